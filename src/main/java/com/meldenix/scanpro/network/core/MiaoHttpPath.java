/*
 * Marks a String parameter that replaces the {value} placeholder in the url; a null argument
 * becomes an empty string.
 */
package com.meldenix.scanpro.network.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/***
 * 添加到请求地址中
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface MiaoHttpPath {
	String value();
}
