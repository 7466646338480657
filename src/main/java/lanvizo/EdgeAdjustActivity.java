/*
 * Shows a document image scaled to fit a region and turns touches on it into image coordinates for
 * subclasses. onCreate reads the intent extras and lets the subclass build its views. After
 * layout, it loads the image through the subclass's loadArgs on a worker thread, draws a fitted
 * copy, and hands the original width to SizeCallback on the handler's thread. That callback adds
 * the image view, sets scale and attaches this activity as touch listener, after which onTouch
 * feeds onTouchStart, onTouchMove and onTouchEnd. Geometry helpers intersect a dragged line with
 * an edge of a rectangle.
 */
package lanvizo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.SizeF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintSet;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.alg.Args;
import com.meldenix.scanpro.alg.CZOrientation;
import com.meldenix.scanpro.alg.Vec4f;
import com.meldenix.scanpro.ui.base.BaseActivity;

import databinding.ActivityAdjustEdgeBinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.log.StatusBarUtils;

public abstract class EdgeAdjustActivity extends BaseActivity implements View.OnTouchListener {

  private String fileId;
  private String originalImagePath;

  private Args args;
  /**
   * Inflated on the first getBinding call and then cached, so every caller gets the same view
   * tree; onCreate installs its root as the content view.
   */
  private final Lazy binding =
      LazyKt.lazy(
          new Function0() {

            @Override
            public final ActivityAdjustEdgeBinding invoke() {
              ActivityAdjustEdgeBinding binding = ActivityAdjustEdgeBinding.inflate(getLayoutInflater());
              return binding;
            }
          });
  private ImageView contentImageView;
  private Bitmap contentBitmap;
  /**
   * Ratio of displayed bitmap width to original image width, set by SizeCallback; it stays 0 until
   * then, so screenToImage called earlier divides by zero.
   */
  private float scale;

  /**
   * Current touch in view coordinates, shifted up and left by touchOffset; lastTouchPoint holds
   * the previous one for isTouchSettled.
   */
  private final PointF touchPoint = new PointF();
  private final PointF lastTouchPoint = new PointF();
  /**
   * Set to the content image view's position once that view has been laid out.
   */
  private PointF anchorPoint = new PointF();

  /**
   * Assigned by the subclass; it must be set before SizeCallback runs, because that attaches this
   * activity as its touch listener.
   */
  private View pointEventView;

  /**
   * Created with no looper argument, so it posts to the looper of the thread that builds the
   * activity; loadScaledBitmap uses it to get back from its worker thread.
   */
  private final Handler handler = new Handler();
  private final int smallHandleSize = SizeUtils.dp2px(50.0f);
  private final int mediumHandleSize = SizeUtils.dp2px(64.0f);
  private final int largeHandleSize = SizeUtils.dp2px(65.0f);
  private final int maxHandleSize = SizeUtils.dp2px(180.0f);
  private final int minRegionSize = 100;
  /**
   * Five percent of the screen width in pixels, for example 54 on a screen 1080 pixels wide.
   */
  private final float regionRatio = ScreenUtils.getScreenWidth() * 0.05f;
  /**
   * Subtracted from both coordinates of every touch, so the tracked point sits 20dp up and to the
   * left of the finger.
   */
  private final int touchOffset = SizeUtils.dp2px(20.0f);
  private SizeF maxRegionSize = new SizeF(0.0f, 0.0f);

  public final Handler getHandler() {
    return handler;
  }

  public final PointF getAnchorPoint() {
    return anchorPoint;
  }

  public final float getScale() {
    return scale;
  }

  public final ImageView getContentImageView() {
    return contentImageView;
  }

  private final void readIntentExtras() {
    fileId = getIntent().getStringExtra("fileID");
    originalImagePath = getIntent().getStringExtra("originalImagePath");
  }

  public abstract void initViews();

  private final void bindListeners() {
    EdgeAdjustActivity activity = EdgeAdjustActivity.this;
    getBinding()
        .confirmView
        .setOnClickListener(
            view -> {
              activity.onConfirm();
            });

    getBinding()
        .cancelView
        .setOnClickListener(
            view -> {
              activity.onCancel();
            });
  }

