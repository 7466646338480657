package com.meldenix.scanpro.entity.model;

/**
 * A server reply read only for its code (1000 = OK).
 */
public class BaseModel {
    private int code;

    public int getCode() {
        return code;
    }
}
