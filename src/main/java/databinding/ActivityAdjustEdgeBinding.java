package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.meldenix.scanpro.R;
import views.ViewFinder;

/**
 * Binds R.layout.activity_adjust_edge, the page of the single-page and book edge adjusters. The
 * image container doubles as the content layout, the magnifier group as the overlay; cancelView is
 * the tick (save) and confirmView the back arrow (discard), as the adjusters use them.
 */
public final class ActivityAdjustEdgeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View confirmView;

  @NonNull
  public final View cancelView;

  @NonNull
  public final View topLayer;

  @NonNull
  public final ConstraintLayout bottomLayer;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View maxRegionView;

  @NonNull
  public final View middleLayer;

  @NonNull
  public final View overlayView;

  @NonNull
  public final View magnifierLayout;

  @NonNull
  public final ImageView magnifierImage;

  @NonNull
  public final View magnifierHorizontalLine;

  @NonNull
  public final View magnifierVerticalLine;

  @NonNull
  public final View pageModeBar;

  @NonNull
  public final ImageView pageModeIcon;

  @NonNull
  public final TextView pageModeText;

  private ActivityAdjustEdgeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    confirmView = find(rootView, R.id.lanviZoBackBtn);
    cancelView = find(rootView, R.id.nextBtn);
    topLayer = find(rootView, R.id.adjust_edge_top_bar);
    bottomLayer = find(rootView, R.id.lanviZoBody2);
    imageContainer = find(rootView, R.id.lanviZoBody);
    contentLayout = find(rootView, R.id.lanviZoBody);
    maxRegionView = find(rootView, R.id.imageMaxRegion);
    middleLayer = find(rootView, R.id.magnifierGroup2);
    overlayView = find(rootView, R.id.magnifierGroup);
    magnifierLayout = find(rootView, R.id.magnifierGroup);
    magnifierImage = find(rootView, R.id.magnifier);
    magnifierHorizontalLine = find(rootView, R.id.red_line_1);
    magnifierVerticalLine = find(rootView, R.id.red_line_2);
    pageModeBar = find(rootView, R.id.adjustBottomBar);
    pageModeIcon = find(rootView, R.id.adjustCtrlBtn);
    pageModeText = find(rootView, R.id.adjustCtrlTv);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdjustEdgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdjustEdgeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_adjust_edge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdjustEdgeBinding bind(@NonNull View rootView) {
    return new ActivityAdjustEdgeBinding((ConstraintLayout) rootView);
  }

  /** The view with this id; a missing one is named in the exception. */
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewFinder.findChildViewById(rootView, id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
