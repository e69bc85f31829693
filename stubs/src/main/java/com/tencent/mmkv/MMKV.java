/*
 * Stand-in for MMKV (com.tencent:mmkv), whose native library can't load on this JVM.
 * One file per MMKV ID under the root dir (given to initialize(), else filesDir/mmkv); every write
 * rewrites the file at once, so a new instance (a restarted app) reads what was written. In
 * MULTI_PROCESS_MODE a read first reloads the file if another process changed it.
 */
package com.tencent.mmkv;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static final Map<String, MMKV> instances = new HashMap<>();
    private static String rootDir;

    private final File file;
    private final int mode;
    private HashMap<String, Object> values = new HashMap<>();
    private long loadedStamp = -1;

    private MMKV(File file, int mode) {
        this.file = file;
        this.mode = mode;
        load();
    }

    public static synchronized String initialize(Context context) {
        return initialize(context, new File(context.getFilesDir(), "mmkv").getAbsolutePath());
    }

    /**
     * This only stores the path. Unlike MMKV, no native library is loaded here, and the folder is
     * made on the first save rather than now.
     */
    public static synchronized String initialize(Context context, String root) {
        rootDir = root;
        return root;
    }

    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        // Without initialize() this falls back to filesDir/mmkv of the current application,
        // whereas the real MMKV throws IllegalStateException when initialize() was never called.
        String root = rootDir != null ? rootDir
                : new File(ActivityThread.currentApplication().getFilesDir(), "mmkv").getAbsolutePath();
        File file = new File(root, mmapID);
        MMKV kv = instances.get(file.getAbsolutePath());
        if (kv == null) {
            kv = new MMKV(file, mode);
            instances.put(file.getAbsolutePath(), kv);
        }
        return kv;
    }

    private long stamp() {
        return file.lastModified() * 31 + file.length();
    }

    @SuppressWarnings("unchecked")
    private void load() {
        values = new HashMap<>();
        loadedStamp = stamp();
        if (!file.exists()) return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            values = (HashMap<String, Object>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("MMKV file unreadable: " + file, e);
        }
    }

    private Object read(String key) {
        if (mode == MULTI_PROCESS_MODE && stamp() != loadedStamp) load();
        return values.get(key);
    }

    private MMKV write(String key, Object value) {
        if (mode == MULTI_PROCESS_MODE && stamp() != loadedStamp) load();
        if (value == null) values.remove(key); else values.put(key, value);
        save();
        return this;
    }

    private void save() {
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(values);
        } catch (IOException e) {
            throw new IllegalStateException("MMKV file unwritable: " + file, e);
        }
        if (!tmp.renameTo(file)) throw new IllegalStateException("MMKV file unwritable: " + file);
        loadedStamp = stamp();
    }

    @Override
    public synchronized int getInt(String key, int defValue) {
        Object v = read(key);
        // Only a stored Number counts here, and anything else gives defValue. Real MMKV keeps no
        // type with a value and decodes the stored bytes as the type asked for, so a mismatched
        // key does not simply give the default there.
        return v instanceof Number ? ((Number) v).intValue() : defValue;
    }

    @Override
    public synchronized long getLong(String key, long defValue) {
        Object v = read(key);
        return v instanceof Number ? ((Number) v).longValue() : defValue;
    }

    @Override
    public synchronized float getFloat(String key, float defValue) {
        Object v = read(key);
        return v instanceof Number ? ((Number) v).floatValue() : defValue;
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defValue) {
        Object v = read(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    @Override
    public synchronized String getString(String key, String defValue) {
        Object v = read(key);
        return v instanceof String ? (String) v : defValue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized Set<String> getStringSet(String key, Set<String> defValues) {
        Object v = read(key);
        return v instanceof Set ? new HashSet<>((Set<String>) v) : defValues;
    }

    @Override
    public synchronized boolean contains(String key) {
        return read(key) != null;
    }

    @Override
    public Map<String, ?> getAll() {
        throw new UnsupportedOperationException("use allKeys() instead, getAll() not implement because type-erasure inside mmkv");
    }

    @Override
    public synchronized Editor putInt(String key, int value) {
        return write(key, value);
    }

    @Override
    public synchronized Editor putLong(String key, long value) {
        return write(key, value);
    }

    @Override
    public synchronized Editor putFloat(String key, float value) {
        return write(key, value);
    }

    @Override
    public synchronized Editor putBoolean(String key, boolean value) {
        return write(key, value);
    }

    @Override
    public synchronized Editor putString(String key, String value) {
        return write(key, value);
    }

    @Override
    public synchronized Editor putStringSet(String key, Set<String> values) {
        return write(key, values == null ? null : new HashSet<>(values));
    }

    @Override
    public synchronized Editor remove(String key) {
        return write(key, null);
    }

    @Override
    public synchronized Editor clear() {
        values.clear();
        save();
        return this;
    }

    @Override
    public Editor edit() {
        return this;
    }

    @Override
    public boolean commit() {
        return true;
    }

    @Override
    public void apply() {
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Not implement in MMKV");
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Not implement in MMKV");
    }
}
