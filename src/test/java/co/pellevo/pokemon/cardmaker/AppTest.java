/*
 * Base class that every test class here extends, run under Robolectric. Before each test it
 * empties static state that outlives a single test and registers a provider for the "media"
 * authority. It then offers helpers that start MainActivity, grant storage, tap views, wait for
 * work posted from other threads and read the latest dialog or the database. Most helpers end by
 * running the main looper, because taps, fragment commits and listener callbacks are queued there
 * and would not yet have happened when the test asserts.
 */
package co.pellevo.pokemon.cardmaker;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.pellevo.pokemon.cardmaker.activity.MainActivity;
import co.pellevo.pokemon.cardmaker.adapter.FirebaseArray;
import co.pellevo.pokemon.cardmaker.adapter.HistoryCardGridAdapter;
import co.pellevo.pokemon.cardmaker.application.App;
import co.pellevo.pokemon.cardmaker.models.UploadItem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test of the app shares: the app started from its manifest, with an empty showcase,
 * and the device's media store, which Robolectric lacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetApp() {
        // Removing the whole SHOWCASE node makes showcase() counts start at zero in every test, so
        // an upload from an earlier test cannot raise them.
        App.mDatabase.child("SHOWCASE").removeValue();
        // These lists are static, so they outlive any one activity; without clearing, entries left
        // by a previous test would carry into the next.
        HistoryCardGridAdapter.UploadedList.clear();
        MainActivity.mPermissionHelpers.clear();
        // Registers MediaStoreProvider under "media", the authority that MediaStore URIs use, so
        // inserts and file opens on those URIs reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * setup() runs create, start, post-create, resume and visible; idling the looper then runs
     * whatever those steps posted, so views are filled before the caller looks.
     */
    protected static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    protected static MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * With both permissions granted, PermissionHelper finds them held and runs its callback at
     * once, so a save happens inside the tap instead of waiting for a permission result; call it
     * before the tap that needs storage.
     */
    protected static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A tap, then the main looper run, as ButterKnife's debounce needs. */
    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for work of other threads (uploads, Glide, HTTP) that reports on the main thread. */
    protected static void waitUntil(BooleanSupplier condition) {
        // At most 200 rounds with a 50 ms sleep, about ten seconds. The looper is idled before
        // each check so that callbacks posted by other threads have run.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected static String dialogTitle() {
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        // Returns empty rather than null when the latest dialog has no title view, so callers can
        // compare with equals without a null check.
        return title == null ? "" : title.getText().toString();
    }

    /** The app's dialogs put OK on the negative button. */
    protected static void clickOk() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    /** What the showcase database holds under the path, in key order. */
    protected static List<UploadItem> showcase(String path) {
        FirebaseArray array = new FirebaseArray(App.mDatabase.child(path));
        // The array fills through a listener whose callbacks are queued on the main looper; idling
        // delivers them before getCount is read.
        ShadowLooper.idleMainLooper();
        List<UploadItem> items = new ArrayList<>();
        for (int i = 0; i < array.getCount(); i++) {
            items.add(array.getItem(i).getValue(UploadItem.class));
        }
        return items;
    }

    /** Opens the saved cards from the drawer. */
    protected static RecyclerView openSavedCards(MainActivity activity) {
        ListView menu = (ListView) activity.findViewById(R.id.list_navigation);
        // Row 0 of the drawer is "Open". The item click goes straight to the list without opening
        // the drawer, and idling commits the screen that holds R.id.recycler.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /** Uploads the first saved card in the category and waits for the success notice. */
    protected static void upload(MainActivity activity, int categoryId) {
        // Only tile 0, the newest saved card, is uploaded; categoryId is a radio button in the
        // upload dialog, such as R.id.rbFunny.
        click(openSavedCards(activity).getChildAt(0).findViewById(R.id.btnUpload));
        click(ShadowDialog.getLatestDialog().findViewById(categoryId));
        clickOk();
        // The upload finishes off the main thread, so the success title is polled rather than read
        // at once.
        waitUntil(() -> "Upload Success !".equals(dialogTitle()));
    }

    /** The device's media store: each inserted image is a file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Files live in the cache folder under "media" and are named by the id at the end of their
         * URI.
         */
        private File folder;
        private long lastId;

        @Override
        public boolean onCreate() {
            folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
            folder.mkdirs();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Counts up from 1 for each provider instance and writes nothing: the first insert
            // returns the given URI with /1 appended, and the file appears only when that URI is
            // opened for writing.
            return ContentUris.withAppendedId(uri, ++lastId);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns "w" into write, create and truncate, so a writer creates folder/1;
            // opening an id that was never written for reading throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(folder, uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Reports one row changed for any update, while delete reports none and query returns
            // null, since no rows are kept.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/jpeg, whatever bytes were written to it.
            return "image/jpeg";
        }
    }
}
