/*
 * Stand-in for the Firebase Realtime Database, which no registry here serves: a working database
 * held in this process. It keeps one JSON tree, stores objects through Gson (for this app's models
 * the JSON of their fields is the JSON of their bean properties), and calls each value listener back
 * on the main thread when it is added and after each write on or under its path.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Gson gson = new Gson();
    private final JsonObject root = new JsonObject();
    private final List<Query> watched = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long lastPushTime;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    synchronized JsonElement read(String path) {
        JsonElement node = root;
        for (String key : segments(path)) {
            if (!(node instanceof JsonObject)) {
                return null;
            }
            node = ((JsonObject) node).get(key);
        }
        return node;
    }

    /** Writes the value at the path; null removes the node and the parents it leaves empty. */
    void write(String path, JsonElement value) {
        synchronized (this) {
            String[] keys = segments(path);
            List<JsonObject> parents = new ArrayList<>();
            JsonObject node = root;
            for (int i = 0; i < keys.length - 1; i++) {
                parents.add(node);
                JsonElement child = node.get(keys[i]);
                if (!(child instanceof JsonObject)) {
                    if (value == null) {
                        return;
                    }
                    child = new JsonObject();
                    node.add(keys[i], child);
                }
                node = (JsonObject) child;
            }
            if (value != null) {
                node.add(keys[keys.length - 1], value);
            } else {
                node.remove(keys[keys.length - 1]);
                for (int i = parents.size() - 1; i >= 0 && node.size() == 0; i--) {
                    parents.get(i).remove(keys[i]);
                    node = parents.get(i);
                }
            }
        }
        for (int i = 0; i < watched.size(); i++) {
            String watchedPath = watched.get(i).path;
            if ((path + "/").startsWith(watchedPath + "/") || (watchedPath + "/").startsWith(path + "/")) {
                deliver(watched.get(i), listeners.get(i));
            }
        }
    }

    /** A key made of the time, so that later pushes sort after earlier ones. */
    synchronized String pushKey() {
        lastPushTime = Math.max(System.currentTimeMillis() * 1000, lastPushTime + 1);
        return String.format("%019d", lastPushTime);
    }

    void watch(Query query, ValueEventListener listener) {
        watched.add(query);
        listeners.add(listener);
        deliver(query, listener);
    }

    private void deliver(final Query query, final ValueEventListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(query.snapshot());
            }
        });
    }
}
