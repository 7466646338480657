/*
 * Mutable set of request settings (keys, device, channel, session, token, locale, extras) that
 * callers fill through setters and read through getters. Several getters return defaults for unset
 * fields. version, language and timezone have setters only, so this class gives no way to read
 * them back.
 */
package net;

import checker.AccountSwitchChecker;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    private String appKey;
    private String appSecret;
    private String channel;
    /**
     * setExtras stores the caller's map reference directly, so later changes by the caller show
     * through getExtras.
     */
    private Map extras;
    private String deviceId;
    private String language;
    private String sessionId;
    private String timezone;
    private String token;
    private String version;

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String str) {
        this.sessionId = str;
    }

    public void setExtras(Map map) {
        this.extras = map;
    }

    /**
     * These string getters pass through AccountSwitchChecker.nullToEmpty. getToken and getSessionId return
     * the raw field, which may still be null.
     */
    public String getAppKey() {
        return AccountSwitchChecker.nullToEmpty(this.appKey);
    }

    public void setAppKey(String str) {
        this.appKey = str;
    }

    public String getAppSecret() {
        return AccountSwitchChecker.nullToEmpty(this.appSecret);
    }

    public void setAppSecret(String str) {
        this.appSecret = str;
    }

    public String getDeviceId() {
        return AccountSwitchChecker.nullToEmpty(this.deviceId);
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public String getChannel() {
        return AccountSwitchChecker.nullToEmpty(this.channel);
    }

    public void setChannel(String str) {
        this.channel = str;
    }

    public Map getExtras() {
        // While extras is null, each call creates a new HashMap, so changes to the result are lost
        // unless setExtras is called with it.
        return this.extras == null ? new HashMap() : this.extras;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public String getToken() {
        return this.token;
    }

    public void setVersion(String str) {
        this.version = str;
    }

    public void setLanguage(String str) {
        this.language = str;
    }

    public void setTimezone(String str) {
        this.timezone = str;
    }
}
