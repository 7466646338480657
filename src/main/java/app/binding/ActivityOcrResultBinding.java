/*
 * Gathers the views of the OCR result screen into a single object with one final field per view.
 * Both inflate methods build R.layout.activity_ocr_result and pass its root to bind. bind runs
 * twelve id lookups in a fixed order and builds the binding only if all of them succeed. If any
 * lookup fails, it throws an error that names the id. The root must be a RelativeLayout because
 * bind casts it, and each found view must have the type that its field declares.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import views.ViewFinder;

public final class ActivityOcrResultBinding {
    /**
     * The root is kept private and exposed only through getRootView. Unlike the OCR screen
     * binding, this class has no public field for the root.
     */
    private final RelativeLayout rootView;

    public final MediumBoldTextView cloudOcrTv;

    public final ImageView fileGuideImg;

    public final MediumBoldTextView fileGuideTv;

    public final MediumBoldTextView fileHideTv;

    public final RelativeLayout handwritingResultCopyRl;

    public final ImageView handwritingResultFinishBtn;

    public final MediumBoldTextView handwritingResultText;

    public final RelativeLayout handwritingResultTopBar;

    public final LinearLayout pagePreviewBottomLl;

    /**
     * This view is a RelativeLayout in this layout. The same id names a text view in the other
     * result layout, so each binding's cast matches only its own layout.
     */
    public final RelativeLayout recognizeAgain;

    public final ImageView recognizeImg;

    public final RelativeLayout resultRl;

    private ActivityOcrResultBinding(
            RelativeLayout rootView,
            MediumBoldTextView cloudOcrTv,
            ImageView fileGuideImg,
            MediumBoldTextView fileGuideTv,
            MediumBoldTextView fileHideTv,
            RelativeLayout handwritingResultCopyRl,
            ImageView handwritingResultFinishBtn,
            MediumBoldTextView handwritingResultText,
            RelativeLayout handwritingResultTopBar,
            LinearLayout pagePreviewBottomLl,
            RelativeLayout recognizeAgain,
            ImageView recognizeImg,
            RelativeLayout resultRl) {
        this.rootView = rootView;
        this.cloudOcrTv = cloudOcrTv;
        this.fileGuideImg = fileGuideImg;
        this.fileGuideTv = fileGuideTv;
        this.fileHideTv = fileHideTv;
        this.handwritingResultCopyRl = handwritingResultCopyRl;
        this.handwritingResultFinishBtn = handwritingResultFinishBtn;
        this.handwritingResultText = handwritingResultText;
        this.handwritingResultTopBar = handwritingResultTopBar;
        this.pagePreviewBottomLl = pagePreviewBottomLl;
        this.recognizeAgain = recognizeAgain;
        this.recognizeImg = recognizeImg;
        this.resultRl = resultRl;
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    public static ActivityOcrResultBinding inflate(LayoutInflater inflater) {
        // With no parent and no attach, the inflater ignores the root's layout parameters until
        // whoever adds the view to a hierarchy provides them.
        return inflate(inflater, null, false);
    }

    public static ActivityOcrResultBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so the inflater can create layout parameters for it, and attaching
        // is done by the addView call below. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.activity_ocr_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityOcrResultBinding bind(View rootView) {
        // Any missing view breaks out to the error below.
        int id;
        missingId: {
            id = R.id.cloudOcrTv;
            // Each cast assumes the view with this id has the declared type. If it has another
            // type, bind throws ClassCastException instead of the missing-view error.
            MediumBoldTextView cloudOcrTv = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (cloudOcrTv == null) {
                break missingId;
            }

            id = R.id.fileGuideImg;
            ImageView fileGuideImg = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (fileGuideImg == null) {
                break missingId;
            }

            id = R.id.fileGuideTv;
            MediumBoldTextView fileGuideTv = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (fileGuideTv == null) {
                break missingId;
            }

            id = R.id.fileHideTv;
            MediumBoldTextView fileHideTv = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (fileHideTv == null) {
                break missingId;
            }

            id = R.id.handwritingResultCopyRl;
            RelativeLayout handwritingResultCopyRl = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (handwritingResultCopyRl == null) {
                break missingId;
            }

            id = R.id.handwritingResultFinishBtn;
            ImageView handwritingResultFinishBtn = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (handwritingResultFinishBtn == null) {
                break missingId;
            }

            id = R.id.handwritingResultText;
            MediumBoldTextView handwritingResultText = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (handwritingResultText == null) {
                break missingId;
            }

            id = R.id.handwriting_result_top_bar;
            RelativeLayout handwritingResultTopBar = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (handwritingResultTopBar == null) {
                break missingId;
            }

            id = R.id.page_preview_bottom_ll;
            LinearLayout pagePreviewBottomLl = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (pagePreviewBottomLl == null) {
                break missingId;
            }

            id = R.id.recognizeAgain;
            // The cast is to RelativeLayout here. If the layout declared this id on another kind
            // of view, this line would fail with a cast error.
            RelativeLayout recognizeAgain = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (recognizeAgain == null) {
                break missingId;
            }

            id = R.id.recognize_img;
            ImageView recognizeImg = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (recognizeImg == null) {
                break missingId;
            }

            id = R.id.result_rl;
            RelativeLayout resultRl = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (resultRl == null) {
                break missingId;
            }

            // All twelve lookups have passed at this point, so every field of the new binding is
            // non-null.
            return new ActivityOcrResultBinding((RelativeLayout) rootView, cloudOcrTv, fileGuideImg,
                    fileGuideTv, fileHideTv, handwritingResultCopyRl, handwritingResultFinishBtn,
                    handwritingResultText, handwritingResultTopBar, pagePreviewBottomLl,
                    recognizeAgain, recognizeImg, resultRl);
        }
        // The numeric id is turned back into its resource name so the error names the view rather
        // than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
