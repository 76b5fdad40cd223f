// Stand-in for Firebase Realtime Database: one in-memory tree; value events come later on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps one in-memory tree of nested maps; each write posts fresh snapshots to listeners whose
 * path lies above or below it, and they arrive on the main thread.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    // nested maps; leaves are strings, numbers and booleans
    private final Map<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /**
     * The argument is ignored; in Firebase it turns on the disk cache and must come before any
     * other use of the database.
     */
    public void setPersistenceEnabled(boolean enabled) {
        // the tree lives in memory only
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, new ArrayList<>()).child(path);
    }

    // Replaces the value at path (null removes it) and tells the listeners it touches.
    @SuppressWarnings("unchecked")
    void write(List<String> path, Object value) {
        Object stored = Values.toStored(value);
        if (path.isEmpty()) {
            root.clear();
            if (stored instanceof Map) root.putAll((Map<String, Object>) stored);
        } else if (stored == null) {
            remove(root, path, 0);
        } else {
            Map<String, Object> node = root;
            for (String key : path.subList(0, path.size() - 1)) {
                Object next = node.get(key);
                if (!(next instanceof Map)) {
                    next = new TreeMap<String, Object>();
                    node.put(key, next);
                }
                node = (Map<String, Object>) next;
            }
            node.put(path.get(path.size() - 1), stored);
        }
        for (Registration registration : new ArrayList<>(registrations)) {
            if (startsWith(path, registration.path) || startsWith(registration.path, path)) {
                fire(registration);
            }
        }
    }

    void addListener(List<String> path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        fire(registration);
    }

    // Drops the child at path[i..]; parents left empty go too.
    @SuppressWarnings("unchecked")
    private static void remove(Map<String, Object> node, List<String> path, int i) {
        String key = path.get(i);
        if (i == path.size() - 1) {
            node.remove(key);
            return;
        }
        Object next = node.get(key);
        if (next instanceof Map) {
            remove((Map<String, Object>) next, path, i + 1);
            if (((Map<String, Object>) next).isEmpty()) node.remove(key);
        }
    }

    // Snapshot taken now, delivered after what the caller queued in this turn (two hops).
    private void fire(Registration registration) {
        List<String> path = registration.path;
        DataSnapshot snapshot = new DataSnapshot(
                path.isEmpty() ? null : path.get(path.size() - 1), Values.copy(valueAt(path)));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> handler.post(() -> registration.listener.onDataChange(snapshot)));
    }

    @SuppressWarnings("unchecked")
    private Object valueAt(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        // Keys are not checked here, whereas Firebase throws on '.', '#', '$', '[' or ']' in a
        // path.
        for (String key : Arrays.asList(path.split("/"))) {
            if (!key.isEmpty()) keys.add(key);
        }
        return keys;
    }

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
