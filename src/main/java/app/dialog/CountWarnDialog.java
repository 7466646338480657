/*
 * Shows a full-screen warning that a usage quota has run out, with a back button and an upgrade
 * button that opens the payment screen. For OCR only, it also shows a button that hands control
 * back to the caller. The message text is chosen by quota kind and membership tier. The Builder is
 * filled in first: setType() composes the message from string templates and stores the kind.
 * create() then inflates the layout in createView(), which reads that stored state to set texts
 * and visibility. setType() must therefore run before create(); otherwise no message is set and
 * the OCR-only button stays hidden.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.StatusBarUtils;
import app.prefs.ScanProPrefs;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.user.NewPayActivity;

public class CountWarnDialog extends Dialog {

    public enum CountType {
        PDF, CLOUD, OCR, HANDWRTING, CARD
    }

    public CountWarnDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private CountType type;
        private DialogInterface.OnClickListener confirmListener;
        private View customView;
        /**
         * Only its getTitleResId() is read, and only when no title string is set. A value of zero
         * or below leaves the title view unchanged.
         */
        private ButtonType warnInfo;

        public Builder(Context context, ButtonType warnInfo) {
            this.context = context;
            this.warnInfo = warnInfo;
        }

        private View createView(final LayoutInflater inflater, final CountWarnDialog dialog) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.dimAmount = 0.8f;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            View layout = inflater.inflate(R.layout.empty_count_popup, null, false);
            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

            TextView titleView = layout.findViewById(R.id.title);
            ImageView backBtn = layout.findViewById(R.id.backBtn);
            TextView advancedBtn = layout.findViewById(R.id.confirm_advanced_btn);
            TextView cloudBtn = layout.findViewById(R.id.cloud_btn);
            // Only OCR gets this extra button. Its tap forwards BUTTON_POSITIVE and this dialog to
            // the confirm listener. Unlike the back and upgrade buttons it does not dismiss the
            // dialog, so the listener decides whether to close it.
            if (type == CountType.OCR) {
                cloudBtn.setVisibility(View.VISIBLE);
                cloudBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirmListener != null) {
                            confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            } else {
                cloudBtn.setVisibility(View.GONE);
            }

            TextView contentView = layout.findViewById(R.id.message);
            contentView.setText(message);

            // Hides the upgrade button only for VIP users whose user type is exactly "svip". A VIP
            // with any other type, and every non-VIP user, sees it.
            if (ScanProPrefs.getInstance(this.context).isVip()) {
                if (ScanProPrefs.getInstance(this.context).getUserType().equals("svip")) {
                    advancedBtn.setVisibility(View.GONE);
                } else {
                    advancedBtn.setVisibility(View.VISIBLE);
                }
            } else {
                advancedBtn.setVisibility(View.VISIBLE);
            }

            // Title precedence: a custom view hides the title entirely. Otherwise a non-empty
            // title string wins. Otherwise warnInfo's resource id is used when it is positive.
            if (customView != null) {
                titleView.setVisibility(View.GONE);
            } else {
                if (!StringUtils.isEmpty(title)) {
                    titleView.setText(title + "");
                } else {
                    if (warnInfo.getTitleResId() > 0) {
                        titleView.setText(this.context.getResources().getString(warnInfo.getTitleResId()));

                    }
                }
            }

            advancedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The payment screen is started through ActivityUtils without this dialog's
                    // context, and the dialog is dismissed right after.
                    ActivityUtils.startActivity(NewPayActivity.class);
                    dialog.dismiss();
                }
            });

            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            return layout;

        }

        public CountWarnDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CountWarnDialog dialog = new CountWarnDialog(context, R.style.TransparentProgressDialog);
            dialog.setContentView(createView(inflater, dialog));
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams windowManager = dialog.getWindow().getAttributes();
            windowManager.dimAmount = 0.2f;

            StatusBarUtils.setStatusBarColor(dialog.getWindow(), Color.TRANSPARENT);
            StatusBarUtils.setNavigationBarColor(dialog.getWindow(), Color.TRANSPARENT);
            StatusBarUtils.setLightStatusBar(dialog.getWindow(), true);
            return dialog;
        }

        /**
         * Composes message from the tier and the kind. VIP users get the monthly template, with a
         * per-kind prefix for CARD, HANDWRTING and CLOUD and an empty prefix for PDF, OCR or null.
         * Free users get the total template for HANDWRTING and CLOUD. Every other kind, including
         * OCR and null, gets the per-day template, with OCR wording in the fallback branch. For
         * example, a free user with CLOUD gets count_warn_free_total formatted with
         * cloud_count_free.
         */
        public Builder setType(CountType type) {
            this.type = type;
            if (ScanProPrefs.getInstance(this.context).isVip()) {
                String preName;
                if (type == CountType.CARD) {
                    preName = context.getString(R.string.card_count_vip);
                } else if (type == CountType.HANDWRTING) {
                    preName = context.getString(R.string.handwriting_count_vip);
                } else if (type == CountType.CLOUD) {
                    preName = context.getString(R.string.cloud_count_vip);
                } else {
                    preName = "";
                }
                message = String.format(context.getString(R.string.count_warn_vip_month), preName);
            } else {
                if (type == CountType.PDF) {
                    message = String.format(context.getString(R.string.count_warn_free_day), context.getString(R.string.pdf_count_free));
                } else if (type == CountType.CARD) {
                    message = String.format(context.getString(R.string.count_warn_free_day), context.getString(R.string.card_count_free));
                } else if (type == CountType.HANDWRTING) {
                    message = String.format(context.getString(R.string.count_warn_free_total), context.getString(R.string.handwriting_count_free));
                } else if (type == CountType.CLOUD) {
                    message = String.format(context.getString(R.string.count_warn_free_total), context.getString(R.string.cloud_count_free));
                } else {
                    message = String.format(context.getString(R.string.count_warn_free_day), context.getString(R.string.ocr_count1_free));
                }
            }
            return this;
        }

        /**
         * OnClickListener here resolves to DialogInterface.OnClickListener, inherited through
         * Dialog, which matches the field's type. Within this Builder it is called only from the
         * OCR cloud button.
         */
        public Builder setConfirmListener(
                OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }
    }
}
