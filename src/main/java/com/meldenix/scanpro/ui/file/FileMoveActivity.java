/*
 * Moves a set of documents into another folder, or creates a new folder to move them into.
 * initData reads the current folder name and the file ids from the intent. It then lists every
 * non-deleted folder except the current one, newest first. A Realm change listener re-runs that
 * query and refreshes the adapter, so a folder created through the dialog appears without extra
 * code. Tapping a folder rewrites each document's category in one transaction and closes the
 * screen. The create dialog uses defaultName and categoryId from generateDefaultName, and
 * saveCategory consumes them inside a transaction.
 */
package com.meldenix.scanpro.ui.file;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.CategoryEntity;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.component.NoHintEditText;
import com.google.gson.Gson;

import app.filelist.ui.MoveFolderAdapter;

import checker.AccountSwitchChecker;

import app.binding.ActivityFileMoveBinding;

import app.dialog.ButtonType;
import app.dialog.ChangeFileNameDialog;

import app.helper.FileUtils2;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import app.log.StatusBarUtils;

public final class FileMoveActivity extends BaseActivity implements View.OnClickListener {
    private Realm realm;
    private String categoryId;
    private String defaultName;
    private EditText nameInput;
    private MoveFolderAdapter adapter;
    /**
     * Becomes a live RealmResults once initData runs, and is replaced on each change notification.
     */
    private List categories = new ArrayList<>();
    private List fileIds;
    private String categoryName;
    private final Lazy<ActivityFileMoveBinding> binding = LazyKt.lazy((Function0<ActivityFileMoveBinding>) (new Function0<ActivityFileMoveBinding>() {
        @Override
        public final ActivityFileMoveBinding invoke() {
            ActivityFileMoveBinding binding = ActivityFileMoveBinding.inflate(FileMoveActivity.this.getLayoutInflater());
            return binding;
        }
    }));

    /**
     * Must run inside a write transaction because it calls createObject; checkNameAndSave provides
     * one, and categoryId must already be set by generateDefaultName.
     */
    private final void saveCategory() {
        CategoryEntity entity = this.realm.createObject(CategoryEntity.class, this.categoryId);
        entity.setUserID(this.getCurrentUserId());
        entity.setDirty(1);
        CharSequence name = this.nameInput.getText().toString();
        boolean useDefault = false;
        // An empty input falls back to the generated default name that was shown as the hint.
        if (name == null || name.length() == 0) {
            useDefault = true;
        }

        entity.setCategoryName(useDefault ? this.defaultName : this.nameInput.getText().toString());
        // Creation and update times get the same millisecond-precision string; since the list
        // sorts by createTime descending, the new folder shows at the top.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        CharSequence formattedDate = sdf.format(new Date(System.currentTimeMillis()));
        entity.setCreateTime((String) formattedDate);
        entity.setUpdateTime((String) formattedDate);
        // Clearing the name makes the next dialog pick a fresh name and a new categoryId.
        this.defaultName = null;
    }

    private final ActivityFileMoveBinding getBinding() {
        return this.binding.getValue();
    }

    // Picks the first free default folder name: the base name, then the base name with a counter
    private final void generateDefaultName() {
        boolean isEmpty = false;
        // A non-empty defaultName is kept, so reopening the dialog after a cancel reuses the same
        // name and categoryId.
        if (this.defaultName != null) {
            CharSequence name = this.defaultName;
            if (name == null || name.length() == 0) {
                isEmpty = true;
            }

            if (!isEmpty) {
                return;
            }
        }

        // Opens its own Realm instance for the name lookups and closes it before returning.
        Realm realm = Realm.getDefaultInstance();
        String defFilename = "文档";
        CategoryEntity entity = realm.where(CategoryEntity.class).equalTo("categoryName", defFilename).equalTo("isDelete", 0).findFirst();
        int index = 0;

        // Tries the base name, then the base name followed by 1, 2 and so on, while
        // AccountSwitchChecker.exists reports the lookup result; if the base name and its version
        // with 1 are taken, the result is the version with 2.
        for (boolean exists = AccountSwitchChecker.exists(entity); exists; exists = AccountSwitchChecker.exists(entity)) {
            long startTime = System.currentTimeMillis();
            index++;
            defFilename = "文档" + index;
            entity = realm.where(CategoryEntity.class).equalTo("categoryName", defFilename).equalTo("isDelete", 0).findFirst();
            long elapsed = System.currentTimeMillis() - startTime;
            Object[] logArgs = new Object[]{elapsed};
            LogUtils.d(logArgs);
        }

        realm.close();
        this.categoryId = UUID.randomUUID().toString();
        this.defaultName = defFilename;
    }

    private final void initData() {
        this.categoryName = getIntent().getStringExtra("categoryName");
        this.fileIds = getIntent().getStringArrayListExtra("fileIds");
        String json = (new Gson()).toJson(this.fileIds);
        LogUtils.e(json);
        this.realm = Realm.getDefaultInstance();
        // Every change to this Realm, including the moves and folder creations made here, re-runs
        // the folder query and updates the list.
        this.realm.addChangeListener(changed -> refreshCategories(this, changed));
        RealmResults results = this.realm.where(CategoryEntity.class).equalTo("isDelete", 0)
                .sort("createTime", Sort.DESCENDING).notEqualTo("categoryName", this.categoryName).findAll();
        this.categories = results;
        // The empty layout is shown (VISIBLE, 0) only when no other folder exists, and hidden
        // (GONE, 8) otherwise.
        this.getBinding().emptyLayout.setVisibility(!this.categories.isEmpty() ? 8 : 0);
        this.initRecycler();
    }

