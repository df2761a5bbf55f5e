/*
 * Keeps Session objects as JSON in the shared cache under "cache_sid_" plus the session id, and
 * links browsers to them through the "baiji_session_id" cookie, while app clients pass the id as
 * the "token" request parameter. The create methods make an upper-case random UUID id and write
 * the new session to the cache before setting the cookie or app token. Plain getSession reads
 * leave the cache lifetime alone, the getAndTouch variants reset it on each read, and the update
 * variants rewrite the whole session and set its lifetime and cookie together.
 */
package com.velnobex.baiji.usc.session;

import com.alibaba.fastjson.JSON;
import com.velnobex.baiji.common.cache.CacheServiceLocator;
import com.velnobex.baiji.common.cache.client.CacheClient;
import com.velnobex.baiji.usc.constants.SystemConstants;
import com.velnobex.baiji.usc.interceptor.SkTokenInterceptor;
import com.velnobex.baiji.usc.util.CookieUtil;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

public class SessionUtil {

    /**
     * Fetched once at class load and shared by every call.
     */
    private static CacheClient cacheClient = CacheServiceLocator.getCacheClient();

    public static Session createSession(HttpServletResponse response) {
        String sessionId = UUID.randomUUID().toString().toUpperCase();
        Session session = new Session();
        session.setId(sessionId);
        update(sessionId, session);

        CookieUtil.save("baiji_session_id", sessionId, -1, response, true);
        return session;
    }

    public static Session createSession(HttpServletRequest request, HttpServletResponse response) {
        String sessionId = UUID.randomUUID().toString().toUpperCase();
        Session session = new Session();
        session.setId(sessionId);
        update(sessionId, session);

        CookieUtil.save("baiji_session_id", sessionId, -1, request, response, true);
        return session;
    }

    /**
     * Writes no cookie; the new session is handed to SkTokenInterceptor.addXkToken instead.
     */
    public static Session createSessionForApp(HttpServletRequest request, HttpServletResponse response) {
        String sessionId = UUID.randomUUID().toString().toUpperCase();
        Session session = new Session();
        session.setId(sessionId);
        update(sessionId, session);
        SkTokenInterceptor.addXkToken(session);
        return session;
    }

    /**
     * Deletes both the cache entry and the cookie, so later reads by that id or cookie find no
     * session.
     */
    public static void remove(String sessionId, HttpServletResponse response) {
        cacheClient.remove("cache_sid_" + sessionId);
        CookieUtil.remove("baiji_session_id", response);
    }

    public static Session getSession(String sessionId) {
        return cacheClient.getObject("cache_sid_" + sessionId, Session.class);
    }

    /**
     * 获取session，并将其过期时间重置为expireTime秒
     * */
    public static Session getSession(String sessionId, int expireTime) {
        // Reads before setting the lifetime, so the returned object is what the cache held at the
        // time of the call; the two log lines show the requested and the resulting lifetime.
        Session session = cacheClient.getObject("cache_sid_" + sessionId, Session.class);
        cacheClient.expire("cache_sid_" + sessionId, expireTime);
        System.out.println("getSession -- expireTime: " + expireTime);
        long longExpireTime = cacheClient.getExpire("cache_sid_" + sessionId);
        System.out.println("getSession -- getExpire of session: " + longExpireTime);
        return session;
    }

    public static Session getSession(HttpServletRequest request) {
        String sessionId = CookieUtil.get("baiji_session_id", request);
        if (StringUtils.isNotBlank(sessionId)) {
            return getSession(sessionId);
        }
        return null;
    }

    /**
     * 获取并更新session信息，getSession()不会延长或更新session过期时间
     *
     * @param request
     */
    public static Session getAndTouchSession(HttpServletRequest request) {
        String sessionId = CookieUtil.get("baiji_session_id", request);
        if (StringUtils.isNotBlank(sessionId)) {
            // new Boolean(String) is true only for "true" in any letter case and false for a
            // missing cookie, so a cookie "TRUE" picks the 30-day lifetime and an absent cookie
            // the 30-minute one.
            Boolean remember = new Boolean(CookieUtil.get("cookie_remember", request));
            if (remember) {
                return getSession(sessionId, SystemConstants.SYSTEM_TIMEOUT_30DAY);
            } else {
                return getSession(sessionId, SystemConstants.SYSTEM_TIMEOUT_30MIN);
            }
        }
        return null;
    }

