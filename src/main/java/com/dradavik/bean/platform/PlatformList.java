/*
 * Maps a row of the platform_list table keyed by listId. It links a listName to a pageId and an
 * orgId, all stored as plain strings.
 */
package com.dradavik.bean.platform;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "platform_list")
public class PlatformList {
    @Id
    private String listId;
    private String listName;
    private String pageId;
    private String orgId;

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
