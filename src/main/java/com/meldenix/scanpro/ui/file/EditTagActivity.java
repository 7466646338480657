/*
 * Lets the user choose, create or clear a tag for one file (isPreview with a "fileId" extra) or
 * for a batch of files (the "pageIds" extra). initViews opens Realm, reads the extras and calls
 * loadTags. loadTags queries the current user's undeleted, non-default tags, updates their
 * selection flags in a transaction and attaches a new TagAdapter. Picking a tag or pressing the
 * clear button writes tagId and tagName onto the DocEntity records, marks them dirty, posts a
 * ResetEvent, starts auto-sync and closes the screen. Confirming the create dialog inserts a
 * TagEntity and reloads the list. The Realm instance is closed and cleared in onDestroy.
 */
package com.meldenix.scanpro.ui.file;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.DocEntity;
import com.meldenix.scanpro.entity.realm.TagEntity;
import com.meldenix.scanpro.ui.base.BaseActivity;

import app.dialog.AddTagDialog;
import app.dialog.ButtonType;
import app.event.EventType;
import app.event.ResetEvent;
import app.filelist.ui.TagAdapter;
import app.helper.FileUtils2;
import app.log.StatusBarUtils;
import checker.AccountSwitchChecker;

import kotlin.text.StringsKt;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

