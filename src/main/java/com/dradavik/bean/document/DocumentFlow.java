/*
 * Maps a row of the document_flow table keyed by flowId. It names the flow and records a formId
 * and an orgId as plain columns.
 */
package com.dradavik.bean.document;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "document_flow")
public class DocumentFlow {
    @Id
    private String flowId;
    private String flowName;
    /**
     * Only the form's id is stored, not the form itself. The field has the same name as
     * DocumentForm's key, but no relation is declared here.
     */
    private String formId;
    private String orgId;

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
