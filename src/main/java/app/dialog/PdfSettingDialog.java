/*
 * Builds a dimmed two-tab dialog. One tab holds a text field whose content turns the confirm
 * button on or off; the other lets the user pick paper size, quality and orientation.
 * createContentView loads the stored choices from ScanProPrefs into the Builder's three int fields
 * and ticks the matching rows. Each row tap writes its code straight back to the prefs and updates
 * the matching field. The confirm button hands the three fields and the dialog to the
 * OnConfirmListener, and build2 wraps all of this in a transparent-themed window.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.scanpro.R;
import com.noober.background.drawable.DrawableCreator;

import com.blankj.utilcode.util.SizeUtils;
import app.log.StatusBarUtils;
import app.prefs.ScanProPrefs;

/**
 * @Description pdf设置界面
 */
public class PdfSettingDialog extends Dialog {

    /**
     * themeResId picks the window style; build2 always passes the transparent theme.
     */
    public PdfSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects listeners and the button provider, then creates the dialog in build2. One Builder
     * holds the live selection state, so each built dialog shares these fields with it.
     */
    public static class Builder {
        private Context context;
        /**
         * Only its positive-button resource id is read here; a value of zero or less hides the
         * confirm button.
         */
        private ButtonType dataProvider;
        /**
         * Read at the moment confirm is tapped, so it may be set before or after build2.
         */
        private OnConfirmListener confirmListener;
        private DialogInterface.OnClickListener clickListener;
        /**
         * Attached to the dialog only while createContentView runs, so it must be set before
         * build2 to take effect.
         */
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * The fields reported to onConfirm start from the stored prefs read in createContentView
         * and change when an option is tapped.
         */
        private int paperSize = 0, quality = 1, orientation = 0;

        public Builder(Context context, ButtonType mDataProvider) {
            this.context = context;
            this.dataProvider = mDataProvider;
        }

        /**
         * isEmpty true paints a gray pill with 36dp corners and makes the button unclickable;
         * false paints it dark and clickable. The text stays white in both states, and the
         * selected flag follows clickability.
         */
        private void updateButtonStyle(boolean isEmpty, TextView mPositiveButton) {
            if (isEmpty) {//空字符
                mPositiveButton.setBackground(
                        new DrawableCreator.Builder()
                                .setCornersRadius(SizeUtils.dp2px(36))
                                .setSolidColor(context.getResources().getColor(R.color.gray_e4))
                                .build());
                mPositiveButton.setSelected(false);
                mPositiveButton.setTextColor(context.getResources().getColor(R.color.white));
                mPositiveButton.setClickable(false);
            } else {
                mPositiveButton.setBackground(new DrawableCreator.Builder()
                        .setCornersRadius(SizeUtils.dp2px(36))
                        .setSolidColor(context.getResources().getColor(R.color.black_24))
                        .build());
                mPositiveButton.setSelected(true);
                mPositiveButton.setTextColor(context.getResources().getColor(R.color.white));
                mPositiveButton.setClickable(true);
            }
        }


        /**
         * Wires the whole layout: it dims the window, inflates the content and loads stored
         * choices into the fields and ticks. It then attaches listeners for the text field, both
         * tabs, every option row, confirm and close. The returned root view is what build2 sets as
         * the content.
         */
        private View createContentView(LayoutInflater inflater, final PdfSettingDialog dialog) {

            // A dim amount of 0.6 only darkens what is behind the dialog when FLAG_DIM_BEHIND is
            // also added.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.6f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // Inflated with no parent, so the full-size layout params passed to addContentView are
            // the ones the root gets.
            View ly = inflater.inflate(R.layout.pdf_setting_popup, null, false);
            dialog.addContentView(ly, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));

            RelativeLayout createPdfTab = ly.findViewById(R.id.create_pdf_tab);
            TextView createPdfTabTv = ly.findViewById(R.id.create_pdf_tab_tv);
            View createPdfTabLine = ly.findViewById(R.id.create_pdf_tab_line);
            RelativeLayout pdfSettingTab = ly.findViewById(R.id.pdf_setting_tab);
            TextView pdfSettingTabTv = ly.findViewById(R.id.pdf_setting_tab_tv);
            View pdfSettingTabLine = ly.findViewById(R.id.pdf_setting_tab_line);

