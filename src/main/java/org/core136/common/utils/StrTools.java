/*
 * Converts between camelCase names and upper-case underscore names one character at a time; both
 * methods return null for null input.
 */
package org.core136.common.utils;

/**
 * 字符串工具
 */
public class StrTools {

    /**
     * 驼峰转大写下划线: userName -> USER_NAME
     */
    public static String upperCharToUnderLine(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // An underscore goes before every upper-case letter except the first character, so
            // runs of capitals split letter by letter: URLPath gives U_R_L_PATH, and UserName
            // gives USER_NAME.
            if (Character.isUpperCase(c) && i > 0) {
                sb.append('_');
            }
            sb.append(Character.toUpperCase(c));
        }
        return sb.toString();
    }

    /**
     * 下划线转驼峰: user_name -> userName
     */
    public static String underLineToupperChar(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '_') {
                // The next letter is upper-cased only if something is already built, so leading
                // underscores vanish (_a_b gives aB). Other letters keep their case, so USER_NAME
                // gives USERNAME, and a trailing underscore is dropped.
                upper = sb.length() > 0;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }
}
