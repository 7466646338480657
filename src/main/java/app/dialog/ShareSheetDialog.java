/*
 * Builds a bottom sheet with three share rows and forwards each tap as a view id to
 * OnShareItemClickListener. The builder both creates the dialog and serves as the click listener
 * for the rows, keeping references to them in its fields. create() inflates and wires the rows,
 * then anchors the window to the bottom with a fixed height.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.SizeUtils;
import app.log.StatusBarUtils;
import com.meldenix.scanpro.R;

/**
 * 底部向上弹出弹窗
 */
public class ShareSheetDialog extends Dialog {

    public ShareSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The row fields belong to the builder, so each create() call overwrites them with the newest
     * dialog's views.
     */
    public static class ShareSheetDialogBuilder implements View.OnClickListener {
        private Context context;
        private RelativeLayout vipButton;
        private RelativeLayout systemButton;
        private RelativeLayout cancelButton;

        private OnShareItemClickListener listener;

        public ShareSheetDialogBuilder(Context context, OnShareItemClickListener listener) {
            this.context = context;
            this.listener = listener;
        }

        private View createView(LayoutInflater inflater, ShareSheetDialog dialog) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.dimAmount = 0.8f;
            dialog.getWindow().setAttributes(attributes);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


            // The content is added with WRAP_CONTENT height, but create() then sets the window
            // height to a fixed 160 dp, so the window, not the content, decides how tall the sheet
            // is.
            View layout = inflater.inflate(R.layout.dialog_share_sheet, null, false);
            dialog.addContentView(layout, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            vipButton = (RelativeLayout) layout.findViewById(R.id.share_vip_btn);
            systemButton = (RelativeLayout) layout.findViewById(R.id.share_system_btn);
            cancelButton = (RelativeLayout) layout.findViewById(R.id.share_cancel_btn);

            vipButton.setOnClickListener(this);
            systemButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

            return layout;
        }


        public ShareSheetDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Uses the same SocialAccountDialogStyle theme as ShareBottomSheetDialog.
            final ShareSheetDialog dialog = new ShareSheetDialog(context, R.style.SocialAccountDialogStyle);

            dialog.setContentView(createView(inflater, dialog));

            // Outside touches cancel the sheet.
            dialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.dimAmount = 0.2f;
            // BOTTOM gravity plus full width and SizeUtils.dp2px(160f) pixels of height; e.g. at
            // screen density 3.0 that is 480 px.
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height =  SizeUtils.dp2px(160f);
            dialog.getWindow().setAttributes(attributes);

            StatusBarUtils.setStatusBarColor(dialog.getWindow(), 0);
            StatusBarUtils.setNavigationBarColor(dialog.getWindow(), 0);
            StatusBarUtils.setLightStatusBar(dialog.getWindow(), true);

            return dialog;
        }

        /**
         * Receives one of share_vip_btn, share_system_btn or share_cancel_btn.
         */
        public interface OnShareItemClickListener {
            void onShareItemClick(int viewId);
        }

        /**
         * The cancel row does not dismiss the dialog by itself; the listener gets share_cancel_btn
         * and must close the dialog, and with a null listener no row does anything.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.share_vip_btn) {
                if (listener != null) {
                    listener.onShareItemClick(R.id.share_vip_btn);
                }
            } else if (v.getId() == R.id.share_system_btn) {
                if (listener != null) {
                    listener.onShareItemClick(R.id.share_system_btn);
                }
            } else if (v.getId() == R.id.share_cancel_btn) {
                if (listener != null) {
                    listener.onShareItemClick(R.id.share_cancel_btn);
                }
            }
        }
    }


}
