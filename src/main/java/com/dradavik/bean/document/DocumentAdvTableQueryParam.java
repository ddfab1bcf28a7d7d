/*
 * Carries the inputs of an advanced table query: a flow, an org, a publicAttach flag string and
 * two lists of string-to-string maps. It has no @Table or @Id, so it is a parameter holder, not a
 * mapped row.
 */
package com.dradavik.bean.document;

import java.util.List;
import java.util.Map;

public class DocumentAdvTableQueryParam {
    private String flowId;
    private String orgId;
    private String publicAttach;
    /**
     * Each element is a map from string keys to string values. Which keys are expected is set by
     * the code that reads the list. The getter returns the stored list itself, so changes made
     * through it are seen by every later reader of this object.
     */
    private List<Map<String, String>> whereListMap;
    /**
     * This list follows the same rules as whereListMap: the reference given to the setter is kept
     * as is, and null is allowed.
     */
    private List<Map<String, String>> resFields;

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getPublicAttach() {
        return publicAttach;
    }

    public void setPublicAttach(String publicAttach) {
        this.publicAttach = publicAttach;
    }

    public List<Map<String, String>> getWhereListMap() {
        return whereListMap;
    }

    public void setWhereListMap(List<Map<String, String>> whereListMap) {
        this.whereListMap = whereListMap;
    }

    public List<Map<String, String>> getResFields() {
        return resFields;
    }

    public void setResFields(List<Map<String, String>> resFields) {
        this.resFields = resFields;
    }
}
