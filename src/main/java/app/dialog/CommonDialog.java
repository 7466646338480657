/*
 * Builds a centered modal dialog with a title, a message, one text button and a close icon,
 * configured through a fluent builder and assembled only when create() runs. The builder's setters
 * just record values. create() constructs the themed dialog, and createView inflates the layout,
 * fills the views and wires the clicks from whatever the builder holds at that moment, so every
 * setter must be called before create(). The ButtonType given to the constructor supplies the
 * fallback title and button text as resource ids. Its ids are also the which argument handed to
 * the listeners.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class CommonDialogBuilder {
        private Context context;
        private String title;
        private String message;
        private View customView;
        /**
         * Resource ids for the fallback title, the button text and the listeners' which value; an
         * id of 0 or less is treated as absent.
         */
        private ButtonType params;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        private String positiveTitle;

        public CommonDialogBuilder(Context context, ButtonType params) {
            this.context = context;
            this.params = params;
        }

        /**
         * Enables dimming behind the window, inflates the layout, adds it to the dialog, then
         * binds the texts and click handlers; create() passes the returned view on to
         * setContentView.
         */
        private View createView(LayoutInflater inflater, CommonDialog dialog) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // Dim amount 0.8 is applied through setAttributes here; create() later writes 0.2 into
            // the same window attributes' dimAmount after the content is set.
            attributes.dimAmount = 0.8f;
            dialog.getWindow().setAttributes(attributes);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


            View layout = inflater.inflate(R.layout.dialog_new_common, null, false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            TextView message = (TextView) layout.findViewById(R.id.message);
            TextView title = (TextView) layout.findViewById(R.id.title);
            View close = (ImageView) layout.findViewById(R.id.add_tag_back_btn);
            TextView button = (TextView) layout.findViewById(R.id.positive_button);
            // Title precedence: a non-empty stored title wins, otherwise the ButtonType title
            // resource if its id is positive, otherwise the layout's own text stays; e.g. title
            // null and getTitleResId() 0 leaves the text from the layout.
            if (customView == null) {
                if (!StringUtils.isEmpty(this.title)) {
                    title.setText("" + this.title);
                } else if (params.getTitleResId() > 0) {
                    title.setText(context.getResources().getString(params.getTitleResId()));
                }
            } else {
                title.setVisibility(View.GONE);
            }

            // A positive-button resource id of 0 or less hides the button with GONE.
            if (params.getPositiveButtonResId() > 0) {
                button.setText(context.getResources().getString(params.getPositiveButtonResId()));
            } else {
                button.setVisibility(View.GONE);
            }
            // This runs after the resource text, so a non-empty positiveTitle overrides it; it
            // only sets text and does not change visibility, so with a positive-button id of 0 the
            // button stays hidden whatever positiveTitle says.
            if (!StringUtils.isEmpty(positiveTitle)) {
                button.setText(positiveTitle);
            }
            // The message view keeps its layout text unless AccountSwitchChecker.hasText accepts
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

            // The close icon follows the same rule: with a negative listener it reports
            // getNegativeButtonResId() and does not dismiss by itself, otherwise it dismisses.
            if (negativeListener != null) {
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeListener.onClick(dialog, params.getNegativeButtonResId());

                    }
                });
            } else {
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }


            return layout;
        }


        /**
         * Needs a Context that can provide the layout inflater service; each call builds a new
         * dialog from the builder's current values.
         */
        public CommonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final CommonDialog dialog = new CommonDialog(context, R.style.TransparentProgressDialog);

            dialog.setContentView(createView(inflater, dialog));

            // Touching outside cancels the dialog, and so does back, since cancelable is left at
            // its default.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().getAttributes().dimAmount = 0.2f;

            // Passes colour 0 to the status and navigation bar helpers and asks for a light status
            // bar, all on this dialog's own window.
            StatusBarUtils.setStatusBarColor(dialog.getWindow(), 0);
            StatusBarUtils.setNavigationBarColor(dialog.getWindow(), 0);
            StatusBarUtils.setLightStatusBar(dialog.getWindow(), true);

            return dialog;
        }

        public CommonDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CommonDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public CommonDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Replaces the positive button's text from ButtonType. */
        public CommonDialogBuilder setPositiveTitle(String positiveTitle) {
            this.positiveTitle = positiveTitle;
            return this;
        }

        /** The negative action is the close icon, which shows no text. */
        public CommonDialogBuilder setNegativeTitle(String negativeTitle) {
            return this;
        }

        /**
         * Alias of setPositiveButton; both write the same field, so the last call wins.
         */
        public CommonDialogBuilder setOnPositiveListener(DialogInterface.OnClickListener listener) {
            return setPositiveButton(listener);
        }

        /**
         * Alias of setNegativeButton, sharing its field the same way.
         */
        public CommonDialogBuilder setOnNegativeListener(DialogInterface.OnClickListener listener) {
            return setNegativeButton(listener);
        }

    }


}
