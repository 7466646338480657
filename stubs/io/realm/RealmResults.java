// Stand-in for Realm's RealmResults: the objects a query found at findAll; rows deleted later by a commit on the same thread leave it, as from Realm's live results.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Class<E> clazz;
    private final RealmStore store;
    final Thread thread = Thread.currentThread();

    RealmResults(Class<E> clazz, Collection<E> rows, RealmStore store) {
        super(rows);
        this.clazz = clazz;
        this.store = store;
        store.track(this);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmResults<E> sorted = new RealmResults<>(clazz, this, store);
        sorted.sort(RealmStore.order(RealmStore.field(clazz, fieldName), sortOrder));
        return sorted;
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
