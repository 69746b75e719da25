/*
 * Stand-in for the Firebase Realtime Database's DataSnapshot (see FirebaseDatabase): the value of
 * one path when it was read, with its children in the order of the query that read it.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.List;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final JsonElement value;
    private final List<DataSnapshot> children;

    DataSnapshot(DatabaseReference ref, JsonElement value, List<DataSnapshot> children) {
        this.ref = ref;
        this.value = value;
        this.children = children;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public Iterable<DataSnapshot> getChildren() {
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return ref.database.gson.fromJson(value, valueType);
    }
}
