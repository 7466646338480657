package app.helper;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * File helpers of the home screen's ad cache: list a folder, write a text file, download a file.
 */
public class FileCopier {

    /** Names of the files directly in dir, or null when dir is not a folder. */
    public static List<String> listFileNames(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            if (file.isFile()) {
                names.add(file.getName());
            }
        }
        return names;
    }

    public static boolean writeText(String text, String dir, String name) {
        return FileUtils.createOrExistsDir(dir) && FileIOUtils.writeFileFromString(new File(dir, name), text);
    }

    /**
     * Downloads url to dir/name: 0 when downloaded, 1 when the file is already there, -1 when the
     * download failed.
     */
    public int download(String url, String dir, String name) {
        File target = new File(dir, name);
        if (target.isFile()) {
            return 1;
        }
        if (!FileUtils.createOrExistsDir(dir)) {
            return -1;
        }
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return -1;
            }
            File part = new File(dir, name + ".part");
            try (InputStream in = response.body().byteStream()) {
                if (!FileIOUtils.writeFileFromIS(part, in) || !part.renameTo(target)) {
                    FileUtils.delete(part);
                    return -1;
                }
            }
            return 0;
        } catch (IOException | IllegalArgumentException e) {
            return -1;
        }
    }
}
