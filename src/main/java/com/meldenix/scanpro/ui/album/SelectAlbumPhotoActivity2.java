/*
 * Variant of the folder picker that uses SelectAlbumAdapter and opens ImageGridActivity2. The flow
 * is the same: check storage permission, show progress, let AlbumLoader call onFoldersLoaded, then
 * push the folders to AlbumManager and the adapter; a folder tap records the selection and
 * forwards the folder plus the import extras. Unlike the first variant, onFoldersLoaded stores the
 * folders and updates AlbumManager on the calling thread and posts only the dialog and adapter
 * work to the UI thread. The permission-grant path also shows its progress dialog with a tag.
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

public class SelectAlbumPhotoActivity2 extends BaseActivity implements View.OnClickListener, AlbumLoader.LoadCallback {

    private SelectAlbumAdapter adapter;
    private RecyclerView recyclerView;
    private TextView titleText;
    /**
     * Starts as the empty list handed to the adapter and is replaced by the loaded list in
     * onFoldersLoaded.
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
     * 2 forwards tag name and id, 1 forwards category id and name; any other value forwards only
     * isImport and type.
     */
    private int type = 0;

    private void checkPermissionAndLoad() {
        if(!PermissionUtils.isGranted(ConfirmDialogHelper.getStoragePermissions())){
            String[] permissions = ConfirmDialogHelper.getStoragePermissions();
            // Request code 1 ties this request to the branch in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            showProgressDialog(false);
            // results arrive in onFoldersLoaded
            new AlbumLoader(this,null, this);
        }
    }

    private void initAdapter(){
        folders = new ArrayList<>();
        adapter = new SelectAlbumAdapter(this,folders);
        adapter.setFolderClickListener(folderClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private SelectAlbumAdapter.OnAlbumFolderClickListener folderClickListener = new SelectAlbumAdapter.OnAlbumFolderClickListener() {
        @Override
        public void onFolderClick(final int position, final ImageFolder imageFolder) {
            // The position is stored before the null check, so AlbumManager is updated even when
            // no screen opens.
            albumManager.setSelectedFolder(position);
            if (imageFolder != null) {
                try {
                    Intent i = new Intent(SelectAlbumPhotoActivity2.this, ImageGridActivity2.class);
                    Bundle bundle = new Bundle();
                    // Any exception while building or starting the intent is caught and reported
                    // with a toast, so the list stays usable.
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
        titleText.setText(R.string.album);
        initAdapter();
        // Runs after initAdapter because a finished load calls adapter.setFolders.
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
        setContentView(R.layout.activity_select_album_photo2);
        initViews();
        initListeners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1){
            // Only grantResults[0] decides; an empty array counts as a denial, which shows a toast
            // and leaves the list empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                showProgressDialogWithTag("SelectAlbumPhotoActivity2");
                new AlbumLoader(this, null, this);
            } else {
                showSystemToastById(R.string.can_not_open_album);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the shared AlbumManager from whatever it wrote in onSaveInstanceState, so the
        // save and restore calls must stay paired.
        AlbumManager.getInstance().restoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AlbumManager.getInstance().saveInstanceState(outState);
    }

    @Override
    public void onFoldersLoaded(List folders) {
        // These two assignments run on the thread that delivers the callback, before anything is
        // posted to the UI thread.
        this.folders = folders;
        albumManager.setImageFolders(this.folders);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                // Skips the update if no adapter exists; setFolders itself also ignores a null or
                // empty list.
                if (adapter!=null){
                    adapter.setFolders(SelectAlbumPhotoActivity2.this.folders);
                }
            }
        });
    }

}
