/*
 * Carries one page's menu, page and option type together with its markup, style, script,
 * required-field and numeric-field lists and option buttons. It has no @Table or @Id. menuId,
 * pageId and optType match PlatformMenu, and mustFields and numFields match PlatformBuinessRule,
 * so a property-name copy fills those from them. htmlCode and jsScript do not match PlatformPage's
 * pageHtml and pageScript, so they must be set explicitly.
 */
package com.dradavik.bean.platform;

public class PlatformPageBean {
    private String menuId;
    private String pageId;
    private String optType;
    private String htmlCode;
    private String style;
    /**
     * jsScript holds the script under a different name from pageScript in PlatformPage and
     * PlatformPageDetailsBean.
     */
    private String jsScript;
    private String mustFields;
    private String numFields;
    /**
     * optBtn is one string. How several buttons are encoded in it is fixed by the code that builds
     * it.
     */
    private String optBtn;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getOptType() {
        return optType;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public String getHtmlCode() {
        return htmlCode;
    }

    public void setHtmlCode(String htmlCode) {
        this.htmlCode = htmlCode;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getJsScript() {
        return jsScript;
    }

    public void setJsScript(String jsScript) {
        this.jsScript = jsScript;
    }

    public String getMustFields() {
        return mustFields;
    }

    public void setMustFields(String mustFields) {
        this.mustFields = mustFields;
    }

    public String getNumFields() {
        return numFields;
    }

    public void setNumFields(String numFields) {
        this.numFields = numFields;
    }

    public String getOptBtn() {
        return optBtn;
    }

    public void setOptBtn(String optBtn) {
        this.optBtn = optBtn;
    }
}
