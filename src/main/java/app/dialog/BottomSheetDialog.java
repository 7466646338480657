/*
 * Builds a bottom-docked, full-width action sheet with save, delete and cancel rows and an
 * optional move row, and reports each tap as a resource id. The caller builds a Builder with the
 * move flag and a listener, then calls create(). create() inflates and wires the layout through
 * createView(), then sizes the window and docks it at the bottom. The Builder is the click
 * listener for every row, so each tap goes through onClick() to OnButtonClickListener.onAction().
 * Nothing here dismisses the dialog, so the code holding the dialog returned by create() must do
 * it.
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

public class BottomSheetDialog extends Dialog {

    public BottomSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder implements View.OnClickListener {
        private Context context;
        private OnButtonClickListener listener;
        private RelativeLayout saveBtn;
        private RelativeLayout deleteBtn;
        private RelativeLayout cancelBtn;
        private RelativeLayout moveBtn;
        /**
         * Read in both createView() and create(). It both shows or hides the move row and picks
         * the window height, so the row and the height stay in step only because both read this
         * one flag.
         */
        private boolean showMove;

        public Builder(Context context, boolean showMove, OnButtonClickListener listener) {
            this.context = context;
            this.showMove = showMove;
            this.listener = listener;
        }


        private View createView(final LayoutInflater inflater,
                                final BottomSheetDialog dialog) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // create() later sets dimAmount to 0.2 and applies it, so 0.2 is the value in effect
            // once create() returns.
            params.dimAmount = 0.8f;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            View layout = inflater.inflate(R.layout.dialog_file_bottom_sheet, null, false);

            dialog.addContentView(layout,
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));

            saveBtn = layout.findViewById(R.id.file_bottom_sheet_save_btn);
            deleteBtn = layout.findViewById(R.id.file_bottom_sheet_delete_btn);
            cancelBtn = layout.findViewById(R.id.file_bottom_sheet_cancel_btn);
            moveBtn = layout.findViewById(R.id.file_bottom_sheet_move_btn);
            // GONE rather than INVISIBLE, so the row takes no space. In the same case create()
            // shrinks the window from 210 dp to 160 dp.
            moveBtn.setVisibility(showMove ? View.VISIBLE : View.GONE);

            moveBtn.setOnClickListener(this);
            saveBtn.setOnClickListener(this);
            deleteBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);

            return layout;

        }

        public BottomSheetDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.SocialAccountDialogStyle);
            dialog.setContentView(createView(inflater, dialog));
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.dimAmount = 0.2f;
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // dp2px converts to pixels for the current screen density. For example, with showMove
            // false the sheet is 160 dp, which is 480 px at a density of 3.
            params.height = SizeUtils.dp2px(showMove ? 210.0f : 160.0f);
            dialog.getWindow().setAttributes(params);
            StatusBarUtils.setStatusBarColor(dialog.getWindow(), Color.TRANSPARENT);
            StatusBarUtils.setNavigationBarColor(dialog.getWindow(), Color.TRANSPARENT);
            StatusBarUtils.setLightStatusBar(dialog.getWindow(), true);
            return dialog;
        }

        /**
         * Passes the clicked view's id on unchanged, so listeners compare the action against the
         * R.id.file_bottom_sheet_* ids. Any other id is ignored, and a null listener turns every
         * tap into a no-op.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.file_bottom_sheet_delete_btn) {
                if (listener != null) {
                    listener.onAction(R.id.file_bottom_sheet_delete_btn);
                }
            } else if (id == R.id.file_bottom_sheet_save_btn) {
                if (listener != null) {
                    listener.onAction(R.id.file_bottom_sheet_save_btn);
                }
            } else if (id == R.id.file_bottom_sheet_cancel_btn) {
                if (listener != null) {
                    listener.onAction(R.id.file_bottom_sheet_cancel_btn);
                }
            } else if (id == R.id.file_bottom_sheet_move_btn) {
                if (listener != null) {
                    listener.onAction(R.id.file_bottom_sheet_move_btn);
                }
            }
        }

        public interface OnButtonClickListener {
            void onAction(int action);
        }
    }
}
