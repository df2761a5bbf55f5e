/*
 * Two cache-key prefix constants, each ending in an underscore.
 */
package com.velnobex.baiji.usc.constants;

public class UscCacheKey {
    public static final String CACHE_SESSION_ID = "cache_sid_";
    /**
     * USC中使用的缓存
     */
    public static final String USER_ACCOUNT_SID = "user_account_sid_";
}
