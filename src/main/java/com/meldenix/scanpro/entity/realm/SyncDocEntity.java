/*
 * Stores one synced document record as a Realm object with no primary key. It holds seven image
 * path strings, a bucket string, category and tag ids with names, two OCR result strings, file
 * size and type, enhance mode, time strings, userID and uuid, plus int flags and one boolean.
 * Every final public getter or setter forwards to a non-final realmGet$ or realmSet$ method, and
 * only those touch the 27 fields, so a proxy subclass can redirect all access. Nothing validates
 * or links the values to each other.
 */
package com.meldenix.scanpro.entity.realm;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_meldenix_scanpro_entity_realm_SyncDocEntityRealmProxyInterface;

public class SyncDocEntity extends RealmObject
        implements com_meldenix_scanpro_entity_realm_SyncDocEntityRealmProxyInterface {
    /**
     * The path fields are independent Strings; setting baseImagePath leaves baseSmallImagePath
     * unchanged, and the same holds for every path pair, so each must be set on its own.
     */
    private String baseImagePath;
    private String baseSmallImagePath;
    private String bucket;
    /**
     * categoryID and categoryName, like tagId and tagName further down, are stored side by side
     * with no link between them, so changing one does not change the other.
     */
    private String categoryID;
    private String categoryName;
    private String contentImagePath;
    private String contentSmallImagePath;
    private String createTime;
    /**
     * enhanceMode and fileType are unvalidated ints; any value set is returned as is, for example
     * setEnhanceMode(3) makes getEnhanceMode() return 3.
     */
    private int enhanceMode;
    private String fileID;
    /**
     * fileSize is a String, not a number, so any size arithmetic needs parsing by the caller, and
     * a null or non-numeric value is stored without complaint.
     */
    private String fileSize;
    private int fileType;
    /**
     * The only boolean field; its getter is named getHasUploadBaseImage rather than following the
     * is-prefix used by the int flag getters.
     */
    private boolean hasUploadBaseImage;
    /**
     * isDelete, isDirty and isNewAdd are ints read by isDelete(), isDirty() and isNewAdd() and
     * written by setDelete, setDirty and setNewAdd; queries still use the is-prefixed field names.
     */
    private int isDelete;
    private int isDirty;
    private int isNewAdd;
    /**
     * ocrHandResult and ocrResult are separate Strings; neither setter touches the other.
     */
    private String ocrHandResult;
    private String ocrResult;
    private String originalImagePath;
    private String processImagePath;
    private String processSmallImagePath;
    private String syncTime;
    private String tagId;
    private String tagName;
    private String updateTime;
    private String userID;
    /**
     * uuid is an ordinary field here, not a primary key, so nothing in this class stops two
     * records from sharing it or fileID.
     */
    private String uuid;

    /**
     * realm$injectObjectContext() runs only when this instance is also a RealmObjectProxy. A plain instance keeps the Java defaults
     * listed above.
     */
    public SyncDocEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    /**
     * Each final getter returns its realmGet$ call unchanged, so overriding realmGet$ in a proxy
     * is what reroutes the read.
     */
    public final String getBaseImagePath() {
        return this.realmGet$baseImagePath();
    }

    public final String getBaseSmallImagePath() {
        return this.realmGet$baseSmallImagePath();
    }

    public final String getBucket() {
        return this.realmGet$bucket();
    }

    /**
     * Returns the category id only; the matching name comes from getCategoryName and is not kept
     * in step with it.
     */
    public final String getCategoryID() {
        return this.realmGet$categoryID();
    }

    public final String getCategoryName() {
        return this.realmGet$categoryName();
    }

    public final String getContentImagePath() {
        return this.realmGet$contentImagePath();
    }

    public final String getContentSmallImagePath() {
        return this.realmGet$contentSmallImagePath();
    }

    public final String getCreateTime() {
        return this.realmGet$createTime();
    }

    /**
     * Returns the int as stored; the class assigns no meaning or range to it.
     */
    public final int getEnhanceMode() {
        return this.realmGet$enhanceMode();
    }

    /**
     * fileID and uuid are separate Strings; this getter returns only fileID.
     */
    public final String getFileID() {
        return this.realmGet$fileID();
    }

    public final String getFileSize() {
        return this.realmGet$fileSize();
    }

    public final int getFileType() {
        return this.realmGet$fileType();
    }

    /**
     * Returns false on a fresh plain instance, the Java default for the field.
     */
    public final boolean getHasUploadBaseImage() {
        return this.realmGet$hasUploadBaseImage();
    }

    public final String getOcrHandResult() {
        return this.realmGet$ocrHandResult();
    }

    public final String getOcrResult() {
        return this.realmGet$ocrResult();
    }

    public final String getOriginalImagePath() {
        return this.realmGet$originalImagePath();
    }

    /**
     * processImagePath and processSmallImagePath are read independently; one may be null while the
     * other is set.
     */
    public final String getProcessImagePath() {
        return this.realmGet$processImagePath();
    }

    public final String getProcessSmallImagePath() {
        return this.realmGet$processSmallImagePath();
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

    public final String getUuid() {
        return this.realmGet$uuid();
    }

    /**
     * Returns the stored int, not a boolean; after setDelete(1) this returns 1 on a plain
     * instance.
     */
    public final int isDelete() {
        return this.realmGet$isDelete();
    }

    public final int isDirty() {
        return this.realmGet$isDirty();
    }

    /**
     * Same int pattern as isDelete(); read through realmGet$isNewAdd.
     */
    public final int isNewAdd() {
        return this.realmGet$isNewAdd();
    }

    /**
     * The realmGet$ and realmSet$ methods are the only readers and writers of the fields in this
     * class; on a plain instance they act on the Java fields directly.
     */
    public String realmGet$baseImagePath() {
        return this.baseImagePath;
    }

    public String realmGet$baseSmallImagePath() {
        return this.baseSmallImagePath;
    }

    public String realmGet$bucket() {
        return this.bucket;
    }

    public String realmGet$categoryID() {
        return this.categoryID;
    }

    public String realmGet$categoryName() {
        return this.categoryName;
    }

    public String realmGet$contentImagePath() {
        return this.contentImagePath;
    }

    public String realmGet$contentSmallImagePath() {
        return this.contentSmallImagePath;
    }

    public String realmGet$createTime() {
        return this.createTime;
    }

    public int realmGet$enhanceMode() {
        return this.enhanceMode;
    }

    public String realmGet$fileID() {
        return this.fileID;
    }

    public String realmGet$fileSize() {
        return this.fileSize;
    }

    public int realmGet$fileType() {
        return this.fileType;
    }

    public boolean realmGet$hasUploadBaseImage() {
        return this.hasUploadBaseImage;
    }

    public int realmGet$isDelete() {
        return this.isDelete;
    }

    public int realmGet$isDirty() {
        return this.isDirty;
    }

    public int realmGet$isNewAdd() {
        return this.isNewAdd;
    }

    public String realmGet$ocrHandResult() {
        return this.ocrHandResult;
    }

    public String realmGet$ocrResult() {
        return this.ocrResult;
    }

    public String realmGet$originalImagePath() {
        return this.originalImagePath;
    }

    public String realmGet$processImagePath() {
        return this.processImagePath;
    }

    public String realmGet$processSmallImagePath() {
        return this.processSmallImagePath;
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

    public String realmGet$uuid() {
        return this.uuid;
    }

    /**
     * Each realmSet$ stores the argument unchanged, including null for String fields, with no
     * trimming or check.
     */
    public void realmSet$baseImagePath(String string) {
        this.baseImagePath = string;
    }

    public void realmSet$baseSmallImagePath(String string) {
        this.baseSmallImagePath = string;
    }

    public void realmSet$bucket(String string) {
        this.bucket = string;
    }

    public void realmSet$categoryID(String string) {
        this.categoryID = string;
    }

    public void realmSet$categoryName(String string) {
        this.categoryName = string;
    }

    public void realmSet$contentImagePath(String string) {
        this.contentImagePath = string;
    }

    public void realmSet$contentSmallImagePath(String string) {
        this.contentSmallImagePath = string;
    }

    public void realmSet$createTime(String string) {
        this.createTime = string;
    }

    public void realmSet$enhanceMode(int n) {
        this.enhanceMode = n;
    }

    public void realmSet$fileID(String string) {
        this.fileID = string;
    }

    public void realmSet$fileSize(String string) {
        this.fileSize = string;
    }

    public void realmSet$fileType(int n) {
        this.fileType = n;
    }

    /**
     * Stores the boolean as given; there is no int conversion as with the flag fields.
     */
    public void realmSet$hasUploadBaseImage(boolean bl) {
        this.hasUploadBaseImage = bl;
    }

    public void realmSet$isDelete(int n) {
        this.isDelete = n;
    }

    /**
     * Writes whatever int is passed; nothing limits isDirty to 0 or 1.
     */
    public void realmSet$isDirty(int n) {
        this.isDirty = n;
    }

    public void realmSet$isNewAdd(int n) {
        this.isNewAdd = n;
    }

    public void realmSet$ocrHandResult(String string) {
        this.ocrHandResult = string;
    }

    public void realmSet$ocrResult(String string) {
        this.ocrResult = string;
    }

    public void realmSet$originalImagePath(String string) {
        this.originalImagePath = string;
    }

    public void realmSet$processImagePath(String string) {
        this.processImagePath = string;
    }

    public void realmSet$processSmallImagePath(String string) {
        this.processSmallImagePath = string;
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

    /**
     * Plain field write; with no primary key in this schema, Realm does not check this value for
     * duplicates.
     */
    public void realmSet$uuid(String string) {
        this.uuid = string;
    }

    /**
     * Public setters are final and only call the matching realmSet$ method, keeping one write path
     * per field.
     */
    public final void setBaseImagePath(String string) {
        this.realmSet$baseImagePath(string);
    }

    public final void setBaseSmallImagePath(String string) {
        this.realmSet$baseSmallImagePath(string);
    }

    public final void setBucket(String string) {
        this.realmSet$bucket(string);
    }

    public final void setCategoryID(String string) {
        this.realmSet$categoryID(string);
    }

    public final void setCategoryName(String string) {
        this.realmSet$categoryName(string);
    }

    public final void setContentImagePath(String string) {
        this.realmSet$contentImagePath(string);
    }

    public final void setContentSmallImagePath(String string) {
        this.realmSet$contentSmallImagePath(string);
    }

    public final void setCreateTime(String string) {
        this.realmSet$createTime(string);
    }

    /**
     * The setter names drop the prefix: setDelete writes isDelete, setDirty writes isDirty and
     * setNewAdd below writes isNewAdd.
     */
    public final void setDelete(int n) {
        this.realmSet$isDelete(n);
    }

    public final void setDirty(int n) {
        this.realmSet$isDirty(n);
    }

    public final void setEnhanceMode(int n) {
        this.realmSet$enhanceMode(n);
    }

    public final void setFileID(String string) {
        this.realmSet$fileID(string);
    }

    public final void setFileSize(String string) {
        this.realmSet$fileSize(string);
    }

    public final void setFileType(int n) {
        this.realmSet$fileType(n);
    }

    public final void setHasUploadBaseImage(boolean bl) {
        this.realmSet$hasUploadBaseImage(bl);
    }

    public final void setNewAdd(int n) {
        this.realmSet$isNewAdd(n);
    }

    public final void setOcrHandResult(String string) {
        this.realmSet$ocrHandResult(string);
    }

    public final void setOcrResult(String string) {
        this.realmSet$ocrResult(string);
    }

    public final void setOriginalImagePath(String string) {
        this.realmSet$originalImagePath(string);
    }

    public final void setProcessImagePath(String string) {
        this.realmSet$processImagePath(string);
    }

    public final void setProcessSmallImagePath(String string) {
        this.realmSet$processSmallImagePath(string);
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

    public final void setUuid(String string) {
        this.realmSet$uuid(string);
    }
}
