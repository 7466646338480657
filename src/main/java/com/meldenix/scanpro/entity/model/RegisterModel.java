package com.meldenix.scanpro.entity.model;

/**
 * The account returned by login and register (the body of the passport replies), kept in prefs as
 * JSON. isActive is false for a third-party login whose account is not bound yet; id then names
 * the third-party account to bind.
 */
public class RegisterModel {
    private String id;
    private String token;
    private String name;
    private String email;
    private String mobile;
    private String photo;
    private boolean isActive;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isActive() {
        return isActive;
    }
}
