package com.callavel.portal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// 用于controller操作方法，标识bean实例化范围
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD })
public @interface Bean {

	// 指定bean的标识
	public String id() default "";

	// bean的作用范围
	public BeanScope value() default BeanScope.SESSION;
}
