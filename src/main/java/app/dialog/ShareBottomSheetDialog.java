/*
 * Shows a sheet pinned to the bottom edge at full width with two account rows, and reports which
 * row was tapped through OnAccountClickListener. Unlike the builder-based dialogs, it sets its
 * layout and window attributes in onCreate rather than in a builder. The dialog itself is the
 * click handler for both rows.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.log.StatusBarUtils;
import com.meldenix.scanpro.R;

/**
 * 分享弹窗
 */

public class ShareBottomSheetDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private LinearLayout weixinView;
    private LinearLayout qqView;

    private OnAccountClickListener listener;

    /**
     * Use this constructor to get a listener; the theme-only constructor leaves listener null, so
     * taps then do nothing.
     */
    public ShareBottomSheetDialog(Context context, OnAccountClickListener listener) {
        this(context, R.style.SocialAccountDialogStyle);
        this.listener = listener;
        this.context = context;
    }

    public ShareBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_bottom_sheet);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        weixinView = (LinearLayout) getWindow().findViewById(R.id.weixin_account);
        qqView = (LinearLayout) getWindow().findViewById(R.id.qq_account);

        // Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height pins the sheet to the
        // bottom edge at the height of its content; the attributes take effect through
        // setAttributes.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);

        StatusBarUtils.setStatusBarColor(getWindow(), 0);
        StatusBarUtils.setNavigationBarColor(getWindow(), 0);
        StatusBarUtils.setLightStatusBar(getWindow(), true);

        weixinView.setOnClickListener(this);
        qqView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener receives the tapped row's view id, so callers compare it with
        // R.id.weixin_account or R.id.qq_account; other ids are ignored, and nothing here
        // dismisses the dialog.
        if (v.getId() == R.id.weixin_account) {
            if (listener != null) {
                listener.onAccountClick(R.id.weixin_account);
            }
        } else if (v.getId() == R.id.qq_account) {
            if (listener != null) {
                listener.onAccountClick(R.id.qq_account);
            }
        }
    }

    public interface OnAccountClickListener {
        void onAccountClick(int id);
    }
}
