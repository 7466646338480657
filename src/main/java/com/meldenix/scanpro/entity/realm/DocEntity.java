/*
 * Defines the Realm-stored record of one scanned document, keyed by fileID and linked to a user, a
 * category and a tag by ID, with the category and tag names copied alongside. It keeps several
 * image paths (original, base, content and processed, most with a small version), the OCR
 * language, the OCR result and the user-edited OCR text, a float list of points used for
 * recognition, and int flags for edit, delete, new, temporary, rename and OCR state. Every public
 * accessor is final and goes through a realmGet$ or realmSet$ method, so a Realm proxy can serve
 * reads and writes while a plain instance uses the fields. Nothing here validates values or keeps
 * the paths in step with one another.
 */
package com.meldenix.scanpro.entity.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_meldenix_scanpro_entity_realm_DocEntityRealmProxyInterface;
import io.realm.RealmList;

public class DocEntity extends RealmObject implements com_meldenix_scanpro_entity_realm_DocEntityRealmProxyInterface {

    /**
     * fileID is the Realm primary key, so it must be unique among stored documents. uuid below is
     * a separate field, and nothing in this class keeps it unique.
     */
    @PrimaryKey
    private String fileID;

    /**
     * userID ties the document to a user as a plain String. categoryName and tagName are stored
     * copies next to categoryID and tagId, so renaming a category or tag leaves these strings
     * unchanged unless a caller writes them too.
     */
    private String userID;
    /**
     * 分类ID
     */
    private String categoryID;
    /**
     * 分类名
     */
    private String categoryName;

    /**
     * 标签ID
     */
    private String tagId;

    /**
     * 标签名
     */
    private String tagName;

    /**
     * 文件路径
     */
    private String originalImagePath;
    /**
     * 上次修改时间
     */
    private String updateTime;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 文件大小
     */
    private String fileSize;
    /**
     * 使用哪个滤镜模式
     */
    private int enhanceMode;
    /**
     * 是否修改，0未修改，1修改
     */
    private int isDirty;
    /**
     * 是否删除，1为删除，其他值为未删除
     */
    private int isDelete;
    /**
     * 是否是新添加文档，0不是，1是
     */
    private int isNewAdd;
    /**
     * 是否是临时文件，0不是，1是
     */
    private int isTemp;
    /**
     * 是否改过名，0默认没改过，1改过名
     */
    private int isNameTemp;

    /**
     * An int code that is 0 until set. No mapping from number to language appears in this class.
     */
    private int ocrLanguage; // ocr语言
    private String bucket; //s3文件上传路径

    /**
     * 图片旋转、裁剪、去阴影后保存路径
     */
    private String processImagePath;

    /**
     * 压缩（搜索需要）、处理后图片保存路径
     */
    private String processSmallImagePath;

    /**
     * 0，1,2,3,4,5
     */
    private int fileType;

    /**
     * 拍照时间
     */
    private String takePhotoTime;

    /**
     * 图片路径
     */
    private String contentImagePath;

    /**
     * 缩小的略缩图
     */
    private String contentSmallImagePath;

    /**
     * baseImagePath has no description. Its small version is baseSmallImagePath below, and the two
     * are set independently, so changing one leaves the other pointing where it did.
     */
    private String baseImagePath;

    /**
     * 原图略缩图
     */
    private String baseSmallImagePath;

    /**
     * 是否OCR识别过 0未识别 1已识别
     */
    private int isOCR;

    /**
     * OCR结果
     */
    private String ocrResult;

    /**
     * 用户自己编辑的OCR文本
     */
    private String ocrHandResult;

    /**
     * 记录四个点，识别用
     */
    private RealmList rect;

    /**
     * UUID
     */
    private String uuid;

    /**
     * realm$injectObjectContext() is called only when the runtime object is a RealmObjectProxy; a DocEntity made with new skips it. Int
     * fields start at 0, which for the flags means unmodified, not deleted, not new, not
     * temporary, not renamed and not yet recognized.
     */
    public DocEntity() {
        // Realm proxy initialisation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final String getFileID() {
        return realmGet$fileID();
    }

    public final void setFileID(String fileID) {
        realmSet$fileID(fileID);
    }

