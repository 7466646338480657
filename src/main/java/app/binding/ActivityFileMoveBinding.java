/*
 * Wraps an inflated activity_file_move view tree and keeps its six required children in final
 * fields, so callers can reach them without looking them up again. Both inflate overloads end in
 * bind, which also works on a view that is already inflated. bind resolves each child by ID and
 * throws rather than returning a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import views.ViewFinder;

/**
 * View binding for the activity_file_move layout.
 */
public final class ActivityFileMoveBinding {
  /**
   * bind casts the passed view to ConstraintLayout, so a root of any other type fails with a
   * ClassCastException before the binding exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  public final MediumBoldTextView promptTv;

  public final ImageView backBtn;

  public final MediumBoldTextView createBtn;

  public final RecyclerView recyclerView;

  public final MediumBoldTextView titleTv;

  public final RelativeLayout emptyLayout;

  private ActivityFileMoveBinding(@NonNull ConstraintLayout rootView,
      @NonNull MediumBoldTextView promptTv, @NonNull ImageView backBtn,
      @NonNull MediumBoldTextView createBtn, @NonNull RecyclerView recyclerView,
      @NonNull MediumBoldTextView titleTv, @NonNull RelativeLayout emptyLayout) {
    this.rootView = rootView;
    this.promptTv = promptTv;
    this.backBtn = backBtn;
    this.createBtn = createBtn;
    this.recyclerView = recyclerView;
    this.titleTv = titleTv;
    this.emptyLayout = emptyLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileMoveBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false inflates the layout without parent layout params and leaves it
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here and the view is attached by hand afterwards, because inflating
    // with true would return the parent rather than the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_file_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileMoveBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any failed check breaks to the shared error path after this block, and the success path
    // leaves by return, so it never reaches that path.
    missingId: {
      id = R.id.et_move_prompt_tv;
      MediumBoldTextView promptTv = (MediumBoldTextView) ViewFinder.findChildView(rootView, id);
      if (promptTv == null) {
        break missingId;
      }

      id = R.id.fileMoveBackBtn;
      ImageView backBtn = (ImageView) ViewFinder.findChildView(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.fileMoveCreateBtn;
      MediumBoldTextView createBtn = (MediumBoldTextView) ViewFinder.findChildView(rootView, id);
      if (createBtn == null) {
        break missingId;
      }

      id = R.id.fileMoveRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildView(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.file_move_title_tv;
      MediumBoldTextView titleTv = (MediumBoldTextView) ViewFinder.findChildView(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.moveEmptyLayout;
      RelativeLayout emptyLayout = (RelativeLayout) ViewFinder.findChildView(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      return new ActivityFileMoveBinding((ConstraintLayout) rootView, promptTv, backBtn, createBtn,
          recyclerView, titleTv, emptyLayout);
    }
    // id still holds the last ID assigned before the break: if both et_move_prompt_tv and
    // fileMoveBackBtn are absent, only et_move_prompt_tv is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
