/*
 * Defines a Realm-stored category record, keyed by categoryID and tied to a user by userID, with a
 * name, creation and update times kept as text, and three int flags. Each public getter and setter
 * is final and forwards to a realmGet$ or realmSet$ method. When the runtime object is a Realm
 * proxy, its overrides of those methods serve the read or write; a plain instance uses its own
 * fields. The flags are ints rather than booleans, so callers test them against numbers such as 1.
 */
package com.meldenix.scanpro.entity.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_meldenix_scanpro_entity_realm_CategoryEntityRealmProxyInterface;

public class CategoryEntity extends RealmObject implements com_meldenix_scanpro_entity_realm_CategoryEntityRealmProxyInterface {


    /**
     * Realm treats categoryID as the unique key of a category, so two stored categories cannot
     * share one value.
     */
    @PrimaryKey
    private String categoryID;

    /**
     * userID and categoryName carry no annotation, so Realm does not stop one user from having two
     * categories with the same name.
     */
    private String userID;
    /**
     * 分类名
     */
    private String categoryName;
    /**
     * 上次修改时间
     */
    private String updateTime;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 是否修改，0未修改，1修改
     */
    private int isDirty;
    /**
     * 是否删除，1为删除，其他值为未删除
     */
    private int isDelete;

    /**
     * 是否改过名，0默认没改过，1改过名
     */
    private int isNameTemp;

    /**
     * realm$injectObjectContext() runs only when the runtime object is a RealmObjectProxy. An instance built directly with new skips it
     * and just holds its fields.
     */
    public CategoryEntity() {
        // Realm proxy initialisation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final String getCategoryID() {
        return realmGet$categoryID();
    }

    public final void setCategoryID(String categoryID) {
        realmSet$categoryID(categoryID);
    }

    public final String getUserID() {
        return realmGet$userID();
    }

    public final void setUserID(String userID) {
        realmSet$userID(userID);
    }

    public final String getCategoryName() {
        return realmGet$categoryName();
    }

    public final void setCategoryName(String categoryName) {
        realmSet$categoryName(categoryName);
    }

    public final String getUpdateTime() {
        return realmGet$updateTime();
    }

    public final void setUpdateTime(String updateTime) {
        realmSet$updateTime(updateTime);
    }

    public final String getCreateTime() {
        return realmGet$createTime();
    }

    public final void setCreateTime(String createTime) {
        realmSet$createTime(createTime);
    }

    /**
     * Returns an int, not a boolean, despite the is prefix. Per the field note, 0 means unchanged
     * and 1 means changed.
     */
    public final int isDirty() {
        return realmGet$isDirty();
    }

    public final void setDirty(int dirty) {
        realmSet$isDirty(dirty);
    }

    /**
     * Only 1 means deleted and any other value means not deleted. A check must therefore compare
     * with 1; a value such as 2 is nonzero but still counts as not deleted.
     */
    public final int isDelete() {
        return realmGet$isDelete();
    }

    public final void setDelete(int delete) {
        realmSet$isDelete(delete);
    }

    public final int isNameTemp() {
        return realmGet$isNameTemp();
    }

    public final void setNameTemp(int nameTemp) {
        realmSet$isNameTemp(nameTemp);
    }

    /**
     * The realmGet$ and realmSet$ methods are the only places that touch the fields. The final
     * accessors above delegate here, which is what lets a Realm proxy override each read and
     * write.
     */
    @Override
    public String realmGet$categoryID() {
        return this.categoryID;
    }

    @Override
    public String realmGet$userID() {
        return this.userID;
    }

    @Override
    public String realmGet$categoryName() {
        return this.categoryName;
    }

    @Override
    public String realmGet$updateTime() {
        return this.updateTime;
    }

    @Override
    public String realmGet$createTime() {
        return this.createTime;
    }

    @Override
    public int realmGet$isDirty() {
        return this.isDirty;
    }

    @Override
    public int realmGet$isDelete() {
        return this.isDelete;
    }

    @Override
    public int realmGet$isNameTemp() {
        return this.isNameTemp;
    }

    @Override
    public void realmSet$categoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    @Override
    public void realmSet$userID(String userID) {
        this.userID = userID;
    }

    @Override
    public void realmSet$categoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public void realmSet$updateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public void realmSet$createTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$isDirty(int isDirty) {
        this.isDirty = isDirty;
    }

    @Override
    public void realmSet$isDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public void realmSet$isNameTemp(int isNameTemp) {
        this.isNameTemp = isNameTemp;
    }
}