            RelativeLayout createPdfRl = ly.findViewById(R.id.create_pdf_rl);
            EditText createPdfEdt = ly.findViewById(R.id.create_pdf_edt);

            LinearLayout pdfSettingRl = ly.findViewById(R.id.pdf_setting_rl);
            LinearLayout autoLl = ly.findViewById(R.id.auto_ll);
            ImageView autoRight = ly.findViewById(R.id.auto_right);
            LinearLayout a3Ll = ly.findViewById(R.id.A3_ll);
            ImageView a3Right = ly.findViewById(R.id.A3_right);
            LinearLayout a4Ll = ly.findViewById(R.id.A4_ll);
            ImageView a4Right = ly.findViewById(R.id.A4_right);
            LinearLayout a5Ll = ly.findViewById(R.id.A5_ll);
            ImageView a5Right = ly.findViewById(R.id.A5_right);
            LinearLayout b5Ll = ly.findViewById(R.id.B5_ll);
            ImageView b5Right = ly.findViewById(R.id.B5_right);

            LinearLayout horizontalLl = ly.findViewById(R.id.horizontal_ll);
            ImageView horizontalRight = ly.findViewById(R.id.horizontal_right);
            LinearLayout verticalLl = ly.findViewById(R.id.vertical_ll);
            ImageView verticalRight = ly.findViewById(R.id.vertical_right);

            LinearLayout standardLl = ly.findViewById(R.id.standard_ll);
            ImageView standardRight = ly.findViewById(R.id.standard_right);
            LinearLayout bestLl = ly.findViewById(R.id.best_ll);
            ImageView bestRight = ly.findViewById(R.id.best_right);

            final TextView mPositiveButton = ly.findViewById(R.id.positive_button);



            View close_btn = ly.findViewById(R.id.close_btn);


