/*
 * Opens the theme picker from the editor, taps one of its three tiles and checks what that tile
 * applies. The checks cover the background and frame drawables by resource id, the text colour,
 * the static themeTarget and themePremium fields, and that the picker fragment is gone with the
 * left button back on the home icon. chooseTheme reopens the picker and asserts there are still
 * three tiles before tapping.
 */
package co.pellevo.pokemon.cardmaker;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import co.pellevo.pokemon.cardmaker.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A theme tile sets the card's background, frame and text colour, and closes the picker.
 */
public class ThemeTest extends AppTest {

    private static void chooseTheme(MainActivity activity, int position) {
        click(activity.findViewById(R.id.btnTheme));
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        assertEquals(3, grid.getChildCount());
        click(grid.getChildAt(position));
    }

    /**
     * Gives the resource id that Robolectric's shadow recorded for the ImageView's drawable, so it
     * can be compared with R.drawable and R.mipmap ids.
     */
    private static int resId(MainActivity activity, int viewId) {
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void themeTileDressesTheCardAndClosesThePicker() {
        MainActivity activity = start();
        TextView skill1 = (TextView) activity.findViewById(R.id.txtSkill1);

        click(activity.findViewById(R.id.btnTheme));
        // While the picker is open the left button shows the back arrow; once a tile is chosen it
        // returns to the home icon.
        assertEquals(R.drawable.ic_action_back, resId(activity, R.id.btnLeft));
        click(((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1));

        assertEquals(R.drawable.theme_dark_bg, resId(activity, R.id.imgBackground));
        assertEquals(R.drawable.frame_dark, resId(activity, R.id.imgFrame1));
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.edtCardName)).getCurrentTextColor());
        assertEquals("1", MainActivity.themeTarget);
        // Tile 1 leaves themePremium at "0"; tile 2 below sets it to "1", and tile 0 sets it back
        // to "0".
        assertEquals("0", MainActivity.themePremium);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals(R.mipmap.ic_action_home, resId(activity, R.id.btnLeft));

        // An energy added on a dark theme keeps the skill's name white.
        click(activity.findViewById(R.id.btnAdd1));
        // The energy list is the RecyclerView inside the latest popup window, and tapping its
        // first row adds an energy to skill 1.
        click(((RecyclerView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0));
        assertEquals(Color.WHITE, skill1.getCurrentTextColor());

        chooseTheme(activity, 2);
        assertEquals("1", MainActivity.themePremium);
        assertEquals(Color.WHITE, skill1.getCurrentTextColor());

        chooseTheme(activity, 0);
        assertEquals("0", MainActivity.themePremium);
        // Back on tile 0 the skill name turns black, so the colour follows the chosen theme rather
        // than staying white.
        assertEquals(Color.BLACK, skill1.getCurrentTextColor());
    }
}
