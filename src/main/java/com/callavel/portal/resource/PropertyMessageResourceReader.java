/*
 * Looks up messages in a properties bundle whose base name comes from configuration, and hands
 * back the key itself when the bundle or key is missing. {0}-style placeholders are filled with
 * MessageFormat only when parameters are given, and the Iterable and array overloads both end in
 * the single-key lookup.
 */
package com.callavel.portal.resource;

import com.callavel.portal.SystemKeys;
import com.callavel.portal.helper.Configuration;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 默认的资源文件读取器，读取 portal.resource 所指定的 properties 资源包
 */
public class PropertyMessageResourceReader extends MessageResourceReader {

	/**
	 * 资源包基本名称
	 */
	private String baseName;

	/**
	 * load can be called again later to switch bundles; the bundle is fetched on each lookup, not
	 * held.
	 */
	public PropertyMessageResourceReader() {
		load(Configuration.getConfig(SystemKeys.RESOURCE_BUNDLE));
	}

	public void load(String path) {
		this.baseName = path;
	}

	/**
	 * 资源包中没有的key原样返回，key为null时返回null
	 */
	public String getProperty(String key, Locale locale) {
		if (key == null) {
			return null;
		}
		try {
			// A missing bundle and a missing key both throw MissingResourceException, so either
			// case returns the key; a null locale means the JVM default.
			ResourceBundle bundle = ResourceBundle.getBundle(baseName, locale != null ? locale : Locale.getDefault());
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public String getProperty(String key, Locale locale, Object[] params) {
		String text = getProperty(key, locale);
		// With no parameters, braces and quotes stay untouched; "a {0} b {1}" with 1 and "x" gives
		// "a 1 b x".
		if (text == null || params == null || params.length == 0) {
			return text;
		}
		return MessageFormat.format(text, params);
	}

	public String getProperty(String key, Locale locale, Iterable<Object> params) {
		// A null Iterable becomes an empty array, so the text comes back unformatted.
		List<Object> list = new ArrayList<Object>();
		if (params != null) {
			for (Object param : params) {
				list.add(param);
			}
		}
		return getProperty(key, locale, list.toArray());
	}
}
