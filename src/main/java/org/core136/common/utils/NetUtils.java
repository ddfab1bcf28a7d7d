/*
 * Removes the length of the request URI from the end of the full request URL, leaving scheme, host
 * and port. With URI /a/b, the last four characters go. The query string is in neither value, so
 * it never interferes.
 */
package org.core136.common.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * 网络工具
 */
public class NetUtils {

    /**
     * 请求的协议、主机和端口,如 http://localhost:8080
     */
    public static String getDomain(HttpServletRequest request) {
        StringBuffer url = request.getRequestURL();
        return url.delete(url.length() - request.getRequestURI().length(), url.length()).toString();
    }
}
