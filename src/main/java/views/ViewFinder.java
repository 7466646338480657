package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Looks up a view among the children of a binding's root, as the bindings in app/binding do.
 */
public final class ViewFinder {
  private ViewFinder() {}

  /** Returns the first view with this id below one of rootView's children, or null. */
  @SuppressWarnings("unchecked")
  public static <T extends View> T findChildViewById(View rootView, int id) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) rootView;
    for (int i = 0; i < group.getChildCount(); i++) {
      View view = group.getChildAt(i).findViewById(id);
      if (view != null) {
        return (T) view;
      }
    }
    return null;
  }

  public static <T extends View> T findChildView(View rootView, int id) {
    return findChildViewById(rootView, id);
  }

  public static <T extends View> T findViewById(View rootView, int id) {
    return findChildViewById(rootView, id);
  }

  public static <T extends View> T findRequiredView(View rootView, int id) {
    return findChildViewById(rootView, id);
  }
}
