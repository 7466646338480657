/*
 * Realm migration that, when upgrading from schema version 0, adds a Float list field named rect
 * to the DocEntity class; any other starting version leaves the schema unchanged.
 */
package app.ui;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

/**
 * Realm升级类
 */
public class DatabaseMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 0) {
            schema.get("DocEntity")
                    .addRealmListField("rect", Float.class);
        }
    }
}
