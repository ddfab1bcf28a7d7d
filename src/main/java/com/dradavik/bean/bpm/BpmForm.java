/*
 * Maps a row of the bpm_form table keyed by formId. Markup, script and style are each kept as a
 * desktop field and a separate mobile field, all as opaque strings. tableName is a plain column
 * holding another table's name. This class neither uses nor checks that name.
 */
package com.dradavik.bean.bpm;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "bpm_form")
public class BpmForm {
    @Id
    private String formId;
    private String formName;
    /**
     * This is only a stored string. Any SQL built from it is assembled elsewhere.
     */
    private String tableName;
    private String htmlCode;
    /**
     * The mobile markup is independent of htmlCode. Setting one never updates the other, so
     * callers must keep both in step themselves.
     */
    private String mobileHtmlCode;
    private String script;
    private String style;
    /**
     * mobileScript and mobileStyle pair with script and style in the same way. Each of the four is
     * set on its own.
     */
    private String mobileScript;
    private String mobileStyle;
    private String orgId;

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getHtmlCode() {
        return htmlCode;
    }

    public void setHtmlCode(String htmlCode) {
        this.htmlCode = htmlCode;
    }

    public String getMobileHtmlCode() {
        return mobileHtmlCode;
    }

    public void setMobileHtmlCode(String mobileHtmlCode) {
        this.mobileHtmlCode = mobileHtmlCode;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getMobileScript() {
        return mobileScript;
    }

    public void setMobileScript(String mobileScript) {
        this.mobileScript = mobileScript;
    }

    public String getMobileStyle() {
        return mobileStyle;
    }

    public void setMobileStyle(String mobileStyle) {
        this.mobileStyle = mobileStyle;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
