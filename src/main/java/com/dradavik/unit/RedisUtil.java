/*
 * Thin wrapper over RedisTemplate value operations: get reads an object by key, and set writes one
 * either with an expiry or without.
 */
package com.dradavik.unit;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Redis读写
 */
@Component
public class RedisUtil {
    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    public Object get(String key) {
        return redisTemplate.opsForValue().get(key);
    }

    /**
     * timeout 不大于0时不过期,与会话的 maxInactiveInterval 含义一致
     */
    public void set(String key, Object value, long timeout, TimeUnit unit) {
        // Example: a timeout of 1800 with TimeUnit.SECONDS expires the key after 30 minutes, while
        // 0 or -1 stores it with no expiry.
        if (timeout > 0) {
            redisTemplate.opsForValue().set(key, value, timeout, unit);
        } else {
            redisTemplate.opsForValue().set(key, value);
        }
    }
}
