/*
 * Stores recent-workbook history entries as Realm objects and offers static helpers to add, look
 * up, list, rename and delete them by path. Each save* method opens the default Realm, writes one
 * field inside executeTransaction, then closes that instance. The plain setters write without
 * opening a transaction, so they suit unmanaged objects or code that is already inside one. The
 * list query returns entries for the current user plus those stored under user id "0", most
 * recently opened first. Deleting an entry also deletes the same path from
 * SpreadWorkBookHistoryModel, and two converters turn an entry into an ExcelDocument parsed from
 * its JSON or into a WorkBookHistory.
 */
package com.mimevan.excel.model.realm;

import app.account.AuthManager;
import app.excel.sheet.WorkBookHistory;
import com.mimevan.excel.model.prop.UserModel;
import model.ExcelDocument;
import io.realm.RealmObject;
import io.realm.Realm;
import io.realm.Sort;
import io.realm.SmartWorkBookHistoryModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import max.main.AppContext;
import max.main.util.JsonUtils;

import java.util.List;

public class SmartWorkBookHistoryModel extends RealmObject implements SmartWorkBookHistoryModelRealmProxyInterface {

    /**
     * Lookup key for get(path), remove and rename. No primary-key annotation is declared here, so
     * those queries act on the first match only.
     */
    String path;
    String type;
    /**
     * get() filters on this field, matching "0" and the signed-in user's id.
     */
    String userId;
    /**
     * Serialized ExcelDocument text that toSpreadWorkBookModel reads back.
     */
    String jsonData;
    String name;
    String cachePath;
    boolean isCloud;
    String description;
    long size;
    /**
     * Sort key for get(), in descending order so the most recently opened entry comes first.
     */
    long lastOpenTime;
    long lastSaveTime;


    public String getJsonData() {
        return realmGet$jsonData();
    }

    public void setJsonData(String jsonData) {
        realmSet$jsonData(jsonData);
    }
    
    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public long getLastOpenTime() {
        return realmGet$lastOpenTime();
    }

    public void setLastOpenTime(long lastOpenTime) {
        realmSet$lastOpenTime(lastOpenTime);
    }

    public long getSize() {
        return realmGet$size();
    }

    public void setSize(long size) {
        realmSet$size(size);
    }

    public String getCachePath() {
        return realmGet$cachePath();
    }

    public void setCachePath(String cachePath) {
        realmSet$cachePath(cachePath);
    }

    public long getLastSaveTime() {
        return realmGet$lastSaveTime();
    }

    public void setLastSaveTime(long lastSaveTime) {
        realmSet$lastSaveTime(lastSaveTime);
    }

