/*
 * Maps a row of the bpm_list table keyed by the string runId. It also carries a separate numeric
 * id, the owning flowId, the creator, and start and end times. Times and status are plain strings,
 * so this class does no date parsing, ordering or status checking. All of that belongs to the SQL
 * or to the callers.
 */
package com.dradavik.bean.bpm;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "bpm_list")
public class BpmList {
    @Id
    private String runId;
    /**
     * id is not the key. Primary-key methods of the generic mapper match on runId only, so two
     * rows may be looked up by runId even if their id values differ.
     */
    private Integer id;
    private String flowId;
    private String createUser;
    /**
     * Stored as text. Any comparison done on it in Java is a string comparison, not a time
     * comparison.
     */
    private String createTime;
    private String endTime;
    private String status;
    /**
     * opUserStr is an opaque string. How several values are packed into it is decided by the code
     * that writes it.
     */
    private String opUserStr;
    private String docnum;
    private String orgId;

    public String getRunId() {
        return runId;
    }

    public void setRunId(String runId) {
        this.runId = runId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOpUserStr() {
        return opUserStr;
    }

    public void setOpUserStr(String opUserStr) {
        this.opUserStr = opUserStr;
    }

    public String getDocnum() {
        return docnum;
    }

    public void setDocnum(String docnum) {
        this.docnum = docnum;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
