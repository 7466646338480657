package com.meldenix.scanpro.ui.album;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.blankj.utilcode.util.ThreadUtils;
import com.meldenix.scanpro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import imagepicker.ImageFolder;
import imagepicker.ImageItem;

/**
 * Reads the device's pictures from MediaStore on a worker thread, newest first, and reports them
 * grouped by folder: first an "all pictures" folder, then one per directory. With a path, only
 * pictures under it are read. Loading starts in the constructor.
 */
public class AlbumLoader {
    public interface LoadCallback {
        void onFoldersLoaded(List folders);
    }

    public AlbumLoader(final Activity activity, final String path, final LoadCallback callback) {
        final String allName = activity.getString(R.string.ip_all_images);
        ThreadUtils.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                callback.onFoldersLoaded(load(activity, path, allName));
            }
        });
    }

    private static List<ImageFolder> load(Activity activity, String path, String allName) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        String selection = path == null ? null : MediaStore.Images.Media.DATA + " LIKE ?";
        String[] args = path == null ? null : new String[]{path + "%"};
        List<ImageFolder> folders = new ArrayList<>();
        ImageFolder all = new ImageFolder(allName, "/");
        Map<String, ImageFolder> byDir = new LinkedHashMap<>();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String imagePath = cursor.getString(0);
                    if (imagePath == null || !new File(imagePath).exists()) continue;
                    ImageItem item = new ImageItem(imagePath, cursor.getString(1), cursor.getLong(2));
                    File dir = new File(imagePath).getParentFile();
                    ImageFolder folder = byDir.get(dir.getAbsolutePath());
                    if (folder == null) {
                        folder = new ImageFolder(dir.getName(), dir.getAbsolutePath());
                        folder.cover = item;
                        byDir.put(dir.getAbsolutePath(), folder);
                    }
                    folder.images.add(item);
                    all.images.add(item);
                }
            } finally {
                cursor.close();
            }
        }
        if (all.images.size() > 0) {
            all.cover = all.images.get(0);
            folders.add(all);
            folders.addAll(byDir.values());
        }
        return folders;
    }
}
