/*
 * Edits one scanned page. It loads the page's DocEntity from Realm using the fileId extra, then
 * shows the processed image large, the base image small, and three enhance previews rendered from
 * the small base image. An enhance tap reruns CZSaoMiao_Alg on the IO pool, reading the base image
 * and writing the processed path, then saves the mode in a Realm transaction and reloads the large
 * view. Rotation animates the views while RotateTask rewrites the files, and the animating flag
 * blocks further rotation until that task ends. Crop and adjust run in other screens, and their
 * events make onEvent reset view transforms and reload every image.
 */
package com.meldenix.scanpro.ui.file;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.binding.ActivityEditBinding;
import app.event.Event;
import app.event.EventType;
import app.event.ExitEvent;
import app.log.StatusBarUtils;
import com.blankj.utilcode.util.ThreadUtils;
import app.prefs.ScanProPrefs;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.alg.Args;
import com.meldenix.scanpro.alg.CZSaoMiao_Alg;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.file.adjust.LanviZoBookActivity;
import com.meldenix.scanpro.ui.file.adjust.LanviZoSimpleActivity;
import com.meldenix.scanpro.ui.file.adjust.AdjustGuideActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import io.realm.Realm;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单页编辑界面：旋转、裁剪、调整边缘以及切换增强模式.
 */
public final class FileEditActivity extends BaseActivity implements View.OnClickListener {

    //region 字段
    private final Lazy binding$delegate = LazyKt.lazy(new Function0<ActivityEditBinding>() {
        // Inflated on the first getBinding call and reused afterwards, so every getBinding call in
        // this class reaches the same views; onCreate installs this binding's root as the content
        // view.
        @Override
        public final ActivityEditBinding invoke() {
            ActivityEditBinding inflate = ActivityEditBinding.inflate(FileEditActivity.this.getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            return inflate;
        }
    });
    /**
     * The four image paths are copied once from docEntity in loadEditData. RotateTask and the
     * enhance tasks rewrite the files at these same paths, so every later reload reuses them.
     */
    private String baseImagePath;
    private String baseSmallImagePath;
    private String processImagePath;
    private String processSmallImagePath;

    /**
     * This is a managed object of realm, so it may only be changed inside realm.executeTransaction
     * on the thread that opened realm.
     */
    private DocEntity docEntity;
    /**
     * Opened in initData with getDefaultInstance and closed in onDestroy if it is still open.
     */
    private Realm realm;
    private CZSaoMiao_Alg scanAlg;
    private ScanProPrefs userManager;
    /**
     * Cache folder holding the preview files smallPath1 to smallPath3; onDestroy clears a path
     * built the same way.
     */
    private String tempDir;
    private String fileId;
    private boolean isSingle;
    /**
     * Folder under the app's files directory named by the prefs' getId2 value; saveSmallImage
     * writes nothing unless this folder exists or can be created.
     */
    private String filesRootDir;
    /**
     * Preview outputs: smallPath1 holds the BW result shown in blackImg, smallPath2 the BG_WHITEN
     * result in purifyImg, and smallPath3 the AUTO result in colorImg.
     */
    private String smallPath1;
    private String smallPath2;
    private String smallPath3;
    /**
     * Time in ms of the last click isClickThrottled accepted; because it starts at 0, the first
     * click always passes.
     */
    private long lastClickTime2;
    /**
     * View rotation in degrees: rotationA for the four small previews, rotationB for editBigImg.
     * rotateImages adds 90 per tap and wraps 360 back to 0, and updateScales and updateImageScale
     * reset them to 0.
     */
    private Float rotationA = Float.valueOf(0.0f);
    private Float rotationB = Float.valueOf(0.0f);
    /**
     * loadEditData sets all four flags to whether the processed image is wider than tall.
     * heightGreater and widthGreater drive the previews' scale, portrait and landscape the big
     * view's. The scale is 1 when a pair is equal, and rotateImages flips one flag of each pair
     * per tap, so equality alternates.
     */
    private boolean widthGreater = true;
    private boolean heightGreater = true;
    private boolean landscape = true;
    private boolean portrait = true;
    /**
     * True when a rotation may start: onClick checks it, rotateListener clears it when the
     * animation starts, and RotateTask sets it back when it succeeds or fails.
     */
    private AtomicBoolean animating;
    //endregion

    //region property 属性生命周期相关
    private ActivityEditBinding getBinding() {
        return (ActivityEditBinding) binding$delegate.getValue();
    }

    /**
     * Every Args built in this class gets this scan type.
     */
    private CZSaoMiao_Alg.ScanType getScanType() {
        return CZSaoMiao_Alg.ScanType.NOTHING;
    }

    /**
     * Order matters here: userManager must exist before filesRootDir is built, realm before the
     * query, and docEntity before refreshEditState and loadEditData, which both read it.
     */
    private void initData() {
        this.animating = new AtomicBoolean(true);
        // A high Z makes the top bar draw above lower-Z siblings, so images scaled or rotated past
        // their bounds do not cover it.
        getBinding().editTopBar.setZ(1000.0f);
        this.scanAlg = CZSaoMiao_Alg.getInstance(this);
        this.fileId = getIntent().getStringExtra("fileId");
        this.isSingle = getIntent().getBooleanExtra("isSingle", false);
        EventBus.getDefault().register(this);
        this.userManager = ScanProPrefs.getInstance(this);
        this.tempDir = getCacheDir().getPath() + "/temp/";
        String absolutePath = getFilesDir().getAbsolutePath();
        String str = File.separator;
        ScanProPrefs scanProPrefs = this.userManager;
        Intrinsics.checkNotNull(scanProPrefs);
        // The resulting folder is the files directory, then the getId2 value, then a trailing
        // separator.
        this.filesRootDir = absolutePath + str + scanProPrefs.getId2() + str;
        this.realm = Realm.getDefaultInstance();
        Realm realmDatabase = this.realm;
        Intrinsics.checkNotNull(realmDatabase);
        // findFirst yields null when no row has isDelete 0 and this fileID; the checkNotNull calls
        // that follow then throw, so the screen needs a fileId extra that matches such a row.
        this.docEntity = realmDatabase.where(DocEntity.class).equalTo("isDelete", 0).equalTo("fileID", this.fileId).findFirst();
        refreshEditState();
        loadEditData();
    }

    /**
     * Enables the handRl entry only when the page has a non-empty originalImagePath; a null path
     * and a zero-length path both disable it.
     */
    private void refreshEditState() {
        DocEntity docEntity = this.docEntity;
        Intrinsics.checkNotNull(docEntity);
        String originalImagePath = docEntity.getOriginalImagePath();
        if (originalImagePath == null || originalImagePath.length() == 0) {
            disableSaveButton();
        } else {
            enableSaveButton();
        }
    }
    //endregion

    //region 初始化

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarColor2(R.color.black_2a);
        StatusBarUtils.setLightStatusBar(this, false);
        // The second setContentView replaces this layout with the binding's root, so the views
        // that bindClickListeners wires are the ones on screen.
        setContentView(R.layout.activity_edit);
        setContentView(getBinding().getRootView());
        // initData registers with EventBus and opens realm; onDestroy undoes both.
        initData();
        bindClickListeners();

    }

