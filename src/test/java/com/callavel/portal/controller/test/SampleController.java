package com.callavel.portal.controller.test;

import com.alibaba.fastjson.JSONObject;
import com.callavel.portal.annotation.Bean;
import com.callavel.portal.annotation.BeanScope;
import com.callavel.portal.annotation.Dependency;
import com.callavel.portal.annotation.DependencyType;
import com.callavel.portal.annotation.Validate;
import com.callavel.portal.bean.test.SampleBean;
import com.callavel.portal.controller.BaseController;
import com.callavel.portal.controller.Controller;
import com.callavel.portal.helper.SessionHelper;
import com.callavel.portal.helper.encryption.Encryptor;
import com.callavel.portal.multipart.MultipartHttpServletRequestWrapper;
import com.callavel.portal.validator.ValidationError;
import com.callavel.portal.validator.Validator;

import java.util.Arrays;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;

/**
 * A caller's controller, for the tests: uses what the framework gives controller authors.
 */
@Dependency({ DependencyType.REQUEST, DependencyType.RESPONSE, DependencyType.CONTEXT })
public class SampleController extends BaseController {
	private HttpServletRequest injectedRequest;
	private HttpServletResponse injectedResponse;
	private ServletContext context;
	private SampleBean requestBean;
	private SampleBean sessionBean;

	public void setRequest(HttpServletRequest request) {
		this.injectedRequest = request;
	}

	public void setResponse(HttpServletResponse response) {
		this.injectedResponse = response;
	}

	public void setContext(ServletContext context) {
		this.context = context;
	}

	@Bean(BeanScope.REQUEST)
	public void setRequestBean(SampleBean bean) {
		this.requestBean = bean;
	}

	@Bean(value = BeanScope.SESSION, id = "kept")
	public void setSessionBean(SampleBean bean) {
		this.sessionBean = bean;
	}

	/** The beans, the injected objects and the options. */
	@Validate({})
	public void show() {
		JSONObject o = new JSONObject();
		o.put("request", requestBean);
		o.put("session", sessionBean);
		o.put("injected", injectedRequest == request && injectedResponse != null && context != null);
		o.put("options", getOptions());
		renderData(o.toJSONString());
	}

	/** The multipart field's values and the file. */
	public void upload() throws Exception {
		FileItem file = ((MultipartHttpServletRequestWrapper) request).getFile("file");
		renderData(Arrays.toString(request.getParameterValues("field")) + " " + file.getName() + " " + file.getString("UTF-8"));
	}

	/** The answer of the controller that "target" names, through Controller.process. */
	public void nested() {
		renderData(Controller.process(p("target"), request));
	}

	/** The session's captcha code and locale, and an Encryptor round trip of "s". */
	public void session() throws Exception {
		JSONObject o = new JSONObject();
		o.put("locale", SessionHelper.getLocale(request));
		o.put("captcha", SessionHelper.getAttrString(request, "captcha"));
		o.put("encrypted", Encryptor.encrypt(p("s"), request));
		o.put("decrypted", Encryptor.decrypt(o.getString("encrypted"), request));
		renderData(o.toJSONString());
	}

	/** Guarded by a validator that can't be built. */
	@Validate(Unbuildable.class)
	public void guarded() {
		renderData(true);
	}

	/** A validator whose constructor always fails. */
	public static class Unbuildable implements Validator {
		public Unbuildable() {
			throw new IllegalStateException("cannot be built");
		}

		public ValidationError validate(HttpServletRequest request) {
			return null;
		}
	}
}
