package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for Realm's io.realm.Realm (the Java API before 5.0), whose real library needs native
 * code and a build-time bytecode transform that the JVM build does not have.
 *
 * One in-memory database for the whole process: rows are kept per model class, keyed by the
 * {@link PrimaryKey} field (rows of a class without one are only appended), in insertion order.
 * Writing copies the object in, together with the models it links to (linked rows with a primary
 * key are inserted or updated in their own class, as Realm does). Queries read fields by name.
 * Changes are only allowed inside a write transaction, as in Realm; write transactions exclude
 * each other across threads; a failed transaction is not rolled back.
 * executeTransactionAsync runs the transaction later on the main looper (Realm uses a worker
 * thread), so a Robolectric test runs it by idling the main looper. A test empties the store with
 * {@code Realm.getDefaultInstance().executeTransaction(realm -> realm.deleteAll())}.
 */
public class Realm {

    private static final Realm DEFAULT = new Realm();
    private static final Map<Class<?>, LinkedHashMap<Object, RealmObject>> TABLES = new HashMap<>();
    private static final ReentrantLock WRITE = new ReentrantLock();

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    public static Realm getDefaultInstance() {
        // Needs no Realm.init and gives every thread this same instance, where Realm throws until
        // init is called and hands each thread its own reference-counted instance.
        return DEFAULT;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        // The lock is reentrant, so a nested beginTransaction on the same thread passes here,
        // where Realm throws IllegalStateException.
        WRITE.lock();
    }

    public void commitTransaction() {
        WRITE.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        new Handler(Looper.getMainLooper()).post(() -> executeTransaction(transaction));
    }

    /**
     * Returns the stored row, which is the given object itself when it is already stored.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        synchronized (TABLES) {
            // A class with no primary key is appended here, while Realm's copyToRealmOrUpdate
            // throws IllegalArgumentException for such a class.
            return copy(object, new IdentityHashMap<>());
        }
    }

    public void insertOrUpdate(RealmObject object) {
        copyToRealmOrUpdate(object);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        synchronized (TABLES) {
            TABLES.remove(clazz);
        }
    }

    public void deleteAll() {
        checkInTransaction();
        synchronized (TABLES) {
            TABLES.clear();
        }
    }

    /**
     * The data lives as long as the process, so closing an instance releases nothing.
     */
    public void close() {
    }

    static void remove(RealmObject row) {
        checkInTransaction();
        synchronized (TABLES) {
            Map<Object, RealmObject> table = TABLES.get(row.getClass());
            if (table != null) {
                table.values().removeIf(stored -> stored == row);
            }
        }
    }

    private static void checkInTransaction() {
        if (!WRITE.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    static <E extends RealmObject> List<E> rows(Class<E> clazz) {
        List<E> rows = new ArrayList<>();
        synchronized (TABLES) {
            Map<Object, RealmObject> table = TABLES.get(clazz);
            if (table != null) {
                for (RealmObject row : table.values()) {
                    rows.add(clazz.cast(row));
                }
            }
        }
        return rows;
    }

    static Object fieldValue(Object row, String fieldName) {
        try {
            for (Class<?> c = row.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getName().equals(fieldName)) {
                        field.setAccessible(true);
                        return field.get(row);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + row.getClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object, Map<Object, Object> copied) {
        if (copied.containsKey(object)) {
            return (E) copied.get(object);
        }
        try {
            List<Field> fields = new ArrayList<>();
            Field primaryKey = null;
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        field.setAccessible(true);
                        fields.add(field);
                        if (field.isAnnotationPresent(PrimaryKey.class)) primaryKey = field;
                    }
                }
            }
            LinkedHashMap<Object, RealmObject> table = TABLES.computeIfAbsent(object.getClass(), c -> new LinkedHashMap<>());
            Object key = primaryKey != null ? primaryKey.get(object) : object;
            E row = (E) table.get(key);
            if (row == object) {
                return object;
            }
            if (row == null) {
                Constructor<?> constructor = object.getClass().getDeclaredConstructor();
                constructor.setAccessible(true);
                row = (E) constructor.newInstance();
                table.put(primaryKey != null ? key : row, row);
            }
            copied.put(object, row);
            for (Field field : fields) {
                field.set(row, copyValue(field.get(object), copied));
            }
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
    }

    private static Object copyValue(Object value, Map<Object, Object> copied) {
        if (value instanceof RealmObject) {
            return copy((RealmObject) value, copied);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(copyValue(element, copied));
            }
            return list;
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }
}
