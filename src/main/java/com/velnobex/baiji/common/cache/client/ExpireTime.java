/*
 * Immutable pair of a cache key and a time to live in seconds, as CacheClient.expireForList
 * applies.
 */
package com.velnobex.baiji.common.cache.client;

public class ExpireTime {

    private final String key;

    private final int seconds;

    public ExpireTime(String key, int seconds) {
        this.key = key;
        this.seconds = seconds;
    }

    public String getKey() {
        return key;
    }

    public int getSeconds() {
        return seconds;
    }
}
