/*
 * Spring AOP around-advice for public methods under com.velnobex.baiji that are annotated with
 * MustLogin. When SkSession reports a login, the call proceeds. Otherwise the method is skipped,
 * and a login-required result shaped to its declared return type is returned or thrown. Clients
 * that MobileUtil judges to be mobile get absolute h5 login URLs built from the request's scheme
 * and host. A separate helper compares the request URI with keys in a properties file.
 */
package com.velnobex.baiji.usc.interceptor;

import com.velnobex.baiji.common.result.ResponseBean;
import com.velnobex.baiji.common.result.ResponseStatus;
import com.velnobex.baiji.common.util.MobileUtil;
import com.velnobex.baiji.common.util.PropertiesLoader;
import com.velnobex.baiji.common.util.ResponseUtil;
import com.velnobex.baiji.usc.annotation.MustLogin;
import com.velnobex.baiji.usc.session.SkSession;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.ModelAndView;

/**
 * <p><b>LoginInterceptor.java</b></p>
 * <p> 描  述　：SK用户是否登录拦截器</p>
 **/
@Aspect
public class LoginInterceptor {
    @Around("execution(public * com.velnobex.baiji..*.*(..)) " +
            "&& @annotation(com.velnobex.baiji.usc.annotation.MustLogin)")
    public Object mustLogin(ProceedingJoinPoint jp) throws Throwable {
     	// The request is fetched before the login check, so even logged-in calls need a request
     	// bound to the current thread; outside one, getRequestAttributes returns null and the next
     	// line fails.
     	ServletRequestAttributes requestAttributes = (ServletRequestAttributes)RequestContextHolder.getRequestAttributes();
        HttpServletRequest request = requestAttributes.getRequest();
        String urlStr = request.getScheme()+"://" + request.getServerName();

        // 已登录直接放行
        if(SkSession.isLogin()) {
            return jp.proceed();
        }
        MethodSignature method = (MethodSignature)jp.getSignature();
        MustLogin ann = method.getMethod().getAnnotation(MustLogin.class);
        String message = ann.message();
        String redirectPage = ann.redirectPage();
        String h5RedirectPage = ann.h5RedirectPage();
        String redirectUrl = ann.redirectUrl();
        String h5RedirectUrl = ann.h5RedirectUrl();
        Class<?> returnType = method.getReturnType();
        // An empty redirectPage or redirectUrl skips its branch, so the method falls through to
        // the String or exception case.
        if(ModelAndView.class.equals(returnType) && StringUtils.isNotEmpty(redirectPage)) {
            ModelAndView ret = new ModelAndView();
            ret.addObject("chkexec",false);
            ret.addObject("chkmsg", message);
            if(MobileUtil.checkMobileClient(request)){
                ret.setViewName("redirect:" + urlStr + h5RedirectPage);
            }else {
                // Non-mobile clients keep the annotation's relative path, /login by default.
                ret.setViewName("redirect:" + redirectPage);
            }
            return ret;
        } else if(Map.class.equals(returnType) && StringUtils.isNotEmpty(redirectUrl)) {
            Map<String,Object> ret = new HashMap<>();
            ret.put("chkexec",false);
            ret.put("chkmsg", message);
            if(MobileUtil.checkMobileClient(request)){
                ret.put("chk_url", urlStr + h5RedirectUrl);
            }else {
                ret.put("chk_url", redirectUrl);
            }

            ResponseBean<Object> respBean = new ResponseBean<>();
            respBean.setStatus(ResponseStatus.LOGIN_ERROR.getStatus());
            respBean.setMessage(ResponseStatus.LOGIN_ERROR.getMessage());
            // The entries from ResponseUtil.response, which carry the LOGIN_ERROR status and
            // message, are merged after the chk keys, so any key with the same name replaces them.
            ret.putAll(ResponseUtil.response(respBean));
            return ret;
        } else {
            if(Objects.equals(String.class, returnType)) {
                return message;
            }
            throw new RuntimeException(message);
        }
    }

    /**
     * <p>
     * 无拦截的url白名单
     * </p>
     *
     * @param jp
     * @return boolean
     */
    private boolean excludeAuthUrl(ProceedingJoinPoint jp) {
        // Returns true unless the request URI exactly equals a key in auth_witelist.properties,
        // which is loaded again on every call; getRequestURI includes the context path, so keys
        // must include it too.
        boolean flag = true;
        RequestAttributes ra = RequestContextHolder.getRequestAttributes();
        ServletRequestAttributes sra = (ServletRequestAttributes)ra;
        HttpServletRequest request = sra.getRequest();

        PropertiesLoader propertiesLoader = new PropertiesLoader(new String[]{"auth_witelist.properties"});
        String url = request.getRequestURI();

        for (Map.Entry<Object, Object> entry : propertiesLoader.getProperties().entrySet()) {
            String keyString = String.valueOf(entry.getKey());
            if (url != null && url.equals(keyString)) {
                flag = false;
                break;
            }
        }
        return flag;
    }
}
