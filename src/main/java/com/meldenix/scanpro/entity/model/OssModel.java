/*
 * Plain holder for a key id, key secret, security token, status string and an expiration given
 * twice, as a string and as a long. The two expiration fields are set independently, so nothing
 * here keeps them consistent or checks whether either has passed.
 */
package com.meldenix.scanpro.entity.model;

public class OssModel {

    /**
     * Field names with capital first letters differ from their bean property names, so mapping by
     * field name needs keys spelled AccessKeyId, AccessKeySecret, Expiration and SecurityToken.
     */
    private String AccessKeyId;
    private String AccessKeySecret;
    private String Expiration;
    private long expirationMillisecond;
    private String SecurityToken;
    private String status;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getExpiration() {
        return Expiration;
    }

    public long getExpirationMillisecond() {
        return expirationMillisecond;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public String getStatus() {
        return status;
    }

    public void setAccessKeyId(String AccessKeyId) {
        this.AccessKeyId = AccessKeyId;
    }

    public void setAccessKeySecret(String AccessKeySecret) {
        this.AccessKeySecret = AccessKeySecret;
    }

    public void setExpiration(String Expiration) {
        this.Expiration = Expiration;
    }

    public void setExpirationMillisecond(long expirationMillisecond) {
        this.expirationMillisecond = expirationMillisecond;
    }

    public void setSecurityToken(String SecurityToken) {
        this.SecurityToken = SecurityToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
