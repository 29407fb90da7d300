/*
 * Checks three servlet-level features through the running app: the captcha image and the code held
 * in the session, the pc and mobile redirects to the login page, and an Encryptor round trip.
 */
package com.callavel.portal.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.callavel.portal.WebApp;
import com.callavel.portal.WebApp.Client;
import com.callavel.portal.WebApp.Reply;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * CaptchaImage, RedirectFilter and Encryptor through the running web app.
 */
public class PortalServletsTest {

	@Test
	public void captchaIsAnImageWhoseCodeTheSessionHolds() throws Exception {
		Client client = new Client();
		Reply reply = client.get("/captcha");
		assertEquals("image/jpeg", reply.contentType);
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(reply.body));
		assertEquals(90, image.getWidth());
		assertEquals(26, image.getHeight());
		// The same client carries the cookie from /captcha, so this request sees that session's
		// four-character code.
		String captcha = JSON.parseObject(client.get("/controller/test/Sample/session").data()).getString("captcha");
		assertTrue(captcha, captcha.matches("[A-Z0-9]{4}"));
	}

	@Test
	public void pcAndMobileRedirectToTheirLoginPaths() throws Exception {
		Reply pc = new Client().get("/pc?a=1");
		assertEquals(302, pc.status);
		// The query string of /pc is kept on the login address; /mobile has none.
		assertTrue(pc.location, pc.location.endsWith(WebApp.CONTEXT + "/login.jsp?a=1"));
		Reply mobile = new Client().get("/mobile");
		assertTrue(mobile.location, mobile.location.endsWith(WebApp.CONTEXT + "/login.jsp"));
	}

	@Test
	public void encryptedTextDecryptsInTheSameSession() throws Exception {
		JSONObject o = JSON.parseObject(new Client().get("/controller/test/Sample/session?s=secret").data());
		// SampleController.session encrypts and decrypts within one request, so both steps use the
		// same session.
		assertNotEquals("secret", o.getString("encrypted"));
		assertEquals("secret", o.getString("decrypted"));
	}
}
