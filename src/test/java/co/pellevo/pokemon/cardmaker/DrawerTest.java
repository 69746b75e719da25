/*
 * Drives MainActivity's navigation drawer. The first test checks that btnLeft opens the drawer,
 * that the second row toggles a nested list of other apps whose rows open a store page, and that
 * the first row shows the Open screen. The second test checks that a tap falls back to the web
 * page when no store app can take the intent.
 */
package co.pellevo.pokemon.cardmaker;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.pellevo.pokemon.cardmaker.activity.MainActivity;
import co.pellevo.pokemon.cardmaker.fragment.OpenFragment;
import co.pellevo.pokemon.cardmaker.utils.Const;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer menu, its "Open" entry and its "More Apps" list.
 */
public class DrawerTest extends AppTest {

    private static ListView moreApps(MainActivity activity) {
        ListView menu = (ListView) activity.findViewById(R.id.list_navigation);
        // The app list is a ListView nested inside drawer row 1, not a row of the drawer itself.
        return (ListView) menu.getChildAt(1).findViewById(R.id.moreApp);
    }

    @Test
    public void drawerOpensSavedCardsAndListsOtherApps() {
        MainActivity activity = start();
        ListView menu = (ListView) activity.findViewById(R.id.list_navigation);

        click(activity.findViewById(R.id.btnLeft));
        // The drawer slides in as frames are drawn, which Robolectric leaves to the test.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Thirty frames of 20 ms move the clock 600 ms and draw each frame, enough for the slide
        // to finish before isDrawerOpen is asserted.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(activity.findViewById(R.id.left_drawer)));
        assertEquals("Open", ((TextView) menu.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());

        ListView apps = moreApps(activity);
        assertEquals(View.VISIBLE, apps.getVisibility());
        assertEquals(2, apps.getAdapter().getCount());
        assertEquals("Puzzle Time", ((TextView) apps.getChildAt(0)).getText().toString());
        // Each tap on row 1 switches the nested list between shown and gone.
        click(menu.getChildAt(1));
        assertEquals(View.GONE, apps.getVisibility());
        click(menu.getChildAt(1));
        assertEquals(View.VISIBLE, apps.getVisibility());

        // The second app's row starts ACTION_VIEW on ANDROID_MARKET_URL followed by that app's
        // package name.
        click(apps.getChildAt(1));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(Const.ANDROID_MARKET_URL + "co.example.sketchpad"), store.getData());

        // The item click and the idle show OpenFragment in the container; tapping btnLeft there
        // must leave no back-stack entry.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OpenFragment);
        click(activity.findViewById(R.id.btnLeft));
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void storePageOpensOnTheWebWhenNoStoreAppAnswers() {
        MainActivity activity = start();
        // Only this web URL gets a resolver. With checkActivities(true), Robolectric throws
        // ActivityNotFoundException for any intent that has none, so the store URL fails and the
        // app has to start this intent instead.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(Const.ANDROID_WEB_URL + "co.example.puzzletime"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        click(moreApps(activity).getChildAt(0));

        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
