/*
 * Holds one document record as plain mutable fields, each with its own getter and setter. There
 * are no constructor arguments, validation or derived values, so every instance starts with null
 * strings and zero ints until a caller fills it. Nothing ties related fields together: the image
 * path pairs, the two enhance modes and the OCR flag versus its texts are all set independently. A
 * caller that updates one of them must update the others itself.
 */
package com.meldenix.scanpro.entity.realm;

public final class TempDocEntity {
    /**
     * angleX and angleY are kept as text rather than numbers, so any arithmetic on them needs the
     * caller to parse first; a null or non-numeric value would fail there, not here.
     */
    private String angleX;
    private String angleY;
    /**
     * The base, content and process images each have a full path and a separate small path. No
     * setter copies or clears its partner, so the two can drift apart if only one is written.
     */
    private String baseImagePath;
    private String baseSmallImagePath;
    private String bucket;
    private String categoryID;
    private String categoryName;
    private String contentImagePath;
    private String contentSmallImagePath;
    private String createTime;
    /**
     * enhanceMode and realEnhanceMode are distinct ints; setting one never changes the other.
     */
    private int enhanceMode;
    /**
     * fileID and uuid are separate strings with separate setters; neither is generated from or
     * checked against the other.
     */
    private String fileID;
    /**
     * The size is a String, so comparing or summing sizes means parsing it first; in plain string
     * order "900" sorts after "1000".
     */
    private String fileSize;
    private int fileType;
    /**
     * The five is-prefixed flags are ints, not booleans, and are 0 on a new instance. Callers test
     * them against numbers, and nothing here limits them to 0 and 1.
     */
    private int isDelete;
    private int isDirty;
    private int isNewAdd;
    private int isOCR;
    private int isTemp;
    /**
     * Two OCR text fields are held side by side; neither is derived from the other or from isOCR.
     */
    private String ocrHandResult;
    private int ocrLanguage;
    private String ocrResult;
    private String originalImagePath;
    private String processImagePath;
    private String processSmallImagePath;
    private int realEnhanceMode;
    private String tagId;
    private String tagName;
    /**
     * All timestamps here are stored as plain strings, so their format, and whether string order
     * matches time order, depend on whoever writes them.
     */
    private String takePhotoTime;
    private String updateTime;
    private String userID;
    /**
     * No equals or hashCode is defined, so two instances with the same uuid are still distinct
     * objects to collections; matching records by uuid means comparing this field.
     */
    private String uuid;

    public final String getAngleX() {
        return this.angleX;
    }

    public final String getAngleY() {
        return this.angleY;
    }

    public final String getBaseImagePath() {
        return this.baseImagePath;
    }

    public final String getBaseSmallImagePath() {
        return this.baseSmallImagePath;
    }

    public final String getBucket() {
        return this.bucket;
    }

    public final String getCategoryID() {
        return this.categoryID;
    }

    public final String getCategoryName() {
        return this.categoryName;
    }

    public final String getContentImagePath() {
        return this.contentImagePath;
    }

    public final String getContentSmallImagePath() {
        return this.contentSmallImagePath;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final int getEnhanceMode() {
        return this.enhanceMode;
    }

    public final String getFileID() {
        return this.fileID;
    }

    public final String getFileSize() {
        return this.fileSize;
    }

    public final int getFileType() {
        return this.fileType;
    }

    public final String getOcrHandResult() {
        return this.ocrHandResult;
    }

    public final int getOcrLanguage() {
        return this.ocrLanguage;
    }

    public final String getOcrResult() {
        return this.ocrResult;
    }

    public final String getOriginalImagePath() {
        return this.originalImagePath;
    }

    public final String getProcessImagePath() {
        return this.processImagePath;
    }

    public final String getProcessSmallImagePath() {
        return this.processSmallImagePath;
    }

    public final int getRealEnhanceMode() {
        return this.realEnhanceMode;
    }

    public final String getTagId() {
        return this.tagId;
    }

    public final String getTagName() {
        return this.tagName;
    }

    public final String getTakePhotoTime() {
        return this.takePhotoTime;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final String getUserID() {
        return this.userID;
    }

    public final String getUuid() {
        return this.uuid;
    }

    /**
     * The flag getters keep the field name, as in isDelete(), and return the raw int rather than a
     * boolean.
     */
    public final int isDelete() {
        return this.isDelete;
    }

    public final int isDirty() {
        return this.isDirty;
    }

    public final int isNewAdd() {
        return this.isNewAdd;
    }

    public final int isOCR() {
        return this.isOCR;
    }

    public final int isTemp() {
        return this.isTemp;
    }

    public final void setAngleX(String angleX) {
        this.angleX = angleX;
    }

    public final void setAngleY(String angleY) {
        this.angleY = angleY;
    }

    public final void setBaseImagePath(String baseImagePath) {
        this.baseImagePath = baseImagePath;
    }

    public final void setBaseSmallImagePath(String baseSmallImagePath) {
        this.baseSmallImagePath = baseSmallImagePath;
    }

    public final void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public final void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public final void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public final void setContentImagePath(String contentImagePath) {
        this.contentImagePath = contentImagePath;
    }

    public final void setContentSmallImagePath(String contentSmallImagePath) {
        this.contentSmallImagePath = contentSmallImagePath;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Setter names drop the is prefix, so setDelete writes isDelete; setDirty, setNewAdd, setOCR
     * and setTemp follow the same pattern.
     */
    public final void setDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public final void setDirty(int isDirty) {
        this.isDirty = isDirty;
    }

    public final void setEnhanceMode(int enhanceMode) {
        this.enhanceMode = enhanceMode;
    }

    public final void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public final void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public final void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public final void setNewAdd(int isNewAdd) {
        this.isNewAdd = isNewAdd;
    }

    public final void setOCR(int isOCR) {
        this.isOCR = isOCR;
    }

    public final void setOcrHandResult(String ocrHandResult) {
        this.ocrHandResult = ocrHandResult;
    }

    public final void setOcrLanguage(int ocrLanguage) {
        this.ocrLanguage = ocrLanguage;
    }

    public final void setOcrResult(String ocrResult) {
        this.ocrResult = ocrResult;
    }

    public final void setOriginalImagePath(String originalImagePath) {
        this.originalImagePath = originalImagePath;
    }

    public final void setProcessImagePath(String processImagePath) {
        this.processImagePath = processImagePath;
    }

    public final void setProcessSmallImagePath(String processSmallImagePath) {
        this.processSmallImagePath = processSmallImagePath;
    }

    public final void setRealEnhanceMode(int realEnhanceMode) {
        this.realEnhanceMode = realEnhanceMode;
    }

    public final void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public final void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public final void setTakePhotoTime(String takePhotoTime) {
        this.takePhotoTime = takePhotoTime;
    }

    public final void setTemp(int isTemp) {
        this.isTemp = isTemp;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUserID(String userID) {
        this.userID = userID;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
