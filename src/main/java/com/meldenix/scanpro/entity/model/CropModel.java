/*
 * Serializable record of a stored file: an id, a size, three key and URL pairs at full, middle and
 * small size, and an in-memory Bitmap of the crop.
 */
package com.meldenix.scanpro.entity.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class CropModel implements Serializable {

    private String fileId;

    private long fileSize;

    /**
     * Each key has a matching URL field, and the pairs are set independently, so a key and its URL
     * can disagree.
     */
    private String ossKey;
    private String ossKeyUrl;

    private String ossMiddleKey;
    private String ossMiddleKeyUrl;

    private String ossSmallKey;
    private String ossSmallKeyUrl;

    /**
     * transient because Bitmap is not Serializable; after a serialize and deserialize round trip
     * this field is null while every other field survives.
     */
    private transient Bitmap cropBitMap;

    public Bitmap getCropBitMap() {
        return cropBitMap;
    }

    public String getFileId() {
        return fileId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getOssKey() {
        return ossKey;
    }

    public String getOssKeyUrl() {
        return ossKeyUrl;
    }

    public String getOssMiddleKey() {
        return ossMiddleKey;
    }

    public String getOssMiddleKeyUrl() {
        return ossMiddleKeyUrl;
    }

    public String getOssSmallKey() {
        return ossSmallKey;
    }

    public String getOssSmallKeyUrl() {
        return ossSmallKeyUrl;
    }

    public void setCropBitMap(Bitmap cropBitMap) {
        this.cropBitMap = cropBitMap;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setOssKey(String ossKey) {
        this.ossKey = ossKey;
    }

    public void setOssKeyUrl(String ossKeyUrl) {
        this.ossKeyUrl = ossKeyUrl;
    }

    public void setOssMiddleKey(String ossMiddleKey) {
        this.ossMiddleKey = ossMiddleKey;
    }

    public void setOssMiddleKeyUrl(String ossMiddleKeyUrl) {
        this.ossMiddleKeyUrl = ossMiddleKeyUrl;
    }

    public void setOssSmallKey(String ossSmallKey) {
        this.ossSmallKey = ossSmallKey;
    }

    public void setOssSmallKeyUrl(String ossSmallKeyUrl) {
        this.ossSmallKeyUrl = ossSmallKeyUrl;
    }
}
