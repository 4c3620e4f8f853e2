/*
 * Marker annotation with no members, placed on types and kept at run time so reflection can detect
 * it.
 */
package com.dradedex.hammer.repl.command.operational.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DradedexServerCommand {

}
