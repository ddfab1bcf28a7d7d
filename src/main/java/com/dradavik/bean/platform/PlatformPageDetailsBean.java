package com.dradavik.bean.platform;

/**
 * Carries the data for a page's detail view: menu and page ids, an operation type, markup, style,
 * script and option buttons. It has no table mapping. pageStyle and pageScript match
 * PlatformPage's property names, but htmlCode and opType do not match pageHtml or optType
 * elsewhere.
 */
public class PlatformPageDetailsBean {
    private String menuId;
    private String pageId;
    /**
     * This is spelled opType, while PlatformMenu and PlatformPageBean use optType. A copy by
     * property name leaves this field null.
     */
    private String opType;
    private String htmlCode;
    private String pageStyle;
    private String pageScript;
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

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getHtmlCode() {
        return htmlCode;
    }

    public void setHtmlCode(String htmlCode) {
        this.htmlCode = htmlCode;
    }

    public String getPageStyle() {
        return pageStyle;
    }

    public void setPageStyle(String pageStyle) {
        this.pageStyle = pageStyle;
    }

    public String getPageScript() {
        return pageScript;
    }

    public void setPageScript(String pageScript) {
        this.pageScript = pageScript;
    }

    public String getOptBtn() {
        return optBtn;
    }

    public void setOptBtn(String optBtn) {
        this.optBtn = optBtn;
    }
}
