/*
 * Collects the response entries for one request as JSON objects and serialises them as a JSON
 * array in insertion order. Render entries carry a status and a data string. Message entries carry
 * a status, a code, and a title and text that are first resolved through MessageResource for the
 * locale SessionHelper gives for the stored request. toString builds a new array on each call, and
 * reset empties the list so the object can be reused.
 */
package com.callavel.portal.helper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.callavel.portal.MsgStatus;
import com.callavel.portal.RenderStatus;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * @description 收集渲染结果并以JSON数组输出
 */
public class UserResponse {
  private static Logger logger = Logger.getLogger(UserResponse.class);

  private HttpServletRequest request;
  private ArrayList<JSONObject> jsonList = new ArrayList<JSONObject>();

  /**
   * A null or empty argument leaves its key out, so put(status, null) yields only {"status":...}.
   */
  private static JSONObject genRenderJSON(String status, String code, String title, String text, String data) {
    JSONObject rlt = new JSONObject();
    try {
      if (status != null && !status.isEmpty()) {
        rlt.put("status", status);
      }
      if (code != null && !code.isEmpty()) {
        rlt.put("code", code);
      }
      if (title != null && !title.isEmpty()) {
        rlt.put("title", title);
      }
      if (text != null && !text.isEmpty()) {
        rlt.put("text", text);
      }
      if (data != null && !data.isEmpty()) {
        rlt.put("data", data);
      }
    } catch (JSONException e) {
      // A JSONException is only logged at debug level, and the object built so far is still
      // returned.
      logger.debug(e);
    }
    return rlt;
  }

  private static JSONArray genRenderJSON(ArrayList<JSONObject> jsonList) {
    Iterator<JSONObject> iterator = jsonList.iterator();
    JSONArray rlt = new JSONArray();
    while (iterator.hasNext()) {
      rlt.add(iterator.next());
    }

    return rlt;
  }

  public UserResponse(HttpServletRequest request) {
    super();
    this.request = request;
  }

  /**
   * A null status throws NullPointerException at toString before anything is added.
   */
  public void put(RenderStatus status, String data) {
    this.jsonList.add(genRenderJSON(status.toString(), null, null, null, data));
  }

  /**
   * The params fill placeholders in the text message only; the title is resolved without them.
   */
  public void put(MsgStatus status, String code, String title, String text, Object... params) {
    this.jsonList.add(genRenderJSON(status.toString(), code, MessageResource.getMessage(SessionHelper
        .getLocale(this.request), title), MessageResource.getMessage(SessionHelper.getLocale(this.request), text,
        params), null));
  }

  public void put(MsgStatus status, String code, String title, String text) {
    this.jsonList.add(genRenderJSON(status.toString(), code, MessageResource.getMessage(SessionHelper
        .getLocale(this.request), title), MessageResource.getMessage(SessionHelper.getLocale(this.request), text), null));
  }

  @Override
  public String toString() {
    return genRenderJSON(this.jsonList).toString();
  }

  public void reset() {
    this.jsonList.clear();
  }
}
