package com.dradavik.bean.document;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "document_process")
public class DocumentProcess {
    @Id
    private String processId;
    private String flowId;
    private String processName;
    private String hideField;
    private String orgId;

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getHideField() {
        return hideField;
    }

    public void setHideField(String hideField) {
        this.hideField = hideField;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
