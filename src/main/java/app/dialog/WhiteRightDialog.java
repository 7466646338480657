/*
 * Shows a buttonless dialog whose only content set in code is a title text. The builder stores the
 * title. create() inflates white_right_dialog, sets the text and returns a dialog that can be
 * cancelled by touching outside or pressing back.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.log.StatusBarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.meldenix.scanpro.R;

/**
 * 仅有√和文字的对话框
 */

public class WhiteRightDialog extends Dialog {

    public WhiteRightDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the Context and the title until create(), which returns a new dialog on each call.
     */
    public static class WhiteRightDialogBuilder {
        private Context context;
        private String title;
        private View customView;

        public WhiteRightDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Enables dimming behind the window, inflates the layout, adds it to the dialog and fills
         * in the title.
         */
        private View createView(LayoutInflater inflater, WhiteRightDialog dialog) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.dimAmount = 0.8f;
            dialog.getWindow().setAttributes(attributes);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


            View layout = inflater.inflate(R.layout.white_right_dialog, null, false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            TextView title = (TextView) layout.findViewById(R.id.title);
            // Only a non-empty title replaces the text; null or empty leaves the layout's default
            // text.
            if (customView == null && !StringUtils.isEmpty(this.title)) {
                title.setText("" + this.title);
            }

            return layout;
        }


        public WhiteRightDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final WhiteRightDialog dialog = new WhiteRightDialog(context, R.style.TransparentProgressDialog);

            dialog.setContentView(createView(inflater, dialog));

            // With no buttons, an outside touch or back is how the user closes it, unless the
            // caller dismisses it in code.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().getAttributes().dimAmount = 0.2f;

            // Passes colour 0 to the status and navigation bar helpers and asks for a light status
            // bar on the dialog window.
            StatusBarUtils.setStatusBarColor(dialog.getWindow(), 0);
            StatusBarUtils.setNavigationBarColor(dialog.getWindow(), 0);
            StatusBarUtils.setLightStatusBar(dialog.getWindow(), true);

            return dialog;
        }

        public WhiteRightDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

    }


}
