/*
 * Covers the saved-card history end to end. btnSave writes the card's PNG and stores the Card. The
 * drawer's Open screen lists saved cards newest first, and from it a card can be reopened in a
 * fresh MainActivity, deleted after a confirm, or sent with its pictures to SHOWCASE/IMAGES
 * through btnUpload. AppTest empties the showcase before each test.
 */
package co.pellevo.pokemon.cardmaker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.pellevo.pokemon.cardmaker.activity.MainActivity;
import co.pellevo.pokemon.cardmaker.fragment.ImageListFragment;
import co.pellevo.pokemon.cardmaker.models.Card;
import co.pellevo.pokemon.cardmaker.models.UploadItem;
import co.pellevo.pokemon.cardmaker.utils.SharedPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Save a card, open the saved cards, upload one to the showcase.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest extends AppTest {

    /**
     * Storage is granted before start, so the save tap writes at once and the card is already in
     * the history when this returns.
     */
    private static MainActivity editorWithCard(String name) {
        grantStorage();
        MainActivity activity = start();
        ((TextView) activity.findViewById(R.id.edtCardName)).setText(name);
        click(activity.findViewById(R.id.btnSave));
        return activity;
    }

    @Test
    public void saveWritesThePngAndAddsTheCardToTheHistory() {
        MainActivity activity = editorWithCard("Sparky");

        assertEquals("Card saved", ShadowToast.getTextOfLatestToast());
        Card card = new SharedPreference(activity).getCard().get(0);
        assertEquals("Sparky", card.getName());
        assertNotNull(card.getCreated_at());
        // inJustDecodeBounds reads only the size and type from the PNG header without decoding
        // pixels; the width must equal cardLayout's, so the file is a snapshot as wide as the card
        // layout.
        BitmapFactory.Options png = new BitmapFactory.Options();
        png.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(card.getCard_path(), png);
        assertEquals(activity.findViewById(R.id.cardLayout).getWidth(), png.outWidth);
        assertEquals("image/png", png.outMimeType);
    }

    @Test
    public void savedCardsOpenNewestFirstAndDeleteAfterConfirm() {
        MainActivity activity = editorWithCard("First");
        for (String name : new String[]{"Second", "Third"}) {
            ((TextView) activity.findViewById(R.id.edtCardName)).setText(name);
            click(activity.findViewById(R.id.btnSave));
        }

        RecyclerView grid = openSavedCards(activity);
        assertEquals(3, grid.getChildCount());
        // Tapping a tile's picture starts a new MainActivity carrying that card and finishes this
        // one; tile 0 is the newest save.
        click(grid.getChildAt(0).findViewById(R.id.img_theme));
        Intent reopen = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        MainActivity editor = start(reopen);
        assertEquals("Third", ((TextView) editor.findViewById(R.id.edtCardName)).getText().toString());

        // The old grid still answers taps, and after OK in the confirm dialog its adapter holds
        // one item less.
        click(grid.getChildAt(0).findViewById(R.id.btnClose));
        clickOk();
        assertEquals(2, grid.getAdapter().getItemCount());
        // The history keeps its order: the grid, newest first, still starts with the newest left.
        click(openSavedCards(editor).getChildAt(0).findViewById(R.id.img_theme));
        MainActivity newest = start(shadowOf(editor).getNextStartedActivity());
        assertEquals("Second", ((TextView) newest.findViewById(R.id.edtCardName)).getText().toString());
    }

    @Test
    public void uploadPutsTheCardInTheShowcaseOnce() {
        grantStorage();
        MainActivity activity = start();
        click(activity.findViewById(R.id.btnExample));
        click(activity.findViewById(R.id.btnSave));

        // The example card is saved, then uploaded under the Funny category.
        upload(activity, R.id.rbFunny);

        List<UploadItem> uploaded = showcase("SHOWCASE/IMAGES");
        assertEquals(1, uploaded.size());
        assertEquals("Funny", uploaded.get(0).getCategory());
        assertEquals("Emberkit", uploaded.get(0).getCard().getName());
        // Both the card PNG and the card's picture come back as URLs that load into bitmaps, so
        // both were uploaded.
        assertNotNull(ImageListFragment.getBitmapFromURL(uploaded.get(0).getCard().getCard_path()));
        assertNotNull(ImageListFragment.getBitmapFromURL(uploaded.get(0).getCard().getCard_img()));

        // The same tile, still on screen, keeps its own saved card.
        clickOk();
        click(((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.btnUpload));
        assertEquals("This card was uploaded ! Can not upload again.", dialogTitle());
        assertEquals(1, showcase("SHOWCASE/IMAGES").size());
    }

    @Test
    public void uploadLeavesOutAPictureThatIsGoneAndFailsWithoutTheCardImage() {
        List<Integer> none = new ArrayList<>();
        // A card whose picture path names no file, opened in the editor through the intent's
        // "card" extra.
        Card lost = new Card("0", "0", "0", "", "Lost", "", "0", "/gone/picture.jpg", "", "", "", "", none, false,
                "", "", "", none, false, null, "", null, "", "", "", none, null);
        grantStorage();
        MainActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("card", lost));
        // Saving twice gives two history entries, Lost and then Torn; the PNG of the newest is
        // then deleted.
        click(activity.findViewById(R.id.btnSave));
        ((TextView) activity.findViewById(R.id.edtCardName)).setText("Torn");
        click(activity.findViewById(R.id.btnSave));
        List<Card> saved = new SharedPreference(activity).getCard();
        assertTrue(new File(saved.get(saved.size() - 1).getCard_path()).delete());

        RecyclerView grid = openSavedCards(activity);
        // Tile 0 is Torn, whose PNG is gone, so the upload fails and nothing reaches the showcase;
        // no category is picked before OK.
        click(grid.getChildAt(0).findViewById(R.id.btnUpload));
        clickOk();
        assertEquals("Upload Fail !", dialogTitle());
        assertEquals(0, showcase("SHOWCASE/IMAGES").size());

        // Tile 1, Lost, still has its PNG, so it uploads, and the absent picture is left out as an
        // empty card_img.
        click(grid.getChildAt(1).findViewById(R.id.btnUpload));
        clickOk();
        waitUntil(() -> "Upload Success !".equals(dialogTitle()));
        Card uploaded = showcase("SHOWCASE/IMAGES").get(0).getCard();
        assertEquals("Lost", uploaded.getName());
        assertEquals("", uploaded.getCard_img());
    }
}
