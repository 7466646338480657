// Stand-in for Realm's RealmChangeListener: called after a write transaction on the listened Realm's file is committed.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