    public final String getUserID() {
        return realmGet$userID();
    }

    public final void setUserID(String userID) {
        realmSet$userID(userID);
    }

    public final String getCategoryID() {
        return realmGet$categoryID();
    }

    public final void setCategoryID(String categoryID) {
        realmSet$categoryID(categoryID);
    }

    public final String getCategoryName() {
        return realmGet$categoryName();
    }

    public final void setCategoryName(String categoryName) {
        realmSet$categoryName(categoryName);
    }

    public final String getTagId() {
        return realmGet$tagId();
    }

    public final void setTagId(String tagId) {
        realmSet$tagId(tagId);
    }

    public final String getTagName() {
        return realmGet$tagName();
    }

    public final void setTagName(String tagName) {
        realmSet$tagName(tagName);
    }

    public final String getOriginalImagePath() {
        return realmGet$originalImagePath();
    }

    public final void setOriginalImagePath(String originalImagePath) {
        realmSet$originalImagePath(originalImagePath);
    }

    /**
     * Both times are Strings, so ordering by them compares text. That matches time order only if
     * every value uses the same fixed-width format.
     */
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
     * The file size is kept as a String, so sorting or summing sizes needs the caller to parse it
     * first.
     */
    public final String getFileSize() {
        return realmGet$fileSize();
    }

    public final void setFileSize(String fileSize) {
        realmSet$fileSize(fileSize);
    }

    /**
     * Returns the int that selects the filter mode. It is 0 until set, and no range check happens
     * here.
     */
    public final int getEnhanceMode() {
        return realmGet$enhanceMode();
    }

    public final void setEnhanceMode(int enhanceMode) {
        realmSet$enhanceMode(enhanceMode);
    }

    /**
     * Like the other is-prefixed getters in this class, this returns an int flag, not a boolean: 0
     * means unchanged and 1 means changed.
     */
    public final int isDirty() {
        return realmGet$isDirty();
    }

    public final void setDirty(int dirty) {
        realmSet$isDirty(dirty);
    }

    /**
     * Per the field note, only 1 means deleted, so test with == 1. A value such as 2 counts as not
     * deleted.
     */
    public final int isDelete() {
        return realmGet$isDelete();
    }

    public final void setDelete(int delete) {
        realmSet$isDelete(delete);
    }

    public final int isNewAdd() {
        return realmGet$isNewAdd();
    }

    public final void setNewAdd(int newAdd) {
        realmSet$isNewAdd(newAdd);
    }

    public final int isTemp() {
        return realmGet$isTemp();
    }

    public final void setTemp(int temp) {
        realmSet$isTemp(temp);
    }

    public final int isNameTemp() {
        return realmGet$isNameTemp();
    }

    /**
     * 1 marks that the document was renamed. Setting categoryName or any other field does not
     * change this flag.
     */
    public final void setNameTemp(int nameTemp) {
        realmSet$isNameTemp(nameTemp);
    }

    public final int getOcrLanguage() {
        return realmGet$ocrLanguage();
    }

    public final void setOcrLanguage(int ocrLanguage) {
        realmSet$ocrLanguage(ocrLanguage);
    }

    /**
     * bucket holds the upload path, stored beside the image paths. Nothing here ties it to
     * originalImagePath or to the other paths.
     */
    public final String getBucket() {
        return realmGet$bucket();
    }

    public final void setBucket(String bucket) {
        realmSet$bucket(bucket);
    }

    public final String getProcessImagePath() {
        return realmGet$processImagePath();
    }

    /**
     * Setting the processed image path leaves processSmallImagePath unchanged. Per the notes, the
     * small one is the compressed copy used for search, and the two fields are written separately.
     */
    public final void setProcessImagePath(String processImagePath) {
        realmSet$processImagePath(processImagePath);
    }

    public final String getProcessSmallImagePath() {
        return realmGet$processSmallImagePath();
    }

    public final void setProcessSmallImagePath(String processSmallImagePath) {
        realmSet$processSmallImagePath(processSmallImagePath);
    }

    /**
     * fileType is an int whose field note lists the values 0 through 5. setFileType accepts any
     * int without checking it.
     */
    public final int getFileType() {
        return realmGet$fileType();
    }

