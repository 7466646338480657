/*
 * Describes a stored PDF by name, path and creation time as a Realm object keyed on pdfName.
 * Public getters and setters delegate to realmGet$ and realmSet$ methods, so a proxy that
 * overrides those accessors changes where values are read and written without changing the public
 * API.
 */
package com.meldenix.scanpro.entity.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_meldenix_scanpro_entity_realm_PdfEntityRealmProxyInterface;

public class PdfEntity extends RealmObject
        implements com_meldenix_scanpro_entity_realm_PdfEntityRealmProxyInterface {
    private String createTime;
    /**
     * As the primary key, pdfName must be unique among stored PdfEntity objects; Realm rejects a
     * second object with the same name on a plain insert, while an update-style copy replaces the
     * stored one.
     */
    @PrimaryKey
    private String pdfName;
    private String pdfPath;

    /**
     * realm$injectObjectContext() runs only when this object is also a RealmObjectProxy. Otherwise all three fields start as null.
     */
    public PdfEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public String getCreateTime() {
        return this.realmGet$createTime();
    }

    public String getPdfName() {
        return this.realmGet$pdfName();
    }

    public String getPdfPath() {
        return this.realmGet$pdfPath();
    }

    public String realmGet$createTime() {
        return this.createTime;
    }

    public String realmGet$pdfName() {
        return this.pdfName;
    }

    public String realmGet$pdfPath() {
        return this.pdfPath;
    }

    public void realmSet$createTime(String string) {
        this.createTime = string;
    }

    public void realmSet$pdfName(String string) {
        this.pdfName = string;
    }

    public void realmSet$pdfPath(String string) {
        this.pdfPath = string;
    }

    public void setCreateTime(String string) {
        this.realmSet$createTime(string);
    }

    public void setPdfName(String string) {
        this.realmSet$pdfName(string);
    }

    public void setPdfPath(String string) {
        this.realmSet$pdfPath(string);
    }
}
