/*
 * Maps a row of the attach table keyed by attachId, recording a display name, a storage path, the
 * creator and the creation time. All fields are plain strings, and the class never touches the
 * file system.
 */
package com.dradavik.bean.file;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "attach")
public class Attach {
    @Id
    private String attachId;
    private String attachName;
    /**
     * The path is stored exactly as given. No normalising or existence check happens in this
     * class.
     */
    private String path;
    private String createUser;
    /**
     * Time is held as text with no parsing, so its format is whatever the writer used.
     */
    private String createTime;
    private String orgId;

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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