    public boolean isCloud() {
        return realmGet$isCloud();
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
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

    public void setCloud(boolean isCloud) {
        realmSet$isCloud(isCloud);
    }

    /**
     * Realm's generated proxy subclass passes through this constructor. The instanceof check lets
     * such a proxy bind its object context, while a plain new instance skips it and stays
     * unmanaged until add copies it in.
     */
    public SmartWorkBookHistoryModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * A managed object can only be changed inside a write transaction, so the setter runs within
     * executeTransaction on the default instance. That instance is closed afterwards to balance
     * the getDefaultInstance call. The other save* methods below follow the same pattern, one
     * field each.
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

    public void saveLastSaveTime(long time) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$lastSaveTime(time);
            }
        });
        realm.close();
    }

    public void saveLastTime(long time) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$lastOpenTime(time);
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

    public void saveCachePath(String cachePath) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$cachePath(cachePath);
            }
        });
        realm.close();
    }

    /**
     * Same single-field pattern as saveSize, here writing the isCloud flag that rename checks
     * before it allows a name change.
     */
    public void saveCloud(boolean b) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$isCloud(b);
            }
        });
        realm.close();
    }

    /**
     * Backing accessors for the proxy interface. Here they touch the plain fields, which is what
     * an unmanaged instance uses. Every public getter and setter above routes through them, so a
     * managed proxy subclass can redirect the reads and writes to the database.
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
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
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
    public String realmGet$jsonData() {
        return jsonData;
    }

    @Override
    public void realmSet$jsonData(String jsonData) {
        this.jsonData = jsonData;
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
    public String realmGet$cachePath() {
        return cachePath;
    }

    @Override
    public void realmSet$cachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    @Override
    public boolean realmGet$isCloud() {
        return isCloud;
    }

    @Override
    public void realmSet$isCloud(boolean isCloud) {
        this.isCloud = isCloud;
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

    @Override
    public long realmGet$lastOpenTime() {
        return lastOpenTime;
    }

    @Override
    public void realmSet$lastOpenTime(long lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    @Override
    public long realmGet$lastSaveTime() {
        return lastSaveTime;
    }

    @Override
    public void realmSet$lastSaveTime(long lastSaveTime) {
        this.lastSaveTime = lastSaveTime;
    }

    /**
     * Passes formModel to copyToRealm inside a Realm.Transaction, then closes the instance fetched here.
     */
    public static void add(SmartWorkBookHistoryModel formModel) {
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
     * Returns the first managed entry whose path equals the argument, or null when none matches.
     * The instance is left open because a managed result becomes unusable once its Realm is
     * closed.
     */
    public static SmartWorkBookHistoryModel get(String path) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(SmartWorkBookHistoryModel.class).equalTo("path", path).findFirst();
    }

    public static List<SmartWorkBookHistoryModel> get() {
        Realm realm = Realm.getDefaultInstance();
        UserModel user = AuthManager.create(AppContext.context).getUser();

        // Entries stored under user id "0" are always listed. With a signed-in user whose id is
        // "42", ids becomes {"0", "42"}; with no user, only {"0"} is queried.
        String[] ids = new String[]{"0"};
        if (user != null) {
            ids = new String[]{"0", user.getId()};
        }

        // The result is a live, sorted RealmResults that stays bound to the still-open instance.
        return realm.where(SmartWorkBookHistoryModel.class).in("userId", ids).findAllSorted("lastOpenTime", Sort.DESCENDING);
    }

    public static void remove(String path) {
        final Realm realm = Realm.getDefaultInstance();
        // Lookup and delete share one manual transaction, so a path with no match still commits an
        // empty transaction and leaves the store unchanged.
        realm.beginTransaction();

        SmartWorkBookHistoryModel model = realm.where(SmartWorkBookHistoryModel.class).equalTo("path", path).findFirst();
        if(model != null) {
            model.deleteFromRealm();
        }

        // Once this commit and close are done, the entry with the same path in
        // SpreadWorkBookHistoryModel is deleted in a separate transaction that that class opens.
        realm.commitTransaction();
        realm.close();

        //处理电子表格
        SpreadWorkBookHistoryModel.remove(path);

    }

    /**
     * Returns true only when an entry exists for path and isCloud is true. Otherwise the name is
     * left unchanged, cancelTransaction() is called and false is returned.
     */
    public static boolean rename(String path, String name) {
        final Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        SmartWorkBookHistoryModel model = realm.where(SmartWorkBookHistoryModel.class).equalTo("path", path).findFirst();
        // A null model falls through to the shared cancel-and-close tail below. Each return path
        // closes the instance exactly once.
        if(model != null) {
            if(model.isCloud()) {
                // setName is used here rather than saveName, so the write stays between this
                // method's beginTransaction() and commitTransaction().
                model.setName(name);
                realm.commitTransaction();
                realm.close();
                return true;
            } else {
                realm.cancelTransaction();
                realm.close();
                return false;
            }
        }

        realm.cancelTransaction();
        realm.close();
        return false;
    }

    /**
     * Parses jsonData back into an ExcelDocument through the shared JsonUtils instance; no other
     * field of the entry is consulted.
     */
    public ExcelDocument toSpreadWorkBookModel() {
        String json = getJsonData();
        return JsonUtils.getInstance().fromJson(ExcelDocument.class, json);
    }

    public WorkBookHistory toSmartWorkBookInfoModel() {
        // Copies the display fields into a fresh WorkBookHistory. The summary receives cachePath,
        // and jsonData and lastSaveTime are not carried over.
        WorkBookHistory workBookInfoModel = new WorkBookHistory(null);
        workBookInfoModel.setUserId(getUserId());
        workBookInfoModel.setPath(getPath());
        workBookInfoModel.setSize(getSize());
        workBookInfoModel.setType(getType());
        workBookInfoModel.setName(getName());
        workBookInfoModel.setSummary(getCachePath());
        workBookInfoModel.setDescription(getDescription());
        workBookInfoModel.setCloud(isCloud());
        workBookInfoModel.setLastOpenTime(getLastOpenTime());
        return  workBookInfoModel;
    }
}
