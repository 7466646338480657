/*
 * Shows at most one two-button confirmation dialog at a time on the current top activity and
 * routes both buttons to a single View.OnClickListener. The listener tells the buttons apart by
 * its argument: a new View for the positive button and null for the negative one. The static
 * currentDialog holds the last dialog, so a call made while it is still showing is dropped without
 * calling the listener. getStoragePermissions separately picks the storage permission names for
 * the running Android version.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import app.dialog.ButtonType;
import app.dialog.CommonDialog;

import com.blankj.utilcode.util.ActivityUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog帮助类
 */
public final class ConfirmDialogHelper {

    public static final ConfirmDialogHelper INSTANCE = new ConfirmDialogHelper();

    private ConfirmDialogHelper() {}

    /**
     * Kept after dismissal; once isShowing() turns false, the next call replaces it.
     */
    private static CommonDialog currentDialog = null;

    /**
     * 显示确认对话框
     * @param context 上下文
     * @param title 标题
     * @param message 消息内容
     * @param positiveTitle 确定按钮标题
     * @param negativeTitle 取消按钮标题
     * @param clickListener 按钮点击监听
     */
    public static final void showConfirmDialog(
            Context context,
            String title,
            String message,
            String positiveTitle,
            String negativeTitle,
            View.OnClickListener clickListener
    ) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(positiveTitle, "positiveTitle");
        Intrinsics.checkNotNullParameter(negativeTitle, "negativeTitle");
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");

        if (
                currentDialog != null &&
                        currentDialog != null &&
                        currentDialog.isShowing()
        ) {
            return;
        }

        // The dialog is attached to the top activity rather than to the passed context, which is
        // only used to build the View handed to the listener; if there is no top activity, the
        // check below throws.
        Activity topActivity = ActivityUtils.getTopActivity();
        Intrinsics.checkNotNullExpressionValue(topActivity, "getTopActivity(...)");

        currentDialog = new CommonDialog.CommonDialogBuilder(topActivity, ButtonType.COMMON_TWO_BUTTON)
                .setTitle(title)
                .setMessage(message)
                .setPositiveTitle(positiveTitle)
                .setNegativeTitle(negativeTitle)
                .setOnPositiveListener((dialog, which) -> {
                    handlePositiveClick(clickListener, context, dialog, which);
                })
                .setOnNegativeListener((dialog, which) -> {
                    handleNegativeClick(clickListener, dialog, which);
                })
                .create();

        if (currentDialog != null) {
            currentDialog.show();
        }
    }

    private static final void handlePositiveClick(
            View.OnClickListener clickListener,
            Context context,
            DialogInterface dialog,
            int which
    ) {
        Intrinsics.checkNotNullParameter(clickListener, "$clickListener");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(dialog, "dialog");

        // The listener runs before the dialog is dismissed, with a fresh View as the signal for
        // the positive button.
        clickListener.onClick(new View(context));
        dialog.dismiss();
    }

    private static final void handleNegativeClick(
            View.OnClickListener clickListener,
            DialogInterface dialog,
            int which
    ) {
        Intrinsics.checkNotNullParameter(clickListener, "$clickListener");
        Intrinsics.checkNotNullParameter(dialog, "dialog");

        // A null view marks the negative button for the shared listener.
        clickListener.onClick(null);
        dialog.dismiss();
    }

    public static final String[] getStoragePermissions() {
        // On API 33 (TIRAMISU) and above, the media read permissions replace the external storage
        // pair used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VIDEO"
            };
        } else {
            return new String[]{
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
            };
        }
    }
}
