package com.meldenix.scanpro.entity.realm;

import io.realm.c1_2;
import io.realm.internal.p_2;
import io.realm.q1_2;

/**
 * Stores a fileId with an int viewId. The setters accept null and any int without checks.
 */
public class OcrModeEntity extends c1_2
        implements q1_2 {
    private String fileId;
    private int viewId;

    public OcrModeEntity() {
        if (this instanceof p_2) {
            ((p_2)this).b();
        }
    }

    /**
     * The getters and setters go through realmGet$ and realmSet$, so a subclass that overrides
     * those methods sees every read and write.
     */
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
