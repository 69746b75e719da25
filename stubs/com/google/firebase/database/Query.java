/*
 * Stand-in for the Firebase Realtime Database's Query (see FirebaseDatabase): children of one path,
 * ordered by key or by one child's value (missing values, then false and true, then numbers, then
 * strings, then objects; ties by key), optionally kept to those whose child equals a string, and
 * to the first n.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderBy;
    private final String equalTo;
    private final int limit;

    Query(FirebaseDatabase database, String path, String orderBy, String equalTo, int limit) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.limit = limit;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, equalTo, limit);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value, limit);
    }

    public Query limitToFirst(int limit) {
        return new Query(database, path, orderBy, equalTo, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.watch(this, listener);
        return listener;
    }

    DataSnapshot snapshot() {
        List<Map.Entry<String, JsonElement>> children = new ArrayList<>();
        JsonElement node = database.read(path);
        if (node instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> child : ((JsonObject) node).entrySet()) {
                if (equalTo == null || new JsonPrimitive(equalTo).equals(orderValue(child))) {
                    children.add(child);
                }
            }
        }
        Collections.sort(children, new Comparator<Map.Entry<String, JsonElement>>() {
            @Override
            public int compare(Map.Entry<String, JsonElement> a, Map.Entry<String, JsonElement> b) {
                int byValue = compareValues(orderValue(a), orderValue(b));
                // Ties use plain string order of keys in this stub, while Firebase puts keys that
                // parse as 32-bit integers first, in numeric order.
                return byValue != 0 ? byValue : a.getKey().compareTo(b.getKey());
            }
        });
        List<DataSnapshot> snapshots = new ArrayList<>();
        DatabaseReference ref = new DatabaseReference(database, path);
        for (Map.Entry<String, JsonElement> child : children.subList(0, Math.min(limit, children.size()))) {
            snapshots.add(new DataSnapshot(ref.child(child.getKey()), child.getValue(), null));
        }
        // getValue on this snapshot gives the whole node, unfiltered and unlimited. In Firebase, a
        // query's snapshot holds only the children the query selects.
        return new DataSnapshot(ref, node, snapshots);
    }

    private JsonElement orderValue(Map.Entry<String, JsonElement> child) {
        if (orderBy == null) {
            return null;
        }
        JsonElement value = child.getValue();
        return value instanceof JsonObject ? ((JsonObject) value).get(orderBy) : null;
    }

    private static int rank(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        if (!value.isJsonPrimitive()) {
            return 5;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean() ? 2 : 1;
        }
        return primitive.isNumber() ? 3 : 4;
    }

    private static int compareValues(JsonElement a, JsonElement b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (rankA == 3) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return rankA == 4 ? a.getAsString().compareTo(b.getAsString()) : 0;
    }
}
