/*
 * Shows the category rows from the default Realm for getUserId(), skipping deleted ones, in a
 * vertical list, and shows an empty-state layout when there are none. Tapping a row opens
 * FileActivity for that category. initViews opens the Realm and runs the first query.
 * onActivityCreated then registers for EventBus events, builds the adapter, sets which view is
 * visible and adds a Realm change listener. EventBus refreshes and the change listener reload the
 * query and then update visibility, and most of them then pass the new results to the adapter. The
 * syncPending flag lets a hidden import skip the next sync or account event, and onDestroy
 * releases the subscriptions and both Realms.
 */
package app.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.entity.realm.CategoryEntity;
import com.meldenix.scanpro.ui.home.FileActivity;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.filelist.ui.CategoryAdapter;

import app.event.Event;
import app.event.EventType;

import app.ui.BaseFragment2;

public final class CategoryFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Static factory holder; newInstance delegates to it, and create builds a fresh fragment with
     * no arguments.
     */
    public static final CategoryFragmentCompanion companion = new CategoryFragmentCompanion(null);

    public static CategoryFragment newInstance() {
        return companion.create();
    }
    private CategoryAdapter adapter;
    private RelativeLayout emptyLayout;
    private RecyclerView recyclerView;
    /**
     * Set by an ADD_CATEGORY_HIDE refresh; the next sync or account event then only clears it
     * instead of reloading, and a plain ADD_CATEGORY refresh clears it as well.
     */
    private boolean syncPending;

    /**
     * Starts as an empty list but is replaced by live RealmResults on every loadCategories call,
     * so the adapter and the empty check both read the current query result.
     */
    private List<CategoryEntity> categories = new ArrayList();
    /**
     * Opened in initViews and closed in onDestroy; loadCategories and the change listener need it
     * to be non-null.
     */
    private Realm realm;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initViews(View view) {
        Intrinsics.checkNotNull(view);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.category_recyclerview);
        // Must be opened before loadCategories, which queries it.
        this.realm = Realm.getDefaultInstance();
        loadCategories();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Activity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        // Looked up in the activity's view hierarchy, not the fragment's own view, so the activity
        // layout must contain this id.
        this.emptyLayout = (RelativeLayout) activity.findViewById(R.id.category_empty_layout);
        initExtras();
        setupRecyclerView();
        // Runs after setupRecyclerView; the list loaded in initViews decides whether the empty
        // layout or the list is shown first.
        updateEmptyView();
        Realm realmDatabase = this.realm;
        Intrinsics.checkNotNull(realmDatabase);
        // Any change committed to this Realm reloads the query and pushes the results to the
        // adapter, alongside the EventBus refreshes.
        realmDatabase.addChangeListener(changed -> onRealmChanged(this, changed));
    }

    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        v.getId();
    }

    private final void initExtras() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(Event event) {
        Intrinsics.checkNotNullParameter(event, "event");
        EventType eventType = event.getType();
        // A null type is ignored, because a switch on a null enum would throw
        // NullPointerException.
        if (eventType == null) {
            return;
        }
        switch (eventType) {
            case ADD_CATEGORY:
                LogUtils.i("AAA", EventType.ADD_CATEGORY);
                // Reloads the list, scrolls to the newest item at the top and clears syncPending.
                updateList(true, false);
                break;
            case ADD_CATEGORY_HIDE:
                LogUtils.i("AAA", EventType.ADD_CATEGORY_HIDE);
                // Same refresh as ADD_CATEGORY, but it sets syncPending so that the next sync or
                // account event is skipped.
                updateList(true, true);
                break;
            case DELETE_CATEGORY:
                LogUtils.i("AAA", EventType.DELETE_CATEGORY);
                loadCategories();
                updateEmptyView();
                CategoryAdapter categoryAdapter2 = this.adapter;
                Intrinsics.checkNotNull(categoryAdapter2);
                // Uses the two-argument setCategories overload, unlike the sync branch below.
                categoryAdapter2.setCategories(this.categories, true);
                break;
            case LOG_IN:
            case THIRD_PARTY_LOGIN_IN:
            case REGISTER_SUCCESS:
            case THIRD_PARTY_REGISTER_SUCCESS:
            case THIRD_PARTY_BIND_ACCOUNT_SUCCESS:
            case CHANGE_PASSWORD:
            case LOG_OUT:
            case SYNC_IS_STOP:
            case SYNC_IS_FINISH:
                // If syncPending was set by an import refresh, this one event is used up by
                // clearing the flag and the list is not reloaded; later events reload as normal.
                if (!this.syncPending) {
                    LogUtils.i("AAA", "SYNC_IS_FINISH");
                    loadCategories();
                    updateEmptyView();
                    CategoryAdapter categoryAdapter = this.adapter;
                    Intrinsics.checkNotNull(categoryAdapter);
                    categoryAdapter.setCategories(this.categories);
                } else {
                    LogUtils.i("AAA", "置反");
                    this.syncPending = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The change listener is removed before close so that onRealmChanged no longer runs for
        // this fragment; the field is nulled after close.
        if (this.realm != null) {
            this.realm.removeAllChangeListeners();
            this.realm.close();
            this.realm = null;
        }
        if (this.adapter != null) {
            // The adapter holds its own Realm, which is closed here too.
            this.adapter.getRealm().close();
        }
    }

    private final void setupRecyclerView() {
        // Built from the list loaded in initViews, so initViews must run before onActivityCreated.
        CategoryAdapter categoryAdapter = new CategoryAdapter(getContext(), this.categories);
        this.adapter = categoryAdapter;
        Intrinsics.checkNotNull(categoryAdapter);
        // Tapping a row starts FileActivity in category mode (isTag false), with the row's name
        // and id as extras.
        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryEntity item, int position) {
                Intent intent = new Intent(CategoryFragment.this.getActivity(), FileActivity.class);
                intent.putExtra("isTag", false);
                Intrinsics.checkNotNull(item);
                intent.putExtra("categoryName", item.getCategoryName());
                intent.putExtra("categoryID", item.getCategoryID());
                ActivityUtils.startActivity(intent);
            }
        });
        RecyclerView recyclerView = this.recyclerView;
        Intrinsics.checkNotNull(recyclerView);
        recyclerView.setAdapter(this.adapter);
        RecyclerView recyclerView2 = this.recyclerView;
        Intrinsics.checkNotNull(recyclerView2);
        recyclerView2.setHasFixedSize(true);
        RecyclerView recyclerView3 = this.recyclerView;
        Intrinsics.checkNotNull(recyclerView3);
        recyclerView3.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private final void loadCategories() {
        Realm realmDatabase = this.realm;
        Intrinsics.checkNotNull(realmDatabase);
        // Keeps rows with isDelete 0 and the current user id, sorted by createTime descending,
        // with one row for each categoryName; findAll runs synchronously and returns live results.
        RealmResults<CategoryEntity> results = realmDatabase.where(CategoryEntity.class).equalTo("isDelete", 0).sort("createTime", Sort.DESCENDING).equalTo("userID", getUserId()).distinct("categoryName").findAll();
        Intrinsics.checkNotNullExpressionValue(results, "findAll(...)");
        this.categories = results;
    }

    /**
     * action and isImport are passed on to the adapter, and isImport also drives syncPending,
     * which is set before the reload and cleared afterwards only for non-import refreshes. With no
     * categories the adapter is not updated and no scroll happens, so only the visibility changes.
     */
    private final void updateList(boolean action, boolean isImport) {
        if (isImport) {
            this.syncPending = true;
        }
        loadCategories();
        updateEmptyView();
        if (!this.categories.isEmpty()) {
            CategoryAdapter categoryAdapter = this.adapter;
            Intrinsics.checkNotNull(categoryAdapter);
            categoryAdapter.setCategories(this.categories, action, isImport, 0);
            RecyclerView recyclerView = this.recyclerView;
            Intrinsics.checkNotNull(recyclerView);
            // Brings position 0 into view, where the descending createTime sort puts the newest
            // category.
            scrollToPosition(recyclerView, 0);
        }
        if (!isImport) {
            this.syncPending = false;
        }
    }

    private final void updateEmptyView() {
        RelativeLayout relativeLayout = this.emptyLayout;
        Intrinsics.checkNotNull(relativeLayout);
        // 0 and 8 are View.VISIBLE and View.GONE, so exactly one of the empty layout and the list
        // is shown.
        relativeLayout.setVisibility(this.categories.isEmpty() ? 0 : 8);
        RecyclerView recyclerView = this.recyclerView;
        Intrinsics.checkNotNull(recyclerView);
        recyclerView.setVisibility(!this.categories.isEmpty() ? 0 : 8);
    }

    /**
     * Static listener body that takes the fragment explicitly; it repeats the sync refresh without
     * checking syncPending.
     */
    private static final void onRealmChanged(CategoryFragment fragment, Realm it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        fragment.loadCategories();
        fragment.updateEmptyView();
        CategoryAdapter categoryAdapter = fragment.adapter;
        Intrinsics.checkNotNull(categoryAdapter);
        categoryAdapter.setCategories(fragment.categories);
    }

    // Scrolls directly when the target lies outside the visible children, otherwise aligns its top.
    private final void scrollToPosition(RecyclerView recyclerView, int position) {
        // Example: with rows 3 to 9 attached, position 0 is before firstPosition and jumps with
        // scrollToPosition, while position 5 is scrolled by the top offset of child 2.
        int firstPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        int lastPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstPosition) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastPosition) {
            int i = position - firstPosition;
            if (i >= 0 && i < recyclerView.getChildCount()) {
                // Scrolling by the child's top offset moves that row to the top edge.
                recyclerView.scrollBy(0, recyclerView.getChildAt(i).getTop());
            }
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    public static final class CategoryFragmentCompanion {
        private CategoryFragmentCompanion() {
        }

        public CategoryFragmentCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final CategoryFragment create() {
            return new CategoryFragment();
        }
    }
}
