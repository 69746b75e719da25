/*
 * Starts MainActivity under Robolectric with native graphics and checks the first screen: a
 * laid-out editor, the static skill view, a two-entry drawer, no loaded interstitial and theme
 * "0". It then draws the whole window into a bitmap and writes it out as a PNG.
 */
package co.pellevo.pokemon.cardmaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import co.pellevo.pokemon.cardmaker.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The app starts into the editor with its drawer. Also the README's way to see the app:
 * it writes target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void startsIntoTheEditorWithTheDrawer() throws Exception {
        MainActivity activity = start();

        View editor = activity.findViewById(R.id.cardLayout);
        assertTrue(editor.isShown());
        // A positive width shows that a real layout pass has sized the editor.
        assertTrue(editor.getWidth() > 0);
        // assertSame checks that the static field holds this activity's own view, not a copy or an
        // older instance's view.
        assertSame(activity.findViewById(R.id.txtSkill1), MainActivity.txtSkill1Name);
        View drawer = activity.findViewById(R.id.list_navigation);
        assertEquals(2, ((ListView) drawer).getAdapter().getCount());
        assertFalse(MainActivity.mInterstitialAd.isLoaded());
        assertEquals("0", MainActivity.themeTarget);
        assertNotNull(MainActivity.moreApps);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must already exist
        // there or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream(new File("target/start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
