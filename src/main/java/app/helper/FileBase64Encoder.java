/*
 * Reads a whole file at a path and returns its bytes as Base64 text, or null when the path is
 * empty or reading fails.
 */
package app.helper;

import android.text.TextUtils;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 将文件转化为Base64编码
 */
public abstract class FileBase64Encoder {
    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    /**
     * 将文件的路径转化为Base64编码
     *
     * @param fileURL 文件的路径
     * @return 文件内容的Base64编码，路径为空时返回null
     */
    public static String encodeFileToBase64(String fileURL) {
        if (TextUtils.isEmpty(fileURL)) {
            return null;
        }
        FileInputStream fr = null;
        String base64File = null;
        try {
            fr = new FileInputStream(fileURL);
            byte[] bytes = new byte[fr.available()];
            fr.read(bytes);
            // The flags do not include NO_WRAP, so the result is split into lines with newline
            // characters.
            base64File = Base64.encodeToString(bytes, Base64.NO_CLOSE);
        } catch (Exception e) {
            // Any exception leaves base64File null, so callers get null for both bad paths and
            // read errors.
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return base64File;
    }
}
