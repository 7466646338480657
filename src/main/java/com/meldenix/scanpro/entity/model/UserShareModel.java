/*
 * Holds one share entry: a user's id, name and photo strings, a delete flag and a shared string,
 * with plain getters and setters and no checks.
 */
package com.meldenix.scanpro.entity.model;

public class UserShareModel {
    private String name;
    private boolean isDelete;
    private String photo;
    /**
     * userId is a String here, whereas the beans in SyncEntity hold userId as an int.
     */
    private String userId;
    private String shared;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getShared() {
        return shared;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isIsDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setShared(String shared) {
        this.shared = shared;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
