/*
 * Receives the original image width once the scaled bitmap is drawn, then finishes setting up the
 * activity on the handler's thread, in an order where each step uses state set by the step before.
 */
package lanvizo;

import com.meldenix.scanpro.ui.base.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SizeCallback extends Lambda implements Function1 {

  final EdgeAdjustActivity activity;

  SizeCallback(EdgeAdjustActivity edgeAdjustActivity) {
    super(1);
    this.activity = edgeAdjustActivity;
  }

  private static final void syncTouchPoint(EdgeAdjustActivity activity) {
    activity.getAnchorPoint().x = activity.getContentImageView().getX();
    activity.getAnchorPoint().y = activity.getContentImageView().getY();
  }

  public final void onSizeReady(float scaledWidth) {
    EdgeAdjustActivity.attachContentImageView(activity);
    // A 1000-pixel bitmap drawn from a 2000-pixel image gives a scale of 0.5.
    activity.setScale(activity.getContentBitmap().getWidth() / scaledWidth);
    activity.onContentReady();

    activity.getPointEventView().setOnTouchListener(activity);
    // Posted so the view's x and y are read after layout.
    activity.getContentImageView().post(() -> syncTouchPoint(activity));
    BaseActivity.hideProgressWithDefaults(activity, false, 1, null);
  }

  @Override
  public Object invoke(Object o) {
    this.onSizeReady(((Number) o).floatValue());
    return Unit.INSTANCE;
  }
}
