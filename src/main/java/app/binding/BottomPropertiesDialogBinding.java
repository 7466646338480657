/*
 * Holds typed references to the views of the fragment_bottom_properties_dialog layout, whose root
 * is a LinearLayout. inflate builds the tree and hands it to bind, which checks each child id in
 * order and throws a NullPointerException naming the first missing one, so a returned binding has
 * every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;

import views.ViewFinder;

public final class BottomPropertiesDialogBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView rvColors;

  @NonNull
  public final SeekBar sbOpacity;

  @NonNull
  public final SeekBar sbSize;

  @NonNull
  public final MediumBoldTextView tvBrushSize;

  @NonNull
  public final MediumBoldTextView tvOpacity;

  @NonNull
  public final MediumBoldTextView txtBrushSize;

  @NonNull
  public final MediumBoldTextView txtOpacity;

  private BottomPropertiesDialogBinding(@NonNull LinearLayout rootLayout,
      @NonNull RecyclerView rvColors, @NonNull SeekBar sbOpacity, @NonNull SeekBar sbSize,
      @NonNull MediumBoldTextView tvBrushSize, @NonNull MediumBoldTextView tvOpacity,
      @NonNull MediumBoldTextView txtBrushSize, @NonNull MediumBoldTextView txtOpacity) {
    this.rootLayout = rootLayout;
    this.rvColors = rvColors;
    this.sbOpacity = sbOpacity;
    this.sbSize = sbSize;
    this.tvBrushSize = tvBrushSize;
    this.tvOpacity = tvOpacity;
    this.txtBrushSize = txtBrushSize;
    this.txtOpacity = txtOpacity;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * This is the only inflate variant, so callers must always give a parent and an attach flag.
   * parent may be null only when attachToParent is false, since otherwise it is dereferenced for
   * addView.
   */
  @NonNull
  public static BottomPropertiesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the code below, so the inflater returns the layout root, which bind
    // needs, rather than parent.
    View root = inflater.inflate(R.layout.fragment_bottom_properties_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomPropertiesDialogBinding bind(@NonNull View rootView) {
    // Every lookup leaves the block with the id of the first missing view.
    int id;
    // As in the other bindings, the root is cast only in the return statement, so a root that is
    // not a LinearLayout fails with ClassCastException only after all children were found.
    missingId: {
      id = R.id.rvColors;
      RecyclerView rvColors = ViewFinder.findChildViewById(rootView, id);
      if (rvColors == null) {
        break missingId;
      }

      id = R.id.sbOpacity;
      SeekBar sbOpacity = ViewFinder.findChildViewById(rootView, id);
      if (sbOpacity == null) {
        break missingId;
      }

      id = R.id.sbSize;
      SeekBar sbSize = ViewFinder.findChildViewById(rootView, id);
      if (sbSize == null) {
        break missingId;
      }

      id = R.id.tvBrushSize;
      MediumBoldTextView tvBrushSize = ViewFinder.findChildViewById(rootView, id);
      if (tvBrushSize == null) {
        break missingId;
      }

      id = R.id.tvOpacity;
      MediumBoldTextView tvOpacity = ViewFinder.findChildViewById(rootView, id);
      if (tvOpacity == null) {
        break missingId;
      }

      id = R.id.txtBrushSize;
      MediumBoldTextView txtBrushSize = ViewFinder.findChildViewById(rootView, id);
      if (txtBrushSize == null) {
        break missingId;
      }

      id = R.id.txtOpacity;
      MediumBoldTextView txtOpacity = ViewFinder.findChildViewById(rootView, id);
      if (txtOpacity == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The two SeekBars share a type, as do
      // the four MediumBoldTextViews, so swapped arguments would compile and bind the wrong views.
      return new BottomPropertiesDialogBinding((LinearLayout) rootView, rvColors, sbOpacity, sbSize,
          tvBrushSize, tvOpacity, txtBrushSize, txtOpacity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
