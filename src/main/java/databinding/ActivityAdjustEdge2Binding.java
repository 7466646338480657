package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import com.meldenix.scanpro.R;
import views.ViewFinder;

/**
 * Binds R.layout.activity_adjust_edge2, the multi-page import adjuster: a pager of the picked
 * pictures, the quad layer over the current one, the magnifier and the whole-page controls.
 */
public final class ActivityAdjustEdge2Binding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout adjustLayout;

  @NonNull
  public final View previewImage;

  @NonNull
  public final View regionView;

  @NonNull
  public final View lowerLayer;

  @NonNull
  public final View middleLayer;

  @NonNull
  public final View upperLayer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View backButton;

  @NonNull
  public final View nextButton;

  @NonNull
  public final View progressView;

  @NonNull
  public final View pageModeBar;

  @NonNull
  public final ImageView pageModeIcon;

  @NonNull
  public final TextView pageModeText;

  @NonNull
  public final CheckBox fullPageCheckBox;

  @NonNull
  public final View magnifierLayout;

  @NonNull
  public final ImageView magnifierImage;

  @NonNull
  public final View crossLineHorizontal;

  @NonNull
  public final View crossLineVertical;

  private ActivityAdjustEdge2Binding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    viewPager = find(rootView, R.id.viewPager);
    contentLayout = find(rootView, R.id.lanviZoBody2);
    adjustLayout = find(rootView, R.id.lanviZoBody2);
    previewImage = find(rootView, R.id.viewPager);
    regionView = find(rootView, R.id.imageMaxRegion2);
    lowerLayer = find(rootView, R.id.lanviZoBody);
    middleLayer = find(rootView, R.id.magnifierGroup2);
    upperLayer = find(rootView, R.id.adjust_edge_top_bar);
    titleText = find(rootView, R.id.title);
    backButton = find(rootView, R.id.lanviZoBackBtn);
    nextButton = find(rootView, R.id.nextBtn);
    progressView = find(rootView, R.id.CropProgressBar);
    pageModeBar = find(rootView, R.id.adjustBottomBar);
    pageModeIcon = find(rootView, R.id.adjustCtrlBtn);
    pageModeText = find(rootView, R.id.adjustCtrlTv);
    fullPageCheckBox = find(rootView, R.id.check);
    magnifierLayout = find(rootView, R.id.magnifierGroup);
    magnifierImage = find(rootView, R.id.magnifier);
    crossLineHorizontal = find(rootView, R.id.red_line_1);
    crossLineVertical = find(rootView, R.id.red_line_2);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdjustEdge2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdjustEdge2Binding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_adjust_edge2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdjustEdge2Binding bind(@NonNull View rootView) {
    return new ActivityAdjustEdge2Binding((ConstraintLayout) rootView);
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
