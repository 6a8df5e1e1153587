/*
 * Realm list of search keys, each stored once with the time it was last searched. addKey inserts a
 * new key or refreshes the time of an existing one. get returns detached copies with the newest
 * first, and clear deletes them all.
 */
package com.mimevan.excel.model.realm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.SearchKeyHistoryModelRealmProxyInterface;
import io.realm.Sort;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

import max.main.JsonSerializer;

import com.mimevan.excel.app.App;

public class SearchKeyHistoryModel extends RealmObject implements SearchKeyHistoryModelRealmProxyInterface {
    String key;

    long currTime;

    public SearchKeyHistoryModel() {
        // Managed proxy subclasses need their object context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static void addKey(final String key) {
        // Keys that isNotEmpty rejects are ignored without opening Realm.
        if (!JsonSerializer.getInstance().str().isNotEmpty(key))
            return;

        Realm realm = Realm.getDefaultInstance();

        // The lookup and the insert share one transaction. As long as keys are added only through
        // this method, each key keeps a single row.
        realm.beginTransaction();
        SearchKeyHistoryModel model = realm.where(SearchKeyHistoryModel.class).equalTo("key", key).findFirst();
        if (model == null) {
            // A new unmanaged object is filled first and then copied in. Its setters only change
            // its own fields until copyToRealm stores it.
            model = new SearchKeyHistoryModel();
            model.setKey(key);
            model.setCurrTime(App.instance.util().time().now());
            realm.copyToRealm(model);
        }
        else {
            // The found row is managed, so this setter writes straight to the database, which the
            // open transaction allows.
            model.setCurrTime(App.instance.util().time().now());
        }

        realm.commitTransaction();
        realm.close();
    }

    public static void clear() {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        // Deletes every stored key, whatever its time.
        realm.where(SearchKeyHistoryModel.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    public static List<SearchKeyHistoryModel> get() {
        Realm realm = Realm.getDefaultInstance();

        RealmResults<SearchKeyHistoryModel> list = realm.where(SearchKeyHistoryModel.class).findAllSorted("currTime", Sort.DESCENDING);
        // The copies are detached, so the Realm can be closed next and the list stays readable.
        // Changing the copies does not alter the stored keys.
        List<SearchKeyHistoryModel> result = realm.copyFromRealm(list);
        realm.close();

        return result;
    }

    public long getCurrTime() {
        return realmGet$currTime();
    }

    public String getKey() {
        return realmGet$key();
    }

    @Override
    public long realmGet$currTime() {
        return currTime;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$currTime(long currTime) {
        this.currTime = currTime;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    public void setCurrTime(long currTime) {
        realmSet$currTime(currTime);
    }

    public void setKey(String key) {
        realmSet$key(key);
    }
}
