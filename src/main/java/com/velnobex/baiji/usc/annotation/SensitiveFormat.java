/*
 * Runtime-retained, documented marker for fields and parameters, with no attributes, so its effect
 * depends entirely on code that reads it.
 */
package com.velnobex.baiji.usc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface SensitiveFormat {
}
