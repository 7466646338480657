/*
 * Groups three lists of record beans and a server time string into one mutable container, with no
 * logic beyond getters and setters. The three nested static bean types share the same bookkeeping
 * fields: a user id, a client id, a delete flag, and create, update and synchronous times held as
 * strings. The document bean also carries group and tag id and name fields whose names mirror
 * fields of the group and tag beans. Nothing is validated or copied. Each setter stores the
 * reference or value it is given, and fields never set keep Java defaults (null, 0, false).
 */
package com.meldenix.scanpro.entity.model;

import java.util.List;

/**
 * A list field that was never set reads back as null, not as an empty list, so a caller that
 * iterates a getter's result has to check for null first or it will throw.
 */
public class SyncEntity {


    /**
     * 文件夹
     */
    private List<ScanProCategoryBean> appFileGroupList;
    /**
     * 标签
     */
    private List<ScanProTagBean> appFileTagList;
    /**
     * 扫描文件
     */
    private List<ScanProDocBean> appScanFileList;
    /**
     * Kept as a raw string. This class does no parsing or format check on it, so any comparison
     * with the beans' synchronousTime strings is done by the caller.
     */
    private String serverTime;

    public List<ScanProCategoryBean> getAppFileGroupList() {
        return appFileGroupList;
    }

    public List<ScanProTagBean> getAppFileTagList() {
        return appFileTagList;
    }

    public List<ScanProDocBean> getAppScanFileList() {
        return appScanFileList;
    }

    public String getServerTime() {
        return serverTime;
    }

    /**
     * Stores the caller's list reference itself. Later changes the caller makes to that same list
     * show through the getter, and the reverse holds as well.
     */
    public void setAppFileGroupList(List<ScanProCategoryBean> appFileGroupList) {
        this.appFileGroupList = appFileGroupList;
    }

    public void setAppFileTagList(List<ScanProTagBean> appFileTagList) {
        this.appFileTagList = appFileTagList;
    }

    public void setAppScanFileList(List<ScanProDocBean> appScanFileList) {
        this.appScanFileList = appScanFileList;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Tag record holding a tag id and name plus the shared bookkeeping fields. Its delete flag is
     * exposed through the getIsDelete and setIsDelete pair.
     */
    public static class ScanProTagBean {

        private int userId;
        private String tagName;
        private String tagId;
        private String clientId;
        /**
         * Reads false when setIsDelete was never called, so a freshly built bean looks undeleted.
         */
        private boolean isDelete;
        private String createTime;
        private String updateTime;
        private String synchronousTime;

        public String getClientId() {
            return clientId;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * Under JavaBeans naming this getter and setIsDelete form a property called isDelete. The
         * isDelete and setDelete pair in ScanProDocBean instead forms one called delete.
         */
        public boolean getIsDelete() {
            return isDelete;
        }

        public String getSynchronousTime() {
            return synchronousTime;
        }

        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getUserId() {
            return userId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setIsDelete(boolean isDelete) {
            this.isDelete = isDelete;
        }

        public void setSynchronousTime(String synchronousTime) {
            this.synchronousTime = synchronousTime;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * Document record that adds its own group and tag references, angle strings, type and mode
     * codes, a size and a bucket string to the shared bookkeeping fields.
     */
    public static class ScanProDocBean {

        private int userId;
        private String uuid;
        /**
         * The angles are strings rather than numbers. Any numeric use needs the caller to parse
         * them, and either one may be null when unset.
         */
        private String angleX;
        private String angleY;
        private int fileType;
        /**
         * Held as an int, so the largest size it can store is 2147483647, and nothing here checks
         * for negative values.
         */
        private int fileSize;
        private String groupName;
        private String tagName;
        /**
         * These are plain strings, not links to ScanProCategoryBean or ScanProTagBean objects.
         * Nothing here checks that a record with a matching id exists, and groupName and tagName
         * are kept separately, so they can drift from the named record.
         */
        private String groupClientId;
        private String fileId;
        private String clientId;
        private String ossBucket;
        private String tagId;
        private boolean isDelete;
        private String createTime;
        private String updateTime;
        private String synchronousTime;
        /**
         * Like fileType, this is a bare int code with default 0 and no range check in this class.
         */
        private int enhanceMode;

        public String getAngleX() {
            return angleX;
        }

        public String getAngleY() {
            return angleY;
        }

        public String getClientId() {
            return clientId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getEnhanceMode() {
            return enhanceMode;
        }

        public String getFileId() {
            return fileId;
        }

        public int getFileSize() {
            return fileSize;
        }

        public int getFileType() {
            return fileType;
        }

        public String getGroupClientId() {
            return groupClientId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getOssBucket() {
            return ossBucket;
        }

        public String getSynchronousTime() {
            return synchronousTime;
        }

        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getUserId() {
            return userId;
        }

        public String getUuid() {
            return uuid;
        }

        /**
         * This boolean getter puts the is-prefix on the field's own name. Together with setDelete,
         * JavaBeans tools therefore see a property named delete, not isDelete.
         */
        public boolean isDelete() {
            return isDelete;
        }

        public void setAngleX(String angleX) {
            this.angleX = angleX;
        }

        public void setAngleY(String angleY) {
            this.angleY = angleY;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Assigns without this. because the parameter is named delete. The field name isDelete is
         * not shadowed here.
         */
        public void setDelete(boolean delete) {
            isDelete = delete;
        }

        public void setEnhanceMode(int enhanceMode) {
            this.enhanceMode = enhanceMode;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public void setGroupClientId(String groupClientId) {
            this.groupClientId = groupClientId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setOssBucket(String ossBucket) {
            this.ossBucket = ossBucket;
        }

        public void setSynchronousTime(String synchronousTime) {
            this.synchronousTime = synchronousTime;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

    /**
     * Group record holding a group id and name plus the shared bookkeeping fields. Like
     * ScanProTagBean, it exposes its delete flag through getIsDelete and setIsDelete.
     */
    public static class ScanProCategoryBean {
        private int userId;
        private String groupId;
        private String groupName;
        private String clientId;
        private boolean isDelete;
        private String createTime;
        private String updateTime;
        private String synchronousTime;

        public String getClientId() {
            return clientId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public boolean getIsDelete() {
            return isDelete;
        }

        public String getSynchronousTime() {
            return synchronousTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getUserId() {
            return userId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        /**
         * Same assignment pattern as ScanProDocBean.setDelete: the parameter is delete, so the
         * field needs no this. prefix.
         */
        public void setIsDelete(boolean delete) {
            isDelete = delete;
        }

        public void setSynchronousTime(String synchronousTime) {
            this.synchronousTime = synchronousTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
