/*
 * Holds application settings in one static Properties table shared by every accessor.
 * processConfiguration must run once before the getters return configured values. loadxml first
 * writes built-in defaults and then overrides them from /WEB-INF/callavel.xml under the web root;
 * after that the cache flag is derived and a Date converter is registered with BeanUtils. A second
 * call throws IllegalStateException. Getters only read the table, and keys it does not hold come
 * back as null.
 */
package com.callavel.portal.helper;

import com.callavel.portal.SystemKeys;
import com.callavel.portal.helper.converter.DateConverter;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.apache.commons.beanutils.ConvertUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 配置信息
 * 
 */
public final class Configuration {
    
    private static final String propertyxml = "/WEB-INF/callavel.xml";
    
    private static Properties ctxProp = new Properties();
    
    /**
     * True only when the configured cache setting is not true; isNoCache returns it.
     */
    private static boolean no_cache = false;
    
    private static boolean isConfigured = false;
    
    /**
     * 屏蔽默认构造函数
     */
    private Configuration() {}
    
    /**
     * Defaults are set before parsing so each of these settings has a value even when the XML file
     * is missing, unreadable or leaves it out.
     */
    private static void loadxml(Properties prop, String file) {
        
        prop.setProperty(SystemKeys.PACKAGE_CONTROLLER, "com.callavel.portal.controller");
        prop.setProperty(SystemKeys.PACKAGE_BEAN, "com.callavel.portal.bean");
        prop.setProperty(SystemKeys.RESOURCE_BUNDLE, "resourceBundle");
        prop.setProperty(SystemKeys.RESOURCE_READER, "com.callavel.portal.resource.PropertyMessageResourceReader");
        prop.setProperty(SystemKeys.CONFIG_CACHE, "true");
        prop.setProperty(SystemKeys.CONFIG_LOCALE, "zh_CN");
        prop.setProperty(SystemKeys.CONFIG_CHARSET, "UTF-8");
        
        SAXReader saxReader = new SAXReader();
        Document Doc = null;
        
        try {
            
            // A missing or malformed file raises DocumentException, which is printed, leaving only
            // the defaults.
            Doc = saxReader.read(new File(file));
            
            if (Doc.hasContent()) {
                
                List<Element> childs = Doc.getRootElement().elements();
                
                for (Element child : childs) {
                    
                    String nodeName = child.getName();
                    
                    // Only business-server and config children of the root are read; other
                    // elements are ignored.
                    if (nodeName.equals("business-server")) {
                        
                        // Blank business-server text is skipped and the key stays unset, so
                        // getBusinessServerURL falls back to its argument.
                        if ((child.getText() != null) && !child.getText().trim().equals("")) {
                            prop.setProperty(SystemKeys.X_BUSINESS_SERVER_URL, child.getText());
                        }
                        
                    }
                    else if (nodeName.equals("config")) {
                        // Each attribute replaces the current value only when present, e.g.
                        // <config charset="GBK"/> changes the charset and keeps cache true and
                        // locale zh_CN.
                        prop.setProperty(SystemKeys.CONFIG_CACHE, child.attributeValue("cache", prop.getProperty(SystemKeys.CONFIG_CACHE)));
                        prop.setProperty(SystemKeys.CONFIG_CHARSET, child.attributeValue("charset", prop.getProperty(SystemKeys.CONFIG_CHARSET)));
                        prop.setProperty(SystemKeys.CONFIG_LOCALE, child.attributeValue("locale", prop.getProperty(SystemKeys.CONFIG_LOCALE)));
                    }
                    
                }
            }
            
        }
        catch (DocumentException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * 读取配置信息，有且只能执行一次<br>
     * 如果执行一次以上，将抛出异常
     * 
     * @param ctx
     *            - ServletContext
     * @throws IllegalStateException
     */
    public static void processConfiguration(ServletContext ctx) throws IllegalStateException {
        
        // The flag guards the shared table so it is filled at most once per class load.
        if (isConfigured) {
            throw new IllegalStateException("ERROR:: Configuration.processConfiguration -- 此方法被多次调用");
        }
        
        loadxml(ctxProp, ctx.getRealPath(propertyxml));
        try {
            // parseBoolean ignores case. With the default cache value true, no_cache is false; any
            // other value, e.g. cache="false", gives no_cache true.
            no_cache = !Boolean.parseBoolean(ctxProp.getProperty(SystemKeys.CONFIG_CACHE));
            ConvertUtils.register(new DateConverter(), Date.class); // 添加自定义Date转换器，用于参数填充bean中的date属性
        }
        catch (Exception e) {
            // If registering the converter throws, no_cache is forced to false even when the file
            // disabled caching.
            no_cache = false;
        }
        isConfigured = true;
    }
    
    /**
     * 获取控制器控制类包名
     * 
     * @return 包名
     */
    public static String getControllerPackage() {
        return ctxProp.getProperty(SystemKeys.PACKAGE_CONTROLLER);
    }
    
    /**
     * 获取业务类包名
     * 
     * @return 包名
     */
    public static String getBeanPackage() {
        return ctxProp.getProperty(SystemKeys.PACKAGE_BEAN);
    }
    
    /**
     * 是否不使用缓存
     * 
     * @return True or False
     */
    public static boolean isNoCache() {
        return no_cache;
    }
    
    /**
     * 获取数据库驱动设置
     * 
     * @param db
     *            - 数据库别名
     * @return 驱动
     */
    public static String getConnectionDriver(String db) {
        return ctxProp.getProperty(SystemKeys.DB_FIRST + db + SystemKeys.DB_LAST_CONN_DRIVER);
    }
    
    /**
     * 获取数据库URL设置
     * 
     * @param db
     *            - 数据库别名
     * @return 数据库URL
     */
    public static String getConnectionURL(String db) {
        return ctxProp.getProperty(SystemKeys.DB_FIRST + db + SystemKeys.DB_LAST_CONN_URL);
    }
    
    /**
     * 获取数据库连接用户名
     * 
     * @param db
     *            - 数据库别名
     * @return 用户名
     */
    public static String getConnectionUserName(String db) {
        return ctxProp.getProperty(SystemKeys.DB_FIRST + db + SystemKeys.DB_LAST_CONN_USERNAME);
    }
    
    /**
     * 获取数据库连接密码
     * 
     * @param db
     *            - 数据库别名
     * @return 密码
     */
    public static String getConnectionPassword(String db) {
        return ctxProp.getProperty(SystemKeys.DB_FIRST + db + SystemKeys.DB_LAST_CONN_PASSWORD);
    }
    
    /**
     * 获取业务平台URL
     * 
     * @param url
     *            - 未配置时使用的默认值
     * @return 业务平台URL
     */
    public static String getBusinessServerURL(String url) {
        String v = ctxProp.getProperty(SystemKeys.X_BUSINESS_SERVER_URL);
        // A blank or missing server URL yields the argument; a configured value is returned
        // trimmed, e.g. ' srv ' gives 'srv'.
        return v == null || v.trim().equals("") ? url : v.trim();
    }
    
    /**
     * 获取业务平台业务URL路径
     * 
     * @param id
     *            - 业务标识
     * @return 路径
     */
    public static String getBusinessURLPath(String id) {
        return ctxProp.getProperty(SystemKeys.X_BUSINESS_FIRST + id + SystemKeys.X_PATH);
    }
    
    /**
     * 依据KEY读取属性信息
     * 
     * @param key
     *            - KEY
     * @return 属性值
     */
    public static String getConfig(String key) {
        return ctxProp.getProperty(key);
    }
    
    public static String getLocale(String businessId) {
        // A business ID adds a suffix to the locale key, so ID b1 reads CONFIG_LOCALE + ".b1";
        // null or empty reads the base key, which loadxml sets.
        String businessIdStr = businessId == null || businessId.equals("") ? "" : "." + businessId;
        return ctxProp.getProperty(SystemKeys.CONFIG_LOCALE + businessIdStr);
    }
    
    public static String getLocale() {
        return getLocale(null);
    }
    
    /**
     * 获取字符集设置
     * 
     * @return 字符集
     */
    public static String getCharset() {
        return ctxProp.getProperty(SystemKeys.CONFIG_CHARSET);
    }
    
    public static String getVersion() {
        return ctxProp.getProperty(SystemKeys.VERSION);
    }
    
}
