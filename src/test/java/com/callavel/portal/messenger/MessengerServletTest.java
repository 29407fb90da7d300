/*
 * Drives the login relay: /x5login.lp turns a username and password into a code, and a browser
 * that brings the code to /jstlLayoutAjax.jsp is redirected to uiRedirect. It goes to login.jsp
 * instead when the code is bad or reused, and with r=true when no target is given.
 */
package com.callavel.portal.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.callavel.portal.WebApp;
import com.callavel.portal.WebApp.Client;
import com.callavel.portal.WebApp.Reply;

import org.junit.Test;

/**
 * The login relay: /x5login.lp gives a code, /jstlLayoutAjax.jsp logs it in and redirects.
 */
public class MessengerServletTest {

	private static final String WIDGETS = "/controller/system/WidgetList";

	private static String code(String username, String password) throws Exception {
		// Each code comes from a fresh client, as plain text in the form code=<value>.
		String answer = new Client().post("/x5login.lp", "username", username, "password", password).text();
		assertTrue(answer, answer.startsWith("code="));
		return answer.substring("code=".length());
	}

	@Test
	public void codeLogsInAndRedirects() throws Exception {
		Client browser = new Client();
		// %3F, %3D and %26 encode ?, = and &, so the target keeps its query a=1&b=2.
		Reply reply = browser.get("/jstlLayoutAjax.jsp?code=" + code("bob", "bob123") + "&uiRedirect=" + WIDGETS + "%3Fa%3D1%26b%3D2");
		assertEquals(302, reply.status);
		assertTrue(reply.location, reply.location.endsWith(WebApp.CONTEXT + WIDGETS + "?a=1&b=2"));
		// id:'home' appears only in bob's widgets, so this browser's session now belongs to bob.
		assertTrue(browser.get(WIDGETS).data().contains("id:'home'"));
	}

	@Test
	public void wrongPasswordOrUsedCodeGoesToLogin() throws Exception {
		String redirect = "&uiRedirect=" + WIDGETS;
		// A wrong password still yields a code; the failure shows only when the code is used.
		Reply wrong = new Client().get("/jstlLayoutAjax.jsp?code=" + code("bob", "nope") + redirect);
		assertTrue(wrong.location, wrong.location.endsWith(WebApp.CONTEXT + "/login.jsp"));

		String code = code("alice", "alice123");
		new Client().get("/jstlLayoutAjax.jsp?code=" + code + redirect);
		// The second use of the same code is refused.
		Reply used = new Client().get("/jstlLayoutAjax.jsp?code=" + code + redirect);
		assertTrue(used.location, used.location.endsWith(WebApp.CONTEXT + "/login.jsp"));
	}

	@Test
	public void noRedirectGoesToLoginWithR() throws Exception {
		Reply reply = new Client().get("/jstlLayoutAjax.jsp?code=" + code("alice", "alice123"));
		assertTrue(reply.location, reply.location.endsWith(WebApp.CONTEXT + "/login.jsp?r=true"));
	}
}
