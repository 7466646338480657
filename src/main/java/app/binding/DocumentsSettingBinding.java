/*
 * Gives typed access to the views of the document-settings screen: a back image, a delete button,
 * two text labels and an editable name field. The inflate overloads create the layout and pass its
 * root to bind. bind resolves each child by id and throws a NullPointerException naming the first
 * one it cannot find. getRoot returns the top-level RelativeLayout for display or attaching.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import views.ViewFinder;

public final class DocumentsSettingBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final MediumBoldTextView deleteBtn;

  @NonNull
  public final MediumBoldTextView pageCount;

  @NonNull
  public final EditText pageNewName;

  @NonNull
  public final MediumBoldTextView pageSize;

  private DocumentsSettingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull MediumBoldTextView deleteBtn, @NonNull MediumBoldTextView pageCount,
      @NonNull EditText pageNewName, @NonNull MediumBoldTextView pageSize) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.deleteBtn = deleteBtn;
    this.pageCount = pageCount;
    this.pageNewName = pageNewName;
    this.pageSize = pageSize;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentsSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root gets no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentsSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a true attachToParent adds the root afterwards, so parent must
    // then be non-null. A given parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_documents_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentsSettingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // id is assigned before each lookup so the error below can name the view that broke out. Only
    // the first missing view in this order is reported.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewFinder.findChildView(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      MediumBoldTextView deleteBtn = ViewFinder.findChildView(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.pageCount;
      MediumBoldTextView pageCount = ViewFinder.findChildView(rootView, id);
      if (pageCount == null) {
        break missingId;
      }

      id = R.id.pageNewName;
      EditText pageNewName = ViewFinder.findChildView(rootView, id);
      if (pageNewName == null) {
        break missingId;
      }

      id = R.id.pageSize;
      MediumBoldTextView pageSize = ViewFinder.findChildView(rootView, id);
      if (pageSize == null) {
        break missingId;
      }

      // The RelativeLayout cast happens after all children are found. A wrong root type raises
      // ClassCastException instead.
      return new DocumentsSettingBinding((RelativeLayout) rootView, backBtn, deleteBtn, pageCount,
          pageNewName, pageSize);
    }
    // Converts the numeric id into its resource name for the message. This assumes the id exists
    // in the resources, as the R constants above do.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
