// Stand-in for the Alibaba OSS Android SDK: what every answer carries (status, request id).
package com.alibaba.sdk.android.oss.model;

public class OSSResult {

    private int statusCode;
    private String requestId;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
