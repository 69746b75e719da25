/*
 * Tests the showcase screen of MainActivity under Robolectric, against the database reached
 * through App.mDatabase. Each test seeds uploads under SHOWCASE/IMAGES with post, opens the
 * showcase, and switches the ViewPager to a tab. It then reads the rows that the tab's
 * RecyclerView has laid out. Some tests then act on a row by rating it, reporting it or opening
 * its detail, and check both the views and what was written back to the database. The main looper
 * is idled after tab switches and after writes, so that queued callbacks have run before views are
 * read.
 */
package co.pellevo.pokemon.cardmaker;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import co.pellevo.pokemon.cardmaker.activity.MainActivity;
import co.pellevo.pokemon.cardmaker.application.App;
import co.pellevo.pokemon.cardmaker.fragment.FunnyFragment;
import co.pellevo.pokemon.cardmaker.fragment.NewestFragment;
import co.pellevo.pokemon.cardmaker.fragment.OtherFragment;
import co.pellevo.pokemon.cardmaker.fragment.PokemonFragment;
import co.pellevo.pokemon.cardmaker.fragment.RatingFragment;
import co.pellevo.pokemon.cardmaker.models.Card;
import co.pellevo.pokemon.cardmaker.models.UploadItem;
import co.pellevo.pokemon.cardmaker.utils.SharedPreference;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The showcase's tabs, rating, reporting, and a card's detail with share and copy.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowcaseTest extends AppTest {

    /** An upload as another user of the showcase made it. */
    private static void post(String author, String category, long createdAt, double ratePoint, int reports) {
        // The card's name and author are both set to the author, so rows can be told apart by
        // their nickname view. The report list holds `reports` entries of true; for example, 4
        // gives four entries, one short of the fifth report that the report test below makes.
        Card card = new Card();
        card.setName(author);
        card.setCard_author(author);
        UploadItem item = new UploadItem(createdAt, card, 0, ratePoint,
                new ArrayList<>(Collections.nCopies(reports, true)), false, false, 0);
        item.setCategory(category);
        // push() gives a new child key on each call, so every post adds a separate upload instead
        // of overwriting one.
        App.mDatabase.child("SHOWCASE/IMAGES").push().setValue(item);
    }

    /**
     * Switches page without animation, then idles the main looper so the page's fragment and its
     * list exist before they are read. The fragment is looked up among the child fragments of
     * whatever R.id.container holds, matched by exact class, and the test fails if none matches.
     */
    private static RecyclerView tab(MainActivity activity, int position, Class<? extends Fragment> type) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        Fragment showcase = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment fragment : showcase.getChildFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return (RecyclerView) fragment.getView().findViewById(R.id.recycler);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Reads only the rows the RecyclerView has laid out as children, in on-screen order, not every
     * item in the adapter.
     */
    private static List<String> authors(RecyclerView list) {
        List<String> authors = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            authors.add(((TextView) list.getChildAt(i).findViewById(R.id.nickname)).getText().toString());
        }
        return authors;
    }

    private static MainActivity showcase() {
        MainActivity activity = start();
        click(activity.findViewById(R.id.btnShowcase));
        return activity;
    }

    @Test
    public void eachTabListsWhatItsQuerySelectsInItsOrder() {
        // createdAt and ratePoint are negative, so ascending order puts the newest and best-rated
        // first. Createdat values -400 Dee, -300 Bob, -200 Cid and -100 Ann give the Newest order
        // below, and ratePoints -9 Bob, -5 Cid, -2 Ann and 0 Dee give the Rating order.
        post("Ann", "Funny", -100, -2, 0);
        post("Bob", "Pokemon", -300, -9, 0);
        post("Cid", "Other", -200, -5, 0);
        post("Dee", "Funny", -400, 0, 0);
        MainActivity activity = showcase();

        assertEquals(Arrays.asList("Dee", "Bob", "Cid", "Ann"), authors(tab(activity, 0, NewestFragment.class)));
        assertEquals(Arrays.asList("Bob", "Cid", "Ann", "Dee"), authors(tab(activity, 1, RatingFragment.class)));
        assertEquals(Arrays.asList("Bob"), authors(tab(activity, 2, PokemonFragment.class)));
        // Ann and Dee are both in Funny, and they are expected in push order (Ann first), not
        // createdAt order (which would put Dee first).
        assertEquals(Arrays.asList("Ann", "Dee"), authors(tab(activity, 3, FunnyFragment.class)));
        assertEquals(Arrays.asList("Cid"), authors(tab(activity, 4, OtherFragment.class)));
    }

    @Test
    public void emptyShowcaseOffersReloadAfterTheWait() {
        MainActivity activity = showcase();
        View reload = activity.findViewById(R.id.btnReload);
        assertEquals(View.GONE, reload.getVisibility());

        // Ten seconds of main-looper time covers the wait, after which the empty screen hides its
        // progress bar and shows the reload button.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        post("Ann", "Funny", -100, 0, 0);
        click(reload);
        RecyclerView newest = tab(activity, 0, NewestFragment.class);
        assertEquals(Arrays.asList("Ann"), authors(newest));
        // Exactly one item decoration is expected after the reload, so a reload that added the
        // decoration again would fail here.
        assertEquals(1, newest.getItemDecorationCount());
    }

    @Test
    public void ratingWritesTheAverageBackOnce() {
        post("Ann", "Funny", -100, 0, 0);
        MainActivity activity = showcase();
        RatingBar stars = (RatingBar) tab(activity, 0, NewestFragment.class).getChildAt(0).findViewById(R.id.ratingBar);

        // A single ACTION_UP at (5,5) is enough to open the rating dialog; the rating is then set
        // on the dialog's own bar, not on the row's.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ratingbar)).setRating(4);
        ShadowLooper.idleMainLooper();

        UploadItem rated = showcase("SHOWCASE/IMAGES").get(0);
        assertEquals(4.0, rated.getStarAverage(), 0.001);
        assertEquals(1, rated.getRateCount());
        // ratePoint is stored as the negative of the average, -4 for a single rating of 4, which
        // matches the sign that puts the best-rated first in the Rating tab.
        assertEquals(-4.0, rated.getRatePoint(), 0.001);
        assertTrue(new SharedPreference().getUploadItem(activity).get(0).isRated());

        // The row is looked up again after the write, and a second tap on a card that is already
        // marked rated in SharedPreference must show no further dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        stars = (RatingBar) tab(activity, 0, NewestFragment.class).getChildAt(0).findViewById(R.id.ratingBar);
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theFifthReportMovesTheCardToReported() {
        post("Ann", "Funny", -100, 0, 0);
        post("Bob", "Funny", -200, 0, 4);
        MainActivity activity = showcase();
        RecyclerView newest = tab(activity, 0, NewestFragment.class);

        // Bob's createdAt of -200 sorts before Ann's -100, so row 1 is Ann and row 0 is Bob, who
        // starts with four reports.
        click(newest.getChildAt(1).findViewById(R.id.report));
        clickOk();
        ShadowLooper.idleMainLooper();
        assertEquals(1, showcase("SHOWCASE/IMAGES").get(0).getReportCount().size());
        // After reporting, Ann's report button has no click listener left, so it cannot report her
        // card again.
        assertFalse(newest.getChildAt(1).findViewById(R.id.report).hasOnClickListeners());

        // Bob's fifth report takes his upload off SHOWCASE/IMAGES, leaving Ann alone in the list,
        // and puts it under SHOWCASE/REPORTED with all five reports.
        click(newest.getChildAt(0).findViewById(R.id.report));
        clickOk();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Ann"), authors(newest));
        List<UploadItem> reported = showcase("SHOWCASE/REPORTED");
        assertEquals("Bob", reported.get(0).getCard().getCard_author());
        assertEquals(5, reported.get(0).getReportCount().size());
    }

    @Test
    public void shareOfACardThatCannotBeDownloadedSaysSo() {
        grantStorage();
        post("Ann", "Funny", -100, 0, 0);
        MainActivity activity = showcase();
        // post sets no image path on the card, so the detail dialog's share has nothing to
        // download and must start no activity.
        click(tab(activity, 0, NewestFragment.class).getChildAt(0));

        click(ShadowDialog.getLatestDialog().findViewById(R.id.share));
        waitUntil(() -> "Can not share this card".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void detailSharesTheDownloadedCardAndCopiesItIntoTheEditor() throws Exception {
        grantStorage();
        MainActivity activity = start();
        // The example card is saved and uploaded in the Pokemon category, so the showcase holds a
        // card with an uploaded image to download.
        click(activity.findViewById(R.id.btnExample));
        click(activity.findViewById(R.id.btnSave));
        upload(activity, R.id.rbPokemon);
        clickOk();
        click(activity.findViewById(R.id.btnShowcase));
        click(tab(activity, 0, NewestFragment.class).getChildAt(0));
        View detail = ShadowDialog.getLatestDialog().findViewById(R.id.relative);

        detail.findViewById(R.id.share).performClick();
        // The card is downloaded off the UI thread; the chooser opens once it is in.
        assertNull(shadowOf(activity).getNextStartedActivity());
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must equal the card path stored in the database, and the stream Uri must
        // give at least one byte of the downloaded image.
        assertEquals(showcase("SHOWCASE/IMAGES").get(0).getCard().getCard_path(), share.getStringExtra(Intent.EXTRA_TEXT));
        try (InputStream image = activity.getContentResolver().openInputStream((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertTrue(image.read(new byte[64]) > 0);
        }

        // Copy must finish this activity and start a new MainActivity, started here by hand, whose
        // editor shows the example card's name. Its picture is set later, so the test waits for
        // it.
        click(detail.findViewById(R.id.copy));
        assertTrue(activity.isFinishing());
        MainActivity copy = start(shadowOf(activity).getNextStartedActivity());
        assertEquals("Emberkit", ((TextView) copy.findViewById(R.id.edtCardName)).getText().toString());
        waitUntil(() -> ((ImageView) copy.findViewById(R.id.imgPokemon)).getDrawable() != null);
    }
}
