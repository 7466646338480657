/*
 * Shows a modal waiting dialog that plays an animation on an image and can show a caption. The
 * builder records only the title. create() builds the themed dialog, inflates and fills the
 * layout, and then locks the dialog so the user cannot cancel it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.StatusBarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.meldenix.scanpro.R;

/**
 * 保存pdf过度动画
 */
public class SavePdfDialog extends Dialog {


    public SavePdfDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the Context and the title until create(); each create() call returns a new dialog.
     */
    public static class SavePdfDialogBuilder {
        private Context context;
        private String title;
        private View customView;

        public SavePdfDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Dims behind the window, inflates save_pdf_dialog and adds it to the dialog, then starts
         * the image animation and sets the caption.
         */
        private View createView(LayoutInflater inflater, SavePdfDialog dialog) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.dimAmount = 0.8f;
            dialog.getWindow().setAttributes(attributes);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


            View layout = inflater.inflate(R.layout.save_pdf_dialog, null, false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView img = (ImageView) layout.findViewById(R.id.img);
            TextView title = (TextView) layout.findViewById(R.id.title);
            // The animation starts as soon as the view is built inside create(), before the caller
            // shows the dialog.
            img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_anim));
            // Only a non-empty title replaces the caption; null or an empty string keeps the
            // layout's default text.
            if (customView == null && !StringUtils.isEmpty(this.title)) {
                title.setText("" + this.title);
            }

            return layout;
        }


        public SavePdfDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final SavePdfDialog dialog = new SavePdfDialog(context, R.style.TransparentProgressDialog);

            dialog.setContentView(createView(inflater, dialog));

            // Both outside touches and back are ignored, so the caller has to dismiss this dialog
            // in code, for example when the work it waits on ends.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.getWindow().getAttributes().dimAmount = 0.2f;

            StatusBarUtils.setStatusBarColor(dialog.getWindow(), 0);
            StatusBarUtils.setNavigationBarColor(dialog.getWindow(), 0);
            StatusBarUtils.setLightStatusBar(dialog.getWindow(), true);

            return dialog;
        }

        public SavePdfDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }


}
