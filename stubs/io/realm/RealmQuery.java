// Stand-in for Realm's RealmQuery: filters one entity class by field values read by name, then sorts or de-duplicates.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public class RealmQuery<E extends RealmObject> {
    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Predicate<E>> conditions = new ArrayList<>();
    private final List<UnaryOperator<List<E>>> descriptors = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return condition(fieldName, value, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return condition(fieldName, value, false);
    }

    public RealmQuery<E> distinct(String fieldName) {
        Field field = RealmStore.field(clazz, fieldName);
        descriptors.add(rows -> {
            Set<Object> seen = new HashSet<>();
            List<E> kept = new ArrayList<>();
            for (E row : rows) {
                if (seen.add(RealmStore.get(field, row))) {
                    kept.add(row);
                }
            }
            return kept;
        });
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = RealmStore.field(clazz, fieldName);
        descriptors.add(rows -> {
            rows.sort(RealmStore.order(field, sortOrder));
            return rows;
        });
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(clazz, run(), store, this::run);
    }

    private List<E> run() {
        List<E> rows = new ArrayList<>();
        for (E row : store.snapshot(clazz)) {
            if (conditions.stream().allMatch(condition -> condition.test(row))) {
                rows.add(row);
            }
        }
        for (UnaryOperator<List<E>> descriptor : descriptors) {
            rows = descriptor.apply(rows);
        }
        return rows;
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    private RealmQuery<E> condition(String fieldName, Object value, boolean equal) {
        Field field = RealmStore.field(clazz, fieldName);
        conditions.add(row -> RealmStore.same(RealmStore.get(field, row), value) == equal);
        return this;
    }
}
