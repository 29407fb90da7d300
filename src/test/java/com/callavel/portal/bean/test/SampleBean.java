package com.callavel.portal.bean.test;

import com.callavel.portal.validator.ValidationError;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * A caller's bean, for the tests: filled from request parameters; the name "bad" fails validation.
 */
public class SampleBean {
	private String name;
	private Date day;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getDay() {
		return day;
	}

	public void setDay(Date day) {
		this.day = day;
	}

	public void validate(HttpServletRequest request, List<ValidationError> errors) {
		if ("bad".equals(name)) {
			errors.add(new ValidationError("test.SampleBean.validate.1", null, "portal.res.test.SampleBean.validate.1"));
		}
	}
}
