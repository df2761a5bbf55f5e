/*
 * Issues and consumes one-time form tokens kept in the session under "baiji_fm_token_". A method
 * annotated @AddToken gets a fresh uppercase UUID added to the session's UserToken and copied into
 * its result. A method annotated @CheckToken runs only if the request parameter of the same name
 * is one of the stored tokens. That token is then removed, so each token admits a single call.
 */
package com.velnobex.baiji.usc.interceptor;

import com.velnobex.baiji.common.util.BizException;
import com.velnobex.baiji.usc.annotation.CheckToken;
import com.velnobex.baiji.usc.session.Session;
import com.velnobex.baiji.usc.session.SkSession;
import com.velnobex.baiji.usc.vo.UserToken;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.web.servlet.ModelAndView;

/**
 * <p>
 * 生成Token
 * </p>
 */
@Aspect
public class TokenInterceptor {
    /**
     * Reads the UserToken, adds the new token and writes it back, so the token joins whatever the
     * session already holds.
     */
    public static String addToken(){
        Session session = SkSession.getCurrent().getSession();
        String token = UUID.randomUUID().toString().toUpperCase();
        UserToken userToken = session.get("baiji_fm_token_", UserToken.class);
        userToken = userToken == null ? new UserToken() : userToken;
        userToken.put(token);
        session.put("baiji_fm_token_", userToken);
        return token;
    }

    @AfterReturning(returning = "ret", pointcut="execution(public * com.velnobex.baiji..*.*(..))" //匹配baiji包中的方法
            + " && @annotation(com.velnobex.baiji.usc.annotation.AddToken)")
    public void addToken(Object ret){
        // The token is stored in the session before the return type is checked, so an unsupported
        // type throws after the session already holds it. A null return falls back to a request
        // attribute.
        String token = addToken();
        if(ret != null){
            if(ret instanceof ModelAndView){
                ((ModelAndView)ret).addObject("baiji_fm_token_", token);
            } else if(ret instanceof Map){
                ((Map)ret).put("baiji_fm_token_", token);
            } else{
                throw new BizException("未定义的返回类型,TOKEN 设置失败");
            }
        } else {
            SkSession.getCurrent().getRequest().setAttribute("baiji_fm_token_", token);
        }

    }

    @Around("execution(public * com.velnobex.baiji..*.*(..))" //匹配baiji包中的方法
            + " && @annotation(com.velnobex.baiji.usc.annotation.CheckToken)")
    public Object checkToken(ProceedingJoinPoint jp) throws Throwable {
        Session session = SkSession.getCurrent().getSession();
        HttpServletRequest request = SkSession.getCurrent().getRequest();
        String token = request.getParameter("baiji_fm_token_");

        UserToken userToken = session.get("baiji_fm_token_", UserToken.class);

        // The token is removed and the session saved synchronously before proceeding. A second
        // submission of the same form therefore fails, even if the first call later throws.
        if (userToken != null && token != null && userToken.contain(token)) {
            userToken.remove(token);
            session.putSync("baiji_fm_token_", userToken);
            return jp.proceed();
        } else {
            MethodSignature method = (MethodSignature) jp.getSignature();
            CheckToken checkToken = method.getMethod().getAnnotation(CheckToken.class);
            // On failure, the annotation's message goes back in the form the exact declared return
            // type allows. That is a Map with chkexec false, a redirect to /login carrying the
            // same two values, the bare message, or a RuntimeException.
            String message = checkToken.message();
            if (Map.class.equals(method.getReturnType())) {
                Map<String, Object> ret = new HashMap<String, Object>();
                ret.put("chkexec", false);
                ret.put("chkmsg", message);
                return ret;
            } else if (ModelAndView.class.equals(method.getReturnType())) {
                ModelAndView view = new ModelAndView();
                view.setViewName("redirect:/login");
                view.addObject("chkexec", false);
                view.addObject("chkmsg", message);
                return view;
            } else if (String.class.equals(method.getReturnType())) {
                return message;
            } else {
                throw new RuntimeException(message);
            }
        }
    }
}
