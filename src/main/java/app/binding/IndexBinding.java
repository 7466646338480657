/*
 * Binds the main index screen's layout, whose root is a ConstraintLayout, to typed references.
 * These include four groups of image, text and container views for file actions, a set of guide
 * views, add and scan controls, an avatar image, three numbered text views, a tab layout and a
 * view pager. inflate builds the tree from the activity_index layout and hands its root to bind.
 * bind checks every required child in a fixed sequence and returns one immutable holder.
 * rootLayout is not found by id but is the root itself, so root and rootLayout always refer to the
 * same object. A missing child ends binding with a NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MainTabLayout;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import com.meldenix.scanpro.ui.component.NoScrollViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import views.ViewFinder;

public final class IndexBinding {
  /**
   * Private and returned by getRoot. The same object is also public as rootLayout.
   */
  private final ConstraintLayout root;

  public final LinearLayout fileBottomLl;

  public final MediumBoldTextView fileCancelBtn;

  /**
   * Each of the more, PDF, share and tag items has an ImageView, a RelativeLayout and a
   * MediumBoldTextView field. bind requires all twelve, so removing any one from the layout breaks
   * binding.
   */
  public final ImageView fileMoreImg;

  public final RelativeLayout fileMoreRl;

  public final MediumBoldTextView fileMoreTv;

  public final ImageView filePdfImg;

  public final RelativeLayout filePdfRl;

  public final MediumBoldTextView filePdfTv;

  public final MediumBoldTextView fileSelectAllBtn;

  public final ImageView fileShareImg;

  public final RelativeLayout fileShareRl;

  public final MediumBoldTextView fileShareTv;

  public final ImageView fileTagImg;

  public final RelativeLayout fileTagRl;

  public final MediumBoldTextView fileTagTv;

  public final MediumBoldTextView fileTitle;

  public final ImageView guideArrow;

  /**
   * Typed as a plain View, so bind accepts any view class under this id. Callers get no subtype
   * methods without a cast.
   */
  public final View guideBg;

  public final MediumBoldTextView guideBtn;

  /**
   * A ConstraintLayout Group. Setting its visibility applies to every view it references in the
   * layout, so those views can be shown or hidden together through this one field.
   */
  public final Group guideGroup;

  /**
   * A SimpleDraweeView from the Fresco image library, which displays images loaded from a URI. The
   * same type is used for indexUserHeadImg.
   */
  public final SimpleDraweeView guideHeader;

  public final MediumBoldTextView guideTv1;

  public final MediumBoldTextView guideTv2;

  public final ImageView indexAddBtn;

  public final FrameLayout indexFrameLayout;

  /**
   * The root itself, set by a cast in bind rather than by an id lookup. It therefore duplicates
   * root.
   */
  public final ConstraintLayout rootLayout;

  public final RelativeLayout indexScanBtn;

  public final SimpleDraweeView indexUserHeadImg;

  public final RelativeLayout lineBody;

  public final ImageView multiCheckBtn;

  public final RelativeLayout multiRl;

  /**
   * redLine1 to redLine3 are three separately required views, looked up under the ids red_line_1,
   * red_line_2 and red_line_3.
   */
  public final MediumBoldTextView redLine1;

  public final MediumBoldTextView redLine2;

  public final MediumBoldTextView redLine3;

  public final MainTabLayout tabLayout;

  public final NoScrollViewPager viewPager;

  /**
   * The parameter order must match the argument list in bind one for one. Many neighbouring
   * parameters share a type, such as runs of MediumBoldTextView, so a swapped pair would still
   * compile and silently bind fields to the wrong views.
   */
  private IndexBinding(ConstraintLayout root, LinearLayout fileBottomLl,
      MediumBoldTextView fileCancelBtn, ImageView fileMoreImg,
      RelativeLayout fileMoreRl, MediumBoldTextView fileMoreTv,
      ImageView filePdfImg, RelativeLayout filePdfRl,
      MediumBoldTextView filePdfTv, MediumBoldTextView fileSelectAllBtn,
      ImageView fileShareImg, RelativeLayout fileShareRl,
      MediumBoldTextView fileShareTv, ImageView fileTagImg,
      RelativeLayout fileTagRl, MediumBoldTextView fileTagTv,
      MediumBoldTextView fileTitle, ImageView guideArrow, View guideBg,
      MediumBoldTextView guideBtn, Group guideGroup,
      SimpleDraweeView guideHeader, MediumBoldTextView guideTv1,
      MediumBoldTextView guideTv2, ImageView indexAddBtn,
      FrameLayout indexFrameLayout, ConstraintLayout rootLayout,
      RelativeLayout indexScanBtn, SimpleDraweeView indexUserHeadImg,
      RelativeLayout lineBody, ImageView multiCheckBtn,
      RelativeLayout multiRl, MediumBoldTextView redLine1,
      MediumBoldTextView redLine2, MediumBoldTextView redLine3,
      MainTabLayout tabLayout, NoScrollViewPager viewPager) {
    this.root = root;
    this.fileBottomLl = fileBottomLl;
    this.fileCancelBtn = fileCancelBtn;
    this.fileMoreImg = fileMoreImg;
    this.fileMoreRl = fileMoreRl;
    this.fileMoreTv = fileMoreTv;
    this.filePdfImg = filePdfImg;
    this.filePdfRl = filePdfRl;
    this.filePdfTv = filePdfTv;
    this.fileSelectAllBtn = fileSelectAllBtn;
    this.fileShareImg = fileShareImg;
    this.fileShareRl = fileShareRl;
    this.fileShareTv = fileShareTv;
    this.fileTagImg = fileTagImg;
    this.fileTagRl = fileTagRl;
    this.fileTagTv = fileTagTv;
    this.fileTitle = fileTitle;
    this.guideArrow = guideArrow;
    this.guideBg = guideBg;
    this.guideBtn = guideBtn;
    this.guideGroup = guideGroup;
    this.guideHeader = guideHeader;
    this.guideTv1 = guideTv1;
    this.guideTv2 = guideTv2;
    this.indexAddBtn = indexAddBtn;
    this.indexFrameLayout = indexFrameLayout;
    this.rootLayout = rootLayout;
    this.indexScanBtn = indexScanBtn;
    this.indexUserHeadImg = indexUserHeadImg;
    this.lineBody = lineBody;
    this.multiCheckBtn = multiCheckBtn;
    this.multiRl = multiRl;
    this.redLine1 = redLine1;
    this.redLine2 = redLine2;
    this.redLine3 = redLine3;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static IndexBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches on its own; a given parent only shapes the layout parameters.
   * addView attaches afterwards, which needs a non-null parent when attachToParent is true.
   */
  public static IndexBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IndexBinding bind(View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Lookups run in the same sequence as the constructor parameters. Only the first absent view
      // is reported: if both fileMoreImg and guideBtn are missing, the message names only
      // fileMoreImg.
      id = R.id.fileBottomLl;
      LinearLayout fileBottomLl = ViewFinder.findViewById(rootView, id);
      if (fileBottomLl == null) {
        break missingId;
      }

      id = R.id.fileCancelBtn;
      MediumBoldTextView fileCancelBtn = ViewFinder.findViewById(rootView, id);
      if (fileCancelBtn == null) {
        break missingId;
      }

      id = R.id.fileMoreImg;
      ImageView fileMoreImg = ViewFinder.findViewById(rootView, id);
      if (fileMoreImg == null) {
        break missingId;
      }

      id = R.id.fileMoreRl;
      RelativeLayout fileMoreRl = ViewFinder.findViewById(rootView, id);
      if (fileMoreRl == null) {
        break missingId;
      }

      id = R.id.fileMoreTv;
      MediumBoldTextView fileMoreTv = ViewFinder.findViewById(rootView, id);
      if (fileMoreTv == null) {
        break missingId;
      }

      id = R.id.filePdfImg;
      ImageView filePdfImg = ViewFinder.findViewById(rootView, id);
      if (filePdfImg == null) {
        break missingId;
      }

      id = R.id.filePdfRl;
      RelativeLayout filePdfRl = ViewFinder.findViewById(rootView, id);
      if (filePdfRl == null) {
        break missingId;
      }

      id = R.id.filePdfTv;
      MediumBoldTextView filePdfTv = ViewFinder.findViewById(rootView, id);
      if (filePdfTv == null) {
        break missingId;
      }

      id = R.id.fileSelectAllBtn;
      MediumBoldTextView fileSelectAllBtn = ViewFinder.findViewById(rootView, id);
      if (fileSelectAllBtn == null) {
        break missingId;
      }

      id = R.id.fileShareImg;
      ImageView fileShareImg = ViewFinder.findViewById(rootView, id);
      if (fileShareImg == null) {
        break missingId;
      }

      id = R.id.fileShareRl;
      RelativeLayout fileShareRl = ViewFinder.findViewById(rootView, id);
      if (fileShareRl == null) {
        break missingId;
      }

      id = R.id.fileShareTv;
      MediumBoldTextView fileShareTv = ViewFinder.findViewById(rootView, id);
      if (fileShareTv == null) {
        break missingId;
      }

      id = R.id.fileTagImg;
      ImageView fileTagImg = ViewFinder.findViewById(rootView, id);
      if (fileTagImg == null) {
        break missingId;
      }

      id = R.id.fileTagRl;
      RelativeLayout fileTagRl = ViewFinder.findViewById(rootView, id);
      if (fileTagRl == null) {
        break missingId;
      }

      id = R.id.fileTagTv;
      MediumBoldTextView fileTagTv = ViewFinder.findViewById(rootView, id);
      if (fileTagTv == null) {
        break missingId;
      }

      id = R.id.fileTitle;
      MediumBoldTextView fileTitle = ViewFinder.findViewById(rootView, id);
      if (fileTitle == null) {
        break missingId;
      }

      // From here on, ids mix snake_case (guide_arrow, guide_bg, guide_header, guide_tv_1,
      // guide_tv_2, index_frameLayout, line_body, red_line_N) with camelCase. The field names turn
      // these into camelCase, so search the layout by the id as written, not by the field name.
      id = R.id.guide_arrow;
      ImageView guideArrow = ViewFinder.findViewById(rootView, id);
      if (guideArrow == null) {
        break missingId;
      }

      id = R.id.guide_bg;
      View guideBg = ViewFinder.findViewById(rootView, id);
      if (guideBg == null) {
        break missingId;
      }

      id = R.id.guideBtn;
      MediumBoldTextView guideBtn = ViewFinder.findViewById(rootView, id);
      if (guideBtn == null) {
        break missingId;
      }

      id = R.id.guideGroup;
      // Found by id like an ordinary view. bind only needs the Group itself to be present; it does
      // not check which views the Group references.
      Group guideGroup = ViewFinder.findViewById(rootView, id);
      if (guideGroup == null) {
        break missingId;
      }

      id = R.id.guide_header;
      SimpleDraweeView guideHeader = ViewFinder.findViewById(rootView, id);
      if (guideHeader == null) {
        break missingId;
      }

      id = R.id.guide_tv_1;
      MediumBoldTextView guideTv1 = ViewFinder.findViewById(rootView, id);
      if (guideTv1 == null) {
        break missingId;
      }

      id = R.id.guide_tv_2;
      MediumBoldTextView guideTv2 = ViewFinder.findViewById(rootView, id);
      if (guideTv2 == null) {
        break missingId;
      }

      id = R.id.indexAddBtn;
      ImageView indexAddBtn = ViewFinder.findViewById(rootView, id);
      if (indexAddBtn == null) {
        break missingId;
      }

      id = R.id.index_frameLayout;
      FrameLayout indexFrameLayout = ViewFinder.findViewById(rootView, id);
      if (indexFrameLayout == null) {
        break missingId;
      }

      // This step does no lookup and does not change id. If the root is not a ConstraintLayout,
      // this cast throws ClassCastException before indexScanBtn and the later views are checked,
      // and the missing-view message is never built.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.indexScanBtn;
      RelativeLayout indexScanBtn = ViewFinder.findViewById(rootView, id);
      if (indexScanBtn == null) {
        break missingId;
      }

      id = R.id.indexUserHeadImg;
      SimpleDraweeView indexUserHeadImg = ViewFinder.findViewById(rootView, id);
      if (indexUserHeadImg == null) {
        break missingId;
      }

      id = R.id.line_body;
      RelativeLayout lineBody = ViewFinder.findViewById(rootView, id);
      if (lineBody == null) {
        break missingId;
      }

      id = R.id.multiCheckBtn;
      // A required ImageView, looked up like the others; bind needs a view under this id even when
      // multi-selection is not in use.
      ImageView multiCheckBtn = ViewFinder.findViewById(rootView, id);
      if (multiCheckBtn == null) {
        break missingId;
      }

      id = R.id.multiRl;
      RelativeLayout multiRl = ViewFinder.findViewById(rootView, id);
      if (multiRl == null) {
        break missingId;
      }

      id = R.id.red_line_1;
      MediumBoldTextView redLine1 = ViewFinder.findViewById(rootView, id);
      if (redLine1 == null) {
        break missingId;
      }

      id = R.id.red_line_2;
      MediumBoldTextView redLine2 = ViewFinder.findViewById(rootView, id);
      if (redLine2 == null) {
        break missingId;
      }

      id = R.id.red_line_3;
      MediumBoldTextView redLine3 = ViewFinder.findViewById(rootView, id);
      if (redLine3 == null) {
        break missingId;
      }

      id = R.id.tablayout;
      MainTabLayout tabLayout = ViewFinder.findViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // The last lookup. When it succeeds, every required child exists and construction cannot
      // fail on a missing view.
      NoScrollViewPager viewPager = ViewFinder.findViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast again for the private root field. This is the same object as the earlier
      // rootLayout cast, so the two fields always match.
      return new IndexBinding((ConstraintLayout) rootView, fileBottomLl, fileCancelBtn, fileMoreImg,
          fileMoreRl, fileMoreTv, filePdfImg, filePdfRl, filePdfTv, fileSelectAllBtn, fileShareImg,
          fileShareRl, fileShareTv, fileTagImg, fileTagRl, fileTagTv, fileTitle, guideArrow,
          guideBg, guideBtn, guideGroup, guideHeader, guideTv1, guideTv2, indexAddBtn,
          indexFrameLayout, rootLayout, indexScanBtn, indexUserHeadImg, lineBody, multiCheckBtn,
          multiRl, redLine1, redLine2, redLine3, tabLayout, viewPager);
    }
    // id holds the last identifier tried, which is the missing one, because each null check breaks
    // out right after id is set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
