/*
 * Describes a tag as a Realm object keyed on tagId, with name, time strings, userID, file type and
 * four int flags: isDefault, isDelete, isDirty and isSelf. Final public accessors forward to
 * non-final realmGet$ and realmSet$ methods, which alone touch the fields, so a proxy subclass can
 * take over reads and writes. Because of the primary key, stored TagEntity objects cannot share a
 * tagId, unlike SyncTagEntity, which has none.
 */
package com.meldenix.scanpro.entity.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_meldenix_scanpro_entity_realm_TagEntityRealmProxyInterface;

public class TagEntity extends RealmObject
        implements com_meldenix_scanpro_entity_realm_TagEntityRealmProxyInterface {
    private String createTime;
    /**
     * fileType is an unvalidated int; the class gives its values no meaning.
     */
    private int fileType;
    /**
     * Each of the four flags is read by a method named like the field, such as isDefault(), and
     * written by a setter without the is-prefix, such as setDefault; Realm queries use the field
     * names.
     */
    private int isDefault;
    private int isDelete;
    private int isDirty;
    private int isSelf;
    /**
     * Realm rejects inserting a second TagEntity with an existing tagId unless an update-style
     * copy is used, which replaces the stored object instead.
     */
    @PrimaryKey
    private String tagId;
    private String tagName;
    private String updateTime;
    private String userID;

    /**
     * realm$injectObjectContext() runs only when this instance is also a RealmObjectProxy. Otherwise Strings start null and every int
     * starts at zero.
     */
    public TagEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public final String getCreateTime() {
        return this.realmGet$createTime();
    }

    public final int getFileType() {
        return this.realmGet$fileType();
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
     * Returns the stored int unchanged; after setDefault(1) a plain instance returns 1.
     */
    public final int isDefault() {
        return this.realmGet$isDefault();
    }

    public final int isDelete() {
        return this.realmGet$isDelete();
    }

    public final int isDirty() {
        return this.realmGet$isDirty();
    }

    public final int isSelf() {
        return this.realmGet$isSelf();
    }

    /**
     * On a plain instance these realmGet$ and realmSet$ methods act on the fields directly; all
     * public accessors route through them.
     */
    public String realmGet$createTime() {
        return this.createTime;
    }

    public int realmGet$fileType() {
        return this.fileType;
    }

    public int realmGet$isDefault() {
        return this.isDefault;
    }

    public int realmGet$isDelete() {
        return this.isDelete;
    }

    public int realmGet$isDirty() {
        return this.isDirty;
    }

    public int realmGet$isSelf() {
        return this.isSelf;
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

    public void realmSet$fileType(int n) {
        this.fileType = n;
    }

    public void realmSet$isDefault(int n) {
        this.isDefault = n;
    }

    public void realmSet$isDelete(int n) {
        this.isDelete = n;
    }

    public void realmSet$isDirty(int n) {
        this.isDirty = n;
    }

    public void realmSet$isSelf(int n) {
        this.isSelf = n;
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
     * Writes the isDefault field through realmSet$isDefault; the shortened setter name does not
     * match any field.
     */
    public final void setDefault(int n) {
        this.realmSet$isDefault(n);
    }

    public final void setDelete(int n) {
        this.realmSet$isDelete(n);
    }

    public final void setDirty(int n) {
        this.realmSet$isDirty(n);
    }

    public final void setFileType(int n) {
        this.realmSet$fileType(n);
    }

    public final void setSelf(int n) {
        this.realmSet$isSelf(n);
    }

    /**
     * Assigns the primary key value; a null tagId is passed through unchecked here.
     */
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
