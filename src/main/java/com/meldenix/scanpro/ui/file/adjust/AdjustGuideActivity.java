/*
 * Shows a one-screen guide before the page-adjust step, choosing a simple or a book variant from
 * the "isSimple" extra, then forwards the user to the matching adjust activity. initData copies
 * the incoming extras into fields. onClick marks the guide as seen in user prefs and passes a
 * subset of those fields on, so the fields have to be filled before the button can act. The guide
 * finishes itself after launching the next screen on either path.
 */
package com.meldenix.scanpro.ui.file.adjust;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.base.BaseActivity;

import app.binding.AdjustGuideBinding;
import app.log.StatusBarUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AdjustGuideActivity extends BaseActivity implements View.OnClickListener {

    private String categoryName;
    private String tagName;
    private String tagId;
    private String categoryId;
    private int type;
    private boolean isCamera;
    private String fileId;
    private boolean isSimple;
    private String finalCategoryId;
    private String finalCategoryName;
    private String originalImagePath;

    /**
     * Request code handed to startActivityForResult when the book adjust screen is opened.
     */
    private final int requestCode = 999;
    /**
     * The layout is inflated on the first getBinding call; onCreate triggers that through
     * setContentView, so the views exist before initData touches them.
     */
    private final Lazy<AdjustGuideBinding> binding = LazyKt.lazy(() -> AdjustGuideBinding.inflate(getLayoutInflater()));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.black_2a);
        StatusBarUtils.setLightMode(this, false);
        setContentView(R.layout.activity_adjust_guide);
        setContentView(getBinding().getRoot());
        initData();
        bindListeners();
    }

    private void initData() {
        // Missing extras leave the strings null, the flags false and type 0; those values are
        // forwarded unchanged in onClick.
        isCamera = getIntent().getBooleanExtra("isCamera", false);
        tagId = getIntent().getStringExtra("tagId");
        tagName = getIntent().getStringExtra("tagName");
        categoryId = getIntent().getStringExtra("categoryID");
        categoryName = getIntent().getStringExtra("categoryName");
        type = getIntent().getIntExtra("type", 0);
        fileId = getIntent().getStringExtra("fileID");
        isSimple = getIntent().getBooleanExtra("isSimple", false);
        finalCategoryId = getIntent().getStringExtra("finalCategoryId");
        finalCategoryName = getIntent().getStringExtra("finalCategoryName");
        originalImagePath = getIntent().getStringExtra("originalImagePath");

        // The same flag later picks which preference is set and which activity opens, so the guide
        // shown and the screen that follows always match.
        if (isSimple){
            getBinding().adjustGuideImg.setImageResource(R.mipmap.simple_adjust_guide);
            getBinding().adjustGuideTv.setText(getString(R.string.adjustGuideTv1));
        } else {
            getBinding().adjustGuideImg.setImageResource(R.mipmap.book_adjust_guide);
            getBinding().adjustGuideTv.setText(getString(R.string.adjustGuideTv));
        }


    }

    private void bindListeners() {
        getBinding().knownBtn.setOnClickListener(this);
    }

    public final AdjustGuideBinding getBinding() { return this.binding.getValue(); }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.knownBtn) {

            if (isSimple){
                // Records that the simple guide has been seen; the simple screen receives only the
                // file id and the image path.
                getUserPrefs().setAdjustSimpleGuideFirst(true);
                Intent intent = new Intent(this, LanviZoSimpleActivity.class);

                intent.putExtra("fileID", fileId);
                intent.putExtra("originalImagePath", originalImagePath);
                com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
            } else {

                // Records that the book guide has been seen; the book screen also gets the type,
                // final category and, depending on type, tag or category data.
                getUserPrefs().setLanviZoGuideFirst(true);
                Intent intent = new Intent(this,LanviZoBookActivity.class);
                intent.putExtra("fileID", fileId);
                intent.putExtra("originalImagePath", originalImagePath);
                intent.putExtra("type", type);
                intent.putExtra("finalCategoryId", finalCategoryId);
                intent.putExtra("finalCategoryName", finalCategoryName);
                // Type 2 forwards the tag id and name, and type 1 forwards the category id and
                // name; any other type forwards neither, for example type 0 when the extra was
                // absent.
                if (type == 2){
                    intent.putExtra("tagName", tagName);
                    intent.putExtra("tagId", tagId);
                }else if (type == 1){
                    intent.putExtra("categoryID", categoryId);
                    intent.putExtra("categoryName", categoryName);
                }
                intent.putExtra("isCamera", isCamera);
                startActivityForResult(intent, requestCode);

            }

            // Runs on both branches, so the guide leaves the back stack once the next screen has
            // been launched.
            finish();

        }
    }

}
