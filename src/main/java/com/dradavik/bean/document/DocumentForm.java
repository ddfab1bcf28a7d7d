/*
 * Maps a row of the document_form table keyed by formId, with desktop and mobile markup held as
 * separate strings. It has the same first fields as BpmForm but is a separate class with no script
 * or style fields. Changes to one class are not carried over to the other.
 */
package com.dradavik.bean.document;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "document_form")
public class DocumentForm {
    @Id
    private String formId;
    private String formName;
    /**
     * tableName is a stored string naming a table. This class does not use it.
     */
    private String tableName;
    private String htmlCode;
    /**
     * This field is independent of htmlCode and is set on its own.
     */
    private String mobileHtmlCode;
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

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
