/*
 * Exposes the configured database type through static getters, so code outside Spring, such as
 * PlatformPageHtmlConvert, can read it.
 */
package org.core136.common;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 系统运行配置
 * 数据库类型取自 app.dbtype。软件授权不在本程序中签发,未经注册时授权检查不通过。
 */
@Component
public class SysRunConfig {
    private static String dbType;
    private static boolean isRegist;
    private static int isRegistOrgCount;

    /**
     * Spring injects app.dbtype through this instance setter, which writes the static field; until
     * the bean is created, getDbType returns null.
     */
    @Value("${app.dbtype}")
    public void setDbType(String value) {
        dbType = value;
    }

    public static String getDbType() {
        return dbType;
    }

    public static boolean getIsRegist() {
        return isRegist;
    }

    public static int getIsRegistOrgCount() {
        return isRegistOrgCount;
    }
}
