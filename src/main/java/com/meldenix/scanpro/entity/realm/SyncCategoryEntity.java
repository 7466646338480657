/*
 * Records a user's category as a Realm object with no primary key: id, name, create, update and
 * sync time strings, and int isDelete and isDirty flags. The final public accessors cannot be
 * overridden, so each forwards to a non-final realmGet$ or realmSet$ method; only those touch the
 * fields, and a proxy subclass can replace them. The flags are plain ints with no range check, so
 * any int can be stored and read back.
 */
package com.meldenix.scanpro.entity.realm;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_meldenix_scanpro_entity_realm_SyncCategoryEntityRealmProxyInterface;

public class SyncCategoryEntity extends RealmObject
        implements com_meldenix_scanpro_entity_realm_SyncCategoryEntityRealmProxyInterface {
    private String categoryID;
    private String categoryName;
    private String createTime;
    /**
     * isDelete and isDirty are ints, not booleans; Realm queries go by these field names even
     * though the setters are named setDelete and setDirty.
     */
    private int isDelete;
    private int isDirty;
    private String syncTime;
    private String updateTime;
    private String userID;

    /**
     * realm$injectObjectContext() runs only for an instance that is also a RealmObjectProxy. A plain instance starts with null Strings
     * and zero for isDelete and isDirty.
     */
    public SyncCategoryEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public final String getCategoryID() {
        return this.realmGet$categoryID();
    }

    public final String getCategoryName() {
        return this.realmGet$categoryName();
    }

    public final String getCreateTime() {
        return this.realmGet$createTime();
    }

    public final String getSyncTime() {
        return this.realmGet$syncTime();
    }

    public final String getUpdateTime() {
        return this.realmGet$updateTime();
    }

    public final String getUserID() {
        return this.realmGet$userID();
    }

    /**
     * Despite its boolean-style name, returns the stored int unchanged, for example 1 after
     * setDelete(1), so callers compare it with a number.
     */
    public final int isDelete() {
        return this.realmGet$isDelete();
    }

    public final int isDirty() {
        return this.realmGet$isDirty();
    }

    /**
     * From here the realmGet$ and realmSet$ methods read and write the fields directly on a plain
     * instance; every public accessor above and below goes through them.
     */
    public String realmGet$categoryID() {
        return this.categoryID;
    }

    public String realmGet$categoryName() {
        return this.categoryName;
    }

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

    public String realmGet$updateTime() {
        return this.updateTime;
    }

    public String realmGet$userID() {
        return this.userID;
    }

    public void realmSet$categoryID(String string) {
        this.categoryID = string;
    }

    public void realmSet$categoryName(String string) {
        this.categoryName = string;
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

    public void realmSet$updateTime(String string) {
        this.updateTime = string;
    }

    public void realmSet$userID(String string) {
        this.userID = string;
    }

    public final void setCategoryID(String string) {
        this.realmSet$categoryID(string);
    }

    public final void setCategoryName(String string) {
        this.realmSet$categoryName(string);
    }

    public final void setCreateTime(String string) {
        this.realmSet$createTime(string);
    }

    /**
     * Writes through realmSet$isDelete, so the value lands in the isDelete field; no field named
     * delete exists.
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

    public final void setUpdateTime(String string) {
        this.realmSet$updateTime(string);
    }

    public final void setUserID(String string) {
        this.realmSet$userID(string);
    }
}
