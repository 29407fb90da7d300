/*
 * Exercises the controller framework end to end over real HTTP with WebApp.Client, whose cookie
 * decides which requests share a session. Validation and bean errors come back as ERROR entries in
 * the JSON answer instead of the controller's output. SampleController and SampleBean provide the
 * operations under /controller/test/Sample.
 */
package com.callavel.portal.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callavel.portal.WebApp;
import com.callavel.portal.WebApp.Client;
import com.callavel.portal.WebApp.Reply;
import com.callavel.portal.helper.MessageResource;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import org.junit.Test;

/**
 * Dispatch, validation, injection, beans and multipart through the running web app.
 */
public class ControllerServletTest {

	@Test
	public void validationErrorStopsTheCall() throws Exception {
		// A fresh client has no logged-in user, so UserValidator stops WidgetList and the answer
		// holds exactly one entry.
		JSONArray answer = new Client().get("/controller/system/WidgetList").json();
		assertEquals(1, answer.size());
		JSONObject error = answer.getJSONObject(0);
		assertEquals("ERROR", error.getString("status"));
		assertEquals("system.UserValidator.validate.1", error.getString("code"));
		assertEquals(MessageResource.getMessage("portal.res.validator.ValidationError.getNameKey.0"), error.getString("title"));
		assertEquals(MessageResource.getMessage("portal.res.system.UserValidator.validate.1"), error.getString("text"));
		// Confirms that the text is resolved and is not the raw key that the reader returns for a
		// missing key.
		assertFalse(error.getString("text").startsWith("portal.res."));
	}

	@Test
	public void unknownControllerAnswersAnException() throws Exception {
		// No class exists for system.NothingController, and the failure reaches the client as
		// status 500.
		assertEquals(500, new Client().get("/controller/system/Nothing").status);
	}

	@Test
	public void aValidatorThatCannotBeBuiltFailsEveryCall() throws Exception {
		Client client = new Client();
		// Unbuildable's constructor always throws; the second request checks that the failure
		// repeats.
		assertEquals(500, client.get("/controller/test/Sample/guarded").status);
		assertEquals(500, client.get("/controller/test/Sample/guarded").status);
	}

	@Test
	public void theFirstRequestedLocaleIsKeptInTheSession() throws Exception {
		Client client = new Client();
		assertEquals("en_US", JSON.parseObject(client.get("/controller/test/Sample/session?portal_key_req_locale=en_US").data()).getString("locale"));
		// The second request names fr, but the session keeps the en_US from the first request.
		assertEquals("en_US", JSON.parseObject(client.get("/controller/test/Sample/session?portal_key_req_locale=fr").data()).getString("locale"));
	}

	@Test
	public void beansAreFilledAndKeptInTheirScope() throws Exception {
		Client client = new Client();
		// %5B and %5D encode the brackets of options[size].
		JSONObject first = JSON.parseObject(client.get("/controller/test/Sample/show?name=ann&day=2026-12-17&options%5Bsize%5D=10").data());
		assertEquals("ann", first.getJSONObject("request").getString("name"));
		// fastjson writes the Date as epoch milliseconds, so the parsed date is compared as a
		// long.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-17").getTime(), first.getJSONObject("request").getLongValue("day"));
		assertTrue(first.getBooleanValue("injected"));
		assertEquals("10", first.getJSONObject("options").getString("size"));

		// With no parameters the request-scoped bean comes back empty, while the session-scoped
		// bean still holds ann.
		JSONObject second = JSON.parseObject(client.get("/controller/test/Sample/show").data());
		assertNull(second.getJSONObject("request").getString("name"));
		assertEquals("ann", second.getJSONObject("session").getString("name"));
	}

	@Test
	public void anotherBeanNamedInTheRequestLeavesTheControllersBeanEmpty() throws Exception {
		// portal_key_req_bean=system.HttpBean sends the request values to that bean, so
		// SampleBean's name stays null.
		String data = new Client().get("/controller/test/Sample/show?name=ann&portal_key_req_bean=system.HttpBean").data();
		assertNull(JSON.parseObject(data).getJSONObject("request").getString("name"));
	}

	@Test
	public void beanValidationStopsTheCall() throws Exception {
		JSONArray answer = new Client().get("/controller/test/Sample/show?name=bad").json();
		for (int i = 0; i < answer.size(); i++) {
			assertEquals("ERROR", answer.getJSONObject(i).getString("status"));
			assertEquals("test.SampleBean.validate.1", answer.getJSONObject(i).getString("code"));
		}
		// Without this check, an empty answer would pass the loop above.
		assertFalse(answer.isEmpty());
	}

	@Test
	public void multipartFieldsAndFilesReachTheController() throws Exception {
		// Boundary b with CRLF line ends; the field also appears in the query string as 1.
		String body = "--b\r\nContent-Disposition: form-data; name=\"field\"\r\n\r\n2,三\r\n"
				+ "--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\nContent-Type: text/plain\r\n\r\nhello\r\n--b--\r\n";
		Reply reply = new Client().send("/controller/test/Sample/upload?field=1", "multipart/form-data; boundary=b",
				body.getBytes(StandardCharsets.UTF_8));
		// Three values are expected, so the multipart field's 2,三 arrives as two values after the
		// query's 1.
		assertEquals("[1, 2, 三] a.txt hello", reply.data());
	}

	@Test
	public void processRendersWithoutAResponse() throws Exception {
		Client client = new Client();
		// Logging in gives FuncController, which is guarded by UserValidator, a logged-in user for
		// the nested call.
		client.post("/controller/system/User/login", "username", "alice", "password", "alice123");
		String nested = client.get("/controller/test/Sample/nested?target=/system/Func&url=/x").data();
		JSONArray answer = JSON.parseArray(nested);
		// The nested answer is itself a JSON array whose first entry carries funcURL, the context
		// path joined to /x.
		assertEquals(WebApp.CONTEXT + "/x", JSON.parseObject(answer.getJSONObject(0).getString("data")).getString("funcURL"));
	}
}
