/*
 * Holds one shared CacheClient, built at class load from GlobalConf's redis.host and redis.port; a
 * missing or non-numeric port makes parseInt throw there.
 */
package com.velnobex.baiji.common.cache;

import com.velnobex.baiji.common.cache.client.CacheClient;
import com.velnobex.baiji.common.config.GlobalConf;

public class CacheServiceLocator {

    private static final CacheClient cacheClient = new CacheClient(GlobalConf.getConfig("redis.host"),
            Integer.parseInt(GlobalConf.getConfig("redis.port")));

    public static CacheClient getCacheClient() {
        return cacheClient;
    }
}
