// Stand-in for Realm's shared file: the objects of one configuration, kept in memory and written to its file on every commit.
package io.realm;

import io.realm.annotations.PrimaryKey;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> OPEN = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<Realm> instances = new CopyOnWriteArrayList<>();
    private final List<java.lang.ref.WeakReference<RealmResults<?>>> results = new ArrayList<>();
    private Map<Class<?>, List<RealmObject>> undoTables;
    private Map<RealmObject, Object[]> undoValues;

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    static Realm open(RealmConfiguration configuration) {
        synchronized (OPEN) {
            RealmStore store = OPEN.get(configuration.file.getPath());
            if (store == null) {
                store = new RealmStore(configuration);
                store.load();
                OPEN.put(configuration.file.getPath(), store);
            }
            Realm realm = new Realm(store);
            store.instances.add(realm);
            return realm;
        }
    }

    void close(Realm realm) {
        synchronized (OPEN) {
            instances.remove(realm);
            if (instances.isEmpty()) {
                OPEN.remove(configuration.file.getPath());
            }
        }
    }

    static boolean compact(RealmConfiguration configuration) {
        synchronized (OPEN) {
            if (OPEN.containsKey(configuration.file.getPath()) || !configuration.file.exists()) {
                return false;
            }
            RealmStore store = new RealmStore(configuration);
            store.load();
            store.save();
            return true;
        }
    }

    // ---- transactions

    void begin() {
        writeLock.lock();
        if (writeLock.getHoldCount() == 1) {
            synchronized (this) {
                undoTables = new LinkedHashMap<>();
                undoValues = new IdentityHashMap<>();
                for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                    undoTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                    for (RealmObject object : table.getValue()) {
                        undoValues.put(object, values(object));
                    }
                }
            }
        }
    }

    void commit() {
        boolean outermost = writeLock.getHoldCount() == 1;
        try {
            save();
        } finally {
            writeLock.unlock();
        }
        if (outermost) {
            synchronized (results) {
                results.removeIf(ref -> ref.get() == null);
                for (java.lang.ref.WeakReference<RealmResults<?>> ref : results) {
                    RealmResults<?> rows = ref.get();
                    if (rows != null && rows.thread == Thread.currentThread()) {
                        rows.refresh();
                    } else if (rows != null && rows.handler != null) {
                        rows.handler.post(rows::refresh);
                    }
                }
            }
            for (Realm realm : instances) {
                realm.notifyListeners();
            }
        }
    }

    void track(RealmResults<?> rows) {
        synchronized (results) {
            results.add(new java.lang.ref.WeakReference<>(rows));
        }
    }

    void cancel() {
        if (writeLock.getHoldCount() == 1) {
            synchronized (this) {
                for (List<RealmObject> table : tables.values()) {
                    for (RealmObject object : table) {
                        object.removed = !undoValues.containsKey(object);
                    }
                }
                for (Map.Entry<RealmObject, Object[]> entry : undoValues.entrySet()) {
                    setValues(entry.getKey(), entry.getValue());
                    entry.getKey().removed = false;
                }
                tables.clear();
                tables.putAll(undoTables);
            }
        }
        writeLock.unlock();
    }

    // ---- objects

    synchronized <E extends RealmObject> List<E> snapshot(Class<E> clazz) {
        List<E> rows = new ArrayList<>();
        for (RealmObject object : table(clazz)) {
            rows.add(clazz.cast(object));
        }
        return rows;
    }

    <E extends RealmObject> E create(Class<E> clazz, Object primaryKey, boolean keyed) {
        E object = newInstance(clazz);
        if (keyed) {
            Field key = primaryKey(clazz);
            if (key == null) {
                throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
            }
            set(key, object, primaryKey);
        }
        insert(object);
        return object;
    }

    synchronized void insert(RealmObject object) {
        if (find(object) != null) {
            throw new IllegalArgumentException("Primary key value already exists: "
                    + get(primaryKey(object.getClass()), object));
        }
        object.store = this;
        object.removed = false;
        table(object.getClass()).add(object);
    }

    synchronized void insertOrUpdate(RealmObject object) {
        RealmObject existing = find(object);
        if (existing == null) {
            insert(copy(object));
        } else {
            setValues(existing, values(object));
        }
    }

    synchronized void remove(RealmObject object) {
        table(object.getClass()).removeIf(row -> row == object);
        object.removed = true;
    }

    /** The stored object with the same primary key as the given one, or null. */
    private RealmObject find(RealmObject object) {
        Field key = primaryKey(object.getClass());
        if (key == null) {
            return null;
        }
        Object value = get(key, object);
        for (RealmObject row : table(object.getClass())) {
            if (Objects.equals(get(key, row), value)) {
                return row;
            }
        }
        return null;
    }

    private List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    synchronized Class<?> classNamed(String simpleName) {
        for (Class<?> clazz : tables.keySet()) {
            if (clazz.getSimpleName().equals(simpleName)) {
                return clazz;
            }
        }
        return null;
    }

    /** A detached copy of the object, with its own lists. */
    static <E extends RealmObject> E copy(E object) {
        @SuppressWarnings("unchecked")
        E copy = newInstance((Class<E>) object.getClass());
        setValues(copy, values(object));
        return copy;
    }

    // ---- the file

    @SuppressWarnings("unchecked")
    private void load() {
        File file = configuration.file;
        if (!file.exists()) {
            return;
        }
        long storedVersion;
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            storedVersion = in.readLong();
            Map<String, List<Map<String, Object>>> stored = (Map<String, List<Map<String, Object>>>) in.readObject();
            for (Map.Entry<String, List<Map<String, Object>>> table : stored.entrySet()) {
                Class<?> clazz = Class.forName(table.getKey(), true, RealmStore.class.getClassLoader());
                List<RealmObject> rows = table(clazz);
                for (Map<String, Object> storedRow : table.getValue()) {
                    RealmObject row = newInstance(clazz.asSubclass(RealmObject.class));
                    for (Field field : fields(clazz)) {
                        if (storedRow.containsKey(field.getName())) {
                            set(field, row, copyValue(storedRow.get(field.getName())));
                        }
                    }
                    row.store = this;
                    rows.add(row);
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        if (storedVersion < configuration.schemaVersion) {
            if (configuration.migration != null) {
                configuration.migration.migrate(new DynamicRealm(this), storedVersion, configuration.schemaVersion);
            } else if (configuration.deleteRealmIfMigrationNeeded) {
                tables.clear();
            }
            save();
        }
    }

    private synchronized void save() {
        LinkedHashMap<String, ArrayList<HashMap<String, Object>>> stored = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
            for (RealmObject object : table.getValue()) {
                HashMap<String, Object> row = new HashMap<>();
                for (Field field : fields(object.getClass())) {
                    Object value = get(field, object);
                    row.put(field.getName(), value instanceof List ? new ArrayList<>((List<?>) value) : value);
                }
                rows.add(row);
            }
            stored.put(table.getKey().getName(), rows);
        }
        File file = configuration.file;
        File temp = new File(file.getPath() + ".tmp");
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
            out.writeLong(configuration.schemaVersion);
            out.writeObject(stored);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        if (!temp.renameTo(file)) {
            throw new IllegalStateException("Cannot write " + file);
        }
    }

    // ---- fields by reflection

    /** The stored fields of an entity class: every instance field below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object[] values(RealmObject object) {
        List<Field> fields = fields(object.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = copyValue(get(fields.get(i), object));
        }
        return values;
    }

    private static void setValues(RealmObject object, Object[] values) {
        List<Field> fields = fields(object.getClass());
        for (int i = 0; i < values.length; i++) {
            set(fields.get(i), object, copyValue(values[i]));
        }
    }

    private static Object copyValue(Object value) {
        if (value instanceof List) {
            RealmList<Object> list = new RealmList<>();
            list.addAll((List<?>) value);
            return list;
        }
        return value;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getSimpleName(), e);
        }
    }

    /** Numbers are equal by value whatever their boxed type; anything else by equals. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }

    /** Orders objects by one field, nulls first when ascending. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Comparator<Object> order(Field field, Sort sortOrder) {
        Comparator<Object> ascending = Comparator.comparing(
                object -> (Comparable) get(field, object), Comparator.nullsFirst(Comparator.naturalOrder()));
        return sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
    }
}
