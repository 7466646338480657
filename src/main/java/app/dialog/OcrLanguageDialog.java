/*
 * Shows a bottom-anchored dialog with eleven OCR language rows plus cancel and confirm buttons,
 * and reports each click to a caller-supplied listener as a view id. onCreate inflates the layout,
 * looks up each row's container, label and check icon into fields, pins the window to the bottom
 * at full width, and makes this dialog the click handler of all thirteen containers. A language
 * click first goes to the listener, then to the matching select method, which paints that row red
 * with its icon shown and resets every other row. The dialog stores no chosen language itself;
 * callers keep track of the ids they receive. The select methods read fields that are only set in
 * onCreate, so they must not be called before the dialog has been created (for example by show()),
 * or they throw NullPointerException.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.log.StatusBarUtils;
import com.meldenix.scanpro.R;

/**
 * One handler serves every row and both buttons, so onClick tells them apart only by the clicked
 * view's id.
 */
public class OcrLanguageDialog extends Dialog implements View.OnClickListener {
    /**
     * Used only to resolve the two text colours in each select method; both constructors assign
     * it, so it is set before onCreate can run.
     */
    private Context context;
    /**
     * Stays null when the theme constructor is used directly; onClick checks for that, so clicks
     * then still move the highlight but reach no one.
     */
    private OnLanguageSelectedListener listener;

    /**
     * Each language has the same three views: the container that takes clicks, the label whose
     * colour changes and the icon that is shown or hidden. All eleven groups are filled in
     * onCreate and rewritten by every select method.
     */
    private RelativeLayout chineseButton;
    private TextView chineseText;
    private ImageView chineseIcon;

    private RelativeLayout taiwanButton;
    private TextView taiwanText;
    private ImageView taiwanIcon;

    private RelativeLayout englishButton;
    private TextView englishText;
    private ImageView englishIcon;

    private RelativeLayout frenchButton;
    private TextView frenchText;
    private ImageView frenchIcon;

    private RelativeLayout italianButton;
    private TextView italianText;
    private ImageView italianIcon;

    private RelativeLayout spanishButton;
    private TextView spanishText;
    private ImageView spanishIcon;

    private RelativeLayout portugueseButton;
    private TextView portugueseText;
    private ImageView portugueseIcon;

    private RelativeLayout swedishButton;
    private TextView swedishText;
    private ImageView swedishIcon;

    private RelativeLayout danishButton;
    private TextView danishText;
    private ImageView danishIcon;

    private RelativeLayout russianButton;
    private TextView russianText;
    private ImageView russianIcon;

    private RelativeLayout japaneseButton;
    private TextView japaneseText;
    private ImageView japaneseIcon;

    /**
     * These two have no label or icon fields because they are never highlighted; their clicks only
     * reach the listener, and nothing in this class dismisses the dialog.
     */
    private RelativeLayout cancelButton;
    private RelativeLayout confirmButton;

    /**
     * Always applies R.style.SocialAccountDialogStyle through the second constructor and then
     * stores the listener, which becomes the only receiver of click ids.
     */
    public OcrLanguageDialog(Context context, OnLanguageSelectedListener listener) {
        // A call to this(...) must be the first statement, so the listener can only be stored
        // after the theme constructor returns.
        this(context, R.style.SocialAccountDialogStyle);
        this.listener = listener;
        this.context = context;
    }