            // The same prefs instance is captured by every row listener below. Each tap writes
            // through at once, so a choice persists even when the dialog is closed without
            // confirming.
            final ScanProPrefs prefs = ScanProPrefs.getInstance(this.context);
            paperSize = prefs.getPdfSize();
            quality = prefs.getPdfQuality();
            orientation = prefs.getPdfHorizontal();
            // Size codes map as 0 auto, 1 A3, 2 A4, 3 A5 and 7 B5. Any other stored value calls no
            // indicator helper, leaving the five ticks as the layout declares them.
            if (prefs.getPdfSize() == 0) {
                showAutoIndicator(autoRight, a3Right, a4Right, a5Right, b5Right);
            } else if (prefs.getPdfSize() == 1) {
                showA3Indicator(autoRight, a3Right, a4Right, a5Right, b5Right);
            } else if (prefs.getPdfSize() == 2) {
                showA4Indicator(autoRight, a3Right, a4Right, a5Right, b5Right);
            } else if (prefs.getPdfSize() == 3) {
                showA5Indicator(autoRight, a3Right, a4Right, a5Right, b5Right);
            } else if (prefs.getPdfSize() == 7) {
                showB5Indicator(autoRight, a3Right, a4Right, a5Right, b5Right);
            }
            // Orientation 0 ticks vertical; every other value, such as 1, ticks horizontal.
            if (prefs.getPdfHorizontal() == 0) {
                verticalRight.setVisibility(View.VISIBLE);
                horizontalRight.setVisibility(View.GONE);
            } else {
                verticalRight.setVisibility(View.GONE);
                horizontalRight.setVisibility(View.VISIBLE);
            }
            // Quality 1 ticks standard; every other value, such as 2, ticks best.
            if (prefs.getPdfQuality() == 1) {
                standardRight.setVisibility(View.VISIBLE);
                bestRight.setVisibility(View.GONE);
            } else {
                standardRight.setVisibility(View.GONE);
                bestRight.setVisibility(View.VISIBLE);
            }
            // Any non-empty text enables confirm, and deleting down to zero characters disables it
            // again. Both callbacks apply the same rule to the current text.
            createPdfEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.toString().length() > 0) {
                        updateButtonStyle(false, mPositiveButton);
                    } else {
                        updateButtonStyle(true, mPositiveButton);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().length() > 0) {
                        updateButtonStyle(false, mPositiveButton);
                    } else {
                        updateButtonStyle(true, mPositiveButton);
                    }
                }
            });
            // Selecting this tab turns its label red and shows its underline. It also grays the
            // other label and swaps the visible panel to the text field.
            createPdfTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createPdfTabTv.setTextColor(context.getResources().getColor(R.color.red_de4d4d));
                    createPdfTabLine.setVisibility(View.VISIBLE);
                    pdfSettingTabTv.setTextColor(context.getResources().getColor(R.color.black_24));
                    pdfSettingTabLine.setVisibility(View.GONE);
                    createPdfRl.setVisibility(View.VISIBLE);
                    pdfSettingRl.setVisibility(View.GONE);
                }
            });
            // The mirror of the other tab: this label and underline are highlighted and the
            // options panel replaces the text-field panel.
            pdfSettingTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createPdfTabTv.setTextColor(context.getResources().getColor(R.color.black_24));
                    createPdfTabLine.setVisibility(View.GONE);
                    pdfSettingTabTv.setTextColor(context.getResources().getColor(R.color.red_de4d4d));
                    pdfSettingTabLine.setVisibility(View.VISIBLE);
                    createPdfRl.setVisibility(View.GONE);
                    pdfSettingRl.setVisibility(View.VISIBLE);
                }
            });
            // Each size row stores the same code in the field and in prefs, then moves the single
            // tick. For example, tapping B5 stores 7, not 4, matching the mapping read at startup.
            autoLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    paperSize = 0;
                    prefs.setPdfSize(0);
                    showAutoIndicator(autoRight, a3Right, a4Right, a5Right, b5Right);
                }
            });

            a3Ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    paperSize = 1;
                    prefs.setPdfSize(1);
                    showA3Indicator(autoRight, a3Right, a4Right, a5Right, b5Right);
                }
            });

            a4Ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    paperSize = 2;
                    prefs.setPdfSize(2);
                    showA4Indicator(autoRight, a3Right, a4Right, a5Right, b5Right);
                }
            });


            a5Ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    paperSize = 3;
                    prefs.setPdfSize(3);
                    showA5Indicator(autoRight, a3Right, a4Right, a5Right, b5Right);
                }
            });


            b5Ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    paperSize = 7;
                    prefs.setPdfSize(7);
                    showB5Indicator(autoRight, a3Right, a4Right, a5Right, b5Right);
                }
            });


            // Quality uses 1 for standard and 2 for best; the stored value is what the startup
            // check at the top compares against 1.
            standardLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    quality = 1;
                    prefs.setPdfQuality(1);
                    standardRight.setVisibility(View.VISIBLE);
                    bestRight.setVisibility(View.GONE);

                }
            });
            bestLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    quality = 2;
                    prefs.setPdfQuality(2);
                    standardRight.setVisibility(View.GONE);
                    bestRight.setVisibility(View.VISIBLE);
                }
            });
            // Orientation uses 0 for vertical and 1 for horizontal, in both the field and prefs.
            verticalLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orientation = 0;
                    prefs.setPdfHorizontal(0);
                    verticalRight.setVisibility(View.VISIBLE);
                    horizontalRight.setVisibility(View.GONE);
                }
            });
            horizontalLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orientation = 1;
                    prefs.setPdfHorizontal(1);
                    verticalRight.setVisibility(View.GONE);
                    horizontalRight.setVisibility(View.VISIBLE);
                }
            });

            // A provider with no positive-button resource hides confirm entirely; its listener is
            // still attached below but cannot be reached.
            if (this.dataProvider.getPositiveButtonResId() <= 0) {
                mPositiveButton.setVisibility(View.GONE);
            }

            // The listener receives the current field values and the dialog but not the typed
            // text. Dismissing is left to the listener.
            mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (confirmListener != null) {
                        confirmListener.onConfirm(paperSize, quality, orientation, dialog);
                    }
                }
            });
            // Must run after setOnClickListener, because Android's setOnClickListener marks the
            // view clickable. This call restores the unclickable gray state when the field starts
            // empty, which is the case for a fresh layout with no preset text.
            updateButtonStyle(createPdfEdt.getText().length() == 0, mPositiveButton);
            // Closing only dismisses; onConfirm is not called, though choices already written to
            // prefs remain.
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });

            // Set only when a listener exists, so a null field leaves any dismiss listener already
            // on the dialog untouched.
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            return ly;
        }

        /**
         * Each indicator helper shows exactly one of the five ticks and hides the other four, so
         * after any call at most one size is ticked.
         */
        private void showA3Indicator(ImageView autoRight, ImageView a3Right, ImageView a4Right, ImageView a5Right, ImageView b5Right) {
            autoRight.setVisibility(View.GONE);
            a3Right.setVisibility(View.VISIBLE);
            a4Right.setVisibility(View.GONE);
            a5Right.setVisibility(View.GONE);
            b5Right.setVisibility(View.GONE);
        }

        private void showA4Indicator(ImageView autoRight, ImageView a3Right, ImageView a4Right, ImageView a5Right, ImageView b5Right) {
            autoRight.setVisibility(View.GONE);
            a3Right.setVisibility(View.GONE);
            a4Right.setVisibility(View.VISIBLE);
            a5Right.setVisibility(View.GONE);
            b5Right.setVisibility(View.GONE);
        }

        private void showA5Indicator(ImageView autoRight, ImageView a3Right, ImageView a4Right, ImageView a5Right, ImageView b5Right) {
            autoRight.setVisibility(View.GONE);
            a3Right.setVisibility(View.GONE);
            a4Right.setVisibility(View.GONE);
            a5Right.setVisibility(View.VISIBLE);
            b5Right.setVisibility(View.GONE);
        }

        private void showAutoIndicator(ImageView autoRight, ImageView a3Right, ImageView a4Right, ImageView a5Right, ImageView b5Right) {
            autoRight.setVisibility(View.VISIBLE);
            a3Right.setVisibility(View.GONE);
            a4Right.setVisibility(View.GONE);
            a5Right.setVisibility(View.GONE);
            b5Right.setVisibility(View.GONE);
        }

        private void showB5Indicator(ImageView autoRight, ImageView a3Right, ImageView a4Right, ImageView a5Right, ImageView b5Right) {
            autoRight.setVisibility(View.GONE);
            a3Right.setVisibility(View.GONE);
            a4Right.setVisibility(View.GONE);
            a5Right.setVisibility(View.GONE);
            b5Right.setVisibility(View.VISIBLE);
        }


        /**
         * Creates the dialog with the transparent theme and lets createContentView wire it. It
         * then enables outside-tap cancel and clears the status and navigation bar colors with
         * light status-bar icons.
         */
        public PdfSettingDialog build2() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            PdfSettingDialog dialog = new PdfSettingDialog(context, R.style.TransparentProgressDialog);
            View view = createContentView(inflater, dialog);
            dialog.setContentView(view);
            // Tapping outside cancels the dialog without calling onConfirm.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().getAttributes().dimAmount = 0.2f;
            StatusBarUtils.setStatusBarColor(dialog.getWindow(), Color.TRANSPARENT);

            StatusBarUtils.setNavigationBarColor(dialog.getWindow(), Color.TRANSPARENT);
            StatusBarUtils.setLightStatusBar(dialog.getWindow(), true);
            return dialog;
        }

        /**
         * Stores the listener and returns this Builder for chaining.
         */
        public Builder setClickListener(DialogInterface.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Stores the confirm callback and returns this Builder so calls can be chained before
         * build2.
         */
        public Builder setConfirmListener(OnConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * paperSize uses the codes 0, 1, 2, 3 or 7, quality is 1 or 2, and orientation is 0 or 1.
         * dialogInterface is the dialog to dismiss when done.
         */
        public interface OnConfirmListener {
            void onConfirm(int paperSize, int quality, int orientation, DialogInterface dialogInterface);
        }
    }
}
