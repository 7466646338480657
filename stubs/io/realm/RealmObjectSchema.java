// Stand-in for Realm's RealmObjectSchema: changes the stored objects of one class during a migration.
package io.realm;

import java.lang.reflect.Field;

public class RealmObjectSchema {
    private final RealmStore store;
    private final Class<? extends RealmObject> clazz;

    RealmObjectSchema(RealmStore store, Class<? extends RealmObject> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    /** A new list field: every stored object that lacks it gets an empty list. */
    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        Field field = RealmStore.field(clazz, fieldName);
        for (RealmObject object : store.snapshot(clazz)) {
            if (RealmStore.get(field, object) == null) {
                RealmStore.set(field, object, new RealmList<>());
            }
        }
        return this;
    }
}
