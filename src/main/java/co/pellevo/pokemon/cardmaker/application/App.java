/*
 * Starts Firebase when the process starts and keeps the database root in a static field for the
 * rest of the app to reach.
 */
package co.pellevo.pokemon.cardmaker.application;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class App extends Application {

    /**
     * The database root; the showcase lives under SHOWCASE/IMAGES and SHOWCASE/REPORTED.
     */
    public static DatabaseReference mDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialization must come before FirebaseDatabase.getInstance below.
        FirebaseApp.initializeApp(this);
        mDatabase = FirebaseDatabase.getInstance().getReference();
    }
}
