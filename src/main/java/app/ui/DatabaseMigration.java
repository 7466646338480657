package app.ui;

import io.realm.DynamicRealm;
import app.ui.RealmMigration;
import io.realm.RealmSchema;

/**
 * Realm升级类
 */
public class DatabaseMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.I();

        // Only a store at version 0 is changed. Any other oldVersion passes through untouched.
        if (oldVersion == 0) {
            schema.d("DocEntity")
                    .a("rect", Float.class);
        }
    }
}