  private final void setupImageViews() {
    showProgress(true);

    final EdgeAdjustActivity activity = EdgeAdjustActivity.this;
    getBinding()
        .maxRegionView
        .post(
            () -> {
              activity.loadScaledBitmap(
                  new SizeF(
                      (float) activity.getBinding().maxRegionView.getWidth(),
                      (float) activity.getBinding().maxRegionView.getHeight()),
                  new SizeCallback(activity));
            });

    // Higher Z draws on top: topLayer over middleLayer over bottomLayer.
    getBinding().bottomLayer.setZ((float) 996);
    getBinding().middleLayer.setZ((float) 997);
    getBinding().topLayer.setZ((float) 998);
  }

  public final int getMinRegionSize() {
    return minRegionSize;
  }

  public final String getOriginalImagePath() {
    return originalImagePath;
  }

  public final View getPointEventView() {
    return pointEventView;
  }

  public final PointF getLastTouchPoint() {
    return lastTouchPoint;
  }

  public final float getRegionRatio() {
    return regionRatio;
  }

  public final PointF getTouchPoint() {
    return touchPoint;
  }

  public abstract void onContentReady();

  /**
   * Converts displayed bitmap units to original image units; with scale 0.5, 100 displayed pixels
   * become 200.
   */
  public final float screenToImage(float value) {
    return value / scale;
  }

  public final float imageToScreen(float value) {
    return value * scale;
  }

  // Adds the image view for the scaled bitmap and pins it to the max region.
  private final void addContentImageView() {
    ImageView imageView = new ImageView(this);
    contentImageView = imageView;
    // The fixed id lets the ConstraintSet below refer to this view.
    imageView.setId(R.id.LanviZoSimpleImage);

    contentImageView.setImageBitmap(contentBitmap);

    getBinding().imageContainer.addView(contentImageView);
    ConstraintSet constraintSet = new ConstraintSet();

    // Sides 6, 3, 7 and 4 are ConstraintSet START, TOP, END and BOTTOM; tying all four to
    // imageMaxRegion centres the view inside it.
    constraintSet.connect(contentImageView.getId(), 6, R.id.imageMaxRegion, 6);

    constraintSet.connect(contentImageView.getId(), 3, R.id.imageMaxRegion, 3);

    constraintSet.connect(contentImageView.getId(), 7, R.id.imageMaxRegion, 7);

    constraintSet.connect(contentImageView.getId(), 4, R.id.imageMaxRegion, 4);

    // Width and height are fixed to the bitmap's pixel size, which loadScaledBitmap already fitted
    // inside the region.
    constraintSet.constrainWidth(contentImageView.getId(), contentBitmap.getWidth());

    constraintSet.constrainHeight(contentImageView.getId(), contentBitmap.getHeight());

    constraintSet.applyTo(getBinding().imageContainer);
  }

  /**
   * Static entry point for SizeCallback, since addContentImageView is private.
   */
  public static final void attachContentImageView(EdgeAdjustActivity activity) {
    activity.addContentImageView();
  }

