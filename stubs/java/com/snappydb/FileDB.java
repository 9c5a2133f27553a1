// Stand-in for SnappyDB's internal DBImpl (a JNI LevelDB): a pure-Java key-value store with one
// file per key in the store's directory. Values are Java-serialized, so every read gives a fresh
// copy; keys are kept in ascending UTF-8 byte order, as LevelDB's iterator returns them.
package com.snappydb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Unlike SnappyDB's LevelDB, which keeps all keys in its own log and table files, this stub stores
 * each key as one file, named by the hex of the key's UTF-8 bytes.
 */
class FileDB implements DB {
    private final File mDir;
    // File names: the key's UTF-8 bytes in lower-case hex, whose string order is the byte order.
    private final TreeSet<String> mNames = new TreeSet<>();
    private boolean mOpen;

    /**
     * LevelDB locks its directory, so a second open of the same store fails. This stub allows many
     * opens, each with its own key index taken from this listing, so keys written through one stay
     * unseen by another's get, exists and findKeys.
     */
    FileDB(File dir) throws SnappydbException {
        mDir = dir;
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new SnappydbException("Could not open the database at " + dir);
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().matches("([0-9a-f]{2})+")) {
                    mNames.add(f.getName());
                }
            }
        }
        mOpen = true;
    }

    private static String hex(String key) {
        StringBuilder sb = new StringBuilder();
        for (byte b : key.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String unhex(String name) {
        byte[] bytes = new byte[name.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(name.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private void checkOpen() throws SnappydbException {
        if (!mOpen) {
            throw new SnappydbException("Database is not open");
        }
    }

    private void checkKey(String key) throws SnappydbException {
        checkOpen();
        if (key == null || key.isEmpty()) {
            throw new SnappydbException("Key must not be empty");
        }
    }

    /**
     * Every value, strings and numbers too, is stored as one Java-serialized object, whereas
     * SnappyDB writes strings and primitives as raw bytes and other objects with Kryo. So here a
     * value reads back only through a getter of its own type.
     */
    private synchronized void write(String key, Object value) throws SnappydbException {
        checkKey(key);
        if (value == null) {
            throw new SnappydbException("Value must not be empty");
        }
        String name = hex(key);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            File tmp = new File(mDir, name + ".tmp");
            Files.write(tmp.toPath(), bytes.toByteArray());
            Files.move(tmp.toPath(), new File(mDir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new SnappydbException("Failed to put " + key, e);
        }
        mNames.add(name);
    }

    private synchronized Object read(String key) throws SnappydbException {
        checkKey(key);
        String name = hex(key);
        if (!mNames.contains(name)) {
            throw new SnappydbException("Failed to get a value: NotFound: " + key);
        }
        try (InputStream in = new ByteArrayInputStream(Files.readAllBytes(new File(mDir, name).toPath()));
             ObjectInputStream objects = new ObjectInputStream(in) {
                 @Override
                 protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                     try {
                         return Class.forName(desc.getName(), false, FileDB.class.getClassLoader());
                     } catch (ClassNotFoundException e) {
                         return super.resolveClass(desc);
                     }
                 }
             }) {
            return objects.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new SnappydbException("Failed to get " + key, e);
        }
    }

    private <T> T read(String key, Class<T> type) throws SnappydbException {
        Object value = read(key);
        if (!type.isInstance(value)) {
            throw new SnappydbException(key + " does not hold a " + type.getName());
        }
        return type.cast(value);
    }

    @Override
    public synchronized void close() {
        mOpen = false;
    }

    @Override
    public synchronized void destroy() throws SnappydbException {
        mOpen = false;
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.delete()) {
                    throw new SnappydbException("Could not delete " + f);
                }
            }
        }
        mDir.delete();
        mNames.clear();
    }

    @Override
    public synchronized boolean isOpen() {
        return mOpen;
    }

    @Override
    public void put(String key, String value) throws SnappydbException {
        write(key, value);
    }

    @Override
    public void put(String key, Serializable value) throws SnappydbException {
        write(key, value);
    }

    @Override
    public void put(String key, Serializable[] value) throws SnappydbException {
        write(key, value);
    }

    @Override
    public void putInt(String key, int val) throws SnappydbException {
        write(key, val);
    }

    @Override
    public void putLong(String key, long val) throws SnappydbException {
        write(key, val);
    }

    @Override
    public String get(String key) throws SnappydbException {
        return read(key, String.class);
    }

    @Override
    public <T extends Serializable> T get(String key, Class<T> className) throws SnappydbException {
        return read(key, className);
    }

    @Override
    public <T> T getObject(String key, Class<T> className) throws SnappydbException {
        return read(key, className);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Serializable> T[] getArray(String key, Class<T> className) throws SnappydbException {
        Object[] values = read(key, Object[].class);
        T[] result = (T[]) Array.newInstance(className, values.length);
        for (int i = 0; i < values.length; i++) {
            result[i] = className.cast(values[i]);
        }
        return result;
    }

    @Override
    public int getInt(String key) throws SnappydbException {
        return read(key, Integer.class);
    }

    @Override
    public long getLong(String key) throws SnappydbException {
        return read(key, Long.class);
    }

    @Override
    public synchronized boolean exists(String key) throws SnappydbException {
        checkKey(key);
        return mNames.contains(hex(key));
    }

    @Override
    public synchronized void del(String key) throws SnappydbException {
        checkKey(key);
        String name = hex(key);
        File f = new File(mDir, name);
        if (f.exists() && !f.delete()) {
            throw new SnappydbException("Failed to delete " + key);
        }
        mNames.remove(name);
    }

    @Override
    public synchronized String[] findKeys(String prefix) throws SnappydbException {
        checkOpen();
        String start = hex(prefix);
        List<String> keys = new ArrayList<>();
        for (String name : mNames.tailSet(start)) {
            if (!name.startsWith(start)) {
                break;
            }
            keys.add(unhex(name));
        }
        return keys.toArray(new String[0]);
    }
}