    public final void setFileType(int fileType) {
        realmSet$fileType(fileType);
    }

    /**
     * The photo time is separate from createTime and updateTime. None of the setters here fills it
     * in from the others.
     */
    public final String getTakePhotoTime() {
        return realmGet$takePhotoTime();
    }

    public final void setTakePhotoTime(String takePhotoTime) {
        realmSet$takePhotoTime(takePhotoTime);
    }

    public final String getContentImagePath() {
        return realmGet$contentImagePath();
    }

    public final void setContentImagePath(String contentImagePath) {
        realmSet$contentImagePath(contentImagePath);
    }

    public final String getContentSmallImagePath() {
        return realmGet$contentSmallImagePath();
    }

    public final void setContentSmallImagePath(String contentSmallImagePath) {
        realmSet$contentSmallImagePath(contentSmallImagePath);
    }

    public final String getBaseImagePath() {
        return realmGet$baseImagePath();
    }

    public final void setBaseImagePath(String baseImagePath) {
        realmSet$baseImagePath(baseImagePath);
    }

    public final String getBaseSmallImagePath() {
        return realmGet$baseSmallImagePath();
    }

    public final void setBaseSmallImagePath(String baseSmallImagePath) {
        realmSet$baseSmallImagePath(baseSmallImagePath);
    }

    /**
     * 0 means not yet recognized and 1 means recognized. Setting this flag neither clears nor
     * fills ocrResult, which is a separate field.
     */
    public final int isOCR() {
        return realmGet$isOCR();
    }

    public final void setOCR(int OCR) {
        realmSet$isOCR(OCR);
    }

    public final String getOcrResult() {
        return realmGet$ocrResult();
    }

    public final void setOcrResult(String ocrResult) {
        realmSet$ocrResult(ocrResult);
    }

    /**
     * The user-edited OCR text is kept apart from ocrResult, so writing a new recognition result
     * leaves the user's edits in place.
     */
    public final String getOcrHandResult() {
        return realmGet$ocrHandResult();
    }

    public final void setOcrHandResult(String ocrHandResult) {
        realmSet$ocrHandResult(ocrHandResult);
    }

    /**
     * Returns the raw rect list typed as RealmList<Float>. The field declares no element type, so
     * reading an element that is not a Float through this type raises ClassCastException. On a
     * plain instance where setRect was never called, the result is null.
     */
    public final RealmList<Float> getRect() {
        return realmGet$rect();
    }

    /**
     * On a plain instance this stores the given list reference itself, so later changes to that
     * list are seen through getRect.
     */
    public final void setRect(RealmList<Float> rect) {
        realmSet$rect(rect);
    }

    public final String getUuid() {
        return realmGet$uuid();
    }

    public final void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    /**
     * On a plain instance each realmGet$ method returns the field as stored, so int fields read 0
     * and object fields read null until they are set.
     */
    @Override
    public String realmGet$fileID() {
        return this.fileID;
    }

    @Override
    public String realmGet$userID() {
        return this.userID;
    }

    @Override
    public String realmGet$categoryID() {
        return this.categoryID;
    }

    @Override
    public String realmGet$categoryName() {
        return this.categoryName;
    }

    @Override
    public String realmGet$tagId() {
        return this.tagId;
    }

    @Override
    public String realmGet$tagName() {
        return this.tagName;
    }

