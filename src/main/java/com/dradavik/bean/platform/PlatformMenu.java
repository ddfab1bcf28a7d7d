/*
 * Maps a row of the platform_menu table keyed by menuId, recording its name, a pageId and an
 * optType. PlatformPageBean has menuId, pageId and optType properties with matching names, so a
 * property-name copy carries these three values into it.
 */
package com.dradavik.bean.platform;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "platform_menu")
public class PlatformMenu {
    @Id
    private String menuId;
    private String menuName;
    private String pageId;
    /**
     * optType is an unparsed string whose valid values are fixed by its readers.
     */
    private String optType;
    private String orgId;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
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

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
