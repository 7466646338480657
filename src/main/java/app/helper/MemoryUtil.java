/*
 * Reports the system's currently available memory in whole mebibytes.
 */
package app.helper;

import android.app.ActivityManager;
import android.content.Context;

import com.blankj.utilcode.util.LogUtils;

/**
 * 获取可用内存的工具
 */
public abstract class MemoryUtil {
    public static int getAvailableMemoryMb(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        LogUtils.i(memoryInfo.availMem);
        // availMem is in bytes, and dividing by 1048576 truncates, so 3,758,096,384 bytes gives
        // 3584.
        return (int) (memoryInfo.availMem/(1024*1024));
    }
}
