/*
 * Keeps the app's account, quota, PDF and hint settings in one preferences file, on top of the
 * cached key-value layer of SharedPrefsBase. Each setting is a fixed key with a typed setter that
 * goes through put, putBoolean, putInt or putLong, and a getter that reads getValue and falls back
 * to a default when nothing is stored. The signed-in user's profile is kept as one Gson JSON
 * record. isLoggedIn, the profile getters and the profile setters parse that record again on each
 * call, and the profile setters rewrite it whole. Many methods are aliases that forward to another
 * accessor of the same key.
 */
package app.prefs;

import android.content.Context;

import java.io.File;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.model.RegisterModel;
import com.google.gson.Gson;

import app.helper.PasswordEncoder;
import checker.AccountSwitchChecker;
import checker.AccountSwitchChecker;

/**
 * Uses the two-argument base constructor, so auto-commit is on and every setter here is handed to
 * disk through apply right away.
 */
public class ScanProPrefs extends SharedPrefsBase {
    /**
     * File name passed to getSharedPreferences; the instance built by getInstance reads and writes
     * this one file.
     */
    private static final String PREFS_NAME = "b";
    /**
     * Created on the first getInstance call and reused afterwards; the base class keeps only the
     * application context.
     */
    private static ScanProPrefs instance;

    /**
     * Each instance has its own in-memory cache, so a second instance over the same file does not
     * see values the other has only cached.
     */
    public ScanProPrefs(Context context, String str) {
        super(context, str);
    }

