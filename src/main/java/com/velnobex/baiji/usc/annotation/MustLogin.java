/*
 * Runtime method marker that makes LoginInterceptor skip the method for a user who is not logged
 * in, using these redirect targets and this message.
 */
package com.velnobex.baiji.usc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p><b>MustLogin.java</b></p>
 * <p> 描  述　：在方法上配置该注解即可在调用用方法之前检测用户登录状态</p>
 **/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MustLogin {
    /**
     * 继承自{@link org.springframework.web.servlet.ModelAndView}时使用的跳转至登录界面
     * @return url
     */
    String redirectPage() default "/login";

    /**
     * The h5 variants apply to mobile clients and are prefixed with the request's scheme and host
     * to give an absolute redirect.
     */
    String h5RedirectPage() default "/plat-app/login";

    /**
     * 继承自{@link java.util.Map}时使用的跳转至登录界面
     * @return url
     */
    String redirectUrl() default "/login";

    String h5RedirectUrl() default "/plat-app/login";
    
    String message() default "nologin_timeout";
}
