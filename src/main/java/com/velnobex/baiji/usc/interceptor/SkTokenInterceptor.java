/*
 * Guards request-mapped controller methods with a per-session token check, and issues those
 * tokens. addXkToken stores an SkToken under the session key "xk_token", mapping the session id to
 * a JWT built from that id. For a logged-in user it also pushes two cache entries' expiry out to
 * three hours. checkXkToken runs around each public @RequestMapping method under
 * com.velnobex.baiji and compares the "token" request parameter with the SkToken's getAuthtoken()
 * before letting the call through. checkAuthcode builds an MD5 signature and validateTimestamp
 * applies a five-minute clock window.
 */
package com.velnobex.baiji.usc.interceptor;

import com.google.common.collect.Lists;
import com.velnobex.baiji.common.cache.CacheServiceLocator;
import com.velnobex.baiji.common.cache.client.CacheClient;
import com.velnobex.baiji.common.cache.client.ExpireTime;
import com.velnobex.baiji.common.dto.PlatApp;
import com.velnobex.baiji.common.result.ResponseBean;
import com.velnobex.baiji.common.result.ResponseStatus;
import com.velnobex.baiji.common.util.MD5Util;
import com.velnobex.baiji.common.util.ResponseUtil;
import com.velnobex.baiji.usc.session.Session;
import com.velnobex.baiji.usc.session.SkSession;
import com.velnobex.baiji.usc.token.TokenMgr;
import com.velnobex.baiji.usc.vo.SkToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.ModelAndView;

/**
 * <p>
 * 拦截器 校验token
 * </p>
 */
@Aspect

public class SkTokenInterceptor {
    /**
     * Only validateTimestamp writes to this logger, on its parse-failure path; everything else
     * prints to standard output.
     */
    private static final Logger logger = LoggerFactory.getLogger(SkTokenInterceptor.class);

    /**
     * One cache client fetched at class load and shared by every call of addXkToken and
     * checkXkToken.
     */
    private static final CacheClient cacheClient = CacheServiceLocator.getCacheClient();

    /**
     * Passing null uses the current request's session. The login check and JWT step look at the
     * current session, not the argument. So a passed-in session gains a new entry only when the
     * current request is logged in; otherwise its existing or empty SkToken is written back
     * unchanged.
     */
    public static SkToken addXkToken(Session session){
        if(null==session){
            session = SkSession.getCurrent().getSession();
        }
        SkToken xkToken = session.get("xk_token", SkToken.class);
        xkToken= xkToken == null ? new SkToken() : xkToken;
        // The session id is both the key inside the SkToken and the value handed to
        // TokenMgr.createJWT.
        String authtoken = session.getId();

        Session aSession = SkSession.getCurrent().getSession();
        if(null!=aSession&&SkSession.isLogin()){
            String comToken = TokenMgr.createJWT(authtoken);

            Long suserId = null;

            // The expiry refresh runs only when the session holds a numeric "suser"; without it
            // the JWT is still stored.
            Number number = session.get("suser",Number.class);
            if(null != number){
                suserId = number.longValue();

                // 10800 s = 3 × 60 × 60, applied to both keys so the session-id key and the
                // user-id key expire together.
                int exTime = 10800;//缓存过期时间，单位秒,即3小时
                String csiKey = "cache_sid_" + authtoken;
                String uasKey = "user_account_sid_" + suserId;
                //先查询修改前过期时间
                long csiExpireTime = cacheClient.getExpire(csiKey);
                System.out.println("addXkToken -- " + csiKey + " expireTime: " + csiExpireTime);

                long uasExpireTime = cacheClient.getExpire(uasKey);
                System.out.println("addXkToken -- " + uasKey + " expireTime: " + uasExpireTime);

                List<ExpireTime> etList = Lists.newArrayList();

                ExpireTime csiET = new ExpireTime(csiKey,exTime);
                ExpireTime uasET = new ExpireTime(uasKey,exTime);

                etList.add(csiET);
                etList.add(uasET);

                // Both keys are reset in one expireForList call rather than two separate expire
                // calls.
                cacheClient.expireForList(etList);

                csiExpireTime = cacheClient.getExpire(csiKey);
                uasExpireTime = cacheClient.getExpire(uasKey);

                System.out.println("addXkToken -- " + csiKey + " expireTime1: " + csiExpireTime);
                System.out.println("addXkToken -- " + uasKey + " expireTime1: " + uasExpireTime);

            }
            // Each call overwrites this session id's entry with a freshly created JWT.
            xkToken.put(authtoken,comToken);
        }
        // Written back even when not logged in, so the session always ends up holding an SkToken
        // under "xk_token".
        session.put("xk_token",xkToken);

        return xkToken;

    }

    /**
     * Joins timestamp, authtoken, skey and accesskey in that order with no separator and returns
     * their MD5, comparing it with nothing. Whoever computes the same code must keep this order;
     * swapping skey and accesskey gives a different hash.
     */
    private static String checkAuthcode(String timestamp,String authtoken,String skey,String accesskey){
        String authcode = MD5Util.md5(timestamp+authtoken+skey+accesskey);
        System.out.println("paramString>>>"+timestamp);
        System.out.println("authtoken>>>"+authtoken);
        System.out.println("authcode>>>"+authcode);
        return authcode;
    }

