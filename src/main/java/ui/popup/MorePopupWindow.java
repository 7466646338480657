/*
 * Shows a full-screen popup with a blurred bitmap, a fading backdrop, three scan buttons, an
 * import row and a close button, and reports which one was tapped. After construction, setupViews
 * must run once to inflate the layout, set vertical margins and lock the controls. showWithBlur
 * then relocks them, shows the window, fades the backdrop in and runs animateEntrance, whose last
 * slide-in unlocks the controls and sets ready. ready gates closing: a close tap, or a tap on any
 * other control, runs animateDismiss, which fades out, dismisses and later notifies
 * dismissListener.
 */
package ui.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.BarUtils;
import com.meldenix.scanpro.R;

import java.util.concurrent.atomic.AtomicBoolean;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.log.StatusBarUtils;

/**
 * “更多”弹窗：卡证扫描、平面扫描、单页扫描与导入
 */
public class MorePopupWindow extends PopupWindow implements View.OnClickListener  {

    /**
     * Source of the window, inflater, display metrics and status bar check used by setupViews.
     */
    private Activity activity;                // Activity（上下文）
    private View anchorView;                  // 锚点
    private int screenWidth;                  // 屏幕宽度
    private int screenHeight;                 // 屏幕高度
    /**
     * Read from the top of the visible display frame in setupViews.
     */
    private int statusBarHeight;              // 状态栏高度
    private RelativeLayout contentView;       // 主布局
    private ImageView blurImage;              // 模糊背景图
    private View backdrop;                    // 背景（只做透明度渐变）
    private LinearLayout cardLayout;          // 卡证扫描布局
    private LinearLayout surfaceLayout;       // 平面扫描布局
    private LinearLayout singleLayout;        // 单页扫描布局
    private LinearLayout importLayout;        // 导入文件布局
    private ImageView cardButton;             // 卡证扫描按钮
    private ImageView surfaceButton;          // 平面扫描按钮
    private ImageView singleButton;           // 单页扫描按钮
    private ImageView closeButton;            // 关闭按钮
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the window must
     * be created on a thread with a Looper, normally the main thread; all delayed steps run there.
     */
    private Handler handler = new Handler();  // 创建 Handler
    private ClickListener clickListener;      // 点击事件
    public DismissListener dismissListener;   // 关闭事件
    /**
     * Set true only by the unlock step after the entrance; every click path checks it and clears
     * it first, so a tap starts closing only while it is true.
     */
    private AtomicBoolean ready = new AtomicBoolean(false); // 动画状态

    /**
     * 关闭动画：背景渐隐后关闭弹窗，并还原背景透明度和关闭按钮角度
     */
    private void animateDismiss() {
        LogUtils.e("关闭动画");
        // The fade lasts 500 ms; the dismiss below is scheduled 20 ms later so the backdrop is
        // fully transparent before the window goes away.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(backdrop, "alpha", 1f, 0f);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator, boolean isReverse) {
            }

