/*
 * Writes and reads cookies on path /. The domain comes either from the fixed SYSTEM_DOMAIN setting
 * or from the request's host, and both public save methods feed one private builder. Removal
 * overwrites a cookie with an empty value and max age 0 under the fixed domain.
 */
package com.velnobex.baiji.usc.util;

import com.velnobex.baiji.usc.constants.SystemConstants;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

public class CookieUtil {

    /**
     * Sets a cookie on path / for the configured cookie domain.
     */
    public static void save(String name, String value, int maxAge, HttpServletResponse response, boolean httpOnly) {
        save(name, value, maxAge, SystemConstants.SYSTEM_DOMAIN, response, httpOnly);
    }

    /**
     * Sets a cookie on path / for the platform's top-level domain of the request's host.
     */
    public static void save(String name, String value, int maxAge, HttpServletRequest request,
                            HttpServletResponse response, boolean httpOnly) {
        // SystemConstantsTest shows the derived domain: shop.platform.example gives
        // platform.example, and localhost gives an empty string.
        save(name, value, maxAge, SystemConstants.getPlatformToplvlDomain(request.getServerName()), response, httpOnly);
    }

    private static void save(String name, String value, int maxAge, String domain, HttpServletResponse response,
                             boolean httpOnly) {
        Cookie cookie = new Cookie(name, value);
        cookie.setPath("/");
        cookie.setMaxAge(maxAge);
        cookie.setHttpOnly(httpOnly);
        // An empty or null domain leaves the Domain attribute off, so the browser binds the cookie
        // to the exact host, as for localhost.
        if (StringUtils.isNotEmpty(domain)) {
            cookie.setDomain(domain);
        }
        response.addCookie(cookie);
    }

    public static void remove(String name, HttpServletResponse response) {
        // Max age 0 tells the browser to drop the cookie at once; it is sent HttpOnly.
        save(name, "", 0, response, true);
    }

    /**
     * Returns the value of the first cookie with that name, or null when there is none or the
     * request carries no cookies.
     */
    public static String get(String name, HttpServletRequest request) {
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (name.equals(cookie.getName())) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }
}
