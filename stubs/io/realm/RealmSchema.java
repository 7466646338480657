// Stand-in for Realm's RealmSchema: finds a stored entity class by its simple name.
package io.realm;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** The schema of the stored class with this name, or null if the file holds no such class. */
    public RealmObjectSchema get(String className) {
        Class<?> clazz = store.classNamed(className);
        return clazz == null ? null : new RealmObjectSchema(store, clazz.asSubclass(RealmObject.class));
    }
}
