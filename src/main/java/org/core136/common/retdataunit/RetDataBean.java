/*
 * Carries the status code, message and optional payload returned by request handlers. RetDataTools
 * fills status with 200, 500 or 100, and clients read the status and msg fields, as
 * AccountControllerTest does through $.status and $.msg.
 */
package org.core136.common.retdataunit;

import java.io.Serializable;

/**
 * 接口统一返回结果
 */
public class RetDataBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private String msg;
    /**
     * Any payload type; it is null when the result only reports success or refusal.
     */
    private Object data;

    public RetDataBean() {
    }

    public RetDataBean(String status, String msg, Object data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
