/*
 * Holds a user id, a list of ossKey strings, an expireType long and a password, with plain getters
 * and setters.
 */
package com.meldenix.scanpro.entity.model;

import java.util.List;

public class ShareModel {
    private String userId;
    /**
     * setOssKey keeps the given list itself, so later changes to that list show up here.
     */
    private List<String> ossKey;
    private long expireType;
    private String password;

    public long getExpireType() {
        return expireType;
    }

    public List<String> getOssKey() {
        return ossKey;
    }

    public String getPassword() {
        return password;
    }

    public String getUserId() {
        return userId;
    }

    public void setExpireType(long expireType) {
        this.expireType = expireType;
    }

    public void setOssKey(List<String> ossKey) {
        this.ossKey = ossKey;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
