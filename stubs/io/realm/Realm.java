// Stand-in for Realm: an open handle on the object store of a RealmConfiguration, for queries and write transactions.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Realm implements Closeable {
    static Context applicationContext;
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmStore store;
    private final Handler handler;
    private final List<RealmChangeListener<Realm>> listeners = new CopyOnWriteArrayList<>();
    private boolean inTransaction;
    private volatile boolean closed;

    Realm(RealmStore store) {
        this.store = store;
        Looper looper = Looper.myLooper();
        this.handler = looper == null ? null : new Handler(looper);
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        return RealmStore.open(configuration);
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /** Rewrites the file of a configuration that has no open instance; false if it is open or absent. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return RealmStore.compact(configuration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public void beginTransaction() {
        store.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
        store.commit();
    }

    public void cancelTransaction() {
        inTransaction = false;
        store.cancel();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Runs the transaction on this thread and commits it; an exception cancels it and is rethrown. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return store.create(clazz, null, false);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return store.create(clazz, primaryKeyValue, true);
    }

    /** Stores a copy of an unmanaged object and returns the copy; refuses a primary key already stored. */
    public <E extends RealmObject> E copyToRealm(E object) {
        if (object.store == store) {
            return object;
        }
        E copy = RealmStore.copy(object);
        store.insert(copy);
        return copy;
    }

    /** Stores a copy of the object, or overwrites the stored object with the same primary key. */
    public void insertOrUpdate(RealmObject object) {
        if (object.store != store) {
            store.insertOrUpdate(object);
        }
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(RealmStore.copy(object));
        }
        return copies;
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        listeners.add(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    /** Called after a commit on this file: the listeners run at once on the committing thread, as Realm's do, else on the looper of the thread that opened this instance. */
    void notifyListeners() {
        if (closed || listeners.isEmpty()) {
            return;
        }
        Runnable notify = () -> {
            if (!closed) {
                for (RealmChangeListener<Realm> listener : listeners) {
                    listener.onChange(this);
                }
            }
        };
        if (handler != null && handler.getLooper() != Looper.myLooper()) {
            handler.post(notify);
        } else {
            notify.run();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        store.close(this);
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
