/*
 * Builds a centered update-notice dialog with a title, a scrollable message, one action button and
 * a close icon. It follows the same builder flow as CommonDialog. Setters store values, and
 * create() inflates, fills and wires the views, so setters must be called before create().
 * ButtonType supplies the fallback title and button text by resource id, and the which value
 * passed to the positive listener. The close icon always just dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.StatusBarUtils;
import checker.AccountSwitchChecker;
import com.blankj.utilcode.util.StringUtils;
import com.meldenix.scanpro.R;

public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class UpdateDialogBuilder {
        private Context context;
        private String title;
        private String message;
        private View customView;
        /**
         * Resource ids from ButtonType: a positive id selects text, while 0 or less means absent,
         * which for the button means it is hidden.
         */
        private ButtonType params;
        private DialogInterface.OnClickListener positiveListener;

        public UpdateDialogBuilder(Context context, ButtonType params) {
            this.context = context;
            this.params = params;
        }

        /**
         * Enables dimming, inflates dialog_update and adds it to the dialog, then sets the texts
         * and click handlers; create() passes the returned view to setContentView.
         */
        private View createView(LayoutInflater inflater, UpdateDialog dialog) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.dimAmount = 0.8f;
            dialog.getWindow().setAttributes(attributes);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


            View layout = inflater.inflate(R.layout.dialog_update, null, false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            TextView message = (TextView) layout.findViewById(R.id.message);
            // ScrollingMovementMethod lets the message scroll inside its TextView when the text is
            // longer than the view's height.
            message.setMovementMethod(ScrollingMovementMethod.getInstance());
            TextView title = (TextView) layout.findViewById(R.id.title);
            View close = (ImageView) layout.findViewById(R.id.add_tag_back_btn);
            TextView button = (TextView) layout.findViewById(R.id.positive_button);
            // A non-empty stored title wins; otherwise the ButtonType title id is used when
            // positive; otherwise the layout text stays.
            if (customView == null) {
                if (!StringUtils.isEmpty(this.title)) {
                    title.setText("" + this.title);
                } else if (params.getTitleResId() > 0) {
                    title.setText(context.getResources().getString(params.getTitleResId()));
                }
            } else {
                title.setVisibility(View.GONE);
            }

            // The button text comes only from ButtonType here; an id of 0 or less hides the
            // button.
            if (params.getPositiveButtonResId() > 0) {
                button.setText(context.getResources().getString(params.getPositiveButtonResId()));
            } else {
                button.setVisibility(View.GONE);
            }
            // The layout's message text is replaced only when AccountSwitchChecker.hasText accepts
            // the stored message.
            if (AccountSwitchChecker.hasText(this.message)) {
                message.setText(this.message);
            }

            // With a listener, a tap passes the dialog and getPositiveButtonResId() as which and
            // leaves dismissing to the listener; without one, the tap just dismisses.
            if (positiveListener != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveListener.onClick(dialog, params.getPositiveButtonResId());
                    }
                });
            } else {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }


            // The close icon takes no listener in this builder; it only dismisses, so callers can
            // react to it only through listeners set on the dialog itself.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            return layout;
        }


        public UpdateDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final UpdateDialog dialog = new UpdateDialog(context, R.style.TransparentProgressDialog);

            dialog.setContentView(createView(inflater, dialog));

            // Outside touches and back both cancel the dialog, so the update prompt can be skipped
            // without tapping the button.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().getAttributes().dimAmount = 0.2f;

            // Passes colour 0 to the status and navigation bar helpers and requests a light status
            // bar on this dialog's window.
            StatusBarUtils.setStatusBarColor(dialog.getWindow(), 0);
            StatusBarUtils.setNavigationBarColor(dialog.getWindow(), 0);
            StatusBarUtils.setLightStatusBar(dialog.getWindow(), true);

            return dialog;
        }

        public UpdateDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public UpdateDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public UpdateDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

    }


}
