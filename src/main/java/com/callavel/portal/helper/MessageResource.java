package com.callavel.portal.helper;

import com.callavel.portal.resource.MessageResourceReader;

import java.util.Locale;

/**
 * Helper - 消息资源处理<br>
 * <p>
 * 通过 MessageResourceReader 获取消息资源
 * 
 */
public final class MessageResource {
    
    private static MessageResourceReader reader = MessageResourceReader.getResourceReader();
    
    /**
     * 私有构造函数
     */
    private MessageResource() {
    }
    
    /**
     * 获取消息资源
     * 
     * @param language
     *            - 语言
     * @param key
     *            - 消息key
     * @param args
     *            - 格式替换参数
     * @return 返回替换后的消息资源
     */
    public static String getMessage(String language, String key, Object... args) {
        Locale l = null;
        if (language != null) {
            l = new Locale(language);
        }
        
        return reader.getProperty(key, l, args);
    }
    
    /**
     * 获取消息资源<br>
     * <p>
     * 替换参数以 Iterable 传入，用于长度不固定的参数
     * 
     * @param language
     *            - 语言
     * @param key
     *            - 消息key
     * @param args
     *            - 格式替换参数
     * @return 返回替换后的消息资源
     */
    public static String getMessage(String language, String key, Iterable<Object> args) {
        Locale l = null;
        if (language != null) {
            l = new Locale(language);
        }
        
        return reader.getProperty(key, l, args);
    }
    
    /**
     * 获取消息资源（无替换参数）
     * 
     * @param language
     *            - 语言
     * @param key
     *            - 消息key
     * @return 返回消息资源
     */
    public static String getMessage(String language, String key) {
        return MessageResource.getMessage(language, key, (Object[]) null);
    }
    
    /**
     * 获取消息资源（默认语言，无替换参数）
     * 
     * @param key
     *            - 消息key
     * @return 返回消息资源
     */
    public static String getMessage(String key) {
        return MessageResource.getMessage(null, key, (Object[]) null);
    }
    
}
