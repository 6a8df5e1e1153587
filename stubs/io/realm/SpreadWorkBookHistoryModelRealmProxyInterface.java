// Stand-in for the interface Realm's annotation processor generates for
// com.mimevan.excel.model.realm.SpreadWorkBookHistoryModel (see io.realm.Realm): its field accessors.
package io.realm;

public interface SpreadWorkBookHistoryModelRealmProxyInterface {
    String realmGet$path();

    void realmSet$path(String value);

    String realmGet$userId();

    void realmSet$userId(String value);

    String realmGet$jsonData();

    void realmSet$jsonData(String value);

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$description();

    void realmSet$description(String value);

    long realmGet$size();

    void realmSet$size(long value);

    long realmGet$lastTime();

    void realmSet$lastTime(long value);

    boolean realmGet$isHasSave();

    void realmSet$isHasSave(boolean value);
}
