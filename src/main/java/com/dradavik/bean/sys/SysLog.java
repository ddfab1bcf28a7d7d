/*
 * Entity for one sys_log row, keyed by logId, recording an account, an event type, a client ip, a
 * remark and an organisation. SysLogMapper filters these rows by event type, account and a begin
 * and end time.
 */
package com.dradavik.bean.sys;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "sys_log")
public class SysLog {
    @Id
    private String logId;
    private String accountId;
    /**
     * The time is held as a String, not a date type, so its format and any range comparison depend
     * on whatever writes and queries it.
     */
    private String createTime;
    private String eventType;
    private String ip;
    private String remark;
    private String orgId;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
