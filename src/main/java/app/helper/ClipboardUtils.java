/*
 * Puts text on the system clipboard as a plain-text clip labeled "text", replacing the current
 * primary clip. The context comes from Utils.getApp, so Utils.init must already have run.
 */
package app.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public abstract class ClipboardUtils {
    static public void copyToClipboard(CharSequence text) {
        ClipboardManager cm =
                (ClipboardManager) com.blankj.utilcode.util.Utils.getApp()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        cm.setPrimaryClip(clipData);
    }
}
