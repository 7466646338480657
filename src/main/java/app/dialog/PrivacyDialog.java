/*
 * Builds a consent dialog whose body is an explanation text with four tappable terms, each opening
 * a web page in WebViewActivity. createContentView inflates the layout and drops a code-built
 * TextView into a frame. It also wires the positive, negative and back buttons either to caller
 * listeners or to default behavior. build then sizes the window from the top activity's display.
 * Listeners are read once during createContentView, so they must be set before build.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.base.WebViewActivity;

import java.util.Calendar;

import app.log.StatusBarUtils;
import app.ui.ClickableBaseActivity;
import com.blankj.utilcode.util.StringUtils;

/**
 * @Description 隐私协议
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the button provider, optional title and listeners; build produces one dialog from
     * them.
     */
    public static class Builder {
        private Context context;
        /**
         * Supplies the fallback title resource and the button ids passed to listeners as their
         * which argument.
         */
        private ButtonType dataProvider;
        /**
         * A non-empty title takes precedence over the provider's title resource.
         */
        private String title;
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;
        private boolean autoDismiss = true;
        /**
         * A null listener makes its button fall back to the default action chosen in
         * createContentView.
         */
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        /**
         * When non-null, the title view is hidden instead of filled.
         */
        private View customView;

        public Builder(Context context, ButtonType mDataProvider) {
            this.context = context;
            this.dataProvider = mDataProvider;
        }

        //处理用户隐私协议弹窗
        private View createContentView(LayoutInflater inflater, PrivacyDialog dialog) {

            // A dim amount of 0.8 darkens the screen behind the dialog only with FLAG_DIM_BEHIND
            // set.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.8f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            View ly = inflater.inflate(R.layout.dialog_privacy_common, null, false);
            dialog.addContentView(ly, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));

            TextView mTitleView = ly.findViewById(R.id.title);
            ImageView add_tag_back_btn = ly.findViewById(R.id.add_tag_back_btn);
            TextView positiveButton = ly.findViewById(R.id.positive_button);
            TextView negativeButton = ly.findViewById(R.id.negative_button);
            FrameLayout web_frame = ly.findViewById(R.id.web_frame);
            RelativeLayout reload_webview_rl = ly.findViewById(R.id.reload_webview_rl);
            TextView reload_btn = ly.findViewById(R.id.reload_btn);
            // Connectivity is checked once at creation; the reload overlay is shown only while
            // offline and does not update later.
            if (com.blankj.utilcode.util.NetworkUtils.isConnected()) {
                reload_webview_rl.setVisibility(View.GONE);
            } else {
                reload_webview_rl.setVisibility(View.VISIBLE);
            }
            // The back button is hidden, yet it still receives a listener further down.
            add_tag_back_btn.setVisibility(View.GONE);
            // Built in code rather than in the layout and added to web_frame once spans and
            // styling are set.
            TextView privacyTextView = new TextView(context);
            String user_first_in_privacy_explain = context.getString(R.string.user_first_in_privacy_explain);
            String privacy_terms = context.getString(R.string.privacy_terms);
            String privacy_policy = context.getString(R.string.privacy_policy1);
            String privacy_checklist = context.getString(R.string.private_checklist);
            String thrid_sharelist = context.getString(R.string.thrid_sharelist);

            // Spans are applied to this builder copy, so the string resource itself is unchanged.
            SpannableStringBuilder spannableString = new SpannableStringBuilder(user_first_in_privacy_explain);

            // Each of the four term strings must occur in the explanation text. Its span runs from
            // the first occurrence to that index plus its length; for example, a term found at 10
            // with length 6 covers characters 10 to 15.
            addLinkSpan("userPrivacyUser", spannableString, user_first_in_privacy_explain.indexOf(privacy_terms), user_first_in_privacy_explain.indexOf(privacy_terms) + privacy_terms.length());
            addLinkSpan("userPrivacyPrivacy", spannableString, user_first_in_privacy_explain.indexOf(privacy_policy), user_first_in_privacy_explain.indexOf(privacy_policy) + privacy_policy.length());
            addLinkSpan("userPrivacyInfo", spannableString, user_first_in_privacy_explain.indexOf(privacy_checklist), user_first_in_privacy_explain.indexOf(privacy_checklist) + privacy_checklist.length());
            addLinkSpan("userPrivacyShare", spannableString, user_first_in_privacy_explain.indexOf(thrid_sharelist), user_first_in_privacy_explain.indexOf(thrid_sharelist) + thrid_sharelist.length());
            // Padding values are raw pixels, while setTextSize with no unit uses scaled pixels.
            privacyTextView.setPadding(60, 20, 60, 20);
            privacyTextView.setTextSize(12.0f);
            // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
            privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            privacyTextView.setText(spannableString);
            // A fully transparent highlight keeps tapped links from flashing a background color.
            privacyTextView.setHighlightColor(Color.parseColor("#00000000"));
            web_frame.addView(privacyTextView);

            // With no custom view, the explicit title is used first, then the provider's resource
            // if its id is positive; otherwise the layout's default text stays.
            if (customView == null) {
                if (!StringUtils.isEmpty(this.title)) {
                    mTitleView.setText("" + this.title);
                } else if (dataProvider.getTitleResId() > 0) {
                    mTitleView.setText(context.getResources().getString(dataProvider.getTitleResId()));
                }
            } else {
                mTitleView.setVisibility(View.GONE);
            }
            // The caller's listener gets the dialog and the provider's positive id and must
            // dismiss the dialog itself if needed.
            if (positiveListener != null) {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        positiveListener.onClick(dialog, dataProvider.getPositiveButtonResId());
                    }
                });
            } else {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
            // Without a caller listener, declining dismisses the dialog and also finishes any open
            // ClickableBaseActivity.
            if (negativeListener != null) {
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        negativeListener.onClick(dialog, dataProvider.getNegativeButtonResId());
                    }
                });
            } else {
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        ActivityUtils.finishActivity(ClickableBaseActivity.class);
                    }
                });
            }
            // Shares the negative listener when one is set; otherwise it only dismisses, without
            // finishing the activity.
            if (negativeListener != null) {
                add_tag_back_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        negativeListener.onClick(dialog, dataProvider.getNegativeButtonResId());
                    }
                });
            } else {
                add_tag_back_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
            return ly;
        }


        /**
         * 展示带链接的字符
         */
        private void addLinkSpan(String key, SpannableStringBuilder text, int mStart, int mEnd) {
            // The color span and the clickable span cover the same range. Both are exclusive at
            // each end, so text inserted at the edges stays outside the link.
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2c86e4")), mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The key chosen in createContentView selects the page; an unknown key opens
                    // nothing.
                    switch (key) {
                        case "userPrivacyInfo":
                            // The checklist and share-list pages get the current time in
                            // milliseconds appended, so each open yields a distinct URL. The terms
                            // and privacy pages use fixed URLs.
                            Intent intent2 = new Intent(context, WebViewActivity.class);
                            intent2.putExtra("title", context.getString(R.string.private_checklist));
                            long l2 = Calendar.getInstance().getTimeInMillis();
                            String url2 = "https://passport.vendor.example/" + "checklist.html?timeStep=" + l2;
                            intent2.putExtra("url", url2);
                            ActivityUtils.startActivity(intent2);
                            break;
                        case "userPrivacyUser":
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("title", context.getString(R.string.privacy_terms));
                            long l = Calendar.getInstance().getTimeInMillis();
                            String url = "https://privacy.vendor.example/terms";
                            intent.putExtra("url", url);
                            ActivityUtils.startActivity(intent);
                            break;
                        case "userPrivacyPrivacy":
                            Intent intent1 = new Intent(context, WebViewActivity.class);
                            intent1.putExtra("title", context.getString(R.string.privacy_policy1));
                            long l1 = Calendar.getInstance().getTimeInMillis();
                            String url1 = "https://privacy.vendor.example/privacy";

                            intent1.putExtra("url", url1);
                            ActivityUtils.startActivity(intent1);
                            break;
                        case "userPrivacyShare":
                            Intent intent3 = new Intent(context, WebViewActivity.class);
                            intent3.putExtra("title", context.getString(R.string.thrid_sharelist));
                            long l3 = Calendar.getInstance().getTimeInMillis();
                            String url3 = "https://passport.vendor.example/" + "3dsharelist.html?timeStep=" + l3;
                            intent3.putExtra("url", url3);
                            ActivityUtils.startActivity(intent3);
                            break;
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Throws if the paint is null before any drawing state is changed.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ds, "paint");
                    // Sets the link color on each redraw and removes the default underline.
                    ds.setColor(Color.parseColor("#3072F6"));
                    ds.setUnderlineText(false);//去掉默认的下横线
                }
            }, mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /**
         * Reads the display size from the current top activity, so one must be showing. It creates
         * and wires the dialog, then sizes and styles its window.
         */
        public PrivacyDialog build() {

            DisplayMetrics metric = new DisplayMetrics();
            ActivityUtils.getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            PrivacyDialog dialog = new PrivacyDialog(context, R.style.TransparentProgressDialog);
            View view = createContentView(inflater, dialog);
            dialog.setContentView(view);
            // An outside tap never closes this dialog, so a button choice is required.
            dialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.2f;
            // The window takes 74% of the width and 60% of the height. On a 1080 by 2340 display
            // that gives 799 by 1404 pixels after truncation.
            lp.width = (int) (metric.widthPixels * 0.74);
            lp.height = (int) (metric.heightPixels * 0.6);
            dialog.getWindow().setAttributes(lp);
            StatusBarUtils.setStatusBarColor(dialog.getWindow(), Color.TRANSPARENT);
            StatusBarUtils.setNavigationBarColor(dialog.getWindow(), Color.TRANSPARENT);
            StatusBarUtils.setLightStatusBar(dialog.getWindow(), true);
            return dialog;
        }

        /**
         * Must be called before build, because createContentView reads the listener only once.
         */
        public Builder setNegativeListener(DialogInterface.OnClickListener clickListener) {
            this.negativeListener = clickListener;
            return this;
        }

        /**
         * Must also precede build. A null value restores the plain dismiss behavior for the
         * positive button.
         */
        public Builder setPositiveListener(DialogInterface.OnClickListener clickListener) {
            this.positiveListener = clickListener;
            return this;
        }

    }
}
