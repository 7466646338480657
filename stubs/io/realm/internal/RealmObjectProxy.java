// Stand-in for Realm's RealmObjectProxy: the generated proxy type the entity constructors test for; this store makes no proxies.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