    /**
     * This constructor keeps the context that every select method reads and leaves the listener
     * null, so clicks change the highlight but are not reported.
     */
    public OcrLanguageDialog(Context context, int themeResId) {
        // The theme id goes to Dialog, which sets the window style; the layout itself is inflated
        // later in onCreate.
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Every select method writes all eleven rows, so exactly one row ends up red with its icon
     * visible, whatever was highlighted before. For example, selectEnglish after selectChinese
     * turns the Chinese label black_24 and hides its icon, then paints English red_de4d4d and
     * shows its icon. A new language needs its own select method plus a reset pair in each
     * existing one.
     */
    public void selectChinese() {
        // The colour is resolved through the context's resources on every call rather than cached
        // in a field.
        chineseText.setTextColor(context.getResources().getColor(R.color.red_de4d4d));
        // VISIBLE here against GONE for the others; GONE takes the hidden icons out of layout
        // entirely, so they leave no empty space in their rows.
        chineseIcon.setVisibility(View.VISIBLE);

        taiwanText.setTextColor(context.getResources().getColor(R.color.black_24));
        taiwanIcon.setVisibility(View.GONE);

        englishText.setTextColor(context.getResources().getColor(R.color.black_24));
        englishIcon.setVisibility(View.GONE);

        frenchText.setTextColor(context.getResources().getColor(R.color.black_24));
        frenchIcon.setVisibility(View.GONE);

        italianText.setTextColor(context.getResources().getColor(R.color.black_24));
        italianIcon.setVisibility(View.GONE);

        spanishText.setTextColor(context.getResources().getColor(R.color.black_24));
        spanishIcon.setVisibility(View.GONE);

        portugueseText.setTextColor(context.getResources().getColor(R.color.black_24));
        portugueseIcon.setVisibility(View.GONE);

        swedishText.setTextColor(context.getResources().getColor(R.color.black_24));
        swedishIcon.setVisibility(View.GONE);

        danishText.setTextColor(context.getResources().getColor(R.color.black_24));
        danishIcon.setVisibility(View.GONE);

        russianText.setTextColor(context.getResources().getColor(R.color.black_24));
        russianIcon.setVisibility(View.GONE);

        japaneseText.setTextColor(context.getResources().getColor(R.color.black_24));
        japaneseIcon.setVisibility(View.GONE);
    }

    /**
     * Uses the ocr_chinese_taiwan views, a separate row from ocr_chinese, so choosing one of the
     * two Chinese entries clears the other.
     */
    public void selectChineseTaiwan() {
        chineseText.setTextColor(context.getResources().getColor(R.color.black_24));
        chineseIcon.setVisibility(View.GONE);

        taiwanText.setTextColor(context.getResources().getColor(R.color.red_de4d4d));
        taiwanIcon.setVisibility(View.VISIBLE);

        englishText.setTextColor(context.getResources().getColor(R.color.black_24));
        englishIcon.setVisibility(View.GONE);

        frenchText.setTextColor(context.getResources().getColor(R.color.black_24));
        frenchIcon.setVisibility(View.GONE);

        italianText.setTextColor(context.getResources().getColor(R.color.black_24));
        italianIcon.setVisibility(View.GONE);

        spanishText.setTextColor(context.getResources().getColor(R.color.black_24));
        spanishIcon.setVisibility(View.GONE);

        portugueseText.setTextColor(context.getResources().getColor(R.color.black_24));
        portugueseIcon.setVisibility(View.GONE);

        swedishText.setTextColor(context.getResources().getColor(R.color.black_24));
        swedishIcon.setVisibility(View.GONE);

        danishText.setTextColor(context.getResources().getColor(R.color.black_24));
        danishIcon.setVisibility(View.GONE);

        russianText.setTextColor(context.getResources().getColor(R.color.black_24));
        russianIcon.setVisibility(View.GONE);

        japaneseText.setTextColor(context.getResources().getColor(R.color.black_24));
        japaneseIcon.setVisibility(View.GONE);
    }

    /**
     * Called from onClick for ocr_english_btn, and public so a caller can preset the highlight
     * after the dialog has been shown.
     */
    public void selectEnglish() {
        chineseText.setTextColor(context.getResources().getColor(R.color.black_24));
        chineseIcon.setVisibility(View.GONE);

        taiwanText.setTextColor(context.getResources().getColor(R.color.black_24));
        taiwanIcon.setVisibility(View.GONE);

        englishText.setTextColor(context.getResources().getColor(R.color.red_de4d4d));
        englishIcon.setVisibility(View.VISIBLE);

        frenchText.setTextColor(context.getResources().getColor(R.color.black_24));
        frenchIcon.setVisibility(View.GONE);

        italianText.setTextColor(context.getResources().getColor(R.color.black_24));
        italianIcon.setVisibility(View.GONE);

        spanishText.setTextColor(context.getResources().getColor(R.color.black_24));
        spanishIcon.setVisibility(View.GONE);

        portugueseText.setTextColor(context.getResources().getColor(R.color.black_24));
        portugueseIcon.setVisibility(View.GONE);

        swedishText.setTextColor(context.getResources().getColor(R.color.black_24));
        swedishIcon.setVisibility(View.GONE);

        danishText.setTextColor(context.getResources().getColor(R.color.black_24));
        danishIcon.setVisibility(View.GONE);

        russianText.setTextColor(context.getResources().getColor(R.color.black_24));
        russianIcon.setVisibility(View.GONE);

        japaneseText.setTextColor(context.getResources().getColor(R.color.black_24));
        japaneseIcon.setVisibility(View.GONE);
    }

    /**
     * Same single-highlight pattern with the French pair as the only red, visible row.
     */
    public void selectFrench() {
        chineseText.setTextColor(context.getResources().getColor(R.color.black_24));
        chineseIcon.setVisibility(View.GONE);

        taiwanText.setTextColor(context.getResources().getColor(R.color.black_24));
        taiwanIcon.setVisibility(View.GONE);

        englishText.setTextColor(context.getResources().getColor(R.color.black_24));
        englishIcon.setVisibility(View.GONE);

        frenchText.setTextColor(context.getResources().getColor(R.color.red_de4d4d));
        frenchIcon.setVisibility(View.VISIBLE);

        italianText.setTextColor(context.getResources().getColor(R.color.black_24));
        italianIcon.setVisibility(View.GONE);

        spanishText.setTextColor(context.getResources().getColor(R.color.black_24));
        spanishIcon.setVisibility(View.GONE);

        portugueseText.setTextColor(context.getResources().getColor(R.color.black_24));
        portugueseIcon.setVisibility(View.GONE);

        swedishText.setTextColor(context.getResources().getColor(R.color.black_24));
        swedishIcon.setVisibility(View.GONE);

        danishText.setTextColor(context.getResources().getColor(R.color.black_24));
        danishIcon.setVisibility(View.GONE);

        russianText.setTextColor(context.getResources().getColor(R.color.black_24));
        russianIcon.setVisibility(View.GONE);

        japaneseText.setTextColor(context.getResources().getColor(R.color.black_24));
        japaneseIcon.setVisibility(View.GONE);
    }

    /**
     * Same single-highlight pattern with the Italian pair as the only red, visible row.
     */
    public void selectItalian() {
        chineseText.setTextColor(context.getResources().getColor(R.color.black_24));
        chineseIcon.setVisibility(View.GONE);

        taiwanText.setTextColor(context.getResources().getColor(R.color.black_24));
        taiwanIcon.setVisibility(View.GONE);

        englishText.setTextColor(context.getResources().getColor(R.color.black_24));
        englishIcon.setVisibility(View.GONE);

        frenchText.setTextColor(context.getResources().getColor(R.color.black_24));
        frenchIcon.setVisibility(View.GONE);

        italianText.setTextColor(context.getResources().getColor(R.color.red_de4d4d));
        italianIcon.setVisibility(View.VISIBLE);

        spanishText.setTextColor(context.getResources().getColor(R.color.black_24));
        spanishIcon.setVisibility(View.GONE);

        portugueseText.setTextColor(context.getResources().getColor(R.color.black_24));
        portugueseIcon.setVisibility(View.GONE);

        swedishText.setTextColor(context.getResources().getColor(R.color.black_24));
        swedishIcon.setVisibility(View.GONE);

        danishText.setTextColor(context.getResources().getColor(R.color.black_24));
        danishIcon.setVisibility(View.GONE);

        russianText.setTextColor(context.getResources().getColor(R.color.black_24));
        russianIcon.setVisibility(View.GONE);

        japaneseText.setTextColor(context.getResources().getColor(R.color.black_24));
        japaneseIcon.setVisibility(View.GONE);
    }

    /**
     * Same single-highlight pattern with the Spanish pair as the only red, visible row.
     */
    public void selectSpanish() {
        chineseText.setTextColor(context.getResources().getColor(R.color.black_24));
        chineseIcon.setVisibility(View.GONE);

        taiwanText.setTextColor(context.getResources().getColor(R.color.black_24));
        taiwanIcon.setVisibility(View.GONE);

        englishText.setTextColor(context.getResources().getColor(R.color.black_24));
        englishIcon.setVisibility(View.GONE);

        frenchText.setTextColor(context.getResources().getColor(R.color.black_24));
        frenchIcon.setVisibility(View.GONE);

        italianText.setTextColor(context.getResources().getColor(R.color.black_24));
        italianIcon.setVisibility(View.GONE);

        spanishText.setTextColor(context.getResources().getColor(R.color.red_de4d4d));
        spanishIcon.setVisibility(View.VISIBLE);

        portugueseText.setTextColor(context.getResources().getColor(R.color.black_24));
        portugueseIcon.setVisibility(View.GONE);

        swedishText.setTextColor(context.getResources().getColor(R.color.black_24));
        swedishIcon.setVisibility(View.GONE);

        danishText.setTextColor(context.getResources().getColor(R.color.black_24));
        danishIcon.setVisibility(View.GONE);

        russianText.setTextColor(context.getResources().getColor(R.color.black_24));
        russianIcon.setVisibility(View.GONE);

        japaneseText.setTextColor(context.getResources().getColor(R.color.black_24));
        japaneseIcon.setVisibility(View.GONE);
    }

    /**
     * Same single-highlight pattern with the Portuguese pair as the only red, visible row.
     */
    public void selectPortuguese() {
        chineseText.setTextColor(context.getResources().getColor(R.color.black_24));
        chineseIcon.setVisibility(View.GONE);

        taiwanText.setTextColor(context.getResources().getColor(R.color.black_24));
        taiwanIcon.setVisibility(View.GONE);

        englishText.setTextColor(context.getResources().getColor(R.color.black_24));
        englishIcon.setVisibility(View.GONE);

        frenchText.setTextColor(context.getResources().getColor(R.color.black_24));
        frenchIcon.setVisibility(View.GONE);

        italianText.setTextColor(context.getResources().getColor(R.color.black_24));
        italianIcon.setVisibility(View.GONE);

        spanishText.setTextColor(context.getResources().getColor(R.color.black_24));
        spanishIcon.setVisibility(View.GONE);

        portugueseText.setTextColor(context.getResources().getColor(R.color.red_de4d4d));
        portugueseIcon.setVisibility(View.VISIBLE);

        swedishText.setTextColor(context.getResources().getColor(R.color.black_24));
        swedishIcon.setVisibility(View.GONE);

        danishText.setTextColor(context.getResources().getColor(R.color.black_24));
        danishIcon.setVisibility(View.GONE);

        russianText.setTextColor(context.getResources().getColor(R.color.black_24));
        russianIcon.setVisibility(View.GONE);

        japaneseText.setTextColor(context.getResources().getColor(R.color.black_24));
        japaneseIcon.setVisibility(View.GONE);
    }

    /**
     * Same single-highlight pattern with the Swedish pair as the only red, visible row.
     */
    public void selectSwedish() {
        chineseText.setTextColor(context.getResources().getColor(R.color.black_24));
        chineseIcon.setVisibility(View.GONE);

        taiwanText.setTextColor(context.getResources().getColor(R.color.black_24));
        taiwanIcon.setVisibility(View.GONE);

        englishText.setTextColor(context.getResources().getColor(R.color.black_24));
        englishIcon.setVisibility(View.GONE);

        frenchText.setTextColor(context.getResources().getColor(R.color.black_24));
        frenchIcon.setVisibility(View.GONE);

        italianText.setTextColor(context.getResources().getColor(R.color.black_24));
        italianIcon.setVisibility(View.GONE);

        spanishText.setTextColor(context.getResources().getColor(R.color.black_24));
        spanishIcon.setVisibility(View.GONE);

        portugueseText.setTextColor(context.getResources().getColor(R.color.black_24));
        portugueseIcon.setVisibility(View.GONE);

        swedishText.setTextColor(context.getResources().getColor(R.color.red_de4d4d));
        swedishIcon.setVisibility(View.VISIBLE);

        danishText.setTextColor(context.getResources().getColor(R.color.black_24));
        danishIcon.setVisibility(View.GONE);

        russianText.setTextColor(context.getResources().getColor(R.color.black_24));
        russianIcon.setVisibility(View.GONE);

        japaneseText.setTextColor(context.getResources().getColor(R.color.black_24));
        japaneseIcon.setVisibility(View.GONE);
    }

    /**
     * Same single-highlight pattern with the Danish pair as the only red, visible row.
     */
    public void selectDanish() {
        chineseText.setTextColor(context.getResources().getColor(R.color.black_24));
        chineseIcon.setVisibility(View.GONE);

        taiwanText.setTextColor(context.getResources().getColor(R.color.black_24));
        taiwanIcon.setVisibility(View.GONE);

        englishText.setTextColor(context.getResources().getColor(R.color.black_24));
        englishIcon.setVisibility(View.GONE);

        frenchText.setTextColor(context.getResources().getColor(R.color.black_24));
        frenchIcon.setVisibility(View.GONE);

        italianText.setTextColor(context.getResources().getColor(R.color.black_24));
        italianIcon.setVisibility(View.GONE);

        spanishText.setTextColor(context.getResources().getColor(R.color.black_24));
        spanishIcon.setVisibility(View.GONE);

        portugueseText.setTextColor(context.getResources().getColor(R.color.black_24));
        portugueseIcon.setVisibility(View.GONE);

        swedishText.setTextColor(context.getResources().getColor(R.color.black_24));
        swedishIcon.setVisibility(View.GONE);

        danishText.setTextColor(context.getResources().getColor(R.color.red_de4d4d));
        danishIcon.setVisibility(View.VISIBLE);

        russianText.setTextColor(context.getResources().getColor(R.color.black_24));
        russianIcon.setVisibility(View.GONE);

        japaneseText.setTextColor(context.getResources().getColor(R.color.black_24));
        japaneseIcon.setVisibility(View.GONE);
    }

    /**
     * Same single-highlight pattern with the Russian pair as the only red, visible row.
     */
    public void selectRussian() {
        chineseText.setTextColor(context.getResources().getColor(R.color.black_24));
        chineseIcon.setVisibility(View.GONE);

        taiwanText.setTextColor(context.getResources().getColor(R.color.black_24));
        taiwanIcon.setVisibility(View.GONE);

        englishText.setTextColor(context.getResources().getColor(R.color.black_24));
        englishIcon.setVisibility(View.GONE);

        frenchText.setTextColor(context.getResources().getColor(R.color.black_24));
        frenchIcon.setVisibility(View.GONE);

        italianText.setTextColor(context.getResources().getColor(R.color.black_24));
        italianIcon.setVisibility(View.GONE);

        spanishText.setTextColor(context.getResources().getColor(R.color.black_24));
        spanishIcon.setVisibility(View.GONE);

        portugueseText.setTextColor(context.getResources().getColor(R.color.black_24));
        portugueseIcon.setVisibility(View.GONE);

        swedishText.setTextColor(context.getResources().getColor(R.color.black_24));
        swedishIcon.setVisibility(View.GONE);

        danishText.setTextColor(context.getResources().getColor(R.color.black_24));
        danishIcon.setVisibility(View.GONE);

        russianText.setTextColor(context.getResources().getColor(R.color.red_de4d4d));
        russianIcon.setVisibility(View.VISIBLE);

        japaneseText.setTextColor(context.getResources().getColor(R.color.black_24));
        japaneseIcon.setVisibility(View.GONE);
    }

    /**
     * Last row of the pattern; its views come from the ocr_japaneses ids, so any layout change
     * must keep that spelling or onCreate gets null views.
     */
    public void selectJapanese() {
        chineseText.setTextColor(context.getResources().getColor(R.color.black_24));
        chineseIcon.setVisibility(View.GONE);

        taiwanText.setTextColor(context.getResources().getColor(R.color.black_24));
        taiwanIcon.setVisibility(View.GONE);

        englishText.setTextColor(context.getResources().getColor(R.color.black_24));
        englishIcon.setVisibility(View.GONE);

        frenchText.setTextColor(context.getResources().getColor(R.color.black_24));
        frenchIcon.setVisibility(View.GONE);

        italianText.setTextColor(context.getResources().getColor(R.color.black_24));
        italianIcon.setVisibility(View.GONE);

        spanishText.setTextColor(context.getResources().getColor(R.color.black_24));
        spanishIcon.setVisibility(View.GONE);

        portugueseText.setTextColor(context.getResources().getColor(R.color.black_24));
        portugueseIcon.setVisibility(View.GONE);

        swedishText.setTextColor(context.getResources().getColor(R.color.black_24));
        swedishIcon.setVisibility(View.GONE);

        danishText.setTextColor(context.getResources().getColor(R.color.black_24));
        danishIcon.setVisibility(View.GONE);

        russianText.setTextColor(context.getResources().getColor(R.color.black_24));
        russianIcon.setVisibility(View.GONE);

        japaneseText.setTextColor(context.getResources().getColor(R.color.red_de4d4d));
        japaneseIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Every click, including cancel and confirm, is reported to the listener first
        if (listener != null) {
            // The raw view id is the only data passed on, so the listener has to compare it
            // against the same R.id constants, such as ocr_confirm_btn for confirm. The highlight
            // below changes only after this call returns.
            listener.onLanguageSelected(v.getId());
        }

        // Each branch has to test the id that onCreate registered for that row. An id with no
        // branch here reaches only the listener.
        if (v.getId() == R.id.ocr_chinese_btn) {
                selectChinese();
        } else if (v.getId() == R.id.ocr_chinese_taiwan_btn) {
                selectChineseTaiwan();
        } else if (v.getId() == R.id.ocr_english_btn) {
                selectEnglish();
        } else if (v.getId() == R.id.ocr_french_btn) {
                selectFrench();
        } else if (v.getId() == R.id.ocr_italian_btn) {
                selectItalian();
        } else if (v.getId() == R.id.ocr_spanish_btn) {
                selectSpanish();
        } else if (v.getId() == R.id.ocr_portuguese_btn) {
                selectPortuguese();
        } else if (v.getId() == R.id.ocr_swedish_btn) {
                selectSwedish();
        } else if (v.getId() == R.id.ocr_danish_btn) {
                selectDanish();
        } else if (v.getId() == R.id.ocr_russian_btn) {
                selectRussian();
        } else if (v.getId() == R.id.ocr_japaneses_btn) {
                // Matches ocr_japaneses_btn, the same id that onCreate looks up for
                // japaneseButton.
                selectJapanese();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialog's own setup must run before setContentView and the window lookups that follow.
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below; a missing one makes findViewById
        // return null, and the later setOnClickListener on that field throws.
        setContentView(R.layout.dialog_et_ocr_bottom_sheet);
        // The attributes object is changed further down and only takes effect when it is passed
        // back through setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // With both switches off, neither the back key nor a tap outside closes the dialog, so
        // closing is left entirely to outside code, such as a listener acting on the cancel or
        // confirm id.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // getWindow().findViewById and the plain findViewById used for cancel and confirm search
        // the same window content, so the two forms find the same views.
        chineseButton =  (RelativeLayout)getWindow().findViewById(R.id.ocr_chinese_btn);
        chineseText = (TextView) getWindow().findViewById(R.id.ocr_chinese_tv);
        chineseIcon = (ImageView) getWindow().findViewById(R.id.ocr_chinese_img);

        taiwanButton = (RelativeLayout)getWindow().findViewById(R.id.ocr_chinese_taiwan_btn);
        taiwanText = (TextView) getWindow().findViewById(R.id.ocr_chinese_taiwan_tv);
        taiwanIcon = (ImageView) getWindow().findViewById(R.id.ocr_chinese_taiwan_img);

        englishButton = (RelativeLayout)getWindow().findViewById(R.id.ocr_english_btn);
        englishText = (TextView) getWindow().findViewById(R.id.ocr_english_tv);
        englishIcon = (ImageView) getWindow().findViewById(R.id.ocr_english_img);

        frenchButton = (RelativeLayout)getWindow().findViewById(R.id.ocr_french_btn);
        frenchText = (TextView) getWindow().findViewById(R.id.ocr_french_tv);
        frenchIcon = (ImageView) getWindow().findViewById(R.id.ocr_french_img);

        italianButton = (RelativeLayout)getWindow().findViewById(R.id.ocr_italian_btn);
        italianText = (TextView) getWindow().findViewById(R.id.ocr_italian_tv);
        italianIcon = (ImageView) getWindow().findViewById(R.id.ocr_italian_img);

        spanishButton = (RelativeLayout)getWindow().findViewById(R.id.ocr_spanish_btn);
        spanishText = (TextView) getWindow().findViewById(R.id.ocr_spanish_tv);
        spanishIcon = (ImageView) getWindow().findViewById(R.id.ocr_spanish_img);

        portugueseButton = (RelativeLayout)getWindow().findViewById(R.id.ocr_portuguese_btn);
        portugueseText = (TextView) getWindow().findViewById(R.id.ocr_portuguese_tv);
        portugueseIcon = (ImageView) getWindow().findViewById(R.id.ocr_portuguese_img);

        swedishButton = (RelativeLayout)getWindow().findViewById(R.id.ocr_swedish_btn);
        swedishText = (TextView) getWindow().findViewById(R.id.ocr_swedish_tv);
        swedishIcon = (ImageView) getWindow().findViewById(R.id.ocr_swedish_img);

        danishButton = (RelativeLayout)getWindow().findViewById(R.id.ocr_danish_btn);
        danishText = (TextView) getWindow().findViewById(R.id.ocr_danish_tv);
        danishIcon = (ImageView) getWindow().findViewById(R.id.ocr_danish_img);

        russianButton = (RelativeLayout)getWindow().findViewById(R.id.ocr_russian_btn);
        russianText = (TextView) getWindow().findViewById(R.id.ocr_russian_tv);
        russianIcon = (ImageView) getWindow().findViewById(R.id.ocr_russian_img);

        japaneseButton = (RelativeLayout)getWindow().findViewById(R.id.ocr_japaneses_btn);
        japaneseText = (TextView) getWindow().findViewById(R.id.ocr_japaneses_tv);
        japaneseIcon = (ImageView) getWindow().findViewById(R.id.ocr_japaneses_img);


        // Cancel and confirm are found as containers only; their inner views are never changed by
        // this class.
        cancelButton = (RelativeLayout)findViewById(R.id.ocr_cancel_btn);
        confirmButton = (RelativeLayout)findViewById(R.id.ocr_confirm_btn);

        // Bottom gravity with a MATCH_PARENT width and WRAP_CONTENT height gives a full-width
        // panel only as tall as its rows.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Writing the changed attributes back applies gravity and size; without this call the
        // three assignments above have no effect.
        getWindow().setAttributes(lp);
        // Bar styling is applied to this dialog's own window, after its size and position have
        // been set.
        StatusBarUtils.setStatusBarColor(getWindow(), 0);
        StatusBarUtils.setNavigationBarColor(getWindow(),0);
        StatusBarUtils.setLightMode(getWindow(), true);

        // onCreate calls no select method, so the first highlight is whatever the layout declares
        // until a click or an outside call to a select method changes it.
        chineseButton.setOnClickListener(OcrLanguageDialog.this);
        taiwanButton.setOnClickListener(OcrLanguageDialog.this);
        englishButton.setOnClickListener(OcrLanguageDialog.this);
        frenchButton.setOnClickListener(OcrLanguageDialog.this);
        italianButton.setOnClickListener(OcrLanguageDialog.this);
        spanishButton.setOnClickListener(OcrLanguageDialog.this);
        portugueseButton.setOnClickListener(OcrLanguageDialog.this);
        swedishButton.setOnClickListener(OcrLanguageDialog.this);
        danishButton.setOnClickListener(OcrLanguageDialog.this);
        russianButton.setOnClickListener(OcrLanguageDialog.this);
        japaneseButton.setOnClickListener(OcrLanguageDialog.this);

        // Their ids match no branch in onClick, so these clicks reach only the listener and leave
        // the rows unchanged.
        cancelButton.setOnClickListener(OcrLanguageDialog.this);
        confirmButton.setOnClickListener(OcrLanguageDialog.this);
    }

    /**
     * The single callback through which the dialog reports any of its thirteen clickable
     * containers.
     */
    public interface OnLanguageSelectedListener {
        /**
         * Receives the clicked container's view id: one of the eleven language button ids or the
         * cancel or confirm id registered in onCreate.
         */
        void onLanguageSelected(int id);
    }
}
