/*
 * Gives typed access to the nine child views of the activity_user_about layout. Both inflate
 * overloads build the layout and pass its root to bind. bind looks up each child by id in a fixed
 * order, casts it, and returns an immutable holder with the RelativeLayout root. The top bar is an
 * ordinary LinearLayout field, with its back button and title looked up directly rather than
 * through a nested binding. A null lookup stops bind with a NullPointerException naming that id; a
 * wrong view type throws ClassCastException.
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

import views.ViewFinder;

public final class UserAboutBinding {

  /**
   * Returned by getRoot. bind casts the passed root to RelativeLayout, so any other root type
   * fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout aboutIconLl;

  @NonNull
  public final MediumBoldTextView newVersionTv;

  @NonNull
  public final ImageView rightImg;

  @NonNull
  public final RelativeLayout updateRl;

  @NonNull
  public final ImageView userBackBtn;

  @NonNull
  public final ImageView userPdfImg;

  @NonNull
  public final MediumBoldTextView userTitle;

  /**
   * Looked up like any other child; userBackBtn and userTitle are separate fields rather than
   * parts of a nested binding.
   */
  @NonNull
  public final LinearLayout userTopBar;

  @NonNull
  public final MediumBoldTextView versionTv;

  private UserAboutBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout aboutIconLl,
      @NonNull MediumBoldTextView newVersionTv, @NonNull ImageView rightImg,
      @NonNull RelativeLayout updateRl, @NonNull ImageView userBackBtn,
      @NonNull ImageView userPdfImg, @NonNull MediumBoldTextView userTitle,
      @NonNull LinearLayout userTopBar, @NonNull MediumBoldTextView versionTv) {
    this.rootView = rootView;
    this.aboutIconLl = aboutIconLl;
    this.newVersionTv = newVersionTv;
    this.rightImg = rightImg;
    this.updateRl = updateRl;
    this.userBackBtn = userBackBtn;
    this.userPdfImg = userPdfImg;
    this.userTitle = userTitle;
    this.userTopBar = userTopBar;
    this.versionTv = versionTv;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root gets no layout params from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params while addView below does the attaching.
    // attachToParent true requires a non-null parent. Because the root is added before bind, a
    // bind failure leaves it inside parent.
    View root = inflater.inflate(R.layout.activity_user_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserAboutBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      // Ids mix snake_case and camelCase, for example about_icon_ll next to newVersionTv, while
      // every field name is camelCase. The field name alone does not give the id.
      id = R.id.about_icon_ll;
      LinearLayout aboutIconLl = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (aboutIconLl == null) {
        break missingId;
      }

      id = R.id.newVersionTv;
      MediumBoldTextView newVersionTv = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
      if (newVersionTv == null) {
        break missingId;
      }

      id = R.id.right_img;
      ImageView rightImg = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (rightImg == null) {
        break missingId;
      }

      id = R.id.updateRl;
      RelativeLayout updateRl = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
      if (updateRl == null) {
        break missingId;
      }

      id = R.id.userBackBtn;
      ImageView userBackBtn = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (userBackBtn == null) {
        break missingId;
      }

      id = R.id.user_pdf_img;
      ImageView userPdfImg = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (userPdfImg == null) {
        break missingId;
      }

      id = R.id.userTitle;
      MediumBoldTextView userTitle = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
      if (userTitle == null) {
        break missingId;
      }

      id = R.id.user_top_bar;
      LinearLayout userTopBar = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (userTopBar == null) {
        break missingId;
      }

      id = R.id.versionTv;
      MediumBoldTextView versionTv = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // Arguments are positional, and several share a type: three ImageViews, three
      // MediumBoldTextViews and two LinearLayouts. Swapping any two of the same type compiles but
      // binds the wrong views.
      return new UserAboutBinding((RelativeLayout) rootView, aboutIconLl, newVersionTv, rightImg,
          updateRl, userBackBtn, userPdfImg, userTitle, userTopBar, versionTv);
    }
    // Example: if about_icon_ll and newVersionTv are found but right_img is not, id is
    // R.id.right_img here. The message ends with package:id/right_img, and updateRl and the later
    // ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
