// Stand-in for the Alibaba OSS Android SDK: answer to an upload, with the stored object's ETag.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult extends OSSResult {

    private String eTag;

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }
}
