// Stand-in for MobTech ShareSDK: a sign-in/share platform answered by a stand-in account from system properties.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The stand-in account: -Dscanpro.sharesdk.userId (default "standin-user"), -Dscanpro.sharesdk.token
 * (default "standin-token"), -Dscanpro.sharesdk.unionid (default the user id),
 * -Dscanpro.sharesdk.refreshToken (default "standin-refresh"), -Dscanpro.sharesdk.nickname. How the
 * platform answers, -Dscanpro.sharesdk.answer: complete (default), cancel or error. Listeners are
 * called on the calling thread.
 */
public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Authorises the stand-in account if needed, then reports its user info. */
    public void showUser(String account) {
        String answer = System.getProperty("scanpro.sharesdk.answer", "complete");
        if (answer(answer, ACTION_USER_INFOR)) {
            return;
        }
        if (!isAuthValid()) {
            String userId = System.getProperty("scanpro.sharesdk.userId", "standin-user");
            db.put("userID", userId);
            db.put("token", System.getProperty("scanpro.sharesdk.token", "standin-token"));
            db.put("unionid", System.getProperty("scanpro.sharesdk.unionid", userId));
            db.put("refresh_token", System.getProperty("scanpro.sharesdk.refreshToken", "standin-refresh"));
            db.put("nickname", System.getProperty("scanpro.sharesdk.nickname", getName() + " user"));
        }
        HashMap<String, Object> info = new HashMap<>();
        info.put("id", db.getUserId());
        info.put("unionid", db.get("unionid"));
        info.put("nickname", db.getUserName());
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, info);
        }
    }

    /** Shares the content described by params; the stand-in has no app to hand it to, so it only checks and reports. */
    public void share(ShareParams params) {
        String answer = System.getProperty("scanpro.sharesdk.answer", "complete");
        if (answer(answer, ACTION_SHARE)) {
            return;
        }
        if (params == null || (params.getImageData() == null && params.getText() == null && params.getUrl() == null && params.getTitleUrl() == null)) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
            }
            return;
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("shareType", params.getShareType());
        result.put("title", params.getTitle());
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, result);
        }
    }

    /** Gives the cancel or error answer when the setting asks for it; true when one was given. */
    private boolean answer(String answer, int action) {
        if ("cancel".equals(answer)) {
            if (listener != null) {
                listener.onCancel(this, action);
            }
            return true;
        }
        if ("error".equals(answer)) {
            if (listener != null) {
                listener.onError(this, action, new IllegalStateException(getName() + " is not available"));
            }
            return true;
        }
        return false;
    }

    public static class ShareParams {

        private Bitmap imageData;
        private String title;
        private String titleUrl;
        private String site;
        private String text;
        private String url;
        private int shareType;

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
