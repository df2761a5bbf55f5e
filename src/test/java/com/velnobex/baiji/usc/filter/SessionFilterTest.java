/*
 * Drives SessionFilter end to end with Spring mock requests against a live cache. It checks that a
 * session made on a first request is stored under cache_sid_ plus its id, found again by cookie or
 * by token parameter, kept long once remembered, and dropped on removal. Each call goes through
 * request(), which runs a Runnable inside the filter chain while SkSession.getCurrent() is bound,
 * then checks the binding is gone. A test starts with firstRequest() to get the cookie and sends
 * it back on later calls.
 */
package com.velnobex.baiji.usc.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnobex.baiji.common.cache.CacheServiceLocator;
import com.velnobex.baiji.common.dto.UserAccount;
import com.velnobex.baiji.usc.constants.SystemConstants;
import com.velnobex.baiji.usc.session.Session;
import com.velnobex.baiji.usc.session.SkSession;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** Needs Redis on localhost:6379. */
class SessionFilterTest {

    /**
     * Session bound to the running request; only usable inside a Runnable passed to request().
     */
    private static Session current() {
        return SkSession.getCurrent().getSession();
    }

    /** One request through the filter, sending the session cookie and token when given. */
    private static MockHttpServletResponse request(Cookie cookie, String token, Runnable during) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/page");
        if (cookie != null) {
            request.setCookies(cookie);
        }
        if (token != null) {
            request.addParameter("token", token);
        }
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The chain lambda ignores its arguments and just runs during, so test code sees whatever
        // session the filter bound for this request.
        new SessionFilter().doFilter(request, response, (rq, rs) -> during.run());
        // The filter must unbind the session once the chain returns, so each request on this
        // thread starts with no session.
        assertNull(SkSession.getCurrent());
        return response;
    }

    private static Cookie firstRequest(Runnable during) throws Exception {
        // A request with neither cookie nor token gets a new session, announced through the
        // baiji_session_id cookie, whose value must be 36 characters long.
        Cookie cookie = request(null, null, during).getCookie("baiji_session_id");
        assertEquals(36, cookie.getValue().length());
        return cookie;
    }

    @Test
    void sessionIsFoundByCookieOrTokenAndWrittenBack() throws Exception {
        Cookie cookie = firstRequest(() -> current().put("color", "blue"));
        String id = cookie.getValue();
        // Reads the cache entry directly, showing that the put made inside the first request was
        // written back when the filter finished.
        Session stored = CacheServiceLocator.getCacheClient().getObject("cache_sid_" + id, Session.class);
        assertEquals("blue", stored.get("color", String.class));

        // Lambdas cannot assign outer locals, so array slots carry values out to be asserted after
        // the filter returns.
        String[] seen = new String[2];
        request(cookie, null, () -> seen[0] = current().get("color", String.class));
        MockHttpServletResponse byToken = request(null, id, () -> seen[1] = current().getId());
        assertEquals("blue", seen[0]);
        assertEquals(id, seen[1]);
        // Finding the session by the token parameter sets no cookie on the response.
        assertNull(byToken.getCookie("baiji_session_id"));
    }

    @Test
    void rememberedSessionKeepsThirtyDaysAfterLaterWrites() throws Exception {
        Cookie cookie = firstRequest(() -> { });
        // SkSession::remember runs inside the request and marks the session to be kept long.
        request(cookie, null, SkSession::remember);
        // A putSync and a put follow; neither may cut the stored expiry back to the thirty-minute
        // timeout.
        request(cookie, null, () -> {
            current().putSync("k", "v");
            current().put("k2", "v2");
        });
        long ttl = CacheServiceLocator.getCacheClient().getExpire("cache_sid_" + cookie.getValue());
        assertTrue(ttl > SystemConstants.SYSTEM_TIMEOUT_30MIN, "ttl " + ttl);
    }

    @Test
    void savedUserIsLoggedInUntilTheSessionIsRemoved() throws Exception {
        // Stubs the user lookup to build an account from the id alone, so getCurrentUser() returns
        // userId 42 without any user store.
        SkSession.setUserBiz((userId, status) -> {
            UserAccount account = new UserAccount();
            account.setUserId(userId);
            return account;
        });
        UserAccount user = new UserAccount();
        user.setUserId(42L);
        Cookie cookie = firstRequest(() -> assertFalse(SkSession.isLogin()));
        request(cookie, null, () -> SkSession.saveUser(user));

        Object[] seen = new Object[3];
        request(cookie, null, () -> {
            seen[0] = SkSession.isLogin();
            seen[1] = SkSession.getCurrentUserId();
            seen[2] = SkSession.getCurrentUser().getUserId();
            // Removes the session from inside the request, after the login values were read.
            current().removeMyself();
        });
        assertEquals(true, seen[0]);
        assertEquals(42L, seen[1]);
        assertEquals(42L, seen[2]);

        MockHttpServletResponse after = request(cookie, null, () -> seen[0] = SkSession.isLogin());
        assertEquals(false, seen[0]);
        // The old cookie no longer finds a session, so the filter issues a new one with a
        // different id.
        assertNotEquals(cookie.getValue(), after.getCookie("baiji_session_id").getValue());
    }
}
