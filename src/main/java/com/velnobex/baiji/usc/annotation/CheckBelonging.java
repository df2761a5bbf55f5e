/*
 * Runtime method annotation that CheckBelongingInterceptor reads to ask a locator-supplied service
 * whether the request parameter named by dataIdName belongs to the current user or app.
 */
package com.velnobex.baiji.usc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p><b>CheckBelonging.java</b></p>
 * <p> 描  述　：检测该数据是否属于当前用户或当前应用</p>
 **/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CheckBelonging {
    /**
     * 参数的参数名
     */
    String dataIdName();

    /**
     * 定位类名
     */
    String locatorName();

    /**
     * 数据类型
     */
    DataType type();
    
    /**
     * 是否需要批量判断
     */
    boolean batch() default false;
    
    String springBeanName() default "";
    
    String message() default "no data auth";
    
    /**
     * Methods returning ModelAndView get redirectPage as their view name, and methods returning
     * Map get redirectUrl as chk_url.
     */
    String redirectPage() default "/common/checkBelongingError";
    String redirectUrl() default "/common/checkBelongingError.jsp";
}
