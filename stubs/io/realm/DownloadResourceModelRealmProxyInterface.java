// Stand-in for the interface Realm's annotation processor generates for
// com.mimevan.excel.model.realm.DownloadResourceModel (see io.realm.Realm): its field accessors.
package io.realm;

public interface DownloadResourceModelRealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$url();

    void realmSet$url(String value);

    int realmGet$downloadId();

    void realmSet$downloadId(int value);
}
