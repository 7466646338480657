/*
 * Marks a String parameter sent as a GET query parameter or a POST form field, named by value.
 */
package com.meldenix.scanpro.network.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface MiaoHttpParam {
	String value();
}
