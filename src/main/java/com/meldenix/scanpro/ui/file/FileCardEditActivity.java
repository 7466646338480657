/*
 * Edits one scanned card document. It loads the stored record by its file id, shows the processed
 * image, and renders two preview variants (default color and gray) from the small base image into
 * temporary files in the background. Picking a variant reprocesses the full base image into the
 * processed image path, rebuilds the processed thumbnail and records the change in the database.
 * Rotating animates the views by 90 degrees while the processed and base images on disk are
 * rotated and their thumbnails rebuilt. Cropping runs in another screen, whose CUT event makes
 * this one reload its orientation state and previews; the temporary folder is emptied on destroy.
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

import app.binding.CardEditBinding;
import app.event.Event;
import app.event.EventType;
import app.event.ExitEvent;
import app.event.RatioFlagEvent;
import com.facebook.drawee.backends.pipeline.Fresco;
import app.prefs.ScanProPrefs;
import app.log.StatusBarUtils;
import com.blankj.utilcode.util.ThreadUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.FileUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.alg.Args;
import com.meldenix.scanpro.alg.CZSaoMiao_Alg;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.ui.base.BaseActivity;

import io.realm.Realm;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FileCardEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Id of the document being edited, read from the launching intent and passed on to the crop
     * screen.
     */
    private String fileId;
    private DocEntity docEntity;
    /**
     * Paths read from the document record. Enhance and rotate overwrite these files in place, so
     * every view showing one must evict its URI from the Fresco cache before reloading.
     */
    private String processImagePath;
    private String processSmallImagePath;
    private String baseSmallImagePath;
    /**
     * Output files for the two previews. Each regeneration gives them fresh random names, so no
     * cached image can match them.
     */
    private String tempProcessedPath;
    private String tempProcessedSmallPath;
    private String baseImagePath;
    /**
     * Per-user folder under the app files directory; createThumbnail writes nothing unless this
     * folder exists or can be created.
     */
    private String dataDir;
    /**
     * Cache subfolder for preview files, emptied in onDestroy.
     */
    private String tempDir;

    /**
     * Cleared when a rotate animation starts and set again once the disk rotation succeeds or
     * fails, so rotate taps are ignored in between.
     */
    private AtomicBoolean canRotate;
    private CZSaoMiao_Alg alg;
    private boolean isCard;
    /**
     * Read from the intent with a default of 0; 2 and 3 select the ID card and enterprise document
     * color types, any other value the driver license types.
     */
    private Integer cardType;
    /**
     * Opened in loadDocument and closed in onDestroy; docEntity belongs to this instance and is
     * only changed inside its transactions.
     */
    private Realm realm;
    /**
     * Set when a CUT event arrives and reported in the event posted from onDestroy.
     */
    private boolean cutDone;
    private ScanProPrefs fileStore;

    /**
     * Layout binding inflated on first access; onCreate reaches it first when setting the content
     * view.
     */
    private final Lazy<CardEditBinding> binding = LazyKt.lazy(new Function0<CardEditBinding>() {
        @Override
        public final CardEditBinding invoke() {
            CardEditBinding cb = CardEditBinding.inflate(getLayoutInflater());
            return cb;
        }
    });

    private CardEditBinding getBinding() {
        return binding.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getBinding().getRoot());
        this.setStatusBarColor2(R.color.black_2a);
        StatusBarUtils.setLightMode(this, false);
        // Loads the document before listeners are attached, because every click handler reads
        // docEntity or the image paths.
        initData();
        bindClickListeners();
    }

    private void bindClickListeners() {
        getBinding().cutRl.setOnClickListener(this);
        getBinding().rotateRl.setOnClickListener(this);
        getBinding().normalBackBtn.setOnClickListener(this);
        getBinding().colorLl.setOnClickListener(this);
        getBinding().blackLl.setOnClickListener(this);
    }

    private void initData() {
        canRotate = new AtomicBoolean(true);
        // A high Z keeps the top bar drawn above the big image, which is scaled and rotated in
        // place.
        getBinding().editTopBar.setZ(1000);
        alg = CZSaoMiao_Alg.getInstance(this);
        fileId = getIntent().getStringExtra("fileId");
        isCard = getIntent().getBooleanExtra("isCard", false);
        cardType = getIntent().getIntExtra("cardType", 0);

        // Registration is needed for the CUT event sent by the crop screen and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        fileStore = ScanProPrefs.getInstance(this);

        tempDir = getCacheDir().getPath() + "/temp/";
        dataDir = getFilesDir().getAbsolutePath() + File.separator + fileStore.getUserId() + File.separator;
        loadDocument();
    }

    private void loadDocument() {
        realm = Realm.getDefaultInstance();

        // Expects a non-deleted record with this file id; the first match is used.
        docEntity = realm.where(DocEntity.class).equalTo("isDelete", 0).equalTo("fileID", fileId).findFirst();
        // Fresh random names per load, so the preview files never collide with earlier ones in the
        // shared temp folder.
        tempProcessedPath = tempDir + UUID.randomUUID() + ".small.jpg";
        tempProcessedSmallPath = tempDir + UUID.randomUUID() + ".small.jpg";

        baseImagePath = docEntity.getBaseImagePath();
        baseSmallImagePath = docEntity.getBaseSmallImagePath();
        processImagePath = docEntity.getProcessImagePath();
        processSmallImagePath = docEntity.getProcessSmallImagePath();

        // All four flags start equal: true for a landscape bitmap (decoded bounded to 2048 per
        // side), false otherwise. Equal flags make the first reset or rotate start from scale 1.
        Bitmap bitmap = ImageUtils.getBitmap(processImagePath, 2048, 2048);
        smallPortraitFlag = bitmap.getWidth() > bitmap.getHeight();
        smallLandscapeFlag = bitmap.getWidth() > bitmap.getHeight();
        mainLandscapeFlag = bitmap.getWidth() > bitmap.getHeight();
        mainPortraitFlag = bitmap.getWidth() > bitmap.getHeight();

        // Mode 0 marks the color button and mode 1 the black one; any other value leaves both
        // unmarked.
        switch (docEntity.getEnhanceMode()) {
            case 0:
                highlightColorButton();
                break;
            case 1:
                highlightBlackButton();
                break;
        }
        processCardImages();
    }

    /**
     * Shows the processed image at once, then renders both previews from the small base image on
     * an IO thread and shows them on the main thread. The gray result goes to blackImg and the
     * default-color result to colorImg. The processed URI is evicted before display because
     * enhance and rotate rewrite that same path.
     */
    private void processCardImages() {
        Uri processUri = Uri.parse("file://" + processImagePath);
        Fresco.getImagePipeline().evictFromCache(processUri);
        getBinding().editBigImg.setImageURI(processUri);

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Uri uri = Uri.parse("file://" + tempProcessedPath);
                Fresco.getImagePipeline().evictFromCache(processUri);
                getBinding().blackImg.setImageURI(uri, null);

                Uri uri2 = Uri.parse("file://" + tempProcessedSmallPath);
                Fresco.getImagePipeline().evictFromCache(processUri);
                getBinding().colorImg.setImageURI(uri2, null);
            }

            @Override
            public Void doInBackground() {
                Args args = new Args();
                args.setScanType(getScanType());
                args.setColorType(getDefaultColorType());
                // Small base image rendered with the card's default color type; this file becomes
                // the colorImg preview.
                alg.miao_static_process(baseSmallImagePath, tempProcessedSmallPath, null, null, args);

                Args args2 = new Args();
                args2.setScanType(getScanType());
                args2.setColorType(getGrayColorType());
                alg.miao_static_process(baseSmallImagePath, tempProcessedPath, null, null, args2);

                return null;
            }
        });
    }

    /**
     * All processing calls in this class use this scan type; only the color type differs between
     * variants.
     */
    private CZSaoMiao_Alg.ScanType getScanType() {
        return CZSaoMiao_Alg.ScanType.NOTHING;
    }

    /**
     * Example: cardType 2 gives IDCARD_DEFAULT, 3 gives ENTERPRISE_DOC_DEFAULT, and any other
     * value, including the intent default 0, gives DRIVER_LICENSE_DEFAULT. getGrayColorType maps
     * the same values to the gray types.
     */
    private CZSaoMiao_Alg.ColorType getDefaultColorType() {
        return this.cardType != null && this.cardType == 2 ? CZSaoMiao_Alg.ColorType.IDCARD_DEFAULT : this.cardType != null && this.cardType == 3 ? CZSaoMiao_Alg.ColorType.ENTERPRISE_DOC_DEFAULT : CZSaoMiao_Alg.ColorType.DRIVER_LICENSE_DEFAULT;
    }

    private CZSaoMiao_Alg.ColorType getGrayColorType() {
        return (this.cardType != null && this.cardType == 2) ? CZSaoMiao_Alg.ColorType.IDCARD_GRAY : (this.cardType != null && this.cardType == 3) ? CZSaoMiao_Alg.ColorType.ENTERPRISE_DOC_GRAY : CZSaoMiao_Alg.ColorType.DRIVER_LICENSE_GRAY;
    }

    /**
     * Rebuilds a 300-pixel-high JPEG thumbnail. When big is true it scales the base image into the
     * base thumbnail; otherwise it scales the processed image into the processed thumbnail. Width
     * keeps the aspect ratio: a 2000x1500 bitmap gives 2000/1500*300 = 400 pixels. Returns false
     * without writing if the user folder cannot be created, otherwise the save result.
     */
    private boolean createThumbnail(boolean big) {
        if (!FileUtils.createOrExistsDir(this.dataDir)) {
            return false;
        }
        Bitmap bitmap = ImageUtils.getBitmap(big ? baseImagePath : processImagePath, 2048, 2048);
        double d = 1 * 1.0 * bitmap.getWidth();
        double d2 = bitmap.getHeight();
        int tempHeight = 300;
        int tempWidth = (int) (d / d2 * 300);
        return ImageUtils.save(ImageUtils.scale(bitmap, tempWidth, tempHeight, true), big ? baseSmallImagePath : processSmallImagePath, Bitmap.CompressFormat.JPEG, true);
    }

    /**
     * View angles in degrees. Each rotate adds 90, the value wraps to 0 at 360 before the next
     * rotate, and the reset methods set it back to 0.
     */
    private float smallRotation = 0;
    private float mainRotation = 0;
    /**
     * Each pair sets a view's scale. When both flags of a pair are equal, the view shows at scale
     * 1; when they differ, it is scaled by the view's aspect ratio. Loading sets both flags of a
     * pair to the landscape test, and each rotate flips only the portrait flag.
     */
    private boolean smallLandscapeFlag = true;
    private boolean smallPortraitFlag = true;
    private boolean mainLandscapeFlag = true;
    private boolean mainPortraitFlag = true;

    /**
     * Returns the big image to 0 degrees after its bitmap changed. Callers first re-read the
     * flags, which makes them equal, so the scale comes out as 1.
     */
    private void resetMainImage() {
        double ratio = mainPortraitFlag && mainLandscapeFlag ? getBinding().editBigImg.getHeight() * 1.0 / getBinding().editBigImg.getWidth() : getBinding().editBigImg.getWidth() * 1.0 / getBinding().editBigImg.getHeight();
        float scale = mainPortraitFlag == mainLandscapeFlag ? 1 : (float) ratio;
        getBinding().editBigImg.setScaleX(scale);
        getBinding().editBigImg.setScaleY(scale);
        getBinding().editBigImg.setRotation(0);
        mainRotation = 0;
    }

    /**
     * Same reset for both preview views; the ratio is taken from colorImg's size and applied to
     * both.
     */
    private void resetSmallImage() {
        double ratio = smallPortraitFlag && smallLandscapeFlag ? getBinding().colorImg.getHeight() * 1.0 / getBinding().colorImg.getWidth() : getBinding().colorImg.getWidth() * 1.0 / getBinding().colorImg.getHeight();
        float scale = smallPortraitFlag == smallLandscapeFlag ? 1 : (float) ratio;
        getBinding().blackImg.setScaleX(scale);
        getBinding().blackImg.setScaleY(scale);
        getBinding().blackImg.setRotation(0);
        getBinding().colorImg.setScaleX(scale);
        getBinding().colorImg.setScaleY(scale);
        getBinding().colorImg.setRotation(0);
        smallRotation = 0;
    }

    /**
     * Animates all three image views a further 90 degrees over 250 ms. Scale switches between 1
     * and the view's aspect ratio so the turned image fits the same box. Trace for a portrait
     * bitmap in a 1080x1500 view: both flags are false, ratio = 1080/1500 = 0.72, and scale goes
     * from 1 to 0.72. The portrait flag then flips, so the next rotate goes from 0.72 back to 1.
     */
    private void rotateCard() {
        showProgressDialog(true);
        // Wrapping keeps the animated angle between 0 and 360: the fifth rotate animates 0 to 90
        // again, not 360 to 450.
        if (smallRotation == 360f) {
            smallRotation = 0;
        }
        if (mainRotation == 360f) {
            mainRotation = 0;
        }
        ObjectAnimator mainAnimator1, mainAnimator2, mainAnimator3, smallImageAnimator1,
                smallImageAnimator2, smallImageAnimator3, smallThumbAnimator1, smallThumbAnimator2, smallThumbAnimator3;
        double ratio = mainPortraitFlag && mainLandscapeFlag ? getBinding().editBigImg.getHeight() * 1.0 / getBinding().editBigImg.getWidth() : getBinding().editBigImg.getWidth() * 1.0 / getBinding().editBigImg.getHeight();
        double ratio2 = smallPortraitFlag && smallLandscapeFlag ? getBinding().colorImg.getHeight() * 1.0 / getBinding().colorImg.getWidth() : getBinding().colorImg.getWidth() * 1.0 / getBinding().colorImg.getHeight();
        float mainFrom = mainPortraitFlag == mainLandscapeFlag ? 1 : (float) ratio;
        float mainTo = mainPortraitFlag == !mainLandscapeFlag ? 1 : (float) ratio;
        float smallFrom = smallPortraitFlag == smallLandscapeFlag ? 1 : (float) ratio2;
        float smallTo = smallPortraitFlag == !smallLandscapeFlag ? 1 : (float) ratio2;
        mainAnimator1 = ObjectAnimator.ofFloat(getBinding().editBigImg, "rotation", mainRotation, mainRotation + 1 * 90f);
        mainAnimator2 = ObjectAnimator.ofFloat(getBinding().editBigImg, "scaleX", mainFrom, mainTo);
        mainAnimator3 = ObjectAnimator.ofFloat(getBinding().editBigImg, "scaleY", mainFrom, mainTo);
        smallImageAnimator1 = ObjectAnimator.ofFloat(getBinding().colorImg, "rotation", smallRotation, smallRotation + 1 * 90f);
        smallImageAnimator2 = ObjectAnimator.ofFloat(getBinding().colorImg, "scaleX", smallFrom, smallTo);
        smallImageAnimator3 = ObjectAnimator.ofFloat(getBinding().colorImg, "scaleY", smallFrom, smallTo);
        smallThumbAnimator1 = ObjectAnimator.ofFloat(getBinding().blackImg, "rotation", smallRotation, smallRotation + 1 * 90f);
        smallThumbAnimator2 = ObjectAnimator.ofFloat(getBinding().blackImg, "scaleX", smallFrom, smallTo);
        smallThumbAnimator3 = ObjectAnimator.ofFloat(getBinding().blackImg, "scaleY", smallFrom, smallTo);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mainAnimator1, mainAnimator2, mainAnimator3, smallImageAnimator1, smallImageAnimator2, smallImageAnimator3, smallThumbAnimator1, smallThumbAnimator2, smallThumbAnimator3);
        animatorSet.setDuration(250);
        // The listener's start callback begins the disk rotation, so the file work runs alongside
        // the animation.
        animatorSet.addListener(rotateListener);
        animatorSet.start();

        // Flags and angles advance only after the animators have captured their start and end
        // values, ready for the next tap.
        this.mainPortraitFlag ^= true;
        this.smallPortraitFlag ^= true;
        smallRotation += 1 * 90f;
        mainRotation += 1 * 90f;
    }

    private void highlightBlackButton() {
        // A red stroke marks the selected mode; the other button gets the neutral stroke.
        getBinding().colorLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_black24_stroke));
        getBinding().blackLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_red_stroke));
    }

    private void highlightColorButton() {
        getBinding().blackLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_black24_stroke));
        getBinding().colorLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rec_6_bg_with_red_stroke));
    }

    /**
     * Only the start callback acts. It blocks further rotates, then on an IO thread rotates the
     * processed and base images on disk 90 degrees about their centers, overwrites them and
     * rebuilds both thumbnails. Success records the change and posts a ROTATE exit event; failure
     * logs the error and releases the lock and the progress dialog.
     */
    private final Animator.AnimatorListener rotateListener = new Animator.AnimatorListener() {
        public void onAnimationStart(Animator animation) {
            canRotate.set(false);
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
                @Override
                public void onFail(Throwable t) {
                    super.onFail(t);
                    LogUtils.e(t);
                    hideProgressDialog();
                    canRotate.set(true);
                }

                @Override
                public void onSuccess(Void result) {
                    finishRotate(result);
                }

                @Override
                public Void doInBackground() {
                    // Full-size decode, unlike the 2048-bounded reads elsewhere, so the rewritten
                    // file keeps its resolution.
                    Bitmap bitmap = ImageUtils.getBitmap(processImagePath);
                    Bitmap result = ImageUtils.rotate(bitmap, 90, 1 * 1.0f * bitmap.getWidth() / 2, 1 * 1.0f * bitmap.getHeight() / 2);
                    ImageUtils.save(result, processImagePath, Bitmap.CompressFormat.JPEG);

                    Bitmap baseBitmap = ImageUtils.getBitmap(baseImagePath);
                    Bitmap baseResult = ImageUtils.rotate(baseBitmap, 90, 1 * 1.0f * baseBitmap.getWidth() / 2, 1 * 1.0f * baseBitmap.getHeight() / 2);
                    ImageUtils.save(baseResult, baseImagePath, Bitmap.CompressFormat.JPEG);

                    // Thumbnails are built after both saves because they are scaled from the
                    // rewritten files.
                    createThumbnail(true);
                    createThumbnail(false);
                    return null;
                }

                private void finishRotate(Void result) {
                    // A new uuid, update time and dirty flag mark the record as changed; both
                    // enhance paths set the same three fields.
                    realm.executeTransaction(realmInstance -> {
                        docEntity.setDirty(1);
                        docEntity.setUuid(UUID.randomUUID().toString());
                        docEntity.setUpdateTime(getCurrentTimeString());
                    });
                    hideProgressDialog();
                    EventBus.getDefault().post(new ExitEvent(EventType.ROTATE));
                    canRotate.set(true);
                }
            });
        }

        public void onAnimationEnd(Animator animation) {
        }

        public void onAnimationCancel(Animator animation) {
        }

        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Color and black taps do nothing when that mode is already stored. Rotate taps are dropped
     * while a rotation is running, crop opens the crop screen with both image paths, and back
     * closes this screen.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.colorLl) {
                if (docEntity.getEnhanceMode() != 0) {
                    enhanceToColor();
                }
        } else if (view.getId() == R.id.blackLl) {
                if (docEntity.getEnhanceMode() != 1) {
                    enhanceToBlack();
                }
        } else if (view.getId() == R.id.rotateRl) {
                if (canRotate.get()) {
                    rotateCard();
                }
        } else if (view.getId() == R.id.cutRl) {
                // The crop screen reports back through a CUT event, handled in onEvent.
                Intent intent = new Intent(this, FileCutActivity.class);
                intent.putExtra("fileId", fileId);
                intent.putExtra("baseUrl", baseImagePath);
                intent.putExtra("url", processImagePath);
                ActivityUtils.startActivity(intent);

        } else if (view.getId() == R.id.normalBackBtn) {
                ActivityUtils.finishActivity(this);
        }
    }

    /**
     * Renders the full base image with the gray color type into the processed image path, also
     * passing the processed thumbnail path. The main thread then stores mode 1, rebuilds the
     * processed thumbnail, marks the black button and reloads the big image.
     */
    private void enhanceToBlack() {
        showProgressDialog(true);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                LogUtils.e(t);
                hideProgressDialog();
            }

            @Override
            public void onSuccess(Void result) {
                finishEnhance(result);
            }

            @Override
            public Void doInBackground() {
                Args args = new Args();
                args.setScanType(getScanType());
                args.setColorType(getGrayColorType());
                // Input is always the base image, never the previous processed output, so
                // switching modes does not stack effects.
                alg.miao_static_process(baseImagePath, processImagePath, null, processSmallImagePath, args);
                return null;
            }

            private void finishEnhance(Void result) {
                realm.executeTransaction(realmInstance -> {
                    docEntity.setEnhanceMode(1);
                    docEntity.setDirty(1);
                    docEntity.setUuid(UUID.randomUUID().toString());
                    docEntity.setUpdateTime(getCurrentTimeString());
                });
                // The thumbnail is scaled from the new processed file; this step runs on the main
                // thread.
                createThumbnail(false);
                hideProgressDialog();
                highlightBlackButton();
                // Re-reading makes both main flags equal, so the reset shows the new file at 0
                // degrees and scale 1. Any rotation is already in the base file the result was
                // built from.
                updateOrientationFlags();
                resetMainImage();
                Uri uri = Uri.parse("file://" + docEntity.getProcessImagePath());
                // Eviction is needed because the new result overwrote the same path, so the cache
                // would otherwise return the old image.
                Fresco.getImagePipeline().evictFromCache(uri);
                getBinding().editBigImg.setImageURI(uri, null);
                EventBus.getDefault().post(new ExitEvent(EventType.COLOR));
            }
        });
    }

    /**
     * Same flow as enhanceToBlack, using the default color type and storing mode 0.
     */
    private void enhanceToColor() {
        showProgressDialog(true);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                LogUtils.e(t);
                hideProgressDialog();
            }

            @Override
            public void onSuccess(Void result) {
                finishEnhance(result);
            }

            @Override
            public Void doInBackground() {
                Args args = new Args();
                args.setScanType(getScanType());
                args.setColorType(getDefaultColorType());
                alg.miao_static_process(baseImagePath, processImagePath, null, processSmallImagePath, args);
                return null;
            }

            private void finishEnhance(Void result) {
                realm.executeTransaction(realmInstance -> {
                    docEntity.setEnhanceMode(0);
                    docEntity.setDirty(1);
                    docEntity.setUuid(UUID.randomUUID().toString());
                    docEntity.setUpdateTime(getCurrentTimeString());
                });
                createThumbnail(false);
                hideProgressDialog();
                highlightColorButton();
                updateOrientationFlags();
                resetMainImage();

                Uri uri = Uri.parse("file://" + docEntity.getProcessImagePath());
                Fresco.getImagePipeline().evictFromCache(uri);
                getBinding().editBigImg.setImageURI(uri);

                EventBus.getDefault().post(new ExitEvent(EventType.COLOR));
            }
        });
    }

    /**
     * Both main flags get the same value, true for a landscape processed file, which makes
     * resetMainImage use scale 1.
     */
    private void updateOrientationFlags() {
        Bitmap bitmap = ImageUtils.getBitmap(processImagePath, 2048, 2048);
        mainLandscapeFlag = bitmap.getWidth() > bitmap.getHeight();
        mainPortraitFlag = bitmap.getWidth() > bitmap.getHeight();
    }

    /**
     * Same as updateOrientationFlags for the preview pair; it also tests the processed full image,
     * not a preview file.
     */
    private void updateSmallOrientation() {
        Bitmap bitmap = ImageUtils.getBitmap(processImagePath, 2048, 2048);
        smallLandscapeFlag = bitmap.getWidth() > bitmap.getHeight();
        smallPortraitFlag = bitmap.getWidth() > bitmap.getHeight();
    }

    /**
     * Posts the final preview angle and whether a crop happened before teardown. It then empties
     * the temp folder in the background, unregisters from the bus and closes the database
     * instance.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(new RatioFlagEvent(EventType.CARD_IS_FRONT, smallRotation, cutDone));
        super.onDestroy();

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public void onSuccess(Void result) {

            }

            @Override
            public Void doInBackground() {
                // Same folder as tempDir, holding the preview files.
                CleanUtils.cleanCustomDir(getCacheDir().getPath() + "/temp/");
                return null;
            }
        });
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        realm.close();
    }

    /**
     * Only CUT is handled. The crop rewrote the images, so the flags are re-read and both view
     * groups are reset to 0 degrees and scale 1. Previews are then regenerated under new temp
     * names so the cache cannot return the old ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        EventType type = event.getType();
        if (type == EventType.CUT) {
            LogUtils.e("cut");
            cutDone = true;
            updateOrientationFlags();
            resetMainImage();
            updateSmallOrientation();
            resetSmallImage();
            tempProcessedPath = tempDir + UUID.randomUUID() + ".small.jpg";
            tempProcessedSmallPath = tempDir + UUID.randomUUID() + ".small.jpg";
            processCardImages();
        }
    }
}
