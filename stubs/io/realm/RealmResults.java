// Stand-in for Realm's RealmResults: the objects a query found, as a snapshot taken at findAll.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Class<E> clazz;

    RealmResults(Class<E> clazz, Collection<E> rows) {
        super(rows);
        this.clazz = clazz;
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmResults<E> sorted = new RealmResults<>(clazz, this);
        sorted.sort(RealmStore.order(RealmStore.field(clazz, fieldName), sortOrder));
        return sorted;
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
