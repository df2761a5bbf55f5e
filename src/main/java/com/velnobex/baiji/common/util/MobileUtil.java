/*
 * Tells phone and tablet browsers from others by searching the User-Agent header for any word of a
 * fixed list, ignoring case.
 */
package com.velnobex.baiji.common.util;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class MobileUtil {

    private static final Pattern MOBILE_AGENT = Pattern.compile(
            "android|iphone|ipad|ipod|mobile|windows phone|blackberry|opera mini|tablet", Pattern.CASE_INSENSITIVE);

    /**
     * True when the User-Agent is a phone's or a tablet's.
     */
    public static boolean checkMobileClient(HttpServletRequest request) {
        String userAgent = request.getHeader("User-Agent");
        // find matches anywhere in the header, so an agent containing iPhone hits; a missing
        // header counts as not mobile.
        return userAgent != null && MOBILE_AGENT.matcher(userAgent).find();
    }
}
