/*
 * Keeps, for each key, an ordered set of validators built from classes. Each validator class is
 * instantiated once and shared by every key that lists it. store registers a key only once. get
 * returns that key's map, or null if the key was never stored.
 */
package com.callavel.portal.validator;

import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 验证器列表类
 */
public final class ValidatorStore {
	private static Logger logger = Logger.getLogger(ValidatorStore.class);
	/**
	 * Class name to its single shared instance, reused across keys.
	 */
	private static Hashtable<String, Validator> validatorTable = new Hashtable<String, Validator>();
	/**
	 * Key to a map of class name to validator, kept in the given order.
	 */
	private static Hashtable<String, Map<String, Validator>> validatorStore = new Hashtable<String, Map<String, Validator>>();

	/**
	 * 存储验证器列表
	 * @param key                  验证器列表的key
	 * @param validatorClasses     验证器列表中所包含的Class类
	 * @throws Exception           key或validatorClasses为空
	 */
	public static synchronized void store(String key,
			Class<? extends Validator>[] validatorClasses)
			throws Exception {
		if (key == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("DEBUG:: ValidatorStore.store -- 此方法的key参数不能为空");
			}
			throw new Exception("ERROR:: ValidatorStore.store -- 此方法的key参数不能为空");
		}
		// A key that is already stored is returned at once, even if different classes are passed.
		if (validatorStore.containsKey(key)) {
			return;
		}
		if (validatorClasses == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("DEBUG:: ValidatorStore.store -- 此方法的validators参数不能为空");
			}
			throw new Exception("ERROR:: ValidatorStore.store -- 此方法的validators参数不能为空");
		}
		Map<String, Validator> map = Collections
				.synchronizedMap(new LinkedHashMap<String, Validator>());
		for (Class<?> clazz : validatorClasses) {
			Validator validator;
			if (validatorTable.containsKey(clazz.getName())) {
				validator = validatorTable.get(clazz.getName());
			} else {
				// Needs an accessible no-argument constructor. A failure here is thrown out of
				// store before the key is registered.
				validator = (Validator)clazz.newInstance();
				validatorTable.put(clazz.getName(), validator);
			}
			// A class listed twice under one key keeps its first position.
			if (!map.containsKey(clazz.getName())) {
				map.put(clazz.getName(), validator);
			}
		}
		// 全部验证器创建后才登记，创建失败时下次调用重新创建
		validatorStore.put(key, map);
	}
	
	/**
	 * 获取验证器列表
	 * @param key             验证器列表的key
	 * @return                验证器列表
	 */
	public static Map<String, Validator> get(String key) {
		return validatorStore.get(key);
	}
	
	/**
	 * Private constructor; the class is used only through its static methods.
	 */
	private ValidatorStore(){ }

	
}
