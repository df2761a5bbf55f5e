package com.velnobex.baiji.usc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p><b>AddToken.java</b></p>
 * <p> 描  述　：添加token至当前session注解，结合jsp标签<code>tag:token /</code>使用</p>
 **/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AddToken {
}
