/*
 * Builds RetDataBean results with a fixed status code. Only the success form can carry data, so
 * refusals and errors always have null data.
 */
package org.core136.common.retdataunit;

/**
 * 返回结果构造工具: status 200 成功, 500 业务不通过, 100 系统出错
 */
public class RetDataTools {
    public static final String OK = "200";
    public static final String NOT_OK = "500";
    public static final String ERROR = "100";

    public static RetDataBean Ok(String msg) {
        return new RetDataBean(OK, msg, null);
    }

    public static RetDataBean Ok(String msg, Object data) {
        return new RetDataBean(OK, msg, data);
    }

    public static RetDataBean NotOk(String msg) {
        return new RetDataBean(NOT_OK, msg, null);
    }

    public static RetDataBean Error(String msg) {
        return new RetDataBean(ERROR, msg, null);
    }
}
