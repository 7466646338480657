// Stand-in for Realm's RealmResults: the objects a query finds, live as Realm's are: after each commit the query runs again (at once on the committing thread, through the looper on others).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Class<E> clazz;
    private final RealmStore store;
    private final Supplier<List<E>> query;
    final Thread thread = Thread.currentThread();
    final Handler handler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());

    RealmResults(Class<E> clazz, Collection<E> rows, RealmStore store, Supplier<List<E>> query) {
        super(rows);
        this.clazz = clazz;
        this.store = store;
        this.query = query;
        store.track(this);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Comparator<Object> order = RealmStore.order(RealmStore.field(clazz, fieldName), sortOrder);
        RealmResults<E> sorted = new RealmResults<>(clazz, this, store, () -> {
            List<E> rows = query.get();
            rows.sort(order);
            return rows;
        });
        sorted.sort(order);
        return sorted;
    }

    /** After a commit: the rows the query finds now. */
    void refresh() {
        List<E> rows = query.get();
        clear();
        addAll(rows);
    }

    /** Loops go over the rows as they were when the loop began, so a commit inside one is safe. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(this).iterator();
    }

    public boolean deleteAllFromRealm() {
        if (isEmpty()) {
            return false;
        }
        for (E object : this) {
            object.deleteFromRealm();
        }
        clear();
        return true;
    }

    public boolean deleteFirstFromRealm() {
        if (isEmpty()) {
            return false;
        }
        remove(0).deleteFromRealm();
        return true;
    }
}