public final class EditTagActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView tagRecyclerView;
    /**
     * Live query results shared by the adapter and updateTagSelection; each loadTags call replaces
     * them along with the adapter.
     */
    private RealmResults tagResults;
    private TextView titleView;
    private ImageView backButton;
    private TextView cancelTagButton;
    /**
     * Chooses between the single-file path, which uses fileId, and the batch path, which uses
     * pageIds, in every write method below.
     */
    private boolean isPreview;
    private String fileId;
    private ArrayList<String> pageIds;
    private Realm realm;
    /**
     * Captured from the create dialog's window when the dialog is built, and read later by
     * createTag.
     */
    private EditText tagNameEdit;
    private TagAdapter tagAdapter;
    /**
     * Both listeners are created once per activity and are attached again to each new adapter that
     * loadTags builds.
     */
    private final TagAdapter.OnAddTagListener tagClickListener = position -> onAddTagClicked(this, position);
    private final TagAdapter.OnTagClickListener tagSelectListener = (tagEntity, position) -> onTagSelected(this, tagEntity, position);

    @Override
    // android.view.View.OnClickListener
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        int id = v.getId();
        if (id == R.id.normalBackBtn) {
            ActivityUtils.finishActivity(this);
        } else if (id == R.id.cancel_tag_btn) {
            Realm realmDatabase = this.realm;
            Intrinsics.checkNotNull(realmDatabase);
            // Clearing tags runs in a synchronous transaction. removeTagFromFiles closes the
            // activity from inside it.
            realmDatabase.executeTransaction(realmDatabase2 -> removeTagFromFiles(this, realmDatabase2));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.gray_f9);
        StatusBarUtils.setStatusBarLightMode(this, true);
        setContentView(R.layout.activity_edit_tag);
        initViews();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.realm != null) {
            this.realm.close();
            this.realm = null;
        }
    }

    private final void initViews() {
        this.realm = Realm.getDefaultInstance();
        this.backButton = (ImageView) findViewById(R.id.normalBackBtn);
        this.titleView = (TextView) findViewById(R.id.normalTitle);
        this.tagRecyclerView = (RecyclerView) findViewById(R.id.tag_recyclerView);
        this.cancelTagButton = (TextView) findViewById(R.id.cancel_tag_btn);
        TextView textView = this.titleView;
        Intrinsics.checkNotNull(textView);
        textView.setText(getString(R.string.choose_tag));
        Intent intent = getIntent();
        this.isPreview = intent.getBooleanExtra("isPreview", false);
        this.fileId = intent.getStringExtra("fileId");
        this.pageIds = getIntent().getStringArrayListExtra("pageIds");
        loadTags();
        RecyclerView recyclerView = this.tagRecyclerView;
        Intrinsics.checkNotNull(recyclerView);
        // loadTags has already set the adapter at this point; the grid of two columns is applied
        // afterwards.
        recyclerView.setHasFixedSize(true);
        RecyclerView recyclerView2 = this.tagRecyclerView;
        Intrinsics.checkNotNull(recyclerView2);
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 2));
    }

    /**
     * Clears tagId and tagName using the same dirty rule as the rest of this file: 1 stays 1,
     * anything else becomes 2. In preview mode the document is looked up by fileID alone, and a
     * missing record fails the null check. In batch mode only undeleted documents are updated, and
     * ids with no match are skipped. The event type tells listeners whether one file or many
     * changed.
     */
    private static final void removeTagFromFiles(EditTagActivity editTagActivity, Realm realmDatabase) {
        Intrinsics.checkNotNullParameter(editTagActivity, "this$0");
        Intrinsics.checkNotNullParameter(realmDatabase, "realm");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date date = new Date(System.currentTimeMillis());
        if (editTagActivity.isPreview) {
            RealmQuery query = realmDatabase.where(DocEntity.class);
            String str = editTagActivity.fileId;
            DocEntity docEntity = (DocEntity) query.equalTo("fileID", str).findFirst();
            Intrinsics.checkNotNull(docEntity);
            docEntity.setUpdateTime(simpleDateFormat.format(date));
            docEntity.setDirty(docEntity.isDirty() == 1 ? 1 : 2);
            docEntity.setTagId("");
            docEntity.setTagName("");
            EventBus.getDefault().post(new ResetEvent(EventType.DELETE_TAG));
        } else {
            ArrayList<String> arrayList = editTagActivity.pageIds;
            Intrinsics.checkNotNull(arrayList);
            Iterator<String> it = arrayList.iterator();
            while (it.hasNext()) {
                DocEntity docEntity2 = realmDatabase.where(DocEntity.class).equalTo("fileID", it.next()).equalTo("isDelete", 0).findFirst();
                if (docEntity2 != null) {
                    docEntity2.setUpdateTime(simpleDateFormat.format(date));
                    docEntity2.setDirty(docEntity2.isDirty() == 1 ? 1 : 2);
                    docEntity2.setTagId("");
                    docEntity2.setTagName("");
                }
            }
            EventBus.getDefault().post(new ResetEvent(EventType.DELETE_TAGS));
        }
        // Sync is requested after the finish call. Because the transaction commits only after this
        // method returns, the sync request comes before the commit.
        editTagActivity.startAutoSyncIfNeeded();
        ActivityUtils.finishActivity(editTagActivity);
    }

    private final void loadTags() {
        Realm realmDatabase = this.realm;
        Intrinsics.checkNotNull(realmDatabase);
        // Only tags of the current user that are neither deleted nor default are listed. Rows
        // sharing a tagName collapse to one, and the list is ordered oldest first by createTime.
        this.tagResults = realmDatabase.where(TagEntity.class).equalTo("isDelete", 0).distinct("tagName").equalTo("isDefault", 0).equalTo("userID", getCurrentUserId()).sort("createTime", Sort.ASCENDING).findAll();
        Realm realmDatabase2 = this.realm;
        Intrinsics.checkNotNull(realmDatabase2);
        // The selection pass writes the self flag on TagEntity records, so it has to run inside a
        // write transaction.
        realmDatabase2.executeTransaction(realmDatabase3 -> updateTagSelection(this, realmDatabase3));
        this.tagAdapter = new TagAdapter(this, this.tagResults, false);
        RecyclerView recyclerView = this.tagRecyclerView;
        Intrinsics.checkNotNull(recyclerView);
        recyclerView.setAdapter(this.tagAdapter);
        TagAdapter tagAdapter = this.tagAdapter;
        Intrinsics.checkNotNull(tagAdapter);
        tagAdapter.setAddListener(this.tagClickListener);
        TagAdapter tagAdapter2 = this.tagAdapter;
        Intrinsics.checkNotNull(tagAdapter2);
        tagAdapter2.setTagListener(this.tagSelectListener);
    }

    // Marks the tag of the previewed file as selected; in batch mode no tag is selected
    private static final void updateTagSelection(EditTagActivity editTagActivity, Realm realmDatabase) {
        Intrinsics.checkNotNullParameter(editTagActivity, "this$0");
        Intrinsics.checkNotNullParameter(realmDatabase, "realm");
        RealmResults results = editTagActivity.tagResults;
        Intrinsics.checkNotNull(results);
        // With no tags listed, no flags change and the clear button keeps its layout visibility.
        if (results.size() > 0) {
            if (editTagActivity.isPreview) {
                RealmQuery query = realmDatabase.where(DocEntity.class);
                String str = editTagActivity.fileId;
                DocEntity docEntity = (DocEntity) query.equalTo("fileID", str).findFirst();
                Intrinsics.checkNotNull(docEntity);
                String tagId = docEntity.getTagId();
                RealmResults results2 = editTagActivity.tagResults;
                Intrinsics.checkNotNull(results2);
                int size = results2.size();
                for (int i = 0; i < size; i++) {
                    RealmResults results3 = editTagActivity.tagResults;
                    Intrinsics.checkNotNull(results3);
                    Object obj = results3.get(i);
                    Intrinsics.checkNotNull(obj);
                    // The comparison is null-safe and case-sensitive. The tag whose id equals the
                    // file's tagId gets self 1 and reveals the clear button; all other tags get 0.
                    // If the file has no tag, every tag ends up at 0 and the button stays as laid
                    // out.
                    if (StringsKt.equals(((TagEntity) obj).getTagId(), tagId, false)) {
                        RealmResults results4 = editTagActivity.tagResults;
                        Intrinsics.checkNotNull(results4);
                        Object obj2 = results4.get(i);
                        Intrinsics.checkNotNull(obj2);
                        ((TagEntity) obj2).setSelf(1);
                        TextView textView = editTagActivity.cancelTagButton;
                        Intrinsics.checkNotNull(textView);
                        textView.setVisibility(0);
                    } else {
                        RealmResults results5 = editTagActivity.tagResults;
                        Intrinsics.checkNotNull(results5);
                        Object obj3 = results5.get(i);
                        Intrinsics.checkNotNull(obj3);
                        ((TagEntity) obj3).setSelf(0);
                    }
                }
            } else {
                // In batch mode the clear button is always shown, because the selected files may
                // carry different tags.
                TextView textView2 = editTagActivity.cancelTagButton;
                Intrinsics.checkNotNull(textView2);
                textView2.setVisibility(0);
                RealmResults results6 = editTagActivity.tagResults;
                Intrinsics.checkNotNull(results6);
                int size2 = results6.size();
                for (int i = 0; i < size2; i++) {
                    RealmResults results7 = editTagActivity.tagResults;
                    Intrinsics.checkNotNull(results7);
                    Object obj4 = results7.get(i);
                    Intrinsics.checkNotNull(obj4);
                    ((TagEntity) obj4).setSelf(0);
                }
            }
        }
    }

    private static final void onAddTagClicked(EditTagActivity editTagActivity, int position) {
        Intrinsics.checkNotNullParameter(editTagActivity, "this$0");
        // The position of the add item is not used; every tap opens the same create dialog.
        editTagActivity.showCreateTagDialog(true);
    }

    private final void bindClickListeners() {
        ImageView imageView = this.backButton;
        Intrinsics.checkNotNull(imageView);
        imageView.setOnClickListener(this);
        TextView textView = this.cancelTagButton;
        Intrinsics.checkNotNull(textView);
        textView.setOnClickListener(this);
    }

    private final void showCreateTagDialog(boolean isClick) {
        AddTagDialog.AddTagDialogBuilder addTagDialogBuilder = new AddTagDialog.AddTagDialogBuilder(this, ButtonType.CONFIRM_ONE_BUTTON);
        addTagDialogBuilder.setTitleText(getString(R.string.create_tag));
        addTagDialogBuilder.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                EditTagActivity.onCreateTagConfirmed(EditTagActivity.this, dialogInterface, which);
            }
        });
        Dialog addTagDialogCreate = addTagDialogBuilder.create();
        Window window = addTagDialogCreate.getWindow();
        // The edit field is looked up before show. It is null when the dialog has no window, and
        // createTag would then fail its null check.
        this.tagNameEdit = window != null ? (EditText) window.findViewById(R.id.edt) : null;
        addTagDialogCreate.show();
    }

    private static final void onCreateTagConfirmed(final EditTagActivity editTagActivity, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(editTagActivity, "this$0");
        Realm realmDatabase = editTagActivity.realm;
        Intrinsics.checkNotNull(realmDatabase);
        // The insert transaction commits before loadTags rebuilds the query and adapter, so a
        // newly created tag appears in the refreshed list. The dialog is dismissed even when
        // createTag only showed an error toast.
        realmDatabase.executeTransaction(realmDatabase2 -> createTag(editTagActivity, realmDatabase2));
        editTagActivity.loadTags();
        dialogInterface.dismiss();
    }

    /**
     * Checks run in a fixed order: invalid characters, then emptiness, then a duplicate name. Only
     * when all three pass is a new tag inserted. For example, entering a name the same user
     * already has on an undeleted tag produces the tag_is_exist toast and no insert.
     */
    private static final void createTag(EditTagActivity editTagActivity, Realm realmDatabase) {
        int messageId;
        Intrinsics.checkNotNullParameter(editTagActivity, "this$0");
        Intrinsics.checkNotNullParameter(realmDatabase, "realm");
        EditText editText = editTagActivity.tagNameEdit;
        Intrinsics.checkNotNull(editText);
        String tagName = editText.getText().toString();
        if (FileUtils2.hasInvalidChars(tagName)) {
            messageId = R.string.nickname_toast_symbol;
        } else if (AccountSwitchChecker.isNotEmpty(tagName)) {
            // The duplicate check matches on tagName, isDelete and the current userID.
            TagEntity tagEntity = realmDatabase.where(TagEntity.class).equalTo("tagName", tagName).equalTo("isDelete", 0).equalTo("userID", editTagActivity.getCurrentUserId()).findFirst();
            if (tagEntity == null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                Date date = new Date(System.currentTimeMillis());
                TagEntity tagEntity2 = new TagEntity();
                tagEntity2.setSelf(0);
                tagEntity2.setUserID(editTagActivity.getCurrentUserId());
                // The tag id is a random UUID string and is unrelated to the name, so renaming a
                // tag would not change the id stored on documents.
                tagEntity2.setTagId(UUID.randomUUID().toString());
                tagEntity2.setTagName(tagName);
                // New tags start dirty at 1 with equal create and update times, so loadTags sorts
                // them after the older tags.
                tagEntity2.setDirty(1);
                tagEntity2.setCreateTime(simpleDateFormat.format(date));
                tagEntity2.setUpdateTime(simpleDateFormat.format(date));
                realmDatabase.copyToRealm(tagEntity2);
                editTagActivity.startAutoSyncIfNeeded();
                return;
            }
            messageId = R.string.tag_is_exist;
        } else {
            messageId = R.string.tag_should_not_be_empty;
        }
        editTagActivity.showSystemToastById(messageId);
    }

    private static final void onTagSelected(EditTagActivity editTagActivity, final TagEntity tagEntity, int position) {
        Intrinsics.checkNotNullParameter(editTagActivity, "this$0");
        Realm realmDatabase = editTagActivity.realm;
        Intrinsics.checkNotNull(realmDatabase);
        realmDatabase.executeTransaction(realmDatabase2 -> assignTagToFiles(editTagActivity, tagEntity, realmDatabase2));
    }

    /**
     * Copies the chosen tag's id and name onto the document or documents. In batch mode each id is
     * looked up by fileID alone with no isDelete filter, and an id with no record fails the null
     * check inside the transaction. In preview mode, by contrast with removeTagFromFiles, the
     * event and finish call come before startAutoSyncIfNeeded at the end.
     */
    private static final void assignTagToFiles(EditTagActivity editTagActivity, TagEntity tagEntity, Realm realmDatabase) {
        Intrinsics.checkNotNullParameter(editTagActivity, "this$0");
        Intrinsics.checkNotNullParameter(realmDatabase, "realm");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date date = new Date(System.currentTimeMillis());
        if (editTagActivity.isPreview) {
            RealmQuery query = realmDatabase.where(DocEntity.class);
            String str = editTagActivity.fileId;
            DocEntity docEntity = (DocEntity) query.equalTo("fileID", str).findFirst();
            Intrinsics.checkNotNull(docEntity);
            docEntity.setDirty(docEntity.isDirty() == 1 ? 1 : 2);
            docEntity.setUpdateTime(simpleDateFormat.format(date));
            docEntity.setTagId(tagEntity.getTagId());
            docEntity.setTagName(tagEntity.getTagName());
            EventBus.getDefault().post(new ResetEvent(EventType.ADD_TAG));
            ActivityUtils.finishActivity(editTagActivity);
        } else {
            ArrayList<String> arrayList = editTagActivity.pageIds;
            Intrinsics.checkNotNull(arrayList);
            Iterator<String> it = arrayList.iterator();
            while (it.hasNext()) {
                DocEntity docEntity2 = realmDatabase.where(DocEntity.class).equalTo("fileID", it.next()).findFirst();
                Intrinsics.checkNotNull(docEntity2);
                docEntity2.setDirty(docEntity2.isDirty() == 1 ? 1 : 2);
                docEntity2.setUpdateTime(simpleDateFormat.format(date));
                docEntity2.setTagId(tagEntity.getTagId());
                docEntity2.setTagName(tagEntity.getTagName());
            }
            // ADD_TAGS is posted once for the whole batch, not once per file.
            EventBus.getDefault().post(new ResetEvent(EventType.ADD_TAGS));
            ActivityUtils.finishActivity(editTagActivity);
        }
        editTagActivity.startAutoSyncIfNeeded();
    }
}
