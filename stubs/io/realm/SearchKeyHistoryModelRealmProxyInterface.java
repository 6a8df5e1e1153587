// Stand-in for the interface Realm's annotation processor generates for
// com.mimevan.excel.model.realm.SearchKeyHistoryModel (see io.realm.Realm): its field accessors.
package io.realm;

public interface SearchKeyHistoryModelRealmProxyInterface {
    String realmGet$key();

    void realmSet$key(String value);

    long realmGet$currTime();

    void realmSet$currTime(long value);
}
