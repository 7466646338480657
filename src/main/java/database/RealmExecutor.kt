package database

import io.realm.Realm

/** Runs a block in a write transaction of the given Realm and commits it (Realm.executeTransaction). */
object RealmExecutor {
    fun execute(realm: Realm, block: (Realm) -> Unit) {
        realm.executeTransaction { block(it) }
    }
}
