/*
 * Keeps saved items (id, title, descript, pic, type code, hits, addtime) in Realm, with static
 * helpers that open the default Realm instance, do one operation and then close it. add copies an
 * object in inside a transaction. get() hands back detached copies, newest first. get(String)
 * returns the stored object for one id. remove deletes by id inside a transaction and rolls back
 * if the commit is not reached. The isArticle, isLesson and isFile checks read the numeric type
 * code.
 */
package com.mimevan.excel.model.realm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;

import java.util.List;

public class CollectionModel extends RealmObject {

    String id;
    String title;
    String descript;
    String pic;
    int type; //0: article 2: lesson 3: file
    int hits;
    long addtime;

    public static void add(final CollectionModel collectionModel) {
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealm writes a copy of the argument, so the caller's object itself does
                // not become part of the Realm.
                realm.copyToRealm(collectionModel);
            }
        });

        // The instance is closed only after executeTransaction returns, so the write is already
        // committed by then.
        realm.close();
    }

    public static List<CollectionModel> get() {
        Realm realm = Realm.getDefaultInstance();

        // copyFromRealm detaches the results so the list stays usable after the close below;
        // sorting on addtime descending puts the most recently added item first.
        List<CollectionModel> list = realm.copyFromRealm(realm.where(CollectionModel.class).findAllSorted("addtime", Sort.DESCENDING));

        realm.close();

        return list;
    }

    public static CollectionModel get(String id) {
        Realm realm = Realm.getDefaultInstance();

        // The query result is returned as is, without copyFromRealm, so it stays tied to the Realm
        // instance opened here, which this method does not close.
        return realm.where(CollectionModel.class).equalTo("id", id).findFirst();
    }

    public static void remove(String id) {
        Realm realm = Realm.getDefaultInstance();

        try {
            realm.beginTransaction();

            CollectionModel collectionModel = realm.where(CollectionModel.class).equalTo("id", id).findFirst();

            // An unknown id deletes nothing, but the empty transaction is still committed.
            if(collectionModel != null) {
                collectionModel.deleteFromRealm();
            }

            realm.commitTransaction();
        } finally {
            // This is reached still in a transaction only when something threw before
            // commitTransaction; cancelling discards the partial change before the instance is
            // closed.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }

    public long getAddtime() {
        return addtime;
    }

    public String getDescript() {
        return descript;
    }

    public int getHits() {
        return hits;
    }

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Type 0 is an article, 2 a lesson and 3 a file; a code such as 1 makes all three checks
     * false.
     */
    public boolean isArticle() {
        return getType() == 0;
    }

    public boolean isFile() {
        return getType() == 3;
    }

    public boolean isLesson() {
        return getType() == 2;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
