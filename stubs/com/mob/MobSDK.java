// Stand-in for MobTech MobSDK: keeps the app context and the user's privacy-policy answer.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;
    private static Boolean policyGranted;

    public static void init(Context context) {
        MobSDK.context = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Records whether the user accepted the privacy policy and tells the callback it was taken. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    public static boolean isPolicyGranted() {
        return Boolean.TRUE.equals(policyGranted);
    }
}
