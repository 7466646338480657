/*
 * Holds two device checks: an exact brand-and-model match and a reflective platform feature query.
 */
package app.helper;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 设备型号判断类
 */
public abstract class DeviceUtil {
    public static boolean isTargetPhoneModel() {
        // Brand and model are joined with no separator, so brand google with model Pixel 2 gives
        // googlePixel 2, which must match a case exactly.
        String phoneModel = android.os.Build.BRAND + android.os.Build.MODEL;
        switch (phoneModel) {
            case "googlePixel 2":
            case "googleNexus 6":
            case "googleNexus 5":
                Log.d("phoneModel", "==case==" + phoneModel);
                return true;
            default:
                Log.d("phoneModel", "==default==" + phoneModel);
                return false;
        }
    }

    public static boolean isFtFeatureSupported() {
        try {
            Class<?> clazz = Class.forName("android.util.FtFeature");
            Method method = clazz.getDeclaredMethod("isFeatureSupport", int.class);
            // 通过反射查询特性32是否支持
            return (Boolean) method.invoke(clazz, 32);
        } catch (Exception e) {
            // Any failure, including a missing class or method or a null result, ends here and
            // counts as unsupported.
            e.printStackTrace();
            return false;
        }

    }
}
