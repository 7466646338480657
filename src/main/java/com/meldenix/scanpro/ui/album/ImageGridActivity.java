/*
 * Loads the device's image folders once storage permission is granted and shows the first folder's
 * images in a four-column grid. AlbumLoader delivers the folders to onFoldersLoaded, which shares
 * one list with AlbumManager and the folder adapter. The back area toggles a folder panel over the
 * grid; picking a folder closes the panel, swaps the grid contents and clears the import
 * selection. The folderListShown flag tracks whether that panel is open.
 */
package com.meldenix.scanpro.ui.album;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.base.IndexActivity;
import com.meldenix.scanpro.ui.file.adjust.LanviZoSimpleActivity2;

import helper.AnimationHelper;
import app.helper.ConfirmDialogHelper;
import com.blankj.utilcode.util.SizeUtils;
import app.log.StatusBarUtils;

import checker.AccountSwitchChecker;

import imagepicker.GridSpacingDecoration;
import imagepicker.ImageFolder;
import imagepicker.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Album grid with a folder switcher. In import mode, taps collect several images for
 * LanviZoSimpleActivity2; otherwise one tap opens ImageCropActivity for that image.
 */
public class ImageGridActivity extends BaseActivity implements AlbumLoader.LoadCallback, ImageAdapter.ImageSelectListener, View.OnClickListener {
    private LinearLayout backLayout;
    private ImageView backButton;
    private TextView selectedCountText;
    private TextView titleText;
    private ImageAdapter imageAdapter;
    private FolderAdapter folderAdapter;
    private RecyclerView recyclerView;
    private RecyclerView folderRecycler;
    private List imageItems;
    private ImageFolder folder;
    private RelativeLayout cancelBar;
    private RelativeLayout okBar;
    private boolean isImport = false;
    /**
     * Decides which extras go to LanviZoSimpleActivity2 on OK: 2 sends the tag extras, 1 sends the
     * category extras, and any other value sends neither.
     */
    private int type = 0;
    private String tagId;
    private String tagName;
    private String categoryId;
    private String categoryName;
    private AlbumManager albumManager;
    /**
     * In import mode this is replaced by the adapter's own list on each tap, and it is cleared
     * when the folder changes.
     */
    private ArrayList selectedImages = new ArrayList<>();
    private Boolean folderListShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor2(R.color.white);
        StatusBarUtils.setLightMode(ImageGridActivity.this, true);

        setContentView(R.layout.activity_image_grid);
        // The view lookups must come first, because the grid, listener and folder-list setup all
        // use those fields. Loading starts last, once both adapters exist for onFoldersLoaded to
        // fill.
        initViews();
        initImageGrid();
        bindClickListeners();
        initFolderList();