            // Clearing ready as the fade starts keeps further taps from starting a second close.
            @Override
            public void onAnimationStart(Animator animator, boolean isReverse) {
                ready.set(false);
            }
        });
        fadeOut.setDuration(500);
        fadeOut.start();

        // Resetting alpha and rotation after dismiss lets the next show start from the same state:
        // rotation(90) animates to an absolute angle, so without the reset the close button would
        // not turn again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // notifyDismissed only schedules the callback, so the listener runs about 200 ms
                // after dismiss, roughly 720 ms after the close began.
                notifyDismissed();
                dismiss();
                backdrop.setAlpha(1);
                closeButton.setRotation(0);
            }
        },500 + 20);
    }

    /**
     * 关闭弹窗回调
     */
    private void notifyDismissed(){
        // The 200 ms delay means onDismiss fires after the window has been dismissed, and ready is
        // forced false once more.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ready.set(false);
                if(dismissListener != null){
                    dismissListener.onDismiss();
                }
            }
        },200);
    }

    /**
     * 依次将按钮弹出至指定位置，最后一个按钮动画结束后按钮才可点击
     * @param view
     */
    private void animateEntrance(ViewGroup view){
        // Only the scheduling below is inside the try; exceptions thrown later inside the posted
        // runnables are not caught here. If setup fails here, the controls stay locked and ready
        // stays false.
        try{
            // 获取 LinearLayout
            LinearLayout layout = view.findViewById(R.id.lin);
            // Posted, so it runs on the next loop pass after showWithBlur returns; the button
            // turns to an absolute 90 degrees over 400 ms.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    closeButton.animate().rotation(90).setDuration(400);
                }
            });
            // 获取子元素数量
            int childCount = layout.getChildCount();
            // 循环遍历子元素
            for (int i = 0; i < childCount; i++) {
                View childView = layout.getChildAt(i);
                // Children are hidden first and revealed only when their own delay elapses, so
                // none shows at its resting position before sliding in.
                childView.setVisibility(View.INVISIBLE);
                int index = i;

                // 延迟执行的 Runnable
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        childView.setVisibility(View.VISIBLE);
                        // Child 0 slides up from 750 px with the strong curve, which peaks near
                        // 1.263 of the change, so it rises about 197 px past its rest before
                        // settling at 0.
                        if(index == 0){
                            ValueAnimator animator1 = ObjectAnimator.ofFloat( childView, "translationY",750f, 0f);
                            animator1.setDuration(400);
                            StrongBackEaseEvaluator evaluator1 = new StrongBackEaseEvaluator();
                            // The 400 ms above sets the run time; 250 here does not change the
                            // curve.
                            evaluator1.setDuration(250f);
                            animator1.setEvaluator(evaluator1);
                            animator1.start();
                        }else if(index == 1){
                            // Child 1 starts 950 px down with the default curve, peaking near
                            // 1.201, about 191 px past rest.
                            ValueAnimator animator2 = ObjectAnimator.ofFloat( childView, "translationY",950f, 0f);
                            animator2.setDuration(400);
                            BackEaseEvaluator evaluator2 = new BackEaseEvaluator();
                            evaluator2.setDuration(250f);
                            animator2.setEvaluator(evaluator2);
                            animator2.start();
                        }else{
                            // Every child from index 2 on starts 1150 px down with the soft curve,
                            // peaking near 1.154, about 177 px past rest, and carries the unlock
                            // listener.
                            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(childView, "translationY", 1150f, 0f);
                            translateAnimator.setDuration(400); // 设置动画时长为400ms
                            SoftBackEaseEvaluator evaluator = new SoftBackEaseEvaluator();
                            evaluator.setDuration(250f);
                            translateAnimator.setEvaluator(evaluator);
                            translateAnimator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                }
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // For three children the last slide starts at 200 ms and ends
                                    // at 600 ms, so the controls unlock about 800 ms after
                                    // animateEntrance is called; only then can ready become true.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            cardButton.setEnabled(true);
                                            cardButton.setClickable(true);
                                            surfaceButton.setEnabled(true);
                                            surfaceButton.setClickable(true);
                                            singleButton.setEnabled(true);
                                            singleButton.setClickable(true);
                                            closeButton.setEnabled(true);
                                            closeButton.setClickable(true);
                                            importLayout.setEnabled(true);
                                            importLayout.setClickable(true);
                                            ready.set(true);
                                        }
                                    },200);
                                }
                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }
                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }
                            });
                            translateAnimator.start();
                        }
                    }
                }, 100 + i * 50);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 构造函数
     * @param activity
     */
    public MorePopupWindow(Activity activity) {
        // Only stores the activity; setupViews must be called before showWithBlur, which uses the
        // views it looks up.
        this.activity = activity;
    }

    /**
     * 初始化弹窗
     * @param anchor 锚点
     */
    public void setupViews(View anchor){
        this.anchorView = anchor;
        Rect rect = new Rect();
        // Decor padding is zeroed, then the top of the visible display frame is taken as the
        // status bar height.
        activity.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        statusBarHeight = rect.top;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Full screen size from ScreenUtils, so the popup covers the whole display rather than
        // wrapping its content.
        setWidth(ScreenUtils.getScreenWidth());
        setHeight(ScreenUtils.getScreenHeight());
        contentView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.more_window, null);
        setContentView(contentView);
        /**
         * 给按钮设置摆放位置
         */
        // 查找根布局
        cardLayout = contentView.findViewById(R.id.card_ll);
        surfaceLayout = contentView.findViewById(R.id.surface_ll);
        singleLayout = contentView.findViewById(R.id.single_ll);
        // 总距离：屏幕高度 - 136dp - 三个按钮布局高度
        int totalDistance = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(136.0F) - SizeUtils.getMeasuredHeight(singleLayout) * 3;
        // 设置卡证扫描按钮顶部高度
        LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) cardLayout.getLayoutParams();
        // Card gets half the distance and the other two a fifth each, 9/10 in all. With 992 that
        // is 496, 198 and 198, after integer division. When the status bar shows, the status bar height
        // is added.
        cardParams.topMargin = BarUtils.isStatusBarVisible(activity) ? totalDistance / 2 + StatusBarUtils.getStatusBarHeight() : totalDistance / 2;
        cardLayout.setLayoutParams(cardParams);
        // 设置平面扫描按钮顶部高度
        LinearLayout.LayoutParams surfaceParams = (LinearLayout.LayoutParams) surfaceLayout.getLayoutParams();
        surfaceParams.topMargin = totalDistance / 5;
        surfaceLayout.setLayoutParams(surfaceParams);
        // 设置单页扫描按钮顶部高度
        LinearLayout.LayoutParams singleParams = (LinearLayout.LayoutParams) singleLayout.getLayoutParams();
        singleParams.topMargin = totalDistance / 5;
        singleLayout.setLayoutParams(singleParams);

        RelativeLayout bottomLayout = contentView.findViewById(R.id.bottom_rl);
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        // Multiplying before dividing keeps int precision: for a 2340 px screen this is 18720 / 9
        // = 2080, whereas 8 / 9 first would be 0.
        bottomParams.topMargin = ScreenUtils.getScreenHeight() * 8 / 9;
        bottomLayout.setLayoutParams(bottomParams);

        cardButton = contentView.findViewById(R.id.card_btn);
        surfaceButton = contentView.findViewById(R.id.surface_btn);
        singleButton = contentView.findViewById(R.id.single_btn);
        importLayout = contentView.findViewById(R.id.import_ll);
        closeButton = contentView.findViewById(R.id.iv_close);

        // Controls start disabled and unclickable; only the unlock step at the end of the entrance
        // enables them.
        cardButton.setEnabled(false);
        cardButton.setClickable(false);
        surfaceButton.setEnabled(false);
        surfaceButton.setClickable(false);
        singleButton.setEnabled(false);
        singleButton.setClickable(false);
        closeButton.setEnabled(false);
        closeButton.setClickable(false);
        importLayout.setEnabled(false);
        importLayout.setClickable(false);
        // The four action controls share onClick; the close button has its own listener, which
        // only closes.
        importLayout.setOnClickListener(this);
        cardButton.setOnClickListener(this);
        surfaceButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while shown and ready; clearing ready first stops a second tap from
                // starting another close.
                if(MorePopupWindow.this.isShowing() && ready.get()){
                    ready.set(false);
                    LogUtils.e("点击关闭");
                    animateDismiss();
                }
            }
        });

        blurImage = contentView.findViewById(R.id.more_blurring_imageView);
        backdrop = contentView.findViewById(R.id.rel);
        // Outside touches are not delivered, and with clipping off the window is allowed to extend
        // beyond the screen bounds.
        this.setOutsideTouchable(false);
        this.setClippingEnabled(false);
    }

    /**
     * 关闭回调
     * @param dismissListener
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 点击回调
     * @param clickListener
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Time of the last dispatched tap; starting at 0 means the first tap always passes the 1000 ms
     * check.
     */
    long lastClickTime = 0L;
    @Override
    public void onClick(View view) {
        // A tap while ready starts closing and also falls through to dispatch, so the window
        // closes and the listener is told in the same tap; compareAndSet lets only one tap start
        // the close.
        if (isShowing() && ready.compareAndSet(true, false)) {
            animateDismiss();
        }
        // Taps within 1000 ms of the last dispatched one are dropped: a tap at 1500 ms after one
        // at 1000 ms is ignored, and lastClickTime stays at 1000.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // The clicked view's id is passed through unchanged; any other id is ignored.
        if(view.getId() == R.id.card_btn){
            if(clickListener != null){
                clickListener.onButtonClick(R.id.card_btn);
            }
        }else if(view.getId() == R.id.surface_btn){
            if(clickListener != null){
                clickListener.onButtonClick(R.id.surface_btn);
            }
        }else if(view.getId() == R.id.single_btn){
            if(clickListener != null){
                clickListener.onButtonClick(R.id.single_btn);
            }
        }else if(view.getId() == R.id.import_ll){
            if(clickListener != null){
                clickListener.onButtonClick(R.id.import_ll);
            }
        }
    }

    /**
     * 关闭弹窗回调
     */
    public interface DismissListener {
        /**
         * Called through notifyDismissed about 200 ms after the window is dismissed.
         */
        void onDismiss();
    }

    /**
     * 点击事件回调
     */
    public interface ClickListener {
        /**
         * Receives R.id.card_btn, R.id.surface_btn, R.id.single_btn or R.id.import_ll.
         */
        void onButtonClick(int id);
    }

    /**
     * 启动弹窗
     * @param view
     * @param blurredBitmap
     */
    public void showWithBlur(View view, Bitmap blurredBitmap) {
        // Buttons are locked again on every show until the entrance animation finishes.
        ready.set(false);
        cardButton.setEnabled(false);
        cardButton.setClickable(false);
        surfaceButton.setEnabled(false);
        surfaceButton.setClickable(false);
        singleButton.setEnabled(false);
        singleButton.setClickable(false);
        closeButton.setEnabled(false);
        closeButton.setClickable(false);
        importLayout.setEnabled(false);
        importLayout.setClickable(false);
        // The caller supplies the already blurred image; it is only displayed here.
        blurImage.setImageBitmap(blurredBitmap);
        // Placed at the top-left corner with no offset, since the popup is already full screen.
        this.showAtLocation(view, Gravity.START | Gravity.TOP, 0, 0);
        // The fade-in is posted so it starts after this call returns, while the entrance below
        // schedules its own delays from now.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(backdrop, "alpha", 0f, 1f);
                fadeIn.setDuration(400);
                fadeIn.start();
            }
        });
        animateEntrance(contentView);
    }

}
