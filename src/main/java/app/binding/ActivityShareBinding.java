package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.meldenix.scanpro.R;

import views.ViewFinder;

/**
 * Binds R.layout.activity_share: the three validity rows with their check marks, the password field and the two buttons.
 */
public final class ActivityShareBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View cancelBtn;

  @NonNull
  public final View commitBtn;

  @NonNull
  public final RelativeLayout oneDayRl;

  @NonNull
  public final RelativeLayout sevenDayRl;

  @NonNull
  public final RelativeLayout thirtyDayRl;

  @NonNull
  public final ImageView oneDayCheck;

  @NonNull
  public final ImageView sevenDayCheck;

  @NonNull
  public final ImageView thirtyDayCheck;

  @NonNull
  public final EditText passwordEdt;

  private ActivityShareBinding(@NonNull View rootView, @NonNull View cancelBtn, @NonNull View commitBtn, @NonNull RelativeLayout oneDayRl, @NonNull RelativeLayout sevenDayRl, @NonNull RelativeLayout thirtyDayRl, @NonNull ImageView oneDayCheck, @NonNull ImageView sevenDayCheck, @NonNull ImageView thirtyDayCheck, @NonNull EditText passwordEdt) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.commitBtn = commitBtn;
    this.oneDayRl = oneDayRl;
    this.sevenDayRl = sevenDayRl;
    this.thirtyDayRl = thirtyDayRl;
    this.oneDayCheck = oneDayCheck;
    this.sevenDayCheck = sevenDayCheck;
    this.thirtyDayCheck = thirtyDayCheck;
    this.passwordEdt = passwordEdt;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in field order; the first missing one is named in the exception.
   */
  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancelBtn;
      View cancelBtn = ViewFinder.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.commitBtn;
      View commitBtn = ViewFinder.findChildViewById(rootView, id);
      if (commitBtn == null) {
        break missingId;
      }

      id = R.id.oneDayRl;
      RelativeLayout oneDayRl = ViewFinder.findChildViewById(rootView, id);
      if (oneDayRl == null) {
        break missingId;
      }

      id = R.id.sevenDayRl;
      RelativeLayout sevenDayRl = ViewFinder.findChildViewById(rootView, id);
      if (sevenDayRl == null) {
        break missingId;
      }

      id = R.id.thirtyDayRl;
      RelativeLayout thirtyDayRl = ViewFinder.findChildViewById(rootView, id);
      if (thirtyDayRl == null) {
        break missingId;
      }

      id = R.id.oneDayImg;
      ImageView oneDayCheck = ViewFinder.findChildViewById(rootView, id);
      if (oneDayCheck == null) {
        break missingId;
      }

      id = R.id.sevenDayImg;
      ImageView sevenDayCheck = ViewFinder.findChildViewById(rootView, id);
      if (sevenDayCheck == null) {
        break missingId;
      }

      id = R.id.thirtyDayImg;
      ImageView thirtyDayCheck = ViewFinder.findChildViewById(rootView, id);
      if (thirtyDayCheck == null) {
        break missingId;
      }

      id = R.id.pswEdt;
      EditText passwordEdt = ViewFinder.findChildViewById(rootView, id);
      if (passwordEdt == null) {
        break missingId;
      }

      return new ActivityShareBinding(rootView, cancelBtn, commitBtn, oneDayRl, sevenDayRl, thirtyDayRl, oneDayCheck, sevenDayCheck, thirtyDayCheck, passwordEdt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
