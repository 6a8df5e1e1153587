// Stand-in for Realm Java's io.realm.RealmResults: the stored objects a query matched (see Realm).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Removes every matched object from the store. */
    public boolean deleteAllFromRealm() {
        if (objects.isEmpty()) return false;
        for (E o : new ArrayList<>(objects)) Realm.remove(o);
        objects.clear();
        return true;
    }
}
