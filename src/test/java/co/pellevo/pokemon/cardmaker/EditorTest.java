/*
 * Checks through real taps that each editor control reaches the card. Typed texts must land in the
 * saved Card. Popups and grid dialogs must set the type, the stage, the energies and the types on
 * btnWeakness and btnResistance, both in MainActivity's static targets and on the icons. Gallery
 * picks must fill the pictures, and the example button must load whole cards. Saving goes through
 * btnSave and SharedPreference, so tests that read the saved card grant storage first. Native
 * graphics mode lets bitmaps really be compressed, decoded and drawn.
 */
package co.pellevo.pokemon.cardmaker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.pellevo.pokemon.cardmaker.activity.MainActivity;
import co.pellevo.pokemon.cardmaker.models.Card;
import co.pellevo.pokemon.cardmaker.utils.SharedPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's texts, type, stage, pictures, energies, weakness and resistance, and the example
 * card.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest extends AppTest {

    private static View popupRow(int position) {
        // Rows of the latest PopupWindow in list order; position n is the n-th choice, so row 3
        // picks type "3".
        ViewGroup list = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return list.getChildAt(position);
    }

    private static View dialogRow(int position) {
        // The grid has no id, so it is found as the parent of an icon inside the dialog's custom
        // panel: the RecyclerView that PopupChoose sets as the dialog view, with four icons per
        // row.
        RecyclerView grid = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.custom)
                .findViewById(R.id.img_icon).getParent();
        return grid.getChildAt(position);
    }

    private static Card saved(MainActivity activity) {
        // Saves through the real button and returns the last stored card, the one just saved.
        // Storage must already be granted: otherwise the tap only requests it, and the list may be
        // null.
        click(activity.findViewById(R.id.btnSave));
        List<Card> cards = new SharedPreference(activity).getCard();
        return cards.get(cards.size() - 1);
    }

    @Test
    public void typedTextsGoIntoTheCard() {
        grantStorage();
        MainActivity activity = start();
        int[] ids = {R.id.edtCardName, R.id.txtHP, R.id.txtProperties, R.id.txtSkill1, R.id.txtDesSK1, R.id.txtDameSK1,
                R.id.txtSkill2, R.id.txtDesSK2, R.id.txtDameSK2, R.id.txtWeakness, R.id.txtResistance,
                R.id.txtDesPokemon, R.id.txtYourName};
        for (int id : ids) {
            ((TextView) activity.findViewById(id)).setText("t" + id);
        }

        Card card = saved(activity);

        List<String> texts = Arrays.asList(card.getName(), card.getHp(), card.getInfo(), card.getSkill1_name(),
                card.getSkill1_desc(), card.getSkill1_dmg(), card.getSkill2_name(), card.getSkill2_desc(),
                card.getSkill2_dmg(), card.getWeak_value(), card.getResistance_value(), card.getCard_desc(),
                card.getCard_author());
        for (int i = 0; i < ids.length; i++) {
            assertEquals("t" + ids[i], texts.get(i));
        }
    }

    @Test
    public void cardTypePopupSetsTheTypeAndGreysTheCurrentOne() {
        MainActivity activity = start();
        ImageView btnType = (ImageView) activity.findViewById(R.id.btnType);

        click(activity.findViewById(R.id.btn0));
        // performClick returns false when no click listener runs, so row 0 of this popup takes no
        // tap.
        assertFalse(popupRow(0).performClick());
        click(popupRow(3));

        // The popup position becomes cardTypeTarget as a string, while the button keeps the type's
        // name as its tag.
        assertEquals("3", MainActivity.cardTypeTarget);
        assertEquals("Lightning", btnType.getTag());
        assertEquals(R.drawable.type_lightning, shadowOf(btnType.getDrawable()).getCreatedFromResId());

        // When reopened, the popup disables only the row of the current type.
        click(btnType);
        assertFalse(popupRow(3).isEnabled());
        assertTrue(popupRow(0).isEnabled());
    }

    @Test
    public void stageChoiceSetsBannerPreEvolutionAndExMark() {
        MainActivity activity = start();
        View preStage = activity.findViewById(R.id.preStage);
        View imgEX = activity.findViewById(R.id.imgEX);
        ImageView imgStage = (ImageView) activity.findViewById(R.id.imgStage);

        click(activity.findViewById(R.id.btn1));
        // As in the type popup, row 0 of the stage popup runs no listener.
        assertFalse(popupRow(0).performClick());
        // Stage 2 shows the pre-evolution picture and hides the EX mark; stage 3 below does the
        // opposite.
        click(popupRow(2));
        assertEquals("2", MainActivity.stageTarget);
        assertEquals("Stage 2", activity.findViewById(R.id.btn1).getTag());
        assertEquals(R.drawable.stage_2, shadowOf(imgStage.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, preStage.getVisibility());
        assertEquals(View.GONE, imgEX.getVisibility());

        click(activity.findViewById(R.id.btn1));
        click(popupRow(3));
        assertEquals("3", MainActivity.stageTarget);
        assertEquals(View.GONE, preStage.getVisibility());
        assertEquals(View.VISIBLE, imgEX.getVisibility());
    }

    @Test
    public void picturesComeFromTheGalleryAndThePokemonOneDrags() throws IOException {
        grantStorage();
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        ImageView imgPokemon = (ImageView) activity.findViewById(R.id.imgPokemon);
        ImageView preStage = (ImageView) activity.findViewById(R.id.preStage);
        // A real 40 by 30 PNG in the cache folder answers both gallery picks.
        File picture = new File(activity.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        click(activity.findViewById(R.id.btn6));
        // btn6 starts a pick for a result; receiveResult hands back the file URI as if the gallery
        // had answered.
        Intent pick = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picture loads off the main thread, so the drawable is polled.
        waitUntil(() -> imgPokemon.getDrawable() != null);

        click(activity.findViewById(R.id.btn1));
        // Stage row 1 makes preStage visible, and tapping preStage starts a second pick.
        click(popupRow(1));
        click(preStage);
        shadow.receiveResult(shadow.peekNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // preStage shows the loading drawable first, so the wait lasts until another drawable
        // replaces it.
        waitUntil(() -> preStage.getDrawable() != null
                && shadowOf(preStage.getDrawable()).getCreatedFromResId() != R.drawable.loading);

        float x = imgPokemon.getX();
        // Down at (10, 10), then a move to (40, 30): the view follows the finger, so x grows by 40
        // − 10 = 30.
        imgPokemon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        imgPokemon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 30, 0));
        assertEquals(x + 30, imgPokemon.getX(), 0.01);

        Card card = saved(activity);
        // Both pictures must be written to files whose paths go into the card.
        assertTrue(new File(card.getCard_img()).isFile());
        assertTrue(new File(card.getStage_img()).isFile());
    }

    @Test
    public void energiesAreAddedAndChangedOnEachRow() {
        MainActivity activity = start();
        LinearLayout btn2 = (LinearLayout) activity.findViewById(R.id.btn2);
        LinearLayout btn3 = (LinearLayout) activity.findViewById(R.id.btn3);

        // btnAdd1, btnAdd2 and btnAdd3 add to skillTypeTarget1, skillTypeTarget2 and
        // retreatTarget; each popup position is stored as an Integer, here 1 and 10, then 2, then
        // 10.
        click(activity.findViewById(R.id.btnAdd1));
        click(popupRow(1));
        click(activity.findViewById(R.id.btnAdd1));
        click(popupRow(10));
        click(activity.findViewById(R.id.btnAdd2));
        click(popupRow(2));
        click(activity.findViewById(R.id.btnAdd3));
        click(popupRow(10));

        assertEquals(Arrays.asList(1, 10), MainActivity.skillTypeTarget1);
        assertEquals(Arrays.asList(2), MainActivity.skillTypeTarget2);
        assertEquals(Arrays.asList(10), MainActivity.retreatTarget);
        // btn2 holds one view more than its two energies, so energy i sits at child i + 1.
        assertEquals(3, btn2.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.imgAbility).getVisibility());

        ImageView second = (ImageView) btn2.getChildAt(2);
        // Child 2 is the second energy, list index 1, so dialog row 4 replaces its 10 with 4 and
        // shows type_psychic.
        click(second);
        click(dialogRow(4));
        assertEquals(Arrays.asList(1, 4), MainActivity.skillTypeTarget1);
        assertEquals(R.drawable.type_psychic, shadowOf(second.getDrawable()).getCreatedFromResId());

        // Child 1 of btn3 is skill two's only energy, so dialog row 0 turns [2] into [0].
        click(btn3.getChildAt(1));
        click(dialogRow(0));
        assertEquals(Arrays.asList(0), MainActivity.skillTypeTarget2);
    }

    @Test
    public void weaknessAndResistanceTakeTheChosenType() {
        MainActivity activity = start();
        ImageView btnWeakness = (ImageView) activity.findViewById(R.id.btnWeakness);
        assertNull(MainActivity.weaknessTarget);

        // Dialog rows store the string of their position: row 2 goes to weaknessTarget, row 5 to
        // resistanceTarget, and row 2 draws type_water.
        click(btnWeakness);
        click(dialogRow(2));
        click(activity.findViewById(R.id.btnResistance));
        click(dialogRow(5));

        assertEquals("2", MainActivity.weaknessTarget);
        assertEquals("5", MainActivity.resistanceTarget);
        assertEquals(R.drawable.type_water, shadowOf(btnWeakness.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void exampleCardsFillTheWholeEditorInTurn() {
        MainActivity activity = start();
        TextView name = (TextView) activity.findViewById(R.id.edtCardName);
        ImageView imgPokemon = (ImageView) activity.findViewById(R.id.imgPokemon);

        // The first tap loads one example card and the second tap loads another; the wait lets the
        // first picture finish loading before the editor is refilled.
        click(activity.findViewById(R.id.btnExample));
        assertEquals("Emberkit", name.getText().toString());
        assertEquals("Fire", activity.findViewById(R.id.btnType).getTag());
        // Three energies and four children in btn3 show the same one-view offset as in the energy
        // test.
        assertEquals(Arrays.asList(1, 1, 10), MainActivity.skillTypeTarget2);
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.btn3)).getChildCount());
        assertEquals("2", MainActivity.weaknessTarget);
        assertEquals(View.GONE, activity.findViewById(R.id.preStage).getVisibility());
        waitUntil(() -> imgPokemon.getDrawable() != null);

        click(activity.findViewById(R.id.btnExample));
        assertEquals("Tidalynx", name.getText().toString());
        // The second example uses stage 1, so preStage shows. It has an ability and theme 1, with
        // the name drawn in white, and btn2 has one child, so skill one has no energies.
        assertEquals("1", MainActivity.stageTarget);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preStage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgAbility).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.btn2)).getChildCount());
        assertEquals("1", MainActivity.themeTarget);
        assertEquals(Color.WHITE, name.getCurrentTextColor());
    }

    @Test
    public void savingAsksForStorageAndSavesOnlyOnceGranted() {
        MainActivity activity = start();
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // With nothing granted, the tap only requests WRITE_EXTERNAL_STORAGE. 7 is
        // PermissionHelper's request code, and a denied result runs no callback, so nothing is
        // saved.
        click(activity.findViewById(R.id.btnSave));
        assertEquals(write[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(7, write, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(new SharedPreference(activity).getCard());

        // The second tap makes a new request. Its helper saves on the first granted result and
        // clears its requested flag, so the repeated result is ignored and exactly one card is
        // stored.
        click(activity.findViewById(R.id.btnSave));
        grantStorage();
        activity.onRequestPermissionsResult(7, write, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(7, write, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, new SharedPreference(activity).getCard().size());
    }
}
