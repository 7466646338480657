/*
 * Shows the images of one folder, passed in as a serialized extra, in a three-column grid and
 * forwards a tapped image to the next step. In import mode the image path goes to an adjustment
 * screen together with the tag or category extras this screen received; otherwise it goes to the
 * crop screen, started for a result. onCreate must set the layout before initData looks up views,
 * and initData must run before initRecyclerView, which reads the folder's image list.
 */
package com.meldenix.scanpro.ui.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import checker.AccountSwitchChecker;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.base.IndexActivity;
import com.meldenix.scanpro.ui.file.adjust.LanviZoSimpleActivity;
import imagepicker.GridSpacingDecoration;
import imagepicker.ImageFolder;
import imagepicker.ImageItem;
import com.blankj.utilcode.util.SizeUtils;
import app.log.StatusBarUtils;

import java.util.UUID;

public class ImageGridActivity2 extends BaseActivity implements ImageGridAdapter.OnItemClickListener, View.OnClickListener {

    private ImageGridAdapter adapter;
    private RecyclerView recyclerView;
    private AlbumManager albumManager;
    private ImageFolder imageFolder;
    private TextView descText;
    private RelativeLayout cancelBar;
    private LinearLayout backButton;

    //是否为导入；默认:false
    private boolean isImport = false;
    private String tagId;
    private String tagName;
    private String categoryId;
    private String categoryName;
    /**
     * Selects which extras are forwarded on import: 2 forwards tag name and id, 1 forwards
     * category id and name, any other value forwards neither.
     */
    private int type = 0;

    private void initData() {
        isImport=getIntent().getBooleanExtra("isImport",false);
        tagId=getIntent().getStringExtra("tagId");
        tagName=getIntent().getStringExtra("tagName");
        // The category id is read under the key "categoryID", and the same spelling is used when
        // it is forwarded.
        categoryId=getIntent().getStringExtra("categoryID");
        categoryName=getIntent().getStringExtra("categoryName");
        type=getIntent().getIntExtra("type",0);
        imageFolder = (ImageFolder) getIntent().getSerializableExtra("imageFolder");
        albumManager = AlbumManager.getInstance();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        backButton = findViewById(R.id.btn_back_ll);
        descText = findViewById(R.id.tv_des);
        cancelBar = findViewById(R.id.album_top_bar_cancel);

        // Only the title depends on this check; initRecyclerView still reads imageFolder.images
        // directly, so the extra must be present for the screen to open.
        if (AccountSwitchChecker.isNotEmpty(imageFolder)){
            descText.setText(imageFolder.name);
        }
    }

    private void initRecyclerView() {
        adapter = new ImageGridAdapter(this, imageFolder.images);
        adapter.setOnItemClickListener(this);
        // The column count here and in the spacing decoration below must match; the 10 dp gap is
        // converted to pixels for the current density, for example 30 px at density 3.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(layoutManager);
        int spacingInPixels = SizeUtils.dp2px(10f);
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, spacingInPixels, false));
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        cancelBar.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view, ImageItem imageItem, int position) {
        if (isImport){
            Intent intent = new Intent(ImageGridActivity2.this, LanviZoSimpleActivity.class);
            intent.putExtra("isImport",isImport);
            intent.putExtra("type",type);
            if (type==2){
                intent.putExtra("tagName", tagName);
                intent.putExtra("tagId", tagId);
            }else if (type==1){
                intent.putExtra("categoryID", categoryId);
                intent.putExtra("categoryName", categoryName);
            }
            // A fresh random id is generated on each tap, so picking the same image twice yields
            // two different file ids.
            intent.putExtra("fileID", UUID.randomUUID().toString());
            intent.putExtra("originalImagePath", imageItem.path);
            ActivityUtils.startActivity(intent);
        }else {
            Intent intent = new Intent(ImageGridActivity2.this, ImageCropActivity.class);
            intent.putExtra("path", imageItem.path);
            LogUtils.d(imageItem.path);
            // Request code 1002 identifies the crop result when it comes back to this activity.
            startActivityForResult(intent, 1002);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back_ll){
            ActivityUtils.finishActivity(this);
        }else if (id==R.id.album_top_bar_cancel){
            // Cancel opens the home screen without finishing this activity.
            ActivityUtils.startActivity(IndexActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.white);
        StatusBarUtils.setStatusBarLightMode(this,true);
        setContentView(R.layout.activity_image_grid2);
        initData();
        initRecyclerView();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