    private void loadEditData() {
        // Each preview gets a fresh random file name in tempDir once per screen, and every later
        // loadImages call overwrites these same three files.
        this.smallPath1 = this.tempDir + UUID.randomUUID() + ".small.jpg";
        this.smallPath2 = this.tempDir + UUID.randomUUID() + ".small.jpg";
        this.smallPath3 = this.tempDir + UUID.randomUUID() + ".small.jpg";
        DocEntity docEntity = this.docEntity;
        Intrinsics.checkNotNull(docEntity);
        this.baseImagePath = docEntity.getBaseImagePath();
        DocEntity docEntity2 = this.docEntity;
        Intrinsics.checkNotNull(docEntity2);
        this.baseSmallImagePath = docEntity2.getBaseSmallImagePath();
        DocEntity docEntity3 = this.docEntity;
        Intrinsics.checkNotNull(docEntity3);
        this.processImagePath = docEntity3.getProcessImagePath();
        DocEntity docEntity4 = this.docEntity;
        Intrinsics.checkNotNull(docEntity4);
        this.processSmallImagePath = docEntity4.getProcessSmallImagePath();
        // The decode is capped near 2048 px per side because only the width/height comparison is
        // needed, and downsampling keeps the aspect ratio.
        Bitmap bitmap = ImageUtils.getBitmap(this.processImagePath, 2048, 2048);
        // All four flags start equal, so the first rotation of each view starts from scale 1.
        this.heightGreater = bitmap.getWidth() > bitmap.getHeight();
        this.widthGreater = bitmap.getWidth() > bitmap.getHeight();
        this.landscape = bitmap.getWidth() > bitmap.getHeight();
        this.portrait = bitmap.getWidth() > bitmap.getHeight();
        DocEntity docEntity5 = this.docEntity;
        Intrinsics.checkNotNull(docEntity5);
        // Mode 0 selects color, 1 black and 2 purify, and every other value, 3 included, selects
        // original. For example, 7 is neither 0 nor 1 and differs from 2, so it lands on original.
        int enhanceMode = docEntity5.getEnhanceMode();
        if (enhanceMode == 0) {
            applyColorButtons();
        } else if (enhanceMode == 1) {
            applyBlackButtons();
        } else if (enhanceMode != 2) {
            applyOriginalButtons();
        } else {
            applyPurifyButtons();
        }
        // Runs after the paths are read, since loadImages displays them and feeds
        // baseSmallImagePath to the algorithm.
        loadImages();
    }

    //endregion


    //region 入口的监听器初始化

    private void bindClickListeners() {
        // All eight views route to onClick, which branches on the view id.
        getBinding().cutRl.setOnClickListener(this);
        getBinding().rotateRl.setOnClickListener(this);
        getBinding().handRl.setOnClickListener(this);
        getBinding().normalBackBtn.setOnClickListener(this);

        getBinding().colorLl.setOnClickListener(this);
        getBinding().blackLl.setOnClickListener(this);
        getBinding().purifyLl.setOnClickListener(this);
        getBinding().originalLl.setOnClickListener(this);

    }


    //endregion

    //region 初始预加载

