// Stand-in for MobTech's tool classes: recursive folder removal.
package com.mob.tools.utils;

import java.io.File;

public class FileUtils {

    /** Deletes the file or folder with everything under it; true when nothing is left. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
