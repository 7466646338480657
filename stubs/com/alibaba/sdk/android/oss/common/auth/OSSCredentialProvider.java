// Stand-in for the Alibaba OSS Android SDK: source of the credentials a client signs with.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {

    String getAccessKeyId();
}
