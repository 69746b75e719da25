/*
 * Stand-in for the Firebase Realtime Database's DatabaseReference (see FirebaseDatabase): one path
 * of the tree, with "/" between its keys.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null, Integer.MAX_VALUE);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** A new child whose key sorts after the keys of earlier pushes. */
    public DatabaseReference push() {
        return child(database.pushKey());
    }

    public void setValue(Object value) {
        database.write(path, value == null ? null : database.gson.toJsonTree(value));
    }

    public void removeValue() {
        database.write(path, null);
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
