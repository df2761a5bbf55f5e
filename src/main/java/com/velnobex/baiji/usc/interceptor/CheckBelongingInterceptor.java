/*
 * Spring AOP around-advice for public methods under com.velnobex.baiji that are annotated with
 * CheckBelonging. It reads the user and app IDs from SkSession and the request parameter named by
 * dataIdName, then fetches a CheckBelongingUserService from the locator class by reflection. The
 * method runs only if that service confirms ownership; otherwise the advice builds a refusal
 * shaped to the method's declared return type.
 */
package com.velnobex.baiji.usc.interceptor;

import com.velnobex.baiji.usc.annotation.CheckBelonging;
import com.velnobex.baiji.usc.annotation.DataType;
import com.velnobex.baiji.usc.service.base.CheckBelongingUserService;
import com.velnobex.baiji.usc.session.SkSession;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.web.servlet.ModelAndView;

@Aspect
public class CheckBelongingInterceptor {
    @Around("execution(public * com.velnobex.baiji..*.*(..)) " +
            "&& @annotation(com.velnobex.baiji.usc.annotation.CheckBelonging)")
    public Object checkBelonging(ProceedingJoinPoint jp) throws Throwable {
        MethodSignature method = (MethodSignature)jp.getSignature();
        Class<?> returnType = method.getReturnType();

        CheckBelonging ann = method.getMethod().getAnnotation(CheckBelonging.class);
        String dataIdName = ann.dataIdName();
        DataType type = ann.type();
        boolean batch = ann.batch();
        String message = ann.message();
        String redirectPage = ann.redirectPage();
        String redirectUrl = ann.redirectUrl();

        HttpServletRequest request = SkSession.getCurrent().getRequest();
        Long userId = SkSession.getCurrentUserId();
        Long appId = SkSession.getCurrentAppId();
        String dataId = request.getParameter(dataIdName);

        // 通过定位类的 get{Type}Service 方法取得校验服务
        String locatorName = ann.locatorName();
        Class<?> serviceLocator = Class.forName(locatorName);
        CheckBelongingUserService service =
                  (CheckBelongingUserService)serviceLocator.getMethod("get"+type.getName().substring(0,1).toUpperCase()+type.getName().substring(1)+"Service").invoke(serviceLocator);
        boolean ret = false;
        // batch selects isAllBelongToUserOrApp, and both methods get the raw parameter string,
        // which is null when the parameter is absent.
        if (!batch) {
            ret = service.isBelongToUserOrApp(dataId, userId, appId);
        } else {
            ret = service.isAllBelongToUserOrApp(dataId, userId, appId);
        }

        if (ret) {
            return jp.proceed();
        } else {
            // Return types are matched by exact class, so a method declared to return HashMap or
            // any other subtype reaches the exception branch.
            if (ModelAndView.class.equals(returnType)) {
                ModelAndView mv = new ModelAndView();
                mv.addObject("chkexec", false);
                mv.addObject("chkmsg", message);
                mv.setViewName(redirectPage);
                return mv;
            } else if (Map.class.equals(returnType)) {
                Map<String, Object> map = new HashMap<>();
                map.put("chkexec", false);
                map.put("chkmsg", message);
                map.put("chk_url",redirectUrl);
                return map;
            } else if(String.class.equals(returnType)){
                return message;
            } else {
                throw new RuntimeException(message);
            }
        }
    }
}