    /**
     * Lazily builds the shared instance; the context passed on later calls is ignored once it
     * exists.
     */
    public static ScanProPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new ScanProPrefs(context, PREFS_NAME);
        }
        return instance;
    }

    /**
     * Resets the local session: the profile JSON, third-party login fields, credentials, quotas
     * and the VIP flag return to their logged-out values. Device, PDF and guide settings are left
     * as they are.
     */
    public void clearUserData() {
        if (isLoggedIn()) {
            // Must run before the profile is cleared, because getName reads the profile and gives
            // an empty name once it is gone; getUserName later falls back to this saved name.
            put("scan_pro_last_user_name", getName());
        }
        // Blanking the JSON makes getUserInfo return null, so isLoggedIn is false for every later
        // call, here and elsewhere.
        put("scan_pro_user_info_pref", "");
        setThirdParty(false);
        setThirdToken("");
        setThirdOpenId("");
        setThirdPlatName("");
        setServicePlatName("");
        setLoginPassword("");
        setLoginUserName("");
        setPhoto("");
        setPhotoOssKey("");
        setUKey("");
        // The sync flags go back to true, the same value isSyncWifi and isAutoSync report when
        // nothing is stored.
        setSyncWifi(true);
        setAutoSync(true);
        setUsages(0L);
        setUsagesLimit(0L);
        setSyncTime(0L);
        setRemainCard(0);
        setRemainCloud(0);
        setRemainHandwriting(0);
        setRemainCor(0);
        setRemainVip(0);
        setRemainPdf(0);
        setVip(false);
    }

    /**
     * Runs the logout reset; the sync time ends at 0 either way.
     */
    public void resetAll() {
        clearUserData();
        setSyncTime(0L);
    }

    /**
     * Defaults to "1" when nothing is stored.
     */
    public String getAdPlayRecord() {
        Object value = getValue("scan_pro_ad_play_record");
        return AccountSwitchChecker.isEmpty(value) ? "1" : (String) value;
    }

    public void setAdPlayRecord(String str) {
        put("scan_pro_ad_play_record", str);
    }

    /**
     * Defaults to false when unset. The Boolean cast holds only while this key is written through
     * putBoolean; a value of another type stored under it would throw ClassCastException.
     */
    public boolean getAdjustSimpleGuideFirst() {
        Object value = getValue("scan_pro_adjust_simple_guide_first");
        return AccountSwitchChecker.isEmpty(value) ? false : ((Boolean) value).booleanValue();
    }

    public void setAdjustSimpleGuideFirst(boolean z) {
        putBoolean("scan_pro_adjust_simple_guide_first", z);
    }

    public boolean isLanviZoGuideFirst() {
        Object value = getValue("scan_pro_adjust_edge_guide_first");
        return AccountSwitchChecker.isEmpty(value) ? false : ((Boolean) value).booleanValue();
    }

    public void setLanviZoGuideFirst(boolean z) {
        putBoolean("scan_pro_adjust_edge_guide_first", z);
    }

    /**
     * Unset means true, so auto sync is on for a fresh file and again after clearUserData.
     */
    public boolean isAutoSync() {
        Object value = getValue("scan_pro_is_auto_sync");
        return AccountSwitchChecker.isNotEmpty(value) ? ((Boolean) value).booleanValue() : true;
    }

    public void setAutoSync(boolean z) {
        putBoolean("scan_pro_is_auto_sync", z);
    }

    /**
     * Reports true until a value is stored. The getters that follow, through isHandWritingGuide,
     * use the same true default.
     */
    public boolean isBookModeGuide() {
        Object value = getValue("scan_pro_is_book_mode_guide");
        return AccountSwitchChecker.isNotEmpty(value) ? ((Boolean) value).booleanValue() : true;
    }

    public void setBookModeGuide(boolean z) {
        putBoolean("scan_pro_is_book_mode_guide", z);
    }

    public boolean isEdgeModeGuide() {
        Object value = getValue("scan_pro_is_edge_mode_guide");
        return AccountSwitchChecker.isNotEmpty(value) ? ((Boolean) value).booleanValue() : true;
    }

    public void setEdgeModeGuide(boolean z) {
        putBoolean("scan_pro_is_edge_mode_guide", z);
    }

    public boolean isFirstCategoryGuide() {
        Object value = getValue("scan_pro_is_first_category_guide");
        return AccountSwitchChecker.isNotEmpty(value) ? ((Boolean) value).booleanValue() : true;
    }

    public void setFirstCategoryGuide(boolean z) {
        putBoolean("scan_pro_is_first_category_guide", z);
    }

    public boolean isFirstCloudOcrGuide() {
        Object value = getValue("scan_pro_is_first_cloud_ocr_guide");
        return AccountSwitchChecker.isNotEmpty(value) ? ((Boolean) value).booleanValue() : true;
    }

    public void setFirstCloudOcrGuide(boolean z) {
        putBoolean("scan_pro_is_first_cloud_ocr_guide", z);
    }

    public boolean isFirstFastModeTip() {
        Object value = getValue("scan_pro_is_first_fast_mode_tip");
        return AccountSwitchChecker.isNotEmpty(value) ? ((Boolean) value).booleanValue() : true;
    }

    public void setFirstFastModeTip(boolean z) {
        putBoolean("scan_pro_is_first_fast_mode_tip", z);
    }

    public boolean isFirstPrivacyPolicy() {
        Object value = getValue("scan_pro_is_first_privacy_policy");
        return AccountSwitchChecker.isNotEmpty(value) ? ((Boolean) value).booleanValue() : true;
    }

    public void setFirstPrivacyPolicy(boolean z) {
        putBoolean("scan_pro_is_first_privacy_policy", z);
    }

    public boolean isHandWritingGuide() {
        Object value = getValue("scan_pro_is_hand_writing_guide");
        return AccountSwitchChecker.isNotEmpty(value) ? ((Boolean) value).booleanValue() : true;
    }

    public void setHandWritingGuide(boolean z) {
        putBoolean("scan_pro_is_hand_writing_guide", z);
    }

    /**
     * Unlike the guide getters above, this one defaults to false.
     */
    public boolean isIndexGuideFirst() {
        Object value = getValue("scan_pro_index_guide_first");
        return AccountSwitchChecker.isEmpty(value) ? false : ((Boolean) value).booleanValue();
    }

    public void setIndexGuideFirst(boolean z) {
        putBoolean("scan_pro_index_guide_first", z);
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public boolean isInvited() {
        Object value = getValue("scan_pro_is_invited");
        return AccountSwitchChecker.isNotEmpty(value) ? ((Boolean) value).booleanValue() : true;
    }

    public void setInvited(boolean z) {
        putBoolean("scan_pro_is_invited", z);
    }

    public boolean isGoAdvancedFirst() {
        Object value = getValue("scan_pro_go_advanced_first");
        return AccountSwitchChecker.isEmpty(value) ? false : ((Boolean) value).booleanValue();
    }

    public void setGoAdvancedFirst(boolean z) {
        putBoolean("scan_pro_go_advanced_first", z);
    }

    public boolean isGoInviteFirst() {
        Object value = getValue("scan_pro_go_invite_first");
        return AccountSwitchChecker.isEmpty(value) ? false : ((Boolean) value).booleanValue();
    }

    public void setGoInviteFirst(boolean z) {
        putBoolean("scan_pro_go_invite_first", z);
    }

    /**
     * Unlike most neighbouring flags, this one defaults to false.
     */
    public boolean isPushOriginalPhoto() {
        Object value = getValue("scan_pro_is_push_original_photo");
        return AccountSwitchChecker.isNotEmpty(value) ? ((Boolean) value).booleanValue() : false;
    }

    public void setPushOriginalPhoto(boolean z) {
        putBoolean("scan_pro_is_push_original_photo", z);
    }

    public boolean isSyncWifi() {
        Object value = getValue("scan_pro_sync_wifi");
        return AccountSwitchChecker.isNotEmpty(value) ? ((Boolean) value).booleanValue() : true;
    }

    public void setSyncWifi(boolean z) {
        putBoolean("scan_pro_sync_wifi", z);
    }

    public boolean isThirdParty() {
        Object value = getValue("scan_pro_is_third_party");
        return AccountSwitchChecker.isEmpty(value) ? false : ((Boolean) value).booleanValue();
    }

    public void setThirdParty(boolean z) {
        putBoolean("scan_pro_is_third_party", z);
    }

    /**
     * Read from its own key. isLoggedIn does not consult it and decides from the stored profile
     * instead.
     */
    public boolean isUserLogin() {
        Object value = getValue("scan_pro_is_user_login");
        return AccountSwitchChecker.isEmpty(value) ? false : ((Boolean) value).booleanValue();
    }

    public void setUserLogin(boolean z) {
        putBoolean("scan_pro_is_user_login", z);
    }

    /**
     * Defaults to false, which is also what clearUserData writes.
     */
    public boolean isVip() {
        Object value = getValue("scan_pro_is_vip");
        return AccountSwitchChecker.isEmpty(value) ? false : ((Boolean) value).booleanValue();
    }

    public void setVip(boolean z) {
        putBoolean("scan_pro_is_vip", z);
    }

    public void setChannel(String str) {
        put("scan_pro_channel", str);
    }

    /**
     * The key has a different prefix from the rest of the class, so anything reading the file
     * directly must use that exact key.
     */
    public void setCloudRefreshToken(String str) {
        put("czur_cloud_third_refresh_token", str);
    }

    public void setEndpoint(String str) {
        put("scan_pro_endpoint", str);
    }

    public void setImei(String str) {
        put("scan_pro_imei", str);
    }

    public void setLastUserId(String str) {
        put("scan_pro_last_user_id", str);
    }

    /** Keeps the password only as the hash that login sends (PasswordEncoder), never as typed. */
    public void setLoginPassword(String str) {
        put("scan_pro_login_password", PasswordEncoder.encode(str));
    }

    public void setLoginUserName(String str) {
        put("scan_pro_login_user_name", str);
    }

    public void setRemainCard(int i) {
        putInt("scan_pro_remain_card", i);
    }

    public void setRemainCloud(int i) {
        putInt("scan_pro_remain_cloud", i);
    }

    public void setRemainCor(int i) {
        putInt("scan_pro_remain_cor", i);
    }

    public void setRemainHandwriting(int i) {
        putInt("scan_pro_remain_handwriting", i);
    }

    public void setRemainPdf(int i) {
        // The key ends in capital PDF. getRemainPdf must read the same spelling, because
        // preference keys are case-sensitive.
        putInt("scan_pro_remain_PDF", i);
    }

    public void setRemainVip(int i) {
        putInt("scan_pro_remain_vip", i);
    }

    public void setSvipEnd(String str) {
        put("scan_pro_svip_end", str);
    }

    public void setVipEnd(String str) {
        put("scan_pro_vip_end", str);
    }

    /**
     * Written as a Long so that getSyncTime's cast to Long succeeds; writing this key through
     * putInt would break that cast.
     */
    public void setSyncTime(long j) {
        putLong("scan_pro_sync_time", j);
    }

    public void setUdid(String str) {
        put("scan_pro_udid", str);
    }

    public void setUKey(String str) {
        put("scan_pro_u_key", str);
    }

    public void setUserType(String str) {
        put("scan_pro_user_type", str);
    }

    public void setUsages(long j) {
        putLong("scan_pro_usages", j);
    }

    public void setUsagesLimit(long j) {
        putLong("scan_pro_usages_limit", j);
    }

    /**
     * Serializes the whole model into one JSON string. When the check on the model fails, nothing
     * is written and the previous record stays.
     */
    public void setUserInfo(RegisterModel registerModel) {
        if (AccountSwitchChecker.isNotEmpty(registerModel)) {
            put("scan_pro_user_info_pref", new Gson().toJson(registerModel));
        }
    }

    public long getSyncTime() {
        Object value = getValue("scan_pro_sync_time");
        // Unset returns 0, the same value clearUserData writes.
        return AccountSwitchChecker.isEmpty(value) ? 0L : ((Long) value).longValue();
    }

    public String getUdid() {
        Object value = getValue("scan_pro_udid");
        // String getters in this class return an empty string rather than null when nothing is
        // stored.
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public String getUKey() {
        Object value = getValue("scan_pro_u_key");
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public long getUsages() {
        Object value = getValue("scan_pro_usages");
        // Negative stored counts are clamped: a stored -5 reads back as 0, while a stored 12 reads
        // back as 12.
        return (AccountSwitchChecker.isEmpty(value) || ((Long) value).longValue() < 0) ? 0L : ((Long) value).longValue();
    }

    public long getUsagesLimit() {
        Object value = getValue("scan_pro_usages_limit");
        return AccountSwitchChecker.isEmpty(value) ? 0L : ((Long) value).longValue();
    }

    public int getRemainCard() {
        Object value = getValue("scan_pro_remain_card");
        return AccountSwitchChecker.isEmpty(value) ? 0 : ((Integer) value).intValue();
    }

    public int getRemainCloud() {
        Object value = getValue("scan_pro_remain_cloud");
        return AccountSwitchChecker.isEmpty(value) ? 0 : ((Integer) value).intValue();
    }

    public int getRemainHandwriting() {
        Object value = getValue("scan_pro_remain_handwriting");
        return AccountSwitchChecker.isEmpty(value) ? 0 : ((Integer) value).intValue();
    }

    public int getRemainCor() {
        Object value = getValue("scan_pro_remain_cor");
        return AccountSwitchChecker.isEmpty(value) ? 0 : ((Integer) value).intValue();
    }

    public int getRemainPdf() {
        Object value = getValue("scan_pro_remain_PDF");
        return AccountSwitchChecker.isEmpty(value) ? 0 : ((Integer) value).intValue();
    }

    /**
     * Quality defaults to 1 when unset, while size and orientation default to 0.
     */
    public int getPdfQuality() {
        Object value = getValue("scan_pro_pdf_quality");
        return AccountSwitchChecker.isEmpty(value) ? 1 : ((Integer) value).intValue();
    }

    public int getPdfSize() {
        Object value = getValue("scan_pro_pdf_size");
        return AccountSwitchChecker.isEmpty(value) ? 0 : ((Integer) value).intValue();
    }

    public int getPdfHorizontal() {
        Object value = getValue("scan_pro_pdf_is_horizontal");
        return AccountSwitchChecker.isEmpty(value) ? 0 : ((Integer) value).intValue();
    }

    public String getVipEnd() {
        Object value = getValue("scan_pro_vip_end");
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public String getUserType() {
        Object value = getValue("scan_pro_user_type");
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public String getSvipEnd() {
        Object value = getValue("scan_pro_svip_end");
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public String getSdPath() {
        Object value = getValue("scan_pro_sd_path");
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public void setPdfHorizontal(int i) {
        putInt("scan_pro_pdf_is_horizontal", i);
    }

    public void setPdfQuality(int i) {
        putInt("scan_pro_pdf_quality", i);
    }

    public void setPdfSize(int i) {
        putInt("scan_pro_pdf_size", i);
    }

    public void setSdPath(String str) {
        put("scan_pro_sd_path", str);
    }

    public String getChannel() {
        Object value = getValue("scan_pro_channel");
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public String getCloudRefreshToken() {
        Object value = getValue("czur_cloud_third_refresh_token");
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public String getEndpoint() {
        Object value = getValue("scan_pro_endpoint");
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public String getLastUserId() {
        Object value = getValue("scan_pro_last_user_id");
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public String getLoginPassword() {
        Object value = getValue("scan_pro_login_password");
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public String getLoginUserName() {
        Object value = getValue("scan_pro_login_user_name");
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public String getImei() {
        Object value = getValue("scan_pro_imei");
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public String getGoInviteCode() {
        Object value = getValue("scan_pro_go_invite_code");
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public void setGoInviteCode(String str) {
        put("scan_pro_go_invite_code", str);
    }

    public String getToken() {
        // The profile is parsed twice, once inside isLoggedIn and again here. When logged out, an
        // empty string is returned without reading the model.
        return isLoggedIn() ? getUserInfo().getToken() : "";
    }

    /**
     * Read-modify-write of the profile: the JSON is decoded, one field is changed and the whole
     * model is encoded again. While logged out the call is silently dropped. setEmail, setMobile,
     * setName and setPhoto follow the same pattern.
     */
    public void setToken(String str) {
        if (isLoggedIn()) {
            RegisterModel userInfo = getUserInfo();
            userInfo.setToken(str);
            setUserInfo(userInfo);
        }
    }

    public void setEmail(String str) {
        if (isLoggedIn()) {
            RegisterModel userInfo = getUserInfo();
            userInfo.setEmail(str);
            setUserInfo(userInfo);
        }
    }

    public void setMobile(String str) {
        if (isLoggedIn()) {
            RegisterModel userInfo = getUserInfo();
            userInfo.setMobile(str);
            setUserInfo(userInfo);
        }
    }

    public void setName(String str) {
        if (isLoggedIn()) {
            RegisterModel userInfo = getUserInfo();
            userInfo.setName(str);
            setUserInfo(userInfo);
        }
    }

    public String getPhoto() {
        return isLoggedIn() ? getUserInfo().getPhoto() : "";
    }

    public void setPhoto(String str) {
        if (isLoggedIn()) {
            RegisterModel userInfo = getUserInfo();
            userInfo.setPhoto(str);
            setUserInfo(userInfo);
        }
    }

    public String getServicePlatName() {
        Object value = getValue("scan_pro_service_plat_name");
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public void setServicePlatName(String str) {
        put("scan_pro_service_plat_name", str);
    }

    public String getThirdOpenId() {
        Object value = getValue("scan_pro_third_openId");
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public void setThirdOpenId(String str) {
        put("scan_pro_third_openId", str);
    }

    public String getThirdPlatName() {
        Object value = getValue("scan_pro_third_plat_name");
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public void setThirdPlatName(String str) {
        put("scan_pro_third_plat_name", str);
    }

    /**
     * The session token callers send as T-ID: the login token (the third-party token is only stored).
     */
    public String getToken2() {
        return getToken();
    }

    public void setThirdToken(String str) {
        put("scan_pro_third_token", str);
    }

    /**
     * Returns null for the empty string that clearUserData leaves. Otherwise Gson builds a fresh
     * model on every call, so changes to the returned object are lost unless they are passed back
     * to setUserInfo.
     */
    public RegisterModel getUserInfo() {
        Object value = getValue("scan_pro_user_info_pref");
        if (AccountSwitchChecker.isEmpty((String) value)) {
            return null;
        }
        return (RegisterModel) new Gson().fromJson((String) value, RegisterModel.class);
    }

    public void setPhotoOssKey(String str) {
        put("scan_pro_photo_oss_key", str);
    }

    /**
     * Logged in means a profile record exists whose id is non-blank and not "NoUser", the same
     * word getFilePath uses for the logged-out directory.
     */
    public boolean isLoggedIn() {
        RegisterModel userInfo = getUserInfo();
        if (userInfo != null && AccountSwitchChecker.isNotBlank(userInfo.getId()) && !userInfo.getId().equals("NoUser")) {
            return true;
        }
        return false;
    }

    public String getEmail() {
        return isLoggedIn() ? getUserInfo().getEmail() : "";
    }

    public String getId() {
        return isLoggedIn() ? getUserInfo().getId() : "";
    }

    public String getMobile() {
        return isLoggedIn() ? getUserInfo().getMobile() : "";
    }

    public String getName() {
        return isLoggedIn() ? getUserInfo().getName() : "";
    }

    /**
     * Stores the id of the chosen language button rather than a language code; when unset, it
     * returns the id of ocr_chinese_btn.
     */
    public int getOcrLanguage() {
        Object value = getValue("scan_pro_ocr_language");
        return AccountSwitchChecker.isEmpty(value) ? R.id.ocr_chinese_btn : ((Integer) value).intValue();
    }

    public void setOcrLanguage(int i) {
        putInt("scan_pro_ocr_language", i);
    }

    public void setGoInviteImage(int i) {
        putInt("scan_pro_go_invite_image", i);
    }

    public void setInviteCount(int i) {
        putInt("scan_pro_invite_count", i);
    }

    // The forms callers use for the same stored values.
    public String getUserId() {
        return getId();
    }

    public String getId2() {
        return getId();
    }

    public String getName2() {
        return getName();
    }

    /** The signed-in user's name; logged out, the name of the account that used the device last. */
    public String getUserName() {
        // Logged in, the profile name is returned. Logged out with a saved last name, that saved
        // name is returned. Logged out with none saved, getName gives an empty string.
        Object value = getValue("scan_pro_last_user_name");
        return isLoggedIn() || AccountSwitchChecker.isEmpty(value) ? getName() : (String) value;
    }

    /**
     * Only takes effect while logged in, because setName edits the profile record.
     */
    public void setUserName(String str) {
        setName(str);
    }

    public String getEmail2() {
        return getEmail();
    }

    public String getMobile2() {
        return getMobile();
    }

    public String getUserMobile() {
        return getMobile();
    }

    public String getPhoto2() {
        return getPhoto();
    }

    public String getIMEI() {
        return getImei();
    }

    public String getEndPoint() {
        return getEndpoint();
    }

    public void setEndPoint(String str) {
        setEndpoint(str);
    }

    public void setIsThirdParty(boolean z) {
        setThirdParty(z);
    }

    public void setChangeMobileKey(String str) {
        // Shares its storage with setUKey; no separate key is used for this value.
        setUKey(str);
    }

    public String getInviteCode() {
        return getGoInviteCode();
    }

    public int getInviteCount() {
        Object value = getValue("scan_pro_invite_count");
        return AccountSwitchChecker.isEmpty(value) ? 0 : ((Integer) value).intValue();
    }

    public int getRemainVip() {
        Object value = getValue("scan_pro_remain_vip");
        return AccountSwitchChecker.isEmpty(value) ? 0 : ((Integer) value).intValue();
    }

    public String getPhotoOssKey() {
        Object value = getValue("scan_pro_photo_oss_key");
        return AccountSwitchChecker.isEmpty(value) ? "" : (String) value;
    }

    public int getPdfCount() {
        // The count aliases map onto the remain fields: PDF to remain_PDF, OCR to remain_cor, and
        // handwriting, card and cloud OCR to their own remain keys.
        return getRemainPdf();
    }

    public int getOcrCount() {
        return getRemainCor();
    }

    public int getHandwritingCount() {
        return getRemainHandwriting();
    }

    public int getCardCount() {
        return getRemainCard();
    }

    public int getCloudOcrCount() {
        return getRemainCloud();
    }

    /**
     * This flag and the cloud OCR tip below default to true when unset.
     */
    public boolean isShowFileGuide() {
        Object value = getValue("scan_pro_show_file_guide");
        return AccountSwitchChecker.isEmpty(value) ? true : ((Boolean) value).booleanValue();
    }

    public void setShowFileGuide(boolean z) {
        putBoolean("scan_pro_show_file_guide", z);
    }

    public boolean isShowCloudOcrTip() {
        Object value = getValue("scan_pro_show_cloud_ocr_tip");
        return AccountSwitchChecker.isEmpty(value) ? true : ((Boolean) value).booleanValue();
    }

    public void setShowCloudOcrTip(boolean z) {
        putBoolean("scan_pro_show_cloud_ocr_tip", z);
    }

    // The current user's own files directory (NoUser before login), as BaseActivity.getUserDataPath.
    public String getFilePath() {
        // Builds the path on each call from the current login state. For example, a user with id
        // 42 gets filesDir/42/ and a logged-out session gets filesDir/NoUser/. The trailing
        // separator lets getPdfPath append directly. The directory itself is not created here.
        return getContext().getFilesDir().getAbsolutePath() + File.separator + (isLoggedIn() ? getId() : "NoUser") + File.separator;
    }

    public String getPdfPath() {
        // For the id 42 example this gives filesDir/42/pdf/.
        return getFilePath() + "pdf" + File.separator;
    }
}
