/*
 * Gathers the views of the second result screen, R.layout.activity_other_result, into one object
 * with a final field per view. The inflate methods create the layout and pass its root to bind.
 * bind looks up seven children by id in a fixed order and stops at the first one it cannot find.
 * The root must be a RelativeLayout. Several ids also appear in the OCR result binding, but each
 * lookup is scoped to the root passed in, so the two layouts do not interfere.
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

public final class ActivityOtherResultBinding {
    private final RelativeLayout rootView;

    /**
     * This binding includes a copy icon that the OCR result binding does not have.
     */
    public final ImageView handwritingResultCopyImg;

    public final RelativeLayout handwritingResultCopyRl;

    public final ImageView handwritingResultFinishBtn;

    public final MediumBoldTextView handwritingResultText;

    public final RelativeLayout handwritingResultTopBar;

    public final LinearLayout pagePreviewBottomLl;

    /**
     * Here the view is typed as a text view, while the OCR result layout uses a RelativeLayout for
     * the same id.
     */
    public final MediumBoldTextView recognizeAgain;

    private ActivityOtherResultBinding(
            RelativeLayout rootView,
            ImageView handwritingResultCopyImg,
            RelativeLayout handwritingResultCopyRl,
            ImageView handwritingResultFinishBtn,
            MediumBoldTextView handwritingResultText,
            RelativeLayout handwritingResultTopBar,
            LinearLayout pagePreviewBottomLl,
            MediumBoldTextView recognizeAgain) {
        this.rootView = rootView;
        this.handwritingResultCopyImg = handwritingResultCopyImg;
        this.handwritingResultCopyRl = handwritingResultCopyRl;
        this.handwritingResultFinishBtn = handwritingResultFinishBtn;
        this.handwritingResultText = handwritingResultText;
        this.handwritingResultTopBar = handwritingResultTopBar;
        this.pagePreviewBottomLl = pagePreviewBottomLl;
        this.recognizeAgain = recognizeAgain;
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    public static ActivityOtherResultBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root's layout parameters stay unresolved until it is added
        // somewhere.
        return inflate(inflater, null, false);
    }

    public static ActivityOtherResultBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Attaching happens manually through addView, so parent must be non-null if attachToParent
        // is true.
        View root = inflater.inflate(R.layout.activity_other_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityOtherResultBinding bind(View rootView) {
        // Any missing view breaks out to the error below.
        int id;
        missingId: {
            id = R.id.handwriting_result_copy_img;
            ImageView handwritingResultCopyImg = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (handwritingResultCopyImg == null) {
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
            // The cast requires the view with this id to be a MediumBoldTextView in this layout,
            // otherwise bind throws ClassCastException.
            MediumBoldTextView recognizeAgain = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (recognizeAgain == null) {
                break missingId;
            }

            // The root is cast here rather than looked up, so a root of any other type fails with
            // ClassCastException even after every child has been found.
            return new ActivityOtherResultBinding((RelativeLayout) rootView,
                    handwritingResultCopyImg, handwritingResultCopyRl, handwritingResultFinishBtn,
                    handwritingResultText, handwritingResultTopBar, pagePreviewBottomLl,
                    recognizeAgain);
        }
        // The resource name of the first missing id becomes the message of the thrown
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
