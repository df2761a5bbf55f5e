/*
 * Runtime-retained method annotation giving the permission IDs to check in authIds, and a failure
 * message that defaults to an insufficient-rights text.
 */
package com.velnobex.baiji.usc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p><b>CheckAuth.java</b></p>
 * <p> 描  述　：检测权限,判断是否拥有给定ID的权限</p>
 **/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CheckAuth {
    String authIds();
    String message() default "insufficient user rights";
}
