/*
 * Holds typed references to the views of the activity_file layout, so callers can reach them
 * without their own id lookups. Instances come only from bind, either called directly on an
 * existing view tree or reached through inflate, which first builds the tree from the layout. bind
 * looks up each child by id in a fixed order and throws a NullPointerException naming the first id
 * it cannot find, so a returned binding has every field set. The object keeps no other state: its
 * fields are final and are set once by the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;

import views.ViewFinder;

/**
 * The class is final and its constructor is private, so bind is the only way to get an instance. A
 * change to a layout id or view type must be mirrored here in three places: the field, the
 * constructor parameter and the lookup in bind.
 */
public final class ActivityFileBinding {
  /**
   * The root view handed out through getRoot. bind stores this same object here and in
   * rootContainer.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Not looked up by id: bind casts the root view itself, so this is the same RelativeLayout that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final ImageView cancelFileTagImg;

  @NonNull
  public final RelativeLayout cancelFileTagRl;

  @NonNull
  public final MediumBoldTextView cancelFileTagTv;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final ImageView fileBackBtn;

  @NonNull
  public final LinearLayout fileBottomLl;

  @NonNull
  public final MediumBoldTextView fileCancelBtn;

  @NonNull
  public final ImageView fileDeleteImg;

  @NonNull
  public final RelativeLayout fileDeleteRl;

  @NonNull
  public final MediumBoldTextView fileDeleteTv;

  @NonNull
  public final ImageView fileGuideImg;

  @NonNull
  public final MediumBoldTextView fileGuideTv;

  @NonNull
  public final MediumBoldTextView fileHideTv;

  @NonNull
  public final RelativeLayout fileInsideTopBar;

  @NonNull
  public final ImageView fileMoreImg;

  @NonNull
  public final RelativeLayout fileMoreRl;

  @NonNull
  public final MediumBoldTextView fileMoreTv;

  @NonNull
  public final ImageView fileMultiSelectBtn;

  @NonNull
  public final ImageView filePdfImg;

  @NonNull
  public final RelativeLayout filePdfRl;

  @NonNull
  public final MediumBoldTextView filePdfTv;

  /**
   * Filled from the id file_recyclerview. The binding only stores the reference; no adapter or
   * layout manager is set here.
   */
  @NonNull
  public final RecyclerView fileRecyclerView;

  @NonNull
  public final ImageView fileSaveImg;

  @NonNull
  public final RelativeLayout fileSaveRl;

  @NonNull
  public final MediumBoldTextView fileSaveTv;

  @NonNull
  public final RelativeLayout fileScanBtn;

  @NonNull
  public final MediumBoldTextView fileSelectAllBtn;

  @NonNull
  public final RelativeLayout fileSettingBtn;

  @NonNull
  public final ImageView fileShareImg;

  @NonNull
  public final RelativeLayout fileShareRl;

  @NonNull
  public final MediumBoldTextView fileShareTv;

  @NonNull
  public final ImageView fileTagImg;

  @NonNull
  public final RelativeLayout fileTagRl;

  @NonNull
  public final MediumBoldTextView fileTagTv;

  @NonNull
  public final MediumBoldTextView fileTitle;

  @NonNull
  public final MediumBoldTextView fileTitleTv;

  @NonNull
  public final RelativeLayout fileTopBar;

  @NonNull
  public final RelativeLayout fileUnselectedTopBarRl;

  @NonNull
  public final RelativeLayout multiRl;

