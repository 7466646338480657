/*
 * Wraps an inflated activity_file_preview view tree and exposes 22 required children: a top bar
 * with back, title and share, a bottom row of action containers with their icons and labels, and
 * the image pager. inflate builds the tree and passes it to bind. bind finds every child by ID,
 * checks that it is present, and only then calls the private constructor. An instance therefore
 * holds either all 22 views or is never created. No state is shared between instances beyond the
 * views each one references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import com.meldenix.scanpro.ui.camera.gallery.GalleryFrescoViewPager;
import views.ViewFinder;

/**
 * View binding for the activity_file_preview layout.
 */
public final class ActivityFilePreviewBinding {
  /**
   * bind casts the passed view to RelativeLayout, so inflating a layout whose root has another
   * type fails at that cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  public final RelativeLayout addTagLayout;

  public final LinearLayout bottomLayout;

  public final ImageView editImage;

  /**
   * The edit, handwriting and OCR actions are each bound as container, icon and label; mark and
   * more have only container and icon; share has only its container.
   */
  public final RelativeLayout editLayout;

  public final MediumBoldTextView editText;

  public final ImageView handwritingImage;

  public final RelativeLayout handwritingLayout;

  public final MediumBoldTextView handwritingText;

  public final ImageView markImage;

  public final RelativeLayout markLayout;

  public final ImageView moreImage;

  public final RelativeLayout moreLayout;

  public final ImageView ocrImage;

  public final RelativeLayout ocrLayout;

  public final MediumBoldTextView ocrText;

  public final RelativeLayout topBar;

  public final ImageView addTagImage;

  public final MediumBoldTextView addTagText;

  public final ImageView backBtn;

  public final RelativeLayout shareLayout;

  public final MediumBoldTextView titleTv;

  /**
   * This is the app's own GalleryFrescoViewPager, not the AndroidX ViewPager, and bind casts the found view to
   * it.
   */
  public final GalleryFrescoViewPager pager;

