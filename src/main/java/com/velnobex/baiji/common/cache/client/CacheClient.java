package com.velnobex.baiji.common.cache.client;

import com.alibaba.fastjson.JSON;

import java.util.List;

import redis.clients.jedis.JedisPooled;

/**
 * String values in Redis; objects are stored as fastjson text.
 */
public class CacheClient {

    private final JedisPooled jedis;

    public CacheClient(String host, int port) {
        this.jedis = new JedisPooled(host, port);
    }

    public void putString(String key, String value) {
        jedis.set(key, value);
    }

    public String getString(String key) {
        return jedis.get(key);
    }

    public <T> T getObject(String key, Class<T> clazz) {
        return JSON.parseObject(jedis.get(key), clazz);
    }

    public void expire(String key, int seconds) {
        jedis.expire(key, seconds);
    }

    /**
     * Redis TTL in seconds: -1 for a key without expiry, -2 for a missing key.
     */
    public long getExpire(String key) {
        return jedis.ttl(key);
    }

    public void expireForList(List<ExpireTime> expireTimes) {
        for (ExpireTime expireTime : expireTimes) {
            expire(expireTime.getKey(), expireTime.getSeconds());
        }
    }

    public void remove(String key) {
        jedis.del(key);
    }
}
