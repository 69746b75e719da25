/*
 * Stand-in for the Firebase Realtime Database's DatabaseError (see FirebaseDatabase): the database
 * held in this process refuses no read, so it never makes one.
 */
package com.google.firebase.database;

public class DatabaseError {
}
