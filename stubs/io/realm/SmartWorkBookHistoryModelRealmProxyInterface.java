// Stand-in for the interface Realm's annotation processor generates for
// com.mimevan.excel.model.realm.SmartWorkBookHistoryModel (see io.realm.Realm): its field accessors.
package io.realm;

public interface SmartWorkBookHistoryModelRealmProxyInterface {
    String realmGet$path();

    void realmSet$path(String value);

    String realmGet$type();

    void realmSet$type(String value);

    String realmGet$userId();

    void realmSet$userId(String value);

    String realmGet$jsonData();

    void realmSet$jsonData(String value);

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$cachePath();

    void realmSet$cachePath(String value);

    boolean realmGet$isCloud();

    void realmSet$isCloud(boolean value);

    String realmGet$description();

    void realmSet$description(String value);

    long realmGet$size();

    void realmSet$size(long value);

    long realmGet$lastOpenTime();

    void realmSet$lastOpenTime(long value);

    long realmGet$lastSaveTime();

    void realmSet$lastSaveTime(long value);
}