    @Override
    public String realmGet$originalImagePath() {
        return this.originalImagePath;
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
    public String realmGet$fileSize() {
        return this.fileSize;
    }

    @Override
    public int realmGet$enhanceMode() {
        return this.enhanceMode;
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
    public int realmGet$isNewAdd() {
        return this.isNewAdd;
    }

    @Override
    public int realmGet$isTemp() {
        return this.isTemp;
    }

    @Override
    public int realmGet$isNameTemp() {
        return this.isNameTemp;
    }

    @Override
    public int realmGet$ocrLanguage() {
        return this.ocrLanguage;
    }

    @Override
    public String realmGet$bucket() {
        return this.bucket;
    }

    @Override
    public String realmGet$processImagePath() {
        return this.processImagePath;
    }

    @Override
    public String realmGet$processSmallImagePath() {
        return this.processSmallImagePath;
    }

    @Override
    public int realmGet$fileType() {
        return this.fileType;
    }

    @Override
    public String realmGet$takePhotoTime() {
        return this.takePhotoTime;
    }

    @Override
    public String realmGet$contentImagePath() {
        return this.contentImagePath;
    }

    @Override
    public String realmGet$contentSmallImagePath() {
        return this.contentSmallImagePath;
    }

    @Override
    public String realmGet$baseImagePath() {
        return this.baseImagePath;
    }

    @Override
    public String realmGet$baseSmallImagePath() {
        return this.baseSmallImagePath;
    }

    @Override
    public int realmGet$isOCR() {
        return this.isOCR;
    }

    @Override
    public String realmGet$ocrResult() {
        return this.ocrResult;
    }

    @Override
    public String realmGet$ocrHandResult() {
        return this.ocrHandResult;
    }

    /**
     * Declared with a raw RealmList, matching the field; getRect adds the Float element type.
     */
    @Override
    public RealmList realmGet$rect() {
        return this.rect;
    }

    @Override
    public String realmGet$uuid() {
        return this.uuid;
    }

    /**
     * The realmSet$ methods write the fields with no checks, and null Strings are accepted and
     * kept.
     */
    @Override
    public void realmSet$fileID(String fileID) {
        this.fileID = fileID;
    }

    @Override
    public void realmSet$userID(String userID) {
        this.userID = userID;
    }

    @Override
    public void realmSet$categoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    @Override
    public void realmSet$categoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public void realmSet$tagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public void realmSet$tagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void realmSet$originalImagePath(String originalImagePath) {
        this.originalImagePath = originalImagePath;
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
    public void realmSet$fileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public void realmSet$enhanceMode(int enhanceMode) {
        this.enhanceMode = enhanceMode;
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
    public void realmSet$isNewAdd(int isNewAdd) {
        this.isNewAdd = isNewAdd;
    }

    @Override
    public void realmSet$isTemp(int isTemp) {
        this.isTemp = isTemp;
    }

    @Override
    public void realmSet$isNameTemp(int isNameTemp) {
        this.isNameTemp = isNameTemp;
    }

    @Override
    public void realmSet$ocrLanguage(int ocrLanguage) {
        this.ocrLanguage = ocrLanguage;
    }

    @Override
    public void realmSet$bucket(String bucket) {
        this.bucket = bucket;
    }

    @Override
    public void realmSet$processImagePath(String processImagePath) {
        this.processImagePath = processImagePath;
    }

    @Override
    public void realmSet$processSmallImagePath(String processSmallImagePath) {
        this.processSmallImagePath = processSmallImagePath;
    }

    @Override
    public void realmSet$fileType(int fileType) {
        this.fileType = fileType;
    }

    @Override
    public void realmSet$takePhotoTime(String takePhotoTime) {
        this.takePhotoTime = takePhotoTime;
    }

    @Override
    public void realmSet$contentImagePath(String contentImagePath) {
        this.contentImagePath = contentImagePath;
    }

    @Override
    public void realmSet$contentSmallImagePath(String contentSmallImagePath) {
        this.contentSmallImagePath = contentSmallImagePath;
    }

    @Override
    public void realmSet$baseImagePath(String baseImagePath) {
        this.baseImagePath = baseImagePath;
    }

    @Override
    public void realmSet$baseSmallImagePath(String baseSmallImagePath) {
        this.baseSmallImagePath = baseSmallImagePath;
    }

    @Override
    public void realmSet$isOCR(int isOCR) {
        this.isOCR = isOCR;
    }

    @Override
    public void realmSet$ocrResult(String ocrResult) {
        this.ocrResult = ocrResult;
    }

    @Override
    public void realmSet$ocrHandResult(String ocrHandResult) {
        this.ocrHandResult = ocrHandResult;
    }

    /**
     * Keeps the reference passed in, including null, in which case getRect returns null
     * afterwards.
     */
    @Override
    public void realmSet$rect(RealmList rect) {
        this.rect = rect;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }
}
