package app.helper;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Rates the device by its memory: 0 low-end (under 3 GB), 1 mid-range (under 6 GB), 2 high-end.
 */
public final class DeviceTier {

    private static final long GB = 1024L * 1024L * 1024L;

    private DeviceTier() {
    }

    public static int getLevel(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem < 3 * GB) {
            return 0;
        }
        return info.totalMem < 6 * GB ? 1 : 2;
    }
}
