// Stand-in for Realm Java's io.realm.RealmObject (base class of the stored models); see Realm.
package io.realm;

public abstract class RealmObject {

    /** Removes this stored object from the store. */
    public final void deleteFromRealm() {
        if (!Realm.remove(this)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
    }
}
