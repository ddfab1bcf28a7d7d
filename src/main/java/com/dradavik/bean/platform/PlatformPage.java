/*
 * Maps a row of the platform_page table keyed by pageId. It holds a page's name and type, the name
 * of a backing table, its HTML, script and style, a processFlag, the creator and the creation
 * time. The content fields are stored as opaque strings. PlatformPageBean and
 * PlatformPageDetailsBean use other property names for the same kinds of content, so copies into
 * them must map each field by hand.
 */
package com.dradavik.bean.platform;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "platform_page")
public class PlatformPage {
    @Id
    private String pageId;
    private String pageName;
    private String pageType;
    /**
     * tableName is only a stored table name. Nothing here reads or checks it.
     */
    private String tableName;
    /**
     * The HTML is named pageHtml here but htmlCode in the page beans. A property-name copy will
     * not fill htmlCode from this field.
     */
    private String pageHtml;
    private String pageScript;
    private String pageStyle;
    /**
     * processFlag is a string, not a boolean. Its meaning is set by its readers.
     */
    private String processFlag;
    private String createUser;
    private String createTime;
    private String orgId;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getPageHtml() {
        return pageHtml;
    }

    public void setPageHtml(String pageHtml) {
        this.pageHtml = pageHtml;
    }

    public String getPageScript() {
        return pageScript;
    }

    public void setPageScript(String pageScript) {
        this.pageScript = pageScript;
    }

    public String getPageStyle() {
        return pageStyle;
    }

    public void setPageStyle(String pageStyle) {
        this.pageStyle = pageStyle;
    }

    public String getProcessFlag() {
        return processFlag;
    }

    public void setProcessFlag(String processFlag) {
        this.processFlag = processFlag;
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

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
