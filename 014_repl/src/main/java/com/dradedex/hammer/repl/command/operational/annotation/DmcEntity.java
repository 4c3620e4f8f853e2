/*
 * Type-level annotation kept at run time, so reflection can read its required name and operation
 * type while the program runs.
 */
package com.dradedex.hammer.repl.command.operational.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DmcEntity {

	String name();
	String operationType();
}
