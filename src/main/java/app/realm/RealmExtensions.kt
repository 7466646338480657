@file:JvmName("RealmExtensions")

package app.realm

import io.realm.Realm

/** Runs [block] in a write transaction of this Realm and commits it (Realm.executeTransaction). */
fun Realm.runTransaction(block: (Realm) -> Unit) {
    executeTransaction { block(it) }
}
