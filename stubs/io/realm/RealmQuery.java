// Stand-in for Realm Java's io.realm.RealmQuery: filters the objects held by the in-memory store (see Realm).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, v -> v == null ? value == null : value != null && ((Number) v).longValue() == value.longValue());
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return condition(fieldName, v -> v == null ? value != null : value == null || ((Number) v).longValue() != value.longValue());
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> list = Arrays.asList(values);
        return condition(fieldName, list::contains);
    }

    public E findFirst() {
        List<E> list = matches();
        return list.isEmpty() ? null : list.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        Field f = Realm.field(clazz, fieldName);
        Comparator<E> comparator = Comparator.comparing(o -> (Comparable) Realm.get(f, o), Comparator.nullsFirst(Comparator.naturalOrder()));
        List<E> list = matches();
        list.sort(sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        return new RealmResults<>(list);
    }

    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        Field f = Realm.field(clazz, fieldName);
        conditions.add(o -> test.test(Realm.get(f, o)));
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<E> matches() {
        List<E> result = new ArrayList<>();
        synchronized (Realm.store) {
            List<RealmObject> list = Realm.store.get(clazz);
            if (list == null) return result;
            for (RealmObject o : list) {
                if (conditions.stream().allMatch(c -> c.test(o))) result.add((E) o);
            }
        }
        return result;
    }
}
