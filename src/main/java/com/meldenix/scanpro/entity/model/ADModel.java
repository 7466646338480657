/*
 * Serializable response holder with an integer code, a message string and a list of DataBean
 * entries. Each entry carries a name, target, backup target and count URLs, begin and end times,
 * several integer settings, and an ImagesVoBean with separate horizontal and vertical image URL
 * lists. Every nested class also implements Serializable, so the whole tree can be written with
 * Java serialization as long as the list implementations passed to the setters are serializable
 * too.
 */
package com.meldenix.scanpro.entity.model;

import java.io.Serializable;
import java.util.List;

public class ADModel implements Serializable {

    private int code;
    private String message;
    /**
     * Null until setData is called; getData returns this same list, not a copy, so changes made
     * through it alter the model.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested class, so entries can be created and deserialized without an ADModel instance.
     */
    public static class DataBean implements Serializable  {

        private String backupTargetUrl;
        /**
         * Begin and end times are kept as plain longs; this class does not compare them or check
         * that beginTime precedes endTime.
         */
        private long beginTime;
        /**
         * The int fields closeButton, displayType, format, jumpWay, seconds and triggerWay read 0
         * when never set, which callers cannot tell apart from an explicit 0.
         */
        private int closeButton;
        private String countUrl;
        private int displayType;
        private long endTime;
        private int format;
        private ImagesVoBean imagesVo;
        private int jumpWay;
        private String name;
        private String platform;
        private String productId;
        private int seconds;
        /**
         * targetUrl and backupTargetUrl are independent strings; nothing here falls back from one
         * to the other.
         */
        private String targetUrl;
        private int triggerWay;

        public String getBackupTargetUrl() {
            return backupTargetUrl;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public int getCloseButton() {
            return closeButton;
        }

        public String getCountUrl() {
            return countUrl;
        }

        public int getDisplayType() {
            return displayType;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getFormat() {
            return format;
        }

        public ImagesVoBean getImagesVo() {
            return imagesVo;
        }

        public int getJumpWay() {
            return jumpWay;
        }

        public String getName() {
            return name;
        }

        public String getPlatform() {
            return platform;
        }

        public String getProductId() {
            return productId;
        }

        public int getSeconds() {
            return seconds;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public int getTriggerWay() {
            return triggerWay;
        }

        public void setBackupTargetUrl(String backupTargetUrl) {
            this.backupTargetUrl = backupTargetUrl;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public void setCloseButton(int closeButton) {
            this.closeButton = closeButton;
        }

        public void setCountUrl(String countUrl) {
            this.countUrl = countUrl;
        }

        public void setDisplayType(int displayType) {
            this.displayType = displayType;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setFormat(int format) {
            this.format = format;
        }

        public void setImagesVo(ImagesVoBean imagesVo) {
            this.imagesVo = imagesVo;
        }

        public void setJumpWay(int jumpWay) {
            this.jumpWay = jumpWay;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public void setTriggerWay(int triggerWay) {
            this.triggerWay = triggerWay;
        }

        public static class ImagesVoBean implements Serializable  {
            
            
            /**
             * Both lists stay null until set, so callers should check for null before iterating
             * either one.
             */
            private List<HorizontalImagesBean> horizontalImages;
            private List<VerticalImagesBean> verticalImages;

            public List<HorizontalImagesBean> getHorizontalImages() {
                return horizontalImages;
            }

            public List<VerticalImagesBean> getVerticalImages() {
                return verticalImages;
            }

            public void setHorizontalImages(List<HorizontalImagesBean> horizontalImages) {
                this.horizontalImages = horizontalImages;
            }

            public void setVerticalImages(List<VerticalImagesBean> verticalImages) {
                this.verticalImages = verticalImages;
            }

            /**
             * VerticalImagesBean and HorizontalImagesBean have the same single imageUrl field but
             * are distinct types, so a list of one cannot be stored in the field meant for the
             * other.
             */
            public static class VerticalImagesBean implements Serializable {

                private String imageUrl;

                public String getImageUrl() {
                    return imageUrl;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }
            }

            public static class HorizontalImagesBean implements Serializable {
                private String imageUrl;

                public String getImageUrl() {
                    return imageUrl;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }
            }
        }
    }
}
