/*
 * Static helpers for XML character checks, sharing images, file-size text, grid cell width and
 * locale tags.
 */
package app.helper;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.meldenix.scanpro.R;

import java.util.ArrayList;

public abstract class FileUtils2 {
    // 1M bytes
    private static long megabyte = 1024 * 1024;
    // 1G bytes
    private static long gigabyte = megabyte * 1024;

    /**
     * 检查是否不支持XML编码
     */
    public static boolean hasInvalidChars(String input) {
        // Stops at the first rejected char. An empty string returns false.
        boolean ret = false;
        int nums = input.length();
        for (int i = 0; i < nums; ++i) {
            if (!isValidXmlChar(input.charAt(i))) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    private static boolean isValidXmlChar(char ch) {
        // The check is done per UTF-16 char, so each half of a surrogate pair (55296–57343) is
        // rejected. Text with emoji therefore counts as invalid, as do 65534 and 65535.
        return ch == 0 || ch == 9 || ch == 10 || ch == 13 || (ch >= 32 && ch <= 55295) || (ch >= 57344 && ch <= 65533) || (ch >= 65536 && ch <= 1114111);
    }

    /**
     * 分享图片
     *
     * @param act  申请分享的activity实例
     * @param list 分享的图片集合
     */
    public static void shareImages(Activity act, ArrayList list) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        // The list should hold content Uris for EXTRA_STREAM. The grant flags let the receiving
        // app open them.
        shareIntent.setType("image/png");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
        Intent chooser = Intent.createChooser(shareIntent, act.getString(R.string.share_to));
        // The chooser starts only if some activity can handle it, with request code 666. Launch
        // errors are logged rather than thrown.
        if (chooser.resolveActivity(act.getPackageManager()) != null) {
            try {
                act.startActivityForResult(chooser, 666);
            } catch (Exception e) {
                Log.e("scanpro", Log.getStackTraceString(e));
            }
        }
    }

    public static String formatFileSize(long length) {
        String fileSize;
        // 1610612736 bytes gives "1.5 GB", and 524288 bytes gives "0.5 MB". The decimal separator
        // follows the default locale.
        if (length >= gigabyte) {
            fileSize = String.format("%.1f GB", (float) length / gigabyte);
        } else {
            fileSize = String.format("%.1f MB", (float) length / megabyte);
        }
        return fileSize;
    }

    public static int calcGridCellSize(Activity act) {
        // 计算出grid默认一行放置的列数
        int width = act.getResources().getDisplayMetrics().widthPixels;
        // Pixel width divided by dpi is roughly the width in inches, with a minimum of 3 columns.
        // For example, 1080 px at 480 dpi gives 2, which becomes 3. At density 3.0 the gaps total
        // 6 × 2 = 12 px, so the cell is (1080 - 12) / 3 = 356 px.
        int columns = width / act.getResources().getDisplayMetrics().densityDpi;
        columns = columns >= 3 ? columns : 3;

        // 单元格之间的间距为2dp
        int gap = (int) (2 * act.getResources().getDisplayMetrics().density) * (columns - 1);
        // 按比例计算单元格的宽度
        int square = (width - gap) / columns;
        return square;
    }

    public static String toLocaleTag(String tag) {
        String type;
        // This is a substring match with zh_CN tested first. Hong Kong and Macau map to zh_TW, and
        // anything else maps to en.
        if (tag.contains("zh_CN")) {
            type = "zh_CN";
        } else if (tag.contains("zh_HK") || tag.contains("zh_TW") || tag.contains("zh_MO")) {
            type = "zh_TW";
        } else {
            type = "en";
        }
        return type;
    }
}
