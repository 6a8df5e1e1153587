// Stand-in for the interface Realm's annotation processor generates for
// com.mimevan.excel.model.realm.LessonPlayHistoryModel (see io.realm.Realm): its field accessors.
package io.realm;

public interface LessonPlayHistoryModelRealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$title();

    void realmSet$title(String value);

    String realmGet$userId();

    void realmSet$userId(String value);

    String realmGet$image();

    void realmSet$image(String value);

    int realmGet$item();

    void realmSet$item(int value);

    int realmGet$session();

    void realmSet$session(int value);

    String realmGet$itemTitle();

    void realmSet$itemTitle(String value);

    long realmGet$currTime();

    void realmSet$currTime(long value);

    long realmGet$playTime();

    void realmSet$playTime(long value);

    Boolean realmGet$isWeLesson();

    void realmSet$isWeLesson(Boolean value);
}
