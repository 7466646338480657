package config;

import android.os.Environment;

import java.io.File;

/**
 * Log settings read when the app starts: the LogUtils folder and global tag.
 */
public final class AppConstants {

    /** Folder LogUtils writes its files to. */
    public static final File ROOT_FILE_PATH = new File(Environment.getExternalStorageDirectory(), "ScanPro/log");

    /** Global tag of the LogUtils output. */
    public static final String LOG_OPTION = "ScanPro";

    private AppConstants() {
    }
}
