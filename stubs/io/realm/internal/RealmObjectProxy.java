// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy, the interface of the generated
// managed proxies. The in-memory store (see io.realm.Realm) makes no proxies, so nothing implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