    /**
     * Prints the current time and an authcode built with an empty timestamp, so the hash covers
     * only the other three strings.
     */
    public static void main(String[] args){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        System.out.println("curdate>>>"+sdf.format(date));

        System.out.println("authcode>>>"+ checkAuthcode("", "YOUR_AUTHTOKEN", "YOUR_SKEY", "YOUR_ACCESSKEY"));
    }

    /**
     * Matching skips by method name alone, so any such method named login, index, home, myhome or
     * getPermit, in any class, bypasses the check.
     */
    @Around("execution(public * com.velnobex.baiji..*.*(..)) && @annotation(org.springframework.web.bind.annotation.RequestMapping)")
    public Object checkXkToken(ProceedingJoinPoint jp) throws Throwable {
        MethodSignature method = (MethodSignature) jp.getSignature();

        System.out.println("checkXkToken -- method.getName(): " + method.getName());

        if("login".equals(method.getName())||"index".equals(method.getName())||"home".equals(method.getName())||"myhome".equals(method.getName())||"getPermit".equals(method.getName())) {
            return jp.proceed();
        }

        Session session = SkSession.getCurrent().getSession();
        String sid = session.getId();

        HttpServletRequest request = SkSession.getCurrent().getRequest();
        String authtoken = request.getParameter("token");

        SkToken xkToken = session.get("xk_token", SkToken.class);

        // platApp, and cacheSid further down, are read only for the printed trace.
        PlatApp platApp = SkSession.getCurrent().getSession().get("baiji_app", PlatApp.class);

        System.out.println("checkXkToken -- sid: " + sid);
        System.out.println("checkXkToken -- authtoken: " + authtoken);
        System.out.println("checkXkToken -- xkToken: " + xkToken);
        System.out.println("checkXkToken -- platApp: " + platApp);

        if(SkSession.isLogin()){
            System.out.println("checkXkToken -- isLogin: ");
            Long userId = SkSession.getCurrentUserId();
            System.out.println("checkXkToken -- isLogin -- userId: " + userId);

            String cacheSid = cacheClient.getString("user_account_sid_" + userId);

            System.out.println("checkXkToken -- isLogin -- cacheSid: " + cacheSid);

            // Passes only when the stored SkToken and the parameter both exist and the parameter
            // equals getAuthtoken(). The session is then saved synchronously and control falls
            // through to proceed.
            if (xkToken != null && authtoken != null && authtoken.equals(xkToken.getAuthtoken())) {
                session.putSync("xk_token",xkToken);
            } else {
                String message = String.format("token [%s] is invalid", authtoken);
                // The failure result depends on the exact declared return type. Map gets a
                // ResponseUtil body with AUTHTOKEN_FAILED, ModelAndView still runs the method, and
                // String gets the message text. Any other type, including a Map subtype such as
                // HashMap, throws.
                if (Map.class.equals(method.getReturnType())) {
                    ResponseBean<Object> respBean = new ResponseBean<Object>();
                    respBean.setStatus(ResponseStatus.AUTHTOKEN_FAILED.getStatus());
                    respBean.setMessage(ResponseStatus.AUTHTOKEN_FAILED.getMessage());
                    return ResponseUtil.response(respBean);
                } else if (ModelAndView.class.equals(method.getReturnType())) {
                    return jp.proceed();
                } else if (String.class.equals(method.getReturnType())) {
                    return message;
                } else {
                    throw new RuntimeException(message);
                }
            }
        }
        else{
            // Not logged in: the same dispatch by return type as above, except that a Map result
            // carries LOGIN_ERROR instead of AUTHTOKEN_FAILED.
            System.out.println("checkXkToken -- isNotLogin -- authtoken invalid: ");
            String message = String.format("token [%s] is invalid", authtoken);
            if (Map.class.equals(method.getReturnType())) {
                ResponseBean<Object> respBean = new ResponseBean<Object>();
                respBean.setStatus(ResponseStatus.LOGIN_ERROR.getStatus());
                respBean.setMessage(ResponseStatus.LOGIN_ERROR.getMessage());
                return ResponseUtil.response(respBean);
            } else if (ModelAndView.class.equals(method.getReturnType())) {
                return jp.proceed();
            } else if (String.class.equals(method.getReturnType())) {
                return message;
            } else {
                throw new RuntimeException(message);
            }
        }


        // Reached only by a logged-in request whose token matched.
        return jp.proceed();
    }


    /**
     * Validate the timestamp. It must be within 5 minutes of the current time.
     */
    public boolean validateTimestamp(String timestamp) {
        // The bounds are inclusive: a timestamp exactly 5 minutes old gives 5.0 and passes, while
        // one 5 minutes 30 seconds old gives 5.5 and fails. Future timestamps give negative values
        // and are checked the same way.
        Date curDate = new Date();
        // A new formatter is created per call because SimpleDateFormat keeps mutable state while
        // parsing, and a shared instance would need synchronisation across concurrent requests.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date comparedDate;
        try {
            comparedDate = sdf.parse(timestamp);
        } catch (ParseException e) {
            // An unparseable timestamp is logged and counted as invalid rather than rethrown.
            logger.error("Error while parsing the timestamp!", e);
            return false;
        }

        // 相差分钟数
        double minutes = (curDate.getTime() - comparedDate.getTime()) / (1000.0 * 60);
        //如果大于5分钟或者小于-5分钟， 返回false
        if (minutes > 5 || minutes < -5) {
            return false;
        }
        return true;
    }
}
