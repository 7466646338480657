/*
 * Lists the device's image folders so the user can pick one, once storage permission is granted.
 * Loading starts either right away when permission is already held or from the permission result.
 * In both cases a progress dialog is shown, and AlbumLoader later calls onFoldersLoaded, which
 * hides the dialog and hands the folders to the shared AlbumManager and to the FolderAdapter.
 * Tapping a folder records it as selected in AlbumManager and opens the image grid with that
 * folder and the import extras this screen received. AlbumManager's state is saved and restored
 * along with the activity's instance state.
 */
package com.meldenix.scanpro.ui.album;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.base.BaseActivity;
import app.helper.ConfirmDialogHelper;
import imagepicker.ImageFolder;
import app.log.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAlbumPhotoActivity extends BaseActivity implements View.OnClickListener, AlbumLoader.LoadCallback {

    private FolderAdapter adapter;
    private RecyclerView recyclerView;
    private TextView titleText;
    /**
     * Replaced as a whole by the loaded list in onFoldersLoaded; the empty list created in
     * initAdapter only serves until then.
     */
    private List folders;
    private AlbumManager albumManager;
    private boolean autoLoad = true;
    private RelativeLayout cancelBar;

    //是否为导入；默认:false
    private boolean isImport = false;
    private String tagId;
    private String tagName;
    private String categoryId;
    private String categoryName;
    /**
     * Same convention as the grid screen: 2 means a tag target and 1 a category target.
     */
    private int type = 0;

    private void checkPermissionAndLoad() {
        // Request code 1 must match the check in onRequestPermissionsResult, which continues the
        // load once the user answers.
        if(!PermissionUtils.isGranted(ConfirmDialogHelper.getStoragePermissions())){
            String[] permissions = ConfirmDialogHelper.getStoragePermissions();
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            showProgressDialog(false);
            // results arrive in onFoldersLoaded
            new AlbumLoader(this,null, this);
        }
    }

    private void initAdapter(){
        folders = new ArrayList<>();
        // The adapter gets an empty list, so it allocates its own backing list; later data reaches
        // it through setFolders and not through this field.
        adapter = new FolderAdapter(this,folders);
        adapter.setFolderClickListener(folderClickListener);
        recyclerView.setAdapter(adapter);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it can skip a
        // full layout pass when the content changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private FolderAdapter.OnFolderClickListener folderClickListener = new FolderAdapter.OnFolderClickListener() {
        @Override
        public void onFolderClick(final int position, final ImageFolder imageFolder) {
            // The selection is stored in AlbumManager before the null check, so it is recorded
            // even when no screen opens.
            albumManager.setSelectedFolder(position);
            if (imageFolder != null) {
                try {
                    Intent i = new Intent(SelectAlbumPhotoActivity.this, ImageGridActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("imageFolder", imageFolder);
                    i.putExtra("isImport",isImport);
                    i.putExtra("type",type);
                    if (type==2){
                        i.putExtra("tagName", tagName);
                        i.putExtra("tagId", tagId);
                    }else if (type==1){
                        i.putExtra("categoryID", categoryId);
                        i.putExtra("categoryName", categoryName);
                    }
                    // The folder travels as a Serializable inside a bundle; any exception while
                    // building or starting the intent is caught and shown as a bad-image toast.
                    i.putExtras(bundle);
                    startActivity(i);
                } catch (Exception e){
                    showSystemToastById(R.string.crop_image_bad_image);
                    e.printStackTrace();
                }
            }
        }
    };

    private void initViews(){
        isImport=getIntent().getBooleanExtra("isImport",false);
        tagId=getIntent().getStringExtra("tagId");
        tagName=getIntent().getStringExtra("tagName");
        categoryId=getIntent().getStringExtra("categoryID");
        categoryName=getIntent().getStringExtra("categoryName");
        type=getIntent().getIntExtra("type",0);
        recyclerView = (RecyclerView)findViewById(R.id.album_folder_list);
        titleText = (TextView) findViewById(R.id.no_back_top_bar_title);
        cancelBar = (RelativeLayout) findViewById(R.id.no_back_top_bar_cancel);

        albumManager = AlbumManager.getInstance();
        titleText.setText(R.string.camera_and_album);
        // initAdapter must come before checkPermissionAndLoad because a finished load calls
        // adapter.setFolders.
        initAdapter();
        checkPermissionAndLoad();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners(){
        cancelBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.no_back_top_bar_cancel) {
            ActivityUtils.finishActivity(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.white);
        StatusBarUtils.setStatusBarLightMode(this,true);
        setContentView(R.layout.activity_select_album_photo);
        initViews();
        initListeners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1){
            // Only the first grant result is examined, and an empty results array counts as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                showProgressDialog(false);
                new AlbumLoader(this, null, this);
            } else {
                showSystemToastById(R.string.can_not_open_album);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AlbumManager.getInstance().restoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AlbumManager.getInstance().saveInstanceState(outState);
    }

    @Override
    public void onFoldersLoaded(final List folders) {
        // The whole update, including the field assignment, is posted to the UI thread, so the
        // dialog and the adapter are only touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                SelectAlbumPhotoActivity.this.folders = folders;
                albumManager.setImageFolders(SelectAlbumPhotoActivity.this.folders);
                // A null or empty result leaves the rows unchanged because
                // FolderAdapter.setFolders ignores it, but the progress dialog is still hidden.
                adapter.setFolders(SelectAlbumPhotoActivity.this.folders);
            }
        });
    }
}
