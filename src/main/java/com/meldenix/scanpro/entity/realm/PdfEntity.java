package com.meldenix.scanpro.entity.realm;

import io.realm.c1_2;
import io.realm.internal.p_2;
import io.realm.r1_2;

/**
 * All three values are plain Strings. createTime is stored as given and never parsed, so its
 * format is whatever the caller wrote.
 */
public class PdfEntity extends c1_2
        implements r1_2 {
    private String createTime;
    private String pdfName;
    private String pdfPath;

    /**
     * b() runs only when this object is also a p_2. Otherwise all three fields start as null.
     */
    public PdfEntity() {
        if (this instanceof p_2) {
            ((p_2)this).b();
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
