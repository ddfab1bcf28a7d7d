/*
 * Small helpers for random ids, the current local time as text, and the client address of a
 * request.
 */
package org.core136.common.utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * 系统工具
 */
public class SysTools {

    public static String getGUID() {
        return UUID.randomUUID().toString();
    }

    public static String getTime(String pattern) {
        // Uses the JVM's default time zone; an invalid pattern throws IllegalArgumentException.
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * 取客户端IP,经代理时取 X-Forwarded-For 的第一个地址
     */
    public static String getIpAddress(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (StringUtils.isBlank(ip) || "unknown".equalsIgnoreCase(ip)) {
            return request.getRemoteAddr();
        }
        // When the header lists several comma-separated addresses, the first one is returned with
        // spaces trimmed. The remote address is used only when the header is blank or reads
        // unknown.
        return ip.split(",")[0].trim();
    }
}