  private ActivityFileBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout rootContainer, @NonNull ImageView cancelFileTagImg,
      @NonNull RelativeLayout cancelFileTagRl, @NonNull MediumBoldTextView cancelFileTagTv,
      @NonNull RelativeLayout emptyLayout, @NonNull ImageView fileBackBtn,
      @NonNull LinearLayout fileBottomLl, @NonNull MediumBoldTextView fileCancelBtn,
      @NonNull ImageView fileDeleteImg, @NonNull RelativeLayout fileDeleteRl,
      @NonNull MediumBoldTextView fileDeleteTv, @NonNull ImageView fileGuideImg,
      @NonNull MediumBoldTextView fileGuideTv, @NonNull MediumBoldTextView fileHideTv,
      @NonNull RelativeLayout fileInsideTopBar, @NonNull ImageView fileMoreImg,
      @NonNull RelativeLayout fileMoreRl, @NonNull MediumBoldTextView fileMoreTv,
      @NonNull ImageView fileMultiSelectBtn, @NonNull ImageView filePdfImg,
      @NonNull RelativeLayout filePdfRl, @NonNull MediumBoldTextView filePdfTv,
      @NonNull RecyclerView fileRecyclerView, @NonNull ImageView fileSaveImg,
      @NonNull RelativeLayout fileSaveRl, @NonNull MediumBoldTextView fileSaveTv,
      @NonNull RelativeLayout fileScanBtn, @NonNull MediumBoldTextView fileSelectAllBtn,
      @NonNull RelativeLayout fileSettingBtn, @NonNull ImageView fileShareImg,
      @NonNull RelativeLayout fileShareRl, @NonNull MediumBoldTextView fileShareTv,
      @NonNull ImageView fileTagImg, @NonNull RelativeLayout fileTagRl,
      @NonNull MediumBoldTextView fileTagTv, @NonNull MediumBoldTextView fileTitle,
      @NonNull MediumBoldTextView fileTitleTv, @NonNull RelativeLayout fileTopBar,
      @NonNull RelativeLayout fileUnselectedTopBarRl, @NonNull RelativeLayout multiRl) {
    this.rootLayout = rootLayout;
    this.rootContainer = rootContainer;
    this.cancelFileTagImg = cancelFileTagImg;
    this.cancelFileTagRl = cancelFileTagRl;
    this.cancelFileTagTv = cancelFileTagTv;
    this.emptyLayout = emptyLayout;
    this.fileBackBtn = fileBackBtn;
    this.fileBottomLl = fileBottomLl;
    this.fileCancelBtn = fileCancelBtn;
    this.fileDeleteImg = fileDeleteImg;
    this.fileDeleteRl = fileDeleteRl;
    this.fileDeleteTv = fileDeleteTv;
    this.fileGuideImg = fileGuideImg;
    this.fileGuideTv = fileGuideTv;
    this.fileHideTv = fileHideTv;
    this.fileInsideTopBar = fileInsideTopBar;
    this.fileMoreImg = fileMoreImg;
    this.fileMoreRl = fileMoreRl;
    this.fileMoreTv = fileMoreTv;
    this.fileMultiSelectBtn = fileMultiSelectBtn;
    this.filePdfImg = filePdfImg;
    this.filePdfRl = filePdfRl;
    this.filePdfTv = filePdfTv;
    this.fileRecyclerView = fileRecyclerView;
    this.fileSaveImg = fileSaveImg;
    this.fileSaveRl = fileSaveRl;
    this.fileSaveTv = fileSaveTv;
    this.fileScanBtn = fileScanBtn;
    this.fileSelectAllBtn = fileSelectAllBtn;
    this.fileSettingBtn = fileSettingBtn;
    this.fileShareImg = fileShareImg;
    this.fileShareRl = fileShareRl;
    this.fileShareTv = fileShareTv;
    this.fileTagImg = fileTagImg;
    this.fileTagRl = fileTagRl;
    this.fileTagTv = fileTagTv;
    this.fileTitle = fileTitle;
    this.fileTitleTv = fileTitleTv;
    this.fileTopBar = fileTopBar;
    this.fileUnselectedTopBarRl = fileUnselectedTopBarRl;
    this.multiRl = multiRl;
  }

  /**
   * Returns the root RelativeLayout, the same object as rootContainer; after a successful bind it
   * is never null.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. With a null parent, LayoutInflater
   * cannot build layout parameters for the root from a parent, and the caller must place the
   * returned view itself.
   */
  @NonNull
  public static ActivityFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_file and binds it. When attachToParent is true, parent must not be null,
   * since the root is added to it with addView; when it is false, parent may be null and the root
   * is returned detached.
   */
  @NonNull
  public static ActivityFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below. parent is still passed so
    // the inflater can build the root's layout parameters from it. Because attachment is false,
    // the inflater returns the layout's root rather than parent, and that root is the view bind
    // needs.
    View root = inflater.inflate(R.layout.activity_file, parent, false);
    // Attaching happens before bind runs, so if bind throws for a missing id, the root has already
    // been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The result's getRoot is the same view that was inflated and, when requested, added to
    // parent.
    return bind(root);
  }

  /**
   * Builds the binding only when every required child of rootView is found by id. Otherwise it
   * throws a NullPointerException whose message carries the resource name of the first missing id.
   */
  @NonNull
  public static ActivityFileBinding bind(@NonNull View rootView) {
    // Every lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast is the first statement, so a root that is not a RelativeLayout fails with
      // ClassCastException before any child lookup and never reaches the missing-view message.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      // Each step writes the id before its lookup, so when a null result breaks out of the block,
      // id still names the view that failed; moving the assignment after the lookup would report
      // the previous id. For example, if both cancelFileTagRl and fileTagTv are missing, the break
      // happens at cancelFileTagRl and only that id is reported.
      id = R.id.cancelFileTagImg;
      // A null result from ViewFinder.findChildViewById is the only thing treated as a missing
      // view here.
      ImageView cancelFileTagImg = ViewFinder.findChildViewById(rootView, id);
      if (cancelFileTagImg == null) {
        break missingId;
      }

      id = R.id.cancelFileTagRl;
      RelativeLayout cancelFileTagRl = ViewFinder.findChildViewById(rootView, id);
      if (cancelFileTagRl == null) {
        break missingId;
      }

      id = R.id.cancelFileTagTv;
      MediumBoldTextView cancelFileTagTv = ViewFinder.findChildViewById(rootView, id);
      if (cancelFileTagTv == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      RelativeLayout emptyLayout = ViewFinder.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.fileBackBtn;
      ImageView fileBackBtn = ViewFinder.findChildViewById(rootView, id);
      if (fileBackBtn == null) {
        break missingId;
      }

      id = R.id.fileBottomLl;
      LinearLayout fileBottomLl = ViewFinder.findChildViewById(rootView, id);
      if (fileBottomLl == null) {
        break missingId;
      }

      id = R.id.fileCancelBtn;
      MediumBoldTextView fileCancelBtn = ViewFinder.findChildViewById(rootView, id);
      if (fileCancelBtn == null) {
        break missingId;
      }

      id = R.id.fileDeleteImg;
      ImageView fileDeleteImg = ViewFinder.findChildViewById(rootView, id);
      if (fileDeleteImg == null) {
        break missingId;
      }

      id = R.id.fileDeleteRl;
      RelativeLayout fileDeleteRl = ViewFinder.findChildViewById(rootView, id);
      if (fileDeleteRl == null) {
        break missingId;
      }

      id = R.id.fileDeleteTv;
      MediumBoldTextView fileDeleteTv = ViewFinder.findChildViewById(rootView, id);
      if (fileDeleteTv == null) {
        break missingId;
      }

      id = R.id.fileGuideImg;
      ImageView fileGuideImg = ViewFinder.findChildViewById(rootView, id);
      if (fileGuideImg == null) {
        break missingId;
      }

      id = R.id.fileGuideTv;
      MediumBoldTextView fileGuideTv = ViewFinder.findChildViewById(rootView, id);
      if (fileGuideTv == null) {
        break missingId;
      }

      id = R.id.fileHideTv;
      MediumBoldTextView fileHideTv = ViewFinder.findChildViewById(rootView, id);
      if (fileHideTv == null) {
        break missingId;
      }

      // This id is snake_case while the field is fileInsideTopBar. The same holds below for
      // file_recyclerview, file_top_bar and file_unselected_top_bar_rl, so search the layout by
      // the id used here rather than by the field name.
      id = R.id.file_inside_top_bar;
      RelativeLayout fileInsideTopBar = ViewFinder.findChildViewById(rootView, id);
      if (fileInsideTopBar == null) {
        break missingId;
      }

      id = R.id.fileMoreImg;
      ImageView fileMoreImg = ViewFinder.findChildViewById(rootView, id);
      if (fileMoreImg == null) {
        break missingId;
      }

      id = R.id.fileMoreRl;
      RelativeLayout fileMoreRl = ViewFinder.findChildViewById(rootView, id);
      if (fileMoreRl == null) {
        break missingId;
      }

      id = R.id.fileMoreTv;
      MediumBoldTextView fileMoreTv = ViewFinder.findChildViewById(rootView, id);
      if (fileMoreTv == null) {
        break missingId;
      }

      id = R.id.fileMultiSelectBtn;
      ImageView fileMultiSelectBtn = ViewFinder.findChildViewById(rootView, id);
      if (fileMultiSelectBtn == null) {
        break missingId;
      }

      id = R.id.filePdfImg;
      ImageView filePdfImg = ViewFinder.findChildViewById(rootView, id);
      if (filePdfImg == null) {
        break missingId;
      }

      id = R.id.filePdfRl;
      RelativeLayout filePdfRl = ViewFinder.findChildViewById(rootView, id);
      if (filePdfRl == null) {
        break missingId;
      }

      id = R.id.filePdfTv;
      MediumBoldTextView filePdfTv = ViewFinder.findChildViewById(rootView, id);
      if (filePdfTv == null) {
        break missingId;
      }

      id = R.id.file_recyclerview;
      RecyclerView fileRecyclerView = ViewFinder.findChildViewById(rootView, id);
      if (fileRecyclerView == null) {
        break missingId;
      }

      id = R.id.fileSaveImg;
      ImageView fileSaveImg = ViewFinder.findChildViewById(rootView, id);
      if (fileSaveImg == null) {
        break missingId;
      }

      id = R.id.fileSaveRl;
      RelativeLayout fileSaveRl = ViewFinder.findChildViewById(rootView, id);
      if (fileSaveRl == null) {
        break missingId;
      }

      id = R.id.fileSaveTv;
      MediumBoldTextView fileSaveTv = ViewFinder.findChildViewById(rootView, id);
      if (fileSaveTv == null) {
        break missingId;
      }

      id = R.id.fileScanBtn;
      RelativeLayout fileScanBtn = ViewFinder.findChildViewById(rootView, id);
      if (fileScanBtn == null) {
        break missingId;
      }

      id = R.id.fileSelectAllBtn;
      MediumBoldTextView fileSelectAllBtn = ViewFinder.findChildViewById(rootView, id);
      if (fileSelectAllBtn == null) {
        break missingId;
      }

      id = R.id.fileSettingBtn;
      RelativeLayout fileSettingBtn = ViewFinder.findChildViewById(rootView, id);
      if (fileSettingBtn == null) {
        break missingId;
      }

      id = R.id.fileShareImg;
      ImageView fileShareImg = ViewFinder.findChildViewById(rootView, id);
      if (fileShareImg == null) {
        break missingId;
      }

      id = R.id.fileShareRl;
      RelativeLayout fileShareRl = ViewFinder.findChildViewById(rootView, id);
      if (fileShareRl == null) {
        break missingId;
      }

      id = R.id.fileShareTv;
      MediumBoldTextView fileShareTv = ViewFinder.findChildViewById(rootView, id);
      if (fileShareTv == null) {
        break missingId;
      }

      id = R.id.fileTagImg;
      ImageView fileTagImg = ViewFinder.findChildViewById(rootView, id);
      if (fileTagImg == null) {
        break missingId;
      }

      id = R.id.fileTagRl;
      RelativeLayout fileTagRl = ViewFinder.findChildViewById(rootView, id);
      if (fileTagRl == null) {
        break missingId;
      }

      id = R.id.fileTagTv;
      MediumBoldTextView fileTagTv = ViewFinder.findChildViewById(rootView, id);
      if (fileTagTv == null) {
        break missingId;
      }

      id = R.id.fileTitle;
      MediumBoldTextView fileTitle = ViewFinder.findChildViewById(rootView, id);
      if (fileTitle == null) {
        break missingId;
      }

      id = R.id.fileTitleTv;
      MediumBoldTextView fileTitleTv = ViewFinder.findChildViewById(rootView, id);
      if (fileTitleTv == null) {
        break missingId;
      }

      id = R.id.file_top_bar;
      RelativeLayout fileTopBar = ViewFinder.findChildViewById(rootView, id);
      if (fileTopBar == null) {
        break missingId;
      }

      id = R.id.file_unselected_top_bar_rl;
      RelativeLayout fileUnselectedTopBarRl = ViewFinder.findChildViewById(rootView, id);
      if (fileUnselectedTopBarRl == null) {
        break missingId;
      }

      // This is the last lookup. The order of the lookups decides only which missing id is
      // reported first, not how the binding is built.
      id = R.id.multiRl;
      RelativeLayout multiRl = ViewFinder.findChildViewById(rootView, id);
      if (multiRl == null) {
        break missingId;
      }

      // Reached only when every lookup above found a view. The root is passed twice, once cast as
      // rootLayout and once as the already cast rootContainer, so both fields point at the same
      // view.
      return new ActivityFileBinding((RelativeLayout) rootView, rootContainer, cancelFileTagImg,
          cancelFileTagRl, cancelFileTagTv, emptyLayout, fileBackBtn, fileBottomLl, fileCancelBtn,
          fileDeleteImg, fileDeleteRl, fileDeleteTv, fileGuideImg, fileGuideTv, fileHideTv,
          fileInsideTopBar, fileMoreImg, fileMoreRl, fileMoreTv, fileMultiSelectBtn, filePdfImg,
          filePdfRl, filePdfTv, fileRecyclerView, fileSaveImg, fileSaveRl, fileSaveTv, fileScanBtn,
          fileSelectAllBtn, fileSettingBtn, fileShareImg, fileShareRl, fileShareTv, fileTagImg,
          fileTagRl, fileTagTv, fileTitle, fileTitleTv, fileTopBar, fileUnselectedTopBarRl,
          multiRl);
    }
    // Outside the block, id holds the id of the view that caused the break. getResourceName turns
    // it into its full resource name for the message, so the failure points at the layout entry to
    // fix.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers of bind and inflate never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