    private void loadImages() {
        // A rewritten file keeps its path, so the cached image for that URI is evicted before
        // setImageURI; otherwise Fresco could keep showing the old content.
        Fresco.getImagePipeline()
                .evictFromCache(Uri.parse("file://" + this.processImagePath));

        getBinding().editBigImg.setImageURI(Uri.parse("file://" + this.processImagePath));
        Fresco.getImagePipeline()
                .evictFromCache(Uri.parse("file://" + this.baseImagePath));
        // originalImg shows the base file itself, not an algorithm result.
        getBinding().originalImg.setImageURI(Uri.parse("file://" + this.baseImagePath));

        // previews of the enhance modes are made from the small base image
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {

            @Override
            public void onCancel() {
                super.onCancel();
                LogUtils.e("onCancel");
            }

            @Override
            public void onFail(Throwable th) {
                super.onFail(th);
                Intrinsics.checkNotNull(th);
                // The failure is only logged; the three preview views keep whatever they showed
                // before.
                LogUtils.e(new Object[]{th.getStackTrace()});
            }

            // onSuccess forwards to onPostResult, so the view updates happen only after
            // doInBackground has returned.
            public void onSuccess(Void r1) {
                onPostResult(r1);
            }

            @Override
            public Void doInBackground() {
                // The three calls run one after another on the IO pool and each writes one preview
                // file. The third and fourth path arguments are null in every call here.
                Args args = new Args();
                args.setScanType(FileEditActivity.this.getScanType());
                args.setColorType(CZSaoMiao_Alg.ColorType.BW);
                CZSaoMiao_Alg cZSaoMiao_Alg = FileEditActivity.this.scanAlg;
                Intrinsics.checkNotNull(cZSaoMiao_Alg);
                cZSaoMiao_Alg.miao_static_process(FileEditActivity.this.baseSmallImagePath, FileEditActivity.this.smallPath1, null, null, args);
                Args args2 = new Args();
                args2.setScanType(FileEditActivity.this.getScanType());
                args2.setColorType(CZSaoMiao_Alg.ColorType.BG_WHITEN);
                CZSaoMiao_Alg cZSaoMiao_Alg2 = FileEditActivity.this.scanAlg;
                Intrinsics.checkNotNull(cZSaoMiao_Alg2);
                cZSaoMiao_Alg2.miao_static_process(FileEditActivity.this.baseSmallImagePath, FileEditActivity.this.smallPath2, null, null, args2);
                Args args3 = new Args();
                args3.setScanType(FileEditActivity.this.getScanType());
                args3.setColorType(CZSaoMiao_Alg.ColorType.AUTO);
                CZSaoMiao_Alg cZSaoMiao_Alg3 = FileEditActivity.this.scanAlg;
                Intrinsics.checkNotNull(cZSaoMiao_Alg3);
                cZSaoMiao_Alg3.miao_static_process(FileEditActivity.this.baseSmallImagePath, FileEditActivity.this.smallPath3, null, null, args3);
                return null;
            }

            // Reached only after all three files are written, so each view is evicted and reloaded
            // once its file is complete.
            public void onPostResult(Void result) {
                Fresco.getImagePipeline()
                        .evictFromCache(Uri.parse("file://" + FileEditActivity.this.smallPath1));
                FileEditActivity.this.getBinding().blackImg.setImageURI(Uri.parse("file://" + FileEditActivity.this.smallPath1));
                Fresco.getImagePipeline()
                        .evictFromCache(Uri.parse("file://" + FileEditActivity.this.smallPath3));
                FileEditActivity.this.getBinding().colorImg.setImageURI(Uri.parse("file://" + FileEditActivity.this.smallPath3));
                Fresco.getImagePipeline()
                        .evictFromCache(Uri.parse("file://" + FileEditActivity.this.smallPath2));
                FileEditActivity.this.getBinding().purifyImg.setImageURI(Uri.parse("file://" + FileEditActivity.this.smallPath2));
            }
        });
    }

    //endregion

    //region 通用方法

    private void updateScales() {
        // Resets the four previews to rotation 0, using colorImg's size for all of them. The scale
        // is 1 when heightGreater equals widthGreater; otherwise it is colorImg's width over its
        // height, e.g. 200/280 ≈ 0.714. onEvent calls updateOrientationFlags first, which makes
        // the pair equal, so there the result is scale 1.
        double d;
        double d2;
        double width;
        if (this.heightGreater && this.widthGreater) {
            d2 = (double) 1.0f;
            width = (double) getBinding().colorImg.getHeight();
            d2 *= width;
            width = (double) getBinding().colorImg.getWidth();
        } else {
            d2 = (double) 1.0f;
            width = (double) getBinding().colorImg.getWidth();
            d2 *= width;
            width = (double) getBinding().colorImg.getHeight();
        }
        double d3 = d2 / width;
        if (this.heightGreater == this.widthGreater) {
            d = 1.0d;
        } else {
            d = d3;
        }
        float f = (float) d;
        getBinding().blackImg.setScaleX(f);
        getBinding().blackImg.setScaleY(f);
        getBinding().blackImg.setRotation(0.0f);
        getBinding().colorImg.setScaleX(f);
        getBinding().colorImg.setScaleY(f);
        getBinding().colorImg.setRotation(0.0f);
        getBinding().purifyImg.setScaleX(f);
        getBinding().purifyImg.setScaleY(f);
        getBinding().purifyImg.setRotation(0.0f);
        getBinding().originalImg.setScaleX(f);
        getBinding().originalImg.setScaleY(f);
        getBinding().originalImg.setRotation(0.0f);
        this.rotationA = Float.valueOf(0.0f);
    }

    private void updateOrientationFlags() {
        // Sets both preview flags to the same value, so an updateScales call that follows computes
        // scale 1.
        Bitmap bitmap = ImageUtils.getBitmap(this.processImagePath, 2048, 2048);
        this.widthGreater = bitmap.getWidth() > bitmap.getHeight();
        this.heightGreater = bitmap.getWidth() > bitmap.getHeight();
    }

    /**
     * Highlights colorLl with the red stroke and red text and gives the other three buttons the
     * black24 stroke and white text; the three other apply*Buttons methods do the same for their
     * own button.
     */
    private void applyColorButtons() {
        getBinding().blackLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_black24_stroke));
        getBinding().colorLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_red_stroke));
        getBinding().purifyLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_black24_stroke));
        getBinding().originalLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_black24_stroke));
        getBinding().colorTv.setTextColor(getResources().getColor(R.color.red_de4d4d));
        getBinding().blackTv.setTextColor(getResources().getColor(R.color.white));
        getBinding().purifyTv.setTextColor(getResources().getColor(R.color.white));
        getBinding().originalTv.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Makes handRl respond to clicks and shows handImg selected with white text; disableSaveButton
     * reverses each of these four settings.
     */
    private void enableSaveButton() {
        getBinding().handRl.setClickable(true);
        getBinding().handRl.setEnabled(true);
        getBinding().handImg.setSelected(true);
        getBinding().handTv.setTextColor(getResources().getColor(R.color.white));
    }

    // Turns all images by 90 degrees; the files themselves are rotated by RotateTask when the animation starts.
    private void rotateImages() {
        // The dialog is hidden by RotateTask when the file work ends, not when the 250 ms
        // animation does.
        showProgressDialog(true);

        // After four taps the stored angle is 360. Since 360 and 0 look the same, it restarts at 0
        // and the next animation runs 0 → 90 with no visible jump.
        if (Intrinsics.areEqual(this.rotationA, 360.0f)) {
            this.rotationA = Float.valueOf(0.0f);
        }
        if (Intrinsics.areEqual(this.rotationB, 360.0f)) {
            this.rotationB = Float.valueOf(0.0f);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        double bigSide;
        int bigOtherSide;
        // The big view's ratio comes from editBigImg's own size: height/width when portrait and
        // landscape are both true, width/height otherwise. For a page taller than wide all flags
        // are false, so with a 1000×1400 view the ratio is 1000/1400 ≈ 0.714.
        if (this.portrait && this.landscape) {
            bigSide = getBinding().editBigImg.getHeight() * 1.0;
            bigOtherSide = getBinding().editBigImg.getWidth();
        } else {
            bigSide = getBinding().editBigImg.getWidth() * 1.0;
            bigOtherSide = getBinding().editBigImg.getHeight();
        }
        double bigRatio = bigSide / bigOtherSide;
        double smallSide;
        int smallOtherSide;
        if (this.heightGreater && this.widthGreater) {
            smallSide = getBinding().colorImg.getHeight() * 1.0;
            smallOtherSide = getBinding().colorImg.getWidth();
        } else {
            smallSide = getBinding().colorImg.getWidth() * 1.0;
            smallOtherSide = getBinding().colorImg.getHeight();
        }
        double smallRatio = smallSide / smallOtherSide;
        // Each view animates between scale 1 and its ratio: the start is 1 when its flag pair is
        // equal, the end is 1 when the pair differs. For the taller-than-wide page, the first tap
        // scales 1 → 0.714, portrait then flips to true, and the second tap scales 0.714 → 1.
        float bigScaleFrom = this.portrait == this.landscape ? 1.0f : (float) bigRatio;
        float bigScaleTo = this.portrait == (!this.landscape) ? 1.0f : (float) bigRatio;
        float smallScaleFrom = this.heightGreater == this.widthGreater ? 1.0f : (float) smallRatio;
        float smallScaleTo = this.heightGreater == (!this.widthGreater) ? 1.0f : (float) smallRatio;
        SimpleDraweeView simpleDraweeView = getBinding().editBigImg;
        Float f6 = this.rotationB;
        Intrinsics.checkNotNull(f6);
        float floatValue = f6.floatValue();
        Float f7 = this.rotationB;
        Intrinsics.checkNotNull(f7);
        // Animates from the stored angle to 90 more; the stored angles are advanced only at the
        // end of this method, after the animation has started.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(simpleDraweeView, "rotation", floatValue, f7.floatValue() + 90.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(getBinding().editBigImg, "scaleX", bigScaleFrom, bigScaleTo);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(getBinding().editBigImg, "scaleY", bigScaleFrom, bigScaleTo);
        SimpleDraweeView simpleDraweeView2 = getBinding().colorImg;
        Float f8 = this.rotationA;
        Intrinsics.checkNotNull(f8);
        float floatValue2 = f8.floatValue();
        Float f9 = this.rotationA;
        Intrinsics.checkNotNull(f9);
        ObjectAnimator rotation2 = ObjectAnimator.ofFloat(simpleDraweeView2, "rotation", floatValue2, f9.floatValue() + 90.0f);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(getBinding().colorImg, "scaleX", smallScaleFrom, smallScaleTo);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(getBinding().colorImg, "scaleY", smallScaleFrom, smallScaleTo);
        SimpleDraweeView simpleDraweeView3 = getBinding().blackImg;
        Float f10 = this.rotationA;
        Intrinsics.checkNotNull(f10);
        float floatValue3 = f10.floatValue();
        Float f11 = this.rotationA;
        Intrinsics.checkNotNull(f11);
        ObjectAnimator rotation3 = ObjectAnimator.ofFloat(simpleDraweeView3, "rotation", floatValue3, f11.floatValue() + 90.0f);
        ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(getBinding().blackImg, "scaleX", smallScaleFrom, smallScaleTo);
        ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(getBinding().blackImg, "scaleY", smallScaleFrom, smallScaleTo);
        SimpleDraweeView simpleDraweeView4 = getBinding().purifyImg;
        Float f12 = this.rotationA;
        Intrinsics.checkNotNull(f12);
        float floatValue4 = f12.floatValue();
        Float f13 = this.rotationA;
        Intrinsics.checkNotNull(f13);
        ObjectAnimator rotation4 = ObjectAnimator.ofFloat(simpleDraweeView4, "rotation", floatValue4, f13.floatValue() + 90.0f);
        ObjectAnimator scaleX4 = ObjectAnimator.ofFloat(getBinding().purifyImg, "scaleX", smallScaleFrom, smallScaleTo);
        ObjectAnimator scaleY4 = ObjectAnimator.ofFloat(getBinding().purifyImg, "scaleY", smallScaleFrom, smallScaleTo);
        SimpleDraweeView simpleDraweeView5 = getBinding().originalImg;
        Float f14 = this.rotationA;
        Intrinsics.checkNotNull(f14);
        float floatValue5 = f14.floatValue();
        Float f15 = this.rotationA;
        Intrinsics.checkNotNull(f15);
        // All fifteen animators (rotation and both scales for five views) run together.
        animatorSet.playTogether(rotation, scaleX, scaleY, rotation2, scaleX2, scaleY2, rotation3, scaleX3,
                scaleY3, rotation4, scaleX4, scaleY4,
                ObjectAnimator.ofFloat(simpleDraweeView5, "rotation", floatValue5, f15.floatValue() + 90.0f),
                ObjectAnimator.ofFloat(getBinding().originalImg, "scaleX", smallScaleFrom, smallScaleTo),
                ObjectAnimator.ofFloat(getBinding().originalImg, "scaleY", smallScaleFrom, smallScaleTo));
        animatorSet.setDuration(250L);
        // rotateListener starts RotateTask as the animation begins, so the files are rewritten
        // while it plays.
        animatorSet.addListener(this.rotateListener);
        animatorSet.start();
        // Only one flag of each pair flips, so whether a pair is equal alternates with each tap;
        // the next call reads this to pick its scale direction.
        this.portrait ^= true;
        this.heightGreater ^= true;
        Float f16 = this.rotationA;
        Intrinsics.checkNotNull(f16);
        this.rotationA = Float.valueOf(f16.floatValue() + 90.0f);
        Float f17 = this.rotationB;
        Intrinsics.checkNotNull(f17);
        this.rotationB = Float.valueOf(f17.floatValue() + 90.0f);
    }

    /**
     * Only onAnimationStart acts: it clears animating so onClick ignores further rotate taps, then
     * runs RotateTask on the IO pool.
     */
    private final Animator.AnimatorListener rotateListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationRepeat(Animator animation) {
            Intrinsics.checkNotNullParameter(animation, "animation");
        }

        @Override
        public void onAnimationStart(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animation");
            AtomicBoolean atomicBoolean = animating;
            Intrinsics.checkNotNull(atomicBoolean);
            atomicBoolean.set(false);
            ThreadUtils.executeByIo(new RotateTask(FileEditActivity.this));
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animation");
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animation");
        }
    };

    private void updateOrientation() {
        // Sets landscape and portrait both to whether the processed file is wider than tall, so an
        // updateImageScale call right after it yields scale 1.
        Bitmap bitmap = ImageUtils.getBitmap(this.processImagePath, 2048, 2048);
        this.landscape = bitmap.getWidth() > bitmap.getHeight();
        this.portrait = bitmap.getWidth() > bitmap.getHeight();
    }

    private void updateImageScale() {
        // Resets editBigImg to rotation 0. The scale is 1 when portrait equals landscape,
        // otherwise editBigImg's width over its height; rotationB returns to 0 to match the view.
        double d;
        double d2;
        double width;
        if (this.portrait && this.landscape) {
            d2 = (double) 1.0f;
            width = (double) getBinding().editBigImg.getHeight();
            d2 *= width;
            width = (double) getBinding().editBigImg.getWidth();
        } else {
            d2 = (double) 1.0f;
            width = (double) getBinding().editBigImg.getWidth();
            d2 *= width;
            width = (double) getBinding().editBigImg.getHeight();
        }
        double d3 = d2 / width;
        if (this.portrait == this.landscape) {
            d = 1.0d;
        } else {
            d = d3;
        }
        float f = (float) d;
        getBinding().editBigImg.setScaleX(f);
        getBinding().editBigImg.setScaleY(f);
        getBinding().editBigImg.setRotation(0.0f);
        this.rotationB = Float.valueOf(0.0f);
    }

    // Writes a thumbnail 300 px high for the base image (z) or the processed image.
    private boolean saveSmallImage(boolean z) {
        // Returns false without writing when filesRootDir cannot be created.
        if (!com.blankj.utilcode.util.FileUtils.createOrExistsDir(this.filesRootDir)) {
            return false;
        }
        Bitmap bitmap = ImageUtils.getBitmap(z ? this.baseImagePath : this.processImagePath, 2048, 2048);
        double width = (double) bitmap.getWidth();
        double height = (double) bitmap.getHeight();
        // The width keeps the aspect ratio at height 300: a 2048×1536 decode gives 300 × 2048/1536
        // = 400, so a 400×300 JPEG. Both the scale and the save are told to recycle their input
        // bitmap.
        return ImageUtils.save(ImageUtils.scale(bitmap, (int) (300 * (width * 1.0d / height)), 300, true), z ? this.baseSmallImagePath : this.processSmallImagePath, Bitmap.CompressFormat.JPEG, true);
    }

    private void applyBlackButtons() {
        getBinding().colorLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_black24_stroke));
        getBinding().originalLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_black24_stroke));
        getBinding().purifyLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_black24_stroke));
        getBinding().blackLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_red_stroke));
        getBinding().colorTv.setTextColor(getResources().getColor(R.color.white));
        getBinding().blackTv.setTextColor(getResources().getColor(R.color.red_de4d4d));
        getBinding().purifyTv.setTextColor(getResources().getColor(R.color.white));
        getBinding().originalTv.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Switches the page to mode 2 with BG_WHITEN. The algorithm rewrites the processed image on
     * the IO pool, then the callback saves the mode and reloads the large view. applyColorEnhance,
     * applyBlackEnhance and applyOriginalEnhance follow the same steps, each with its own color
     * type and mode number.
     */
    private void applyPurifyEnhance() {
        showProgressDialog(true);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {

            @Override
            public void onFail(Throwable th) {
                super.onFail(th);
                // On failure the dialog is hidden and nothing is written to Realm, so the stored
                // mode and the highlighted button stay as they were.
                BaseActivity.hideProgressDialog$default(FileEditActivity.this, false, 1, null);
                LogUtils.e(th);
            }

            public void onSuccess(Void r1) {
                onPostResult(r1);
            }

            @Override
            public Void doInBackground() {
                Args args = new Args();
                args.setScanType(FileEditActivity.this.getScanType());
                args.setColorType(CZSaoMiao_Alg.ColorType.BG_WHITEN);
                CZSaoMiao_Alg cZSaoMiao_Alg = FileEditActivity.this.scanAlg;
                Intrinsics.checkNotNull(cZSaoMiao_Alg);
                // baseImagePath is the input and processImagePath, which the callback reloads, is
                // the output, so each mode is rendered from the base rather than from the previous
                // result.
                cZSaoMiao_Alg.miao_static_process(FileEditActivity.this.baseImagePath, FileEditActivity.this.processImagePath, null, FileEditActivity.this.processSmallImagePath, args);
                return null;
            }

            public void onPostResult(Void result) {
                BaseActivity.hideProgressDialog$default(FileEditActivity.this, false, 1, null);
                Realm realm = FileEditActivity.this.realm;
                Intrinsics.checkNotNull(realm);
                // The entity is managed by realm, so its setters must run inside this transaction.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm transactionRealm) {
                        updateDocEntity(transactionRealm);
                    }
                });
                FileEditActivity.this.applyPurifyButtons();
                // The base file already carries any turn RotateTask wrote, so the new processed
                // image needs the big view back at rotation 0 and scale 1, which these two calls
                // produce.
                FileEditActivity.this.updateOrientation();
                FileEditActivity.this.updateImageScale();
                DocEntity docEntity = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity);
                // Evicting first makes Fresco decode the rewritten file rather than the cached one
                // at the same path.
                Fresco.getImagePipeline()
                        .evictFromCache(Uri.parse("file://" + docEntity.getProcessImagePath()));
                DocEntity docEntity2 = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity2);
                FileEditActivity.this.getBinding().editBigImg.setImageURI(Uri.parse("file://" + docEntity2.getProcessImagePath()));
                EventBus.getDefault().post(new ExitEvent(EventType.COLOR));
                FileEditActivity.this.startAutoSyncIfNeeded();
            }

            // Sets mode 2 and marks the page dirty with a new random uuid and the current time
            // string; the other enhance tasks write the same four fields with their own mode.
            public void updateDocEntity(Realm realm) {
                DocEntity docEntity = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity);
                docEntity.setEnhanceMode(2);
                DocEntity docEntity2 = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity2);
                docEntity2.setDirty(1);
                DocEntity docEntity3 = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity3);
                docEntity3.setUuid(UUID.randomUUID().toString());
                DocEntity docEntity4 = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity4);
                docEntity4.setUpdateTime(FileEditActivity.this.getCurrentTimeString());
            }
        });
    }

    /**
     * Mode 3 with NO_TRANS; same flow as applyPurifyEnhance.
     */
    private void applyOriginalEnhance() {
        showProgressDialog(true);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {

            @Override
            public void onFail(Throwable th) {
                super.onFail(th);
                BaseActivity.hideProgressDialog$default(FileEditActivity.this, false, 1, null);
                LogUtils.e(th);
            }

            public void onSuccess(Void r1) {
                onPostResult(r1);
            }

            @Override
            public Void doInBackground() {
                Args args = new Args();
                args.setScanType(FileEditActivity.this.getScanType());
                args.setColorType(CZSaoMiao_Alg.ColorType.NO_TRANS);
                CZSaoMiao_Alg cZSaoMiao_Alg = FileEditActivity.this.scanAlg;
                Intrinsics.checkNotNull(cZSaoMiao_Alg);
                cZSaoMiao_Alg.miao_static_process(FileEditActivity.this.baseImagePath, FileEditActivity.this.processImagePath, null, FileEditActivity.this.processSmallImagePath, args);
                return null;
            }

            public void onPostResult(Void result) {
                BaseActivity.hideProgressDialog$default(FileEditActivity.this, false, 1, null);
                Realm realm = FileEditActivity.this.realm;
                Intrinsics.checkNotNull(realm);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm transactionRealm) {
                        updateDocEntity(transactionRealm);
                    }
                });
                FileEditActivity.this.applyOriginalButtons();
                FileEditActivity.this.updateOrientation();
                FileEditActivity.this.updateImageScale();
                DocEntity docEntity = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity);
                Fresco.getImagePipeline()
                        .evictFromCache(Uri.parse("file://" + docEntity.getProcessImagePath()));
                DocEntity docEntity2 = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity2);
                FileEditActivity.this.getBinding().editBigImg.setImageURI(Uri.parse("file://" + docEntity2.getProcessImagePath()));
                EventBus.getDefault().post(new ExitEvent(EventType.COLOR));
                FileEditActivity.this.startAutoSyncIfNeeded();
            }

            public void updateDocEntity(Realm realm) {
                DocEntity docEntity = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity);
                docEntity.setEnhanceMode(3);
                DocEntity docEntity2 = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity2);
                docEntity2.setDirty(1);
                DocEntity docEntity3 = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity3);
                docEntity3.setUuid(UUID.randomUUID().toString());
                DocEntity docEntity4 = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity4);
                docEntity4.setUpdateTime(FileEditActivity.this.getCurrentTimeString());
            }
        });
    }

    private void applyOriginalButtons() {
        getBinding().colorLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_black24_stroke));
        getBinding().blackLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_black24_stroke));
        getBinding().purifyLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_black24_stroke));
        getBinding().originalLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_red_stroke));
        getBinding().colorTv.setTextColor(getResources().getColor(R.color.white));
        getBinding().blackTv.setTextColor(getResources().getColor(R.color.white));
        getBinding().purifyTv.setTextColor(getResources().getColor(R.color.white));
        getBinding().originalTv.setTextColor(getResources().getColor(R.color.red_de4d4d));
    }

    private void applyPurifyButtons() {
        getBinding().colorLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_black24_stroke));
        getBinding().originalLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_black24_stroke));
        getBinding().blackLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_black24_stroke));
        getBinding().purifyLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_red_stroke));
        getBinding().colorTv.setTextColor(getResources().getColor(R.color.white));
        getBinding().blackTv.setTextColor(getResources().getColor(R.color.white));
        getBinding().purifyTv.setTextColor(getResources().getColor(R.color.red_de4d4d));
        getBinding().originalTv.setTextColor(getResources().getColor(R.color.white));
    }

    private void disableSaveButton() {
        getBinding().handRl.setClickable(false);
        getBinding().handRl.setEnabled(false);
        getBinding().handImg.setSelected(false);
        getBinding().handTv.setTextColor(getResources().getColor(R.color.dark_text));
    }

    // Returns true when more than 600 ms passed since the last accepted click.
    private boolean isClickThrottled() {
        // Callers go ahead only on true. With lastClickTime2 at 10000, a click at 10500 gives 500
        // ≤ 600 and returns false without updating the time; a click at 10700 returns true and
        // stores 10700.
        if (System.currentTimeMillis() - this.lastClickTime2 <= 600) {
            return false;
        }
        this.lastClickTime2 = System.currentTimeMillis();
        return true;
    }

    /**
     * Mode 0 with AUTO. Here the dialog is hidden after the Realm transaction rather than before;
     * the rest matches applyPurifyEnhance.
     */
    private void applyColorEnhance() {
        showProgressDialog(true);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {

            @Override
            public void onFail(Throwable th) {
                super.onFail(th);
                BaseActivity.hideProgressDialog$default(FileEditActivity.this, false, 1, null);
                LogUtils.e(th);
            }

            public void onSuccess(Void r1) {
                onPostResult(r1);
            }

            @Override
            public Void doInBackground() {
                Args args = new Args();
                args.setScanType(FileEditActivity.this.getScanType());
                args.setColorType(CZSaoMiao_Alg.ColorType.AUTO);
                CZSaoMiao_Alg cZSaoMiao_Alg = FileEditActivity.this.scanAlg;
                Intrinsics.checkNotNull(cZSaoMiao_Alg);
                cZSaoMiao_Alg.miao_static_process(FileEditActivity.this.baseImagePath, FileEditActivity.this.processImagePath, null, FileEditActivity.this.processSmallImagePath, args);
                return null;
            }

            public void onPostResult(Void result) {
                Realm realm = FileEditActivity.this.realm;
                Intrinsics.checkNotNull(realm);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm transactionRealm) {
                        updateDocEntity(transactionRealm);
                    }
                });
                BaseActivity.hideProgressDialog$default(FileEditActivity.this, false, 1, null);
                FileEditActivity.this.applyColorButtons();
                FileEditActivity.this.updateOrientation();
                FileEditActivity.this.updateImageScale();
                DocEntity docEntity = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity);
                Fresco.getImagePipeline()
                        .evictFromCache(Uri.parse("file://" + docEntity.getProcessImagePath()));
                DocEntity docEntity2 = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity2);
                FileEditActivity.this.getBinding().editBigImg.setImageURI(Uri.parse("file://" + docEntity2.getProcessImagePath()));
                EventBus.getDefault().post(new ExitEvent(EventType.COLOR));
                FileEditActivity.this.startAutoSyncIfNeeded();
            }

            public void updateDocEntity(Realm realm) {
                DocEntity docEntity = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity);
                docEntity.setEnhanceMode(0);
                DocEntity docEntity2 = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity2);
                docEntity2.setDirty(1);
                DocEntity docEntity3 = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity3);
                docEntity3.setUuid(UUID.randomUUID().toString());
                DocEntity docEntity4 = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity4);
                docEntity4.setUpdateTime(FileEditActivity.this.getCurrentTimeString());
            }
        });
    }

    /**
     * Mode 1 with BW; same flow as applyPurifyEnhance.
     */
    private void applyBlackEnhance() {
        showProgressDialog(true);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {

            @Override
            public void onFail(Throwable th) {
                super.onFail(th);
                BaseActivity.hideProgressDialog$default(FileEditActivity.this, false, 1, null);
                LogUtils.e(th);
            }

            public void onSuccess(Void r1) {
                onPostResult(r1);
            }

            @Override
            public Void doInBackground() {
                Args args = new Args();
                args.setScanType(FileEditActivity.this.getScanType());
                args.setColorType(CZSaoMiao_Alg.ColorType.BW);
                CZSaoMiao_Alg cZSaoMiao_Alg = FileEditActivity.this.scanAlg;
                Intrinsics.checkNotNull(cZSaoMiao_Alg);
                cZSaoMiao_Alg.miao_static_process(FileEditActivity.this.baseImagePath, FileEditActivity.this.processImagePath, null, FileEditActivity.this.processSmallImagePath, args);
                return null;
            }

            public void onPostResult(Void result) {
                BaseActivity.hideProgressDialog$default(FileEditActivity.this, false, 1, null);
                Realm realm = FileEditActivity.this.realm;
                Intrinsics.checkNotNull(realm);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm transactionRealm) {
                        updateDocEntity(transactionRealm);
                    }
                });
                FileEditActivity.this.applyBlackButtons();
                FileEditActivity.this.updateOrientation();
                FileEditActivity.this.updateImageScale();
                DocEntity docEntity = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity);
                Fresco.getImagePipeline()
                        .evictFromCache(Uri.parse("file://" + docEntity.getProcessImagePath()));
                DocEntity docEntity2 = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity2);
                FileEditActivity.this.getBinding().editBigImg.setImageURI(Uri.parse("file://" + docEntity2.getProcessImagePath()));
                EventBus.getDefault().post(new ExitEvent(EventType.COLOR));
                FileEditActivity.this.startAutoSyncIfNeeded();
            }

            public void updateDocEntity(Realm realm) {
                DocEntity docEntity = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity);
                docEntity.setEnhanceMode(1);
                DocEntity docEntity2 = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity2);
                docEntity2.setDirty(1);
                DocEntity docEntity3 = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity3);
                docEntity3.setUuid(UUID.randomUUID().toString());
                DocEntity docEntity4 = FileEditActivity.this.docEntity;
                Intrinsics.checkNotNull(docEntity4);
                docEntity4.setUpdateTime(FileEditActivity.this.getCurrentTimeString());
            }
        });
    }

    //endregion

    //region 基础方法

    public static final Realm getRealm(FileEditActivity activity) {
        // RotateTask, a separate class, reaches this activity's private fields and saveSmallImage
        // through these static accessors.
        return activity.realm;
    }

    public static final DocEntity getDocEntity(FileEditActivity activity) {
        return activity.docEntity;
    }

    public static final String getProcessImagePath(FileEditActivity activity) {
        return activity.processImagePath;
    }

    public static final String getBaseImagePath(FileEditActivity activity) {
        return activity.baseImagePath;
    }

    public static final AtomicBoolean getAnimating(FileEditActivity activity) {
        return activity.animating;
    }

    public static final boolean callSaveSmallImage(FileEditActivity activity, boolean z) {
        return activity.saveSmallImage(z);
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        int id = view.getId();
        // Each enhance button runs the algorithm only when the page is not already in that mode,
        // so tapping the highlighted button does nothing.
        if (id == R.id.blackLl) {
            DocEntity docEntity = this.docEntity;
            Intrinsics.checkNotNull(docEntity);
            if (docEntity.getEnhanceMode() != 1) {
                applyBlackEnhance();
            }
        } else if (id == R.id.colorLl) {
            DocEntity docEntity2 = this.docEntity;
            Intrinsics.checkNotNull(docEntity2);
            if (docEntity2.getEnhanceMode() != 0) {
                applyColorEnhance();
            }
        } else if (id == R.id.cutRl) {
            // Crop and adjust launches pass isClickThrottled, so two taps within 600 ms open the
            // screen once.
            if (!isClickThrottled()) {
                return;
            }
            // FileCutActivity receives the page id plus both full-size image paths.
            Intent intent = new Intent(this, FileCutActivity.class);
            intent.putExtra("fileId", this.fileId);
            intent.putExtra("baseUrl", this.baseImagePath);
            intent.putExtra("url", this.processImagePath);
            ActivityUtils.startActivity(intent);
        } else if (id == R.id.handRl) {
            if (!isClickThrottled()) {
                return;
            }
            DocEntity docEntity3 = this.docEntity;
            Intrinsics.checkNotNull(docEntity3);
            // fileType 0 opens the simple adjust screen directly when getAdjustSimpleGuideFirst is
            // true, otherwise the guide screen with isSimple set. fileType 1 opens the book adjust
            // screen, and any other type does nothing.
            if (docEntity3.getFileType() == 0) {
                if (getUserPrefs().getAdjustSimpleGuideFirst()) {
                    Intent intent2 = new Intent(this, LanviZoSimpleActivity.class);
                    DocEntity docEntity4 = this.docEntity;
                    Intrinsics.checkNotNull(docEntity4);
                    // The extra key is spelled "fileID" here, unlike the "fileId" sent to the cut
                    // screen.
                    intent2.putExtra("fileID", docEntity4.getFileID());
                    DocEntity docEntity5 = this.docEntity;
                    Intrinsics.checkNotNull(docEntity5);
                    intent2.putExtra("originalImagePath", docEntity5.getOriginalImagePath());
                    ActivityUtils.startActivity(intent2);
                    return;
                }
                Intent intent3 = new Intent(this, AdjustGuideActivity.class);
                DocEntity docEntity6 = this.docEntity;
                Intrinsics.checkNotNull(docEntity6);
                intent3.putExtra("fileID", docEntity6.getFileID());
                intent3.putExtra("isSimple", true);
                DocEntity docEntity7 = this.docEntity;
                Intrinsics.checkNotNull(docEntity7);
                intent3.putExtra("originalImagePath", docEntity7.getOriginalImagePath());
                ActivityUtils.startActivity(intent3);
                return;
            }
            DocEntity docEntity8 = this.docEntity;
            Intrinsics.checkNotNull(docEntity8);
            if (docEntity8.getFileType() == 1) {
                Intent intent4 = new Intent(this, LanviZoBookActivity.class);
                DocEntity docEntity9 = this.docEntity;
                Intrinsics.checkNotNull(docEntity9);
                intent4.putExtra("fileID", docEntity9.getFileID());
                DocEntity docEntity10 = this.docEntity;
                Intrinsics.checkNotNull(docEntity10);
                intent4.putExtra("originalImagePath", docEntity10.getOriginalImagePath());
                ActivityUtils.startActivity(intent4);
            }
        } else if (id == R.id.normalBackBtn) {
            ActivityUtils.finishActivity(this);
        } else if (id == R.id.originalLl) {
            DocEntity docEntity11 = this.docEntity;
            Intrinsics.checkNotNull(docEntity11);
            if (docEntity11.getEnhanceMode() != 3) {
                applyOriginalEnhance();
            }
        } else if (id == R.id.purifyLl) {
            DocEntity docEntity12 = this.docEntity;
            Intrinsics.checkNotNull(docEntity12);
            if (docEntity12.getEnhanceMode() != 2) {
                applyPurifyEnhance();
            }
        } else if (id == R.id.rotateRl) {
            // Rotate taps are ignored while animating is false, that is, from the animation's
            // start until RotateTask succeeds or fails.
            AtomicBoolean atomicBoolean = this.animating;
            Intrinsics.checkNotNull(atomicBoolean);
            if (atomicBoolean.get()) {
                rotateImages();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the preview files on the IO pool; the path is built the same way as initData's
        // tempDir.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {

            public void onSuccess(Void r1) {
                onPostResult(r1);
            }

            @Override
            public Void doInBackground() {
                com.blankj.utilcode.util.CleanUtils.cleanCustomDir(FileEditActivity.this.getCacheDir().getPath() + "/temp/");
                return null;
            }

            public void onPostResult(Void result) {
            }
        });
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Balances the getDefaultInstance call in initData; realm is still null if initData never
        // reached that call.
        if (this.realm != null && !this.realm.isClosed()) {
            this.realm.close();
        }
    }


    /**
     * Runs on the main thread because it changes views, and it ignores all other event types.
     * After a crop or edge adjustment elsewhere, it sets each flag pair equal before its scale
     * method reads it, so both view sets return to rotation 0 and scale 1. It then regenerates and
     * reloads every image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(Event event) {
        Intrinsics.checkNotNullParameter(event, "event");
        EventType type = event.getType();
        if (type == EventType.CUT || type == EventType.ADJUST || type == EventType.EDGE_ADJUST_IN_CAMERA) {
            LogUtils.e("edit");
            updateOrientation();
            updateImageScale();
            updateOrientationFlags();
            updateScales();
            loadImages();
        }
    }

    //endregion

}
