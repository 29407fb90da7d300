package com.callavel.portal.resource;

import com.callavel.portal.SystemKeys;
import com.callavel.portal.helper.Configuration;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * 资源文件读取器的基类
 */
public abstract class MessageResourceReader {
	
	protected static final Logger logger = Logger.getLogger(MessageResourceReader.class);
	
	/**
	 * 载入资源文件的方法
	 * @param path          资源文件的存放路径
	 */
	public abstract void load(String path);
	
	/**
	 * 根据key和locale获取对应的文本信息的方法
	 * @param key            资源文件中条目的key
	 * @param locale         Locale对象
	 */
	public abstract String getProperty(String key, Locale locale);

	/**
	 * 根据key、locale和params获取对应的文本信息的方法，
	 * 依序将params其中的值放入文本信息中的第一至第n个占位符中
	 * @param key            资源文件中条目的key
	 * @param locale         Locale对象
	 * @param params         占位符内容数组
	 */
	public abstract String getProperty(String key, Locale locale, Object[] params);

	/**
	 * 根据key、locale和params获取对应的文本信息的方法，
	 * 依序将params其中的值放入文本信息中的第一至第n个占位符中
	 * @param key            资源文件中条目的key
	 * @param locale         Locale对象
	 * @param params         占位符内容的可迭代对象
	 */
	public abstract String getProperty(String key, Locale locale, Iterable<Object> params);

	/**
	 * 获取资源文件读取器实例，找不到配置的处理器时返回默认的处理器
	 * @return resourceReader          MessageResourceReader子类的实例
	 */
	public static MessageResourceReader getResourceReader() {
		MessageResourceReader resourceReader;
		try {
			// The class named by "portal.resource.reader" must extend this class and have a public
			// no-argument constructor. A new instance is created on every call.
			resourceReader = (MessageResourceReader)Class.forName(Configuration.getConfig(SystemKeys.RESOURCE_READER)).newInstance();
		} catch (Exception e) {
			// Any failure falls back to PropertyMessageResourceReader, including a missing
			// setting, an unknown class, the wrong type or a constructor error. It is logged only
			// at info level.
			logger.info("INFO:: MessageResourceReader.getResourceReader -- 没有找到配置文件中portal.resource.reader"
					+ "所对应的资源文件处理器，加载默认的处理器");
			resourceReader = new PropertyMessageResourceReader();
		}
		return resourceReader;
	}		
}
