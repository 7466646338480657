/*
 * Marks a service method as POST; value is appended to the endpoint, and MiaoHttpParam arguments
 * form the body.
 */
package com.meldenix.scanpro.network.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MiaoHttpPost {
	String value();
}
