/*
 * Keeps spreadsheet history entries in Realm, keyed by file path and holding the document's JSON,
 * name, description, size, last-used time and a saved flag. Static helpers add a new entry by
 * copying it into the default Realm, fetch one by path, list the current user's entries plus those
 * under user id "0" newest first, and delete by path. Each instance save* method updates one field
 * in its own transaction, while save(ExcelDocument) refreshes several fields from a document and
 * its file at once. SmartWorkBookHistoryModel.remove calls remove here so that both histories drop
 * the same path.
 */
package com.mimevan.excel.model.realm;

import app.account.AuthManager;
import com.mimevan.excel.model.prop.UserModel;
import model.ExcelDocument;
import io.realm.RealmObject;
import io.realm.Realm;
import io.realm.Sort;
import io.realm.SpreadWorkBookHistoryModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import max.main.AppContext;
import max.main.util.JsonUtils;

import java.io.File;
import java.util.List;

public class SpreadWorkBookHistoryModel extends RealmObject implements SpreadWorkBookHistoryModelRealmProxyInterface {

    /**
     * get(path) and remove match on this field with equalTo, and queries act on the first match.
     */
    String path;
    String userId;
    String jsonData;
    String name;
    String description;
    long size;
    /**
     * Sort key for get(), in descending order. Both save(ExcelDocument) and saveLastTime set it.
     */
    long lastTime;
    /**
     * save(ExcelDocument) sets this to true, and saveHasSave can change it.
     */
    boolean isHasSave;

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public boolean isHasSave() {
        return realmGet$isHasSave();
    }

    public void setHasSave(boolean hasSave) {
        realmSet$isHasSave(hasSave);
    }

    public long getLastTime() {
        return realmGet$lastTime();
    }

    public void setLastTime(long lastTime) {
        realmSet$lastTime(lastTime);
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setPath(String path) {
        realmSet$path(path);
    }

    public String getPath() {
        return realmGet$path();
    }

    public long getSize() {
        return realmGet$size();
    }

    public void setSize(long size) {
        realmSet$size(size);
    }

    public String getJsonData() {
        return realmGet$jsonData();
    }

    public void setJsonData(String jsonData) {
        realmSet$jsonData(jsonData);
    }

    /**
     * Lets a generated proxy subclass bind its object context. Plain instances stay unmanaged
     * until add copies them in.
     */
    public SpreadWorkBookHistoryModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Backing accessors for the proxy interface. The public getters and setters route through
     * them, so a managed proxy can redirect them to the database.
     */
    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public String realmGet$jsonData() {
        return jsonData;
    }

    @Override
    public void realmSet$jsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    /**
     * Passes formModel to copyToRealm inside a Realm.Transaction, then closes the instance fetched here.
     */
    public static void add(SpreadWorkBookHistoryModel formModel) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(formModel);
            }
        });
        realm.close();
    }

    /**
     * Deletes the entry for path, if one exists, between beginTransaction() and commitTransaction(); with no match the store is
     * left unchanged.
     */
    public static void remove(String path) {
        final Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The try/finally makes sure the instance is closed even if the query, the delete or the
        // commit throws.
        try {
            SpreadWorkBookHistoryModel model = realm.where(SpreadWorkBookHistoryModel.class).equalTo("path", path).findFirst();
            if(model != null) model.deleteFromRealm();
            realm.commitTransaction();
        } finally {
            // After a successful commit, isInTransaction is false and this step is skipped. It
            // only cancels when an exception has left the transaction open.
            if (realm.isInTransaction()) realm.cancelTransaction();
            realm.close();
        }
    }

    /**
     * The setters run inside executeTransaction, which is what lets them write to a managed entry.
     * Path and userId are left as they were.
     */
    public void save(ExcelDocument spreadWorkBookModel) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Name and size come from the file on disk, not from the document. A path ending
                // in /docs/budget.xlsx gives the name "budget.xlsx", and File.length() returns 0
                // when the file does not exist.
                File file = new File(spreadWorkBookModel.getPath());
                setSize(file.length());
                setName(file.getName());
                setDescription(spreadWorkBookModel.getDescription());
                setJsonData(spreadWorkBookModel.getJsonData());
                // The timestamp comes from the now() call on the document's helper chain, and the
                // entry is then marked as saved.
                setLastTime(spreadWorkBookModel.max().util().time().now());
                setHasSave(true);
            }
        });
        realm.close();
    }

    /**
     * Parses the stored jsonData into an ExcelDocument with the shared JsonUtils instance.
     */
    public ExcelDocument toSpreadWorkBookModel() {
        String json = getJsonData();
        return JsonUtils.getInstance().fromJson(ExcelDocument.class, json);
    }

    /**
     * Returns the first managed entry for path, or null. The instance stays open because closing
     * it would invalidate the returned object.
     */
    public static SpreadWorkBookHistoryModel get(String path) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(SpreadWorkBookHistoryModel.class).equalTo("path", path).findFirst();
    }

    public static List<SpreadWorkBookHistoryModel> get() {
        Realm realm = Realm.getDefaultInstance();
        UserModel user = AuthManager.create(AppContext.context).getUser();

        // Same user filter as in SmartWorkBookHistoryModel: "0" is always included, and a
        // signed-in user's id is added as a second value.
        String[] ids = new String[]{"0"};
        if (user != null) {
            ids = new String[]{"0", user.getId()};
        }

        // Live RealmResults ordered by lastTime, largest first.
        return realm.where(SpreadWorkBookHistoryModel.class).in("userId", ids).findAllSorted("lastTime", Sort.DESCENDING);
    }

    /**
     * Each save* method wraps one setter in executeTransaction on the default instance, because a
     * managed object only accepts writes inside a transaction, and then closes that instance.
     */
    public void saveSize(long size) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$size(size);
            }
        });
        realm.close();
    }


    public void saveLastTime(long time) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$lastTime(time);
            }
        });
        realm.close();
    }

    public void saveDescription(String description) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$description(description);
            }
        });
        realm.close();
    }

    public void saveName(String name) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$name(name);
            }
        });
        realm.close();
    }

    public void saveHasSave(boolean hasSave) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$isHasSave(hasSave);
            }
        });
        realm.close();
    }

    /**
     * Replaces the stored JSON, which is the text that toSpreadWorkBookModel parses.
     */
    public void saveJsonData(String jsonData) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$jsonData(jsonData);
            }
        });
        realm.close();
    }

    /**
     * Accessors for the remaining fields; the getters and setters above route through them.
     */
    @Override
    public boolean realmGet$isHasSave() {
        return isHasSave;
    }

    @Override
    public void realmSet$isHasSave(boolean isHasSave) {
        this.isHasSave = isHasSave;
    }

    @Override
    public long realmGet$lastTime() {
        return lastTime;
    }

    @Override
    public void realmSet$lastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public long realmGet$size() {
        return size;
    }

    @Override
    public void realmSet$size(long size) {
        this.size = size;
    }


}
