/*
 * Records a user's tag as a Realm object with no primary key: id, name, create, update and sync
 * time strings, and int isDelete and isDirty flags. Final public accessors forward to non-final
 * realmGet$ and realmSet$ methods, which alone touch the fields, so a proxy subclass can reroute
 * storage without changing callers. Unlike TagEntity, tagId here is not a primary key, so Realm
 * does not reject duplicates.
 */
package com.meldenix.scanpro.entity.realm;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_meldenix_scanpro_entity_realm_SyncTagEntityRealmProxyInterface;

public class SyncTagEntity extends RealmObject
        implements com_meldenix_scanpro_entity_realm_SyncTagEntityRealmProxyInterface {
    private String createTime;
    /**
     * The flags are ints; setDelete and setDirty write these fields, and Realm queries use the
     * names isDelete and isDirty.
     */
    private int isDelete;
    private int isDirty;
    private String syncTime;
    /**
     * tagId and tagName are stored independently; changing one leaves the other unchanged.
     */
    private String tagId;
    private String tagName;
    private String updateTime;
    private String userID;

    /**
     * realm$injectObjectContext() runs only for an instance that is also a RealmObjectProxy. A plain instance starts with null Strings
     * and zero flags.
     */
    public SyncTagEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public final String getCreateTime() {
        return this.realmGet$createTime();
    }

    public final String getSyncTime() {
        return this.realmGet$syncTime();
    }

    public final String getTagId() {
        return this.realmGet$tagId();
    }

    public final String getTagName() {
        return this.realmGet$tagName();
    }

    public final String getUpdateTime() {
        return this.realmGet$updateTime();
    }

    public final String getUserID() {
        return this.realmGet$userID();
    }

    /**
     * Returns an int, for example 1 after setDelete(1), so callers compare it with a number
     * instead of testing a boolean.
     */
    public final int isDelete() {
        return this.realmGet$isDelete();
    }

    public final int isDirty() {
        return this.realmGet$isDirty();
    }

    /**
     * On a plain instance the realmGet$ and realmSet$ methods read and write the fields directly;
     * every public getter and setter goes through them.
     */
    public String realmGet$createTime() {
        return this.createTime;
    }

    public int realmGet$isDelete() {
        return this.isDelete;
    }

    public int realmGet$isDirty() {
        return this.isDirty;
    }

    public String realmGet$syncTime() {
        return this.syncTime;
    }

    public String realmGet$tagId() {
        return this.tagId;
    }

    public String realmGet$tagName() {
        return this.tagName;
    }

    public String realmGet$updateTime() {
        return this.updateTime;
    }

    public String realmGet$userID() {
        return this.userID;
    }

    public void realmSet$createTime(String string) {
        this.createTime = string;
    }

    public void realmSet$isDelete(int n) {
        this.isDelete = n;
    }

    public void realmSet$isDirty(int n) {
        this.isDirty = n;
    }

    public void realmSet$syncTime(String string) {
        this.syncTime = string;
    }

    public void realmSet$tagId(String string) {
        this.tagId = string;
    }

    public void realmSet$tagName(String string) {
        this.tagName = string;
    }

    public void realmSet$updateTime(String string) {
        this.updateTime = string;
    }

    public void realmSet$userID(String string) {
        this.userID = string;
    }

    public final void setCreateTime(String string) {
        this.realmSet$createTime(string);
    }

    /**
     * No range check: any int, negative included, is stored and returned as is.
     */
    public final void setDelete(int n) {
        this.realmSet$isDelete(n);
    }

    public final void setDirty(int n) {
        this.realmSet$isDirty(n);
    }

    public final void setSyncTime(String string) {
        this.realmSet$syncTime(string);
    }

    public final void setTagId(String string) {
        this.realmSet$tagId(string);
    }

    public final void setTagName(String string) {
        this.realmSet$tagName(string);
    }

    public final void setUpdateTime(String string) {
        this.realmSet$updateTime(string);
    }

    public final void setUserID(String string) {
        this.realmSet$userID(string);
    }
}
