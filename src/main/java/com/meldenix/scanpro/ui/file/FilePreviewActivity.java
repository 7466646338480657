/*
 * Shows the documents of one Realm query as a swipeable pager of zoomable images and runs per-page
 * actions on them: edit, mark, tag, save to the gallery, share, delete and text or card
 * recognition. loadFromRealm picks the query from the "type" extra and copies each DocEntity into
 * a TempDocEntity in tempDocList. The adapter, the title, the tag button and the OCR button all
 * read tempDocList at the pager's current item. Save and share first go through a storage
 * permission request whose callback calls saveImageToSdCard or shareImage. Recognition checks
 * login and reuses a stored result when there is one, otherwise it dispatches by file type to
 * local card recognizers, a remote business license request or OcrActivity. EventBus events,
 * registered in initData and unregistered in onDestroy, reload the list or update the tag button.
 */
package com.meldenix.scanpro.ui.file;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.alg.CZSaoMiao_Alg;
import com.meldenix.scanpro.entity.model.BusinessLicenseModel;
import com.meldenix.scanpro.entity.model.OssModel;
import com.meldenix.scanpro.entity.model.ym.DriveEntity;
import com.meldenix.scanpro.entity.model.ym.IDCardEntity;
import com.meldenix.scanpro.entity.realm.CategoryEntity;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.entity.realm.TagEntity;
import com.meldenix.scanpro.entity.realm.TempDocEntity;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.HttpServices;
import com.meldenix.scanpro.network.callback.ProgressHelper;
import com.meldenix.scanpro.network.callback.ProgressRequestBody;
import com.meldenix.scanpro.network.callback.ProgressRequestListener;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.ui.account.LoginActivity;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.base.IndexActivity;
import com.meldenix.scanpro.ui.sync.SyncService;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import com.facebook.drawee.backends.pipeline.Fresco;
import checker.AccountSwitchChecker;
import app.binding.ActivityFilePreviewBinding;
import app.dialog.ButtonType;
import app.dialog.CommonDialog;
import app.dialog.CountWarnDialog;
import app.dialog.MoreSheetDialog;
import app.dialog.ShareSheetDialog;
import app.dialog.WhiteRightDialog;
import drivingocr.DrivingLicenseRecognizer;
import drivingresult.DrivingLicenseResult;
import app.event.Event;
import app.event.EventType;
import app.event.RefreshEvent;
import gdut.bsx.share2.Share2;
import task.DelayedTaskRunner;
import app.helper.BusinessLicenseFormatter;
import app.helper.CardTextFormatter;
import app.helper.ConfirmDialogHelper;
import app.helper.FileBase64Encoder;
import helper.MediaStoreHelper;
import idcardocr.IdCardRecognizer;
import idcardresult.IdCardResult;
import app.prefs.ScanProPrefs;
import utils.JsonHelper;
import com.blankj.utilcode.util.ScreenUtils;
import app.log.StatusBarUtils;
import com.blankj.utilcode.util.ThreadUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/** Pages through the documents of a list and offers edit, OCR, tag, save and share actions. */
public final class FilePreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to Share2 as the request code of the system share sheet; onActivityResult does not
     * check the code and refreshes the adapter on any result.
     */
    private static final int REQUEST_CODE_SHARE = 668;
    /**
     * Inflated on the first getBinding call; onCreate passes this same instance's root to
     * setContentView, so every later view lookup through getBinding reaches the views on screen.
     */
    private final Lazy<ActivityFilePreviewBinding> bindingLazy = LazyKt.lazy(new Function0<ActivityFilePreviewBinding>() {
        @Override
        public final ActivityFilePreviewBinding invoke() {
            return ActivityFilePreviewBinding.inflate(getLayoutInflater());
        }
    });
    /**
     * Opened with Realm.getDefaultInstance in initData and closed in onDestroy; Realm instances
     * are bound to the thread that opened them, so this one serves the main thread only, and
     * checkOssFile opens its own instance for its worker thread.
     */
    private Realm realm;
    private FilePreviewActivity.PreviewPagerAdapter pagerAdapter;
    private boolean isCamera;
    /**
     * Folder that saved and shared copies are written to, always ending in "/": the app's own
     * Pictures folder when the device runs API 29 or higher and the app targets 29 or higher,
     * otherwise a ScanPro folder at the root of external storage.
     */
    private String dataDir;
    /**
     * 1 when the shown page has a non-empty tag name, 0 otherwise; updateTagView and
     * updateTagViewCurrent use it to choose between the "add tag" look and the tag name.
     */
    private int itemTag;
    private String categoryId;
    private String tagName;
    /**
     * Selects the query in loadFromRealm: 0 all documents, 1 one category, 2 one tag, 3 one file
     * type; any other value lists the temporary documents.
     */
    private int queryType;
    private String categoryName;
    /**
     * Starts as the "index" extra and is applied once by setupPager; afterwards onPageSelected and
     * loadPage keep it on the page being shown.
     */
    private int currentIndex;
    /**
     * Starts as the "fileType" extra and is then overwritten with the selected page's type. Types
     * 0 and 1 enable the handwriting button and the plain OCR label. Query type 3 filters by this
     * field, so a reload uses whatever value it holds at that moment.
     */
    private int fileType;
    /**
     * Page count from the last setupPager or refreshPages call; deleteFile compares it with 1 to
     * decide whether to finish the screen.
     */
    private int pageCount;
    /**
     * Set by shareImage to dataDir + fileId + ".jpg" before the copy starts, and read by
     * shareSystem to build the shared URI; setSdPicPath lets outside code replace it.
     */
    private String shareSdPicPath;
    /**
     * Maps an Integer page position to the SubsamplingScaleImageView built for it. Keys are
     * positions, not file ids, so after the list changes a key can point at a view built for
     * another document; instantiateItem reloads the image from the current path each time to cover
     * that.
     */
    private final HashMap viewCache = new HashMap();
    private ScanProPrefs userPreferences;
    /**
     * The live RealmResults of the last query, kept so getDocEntities can hand the same results to
     * outside code.
     */
    private List fileList = new ArrayList();
    /**
     * Detached TempDocEntity copies whose indices match pager positions; it is rebuilt in place,
     * never replaced, so the adapter and the page tasks keep the same list object.
     */
    private final ArrayList tempDocList = new ArrayList();
    private final ArrayList selectedPositions = new ArrayList();
    private DelayedTaskRunner taskRunner;
    private SimpleDateFormat dateFormat;
    private HttpManager httpManager;
    private WhiteRightDialog savedDialog;
    private MoreSheetDialog moreDialog;
    private ShareSheetDialog shareDialog;
    /**
     * On each selected page it refreshes every piece of per-page state: current index, tag flag,
     * tag button, file type, OCR button and the title.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            // The tag flag is read from the page's own tag name, so the tag button is right even
            // when the screen was opened with a different "isItemTag" extra.
            itemTag = AccountSwitchChecker.isNotEmpty(((TempDocEntity) tempDocList.get(position)).getTagName()) ? 1 : 0;
            updateTagViewCurrent();
            fileType = ((TempDocEntity) tempDocList.get(position)).getFileType();
            updateOcrButton();
            TextView view = getBinding().titleTv;
            String contentFormat = getString(R.string.title_format);
            // Example: moving to the second of five pages makes getCurrentItem return 1, so
            // title_format gets 2 and 5. Arrays.copyOf with length 2 returns the same two values
            // in a new array.
            String content = String.format(contentFormat, Arrays.copyOf(new Object[]{getBinding().pager.getCurrentItem() + 1, tempDocList.size()}, 2));
            view.setText(content);
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };
    /**
     * Object key built by checkOssFile, "share/" + userId + "/" + fileId + "_" + uuid +
     * ".base.jpg", and handed to ShareActivity once the object exists in the bucket.
     */
    private String sharePath;
    public static final FilePreviewActivity.Companion Companion = new FilePreviewActivity.Companion();
    /**
     * Save starts the permission flow with isShare false so the grant leads to saveImageToSdCard;
     * delete opens the confirmation dialog. The sheet is dismissed after the action is started.
     */
    private final MoreSheetDialog.Builder.OnButtonClickListener moreListener = itemId -> {
        if (itemId == R.id.save_btn) {
            requestStoragePermission(false);
            this.moreDialog.dismiss();
        } else if (itemId == R.id.deleteBtn) {
            confirmDelete();
            this.moreDialog.dismiss();
        } else if (itemId == R.id.cancelBtn) {
            Dialog dialog3 = this.moreDialog;
            if (dialog3 != null) {
                dialog3.dismiss();
            }
        }
    };
    /**
     * The link option goes through shareOss, which uploads the page's base image before sharing;
     * the system option shares the copy made by shareImage.
     */
    private final ShareSheetDialog.ShareSheetDialogBuilder.OnShareItemClickListener shareListener =
        itemId -> {
            if (itemId == R.id.share_system_btn) {
                shareSystem();
                this.shareDialog.dismiss();
            } else if (itemId == R.id.share_vip_btn) {
                shareOss();
                this.shareDialog.dismiss();
            } else if (itemId == R.id.share_cancel_btn) {
                this.shareDialog.dismiss();
            }
        };

    final ActivityFilePreviewBinding getBinding() {
        return this.bindingLazy.getValue();
    }

    // The members the top-level page tasks (DeleteFileTask, SaveToSdCardTask) work through.
    Realm getRealm() {
        return this.realm;
    }

    ArrayList getTempDocList() {
        return this.tempDocList;
    }

    SimpleDateFormat getDateFormat() {
        return this.dateFormat;
    }

    /**
     * Reads the pager itself rather than currentIndex, so it always matches the page shown even
     * before onPageSelected has run.
     */
    int getCurrentPosition() {
        return this.getBinding().pager.getCurrentItem();
    }

    /**
     * The count these accessors return and set is the same field deleteFile compares with 1.
     */
    int getDocCount() {
        return this.pageCount;
    }

    void setDocCount(int count) {
        this.pageCount = count;
    }

    void setTagged(int tagged) {
        this.itemTag = tagged;
    }

    void setFileType(int fileType) {
        this.fileType = fileType;
    }

    // Realm's results are live, so after a deletion they no longer hold the deleted page; the
    // query is run again here to give the same view.
    List getDocEntities() {
        this.loadFromRealm();
        return this.fileList;
    }

    void refreshMenu() {
        this.updateOcrButton();
    }

    void loadPage(int position) {
        this.currentIndex = position;
        this.updateTagView(position);
    }

    // The preview has no multi-selection: nothing is ever added here.
    ArrayList getSelectedPositions() {
        return this.selectedPositions;
    }

    PagerAdapter getAdapter() {
        return this.pagerAdapter;
    }

    DelayedTaskRunner getDelayedTaskRunner() {
        return this.taskRunner;
    }

    void setSdPicPath(String path) {
        this.shareSdPicPath = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before reloadPages because loadFromRealm reads realm, queryType and
        // the filter fields that initData fills from the intent; bindClickListeners runs last,
        // after the pager has its adapter and first page.
        super.onCreate(savedInstanceState);
        this.setStatusBarColor2(R.color.black_2a);
        StatusBarUtils.setLightMode(this, false);
        this.setContentView(this.getBinding().getRoot());
        this.initData();
        this.reloadPages();
        this.bindClickListeners();
    }

    /**
     * Both branches set up the same state from the intent; they differ only in the folder stored
     * in dataDir.
     */
    private final void initData() {
        ScanProPrefs userPreferences2 = ScanProPrefs.getInstance(this);
        this.userPreferences = userPreferences2;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        if (Build.VERSION.SDK_INT >= 29) {
            ApplicationInfo info = this.getApplicationInfo();
            if (info.targetSdkVersion >= 29) {
                // When getExternalFilesDir returns null, String.valueOf turns it into the text
                // "null", and dataDir becomes "null/".
                File picturesDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                String picturesPath = String.valueOf(picturesDir != null ? picturesDir.getAbsoluteFile() : null);
                this.dataDir = picturesPath + "/";
                WhiteRightDialog.WhiteRightDialogBuilder builder = new WhiteRightDialog.WhiteRightDialogBuilder(this);
                builder.setTitle(this.getString(R.string.saved));
                this.savedDialog = builder.create();
                // Drops Fresco's decoded images held in memory.
                Fresco.getImagePipeline().clearMemoryCaches();
                this.taskRunner = new DelayedTaskRunner();
                this.realm = Realm.getDefaultInstance();
                this.httpManager = HttpManager.getInstance();
                this.isCamera = this.getIntent().getBooleanExtra("isCamera", false);
                this.itemTag = this.getIntent().getIntExtra("isItemTag", 0);
                this.categoryId = this.getIntent().getStringExtra("categoryID");
                this.fileType = this.getIntent().getIntExtra("fileType", 0);
                this.categoryName = this.getIntent().getStringExtra("categoryName");
                this.tagName = this.getIntent().getStringExtra("tagName");
                this.queryType = this.getIntent().getIntExtra("type", 0);
                this.currentIndex = this.getIntent().getIntExtra("index", 0);
                // Paired with the guarded unregister in onDestroy; from here on onEvent can be
                // called on the main thread.
                EventBus.getDefault().register(this);
                // Sets the handwriting button and OCR label from the "fileType" extra before any
                // page exists.
                this.updateOcrButton();
                return;
            }
        }

        // Older devices, or an app targeting below 29, write straight into a ScanPro folder on
        // shared external storage.
        this.dataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ScanPro/";
        WhiteRightDialog.WhiteRightDialogBuilder builder = new WhiteRightDialog.WhiteRightDialogBuilder(this);
        builder.setTitle(this.getString(R.string.saved));
        this.savedDialog = builder.create();
        Fresco.getImagePipeline().clearMemoryCaches();
        this.taskRunner = new DelayedTaskRunner();
        this.realm = Realm.getDefaultInstance();
        this.httpManager = HttpManager.getInstance();
        this.isCamera = this.getIntent().getBooleanExtra("isCamera", false);
        this.itemTag = this.getIntent().getIntExtra("isItemTag", 0);
        this.categoryId = this.getIntent().getStringExtra("categoryID");
        this.fileType = this.getIntent().getIntExtra("fileType", 0);
        this.categoryName = this.getIntent().getStringExtra("categoryName");
        this.tagName = this.getIntent().getStringExtra("tagName");
        this.queryType = this.getIntent().getIntExtra("type", 0);
        this.currentIndex = this.getIntent().getIntExtra("index", 0);
        EventBus.getDefault().register(this);
        this.updateOcrButton();
    }

    /**
     * Click handling is shared with onClick; only the long press on the tag button has its own
     * handler.
     */
    private final void bindClickListeners() {
        this.getBinding().ocrLayout.setOnClickListener(this);
        this.getBinding().addTagLayout.setOnClickListener(this);
        this.getBinding().addTagLayout.setOnLongClickListener(view -> {
            String dir = this.dataDir;
            String fileId = ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileID();
            // Example: with fileId "abc" the target is dataDir + "abc.original.jpg";
            // SaveToSdCardTask copies the page's processed image to that name.
            String picPath = dir + fileId + ".original.jpg";
            ThreadUtils.executeByIo(new FilePreviewActivity.SaveToSdCardTask(this, picPath));
            // Returning true consumes the long press, so the click listener on the same view does
            // not also run and open the tag editor.
            return true;
        });
        this.getBinding().handwritingLayout.setOnClickListener(this);
        this.getBinding().markLayout.setOnClickListener(this);
        this.getBinding().shareLayout.setOnClickListener(this);
        this.getBinding().backBtn.setOnClickListener(this);
        this.getBinding().editLayout.setOnClickListener(this);
        this.getBinding().moreLayout.setOnClickListener(this);
        // Added after setupPager has set the first page, so that initial selection is not
        // delivered here; setupPager writes the title itself.
        this.getBinding().pager.addOnPageChangeListener(this.pageChangeListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // getItemPosition returns POSITION_NONE, so this rebuilds every attached page and shows
        // images changed by the screen that returned.
        this.pagerAdapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onClick(View v) {
        // Dispatches on the view id; each branch reads the document at the pager's current item at
        // the moment of the click.
        int viewId = v.getId();
        if (viewId == R.id.previewFileBackBtn) {
            ActivityUtils.finishActivity(this);
        } else if (viewId == R.id.filePreviewEditRl) {
            Intent intent;
            // Types 0 and 1 open the page editor, with isSingle true only for type 0. Any other
            // type opens the card editor; for example type 4 gives isCard false and cardType 4.
            if (((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileType() != 0 && ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileType() != 1) {
                intent = new Intent(this, FileCardEditActivity.class);
                intent.putExtra("isCard", ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileType() == 2);
                intent.putExtra("cardType", ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileType());
                intent.putExtra("fileId", ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileID());
                ActivityUtils.startActivity(intent);
            } else {
                intent = new Intent(this, FileEditActivity.class);
                intent.putExtra("isSingle", ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileType() == 0);
                intent.putExtra("fileId", ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileID());
                ActivityUtils.startActivity(intent);
            }
        } else if (viewId == R.id.filePreviewMarkRl) {
            Intent markIntent = new Intent(this, FileMarkActivity.class);
            String fileId = ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileID();
            markIntent.putExtra("fileId", fileId);
            String titleFormat = this.getString(R.string.title_format);
            // Built the same way as the title bar text, so the mark screen shows the same "n of m"
            // as this screen.
            Object[] titleArgs = new Object[]{getBinding().pager.getCurrentItem() + 1, tempDocList.size()};
            String title = String.format(titleFormat, Arrays.copyOf(titleArgs, 2));
            markIntent.putExtra("title", title);
            ActivityUtils.startActivity(markIntent);
        } else if (viewId == R.id.previewFileShare) {
            // Sharing needs storage access first; the permission callback calls shareImage with
            // isShare true.
            this.requestStoragePermission(true);
        } else if (viewId == R.id.filePreviewOcrRl) {
            // Text OCR and handwriting recognition both need a logged-in user; startOcr(true) is
            // OCR and startOcr(false) is handwriting.
            if (this.checkLogin()) {
                this.startOcr(true);
            }
        } else if (viewId == R.id.filePreviewHandwritingRl) {
            if (this.checkLogin()) {
                this.startOcr(false);
            }
        } else if (viewId == R.id.addTagRl) {
            Intent tagIntent = new Intent(this, EditTagActivity.class);
            tagIntent.putExtra("isPreview", true);
            String fileId = ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileID();
            tagIntent.putExtra("fileId", fileId);
            ActivityUtils.startActivity(tagIntent);
        } else if (viewId == R.id.filePreviewMoreRl) {
            this.showMoreDialog();
        }

    }

    /**
     * An empty list finishes the screen instead of creating an adapter, so pagerAdapter stays null
     * in that case.
     */
    private final void setupPager() {
        if (this.tempDocList.size() != 0) {
            this.pageCount = this.tempDocList.size();
            this.pagerAdapter = new FilePreviewActivity.PreviewPagerAdapter();
            this.getBinding().pager.setPageMargin(0);
            this.getBinding().pager.setAdapter(this.pagerAdapter);
            // Keeps three pages on each side of the current one attached, so up to seven image
            // views stay alive.
            this.getBinding().pager.setOffscreenPageLimit(3);
            // No animation; ViewPager clamps an index past the end to the last page, so a too
            // large "index" extra shows the last document.
            this.getBinding().pager.setCurrentItem(this.currentIndex, false);
            TextView view = this.getBinding().titleTv;
            String msgFormat = this.getString(R.string.title_format);
            String msg = String.format(msgFormat, Arrays.copyOf(new Object[]{this.getBinding().pager.getCurrentItem() + 1, this.tempDocList.size()}, 2));
            view.setText(msg);
        } else {
            this.finish();
        }
    }

    private final void reloadPages() {
        this.loadFromRealm();
        this.setupPager();
        this.updateTagViewCurrent();
    }

    /**
     * Unlike reloadPages it keeps the adapter and only notifies it; with no pages left the screen
     * finishes and the title is cleared.
     */
    private final void refreshPages() {
        this.loadFromRealm();
        this.pageCount = this.tempDocList.size();
        if (this.pageCount <= 0) {
            ActivityUtils.finishActivity(this);
            this.getBinding().titleTv.setText("");
        } else {
            TextView titleView = this.getBinding().titleTv;
            String titleFormat = this.getString(R.string.title_format);
            Object[] titleArgs = new Object[2];
            ViewPager pager = this.getBinding().pager;
            titleArgs[0] = pager.getCurrentItem() + 1;
            titleArgs[1] = this.tempDocList.size();
            String title = String.format(titleFormat, Arrays.copyOf(titleArgs, 2));
            titleView.setText(title);
        }

        this.pagerAdapter.notifyDataSetChanged();
    }

    private final void requestStoragePermission(final boolean isShare) {
        // Only the first two entries of ConfirmDialogHelper.getStoragePermissions are requested.
        String firstPermission = ConfirmDialogHelper.getStoragePermissions()[0];
        String secondPermission = ConfirmDialogHelper.getStoragePermissions()[1];
        PermissionUtils.permission(firstPermission, secondPermission)
                .rationale((activity, shouldRequest) -> {
                    this.showSystemToastById(R.string.denied_sdcard);
                    shouldRequest.again(true);
                })
                .callback(
                        new FilePreviewActivity.PermissionResultCallback(isShare, this))
                .theme(activity -> ScreenUtils.setFullScreen(activity))
                .request();
    }

    /**
     * Builds a new zoomable view, sets its image if the page has a processed path and stores it in
     * viewCache under the position, where instantiateItem and setPrimaryItem find it.
     */
    private final SubsamplingScaleImageView createPhotoView(int position) {
        SubsamplingScaleImageView view = new SubsamplingScaleImageView(this);
        String processImagePath = ((TempDocEntity) this.tempDocList.get(position)).getProcessImagePath();
        if (processImagePath != null) {
            this.loadImage(view, processImagePath);
        }

        Integer key = position;
        this.viewCache.put(key, view);
        return view;
    }

    /**
     * ImageSource.uri accepts a plain file path; the library turns a string without a scheme into
     * a file URI.
     */
    private final void loadImage(SubsamplingScaleImageView view, String path) {
        view.setImage(ImageSource.uri(path));
    }

    /**
     * Logs the event id and sends it to the analytics agent with one fixed key-value pair,
     * whatever the event id is.
     */
    private final void onCountEvent(Context context, String eventId) {
        LogUtils.i("\u53cb\u76df_\u8ba1\u6570\u4e8b\u4ef6_" + eventId);
        Map<String, String> map = new HashMap<>();
        map.put("BusinessLicenseOCRTimes", "BusinessLicenseOCRTimes");
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * Asks the media scanner to index the file as a JPEG so gallery apps list it; the scan result
     * is only logged.
     */
    private final void scanMediaFile(String path) {
        String[] paths = new String[1];
        File file = FileUtils.getFileByPath(path);
        Uri.fromFile(file);
        paths[0] = file.getAbsolutePath();
        MediaScannerConnection.scanFile(this, paths, new String[]{"image/jpeg"},
                (scannedPath, uri) -> LogUtils.d("file " + scannedPath, " scanned seccessfully: " + uri));
    }

    /**
     * The untagged look: red text and red tag icon on a white background. The tagged look set
     * elsewhere is white on red.
     */
    private final void showAddTagButton() {
        this.getBinding().addTagText.setText(this.getString(R.string.add_tag));
        this.getBinding().addTagText.setTextColor(this.getResources().getColor(R.color.red_de4d4d));
        this.getBinding().addTagImage.setImageResource(R.mipmap.preview_red_tag);
        this.getBinding().addTagLayout.setBackground(this.getResources().getDrawable(R.drawable.btn_rec_5_bg_with_white));
    }

    /**
     * Depends on shareSdPicPath having been set by shareImage; UriUtils.file2Uri turns the file
     * into a URI other apps can open, and the result comes back to onActivityResult under
     * REQUEST_CODE_SHARE.
     */
    private final void shareSystem() {
        Uri uri = UriUtils.file2Uri(new File(this.shareSdPicPath));
        new Share2.Builder(this).setOnActivityResult(REQUEST_CODE_SHARE).setContentType("image/*").setShareFileUri(uri)
                .setTitle(getString(R.string.share_to)).build().shareBySystem();
    }

    /**
     * Acts on the handwriting button: makes it clickable and enabled, marks its icon selected and
     * turns its text white.
     */
    private final void enableShareButton() {
        this.getBinding().handwritingLayout.setClickable(true);
        this.getBinding().handwritingLayout.setEnabled(true);
        this.getBinding().handwritingImage.setSelected(true);
        this.getBinding().handwritingText.setTextColor(this.getResources().getColor(R.color.white));
    }

    /**
     * The reverse of enableShareButton for the handwriting button: not clickable, not selected,
     * dark text.
     */
    private final void disableShareButton() {
        this.getBinding().handwritingLayout.setClickable(false);
        this.getBinding().handwritingLayout.setEnabled(false);
        this.getBinding().handwritingImage.setSelected(false);
        this.getBinding().handwritingText.setTextColor(this.getResources().getColor(R.color.dark_text));
    }

    /**
     * Same result as updateTagViewCurrent but for an explicit position; loadPage uses it when the
     * pager may not yet be on that position.
     */
    private final void updateTagView(int position) {
        if (this.itemTag == 0) {
            this.showAddTagButton();
        } else {
            this.getBinding().addTagText.setText(((TempDocEntity) this.tempDocList.get(position)).getTagName());
            this.getBinding().addTagText.setTextColor(this.getResources().getColor(R.color.white));
            this.getBinding().addTagImage.setImageResource(R.mipmap.preview_white_tag);
            this.getBinding().addTagLayout.setBackground(this.getResources().getDrawable(R.drawable.btn_rec_5_bg_with_red_de4d4d));
        }

    }

    private final void updateTagViewCurrent() {
        if (this.itemTag == 0) {
            this.showAddTagButton();
        } else {
            this.getBinding().addTagText.setText(((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getTagName());
            this.getBinding().addTagText.setTextColor(this.getResources().getColor(R.color.white));
            this.getBinding().addTagImage.setImageResource(R.mipmap.preview_white_tag);
            this.getBinding().addTagLayout.setBackground(this.getResources().getDrawable(R.drawable.btn_rec_5_bg_with_red_de4d4d));
        }
    }

    /**
     * Single-button dialog; confirming opens LoginActivity with type 1 and closes the dialog.
     */
    private final void showLoginDialog() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this, ButtonType.COMMON_ONE_BUTTON);
        builder.setTitle(this.getResources().getString(R.string.prompt));
        builder.setMessage(this.getResources().getString(R.string.please_login));
        builder.setPositiveButton((dialogInterface, which) -> {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("type", 1);
            ActivityUtils.startActivity(intent);
            dialogInterface.dismiss();
        });
        builder.create().show();
    }

    /**
     * The sheet is created on first use and reused afterwards; isNotFastClick drops repeated taps.
     */
    private final void showMoreDialog() {
        if (BaseActivity.Companion.isNotFastClick()) {
            if (this.moreDialog == null) {
                this.moreDialog = (new MoreSheetDialog.Builder(this, this.moreListener)).create();
            }

            Dialog dialog = this.moreDialog;
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * VIP users get the sheet offering system share or a link share; everyone else goes straight
     * to the system share sheet.
     */
    private final void showShareDialog() {
        ScanProPrefs prefs = this.userPreferences;
        if (prefs.isVip()) {
            if (BaseActivity.Companion.isNotFastClick()) {
                if (this.shareDialog == null) {
                    this.shareDialog = (new ShareSheetDialog.ShareSheetDialogBuilder(this, this.shareListener)).create();
                }

                Dialog dialog = this.shareDialog;
                if (dialog != null) {
                    dialog.show();
                }
            }
        } else {
            this.shareSystem();
        }
    }

    /**
     * Types 0 and 1 are pages: handwriting enabled and the plain OCR label. Any other type is a
     * card or license; for example type 2 disables handwriting and shows the card OCR label.
     */
    private final void updateOcrButton() {
        if (this.fileType != 0 && this.fileType != 1) {
            this.disableShareButton();
        } else {
            this.enableShareButton();
        }

        if (this.fileType != 0 && this.fileType != 1) {
            this.getBinding().ocrText.setText(this.getString(R.string.card_ocr));
        } else {
            this.getBinding().ocrText.setText(this.getString(R.string.ocr));
        }

    }

    /**
     * Blocking call that uploads a local file to the given object key; shareOss runs it on its own
     * thread. Returns true only when putObject returns; client errors print a stack trace and
     * service errors log their request id, code, host and raw message, both giving false.
     */
    private final boolean uploadToOss(String localPath, String objectKey, OSSClient client) {
        LogUtils.d("upload", localPath, objectKey);
        boolean uploaded = false;
        Object[] successInfo = new Object[3];
        successInfo[0] = "PutObject: UploadSuccess";

        PutObjectRequest request = new PutObjectRequest("changer-saomiao", objectKey, localPath);

        try {
            PutObjectResult result = client.putObject(request);
            successInfo[1] = "ETag :" + result.getETag();
            successInfo[2] = "RequestId: " + result.getRequestId();
            LogUtils.d(successInfo);
            uploaded = true;
        } catch (ClientException clientException) {
            clientException.printStackTrace();
        } catch (ServiceException serviceException) {
            Object[] rawMessageInfo = new Object[2];
            rawMessageInfo[0] = "RawMessage";
            Object[] hostIdInfo = new Object[2];
            hostIdInfo[0] = "HostId";
            Object[] errorCodeInfo = new Object[2];
            errorCodeInfo[0] = "ErrorCode";
            LogUtils.e("RequestId", serviceException.getRequestId());
            errorCodeInfo[1] = serviceException.getErrorCode();
            LogUtils.e(errorCodeInfo);
            hostIdInfo[1] = serviceException.getHostId();
            LogUtils.e(hostIdInfo);
            rawMessageInfo[1] = serviceException.getRawMessage();
            LogUtils.e(rawMessageInfo);
        }

        return uploaded;
    }

    /**
     * Shows the login dialog as a side effect when the user is not logged in, so callers only have
     * to check the result.
     */
    private final boolean checkLogin() {
        if (!this.userPreferences.isUserLogin()) {
            this.showLoginDialog();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The dialog is built on every call but shown only when the tap is not too fast; confirming
     * closes it and then deletes the page.
     */
    private final void confirmDelete() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this, ButtonType.COMMON_ONE_BUTTON);
        builder.setTitle(this.getResources().getString(R.string.prompt));
        builder.setMessage(this.getResources().getString(R.string.confirm_delete));
        builder.setPositiveButton((dialogInterface, which) -> {
            dialogInterface.dismiss();
            this.deleteFile();
        });
        Dialog dialog = builder.create();
        if (BaseActivity.Companion.isNotFastClick()) {
            dialog.show();
        }

    }

    /**
     * Reports one paid use of the given type to the server. The recognized text is saved and shown
     * only when the server accepts the use; a refusal shows the card count warning and saves
     * nothing.
     */
    private final void recordConsumption(final String content, String type, final int ocrType) {
        HttpServices services = HttpManager.getInstance().request();
        ScanProPrefs prefs = this.userPreferences;

        services.consumption(prefs.getUserId(), type, String.class, new MiaoHttpManager.CallbackNetwork() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(MiaoHttpEntity entity) {
                FilePreviewActivity.this.hideProgressDialogDelayed(true);
                FilePreviewActivity.this.saveOcrResult(content, ocrType);
                FilePreviewActivity.this.refreshUserInfo();
                // Tells other screens that the card count went down after a successful use.
                EventBus.getDefault().post(new RefreshEvent(EventType.CARD_COUNT_REDUCE));
            }

            @Override
            public void onFailure(MiaoHttpEntity entity) {
                FilePreviewActivity.this.showConfirmDialog(FilePreviewActivity.this, CountWarnDialog.CountType.CARD);
                FilePreviewActivity.this.hideProgressDialogDelayed(true);
            }

            @Override
            public void onError(Exception exception) {
                FilePreviewActivity.this.hideProgressDialogDelayed(true);
            }

            @Override
            public void onNoNetwork() {
                FilePreviewActivity.this.hideProgressDialogDelayed(true);
            }
        });
    }

    /**
     * The target name uses a random UUID, so each save makes a new file instead of overwriting an
     * earlier copy.
     */
    final void saveImageToSdCard() {
        final String sdPicPath = this.dataDir + UUID.randomUUID() + ".jpg";
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                FilePreviewActivity activity = FilePreviewActivity.this;
                boolean saved;
                // On API 29 and higher with a target of 29 or higher the image goes into the media
                // store album; otherwise it is copied to sdPicPath.
                if (Build.VERSION.SDK_INT >= 29 && activity.getApplicationInfo().targetSdkVersion >= 29) {
                    String processImagePath = ((TempDocEntity) activity.tempDocList.get(activity.getBinding().pager.getCurrentItem())).getProcessImagePath();
                    saved = MediaStoreHelper.saveToAlbum(activity, processImagePath) != null;
                } else {
                    // The replace listener returning true lets the copy overwrite an existing file
                    // of the same name.
                    saved = FileUtils.copy(((TempDocEntity) activity.tempDocList.get(activity.getBinding().pager.getCurrentItem())).getProcessImagePath(), sdPicPath, (srcFile, destFile) -> true);
                }

                // Views can only be touched on the main thread, so the saved dialog and the media
                // scan are posted there; nothing is shown when saving failed.
                activity.runOnUiThread(() -> {
                    if (!saved) {
                        return;
                    }
                    activity.savedDialog.show();
                    activity.scanMediaFile(sdPicPath);
                });
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                // Closes the saved dialog 900 ms after the background work ends.
                FilePreviewActivity.this.taskRunner.postDelayed(() -> {
                    FilePreviewActivity.this.savedDialog.dismiss();
                }, 900L);
            }
        });
    }

    /**
     * The copy is named after the file id, so sharing the same page again overwrites the earlier
     * copy instead of piling up files.
     */
    final void shareImage() {
        String dir = this.dataDir;
        String fileId = ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileID();
        this.shareSdPicPath = dir + fileId + ".jpg";
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                String processImagePath = ((TempDocEntity) FilePreviewActivity.this.tempDocList.get(FilePreviewActivity.this.getBinding().pager.getCurrentItem())).getProcessImagePath();
                FileUtils.copy(processImagePath, FilePreviewActivity.this.shareSdPicPath, (srcFile, destFile) -> true);
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                // The media scan and the share dialog run after the copy has finished, so the
                // shared file exists when a target app opens it.
                FilePreviewActivity.this.taskRunner.post(() -> {
                    FilePreviewActivity.this.scanMediaFile(FilePreviewActivity.this.shareSdPicPath);
                    FilePreviewActivity.this.showShareDialog();
                });
            }
        });
    }

    /**
     * If this is the only page, finishing is requested first, and the deletion still runs. The
     * image files of the current document are removed on a worker thread; DeleteFileTask then marks
     * the DocEntity deleted and drops the page. The original image path is added only when it is
     * non-null.
     */
    private final void deleteFile() {
        // The page count is read before the deletion; with one page left there will be nothing to
        // show once it is gone.
        if (this.pageCount == 1) {
            ActivityUtils.finishActivity(this);
        }

        RealmQuery<DocEntity> query = this.realm.where(DocEntity.class);
        // Looks up the live Realm record of the current page; records with isDelete other than 0
        // are skipped.
        DocEntity docEntity = query.equalTo("fileID", ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileID()).equalTo("isDelete", 0).findFirst();

        // Paths are gathered in this order: processed, processed small, base, base small, then the
        // original.
        ArrayList<String> deletePaths = new ArrayList<>();
        String imagePath = docEntity.getProcessImagePath();
        deletePaths.add(imagePath);
        imagePath = docEntity.getProcessSmallImagePath();
        deletePaths.add(imagePath);

        imagePath = docEntity.getBaseImagePath();
        deletePaths.add(imagePath);
        imagePath = docEntity.getBaseSmallImagePath();
        deletePaths.add(imagePath);

        if (docEntity.getOriginalImagePath() != null) {
            imagePath = docEntity.getOriginalImagePath();
            deletePaths.add(imagePath);
        }

        // The paths and this activity go to DeleteFileTask, which is run on an IO thread.
        ThreadUtils.executeByIo(new com.meldenix.scanpro.ui.file.DeleteFileTask(deletePaths, this));
    }

    /**
     * Runs on the worker thread started in shareOss, so it opens and closes its own Realm
     * instance; the file id, uuid and base path are read into locals before close because managed
     * objects cannot be read after their Realm is closed.
     */
    private final boolean checkOssFile(OSSClient client) {
        Realm ossRealm = Realm.getDefaultInstance();
        RealmQuery<DocEntity> query = ossRealm.where(DocEntity.class)
                .equalTo("fileID", ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileID());
        boolean fileReady = false;
        DocEntity docEntity = query.equalTo("isDelete", 0).findFirst();

        String fileName = docEntity.getFileID() + "_" + docEntity.getUuid() + ".base.jpg";
        String baseImagePath = docEntity.getBaseImagePath();
        ossRealm.close();
        // Example: user id "u1", file id "f9" and uuid "x" give "share/u1/f9_x.base.jpg".
        String userPath = this.userPreferences.getUserId() + File.separator + fileName;
        this.sharePath = "share/" + userPath;

        try {
            // An object already in the bucket is reused without uploading; otherwise the base
            // image is uploaded and a failed upload returns false.
            if (client.doesObjectExist("changer-saomiao", this.sharePath)) {
                LogUtils.i("doesObjectExist", "object exist.", this.sharePath);
            } else {
                LogUtils.i("doesObjectExist", "object does not exist.", this.sharePath);
                if (!this.uploadToOss(baseImagePath, this.sharePath, client)) {
                    return fileReady;
                }
            }
            fileReady = true;
        } catch (ClientException clientException) {
            LogUtils.e(clientException);
        } catch (ServiceException serviceException) {
            Object[] rawMessageInfo = new Object[2];
            rawMessageInfo[0] = "RawMessage";
            Object[] hostIdInfo = new Object[2];
            hostIdInfo[0] = "HostId";
            Object[] requestIdInfo = new Object[2];
            requestIdInfo[0] = "RequestId";
            LogUtils.e("ErrorCode", serviceException.getErrorCode());
            requestIdInfo[1] = serviceException.getRequestId();
            LogUtils.e(requestIdInfo);
            hostIdInfo[1] = serviceException.getHostId();
            LogUtils.e(hostIdInfo);
            rawMessageInfo[1] = serviceException.getRawMessage();
            LogUtils.e(rawMessageInfo);
        }
        return fileReady;
    }

    /**
     * OkHttp's execute blocks, so the upload runs on a new thread while the progress dialog shows.
     */
    private final void recognizeBusinessLicense() {
        this.showProgressDialog(true);
        new Thread(() -> this.uploadBusinessLicense()).start();
    }

    // Copies the current page, uploads it for business license recognition and records the result.
    private final void uploadBusinessLicense() {
        // The page is copied to a temporary file with a random name under the user's file path;
        // the finally block deletes it whatever the outcome.
        String copyPath = this.userPreferences.getFilePath() + "handwriting/" + UUID.randomUUID() + ".jpg";
        FileUtils.copy(((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem()))
                .getProcessImagePath(), copyPath, (srcFile, destFile) -> true);
        File file = FileUtils.getFileByPath(copyPath);
        LogUtils.d("path:" + file.getAbsolutePath());
        try {
            UploadProgressListener progressListener = new UploadProgressListener();
            JSONObject object = new JSONObject();
            // The request body is a JSON object with one field, "base64", holding the whole image
            // encoded as Base64.
            object.put("base64", FileBase64Encoder.encodeFileToBase64(file.getPath()));
            String json = object.toString();
            RequestBody body = RequestBody.Companion.create(SyncService.JSON_MEDIA_TYPE, json);
            Request.Builder builder = new Request.Builder().header("Content-Type", "application/json");
            String token = this.userPreferences.getToken();
            // The token and user id travel in the T-ID and U-ID headers.
            Request.Builder tokenBuilder = builder.header("T-ID", token);
            String userId = this.userPreferences.getUserId();
            Request.Builder urlBuilder = tokenBuilder.header("U-ID", userId)
                    .url(app.config.AppEnvironment.buildType.getOcrUrl() + "api/examplecorp/ocr/bizLicense");
            ProgressRequestBody progressBody = ProgressHelper.addProgressRequestListener(body, progressListener);
            Request request = urlBuilder.post(progressBody).build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            TimeUnit unit = TimeUnit.SECONDS;
            // 15 seconds to connect and to write, 20 seconds to read the reply; a timeout throws
            // IOException and ends in the generic error.
            Response response = clientBuilder.connectTimeout(15L, unit).writeTimeout(15L, unit).readTimeout(20L, unit)
                    .build().newCall(request).execute();
            LogUtils.d("-- \u4e0a\u4f20\u8425\u4e1a\u6267\u7167 start --");
            ResponseBody responseBody = response.body();
            String responseText = responseBody.string();
            LogUtils.d(responseText);
            // The body is parsed before the HTTP status is checked, so a reply that is not valid
            // JSON throws and also ends in the generic error.
            BusinessLicenseModel model = new Gson().fromJson(responseText, BusinessLicenseModel.class);
            LogUtils.d("-- \u4e0a\u4f20\u8425\u4e1a\u6267\u7167 end --");
            if (response.isSuccessful()) {
                int code = model.getCode();
                LogUtils.e(code);
                // Only HTTP success with code 1000 goes on; code -9011 and every other code show
                // the generic error.
                if (code != -9011) {
                    if (code != 1000) {
                        this.showOcrError(-2);
                    } else {
                        String eventId = app.config.AppEnvironment.buildType.getGeneratePdfCount();
                        this.onCountEvent(this, eventId);
                        new JsonHelper();
                        // The data field holds JSON as a string, so it is parsed a second time
                        // into DataBean before formatting.
                        model.setDataBean(new Gson().fromJson(model.getData(), BusinessLicenseModel.DataBean.class));
                        BusinessLicenseModel.DataBean dataBean = model.getDataBean();
                        String data = model.getData();
                        // Recognized licenses are charged as "highCertificate" and shown with
                        // ocrType 5.
                        this.recordConsumption(BusinessLicenseFormatter.INSTANCE.formatLicenseInfo(dataBean, data).toString(), "highCertificate", 5);
                    }
                } else {
                    this.showOcrError(-2);
                }
            } else {
                this.showOcrError(-2);
            }
        } catch (IOException e) {
            LogUtils.e(e);
            this.showOcrError(-2);
        } catch (JSONException e) {
            LogUtils.e(e);
            this.showOcrError(-2);
        } catch (Exception e) {
            LogUtils.e(e);
            this.showOcrError(-2);
        } finally {
            FileUtils.delete(file);
        }
    }

    /**
     * Recognizes the front and an optional back image on an IO thread. Each failure inside
     * doInBackground calls showOcrError and returns null, so onSuccess still runs and hides the
     * progress; onFail covers exceptions that escape.
     */
    private final void recognizeDriverLicense(final byte[] frontImage, final byte[] backImage) {
        this.showProgressDialog(true);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                FilePreviewActivity.this.hideProgressDialogDelayed(false);
                FilePreviewActivity.this.showOcrError(-2);
            }

            @Override
            public String doInBackground() {
                DrivingLicenseRecognizer ocr = new DrivingLicenseRecognizer();
                try {
                    DrivingLicenseResult frontOcr = ocr.recognize(FilePreviewActivity.this, frontImage, "", "");
                    if (backImage != null) {
                        DrivingLicenseResult backOcr = ocr.recognize(FilePreviewActivity.this, backImage, "", "");

                        // With a back image both sides need status 1; one failed side fails the
                        // whole recognition.
                        if (frontOcr.getStatus() == 1 && backOcr.getStatus() == 1) {
                            // The recognizer returns its text as GBK bytes; they are decoded,
                            // trimmed and parsed as JSON into DriveEntity.
                            String frontResult = new String(frontOcr.getCharInfo(), Charset.forName("gbk"));
                            String backResult = new String(backOcr.getCharInfo(), Charset.forName("gbk"));
                            DriveEntity driveEntity = (new Gson()).fromJson(frontResult.trim(), DriveEntity.class);
                            DriveEntity backEntity = (new Gson()).fromJson(backResult.trim(), DriveEntity.class);
                            LogUtils.e(frontResult);
                            LogUtils.e(backResult);
                            StringBuffer buffer = CardTextFormatter.instance.formatDriveLicense(driveEntity);
                            // The formatted front text comes first and the back text is appended
                            // to it.
                            String result = buffer.append(CardTextFormatter.instance.formatDriveLicense(backEntity)).toString();
                            FilePreviewActivity.this.recordConsumption(result, "highCertificate", 6);
                            return result;
                        }
                        FilePreviewActivity.this.showOcrError(-2);
                        return null;
                    }
                    if (frontOcr.getStatus() == 1) {
                        String frontResult = new String(frontOcr.getCharInfo(), Charset.forName("gbk"));
                        DriveEntity driveEntity = (new Gson()).fromJson(frontResult.trim(), DriveEntity.class);
                        String result = CardTextFormatter.instance.formatDriveLicense(driveEntity).toString();
                        FilePreviewActivity.this.recordConsumption(result, "highCertificate", 6);
                        return result;
                    }
                    FilePreviewActivity.this.showOcrError(-2);
                    return null;
                } catch (Exception e) {
                    LogUtils.d(e);
                    FilePreviewActivity.this.showOcrError(-2);
                    return null;
                } finally {
                    LogUtils.d("finally");
                    // Runs on every path, success or failure, so the recognizer is released each
                    // time.
                    ocr.finalize();
                }
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.d(s);
                FilePreviewActivity.this.hideProgressDialogDelayed(false);
            }
        });
    }

    /**
     * Same flow as recognizeDriverLicense with the ID card recognizer and IDCardEntity; results
     * are charged as "highCertificate" and shown with ocrType 4.
     */
    private final void recognizeIdCard(final byte[] frontImage, final byte[] backImage) {
        this.showProgressDialog(true);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                FilePreviewActivity.this.hideProgressDialogDelayed(false);
                FilePreviewActivity.this.showOcrError(-2);
            }

            @Override
            public String doInBackground() {
                IdCardRecognizer ocr = new IdCardRecognizer();
                try {
                    // The ID card recognizer takes one extra string argument where the driving
                    // license recognizer takes two.
                    IdCardResult frontOcr = ocr.recognize(FilePreviewActivity.this, frontImage, "");
                    if (backImage != null) {
                        IdCardResult backOcr = ocr.recognize(FilePreviewActivity.this, backImage, "");

                        if (frontOcr.getStatus() == 1 && backOcr.getStatus() == 1) {
                            String frontResult = new String(frontOcr.getCharInfo(), Charset.forName("gbk"));
                            String backResult = new String(backOcr.getCharInfo(), Charset.forName("gbk"));
                            IDCardEntity cardEntity = (new Gson()).fromJson(frontResult.trim(), IDCardEntity.class);
                            IDCardEntity cardEntityBack = (new Gson()).fromJson(backResult.trim(), IDCardEntity.class);
                            StringBuffer buffer = CardTextFormatter.instance.formatIdCard(cardEntity);
                            String result = buffer.append(CardTextFormatter.instance.formatIdCard(cardEntityBack)).toString();
                            FilePreviewActivity.this.recordConsumption(result, "highCertificate", 4);
                            return result;
                        }
                        FilePreviewActivity.this.showOcrError(-2);
                        return null;
                    }
                    if (frontOcr.getStatus() == 1) {
                        String frontResult = new String(frontOcr.getCharInfo(), Charset.forName("gbk"));
                        IDCardEntity cardEntity = (new Gson()).fromJson(frontResult.trim(), IDCardEntity.class);
                        String result = CardTextFormatter.instance.formatIdCard(cardEntity).toString();
                        FilePreviewActivity.this.recordConsumption(result, "highCertificate", 4);
                        return result;
                    }
                    FilePreviewActivity.this.showOcrError(-2);
                    return null;
                } catch (Exception e) {
                    LogUtils.d(e);
                    FilePreviewActivity.this.showOcrError(-2);
                    return null;
                } finally {
                    LogUtils.d("finally");
                    // Runs on every path, so the recognizer is released even when recognition
                    // throws.
                    ocr.finalize();
                }
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.d(s);
                FilePreviewActivity.this.hideProgressDialogDelayed(false);
            }
        });
    }

    /**
     * Used when a stored result is shown: type 2 gives 4, type 4 gives 6, any other type gives 5;
     * for example type 3 gives 5.
     */
    private final int resolveOcrType() {
        int currentFileType = ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileType();

        int ocrType;
        if (currentFileType != 2) {
            if (currentFileType != 4) {
                ocrType = 5;
            } else {
                ocrType = 6;
            }
        } else {
            ocrType = 4;
        }

        return ocrType;
    }

    /**
     * Each query keeps only records with isDelete 0 that belong to the current user; only the
     * temporary document list is sorted by takePhotoTime, the others by createTime.
     */
    private final void loadFromRealm() {
        Realm db = this.realm;
        RealmResults<DocEntity> results;
        switch (this.queryType) {
            case 0:
                results = db.where(DocEntity.class).equalTo("isDelete", 0).equalTo("userID", this.getCurrentUserId()).sort("createTime", Sort.DESCENDING).findAll();
                this.fileList = results;
                break;
            case 1:
                // A category is shown oldest first, unlike the other lists, which are newest
                // first.
                results = db.where(DocEntity.class).equalTo("categoryName", this.categoryName).equalTo("isDelete", 0).equalTo("userID", this.getCurrentUserId()).sort("createTime", Sort.ASCENDING).findAll();
                this.fileList = results;
                break;
            case 2:
                results = db.where(DocEntity.class).equalTo("tagName", this.tagName).equalTo("isDelete", 0).equalTo("userID", this.getCurrentUserId()).sort("createTime", Sort.DESCENDING).findAll();
                this.fileList = results;
                break;
            case 3:
                results = db.where(DocEntity.class).equalTo("fileType", this.fileType).equalTo("isDelete", 0).equalTo("userID", this.getCurrentUserId()).sort("createTime", Sort.DESCENDING).findAll();
                this.fileList = results;
                break;
            default:
                // The temporary documents are filtered by isTemp 1 and sorted after the query in
                // photo order, oldest first.
                results = db.where(DocEntity.class).equalTo("isTemp", 1).equalTo("isDelete", 0).equalTo("userID", this.getCurrentUserId()).findAll().sort("takePhotoTime", Sort.ASCENDING);
                this.fileList = results;
        }

        // The list is cleared and refilled in place because the adapter and the page tasks hold
        // this same object.
        if (AccountSwitchChecker.isNotEmpty(this.tempDocList)) {
            this.tempDocList.clear();
        }

        for (DocEntity docEntity : (List<DocEntity>) this.fileList) {
            // Each record is copied field by field into a detached TempDocEntity; later Realm
            // changes reach the pager only through another load.
            TempDocEntity tempDocEntity = new TempDocEntity();
            tempDocEntity.setCategoryName(docEntity.getCategoryName());
            tempDocEntity.setCategoryID(docEntity.getCategoryID());
            tempDocEntity.setCreateTime(docEntity.getCreateTime());
            tempDocEntity.setOcrResult(docEntity.getOcrResult());
            tempDocEntity.setFileID(docEntity.getFileID());
            tempDocEntity.setTagName(docEntity.getTagName());
            tempDocEntity.setFileType(docEntity.getFileType());
            tempDocEntity.setTagId(docEntity.getTagId());
            tempDocEntity.setNewAdd(docEntity.isNewAdd());
            tempDocEntity.setProcessImagePath(docEntity.getProcessImagePath());
            tempDocEntity.setProcessSmallImagePath(docEntity.getProcessSmallImagePath());
            tempDocEntity.setBaseImagePath(docEntity.getBaseImagePath());
            tempDocEntity.setBaseSmallImagePath(docEntity.getBaseSmallImagePath());
            tempDocEntity.setOriginalImagePath(docEntity.getOriginalImagePath());
            this.tempDocList.add(tempDocEntity);
        }

        // Logs the whole rebuilt list as JSON.
        LogUtils.d((new Gson()).toJson(this.tempDocList));
    }

    /**
     * Used when no result is stored yet: type 2 gives 4, types 3 and 4 give 5, any other type
     * gives 1 for OCR or 2 for handwriting; for example type 0 with handwriting gives 2.
     */
    private final int getOcrType(boolean isOcr) {
        int currentFileType = ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileType();
        int ocrType;
        if (currentFileType != 2) {
            if (currentFileType != 3 && currentFileType != 4) {
                ocrType = isOcr ? 1 : 2;
            } else {
                ocrType = 5;
            }
        } else {
            ocrType = 4;
        }

        return ocrType;
    }

    /**
     * Fetches temporary storage credentials from the server, then checks or uploads the page's
     * base image and opens ShareActivity with its object key.
     */
    private final void shareOss() {
        HttpServices services = HttpManager.getInstance().request();
        String imei = this.userPreferences.getIMEI();
        // the OSS info request takes the first 18 characters of the device id
        services.getOssInfo(imei.substring(0, 18),
                OssModel.class,
                new MiaoHttpManager.CallbackNetwork() {
                    @Override
                    public void onStart() {
                        // A full-screen progress dialog stays up until one of the callbacks hides
                        // it.
                        FilePreviewActivity.this.showProgressDialogFull(false, false, "", false);
                    }

                    @Override
                    public void onResponse(MiaoHttpEntity entity) {
                        FilePreviewActivity activity = FilePreviewActivity.this;
                        // checkOssFile and the upload block on the network, so they run on a new
                        // thread; only the UI parts are posted back with runOnUiThread.
                        Thread thread = new Thread(() -> {
                            String accessKeyId = ((OssModel) entity.getBody()).getAccessKeyId();
                            String accessKeySecret = ((OssModel) entity.getBody()).getAccessKeySecret();
                            String securityToken = ((OssModel) entity.getBody()).getSecurityToken();
                            // The three values from the server build a temporary credential
                            // provider for the client.
                            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                            ClientConfiguration conf = new ClientConfiguration();
                            // 15 second connection and socket timeouts, up to 10 requests at once
                            // and 2 retries after an error.
                            conf.setConnectionTimeout(15000);
                            conf.setSocketTimeout(15000);
                            conf.setMaxConcurrentRequest(10);
                            conf.setMaxErrorRetry(2);
                            String endpoint = activity.userPreferences.getEndpoint();
                            if (activity.checkOssFile(new OSSClient(activity, endpoint, credentialProvider, conf))) {
                                activity.runOnUiThread(() -> {
                                    activity.hideProgressDialogDelayed(false);
                                    Intent intent = new Intent(activity, ShareActivity.class);
                                    String path = activity.sharePath;
                                    // ShareActivity receives a list holding the one object key.
                                    intent.putExtra("sharePaths", new ArrayList<>(Arrays.asList(path)));
                                    ActivityUtils.startActivity(intent);
                                });
                            } else {
                                activity.runOnUiThread(() -> {
                                    activity.hideProgressDialogDelayed(false);
                                    activity.showSystemToastById(R.string.share_defeat);
                                });
                            }
                        });
                        thread.start();

                    }

                    @Override
                    public void onFailure(MiaoHttpEntity entity) {
                        FilePreviewActivity.this.hideProgressDialogDelayed(false);
                        FilePreviewActivity.this.showSystemToastById(R.string.request_failed_alert);
                    }

                    @Override
                    public void onError(Exception exception) {
                        FilePreviewActivity.this.hideProgressDialogDelayed(false);
                        FilePreviewActivity.this.showSystemToastById(R.string.request_failed_alert);
                    }

                    @Override
                    public void onNoNetwork() {
                        FilePreviewActivity.this.hideProgressDialogDelayed(false);
                    }
                }
        );
    }

    /**
     * The progress dialog is shown first; the stored result, when present, is read from the live
     * Realm record rather than from the TempDocEntity copy.
     */
    private final void startOcr(boolean isOcr) {
        this.showProgressDialog(true);
        if (this.tempDocList.size() > 0) {
            DocEntity realmDocEntity = this.realm.where(DocEntity.class)
                    .equalTo("fileID", ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileID())
                    .equalTo("isDelete", 0).findFirst();
            boolean hasContent;
            String resultText;
            // OCR reads ocrResult and handwriting reads ocrHandResult; null and empty text both
            // count as no result.
            if (isOcr) {
                resultText = realmDocEntity.getOcrResult();
                CharSequence ocrResult = realmDocEntity.getOcrResult();
                hasContent = !(ocrResult == null || ocrResult.length() == 0);
            } else {
                resultText = realmDocEntity.getOcrHandResult();
                CharSequence ocrHandResult = realmDocEntity.getOcrHandResult();
                hasContent = !(ocrHandResult == null || ocrHandResult.length() == 0);
            }

            if (hasContent) {
                int currentFileType = ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileType();
                Intent intent;
                // Pages, meaning types other than 2, 3 and 4, open OcrResultActivity with ocrType
                // 1 for OCR or 2 for handwriting; cards and licenses open OtherResultActivity with
                // the type from resolveOcrType.
                if (currentFileType != 2 && ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileType() != 3 && ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileType() != 4) {
                    intent = new Intent(this, OcrResultActivity.class);
                    intent.putExtra("fileId", ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileID());
                    intent.putExtra("position", this.getBinding().pager.getCurrentItem());
                    intent.putExtra("ocrType", isOcr ? 1 : 2);
                    intent.putExtra("isOCR", isOcr);
                    intent.putExtra("url", ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getProcessImagePath());
                    intent.putExtra("resultText", resultText);
                    intent.putExtra("hasContent", true);
                    ActivityUtils.startActivity(intent);
                } else {
                    intent = new Intent(this, OtherResultActivity.class);
                    intent.putExtra("fileId", ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileID());
                    intent.putExtra("position", this.getBinding().pager.getCurrentItem());
                    intent.putExtra("url", ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getProcessImagePath());
                    intent.putExtra("ocrType", this.resolveOcrType());
                    intent.putExtra("resultText", resultText);
                    ActivityUtils.startActivity(intent);
                }

                this.hideProgressDialogDelayed(false);
            } else {
                (new Thread(() -> {
                    // syncUserInfo runs off the main thread, and recognizeByFileType, which reads
                    // the VIP flag and remaining card count, runs on the main thread only after it
                    // returns.
                    this.syncUserInfo();
                    this.runOnUiThread(() -> this.recognizeByFileType(isOcr));
                })).start();
            }
        }
    }

    // Runs the recognition that fits the file type of the current page.
    private final void recognizeByFileType(boolean isOcr) {
        int currentFileType = ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileType();
        switch (currentFileType) {
            case 2: {
                // VIP users skip the count check; others with no remaining card uses get the
                // warning and no recognition starts.
                if (!this.getUserPrefs().isVip()) {
                    ScanProPrefs prefs = this.userPreferences;
                    if (prefs.getRemainCard() <= 0) {
                        this.hideProgressDialogDelayed(false);
                        this.showConfirmDialog(this, CountWarnDialog.CountType.CARD);
                        return;
                    }
                }

                // CZSaoMiao_Alg.cut_idcard_from_merged_img returns the sides as a list of bitmaps;
                // the first is sent as the front and a second, when present, as the back, both as
                // JPEG at quality 90.
                List<Bitmap> cardImages = CZSaoMiao_Alg.getInstance(this).cut_idcard_from_merged_img(((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getProcessImagePath());
                Bitmap frontBitmap = cardImages.get(0);
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                this.recognizeIdCard(ImageUtils.bitmap2Bytes(frontBitmap, format, 90),
                        cardImages.size() > 1 ? ImageUtils.bitmap2Bytes(cardImages.get(1), format, 90) : null);
                break;
            }
            case 3:
                // The business license path makes no remaining-count check here; the server's code
                // decides.
                this.recognizeBusinessLicense();
                break;
            case 4: {
                List<Bitmap> licenseImages = CZSaoMiao_Alg.getInstance(this).cut_idcard_from_merged_img(((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getProcessImagePath());
                Bitmap frontBitmap = licenseImages.get(0);
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                this.recognizeDriverLicense(ImageUtils.bitmap2Bytes(frontBitmap, format, 90),
                        licenseImages.size() > 1 ? ImageUtils.bitmap2Bytes(licenseImages.get(1), format, 90) : null);
                break;
            }
            default: {
                // Plain pages are recognized on OcrActivity, so the progress dialog is hidden
                // before it opens.
                this.hideProgressDialogDelayed(false);
                Intent ocrIntent = new Intent(this, OcrActivity.class);
                ocrIntent.putExtra("fileId", ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileID());
                ocrIntent.putExtra("isOCR", isOcr);
                ocrIntent.putExtra("ocrType", this.getOcrType(isOcr));
                LogUtils.e(this.getOcrType(isOcr));
                ocrIntent.putExtra("position", this.getBinding().pager.getCurrentItem());
                ocrIntent.putExtra("url", ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getProcessImagePath());
                this.startActivity(ocrIntent);
                break;
            }
        }
    }

    /**
     * Only codes 2 and 3 have their own messages; every caller in this class passes -2, which
     * shows the generic ocr_failed text. Posting to the UI thread lets worker threads call this.
     * The progress dialog is hidden through showErrorToast.
     */
    private final void showOcrError(int errorCode) {
        this.runOnUiThread(() -> {
            switch (errorCode) {
                case 2:
                    this.showErrorToast(R.string.ocr_language_failed);
                    break;
                case 3:
                    this.showErrorToast(R.string.ocr_blur_failed);
                    break;
                default:
                    this.showErrorToast(R.string.ocr_failed);
            }
        });
    }

    /**
     * Must run on the main thread; showOcrError posts it there. It hides the progress dialog
     * before showing the toast.
     */
    private final void showErrorToast(int msg) {
        this.hideProgressDialogDelayed(true);
        ToastUtils.showShort(this.getString(msg));
    }

    /**
     * Writes the text into ocrResult of the current page inside a Realm transaction and then opens
     * the result screen. It uses the realm field, so it has to run on the thread that opened that
     * instance.
     */
    private final void saveOcrResult(String content, int ocrType) {
        Realm db = this.realm;
        db.beginTransaction();
        DocEntity realmDocEntity = db.where(DocEntity.class)
                .equalTo("fileID", ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileID())
                .equalTo("isDelete", 0)
                .findFirst();

        realmDocEntity.setOcrResult(content);
        db.commitTransaction();
        Intent intent = new Intent(this, OtherResultActivity.class);
        intent.putExtra("fileId", ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getFileID());
        intent.putExtra("position", this.getBinding().pager.getCurrentItem());
        intent.putExtra("url", ((TempDocEntity) this.tempDocList.get(this.getBinding().pager.getCurrentItem())).getProcessImagePath());
        intent.putExtra("ocrType", ocrType);
        intent.putExtra("resultText", content);
        ActivityUtils.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard keeps unregister from throwing if registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The realm is closed after everything else; any callback that reaches it later finds a
        // closed instance.
        this.realm.close();
    }

    /**
     * Delivered on the main thread because most branches touch views. The realm used here is the
     * one held in the realm field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(Event event) {
        Realm eventRealm = this.realm;
        EventType eventType = event.getType();
        // Events without a type are ignored.
        if (eventType == null) {
            return;
        }
        switch (eventType) {
            case SYNC_IS_FINISH:
                refreshPages();
                break;
            case CATEGORY_OR_DOCS_CHANGED: {
                // Looks for the category, the shown document and the tag marked deleted (isDelete
                // 1); a deleted category or document sends the user back to IndexActivity and
                // stops there.
                CategoryEntity categoryEntity = eventRealm.where(CategoryEntity.class).equalTo("categoryName", categoryName)
                        .equalTo("isDelete", 1).findFirst();
                DocEntity docEntity = eventRealm.where(DocEntity.class).equalTo("fileID",
                        ((TempDocEntity) tempDocList.get(getBinding().pager.getCurrentItem())).getFileID()).equalTo("isDelete", 1).findFirst();
                TagEntity tagEntity = eventRealm.where(TagEntity.class).equalTo("tagName", tagName).equalTo("isDelete", 1).findFirst();
                if (categoryEntity != null) {
                    ActivityUtils.finishToActivity(IndexActivity.class, false);
                    LogUtils.d("need  return to bookshelf");
                    return;
                }
                if (docEntity != null) {
                    ActivityUtils.finishToActivity(IndexActivity.class, false);
                    LogUtils.d("need return to book page");
                    return;
                }
                // A deleted tag also returns to IndexActivity but, unlike the two cases above,
                // still falls through to refreshPages.
                if (tagEntity != null) {
                    ActivityUtils.finishToActivity(IndexActivity.class, false);
                    LogUtils.d("need  return to bookshelf");
                }
                refreshPages();
                break;
            }
            case ADD_TAG: {
                // The record is looked up without an isDelete filter; its tag name and id are
                // copied into the shown page's TempDocEntity so the tag button matches without a
                // reload.
                DocEntity docEntity = eventRealm.where(DocEntity.class).equalTo("fileID",
                        ((TempDocEntity) tempDocList.get(getBinding().pager.getCurrentItem())).getFileID()).findFirst();
                TempDocEntity tempDocEntity = (TempDocEntity) tempDocList.get(getBinding().pager.getCurrentItem());
                tempDocEntity.setTagName(docEntity.getTagName());
                ((TempDocEntity) tempDocList.get(getBinding().pager.getCurrentItem())).setTagId(docEntity.getTagId());
                getBinding().addTagText.setText(docEntity.getTagName());
                getBinding().addTagText.setTextColor(getResources().getColor(R.color.white));
                getBinding().addTagImage.setImageResource(R.mipmap.preview_white_tag);
                getBinding().addTagLayout.setBackground(getResources().getDrawable(R.drawable.btn_rec_5_bg_with_red_de4d4d));
                break;
            }
            // Clears the tag on the shown copy only and switches the button back to the add-tag
            // look.
            case DELETE_TAG:
                ((TempDocEntity) tempDocList.get(getBinding().pager.getCurrentItem())).setTagName("");
                ((TempDocEntity) tempDocList.get(getBinding().pager.getCurrentItem())).setTagId("");
                showAddTagButton();
                break;
            // Image edits reload the list; getItemPosition returning POSITION_NONE then makes
            // every page load its image again.
            case ROTATE:
            case COLOR:
            case CUT:
            case ADJUST:
                refreshPages();
                break;
            // Account and membership changes reload the list, because the queries filter by the
            // current user id.
            case LOG_IN:
            case THIRD_PARTY_LOGIN_IN:
            case REGISTER_SUCCESS:
            case THIRD_PARTY_REGISTER_SUCCESS:
            case THIRD_PARTY_BIND_ACCOUNT_SUCCESS:
            case CHANGE_PASSWORD:
            case BIND_PHONE:
            case CHANGE_PHONE:
            case BIND_EMAIL:
            case CHANGE_EMAIL:
            case EDIT_USER_IMAGE:
            case USER_EDIT_NAME:
            case UPDATE_CACHE:
            case INPUT_INVITE_CODE:
            case BECAME_VIP:
            case PAY_SUCCESS:
                refreshPages();
                break;
            default:
                break;
        }
    }

    /**
     * Page count and content both come from tempDocList, so the adapter follows each reload of
     * that list.
     */
    public final class PreviewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return tempDocList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view cached for this position is reused; instantiateItem sets the image again so
            // the view shows the page now at that position.
            SubsamplingScaleImageView view = (SubsamplingScaleImageView) viewCache.get(position);
            if (view == null) {
                view = createPhotoView(position);
            }
            String processImagePath = ((TempDocEntity) tempDocList.get(position)).getProcessImagePath();
            if (processImagePath != null) {
                loadImage(view, processImagePath);
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.i("examplecorp", "remove: " + position, (Throwable) null);
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // instantiateItem runs before setPrimaryItem for a position, so the cache holds the
            // view here.
            SubsamplingScaleImageView view = (SubsamplingScaleImageView) viewCache.get(position);
            // The shown page goes to the pager, which leaves drags to it while it is zoomed in.
            getBinding().pager.setZoomView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE: every notifyDataSetChanged destroys and rebuilds
            // all attached pages instead of keeping them.
            return -2;
        }
    }

    /**
     * Deletes, on an IO thread, each listed file that exists; missing files are skipped and the
     * end is only logged.
     */
    private static final class DeleteFileTask extends ThreadUtils.SimpleTask<Void> {
        private final List<String> delList;
        private final WeakReference<FilePreviewActivity> fileActivity;

        @Override
        public Void doInBackground() {
            for (String path : this.delList) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
            return null;
        }

        @Override
        public void onSuccess(Void result) {
            LogUtils.d("delete finish!");
        }

        private DeleteFileTask(List<String> delList, FilePreviewActivity activity) {
            this.delList = delList;
            this.fileActivity = new WeakReference<>(activity);
        }
    }

    /**
     * Saves the shown page's processed image for the long press on the tag button; the activity is
     * held weakly so a pending task does not keep it alive.
     */
    private static final class SaveToSdCardTask extends ThreadUtils.SimpleTask<Void> {
        private final WeakReference<FilePreviewActivity> previewActivity;
        private final String picName;
        /**
         * volatile because it is written in doInBackground on the worker thread and read in
         * onSuccess on the main thread.
         */
        private volatile boolean saved;

        @Override
        public Void doInBackground() {
            FilePreviewActivity activity = this.previewActivity.get();
            // Nothing is done when the activity has been collected or destroyed before the task
            // ran.
            if (activity != null && !activity.isDestroyed()) {
                String processImagePath = ((TempDocEntity) activity.tempDocList.get(activity.getBinding().pager.getCurrentItem())).getProcessImagePath();
                if (Build.VERSION.SDK_INT >= 29 && activity.getApplicationInfo().targetSdkVersion >= 29) {
                    this.saved = MediaStoreHelper.saveToAlbum(activity, processImagePath) != null;
                } else {
                    this.saved = FileUtils.copy(processImagePath, this.picName, (srcFile, destFile) -> true);
                }
                // The scan targets picName on both branches, including the media store branch.
                activity.scanMediaFile(this.picName);
            }

            return null;
        }

        @Override
        public void onSuccess(Void result) {
            FilePreviewActivity activity = this.previewActivity.get();
            // The toast appears only when saving succeeded and the activity is still alive.
            if (activity != null && !activity.isDestroyed() && this.saved) {
                String savedText = activity.getString(R.string.saved);
                Toast.makeText(activity, savedText, Toast.LENGTH_SHORT).show();
            }

        }

        private SaveToSdCardTask(FilePreviewActivity previewActivity, String picName) {
            this.picName = picName;
            this.previewActivity = new WeakReference<>(previewActivity);
        }
    }

    /**
     * Holds the activity weakly; after a grant it calls shareImage when isShare is true and
     * saveImageToSdCard otherwise.
     */
    public static final class PermissionResultCallback implements PermissionUtils.FullCallback {
        private final boolean isShare;
        private final WeakReference<FilePreviewActivity> previewActivity;

        @Override
        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
            FilePreviewActivity activity = this.previewActivity.get();
            if (activity != null && !activity.isDestroyed()) {
                activity.showSystemToastById(R.string.denied_sdcard);
            }
        }

        @Override
        public void onGranted(List<String> permissionsGranted) {
            FilePreviewActivity activity = this.previewActivity.get();
            if (activity != null && !activity.isDestroyed()) {
                if (isShare) {
                    activity.shareImage();
                } else {
                    activity.saveImageToSdCard();
                }
            }

        }

        private PermissionResultCallback(boolean isShare, FilePreviewActivity previewActivity) {
            this.isShare = isShare;
            this.previewActivity = new WeakReference<>(previewActivity);
        }

    }

    /**
     * Passed to ProgressHelper for the business license upload; it ignores every progress update.
     */
    private static final class UploadProgressListener implements ProgressRequestListener {
        @Override
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
        }
    }

    /**
     * Holds no members; its constructor is private, so only the Companion field creates it.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
