/*
 * Holds the three parts a parsed URL yields and derives names from them; for example, package
 * system, name User and operation login give system.UserController, the key
 * system.UserController.login and the default bean system.UserBean.
 */
package com.callavel.portal.helper;

/**
 * @description URL解析结果：包、控制器名与操作
 */
public class UserRequest {
	private String packageName;
	private String name;
	private String operation;

	public UserRequest(String packageName, String name, String operation) {
		this.packageName = packageName;
		this.name = name;
		this.operation = operation;
	}

	/**
	 * @description 控制器类名（相对控制器包），如 system.WidgetListController
	 */
	public String getControllerPackage() {
		return packageName + "." + name + "Controller";
	}

	/**
	 * @description 操作方法名
	 */
	public String getOperation() {
		return operation;
	}

	/**
	 * @description 验证器列表的key，每个控制器方法一个
	 */
	public String getKey() {
		return getControllerPackage() + "." + operation;
	}

	/**
	 * @description 请求参数可填充的Bean类名（相对Bean包），未指定时以控制器命名，如 system.WidgetListBean
	 */
	public String getBeanPackage(String bean) {
		// A null or all-space name falls back to the controller-based bean name; any other name is
		// returned trimmed.
		if (bean != null && !bean.trim().equals("")) {
			return bean.trim();
		}
		return packageName + "." + name + "Bean";
	}
}
