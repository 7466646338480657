/*
 * Lists the PDF records stored in Realm, newest first, and lets the user preview one or select
 * several and delete both their files and records. onCreate sets up the views, loads the records,
 * starts a background existence check per record, then binds clicks. The PdfAdapter callbacks
 * drive selection, handing over a map of selected names that replaces selectedMap, and the delete
 * action is enabled only from that callback when its map is non-empty. The Realm instance opened
 * in initViews is shared with CheckPdfTask through getRealm and closed in onDestroy.
 */
package com.meldenix.scanpro.ui.file;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.PdfEntity;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.google.gson.Gson;

import adapters.PdfAdapter;
import checker.AccountSwitchChecker;
import app.binding.MyPdfActivityBinding;
import app.dialog.ButtonType;
import app.dialog.CommonDialog;
import app.helper.ConfirmDialogHelper;
import app.log.StatusBarUtils;
import com.blankj.utilcode.util.ThreadUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class PdfActivity extends BaseActivity implements View.OnClickListener {

    // region 1. 状态与成员变量声明
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;

    private LinearLayout bottomLayout;
    private ImageView backButton;
    private TextView selectAllButton;
    private TextView titleView;
    private TextView cancelButton;
    private RelativeLayout multiSelectButton;
    private RelativeLayout bottomDeleteLayout;

    private List<PdfEntity> pdfList;
    private PdfAdapter adapter;

    /**
     * Opened on the main thread in initViews; every query and transaction here, and the deletes
     * CheckPdfTask posts back, use it on that thread.
     */
    private Realm realm;
    private boolean selectMode;
    /**
     * Whether the header button currently reads as deselect-all; set by toggleSelectAll and
     * updateSelectAllText.
     */
    private boolean allSelected;
    /**
     * Selected PDF names mapped to true; the adapter's selection callback swaps in its own map, so
     * this reference is replaced, not only edited.
     */
    private LinkedHashMap selectedMap;

    /**
     * Inflated on first use, so every getBinding caller shares one binding and the view tree set
     * as content in onCreate.
     */
    private final Lazy binding = LazyKt.lazy(new Function0<MyPdfActivityBinding>() {
        @Override
        public final MyPdfActivityBinding invoke() {
            MyPdfActivityBinding binding = MyPdfActivityBinding.inflate(PdfActivity.this.getLayoutInflater());
            return binding;
        }
    });
    // endregion

    // region 2. 生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.gray_f9);
        StatusBarUtils.setLightMode(this, true);
        setContentView(R.layout.activity_my_pdf);
        // Replaces the layout set on the line above with the binding's root, so the findViewById
        // calls in initViews and the binding's views refer to the same tree.
        setContentView(getBinding().getRoot());

        // initViews must come first: it opens realm, which initList queries, and fills the view
        // fields that bindClickListeners uses.
        initViews();
        initList();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in initViews; pdfList, a result of it, can't be read after
        // this.
        realm.close();
    }
    // endregion

    // region 3. 按钮点击事件
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.my_pdf_back_btn) {
            ActivityUtils.finishActivity(this);
        } else if (id == R.id.my_pdf_cancel_btn) {
            exitSelectMode();
        } else if (id == R.id.my_pdf_top_select_all_btn) {
            toggleSelectAll();
        } else if (id == R.id.my_pdf_multi_select_btn) {
            toggleMultiSelect();
        } else if (id == R.id.myPdfDeleteRl) {
            showDeleteConfirm();
        }

    }

    private void bindClickListeners() {
        selectAllButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        multiSelectButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        bottomDeleteLayout.setOnClickListener(this);
    }
    // endregion

    // region 4. 主要逻辑实现
    private void initViews() {
        emptyLayout = findViewById(R.id.pdf_empty_rl);

        bottomDeleteLayout = findViewById(R.id.myPdfDeleteRl);
        bottomLayout = findViewById(R.id.my_pdf_bottom_ll);
        backButton = findViewById(R.id.my_pdf_back_btn);
        selectAllButton = findViewById(R.id.my_pdf_top_select_all_btn);
        titleView = findViewById(R.id.my_pdf_title);
        cancelButton = findViewById(R.id.my_pdf_cancel_btn);
        multiSelectButton = findViewById(R.id.my_pdf_multi_select_btn);
        recyclerView = findViewById(R.id.my_pdf_recyclerView);

        titleView.setText(R.string.my_pdf);
        realm = Realm.getDefaultInstance();
        disableBottomActions();
    }

    private void initList() {
        pdfList = new ArrayList<>();
        selectedMap = new LinkedHashMap();
        // Replaces the empty list with a live Realm result sorted by createTime descending, so the
        // newest PDF is first and later record deletions show up in it without reloading.
        pdfList = realm.where(PdfEntity.class).findAll().sort("createTime", Sort.DESCENDING);

        // Records removed for missing files drop out of the live list once their posted deletes
        // run.
        checkPdfFilesExist();

        adapter = new PdfAdapter(this, pdfList, false);
        adapter.setSelectionListener(selectionListener);
        adapter.setCheckBoxListener(checkBoxListener);
        adapter.setLongPressListener(longPressListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        updateEmptyState();
    }

    private void updateEmptyState() {
        if (pdfList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void checkPdfFilesExist() {
        ArrayList missingPaths = new ArrayList();
        for (int i = 0; i < pdfList.size(); i++) {
            // Reads each path here on the main thread and passes only the string, since managed
            // Realm objects can't be handed to the IO thread.
            String pdfPath = pdfList.get(i).getPdfPath();
            ThreadUtils.executeByIo(new CheckPdfTask(pdfPath, missingPaths, this));
        }
    }

    private void toggleSelectAll() {
        if (!allSelected) {
            for (int i = 0; i < pdfList.size(); i++) {
                // Keys are PDF names, so records sharing a name count as one entry; e.g. names a,
                // b, a give a count of 2.
                if (!selectedMap.containsKey(pdfList.get(i).getPdfName())) {
                    selectedMap.put(pdfList.get(i).getPdfName(), true);
                }
            }
            bottomLayout.setVisibility(View.VISIBLE);
            selectAllButton.setText(R.string.not_select_all);
            allSelected = true;
        } else {
            selectedMap.clear();
            selectedMap = new LinkedHashMap();
            selectAllButton.setText(R.string.select_all);
            allSelected = false;
        }
        // The count is inserted as text, e.g. 3 selected names put "3" into select_num_pdf.
        titleView.setText(String.format(getString(R.string.select_num_pdf), selectedMap.size() + ""));
        LogUtils.dTag("select all", new Gson().toJson(selectedMap));
        adapter.selectAll(pdfList, true, selectedMap);
    }

    private void toggleMultiSelect() {
        // Does nothing unless AccountSwitchChecker.isNotEmpty accepts pdfList.
        if (AccountSwitchChecker.isNotEmpty(pdfList)) {
            selectMode = !selectMode;
            adapter.setSelectMode(selectMode);
            if (selectMode) {
                showSelectModeUi();
            } else {
                showNormalTitle();
            }
        }
    }

    private void showSelectModeUi() {
        bottomLayout.setVisibility(View.VISIBLE);
        multiSelectButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.VISIBLE);

        cancelButton.setText(R.string.quit);
        selectAllButton.setText(R.string.select_all);
        titleView.setText(String.format(getString(R.string.select_num_pdf), selectedMap.size() + ""));
    }

    private void exitSelectMode() {
        // Resets all selection state: delete disabled, both flags cleared, and the adapter handed
        // a fresh empty map.
        disableBottomActions();
        bottomLayout.setVisibility(View.GONE);
        selectMode = false;
        allSelected = false;
        selectedMap.clear();
        selectedMap = new LinkedHashMap();
        adapter.selectAll(pdfList, false, selectedMap);
        showNormalTitle();
    }

    private void showNormalTitle() {
        bottomLayout.setVisibility(View.GONE);
        multiSelectButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        selectAllButton.setVisibility(View.GONE);
        titleView.setText(R.string.my_pdf);
    }

    private void enableBottomActions() {
        getBinding().myPdfDeleteRl.setClickable(true);
        getBinding().myPdfDeleteRl.setEnabled(true);
        getBinding().myPdfDeleteImg.setSelected(true);
        getBinding().myPdfDeleteTv.setTextColor(getResources().getColor(R.color.white));
    }

    private void disableBottomActions() {
        getBinding().myPdfDeleteRl.setClickable(false);
        getBinding().myPdfDeleteRl.setEnabled(false);
        getBinding().myPdfDeleteImg.setSelected(false);
        getBinding().myPdfDeleteTv.setTextColor(getResources().getColor(R.color.dark_text));
    }

    private void showDeleteConfirm() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this, ButtonType.COMMON_ONE_BUTTON);
        builder.setTitle(getResources().getString(R.string.prompt));
        builder.setMessage(getResources().getString(R.string.confirm_delete));
        // The dialog is dismissed before deleting, and deletion runs only from this positive
        // button.
        builder.setPositiveButton((dialog, which) -> {
            dialog.dismiss();
            deleteSelectedPdfs();
        });
        builder.create().show();
    }

    private void deleteSelectedPdfs() {
        // Paths are collected before the transaction because the records they come from are
        // deleted there.
        ArrayList paths = new ArrayList();
        Set keys = selectedMap.keySet();
        for (Object key : keys) {
            // Takes the first record with this name, the same query deleteFirstFromRealm uses
            // below, so each deleted file matches its deleted record; get(0) needs at least one
            // record per selected name.
            RealmResults results = realm.where(PdfEntity.class).equalTo("pdfName", (String) key).findAll();
            LogUtils.d(((PdfEntity) results.get(0)).getPdfPath());
            paths.add(((PdfEntity) results.get(0)).getPdfPath());
        }
        // File deletion runs on an IO thread while the records are deleted on the main thread, so
        // neither waits on the other.
        ThreadUtils.executeByIo(new DeleteFilesTask(paths));

        realm.executeTransaction(it -> {
            LinkedHashMap linkedHashMap = selectedMap;
            for (Object key : linkedHashMap.keySet()) {
                realm.where(PdfEntity.class).equalTo("pdfName", (String) key).findAll().deleteFirstFromRealm();
            }
        });

        // exitSelectMode resets the selection first; updateEmptyState then reads the live list,
        // which no longer holds the deleted records.
        exitSelectMode();
        updateEmptyState();
    }
    // endregion

    // region 5. 事件监听器
    private final PdfAdapter.OnCheckBoxClickListener checkBoxListener = (pdfEntity, pos, checkBox) -> {
        if (selectMode) {
            checkBox.setChecked(!checkBox.isChecked());
        } else {
            previewPdf(pdfEntity);
        }
    };

    private void previewPdf(PdfEntity pdfEntity) {
        // Requests the first two storage permissions from ConfirmDialogHelper before opening the
        // preview; a rationale prompt shows a toast and asks again at once.
        PermissionUtils.permission(ConfirmDialogHelper.getStoragePermissions()[0],
                        ConfirmDialogHelper.getStoragePermissions()[1])
                .rationale((utilsActivity, shouldRequest) -> {
                    showSystemToastById(R.string.denied_PDF_preview);
                    shouldRequest.again(true);
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List list) {
                        LogUtils.d(list);
                        Intent intent = new Intent(PdfActivity.this, PdfPreviewActivity.class);
                        intent.putExtra("pdfPath", pdfEntity.getPdfPath());
                        intent.putExtra("pdfName", pdfEntity.getPdfName());
                        ActivityUtils.startActivity(intent);
                    }

                    @Override
                    public void onDenied(List list, List list2) {
                        showSystemToastById(R.string.denied_PDF_preview);
                        LogUtils.d(list, list2);
                    }
                })
                .request();
    }

    private final PdfAdapter.OnSelectionChangedListener selectionListener = (pos, bean, map, count) -> {
        // Takes over the adapter's map so later select-all and delete act on the adapter's current
        // selection.
        selectedMap = map;
        LogUtils.d(new Gson().toJson(selectedMap));
        // One item gets a singular title and more get the count, e.g. 4 gives "4"; with none,
        // delete is disabled and the count title is set only in select mode.
        if (map.size() == 1) {
            enableBottomActions();
            titleView.setText(R.string.select_one_pdf);
        } else if (map.size() > 1) {
            enableBottomActions();
            titleView.setText(String.format(getString(R.string.select_num_pdf), map.size() + ""));
        } else {
            disableBottomActions();
            if (selectMode) {
                titleView.setText(String.format(getString(R.string.select_num_pdf), map.size() + ""));
            }
        }
        updateSelectAllText(map, count);
    };

    private void updateSelectAllText(LinkedHashMap map, int count) {
        // count is the number of items: fewer selected keeps the button on select all (e.g. 2 of
        // 5), while 5 of 5 switches it to deselect-all and sets allSelected.
        if (map.size() < count) {
            selectAllButton.setText(R.string.select_all);
            allSelected = false;
        } else {
            selectAllButton.setText(R.string.not_select_all);
            allSelected = true;
        }
    }

    private final PdfAdapter.OnItemLongPressListener longPressListener = (pos, pdf, map, count) -> {
        // Enters select mode through the same check as the toolbar button, then forces the adapter
        // into select mode with the singular title.
        toggleMultiSelect();
        updateSelectAllText(map, count);
        titleView.setText(R.string.select_one_pdf);
        adapter.setSelectMode(true);
    };
    // endregion

    // region 6. 工具方法
    private MyPdfActivityBinding getBinding() {
        return (MyPdfActivityBinding) binding.getValue();
    }

    // Gives the background file check access to this screen's database instance.
    public static Realm getRealm(PdfActivity activity) {
        // Returns the field directly: null before initViews runs and a closed instance after
        // onDestroy.
        return activity.realm;
    }
    // endregion


}
