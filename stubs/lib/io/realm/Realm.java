// Stand-in for Realm (io.realm), whose Android native library and bytecode transformer can't run
// here: a small object store with only the calls the app makes. The records live in memory and
// are written at each commit to realm.ser in the app's files folder, and read back by init, so
// they survive a restart of the app.
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Realm {

    private static File storeFile;
    private static ArrayList<RealmObject> records = new ArrayList<>();
    private static RealmConfiguration defaultConfiguration;

    private boolean closed;

    @SuppressWarnings("unchecked")
    public static synchronized void init(Context context) {
        storeFile = new File(context.getFilesDir(), "realm.ser");
        records = new ArrayList<>();
        if (storeFile.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(storeFile))) {
                records = (ArrayList<RealmObject>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("cannot read " + storeFile, e);
            }
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (storeFile == null || defaultConfiguration == null) {
            throw new IllegalStateException("Realm.init and setDefaultConfiguration come first");
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> found = new ArrayList<>();
        synchronized (Realm.class) {
            for (RealmObject record : records) {
                if (record.getClass() == clazz) {
                    found.add(clazz.cast(record));
                }
            }
        }
        return new RealmQuery<>(found);
    }

    public void beginTransaction() {
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E record = clazz.getDeclaredConstructor().newInstance();
            synchronized (Realm.class) {
                records.add(record);
            }
            return record;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName(), e);
        }
    }

    public void commitTransaction() {
        synchronized (Realm.class) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(storeFile))) {
                out.writeObject(records);
            } catch (IOException e) {
                throw new IllegalStateException("cannot write " + storeFile, e);
            }
        }
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
