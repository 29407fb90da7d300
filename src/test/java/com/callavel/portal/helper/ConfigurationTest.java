package com.callavel.portal.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.ServletContext;

import org.junit.Test;

/**
 * Configuration read from a callavel.xml. It may be read once per JVM, so this test runs in a JVM
 * of its own (the second surefire execution in pom.xml).
 */
public class ConfigurationTest {

	@Test
	public void attributesLeftOutOfConfigKeepTheirDefaults() throws Exception {
		File xml = File.createTempFile("callavel", ".xml");
		xml.deleteOnExit();
		Files.write(xml.toPath(), "<callavel><config cache=\"false\"/></callavel>".getBytes(StandardCharsets.UTF_8));
		ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ServletContext.class }, (proxy, method, args) -> xml.getPath());
		Configuration.processConfiguration(context);
		assertTrue(Configuration.isNoCache());
		assertEquals("UTF-8", Configuration.getCharset());
		assertEquals("zh_CN", Configuration.getLocale());
	}
}
