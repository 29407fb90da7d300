/*
 * Checks, without the web app, URL parsing into UserRequest, message lookup through
 * PropertyMessageResourceReader and DateConverter's two formats.
 */
package com.callavel.portal.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.callavel.portal.helper.converter.DateConverter;
import com.callavel.portal.resource.PropertyMessageResourceReader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.beanutils.ConversionException;
import org.junit.Test;

/**
 * URL parsing, message lookup and date conversion.
 */
public class RulesTest {

	@Test
	public void urlNamesControllerOperationKeyAndBean() throws Exception {
		// Per these assertions, the leading /app and the .do ending are dropped, leaving system,
		// User and login.
		UserRequest full = URLProcessor.processURL("/app/system/User/login.do");
		assertEquals("system.UserController", full.getControllerPackage());
		assertEquals("login", full.getOperation());
		assertEquals("system.UserController.login", full.getKey());
		assertEquals("system.UserBean", full.getBeanPackage(null));
		assertEquals("system.HttpBean", full.getBeanPackage("system.HttpBean"));

		// With only a name, the package defaults to system and the operation to index.
		UserRequest single = URLProcessor.processURL("WidgetList/");
		assertEquals("system.WidgetListController", single.getControllerPackage());
		assertEquals("index", single.getOperation());
	}

	@Test
	public void messagesResolveOrComeBackAsTheKey() {
		PropertyMessageResourceReader reader = new PropertyMessageResourceReader();
		// Switches to the resourceBundle base name, replacing the configured one.
		reader.load("resourceBundle");
		Locale zh = new Locale("zh_cn");
		assertEquals("用户名或密码错误", reader.getProperty("portal.res.system.UserController.login.1", zh));
		// This is not a key, so it comes back unchanged; null parameters skip formatting.
		assertEquals("already resolved", reader.getProperty("already resolved", zh, (Object[]) null));
		assertNull(reader.getProperty(null, zh));
		// The pattern is not a key either, so it is returned as is and then formatted with 1 and
		// x.
		assertEquals("a 1 b x", reader.getProperty("a {0} b {1}", zh, new Object[] { 1, "x" }));
	}

	@Test
	public void datesConvertInBothFormats() throws Exception {
		DateConverter converter = new DateConverter();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-17 08:30:00"),
				converter.convert(Date.class, "2026-12-17 08:30:00"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-17"), converter.convert(Date.class, "2026-12-17"));
		// Blank text trims to empty and converts to null.
		assertNull(converter.convert(Date.class, " "));
		try {
			// The text has ten characters, so the date-only pattern is tried and fails.
			converter.convert(Date.class, "17/12/2026");
			fail();
		} catch (ConversionException e) {
			// expected
		}
	}
}
