package app.log;

import android.app.Activity;
import android.view.Window;

import com.blankj.utilcode.util.BarUtils;

/**
 * Status and navigation bar helpers the screens and dialogs call, on blankj BarUtils. The light-icon
 * setter is called under four names.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void setLightMode(Activity activity, boolean isLightMode) {
        BarUtils.setStatusBarLightMode(activity, isLightMode);
    }

    public static void setLightMode(Window window, boolean isLightMode) {
        BarUtils.setStatusBarLightMode(window, isLightMode);
    }

    public static void setLightStatusBar(Activity activity, boolean isLightMode) {
        BarUtils.setStatusBarLightMode(activity, isLightMode);
    }

    public static void setLightStatusBar(Window window, boolean isLightMode) {
        BarUtils.setStatusBarLightMode(window, isLightMode);
    }

    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        BarUtils.setStatusBarLightMode(activity, isLightMode);
    }

    public static void setStatusBarLightMode(Window window, boolean isLightMode) {
        BarUtils.setStatusBarLightMode(window, isLightMode);
    }

    public static void setStatusBarDarkFont(Activity activity, boolean darkFont) {
        BarUtils.setStatusBarLightMode(activity, darkFont);
    }

    /** Colours the system status bar of a window (dialogs pass 0 for a see-through bar). */
    public static void setStatusBarColor(Window window, int color) {
        window.setStatusBarColor(color);
    }

    public static void setNavigationBarColor(Window window, int color) {
        BarUtils.setNavBarColor(window, color);
    }

    public static void setColor(Activity activity, int color) {
        BarUtils.setStatusBarColor(activity, color);
    }

    public static int getStatusBarHeight() {
        return BarUtils.getStatusBarHeight();
    }
}
