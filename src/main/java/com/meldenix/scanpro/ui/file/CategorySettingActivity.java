/*
 * Shows a settings screen for the category named by the "categoryName" intent extra. It reports
 * how many undeleted documents carry that name and the summed length of their base images, and it
 * lets the user rename or delete the category. onCreate must run initData before initListeners:
 * initData opens the Realm instance and sets categoryName, which both the rename and delete paths
 * read. Renaming writes on every text change inside a Realm transaction and posts a
 * CHANGE_CATEGORY_NAME event. Deletion, once confirmed in a dialog, flags matching documents and
 * categories as deleted and dirty, removes their image files on an IO thread and returns to
 * IndexActivity.
 */
package com.meldenix.scanpro.ui.file;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.CategoryEntity;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.base.IndexActivity;

import app.binding.DocumentsSettingBinding;
import app.dialog.ButtonType;
import app.dialog.CommonDialog;
import app.event.EventType;
import app.event.TextEvent;
import app.helper.FileUtils2;
import app.log.StatusBarUtils;
import com.blankj.utilcode.util.ThreadUtils;
import app.realm.RealmExtensions;
import checker.AccountSwitchChecker;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class CategorySettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Opened in initData and closed in onDestroy; every query and transaction in this class goes
     * through it, so any call made before initData fails its checkNotNull.
     */
    private Realm realm;
    /**
     * Starts as the intent extra and is overwritten by each accepted rename, so a later delete
     * targets the current name rather than the one the screen opened with.
     */
    private String categoryName;
    /**
     * Inflated on the first getBinding call and reused afterwards, so onCreate and the listeners
     * all work on the same view tree.
     */
    private final kotlin.Lazy bindingLazy;

    public CategorySettingActivity() {
        this.bindingLazy = LazyKt.lazy(() -> {
            DocumentsSettingBinding inflate;
            inflate = DocumentsSettingBinding.inflate(getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            return inflate;
        });
    }

    /**
     * Soft delete: the matching documents are fetched before the transaction, then flagged inside
     * it together with the same-named categories. Auto-sync starts only after runTransaction
     * returns, and finishToActivity with false closes every activity above IndexActivity while
     * keeping IndexActivity open.
     */
    private final void deleteCategory() {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        final RealmResults results = realm.where(DocEntity.class).equalTo("isDelete", 0).equalTo("categoryName", this.categoryName).findAll();
        Realm realm2 = this.realm;
        Intrinsics.checkNotNull(realm2);
        RealmExtensions.runTransaction(realm2, new Function1() {
            @Override
            public Object invoke(Object obj) {
                invoke((Realm) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(Realm realm3) {
                Intrinsics.checkNotNullParameter(realm3, "it");
                // One formatted timestamp with millisecond precision is shared by every document
                // and category touched by this deletion.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                Date date = new Date(System.currentTimeMillis());
                final ArrayList arrayList = new ArrayList<>();
                for (DocEntity docEntity : (Iterable<DocEntity>) results) {
                    docEntity.setDirty(1);
                    docEntity.setDelete(1);
                    docEntity.setUpdateTime(simpleDateFormat.format(date));
                    Intrinsics.checkNotNull(docEntity);
                    // The four processed and base paths must be non-null, or the check throws
                    // partway through the loop; originalImagePath is optional and is added only
                    // when present.
                    String processSmallImagePath = docEntity.getProcessSmallImagePath();
                    Intrinsics.checkNotNull(processSmallImagePath);
                    arrayList.add(processSmallImagePath);
                    String processImagePath = docEntity.getProcessImagePath();
                    Intrinsics.checkNotNull(processImagePath);
                    arrayList.add(processImagePath);
                    String baseImagePath = docEntity.getBaseImagePath();
                    Intrinsics.checkNotNull(baseImagePath);
                    arrayList.add(baseImagePath);
                    String baseSmallImagePath = docEntity.getBaseSmallImagePath();
                    Intrinsics.checkNotNull(baseSmallImagePath);
                    arrayList.add(baseSmallImagePath);
                    if (docEntity.getOriginalImagePath() != null) {
                        String originalImagePath = docEntity.getOriginalImagePath();
                        Intrinsics.checkNotNull(originalImagePath);
                        arrayList.add(originalImagePath);
                    }
                }
                // Image files of the deleted pages are removed in the background
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
                    @Override
                    public Void doInBackground() {
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            FileUtils.delete((String) it.next());
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Void result) {
                        onFilesDeleted(result);
                    }

                    public void onFilesDeleted(Void result) {
                    }
                });
                // Categories are matched by the same name field as the documents, so every
                // undeleted category row with that name is flagged in the same transaction.
                Realm realm4 = CategorySettingActivity.this.realm;
                Intrinsics.checkNotNull(realm4);
                for (CategoryEntity categoryEntity : (Iterable<CategoryEntity>) realm4.where(CategoryEntity.class).equalTo("isDelete", 0).equalTo("categoryName", CategorySettingActivity.this.categoryName).findAll()) {
                    categoryEntity.setDirty(1);
                    categoryEntity.setDelete(1);
                    categoryEntity.setUpdateTime(simpleDateFormat.format(date));
                }
            }
        });
        startAutoSyncIfNeeded();
        ActivityUtils.finishToActivity(IndexActivity.class, false);
    }

    private final DocumentsSettingBinding getBinding() {
        return (DocumentsSettingBinding) this.bindingLazy.getValue();
    }

    /**
     * The page count counts only undeleted documents. The size adds up only baseImagePath lengths,
     * so processed, small and original images do not contribute to the figure shown.
     */
    private final void initData() {
        this.realm = Realm.getDefaultInstance();
        Intent intent = getIntent();
        this.categoryName = intent.getStringExtra("categoryName");
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        RealmResults results = realm.where(DocEntity.class).equalTo("categoryName", this.categoryName).equalTo("isDelete", 0).findAll();
        getBinding().pageCount.setText(String.valueOf(results.size()));
        Iterator<Object> it = results.iterator();
        long totalSize = 0;
        while (it.hasNext()) {
            totalSize += FileUtils.getFileLength(((DocEntity) it.next()).getBaseImagePath());
        }
        getBinding().pageSize.setText(FileUtils2.formatFileSize(totalSize));
        // The TextWatcher is not yet attached at this point, so filling in the current name here
        // does not trigger a rename.
        getBinding().pageNewName.setText(this.categoryName);
    }

    private final void initListeners() {
        getBinding().deleteBtn.setOnClickListener(this);
        getBinding().backBtn.setOnClickListener(this);
        // Each edit reaches renameCategory twice, once from onTextChanged and once from
        // afterTextChanged, so every keystroke runs two transactions with the same text.
        getBinding().pageNewName.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                Intrinsics.checkNotNullParameter(editable, "s");
                CategorySettingActivity.this.renameCategory(CategorySettingActivity.this.getBinding().pageNewName.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(charSequence, "s");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(charSequence, "s");
                CategorySettingActivity.this.renameCategory(charSequence.toString());
            }
        });
    }

    /**
     * executeTransaction runs synchronously on the caller's thread, which is the UI thread for the
     * text watcher.
     */
    private final void renameCategory(final String newName) {
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        realm.executeTransaction(transactionRealm -> saveCategoryName(newName, this, transactionRealm));
    }

    // Applies the new name to the documents and categories flagged as temporarily named
    private static final void saveCategoryName(String str, CategorySettingActivity categorySettingActivity, Realm realm) {
        Intrinsics.checkNotNullParameter(str, "$s");
        Intrinsics.checkNotNullParameter(categorySettingActivity, "this$0");
        Intrinsics.checkNotNullParameter(realm, "realm");
        // When a check fails, a toast is shown and nothing is written. An invalid character is
        // checked before emptiness, so an empty string that also passed the first check gets the
        // empty-name toast.
        if (FileUtils2.hasInvalidChars(str)) {
            ToastUtils.showShort(R.string.nickname_toast_symbol);
            return;
        }
        if (!AccountSwitchChecker.isNotEmpty(str)) {
            ToastUtils.showShort(R.string.category_not_be_empty);
            return;
        }
        final String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(System.currentTimeMillis()));
        // Records are selected by the isNameTemp flag, not by the current categoryName.
        RealmResults results = realm.where(DocEntity.class).equalTo("isDelete", 0).equalTo("isNameTemp", 1).findAll();
        Iterator<Object> it = results.iterator();
        while (it.hasNext()) {
            DocEntity docEntity = (DocEntity) it.next();
            docEntity.setCategoryName(str);
            docEntity.setUpdateTime(format);
            // A dirty flag of 1 is kept; any other value becomes 2. For example, a clean document
            // at 0 becomes 2, while one already at 1 stays 1. Categories are always set to 1.
            docEntity.setDirty(docEntity.isDirty() == 1 ? 1 : 2);
        }
        RealmResults results2 = realm.where(CategoryEntity.class).equalTo("isDelete", 0).equalTo("isNameTemp", 1).findAll();
        Iterator<Object> it2 = results2.iterator();
        while (it2.hasNext()) {
            CategoryEntity categoryEntity = (CategoryEntity) it2.next();
            categoryEntity.setDirty(1);
            categoryEntity.setCategoryName(str);
            categoryEntity.setUpdateTime(format);
        }
        LogUtils.e(str);
        // Keeps deleteCategory's query in step with the name the user typed.
        categorySettingActivity.categoryName = str;
        EventBus.getDefault().post(new TextEvent(EventType.CHANGE_CATEGORY_NAME, str));
        categorySettingActivity.startAutoSyncIfNeeded();
    }

    /**
     * Deletion happens only through the positive button; dismissing the dialog any other way
     * leaves the data unchanged.
     */
    private final void showDeleteConfirm() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this, ButtonType.COMMON_ONE_BUTTON);
        builder.setTitle(getResources().getString(R.string.prompt));
        builder.setMessage(getResources().getString(R.string.confirm_delete));
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                onDeleteConfirmed(CategorySettingActivity.this, dialogInterface, which);
            }
        });
        builder.create().show();
    }

    private static final void onDeleteConfirmed(CategorySettingActivity categorySettingActivity, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(categorySettingActivity, "this$0");
        categorySettingActivity.deleteCategory();
        // Runs after deleteCategory has already asked the activity stack to close down to
        // IndexActivity.
        dialogInterface.dismiss();
    }

    @Override
    // android.view.View.OnClickListener
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Views other than the back and delete buttons are ignored.
        int id = v.getId();
        if (id == R.id.backBtn) {
            ActivityUtils.finishActivity(this);
        } else if (id == R.id.deleteBtn) {
            showDeleteConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.gray_f9);
        StatusBarUtils.setStatusBarLightMode(this, true);
        // The second setContentView replaces this layout with the binding's root, which holds the
        // views that getBinding refers to.
        setContentView(R.layout.activity_documents_setting);
        setContentView(getBinding().getRoot());
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // realm stays null if initData never ran, so the close call is guarded.
        if (this.realm != null) {
            this.realm.close();
        }
    }
}
