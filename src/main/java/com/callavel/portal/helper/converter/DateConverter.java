/*
 * Converts request text to Date for bean filling, choosing the pattern by length: more than ten
 * characters means date plus time, otherwise date only.
 */
package com.callavel.portal.helper.converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

/**
 * 日期转换器，用于请求参数填充bean中的Date属性<br>
 * 支持 yyyy-MM-dd 与 yyyy-MM-dd HH:mm:ss，空值为 null
 */
public class DateConverter implements Converter {

	public <T> T convert(Class<T> type, Object value) {
		// type.cast(null) yields null, and a Date is passed through unchanged.
		if (value == null || value instanceof Date) {
			return type.cast(value);
		}
		String text = value.toString().trim();
		if (text.equals("")) {
			return null;
		}
		// A 10-character text uses the date pattern and a 19-character one the date-time pattern;
		// a 10-character text laid out with slashes fails to parse.
		String pattern = text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			// Non-lenient parsing rejects out-of-range fields instead of rolling them into the
			// next month or day.
			format.setLenient(false);
			return type.cast(format.parse(text));
		} catch (ParseException e) {
			throw new ConversionException("ERROR:: DateConverter.convert -- 日期格式错误:" + text, e);
		}
	}
}