    /**
     * 获取并更新session信息，getSession()不会延长或更新session过期时间
     *
     * @param sessionId
     */
    public static Session getAndTouchSessionForApp(String sessionId) {
        if (StringUtils.isNotBlank(sessionId)) {
            return getSession(sessionId, SystemConstants.SYSTEM_TIMEOUT_30MIN);
        }
        return null;
    }

    /**
     * 获取并更新session信息，getSession()不会延长或更新session过期时间
     *
     * @param request
     */
    public static Session getAndTouchSessionForApp(HttpServletRequest request) {
        // Reads the id from the "token" parameter rather than the cookie and always applies the
        // 30-minute lifetime.
        String sessionId = request.getParameter("token");
        if (StringUtils.isNotBlank(sessionId)) {
            return getSession(sessionId, SystemConstants.SYSTEM_TIMEOUT_30MIN);
        }
        return null;
    }

    /**
     * 延长未记住登录的session的过期时间
     *
     * @param session
     */
    public static void touch(Session session) {
        // A remembered session keeps whatever remains of its lifetime; only other sessions are
        // pushed back to 30 minutes from now.
        if (!session.isRemember()) {
            cacheClient.expire("cache_sid_" + session.getId(), SystemConstants.SYSTEM_TIMEOUT_30MIN);
        }
    }

    public static void update(String sessionId, Session session) {
        // 默认有效期半小时
        cacheClient.putString("cache_sid_" + sessionId, JSON.toJSONString(session));
        // A remembered session keeps its 30-day lifetime.
        cacheClient.expire("cache_sid_" + sessionId,
                session.isRemember() ? SystemConstants.SYSTEM_TIMEOUT_30DAY : SystemConstants.SYSTEM_TIMEOUT_30MIN);
    }

    /**
     * Sets the 30-day lifetime whatever the remember flag holds.
     */
    public static void updateForRemeber(String sessionId, Session session) {
        // 默认有效期一个月
        cacheClient.putString("cache_sid_" + sessionId, JSON.toJSONString(session));
        cacheClient.expire("cache_sid_" + sessionId, SystemConstants.SYSTEM_TIMEOUT_30DAY);
    }

    /**
     * The cache entry always gets the 30-day lifetime here, while the cookie gets the 30-day
     * timeout only when the remember flag is set and -1 otherwise.
     */
    protected static void updateForRemeber(String sessionId, Session session, HttpServletResponse response) {
        updateForRemeber(sessionId, session);
        if (session.isRemember()) {
            CookieUtil.save("baiji_session_id", sessionId, SystemConstants.SYSTEM_TIMEOUT_30DAY, response, true);
        } else {
            CookieUtil.save("baiji_session_id", sessionId, -1, response, true);
        }
    }

    /**
     * Writes the session with the 30-day lifetime and touches no cookie.
     */
    protected static void updateForRemeberForApp(String sessionId, Session session, HttpServletResponse response) {
        updateForRemeber(sessionId, session);
        if (session.isRemember()) {
        }
    }

    /**
     * Same cookie choice as updateForRemeber, but the cache lifetime follows the remember flag
     * through update.
     */
    protected static void update(String sessionId, Session session, HttpServletResponse response) {
        update(sessionId, session);

        if (session.isRemember()) {
            CookieUtil.save("baiji_session_id", sessionId, SystemConstants.SYSTEM_TIMEOUT_30DAY, response, true);
        } else {
            CookieUtil.save("baiji_session_id", sessionId, -1, response, true);
        }
    }

    /**
     * Same as the variant above, with the request also passed to CookieUtil.save.
     */
    protected static void update(String sessionId, Session session, HttpServletRequest request, HttpServletResponse response) {
        update(sessionId, session);

        if (session.isRemember()) {
            CookieUtil.save("baiji_session_id", sessionId, SystemConstants.SYSTEM_TIMEOUT_30DAY, request, response, true);
        } else {
            CookieUtil.save("baiji_session_id", sessionId, -1, request, response, true);
        }
    }

}
