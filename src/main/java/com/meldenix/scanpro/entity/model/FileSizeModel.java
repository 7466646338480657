package com.meldenix.scanpro.entity.model;

import java.util.List;

/**
 * v3/saomiao/getFileSize: the request is a BodyBean listing OSS keys with the local sizes, the
 * reply carries the sizes the server has stored for those keys.
 */
public class FileSizeModel {
    private int code;
    private BodyBean body;

    public int getCode() {
        return code;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<KeyListBean> keyList;

        public List<KeyListBean> getKeyList() {
            return keyList;
        }

        public void setKeyList(List<KeyListBean> keyList) {
            this.keyList = keyList;
        }

        public static class KeyListBean {
            private String ossKey;
            private String fileSize;

            public String getOssKey() {
                return ossKey;
            }

            public void setOssKey(String ossKey) {
                this.ossKey = ossKey;
            }

            public String getFileSize() {
                return fileSize;
            }

            public void setFileSize(String fileSize) {
                this.fileSize = fileSize;
            }
        }
    }
}
