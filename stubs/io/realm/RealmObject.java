// Stand-in for Realm's RealmObject: the base of the stored entities; knows the store an object lives in and whether it was deleted.
package io.realm;

public abstract class RealmObject {
    RealmStore store;
    boolean removed;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object is not managed by Realm");
        }
        store.remove(this);
    }

    public final boolean isValid() {
        return !removed;
    }
}
