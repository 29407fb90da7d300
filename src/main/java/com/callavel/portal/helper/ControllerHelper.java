package com.callavel.portal.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.callavel.portal.RenderStatus;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Helper - 控制器（公用模块）
 *
 */
public final class ControllerHelper {
	
	/**
	 * 执行模块
	 * <p>
	 * 模块输出为JSON数组，数组中每个对象含 status 和 data
	 * 
	 * @param request
	 *            - 请求对象 HttpServletRequest
	 * @param response
	 *            - 响应对象 HttpServletResponse
	 * @param uri
	 *            - 目标URI
	 * @return 执行是否成功
	 * @throws ServletException 
	 * @throws IOException 
	 * @throws JSONException 
	 */
    public static Boolean execute(HttpServletRequest request, HttpServletResponse response, String uri) throws ServletException, IOException, JSONException {
    	WrapperResponse wrapperResp = new WrapperResponse(response);
    	request.getRequestDispatcher(uri).include(request, wrapperResp);
		
		// 检查执行结果，任一对象状态为成功即视为成功
		
		JSONArray array = JSON.parseArray(wrapperResp.getContent());
		for (int i=0; i<array.size(); i++){
			if (array.getJSONObject(i).getString("status").equals(RenderStatus.SUCCESS.toString())){
				return true;
			}
		}
    	return false;
    }

	/**
	 * 执行模块并返回模块返回数据（第一个成功对象的 data 值）
	 * 
	 * @param request
	 *            - 请求对象 HttpServletRequest
	 * @param response
	 *            - 响应对象 HttpServletResponse
	 * @param uri
	 *            - 目标URI
	 * @return 返回数据
	 * @throws ServletException 
	 * @throws IOException 
	 * @throws JSONException 
	 */
	public static String query(HttpServletRequest request, HttpServletResponse response, String uri) throws ServletException, IOException, JSONException {
    	WrapperResponse wrapperResp = new WrapperResponse(response);
    	request.getRequestDispatcher(uri).include(request, wrapperResp);
		
		// 检查执行结果，返回第一个成功对象的数据
		
		JSONArray array = JSON.parseArray(wrapperResp.getContent());
		for (int i=0; i<array.size(); i++){
			if (array.getJSONObject(i).getString("status").equals(RenderStatus.SUCCESS.toString())){
				return array.getJSONObject(i).getString("data");
			}
		}
		return "";
	}
	
	private ControllerHelper() {
	}
	
}
