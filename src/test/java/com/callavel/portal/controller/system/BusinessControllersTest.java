/*
 * Logs in against the separate business-server process and checks what the login and widget-list
 * controllers answer for different users, executors and passwords.
 */
package com.callavel.portal.controller.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.callavel.portal.WebApp.Client;
import com.callavel.portal.helper.MessageResource;
import com.callavel.portal.helper.OnlineHelper;

import org.junit.Test;

/**
 * UserController.login and WidgetListController against the business-server stand-in.
 */
public class BusinessControllersTest {

	/**
	 * Alice's exact expected data, compared as a whole string, so any change in the business
	 * server's spacing or quoting fails the tests.
	 */
	private static final String ALICE = "{widgetType1:{category:'办公', widgets:["
			+ "{id:'mail',title:'邮件',arguments:{url:'/mail/index.jsp',process:'/mail/process',activity:'mainActivity',params:'folder=inbox'},more:{height:'300',width:'400'}},"
			+ "{id:'notice',title:'公告',url:'/notice/part.jsp'}]},"
			+ "widgetType2:{category:'财务', widgets:[{id:'report',title:'报表',arguments:{url:'/finance/report.jsp',process:'',activity:'',params:''}}]}}";

	/**
	 * Bob's expected data; the &amp; stays as written in the answer.
	 */
	private static final String BOB = "{widgetType1:{category:'办公', widgets:["
			+ "{id:'mail',title:'邮件',arguments:{url:'/mail/index.jsp',process:'/mail/process',activity:'mainActivity',params:'folder=inbox'},more:{height:'300',width:'400'}}]},"
			+ "widgetType2:{category:'链接', widgets:[{id:'home',title:'主页',innerUrl:'http://localhost/home?a=1&amp;b=2'},{id:'blank',title:'空白'}]}}";

	private static Client login(String username, String password) throws Exception {
		Client client = new Client();
		// data() throws AssertionError unless there is a SUCCESS entry, so a failed login stops
		// the test here.
		client.post("/controller/system/User/login", "username", username, "password", password).data();
		return client;
	}

	@Test
	public void loggedInUserGetsOwnWidgets() throws Exception {
		Client alice = login("alice", "alice123");
		// Checks only that at least one user is counted online.
		assertTrue(OnlineHelper.getOnlineCount() > 0);
		assertEquals(ALICE, alice.get("/controller/system/WidgetList").data());
	}

	@Test
	public void executorGetsThatUsersWidgets() throws Exception {
		// The caller is logged in as alice but names bob as executor, so bob's widgets come back.
		assertEquals(BOB, login("alice", "alice123").get("/controller/system/WidgetList?executor=bob").data());
	}

	@Test
	public void unknownExecutorIsAnError() throws Exception {
		JSONArray answer = login("bob", "bob123").get("/controller/system/WidgetList?executor=nobody").json();
		// The code and text name FuncTreeController even though WidgetList was called; the second
		// entry carries the FAILURE status.
		assertEquals("system.FuncTreeController.index.1", answer.getJSONObject(0).getString("code"));
		assertEquals(MessageResource.getMessage("portal.res.system.FuncTreeController.index.1"), answer.getJSONObject(0).getString("text"));
		assertEquals("FAILURE", answer.getJSONObject(1).getString("status"));
	}

	@Test
	public void wrongPasswordStaysLoggedOut() throws Exception {
		Client client = new Client();
		JSONArray answer = client.post("/controller/system/User/login", "username", "alice", "password", "bob123").json();
		assertEquals("ERROR", answer.getJSONObject(0).getString("status"));
		assertEquals("system.UserController.login.1", answer.getJSONObject(0).getString("code"));
		assertEquals(MessageResource.getMessage("portal.res.system.UserController.login.1"), answer.getJSONObject(0).getString("text"));
		assertEquals("FAILURE", answer.getJSONObject(1).getString("status"));
		// The same client is still refused by UserValidator, so the failed login left no username
		// in the session.
		assertEquals("system.UserValidator.validate.1", client.get("/controller/system/WidgetList").json().getJSONObject(0).getString("code"));
	}
}
