// Stand-in for the Alibaba OSS Android SDK: metadata of a stored object (type, length, ETag).
package com.alibaba.sdk.android.oss.model;

public class ObjectMetadata {

    private String contentType;
    private long contentLength;
    private String eTag;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }
}
