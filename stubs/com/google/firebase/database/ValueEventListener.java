/*
 * Stand-in for the Firebase Realtime Database's ValueEventListener (see FirebaseDatabase): called
 * on the main thread with the query's current data.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
