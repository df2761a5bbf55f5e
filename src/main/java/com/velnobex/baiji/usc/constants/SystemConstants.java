/*
 * Shared constants for session attribute names, cookie names, timeouts and the platform's app ID
 * and domains, plus helpers that pick an http or https prefix and derive a parent domain from a
 * host name.
 */
package com.velnobex.baiji.usc.constants;

import com.velnobex.baiji.common.config.GlobalConf;

import org.apache.commons.lang3.StringUtils;

public class SystemConstants {
    /**
     * Read from the cookie.domainName setting once, when the class is first initialised.
     */
    public static final String SYSTEM_DOMAIN = GlobalConf
        .getConfig("cookie.domainName");
    /**
     * 业务用户登录缓存超时时间，单位（分钟）
     */
    public static final int SYSTEM_TIMEOUT = 30;
    /**
     * 1800 is 30 × 60, thirty minutes in seconds; the next value, 2592000, is 30 × 86400, thirty
     * days in seconds.
     */
    public static final int SYSTEM_TIMEOUT_30MIN = 1800;
    public static final int SYSTEM_TIMEOUT_30DAY = 2592000;
    /**
     * usc登录中心使用的SESSION
     */
    public static final String SESSION_USER = "suser";
    public static final String SESSION_USER_TMP = "suser_tmp";
    public static final String SESSION_THIRDPTY_USER = "session_trduser";
    public static final String COOKIE_SESSION_ID = "baiji_session_id";
    public static final String COOKIE_REMEMBER = "cookie_remember";

    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";

    public static String getPrefixUrl(String schema) {
        String prefixUrl = HTTP_PREFIX;
        if("https".equalsIgnoreCase(schema))
            prefixUrl = HTTPS_PREFIX;
        return prefixUrl;
    }

    public static String getPrefixUrlByDN(String domainName) {
        String prefixUrl = HTTPS_PREFIX;
        if(StringUtils.isNotEmpty(domainName) && !domainName.contains(PLATFORM_TOPLVL_DOMAIN))
            prefixUrl = HTTP_PREFIX;
        return prefixUrl;
    }


    public static final long PLATFORM_APP_ID = 1;
    public static final String PLATFORM_DOMAIN_NAME = "www.platform.example";
    public static final String PLATFORM_TOPLVL_DOMAIN = "platform.example";

    /**
     * A name containing platform.example returns that domain; otherwise only a name of exactly
     * three dot-separated parts returns what follows its first dot (a.b.c gives b.c), and a.b,
     * a.b.c.d or null give "".
     */
    public static String getPlatformToplvlDomain(String domainName) {
        String ptdn = "";
        if(StringUtils.isNotEmpty(domainName)) {
            if (domainName.contains(PLATFORM_TOPLVL_DOMAIN)) {
                ptdn = PLATFORM_TOPLVL_DOMAIN;
            } else {
                String[] domains = StringUtils.split(domainName, ".");
                if (domains.length == 3) {
                    ptdn = StringUtils.substring(domainName, domainName.indexOf(".") + 1);
                }
            }
        }
        return ptdn;
    }


    public static final String PLAT_APP = "plat_app";
    public static final String APP_ID = "app_id";
    public static final String APP_DN = "app_dn";
    public static final String BAIJI_APP = "baiji_app";
    public static final String BAIJI_APP_ID = "baiji_app_id";
    public static final String BAIJI_HEADER_AREA = "baiji_header_area";

}
