/*
 * Binds the current request, response and Session to the running thread through a ThreadLocal,
 * with static accessors that read the logged-in user id from the "suser" session key and the app
 * id from "app_id". setCurrentXkSession must run on a thread before those accessors are used
 * there, and clean removes the binding so a pooled thread does not carry it into a later request.
 */
package com.velnobex.baiji.usc.session;

import com.velnobex.baiji.common.dto.UserAccount;
import com.velnobex.baiji.common.service.UserAccountService;
import com.velnobex.baiji.common.util.SpringContextHolder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SkSession {

    private HttpServletRequest request;

    private HttpServletResponse response;

    private Session session;

    private static UserAccountService userAccountBiz = SpringContextHolder.getBean(UserAccountService.class);

    private static final ThreadLocal<SkSession> sessionKeeper = new ThreadLocal<SkSession>();

    public static Long getCurrentUserId() {
        // Reading as Number and calling longValue accepts whichever numeric type the JSON parser
        // yields; no current SkSession or no "suser" entry gives null.
        Number ret = getCurrent() == null ? null : getCurrent().getSession().get("suser", Number.class);
        if (ret == null) {
            return null;
        }
        return ret.longValue();
    }

    public static Long getCurrentAppId() {
        return getCurrent().getSession().get("app_id", Long.class);
    }

    public static UserAccount getCurrentUser() {
        Long userId = getCurrentUserId();
        if (userId == null) { return null; }
        return userAccountBiz.getAccountByUserId(userId, 0);
    }

    public static boolean isLogin() {
        return getCurrentUserId() != null;
    }

    public static void saveUser(UserAccount user) {
        // put only changes the in-memory map and marks it changed; the cache copy is rewritten
        // only when the session is later written through SessionUtil.
        getCurrent().getSession().put("suser", user.getUserId());
    }

    public static void remember() {
        getCurrent().getSession().remember();
    }

    public static void rememberForApp() {
        getCurrent().getSession().rememberForApp();
    }

    public static void setUserBiz(UserAccountService userAccountBiz) {
        SkSession.userAccountBiz = userAccountBiz;
    }

    public static SkSession getCurrent() {
        return sessionKeeper.get();
    }

    public static void setCurrentXkSession(SkSession xkSession) {
        sessionKeeper.set(xkSession);
    }

    public static void clean() {
        sessionKeeper.remove();
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public void setResponse(HttpServletResponse response) {
        this.response = response;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

}
