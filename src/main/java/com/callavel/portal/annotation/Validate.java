/*
 * Runtime method annotation naming the Validator classes for that method, with a switch that turns
 * validation on or off.
 */
package com.callavel.portal.annotation;

import com.callavel.portal.validator.Validator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// 用于 controller 操作方法，指定验证器
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD })
public @interface Validate {

	public boolean active() default true;

	public Class<? extends Validator>[] value();
}
