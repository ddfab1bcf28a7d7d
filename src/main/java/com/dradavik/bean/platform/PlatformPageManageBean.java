package com.dradavik.bean.platform;

/**
 * Carries the data for a page's management view: ids, an operation type, the query field list,
 * style, script, the column definitions and the option button list. All of them are strings set by
 * callers. PlatformPageQueryBean extends this class without adding anything, so both views share
 * exactly this shape.
 */
public class PlatformPageManageBean {
    private String menuId;
    private String pageId;
    private String opType;
    /**
     * This is a single string, not a Java list. Its inner format is fixed by whoever builds it.
     */
    private String queryFieldsList;
    private String pageStyle;
    private String pageScript;
    /**
     * The column definitions are held as one opaque string.
     */
    private String columns;
    /**
     * Because the field name starts with "get", the accessors are getGetOptBtnList and
     * setGetOptBtnList. Bean and JSON tooling therefore see the property as "getOptBtnList", and
     * renaming the field renames that property.
     */
    private String getOptBtnList;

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

    public String getQueryFieldsList() {
        return queryFieldsList;
    }

    public void setQueryFieldsList(String queryFieldsList) {
        this.queryFieldsList = queryFieldsList;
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

    public String getColumns() {
        return columns;
    }

    public void setColumns(String columns) {
        this.columns = columns;
    }

    public String getGetOptBtnList() {
        return getOptBtnList;
    }

    public void setGetOptBtnList(String getOptBtnList) {
        this.getOptBtnList = getOptBtnList;
    }
}
