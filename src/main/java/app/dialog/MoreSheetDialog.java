/*
 * Builds a bottom-docked, full-width action sheet with save, delete and cancel rows at a fixed
 * height, and reports each tap as the clicked row's resource id. create() inflates and wires the
 * layout in createView(), then docks the window at the bottom. The Builder is the click listener
 * for all three rows. The dialog is not dismissed here and the listener gets only the id, so
 * whoever keeps the dialog returned by create() must dismiss it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.SizeUtils;
import app.log.StatusBarUtils;
import com.meldenix.scanpro.R;

public class MoreSheetDialog extends Dialog {

    public MoreSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder implements View.OnClickListener {
        private Context context;
        private OnButtonClickListener listener;
        /**
         * These fields hold the rows from the latest createView() call. A Builder reused for a
         * second dialog overwrites them but remains the click listener of both dialogs.
         */
        private RelativeLayout saveBtn;
        private RelativeLayout deleteBtn;
        private RelativeLayout cancelBtn;

        public Builder(Context context, OnButtonClickListener listener) {
            this.context = context;
            this.listener = listener;
        }


        private View createView(final LayoutInflater inflater,
                                final MoreSheetDialog dialog) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.dimAmount = 0.8f;
            StatusBarUtils.setStatusBarColor(dialog.getWindow(), Color.TRANSPARENT);
            StatusBarUtils.setNavigationBarColor(dialog.getWindow(), Color.TRANSPARENT);
            StatusBarUtils.setLightStatusBar(dialog.getWindow(), true);
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            View layout = inflater.inflate(R.layout.dialog_more_sheet, null, false);

            dialog.addContentView(layout,
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));

            saveBtn = layout.findViewById(R.id.save_btn);
            deleteBtn = layout.findViewById(R.id.deleteBtn);
            cancelBtn = layout.findViewById(R.id.cancelBtn);

            saveBtn.setOnClickListener(this);
            deleteBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);

            return layout;

        }

        public MoreSheetDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final MoreSheetDialog dialog = new MoreSheetDialog(context, R.style.SocialAccountDialogStyle);
            dialog.setContentView(createView(inflater, dialog));
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.dimAmount = 0.2f;
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // There is no optional row, so the height is a fixed 160 dp, for example 480 px at a
            // density of 3. The dimAmount of 0.2 set above replaces the 0.8 from createView().
            params.height = SizeUtils.dp2px(160.0f);
            dialog.getWindow().setAttributes(params);
            return dialog;
        }

        /**
         * Any id other than the three rows is ignored, and a null listener turns every tap into a
         * no-op. Listeners compare the action with R.id.save_btn, R.id.deleteBtn and
         * R.id.cancelBtn.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.save_btn) {
                if (listener != null) {
                    listener.onAction(R.id.save_btn);
                }
            } else if (id == R.id.deleteBtn) {
                if (listener != null) {
                    listener.onAction(R.id.deleteBtn);
                }
            } else if (id == R.id.cancelBtn) {
                if (listener != null) {
                    listener.onAction(R.id.cancelBtn);
                }
            }
        }

        public interface OnButtonClickListener {
            void onAction(int action);
        }
    }
}
