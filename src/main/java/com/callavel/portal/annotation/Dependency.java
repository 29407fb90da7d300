/*
 * Runtime-visible class annotation that lists the DependencyType values a type declares.
 */
package com.callavel.portal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// 用于controller类，标识可以注入的对象
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE })
public @interface Dependency {

	// Has no default, so every use must give an array, which may be empty.
	public DependencyType[] value();
}
