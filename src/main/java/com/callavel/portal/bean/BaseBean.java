/*
 * Empty abstract base type with only a no-argument constructor.
 */
package com.callavel.portal.bean;

public abstract class BaseBean {

	public BaseBean() {
		super();
	}

}
