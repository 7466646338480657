/*
 * Sets up MobSDK and holds a static listener for platform action results. init initializes the SDK
 * with the application context and reports the privacy-policy grant. The listener's onComplete
 * picks a user id from the platform's stored data and keeps it in static state read by getUserId2.
 * It ignores completions that arrive too close to the last accepted one, using lastShareTime.
 */
package app.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.LogUtils;
import com.mob.MobSDK;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ShareHelper {

    public static final ShareHelper INSTANCE = new ShareHelper();

    private ShareHelper() {}

    public final void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Log.i("Robin", "ShareSDKUtils.init()");
        MobSDK.init(context.getApplicationContext());
        MobSDK.submitPolicyGrantResult(true, null);
    }

    /**
     * Returns the id last stored by onComplete; it is null until a completion is accepted, and
     * possibly empty afterwards.
     */
    public static final String getUserId2() {
        return userId;
    }

    public static final long getLastShareTime() {
        return lastShareTime;
    }

    public static final void setLastShareTime(long lastShareTime) {
        ShareHelper.lastShareTime = lastShareTime;
    }

    public static final ShareResult getLastError() {
        return null;
    }

    private static String userId;

    /**
     * Zero means no completion has been accepted yet, which the debounce check treats as outside
     * any window.
     */
    private static long lastShareTime = 0;

    private static final PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap hashMap) {
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(hashMap, "hashMap");
            LogUtils.d(platform.getName(), platform.getDb().get("unionid"), platform.getDb().getUserId());
            // Completions arriving within 1.6 s of the previous one are ignored.
            if (getLastShareTime() != 0 && System.currentTimeMillis() - getLastShareTime() <= 1600) {
                LogUtils.d("xxxxxxxxxxxxxxxxxxxx");
            } else {
                // Only accepted completions update the timestamp, so the window runs from the last
                // accepted one: after one accepted at 10000 ms, a call at 11500 is ignored (1500 ≤
                // 1600) and one at 11700 is processed.
                setLastShareTime(System.currentTimeMillis());
                getLastError();
                String Name = platform.getName();
                String UserID;
                // WeChat is recognised by name and identified by the unionid stored in its db;
                // other platforms use their db user id.
                if (Intrinsics.areEqual(platform.getName(), Wechat.NAME)) {
                    UserID = platform.getDb().get("unionid");
                } else {
                    UserID = platform.getDb().getUserId();
                }
                platform.getDb().get("refresh_token");
                LogUtils.d(Name + "///success UserID///" + UserID);
                // The id is stored even when empty, replacing any earlier id.
                userId = UserID;
                if (TextUtils.isEmpty(userId)) {
                    getLastError();
                } else {
                    getLastError();
                }

            }

        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            Intrinsics.checkNotNullParameter(platform, "platform");
            Intrinsics.checkNotNullParameter(throwable, "throwable");
            getLastError();
            LogUtils.d(action + "///" + throwable);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Intrinsics.checkNotNullParameter(platform, "platform");
            getLastError();
        }
    };

}
