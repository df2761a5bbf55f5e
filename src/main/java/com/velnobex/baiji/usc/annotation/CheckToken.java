/*
 * Runtime method marker for token checking, whose only attribute is the failure message.
 */
package com.velnobex.baiji.usc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p><b>CheckToken.java</b></p>
 * <p> 描  述　：校验token</p>
 **/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CheckToken {
    String message() default "token check failed";
}