  // Intersection of the two lines, both coordinates taken as absolute values.
  public final PointF intersectLines(Vec4f line1, Vec4f line2) {
    Vec4f leftLine = new Vec4f(line1);
    Vec4f rightLine = new Vec4f(line2);
    // Reorders the endpoints so point1 has the smaller x. tmp refers to point1 itself, and its y
    // is read only after x alone was overwritten, so both coordinates swap correctly.
    if (leftLine.getPoint1().x > leftLine.getPoint2().x) {
      PointF tmp = leftLine.getPoint1();
      float tmpX = tmp.x;
      leftLine.getPoint1().x =  leftLine.getPoint2().x;
      leftLine.getPoint2().x = tmpX;

      tmpX = tmp.y;
      leftLine.getPoint1().y =  leftLine.getPoint2().y;
      leftLine.getPoint2().y = tmpX;
    }

    if (rightLine.getPoint1().x > rightLine.getPoint2().x) {
      PointF tmp = rightLine.getPoint1();

      float tmpX = tmp.x;
      rightLine.getPoint1().x = rightLine.getPoint2().x;
      rightLine.getPoint2().x = tmpX;

      tmpX = tmp.y;
      rightLine.getPoint1().y =  rightLine.getPoint2().y;
      rightLine.getPoint2().y = tmpX;
    }

    // N is the denominator of the two-line intersection formula; for left (0,0)-(2,2) and right
    // (0,2)-(2,0) it is (0-2)(2-0) - (2-0)(2-0) = -8.
    float N =
        ((leftLine.getPoint1().y - leftLine.getPoint2().y)
                * (rightLine.getPoint2().x - rightLine.getPoint1().x))
            + Float.MIN_VALUE
            - ((leftLine.getPoint2().x - leftLine.getPoint1().x)
                * (rightLine.getPoint1().y - rightLine.getPoint2().y));

    // For that example the x numerator is 0*2 - 2*4 = -8 and the y numerator is -2*4 - 2*0 = -8,
    // giving (1, 1); Math.abs turns any negative coordinate positive.
    return new PointF(
        Math.abs(
            ((((leftLine.getPoint1().y * leftLine.getPoint2().x)
                            - (leftLine.getPoint1().x * leftLine.getPoint2().y))
                        * (rightLine.getPoint2().x - rightLine.getPoint1().x))
                    - ((leftLine.getPoint2().x - leftLine.getPoint1().x)
                        * ((rightLine.getPoint1().y * rightLine.getPoint2().x)
                            - (rightLine.getPoint1().x * rightLine.getPoint2().y))))
                / N),
        Math.abs(
            ((((leftLine.getPoint1().y - leftLine.getPoint2().y)
                            * ((rightLine.getPoint1().y * rightLine.getPoint2().x)
                                - (rightLine.getPoint1().x * rightLine.getPoint2().y)))
                        - ((rightLine.getPoint1().y - rightLine.getPoint2().y)
                            * ((leftLine.getPoint1().y * leftLine.getPoint2().x)
                                - (leftLine.getPoint1().x * leftLine.getPoint2().y))))
                    / N)));
  }

  // Intersects the line through point1 and point2 with the given edge of the rect.
  public final PointF intersectWithRectEdge(
      RectF rect, PointF point1, PointF point2, CZOrientation pointOrientation) {
    // Both lines are treated as unbounded, so the result is where the extended line meets the
    // edge's line, and it may lie outside the rectangle.
    Vec4f line = new Vec4f(point1, point2);
    Vec4f edge;
    // Top and Bottom use a horizontal edge across the full width of the rect; Left and Right use a
    // vertical edge across its full height.
    switch (pointOrientation) {
      case Top:
        edge = new Vec4f(new PointF(rect.left, rect.top), new PointF(rect.right, rect.top));
        break;
      case Bottom:
        edge = new Vec4f(new PointF(rect.left, rect.bottom), new PointF(rect.right, rect.bottom));
        break;
      case Left:
        edge = new Vec4f(new PointF(rect.left, rect.top), new PointF(rect.left, rect.bottom));
        break;
      case Right:
        edge = new Vec4f(new PointF(rect.right, rect.top), new PointF(rect.right, rect.bottom));
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }
    return intersectLines(line, edge);
  }

  public final PointF getEdgePoint(
      RectF rect, PointF point1, PointF point2, CZOrientation pointOrientation) {
    return intersectWithRectEdge(rect, point1, point2, pointOrientation);
  }

  public final void hideOverlay() {
    getBinding().overlayView.setVisibility(View.GONE);
  }

  public abstract void onTouchStart();

  public abstract void onTouchMove(boolean inside);

  public abstract void onTouchEnd();

  /**
   * Bounds are inclusive, so a point at exactly (width, height) of the displayed bitmap counts as
   * inside. contentBitmap is set here because the touch listener is attached only after it is
   * drawn.
   */
  private final boolean isPointInsideImage() {
    float x = touchPoint.x;
    if (x >= 0.0f) {
      float y = touchPoint.y;
      if (y >= 0.0f) {
        Bitmap bitmap = contentBitmap;
        if (x <= bitmap.getWidth()) {
          float pointY = touchPoint.y;
          Bitmap bitmap2 = contentBitmap;
          if (pointY <= bitmap2.getHeight()) {
            return true;
          }
        }
        return false;
      }
    }
    return false;
  }

