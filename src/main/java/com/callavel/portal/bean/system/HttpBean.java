/*
 * Keeps one HttpClient per key, created on first request and reused on every later request for
 * that key.
 */
package com.callavel.portal.bean.system;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;

public class HttpBean {

	private Map<String, HttpClient> map = Collections.synchronizedMap(new HashMap<String, HttpClient>());

	public HttpBean() {
		clear();
	}

	public HttpClient getClient(String key) {
		// Check and insert run under the map's lock, so concurrent first calls for a key get one
		// shared client.
		synchronized (map) {
			if (!map.containsKey(key)) {
				HttpClient client = new HttpClient(new MultiThreadedHttpConnectionManager());
				map.put(key, client);
			}
			return map.get(key);
		}
	}

	public void clear() {
		map.clear();
	}

}