    private static void refreshCategories(FileMoveActivity activity, Realm it) {
        RealmResults results = activity.realm.where(CategoryEntity.class).equalTo("isDelete", 0)
                .sort("createTime", Sort.DESCENDING).notEqualTo("categoryName", activity.categoryName).findAll();
        activity.categories = results;
        activity.getBinding().emptyLayout.setVisibility(!activity.categories.isEmpty() ? 8 : 0);
        activity.adapter.setCategories(activity.categories);
    }

    private final void initRecycler() {
        this.adapter = new MoveFolderAdapter(this, this.categories);
        this.adapter.setOnItemClickListener(new MoveFolderAdapter.OnItemClickListener() {
            private void moveFiles(FileMoveActivity activity, CategoryEntity category) {
                List ids = activity.fileIds;

                // A null id list is treated as empty, and ids with no matching non-deleted
                // document are skipped.
                for (Object fileId : ids == null ? CollectionsKt.emptyList() : ids) {
                    DocEntity docEntity = activity.realm.where(DocEntity.class).equalTo("isDelete", 0)
                            .equalTo("fileID", (String) fileId).findFirst();
                    if (docEntity == null) {
                        continue;
                    }
                    // Both the folder name and the id are copied onto the document, and it is
                    // marked dirty with a new update time.
                    docEntity.setCategoryName(category.getCategoryName());
                    docEntity.setCategoryID(category.getCategoryID());
                    docEntity.setDirty(1);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    Date date = new Date(System.currentTimeMillis());
                    docEntity.setUpdateTime(dateFormat.format(date));
                }

                // The activity finishes after every document has been updated; all the updates are
                // committed together when the transaction ends.
                ActivityUtils.finishActivity(activity);
            }

            @Override
            public void onItemClick(final CategoryEntity categoryEntity, int position) {
                // The whole move runs in one write transaction, as changes to managed Realm
                // objects require.
                FileMoveActivity.this.realm.executeTransaction(transactionRealm -> moveFiles(FileMoveActivity.this, categoryEntity));
            }
        });
        RecyclerView recyclerView = this.getBinding().recyclerView;
        recyclerView.setAdapter(this.adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private final void bindClicks() {
        this.getBinding().createBtn.setOnClickListener(this);
        this.getBinding().backBtn.setOnClickListener(this);
    }

    private final void showCreateDialog() {
        // Generates defaultName and categoryId before the dialog opens, so the hint and the later
        // save agree.
        this.generateDefaultName();
        ChangeFileNameDialog.ChangeFileNameDialogBuilder builder = new ChangeFileNameDialog.ChangeFileNameDialogBuilder(this, ButtonType.CONFIRM_ONE_BUTTON);
        builder.setTitleText(this.getString(R.string.add_file));
        builder.setPositiveListener((dialogInterface, which) -> onCreateConfirmed(this, dialogInterface, which));
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        NoHintEditText input = null;
        if (window != null) {
            input = (NoHintEditText) window.findViewById(R.id.edt);
        }

        // The dialog's edit field is kept in nameInput because saveCategory and checkNameAndSave
        // read the typed name from it after confirmation.
        this.nameInput = input;
        input.setHint(this.defaultName);
        dialog.show();
    }

    private static final void onCreateConfirmed(FileMoveActivity activity, DialogInterface dialog, int which) {
        // The dialog is dismissed after the transaction whether or not the name was accepted.
        activity.realm.executeTransaction(transactionRealm -> checkNameAndSave(activity));
        dialog.dismiss();
    }

    private static final void checkNameAndSave(FileMoveActivity activity) {
        EditText input = activity.nameInput;
        String name = input.getText().toString();
        // A name with invalid characters saves nothing and shows a toast; defaultName is then left
        // set for the next attempt.
        if (!FileUtils2.hasInvalidChars(name)) {
            activity.saveCategory();
            activity.startAutoSyncIfNeeded();
        } else {
            ToastUtils.showShort(R.string.nickname_toast_symbol);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fileMoveCreateBtn) {
            this.showCreateDialog();
        } else if (id == R.id.fileMoveBackBtn) {
            ActivityUtils.finishActivity(this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBarColor2(R.color.gray_f9);
        StatusBarUtils.setLightMode(this, true);
        this.setContentView(R.layout.activity_file_move);
        // This call replaces the layout set just before it, so the binding's root is what is
        // displayed and used by getBinding.
        this.setContentView(this.getBinding().getRoot());
        this.initData();
        this.bindClicks();
    }

    @Override
    protected void onDestroy() {
        if (this.realm != null) {
            // Listeners are removed before closing so the refresh callback cannot run against a
            // closed Realm; the null check covers a destroy that happens before initData.
            this.realm.removeAllChangeListeners();
            this.realm.close();
            this.realm = null;
        }
        super.onDestroy();
    }
}