  private final boolean isTouchSettled() {
    // Exact float comparison, so any change in position counts as movement.
    return touchPoint.x == lastTouchPoint.x && touchPoint.y == lastTouchPoint.y;
  }

  public abstract boolean isTouchLocked();

  /**
   * Returns new PointF objects, so editing the copies leaves the caller's points unchanged; the
   * initial capacity is the input size when it is a Collection, otherwise 10.
   */
  public final ArrayList copyPoints(List mutableList) {
    Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(mutableList, 10));
    Iterator it = mutableList.iterator();
    while (it.hasNext()) {
      PointF point = (PointF) it.next();
      arrayList.add(new PointF(point.x, point.y));
    }
    return new ArrayList((List) arrayList);
  }

  // Loads the content image on a worker thread, draws it scaled to fit maxSize and
  // reports the original image width to the callback on the handler's thread.
  private final void loadScaledBitmap(final SizeF maxSize, final Function1 callback) {
    final EdgeAdjustActivity activity = EdgeAdjustActivity.this;
    new Thread(
            () -> {
              // Runs on the new thread, so the subclass's loadArgs is called off the main thread.
              Args loadArgs = activity.loadArgs();
              activity.args = loadArgs;
              if (loadArgs != null) {
                Bitmap contentImg = loadArgs.getContentImg();
                if (contentImg != null) {
                  float width = (float) contentImg.getWidth();
                  Args currentArgs = activity.args;
                  if (currentArgs != null) {
                    Bitmap contentImg2 = currentArgs.getContentImg();
                    if (contentImg2 != null) {
                      final SizeF contentSize = new SizeF(width, (float) contentImg2.getHeight());
                      // fitWidth is true when the image is relatively wider than the region, which
                      // makes width the limiting side.
                      boolean fitWidth = contentSize.getWidth() / contentSize.getHeight()
                          >= maxSize.getWidth() / maxSize.getHeight();
                      final SizeF resultSize;
                      // Only ever shrinks: an image that already fits is drawn at its own size.
                      // For example, 2000x1000 into 1000x1000 has ratio 2 >= 1, so the result is
                      // 1000 by 1000/2 = 500.
                      if (contentSize.getWidth() > maxSize.getWidth()
                          || contentSize.getHeight() > maxSize.getHeight()) {
                        if (fitWidth) {
                          resultSize =
                              new SizeF(
                                  maxSize.getWidth(),
                                  maxSize.getWidth() / (contentSize.getWidth() / contentSize.getHeight()));
                        } else {
                          resultSize =
                              new SizeF(
                                  maxSize.getHeight() * (contentSize.getWidth() / contentSize.getHeight()),
                                  maxSize.getHeight());
                        }
                      } else {
                        resultSize = contentSize;
                      }

                      // Dimensions are truncated to whole pixels.
                      activity.contentBitmap =
                          Bitmap.createBitmap(
                              (int) resultSize.getWidth(),
                              (int) resultSize.getHeight(),
                              Bitmap.Config.ARGB_8888);
                      if (activity.contentBitmap != null) {
                        Bitmap target = activity.contentBitmap;
                        Canvas canvas = new Canvas(target);
                        RectF rectF =
                            new RectF(
                                0.0f, 0.0f, resultSize.getWidth(), resultSize.getHeight());
                        Args drawArgs = activity.args;
                        if (drawArgs != null) {
                          Bitmap contentImg3 = drawArgs.getContentImg();
                          if (contentImg3 != null) {
                            // A null source rect draws the whole image stretched into rectF, which
                            // produces the scaled copy.
                            canvas.drawBitmap(contentImg3, null, rectF, null);
                          }
                        }
                      }

                      // Reached only when args and its image are non-null; otherwise no callback
                      // runs, so the image view, scale and touch listener are never set up. The
                      // original width, 2000 in the example, is passed on for SizeCallback to
                      // divide into the scaled width.
                      activity.handler.post(
                          () -> {
                            callback.invoke(
                                Float.valueOf(contentSize.getWidth()));
                          });
                    }
                  }
                }
              }
            })
        .start();
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setStatusBarColor2(R.color.black_2a);
    StatusBarUtils.setLightMode(this, false);
    setContentView(R.layout.activity_adjust_edge);
    // The binding's root replaces the layout set just above, so the views reached through
    // getBinding are the ones shown.
    setContentView(getBinding().getRoot());
    // Extras are read before initViews so the subclass can use fileId and originalImagePath there;
    // setupImageViews then starts loading, and click listeners come last.
    readIntentExtras();
    initViews();
    setupImageViews();
    bindListeners();
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Coordinates are relative to the touched view, and every event updates touchPoint before its
    // action is dispatched.
    touchPoint.x = event.getX() - touchOffset;
    touchPoint.y = event.getY() - touchOffset;
    switch (event.getAction()) {
      // Action 0 is ACTION_DOWN: the start point is pinned to 0, or to the bitmap width or height,
      // when the raw touch is at or beyond those edges.
      case 0:
        lastTouchPoint.x = event.getX() - touchOffset;
        lastTouchPoint.y = event.getY() - touchOffset;
        if (event.getX() <= 0.0f) {
          lastTouchPoint.x = 0.0f;
        }
        if (event.getY() <= 0.0f) {
          lastTouchPoint.y = 0.0f;
        }
        if (event.getX() >= ((float) contentBitmap.getWidth())) {
          lastTouchPoint.x = (float) contentBitmap.getWidth();
        }
        if (event.getY() >= ((float) contentBitmap.getHeight())) {
          lastTouchPoint.y = (float) contentBitmap.getHeight();
        }
        onTouchStart();
        break;
      // ACTION_UP. Other actions, such as cancel, fall through and are consumed without any
      // callback.
      case 1:
        onTouchEnd();
        break;
      // ACTION_MOVE: a locked subclass gets false returned, so the event is not consumed; an
      // unchanged position is consumed with no callback.
      case 2:
        if (isTouchLocked()) {
          return false;
        }
        if (isTouchSettled()) {
          return true;
        }
        // Leaving the image hides the overlay before the subclass hears of the move with inside
        // set to false.
        if (!isPointInsideImage()) {
          hideOverlay();
        }
        onTouchMove(isPointInsideImage());
        // Saving the point makes the next MOVE compare against this one in isTouchSettled.
        PointF pointF = lastTouchPoint;
        pointF.x = touchPoint.x;
        pointF.y = touchPoint.y;
        break;
    }
    return true;
  }

  /**
   * Called on the worker thread in loadScaledBitmap; returning null, or args without a content
   * image, stops the loading.
   */
  public abstract Args loadArgs();

  public abstract void onConfirm();

  public abstract void onCancel();

  public final void setMaxRegionSize(SizeF sizeF) {
    this.maxRegionSize = sizeF;
  }

  public final SizeF getMaxRegionSize() {
    return maxRegionSize;
  }

  public final Args getArgs() {
    return args;
  }

  public final ActivityAdjustEdgeBinding getBinding() {
    return (ActivityAdjustEdgeBinding) binding.getValue();
  }

  protected final int getMaxHandleSize() {
    return maxHandleSize;
  }

  public final Bitmap getContentBitmap() {
    return contentBitmap;
  }

  public final int getTouchOffset() {
    return touchOffset;
  }

  /**
   * Set by SizeCallback to the displayed width divided by the original width.
   */
  public final void setScale(float scale) {
    this.scale = scale;
  }

  protected final int getSmallHandleSize() {
    return smallHandleSize;
  }

  protected final int getMediumHandleSize() {
    return mediumHandleSize;
  }

  protected final int getLargeHandleSize() {
    return largeHandleSize;
  }

  public final void setPointEventView(View view) {
    this.pointEventView = view;
  }

  public final String getFileId() {
    return fileId;
  }

  public final void setFileId(String fileId) {
    this.fileId = fileId;
  }

  public final void setOriginalImagePath(String originalImagePath) {
    this.originalImagePath = originalImagePath;
  }
}
