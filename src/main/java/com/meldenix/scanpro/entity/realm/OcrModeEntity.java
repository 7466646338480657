/*
 * Holds a fileId string paired with an int viewId as a Realm object with no primary key. Each
 * public getter and setter passes through the matching realmGet$ or realmSet$ method, and only
 * those methods touch a field.
 */
package com.meldenix.scanpro.entity.realm;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_meldenix_scanpro_entity_realm_OcrModeEntityRealmProxyInterface;

public class OcrModeEntity extends RealmObject
        implements com_meldenix_scanpro_entity_realm_OcrModeEntityRealmProxyInterface {
    private String fileId;
    private int viewId;

    /**
     * Injects the object context only when constructed as a RealmObjectProxy; a plain instance
     * starts with a null fileId and viewId 0.
     */
    public OcrModeEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public String getFileId() {
        return this.realmGet$fileId();
    }

    public int getViewId() {
        return this.realmGet$viewId();
    }

    public String realmGet$fileId() {
        return this.fileId;
    }

    public int realmGet$viewId() {
        return this.viewId;
    }

    public void realmSet$fileId(String string) {
        this.fileId = string;
    }

    public void realmSet$viewId(int n) {
        this.viewId = n;
    }

    public void setFileId(String string) {
        this.realmSet$fileId(string);
    }

    public void setViewId(int n) {
        this.realmSet$viewId(n);
    }
}