  /**
   * bind passes the arguments by position, and many of them share a type, so swapping two
   * RelativeLayouts or two ImageViews still compiles but puts the wrong view in the field.
   */
  private ActivityFilePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addTagLayout, @NonNull LinearLayout bottomLayout,
      @NonNull ImageView editImage, @NonNull RelativeLayout editLayout,
      @NonNull MediumBoldTextView editText, @NonNull ImageView handwritingImage,
      @NonNull RelativeLayout handwritingLayout, @NonNull MediumBoldTextView handwritingText,
      @NonNull ImageView markImage, @NonNull RelativeLayout markLayout,
      @NonNull ImageView moreImage, @NonNull RelativeLayout moreLayout,
      @NonNull ImageView ocrImage, @NonNull RelativeLayout ocrLayout,
      @NonNull MediumBoldTextView ocrText, @NonNull RelativeLayout topBar,
      @NonNull ImageView addTagImage, @NonNull MediumBoldTextView addTagText,
      @NonNull ImageView backBtn, @NonNull RelativeLayout shareLayout,
      @NonNull MediumBoldTextView titleTv, @NonNull GalleryFrescoViewPager pager) {
    this.rootView = rootView;
    this.addTagLayout = addTagLayout;
    this.bottomLayout = bottomLayout;
    this.editImage = editImage;
    this.editLayout = editLayout;
    this.editText = editText;
    this.handwritingImage = handwritingImage;
    this.handwritingLayout = handwritingLayout;
    this.handwritingText = handwritingText;
    this.markImage = markImage;
    this.markLayout = markLayout;
    this.moreImage = moreImage;
    this.moreLayout = moreLayout;
    this.ocrImage = ocrImage;
    this.ocrLayout = ocrLayout;
    this.ocrText = ocrText;
    this.topBar = topBar;
    this.addTagImage = addTagImage;
    this.addTagText = addTagText;
    this.backBtn = backBtn;
    this.shareLayout = shareLayout;
    this.titleTv = titleTv;
    this.pager = pager;
  }

  /**
   * The same root view is returned on every call; it is the view given to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attaching separately keeps the
    // returned view as the layout's own root, whereas inflating with true would return the parent.
    View root = inflater.inflate(R.layout.activity_file_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilePreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break from any check skips the constructor call and falls through to the exception below,
    // and the return is the only normal exit.
    missingId: {
      id = R.id.addTagRl;
      RelativeLayout addTagLayout = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (addTagLayout == null) {
        break missingId;
      }

      id = R.id.file_preview_bottom_ll;
      LinearLayout bottomLayout = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.file_preview_edit_img;
      ImageView editImage = (ImageView) ViewFinder.findChildView(rootView, id);
      if (editImage == null) {
        break missingId;
      }

      id = R.id.filePreviewEditRl;
      RelativeLayout editLayout = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.file_preview_editr_tv;
      MediumBoldTextView editText = (MediumBoldTextView) ViewFinder.findChildView(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.filePreviewHandwritingImg;
      ImageView handwritingImage = (ImageView) ViewFinder.findChildView(rootView, id);
      if (handwritingImage == null) {
        break missingId;
      }

      id = R.id.filePreviewHandwritingRl;
      RelativeLayout handwritingLayout = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (handwritingLayout == null) {
        break missingId;
      }

      id = R.id.filePreviewHandwritingTv;
      MediumBoldTextView handwritingText = (MediumBoldTextView) ViewFinder.findChildView(rootView, id);
      if (handwritingText == null) {
        break missingId;
      }

      id = R.id.file_preview_mark_img;
      ImageView markImage = (ImageView) ViewFinder.findChildView(rootView, id);
      if (markImage == null) {
        break missingId;
      }

      id = R.id.filePreviewMarkRl;
      RelativeLayout markLayout = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (markLayout == null) {
        break missingId;
      }

      id = R.id.file_preview_more_img;
      ImageView moreImage = (ImageView) ViewFinder.findChildView(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = R.id.filePreviewMoreRl;
      RelativeLayout moreLayout = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.file_preview_ocr_img;
      ImageView ocrImage = (ImageView) ViewFinder.findChildView(rootView, id);
      if (ocrImage == null) {
        break missingId;
      }

      id = R.id.filePreviewOcrRl;
      RelativeLayout ocrLayout = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (ocrLayout == null) {
        break missingId;
      }

      id = R.id.filePreviewOcrTv;
      MediumBoldTextView ocrText = (MediumBoldTextView) ViewFinder.findChildView(rootView, id);
      if (ocrText == null) {
        break missingId;
      }

      id = R.id.file_preview_top_bar;
      RelativeLayout topBar = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.previewAddTagImg;
      ImageView addTagImage = (ImageView) ViewFinder.findChildView(rootView, id);
      if (addTagImage == null) {
        break missingId;
      }

      id = R.id.previewAddTagTv;
      MediumBoldTextView addTagText = (MediumBoldTextView) ViewFinder.findChildView(rootView, id);
      if (addTagText == null) {
        break missingId;
      }

      id = R.id.previewFileBackBtn;
      ImageView backBtn = (ImageView) ViewFinder.findChildView(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.previewFileShare;
      RelativeLayout shareLayout = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.previewFileTitle;
      MediumBoldTextView titleTv = (MediumBoldTextView) ViewFinder.findChildView(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // A view with this ID that is not a GalleryFrescoViewPager fails the cast with a
      // ClassCastException, not the missing-view exception below.
      id = R.id.viewPager;
      GalleryFrescoViewPager pager = (GalleryFrescoViewPager) ViewFinder.findChildView(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The order of the arguments must match the constructor's parameter list. A newly added view
      // needs a lookup above, a parameter and a field, in matching positions.
      return new ActivityFilePreviewBinding((RelativeLayout) rootView, addTagLayout, bottomLayout,
          editImage, editLayout, editText, handwritingImage, handwritingLayout, handwritingText,
          markImage, markLayout, moreImage, moreLayout, ocrImage, ocrLayout, ocrText, topBar,
          addTagImage, addTagText, backBtn, shareLayout, titleTv, pager);
    }
    // Lookups run in a fixed order, so when several views are absent, only the earliest is
    // reported: if both filePreviewOcrRl and viewPager are missing, the message names
    // filePreviewOcrRl.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/entry name, so the message says which layout ID
    // was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
