/*
 * Holds the string keys shared across the portal: configuration property names, request and
 * session attribute names, and the fixed data version. The prefix and suffix constants are meant
 * to be joined around a name. For example, DB_FIRST + "main" + DB_LAST_CONN_URL gives
 * "portal.db.main.connection.url". The composed X_* keys follow the same pattern:
 * X_BUSINESS_SERVER_URL equals X_BUSINESS_FIRST + "server" + X_URL. KEY_INCLUDE_PATH_INFO and
 * KEY_INCLUDE_REQUEST_URI are the standard servlet attribute names set on included requests.
 * DATA_VERSION is a literal value, not a key.
 */
package com.callavel.portal;

/**
 * Final with a private constructor, so it is used only through its static constants.
 */
public final class SystemKeys {

	/**
	 * Private so that no instance can be created.
	 */
	private SystemKeys() {
	}

	/**
	 * 版本
	 */
	public static final String VERSION = "version";

	/**
	 * Controller类包路径
	 */
	public static final String PACKAGE_CONTROLLER = "portal.controller.package";

	/**
	 * Bean类包路径
	 */
	public static final String PACKAGE_BEAN = "portal.bean.package";

	/**
	 * 启用配置文件缓存
	 */
	public static final String CONFIG_CACHE = "portal.config.cache";

	/**
	 * 默认语言环境
	 */
	public static final String CONFIG_LOCALE = "portal.config.locale";

	/**
	 * 请求字符集
	 */
	public static final String CONFIG_CHARSET = "portal.config.charset";

	/**
	 * 国际化语言包基本名称
	 */
	public static final String RESOURCE_BUNDLE = "portal.resource";

	/**
	 * 读取文件编码
	 */
	public static final String RESOURCE_READER = "portal.resource.reader";

	/**
	 * 数据库属性前缀
	 */
	public static final String DB_FIRST = "portal.db.";

	/**
	 * 数据库属性最后数据连接驱动类
	 */
	public static final String DB_LAST_CONN_DRIVER = ".connection.driver";

	/**
	 * 数据库属性最后数据连接URL
	 */
	public static final String DB_LAST_CONN_URL = ".connection.url";

	/**
	 * 数据库属性最后数据连接用户名
	 */
	public static final String DB_LAST_CONN_USERNAME = ".connection.username";

	/**
	 * 数据库属性最后数据连接口令
	 */
	public static final String DB_LAST_CONN_PASSWORD = ".connection.password";

	/**
	 * 数据库属性最后初始化数据库的页面
	 */
	public static final String DB_LAST_INIT_LAYOUT = ".init.layout";

	/**
	 * 外部属性前缀
	 */
	public static final String X_FIRST = "portal.x.";

	/**
	 * 外部业务属性前缀
	 */
	public static final String X_BUSINESS_FIRST = X_FIRST + "business.";

	/**
	 * 外部UI属性前缀
	 */
	public static final String X_UI_FIRST = X_FIRST + "ui.";

	/**
	 * 外部属性最后路径
	 */
	public static final String X_PATH = ".path";

	/**
	 * 外部属性最后URL
	 */
	public static final String X_URL = ".url";

	/**
	 * 业务外部属性URL
	 */
	public static final String X_BUSINESS_SERVER_URL = X_FIRST + "business.server.url";

	/**
	 * 业务远程外部属性URL
	 */
	public static final String X_BUSINESS_SERVER_REMOTE_URL = X_FIRST + "business.server.remote.url";

	/**
	 * UI外部属性URL
	 */
	public static final String X_UI_SERVER_URL = X_FIRST + "ui.server.url";

	/**
	 * UI远程外部属性URL
	 */
	public static final String X_UI_SERVER_REMOTE_URL = X_FIRST + "ui.server.remote.url";

	/**
	 * include路径问题
	 */
	public static final String KEY_INCLUDE_PATH_INFO = "javax.servlet.include.path_info";

	/**
	 * include路径问题
	 */
	public static final String KEY_INCLUDE_REQUEST_URI = "javax.servlet.include.request_uri";

	/**
	 * 请求中保存的Locale属性名
	 */
	public static final String KEY_REQ_LOCALE = "portal_key_req_locale";

	/**
	 * 请求中保存的Bean对象属性名
	 */
	public static final String KEY_REQ_BEAN = "portal_key_req_bean";

	/**
	 * 请求版本号属性名
	 */
	public static final String KEY_REQ_VERSION = "portal_key_req_version";

	/**
	 * 回应结果状态属性名
	 */
	public static final String KEY_RES_STATUS = "portal_key_res_status";

	/**
	 * 回应结果数据属性名
	 */
	public static final String KEY_RES_TEXT = "portal_key_res_text";

	/**
	 * 回应结果标题属性名
	 */
	public static final String KEY_RES_TITLE = "portal_key_res_title";

	/**
	 * 会话中保存的Locale属性名
	 */
	public static final String KEY_SES_LOCALE = "portal_key_ses_locale";

	/**
	 * 会话中保存的用户名属性名
	 */
	public static final String KEY_SES_USERNAME = "portal_key_ses_username";

	/**
	 * 数据库版本
	 */
	public static final String DATA_VERSION = "0.1";

}
