/*
 * Binds the add_text_dialog layout, whose five required children are a RecyclerView, two
 * RelativeLayouts, an EditText and a TextView. There is only the three-argument inflate, so
 * callers always state the parent and whether to attach. bind resolves the children in a fixed
 * order and throws NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;

import views.ViewFinder;

public final class AddTextDialogBinding {
  private final RelativeLayout rootView;

  public final RecyclerView addTextColorPickerRecyclerView;

  public final RelativeLayout addTextColorPickerRelativeLayout;

  public final EditText addTextEditText;

  public final TextView addTextTextView;

  public final RelativeLayout rlDone;

  private AddTextDialogBinding(RelativeLayout rootView,
      RecyclerView addTextColorPickerRecyclerView,
      RelativeLayout addTextColorPickerRelativeLayout, EditText addTextEditText,
      TextView addTextTextView, RelativeLayout rlDone) {
    this.rootView = rootView;
    this.addTextColorPickerRecyclerView = addTextColorPickerRecyclerView;
    this.addTextColorPickerRelativeLayout = addTextColorPickerRelativeLayout;
    this.addTextEditText = addTextEditText;
    this.addTextTextView = addTextTextView;
    this.rlDone = rlDone;
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * Passing parent with attachToParent false lets the inflater give the root that parent's
   * LayoutParams without adding it. attachToParent true with a null parent fails at addView.
   */
  public static AddTextDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_text_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddTextDialogBinding bind(View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      // The color picker RecyclerView is checked first, so if it and the EditText are both absent
      // the error names add_text_color_picker_recycler_view.
      id = R.id.add_text_color_picker_recycler_view;
      RecyclerView addTextColorPickerRecyclerView = ViewFinder.findRequiredView(rootView, id);
      if (addTextColorPickerRecyclerView == null) {
        break missingId;
      }

      id = R.id.add_text_color_picker_relative_layout;
      RelativeLayout addTextColorPickerRelativeLayout = ViewFinder.findRequiredView(rootView, id);
      if (addTextColorPickerRelativeLayout == null) {
        break missingId;
      }

      id = R.id.addTextEditText;
      EditText addTextEditText = ViewFinder.findRequiredView(rootView, id);
      if (addTextEditText == null) {
        break missingId;
      }

      id = R.id.addTextTextView;
      TextView addTextTextView = ViewFinder.findRequiredView(rootView, id);
      if (addTextTextView == null) {
        break missingId;
      }

      id = R.id.rlDone;
      RelativeLayout rlDone = ViewFinder.findRequiredView(rootView, id);
      if (rlDone == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a non-RelativeLayout root then
      // throws ClassCastException instead of the missing-view error.
      return new AddTextDialogBinding((RelativeLayout) rootView, addTextColorPickerRecyclerView,
          addTextColorPickerRelativeLayout, addTextEditText, addTextTextView, rlDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
