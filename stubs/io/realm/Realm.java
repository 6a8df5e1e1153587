// Stand-in for Realm Java (io.realm.Realm, 2.x–4.x API), whose native library and bytecode
// transformer cannot run on the JVM. Objects live in one in-memory store shared by every instance;
// copyToRealm stores a copy, queries are answered from the stored objects, and a cancelled
// transaction puts the store back as it was when the transaction began.
package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements java.io.Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    static final Map<Class<?>, List<RealmObject>> store = new LinkedHashMap<>();
    static final ReentrantLock writeLock = new ReentrantLock();

    private Map<Class<?>, List<RealmObject>> savedLists;
    private Map<RealmObject, Map<Field, Object>> savedValues;

    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    /**
     * Realm hands out one cached instance per thread. This stub gives a new one on each call, and
     * all of them work over the same static store.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void beginTransaction() {
        writeLock.lock();
        synchronized (store) {
            savedLists = new LinkedHashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> e : store.entrySet()) {
                savedLists.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (RealmObject o : e.getValue()) savedValues.put(o, values(o));
            }
        }
    }

    public void commitTransaction() {
        savedLists = null;
        savedValues = null;
        writeLock.unlock();
    }

    public void cancelTransaction() {
        synchronized (store) {
            store.clear();
            store.putAll(savedLists);
            for (Map.Entry<RealmObject, Map<Field, Object>> e : savedValues.entrySet()) {
                for (Map.Entry<Field, Object> v : e.getValue().entrySet()) set(v.getKey(), e.getKey(), v.getValue());
            }
        }
        commitTransaction();
    }

    public boolean isInTransaction() {
        return savedLists != null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /** Stores a copy of the object and returns the stored (managed) copy; the argument stays unmanaged. */
    public <E extends RealmObject> E copyToRealm(E object) {
        // Unlike Realm, which throws when no transaction is open and rejects a second object with
        // an existing primary key, this stub adds the copy at any time, duplicates included.
        E managed = copy(object);
        synchronized (store) {
            store.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(managed);
        }
        return managed;
    }

    /** Detached copies: changing them does not change the stored objects. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> list = new ArrayList<>();
        for (E o : objects) list.add(copy(o));
        return list;
    }

    /**
     * Realm throws here when no transaction is open, but this stub clears the store at any time.
     */
    public void deleteAll() {
        synchronized (store) {
            store.clear();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Does nothing, unlike Realm, where a closed instance throws on further use.
     */
    @Override
    public void close() {
    }

    static boolean remove(RealmObject object) {
        synchronized (store) {
            List<RealmObject> list = store.get(object.getClass());
            if (list == null) return false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == object) {
                    list.remove(i);
                    return true;
                }
            }
            return false;
        }
    }

    static List<Field> fields(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    static Field field(Class<?> c, String name) {
        for (Field f : fields(c)) {
            if (f.getName().equals(name)) return f;
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + c.getSimpleName());
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<Field, Object> values(Object o) {
        Map<Field, Object> map = new LinkedHashMap<>();
        for (Field f : fields(o.getClass())) map.put(f, get(f, o));
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Field f : fields(object.getClass())) set(f, copy, get(f, object));
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
    }
}
