/*
 * Realm record of where playback of a lesson stopped, keyed by lesson id. Static helpers add, look
 * up, list and delete rows, and each instance save method writes one field in its own transaction.
 * Every lookup and single delete matches userId "0", so only rows stored with that userId are
 * found. add copies a built object into Realm, get(id) returns a managed row that the save methods
 * can update, and get() returns detached copies sorted for display.
 */
package com.mimevan.excel.model.realm;

import io.realm.LessonPlayHistoryModelRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

import app.account.AuthManager;

import com.mimevan.excel.app.App;

/**
 * Realm playback record for a lesson. get() lists only rows of played items (item and session not 0).
 */
public class LessonPlayHistoryModel extends RealmObject implements LessonPlayHistoryModelRealmProxyInterface {

    String id;

    String title;

    String userId;

    String image;

    /**
     * Together with session, a value of 0 keeps the row out of the list that get() returns.
     */
    int item;

    int session;

    String itemTitle;

    /**
     * Saved on its own through saveCurrTime. Only playTime decides the order in get().
     */
    long currTime;

    long playTime;

    /**
     * A boxed Boolean, so it can hold null when set through setWeLesson. saveIsWeLesson always
     * stores true or false.
     */
    Boolean isWeLesson;

    public LessonPlayHistoryModel() {
        // Managed proxy subclasses need their object context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Nothing here checks for an existing row with the same id. Adding twice leaves two rows, and
     * get(id) returns whichever findFirst meets.
     */
    public static void add(final LessonPlayHistoryModel lessonPlayHistoryModel) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(lessonPlayHistoryModel);
            }
        });
        realm.close();
    }

    /**
     * Returns null when no row has this id with userId "0". The Realm instance stays open so the
     * managed result stays readable for the save methods.
     */
    public static LessonPlayHistoryModel get(String id) {
        AuthManager.create(App.instance).getUser();

        Realm realm = Realm.getDefaultInstance();
        LessonPlayHistoryModel lessonPlayHistoryModel = realm.where(LessonPlayHistoryModel.class)
                .equalTo("id", id).equalTo("userId", "0").findFirst();

        return lessonPlayHistoryModel;
    }

    /**
     * Lists rows with item and session other than 0 and userId "0", with the newest playTime first.
     * copyFromRealm returns detached copies, so editing them does not change the stored data.
     */
    public static List<LessonPlayHistoryModel> get() {
        AuthManager.create(App.instance).getUser();

        Realm realm = Realm.getDefaultInstance();
        List<LessonPlayHistoryModel> list = realm.copyFromRealm(realm.where(LessonPlayHistoryModel.class)
                .notEqualTo("item", 0).notEqualTo("session", 0).equalTo("userId", "0")
                .findAllSorted("playTime", Sort.DESCENDING));
        // Closing is possible here only because copyFromRealm already detached the rows. Managed
        // results would become unreadable after close.
        realm.close();

        return list;
    }

    /**
     * Deletes the stored row with the same id, found as in get(id), rather than the passed
     * instance itself.
     */
    public static void remove(LessonPlayHistoryModel lessonPlayHistoryModel) {
        removeById(lessonPlayHistoryModel.getId());
    }

    /**
     * Unlike removeById, this deletes every row of any userId, including unplayed ones.
     */
    public static void removeAll() {
        Realm realm = Realm.getDefaultInstance();

        // The query runs outside the transaction, and the deletion inside it, because Realm allows
        // writes only in a write transaction.
        final RealmResults<LessonPlayHistoryModel> realmResults = realm.where(LessonPlayHistoryModel.class).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmResults.deleteAllFromRealm();
            }
        });
        realm.close();
    }

    /**
     * The row is found as in get(id), so only a row with userId "0" can be removed. When none
     * matches, nothing is deleted.
     */
    public static void removeById(String id) {
        Realm realm = Realm.getDefaultInstance();

        // The lookup happens before the transaction opens. A missing row is handled by the null
        // check inside it, so the transaction may commit with no change.
        final LessonPlayHistoryModel lessonPlayHistoryModel = realm.where(LessonPlayHistoryModel.class)
                .equalTo("id", id).equalTo("userId", "0").findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (lessonPlayHistoryModel != null) {
                    lessonPlayHistoryModel.deleteFromRealm();
                }
            }
        });
        realm.close();
    }

    public long getCurrTime() {
        return realmGet$currTime();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getImage() {
        return realmGet$image();
    }

    public int getItem() {
        return realmGet$item();
    }

    public String getItemTitle() {
        return realmGet$itemTitle();
    }

    public long getPlayTime() {
        return realmGet$playTime();
    }

    public int getSession() {
        return realmGet$session();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public Boolean getWeLesson() {
        return realmGet$isWeLesson();
    }

    @Override
    public long realmGet$currTime() {
        return currTime;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public Boolean realmGet$isWeLesson() {
        return isWeLesson;
    }

    @Override
    public int realmGet$item() {
        return item;
    }

    @Override
    public String realmGet$itemTitle() {
        return itemTitle;
    }

    @Override
    public long realmGet$playTime() {
        return playTime;
    }

    @Override
    public int realmGet$session() {
        return session;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$currTime(long currTime) {
        this.currTime = currTime;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$isWeLesson(Boolean WeLesson) {
        this.isWeLesson = WeLesson;
    }

    @Override
    public void realmSet$item(int item) {
        this.item = item;
    }

    @Override
    public void realmSet$itemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    @Override
    public void realmSet$playTime(long playTime) {
        this.playTime = playTime;
    }

    @Override
    public void realmSet$session(int session) {
        this.session = session;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    /**
     * Each save method opens its own transaction for one field. Updating several fields therefore
     * commits several times, and the object must be managed for the change to be stored.
     */
    public void saveCurrTime(final long currTime) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$currTime(currTime);
            }
        });
        realm.close();
    }

    public void saveImage(final String image) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$image(image);
            }
        });
        realm.close();
    }

    /**
     * Takes a primitive boolean, so this path can never store null in the Boolean field.
     */
    public void saveIsWeLesson(final boolean isWeLesson) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$isWeLesson(isWeLesson);
            }
        });
        realm.close();
    }

    public void saveItem(final int item) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$item(item);
            }
        });
        realm.close();
    }

    public void saveItemTitle(final String itemTitle) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$itemTitle(itemTitle);
            }
        });
        realm.close();
    }

    public void savePlayTime(final long playTime) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$playTime(playTime);
            }
        });
        realm.close();
    }

    public void saveSession(final int session) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$session(session);
            }
        });
        realm.close();
    }

    public void saveTitle(final String title) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$title(title);
            }
        });
        realm.close();
    }

    public void setCurrTime(long currTime) {
        realmSet$currTime(currTime);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public void setItem(int item) {
        realmSet$item(item);
    }

    public void setItemTitle(String itemTitle) {
        realmSet$itemTitle(itemTitle);
    }

    public void setPlayTime(long playTime) {
        realmSet$playTime(playTime);
    }

    public void setSession(int session) {
        realmSet$session(session);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * Only rows with userId "0" are seen by get, get(id) and removeById.
     */
    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public void setWeLesson(Boolean weLesson) {
        realmSet$isWeLesson(weLesson);
    }
}
