/*
 * Marks a service parameter whose String argument is sent as the request header named by value.
 */
package com.meldenix.scanpro.network.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface MiaoHttpHeader {
	String value();
}
