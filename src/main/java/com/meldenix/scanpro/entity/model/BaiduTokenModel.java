package com.meldenix.scanpro.entity.model;

/**
 * Reply of the OCR service's oauth/2.0/token call.
 */
public class BaiduTokenModel {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