        //判断是否有访问存储的权限
        checkPermissionAndLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the request made in checkPermissionAndLoad. Only the first grant
        // result is checked.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showProgressDialog(false);
                // Loading begins by constructing the loader with this activity as callback.
                // onFoldersLoaded hides the dialog shown here.
                new AlbumLoader(this, null, this);
            } else {
                showSystemToastById(R.string.can_not_open_album);
            }
        }
    }

    @Override
    public void onImageClick(View v, ImageItem image, int position, Integer currentPhotosCount, ArrayList sePicList) {
        // 返回已选择的图片数据
        if (isImport) {
            // The adapter reports the running count, so the button reads, for example, the confirm
            // text followed by " (3)" after three picks.
            selectedCountText.setText(getString(R.string.confirm_text) + " (" + currentPhotosCount + ")");
            selectedImages = sePicList;
        } else {
            Intent intent = new Intent(ImageGridActivity.this, ImageCropActivity.class);
            intent.putExtra("path", image.path);
            LogUtils.d(image.path);
            // The crop screen reads the image from the "path" extra; 1002 is the request code for
            // its result.
            startActivityForResult(intent, 1002);
        }
    }

    @Override
    public void onFoldersLoaded(final List images) {
        runOnUiThread(new Runnable() {
            public void run() {
                hideProgressDialog();
                // A first folder whose name is null is dropped. For example, [unnamed, Camera,
                // Download] becomes [Camera, Download], so the grid opens on Camera.
                if (images != null && images.size() > 0 && ((ImageFolder) images.get(0)).name == null) {
                    images.remove(0);
                }
                imageItems = images;
                // One list object is shared by AlbumManager and the folder adapter. If no folders
                // are found, the grid stays empty and the back area does nothing.
                albumManager.setImageFolders(imageItems);
                folderAdapter.setFolders(imageItems);
                if (imageItems.size() > 0) imageAdapter.refreshData(((ImageFolder) imageItems.get(0)).images);
            }
        });
    }

    private FolderAdapter.OnFolderClickListener folderSelectListener = new FolderAdapter.OnFolderClickListener() {
        @Override
        public void onFolderClick(int defaultPosition, ImageFolder folder) {
            // The position is stored even when folder is null; the grid is only refreshed for a
            // non-null folder.
            albumManager.setCurrentFolderPosition(defaultPosition);
            if (folder != null) {
                try {
                    // The old child views and the recycled view pool are cleared, and the same
                    // adapter is swapped back in with removal of existing views. This stops
                    // holders bound to the previous folder's images from being reused.
                    recyclerView.removeAllViews();
                    recyclerView.removeAllViewsInLayout();
                    recyclerView.swapAdapter(imageAdapter, true);
                    recyclerView.getRecycledViewPool().clear();
                    // Resets the selection and the "(0)" count, then collapses the panel to the
                    // same state as the closing branch in onClick.
                    selectedImages.clear();
                    folderListShown = false;
                    imageAdapter.refreshData(folder.images);
                    selectedCountText.setText(getString(R.string.confirm_text) + " (0)");

                    recyclerView.getBackground().mutate().setAlpha(200);
                    backButton.setImageResource(R.mipmap.ic_down_expand);
                    folderRecycler.setVisibility(View.GONE);
                    okBar.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    showSystemToastById(R.string.crop_image_bad_image);
                    e.printStackTrace();
                }
            }
        }
    };

    private void checkPermissionAndLoad() {
        // Loads at once when PermissionUtils.t accepts the storage permissions; otherwise asks with request
        // code 1.
        if (PermissionUtils.isGranted(ConfirmDialogHelper.getStoragePermissions())) {
            showProgressDialog(false);
            new AlbumLoader(this, null, this);
        } else {
            ActivityCompat.requestPermissions(ImageGridActivity.this,
                    ConfirmDialogHelper.getStoragePermissions(),
                    1);
        }
    }

    private void initFolderList() {
        imageItems = new ArrayList<>();
        folderAdapter = new FolderAdapter(this, (ArrayList) imageItems);
        folderAdapter.setFolderClickListener(folderSelectListener);
        folderRecycler.setAdapter(folderAdapter);
        folderRecycler.setHasFixedSize(true);
        folderRecycler.setLayoutManager(new LinearLayoutManager(this));
        folderRecycler.setAnimation(AnimationHelper.showAnimation());
    }

    private void initViews() {
        isImport = getIntent().getBooleanExtra("isImport", false);
        tagId = getIntent().getStringExtra("tagId");
        tagName = getIntent().getStringExtra("tagName");
        categoryId = getIntent().getStringExtra("categoryID");
        categoryName = getIntent().getStringExtra("categoryName");
        type = getIntent().getIntExtra("type", 0);
        albumManager = AlbumManager.getInstance();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        backLayout = (LinearLayout) findViewById(R.id.btn_back_ll);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_des);
        selectedCountText = (TextView) findViewById(R.id.tvImagesize);
        cancelBar = (RelativeLayout) findViewById(R.id.album_top_bar_cancel);
        okBar = (RelativeLayout) findViewById(R.id.file_ok_btn);

        if (AccountSwitchChecker.isValid(folder)) {
            titleText.setText(folder.name);
        }
        folderRecycler = (RecyclerView) findViewById(R.id.album_folder_list);
    }

    private void initImageGrid() {
        imageAdapter = new ImageAdapter(this, null);
        imageAdapter.setOnImageSelectListener(this);

        // Four columns with 10 dp spacing. The cache of 100 item views keeps recently scrolled
        // thumbnails without rebinding them.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridSpacingDecoration(4, SizeUtils.dp2px(10), false));
        recyclerView.setAdapter(imageAdapter);
        recyclerView.setItemViewCacheSize(100);
    }

    private void bindClickListeners() {
        backLayout.setOnClickListener(this);
        cancelBar.setOnClickListener(this);
        okBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.album_top_bar_cancel) {
            // Cancel opens IndexActivity but does not finish this screen.
            ActivityUtils.startActivity(IndexActivity.class);
        } else if (id == R.id.file_ok_btn) {
            // OK does nothing until at least one image is selected. The selected list is passed as
            // a parcelable array list under "imageList".
            if (selectedImages != null && selectedImages.size() > 0) {
                Intent intent = new Intent(this, LanviZoSimpleActivity2.class);
                intent.putExtra("isImport", isImport);
                intent.putExtra("type", type);
                if (type == 2) {
                    intent.putExtra("tagName", tagName);
                    intent.putExtra("tagId", tagId);
                } else if (type == 1) {
                    intent.putExtra("categoryID", categoryId);
                    intent.putExtra("categoryName", categoryName);
                }
                intent.putParcelableArrayListExtra("imageList", selectedImages);
                ActivityUtils.startActivity(intent);
            }
        } else if (id == R.id.btn_back_ll) {
            // With an empty grid the toggle is ignored. When the panel is open, the grid
            // background drops to alpha 12 of 255 and the OK bar is hidden; closing restores alpha
            // 200 and shows the OK bar again.
            if (imageAdapter.getItemCount() == 0) return;
            if (!folderListShown) {
                folderListShown = true;
                recyclerView.getBackground().mutate().setAlpha(12);
                backButton.setImageResource(R.mipmap.ic_up_expand);
                folderRecycler.setVisibility(View.VISIBLE);
                okBar.setVisibility(View.GONE);
                folderRecycler.setAnimation(AnimationHelper.showAnimation());
                okBar.setAnimation(AnimationHelper.hideAnimation());
            } else {
                folderListShown = false;
                recyclerView.getBackground().mutate().setAlpha(200);
                backButton.setImageResource(R.mipmap.ic_down_expand);
                folderRecycler.setVisibility(View.GONE);
                okBar.setVisibility(View.VISIBLE);
                folderRecycler.setAnimation(AnimationHelper.hideAnimation());
                okBar.setAnimation(AnimationHelper.showAnimation());
            }
        }
    }
}
