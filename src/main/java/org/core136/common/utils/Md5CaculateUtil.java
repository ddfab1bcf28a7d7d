/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lower-case hex characters; a null
 * input throws NullPointerException.
 */
package org.core136.common.utils;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

/**
 * MD5计算
 */
public class Md5CaculateUtil {

    public static String MD5(String str) {
        return DigestUtils.md5DigestAsHex(str.getBytes(StandardCharsets.UTF_8));
    }
}
