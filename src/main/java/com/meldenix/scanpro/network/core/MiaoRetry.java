/*
 * With value false, the proxy passes isRetry false to SyncHttpTask; methods without this
 * annotation keep retry true.
 */
package com.meldenix.scanpro.network.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MiaoRetry {
	boolean value() default true;
}
