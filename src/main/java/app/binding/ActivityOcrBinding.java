/*
 * Gathers the views of the OCR screen layout into one object that has a final field for each view,
 * so callers need no lookups of their own. Both inflate methods build R.layout.activity_ocr and
 * pass its root to bind. bind looks up every required child by id and creates the binding only if
 * each lookup finds a view. A caller that already holds an inflated root can call bind directly,
 * but that root must be a RelativeLayout, because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import com.meldenix.scanpro.ui.component.cropper.CropImageView;
import views.ViewFinder;

public final class ActivityOcrBinding {
    private final RelativeLayout rootView;

    public final CropImageView cropImageView;

    public final MediumBoldTextView etOcrBtn;

    public final MediumBoldTextView fileOcrChooseBtn;

    public final ImageView imgBack;

    /**
     * bind does not look this view up by id; it stores the root view here, so this is the same
     * object that getRootView returns.
     */
    public final RelativeLayout layoutRoot;

    public final RelativeLayout layoutTitle;

    public final MediumBoldTextView ocrTitle;

    private ActivityOcrBinding(
            RelativeLayout rootView,
            CropImageView cropImageView,
            MediumBoldTextView etOcrBtn,
            MediumBoldTextView fileOcrChooseBtn,
            ImageView imgBack,
            RelativeLayout layoutRoot,
            RelativeLayout layoutTitle,
            MediumBoldTextView ocrTitle) {
        this.rootView = rootView;
        this.cropImageView = cropImageView;
        this.etOcrBtn = etOcrBtn;
        this.fileOcrChooseBtn = fileOcrChooseBtn;
        this.imgBack = imgBack;
        this.layoutRoot = layoutRoot;
        this.layoutTitle = layoutTitle;
        this.ocrTitle = ocrTitle;
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    public static ActivityOcrBinding inflate(LayoutInflater inflater) {
        // Passes no parent and leaves attaching off, so the inflater ignores the root's layout
        // parameters until a later parent supplies them.
        return inflate(inflater, null, false);
    }

    public static ActivityOcrBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so the inflater can build matching layout parameters, but attaching
        // is done by hand below. parent must therefore be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_ocr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityOcrBinding bind(View rootView) {
        // Any missing view breaks out to the error below.
        int id;
        missingId: {
            id = R.id.cropImageView;
            CropImageView cropImageView = (CropImageView) ViewFinder.findChildViewById(rootView, id);
            if (cropImageView == null) {
                break missingId;
            }

            id = R.id.etOcrBtn;
            MediumBoldTextView etOcrBtn = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (etOcrBtn == null) {
                break missingId;
            }

            id = R.id.fileOcrChooseBtn;
            MediumBoldTextView fileOcrChooseBtn = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (fileOcrChooseBtn == null) {
                break missingId;
            }

            id = R.id.imgBack;
            ImageView imgBack = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            // The root fills this slot without a null check. The cast throws ClassCastException if
            // the layout root is not a RelativeLayout.
            RelativeLayout layoutRoot = (RelativeLayout) rootView;

            id = R.id.layout_title;
            RelativeLayout layoutTitle = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }

            id = R.id.ocrTitle;
            MediumBoldTextView ocrTitle = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (ocrTitle == null) {
                break missingId;
            }

            return new ActivityOcrBinding((RelativeLayout) rootView, cropImageView, etOcrBtn,
                    fileOcrChooseBtn, imgBack, layoutRoot, layoutTitle, ocrTitle);
        }
        // Converts the numeric id into its resource name so the error message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
