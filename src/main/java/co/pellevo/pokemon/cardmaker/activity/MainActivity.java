/*
 * Runs the card editor. A card arrives as a Card, either from the "card" intent extra in onCreate
 * or from examples.json, and loadCard spreads it over the text views, the pictures and the static
 * targets. The editor's buttons open popups or screens that change those same targets and views.
 * saveCard then does the reverse: it draws cardLayout into a PNG and rebuilds a Card from the
 * views and targets for the saved history. Picking a picture and saving both wait for a storage
 * permission through PermissionHelper, whose results come back through onRequestPermissionsResult.
 */
package co.pellevo.pokemon.cardmaker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import co.pellevo.pokemon.cardmaker.R;
import co.pellevo.pokemon.cardmaker.adapter.MenuDrawerAdapter;
import co.pellevo.pokemon.cardmaker.adapter.PopupCardTypeAdapter;
import co.pellevo.pokemon.cardmaker.adapter.PopupSkillTypeAdapter;
import co.pellevo.pokemon.cardmaker.adapter.PopupStageAdapter;
import co.pellevo.pokemon.cardmaker.baseclass.DraggableImageView;
import co.pellevo.pokemon.cardmaker.fragment.OpenFragment;
import co.pellevo.pokemon.cardmaker.fragment.ShowcaseFragment;
import co.pellevo.pokemon.cardmaker.fragment.ThemeFragment;
import co.pellevo.pokemon.cardmaker.models.Card;
import co.pellevo.pokemon.cardmaker.models.MenuItem;
import co.pellevo.pokemon.cardmaker.models.ThemeItem;
import co.pellevo.pokemon.cardmaker.utils.PermissionHelper;
import co.pellevo.pokemon.cardmaker.utils.PermissionType;
import co.pellevo.pokemon.cardmaker.utils.PopupChoose;
import co.pellevo.pokemon.cardmaker.utils.SharedPreference;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * The card editor. The views and click handlers are bound by MainActivity$$ViewBinder; the
 * choices made in the popups are kept in the static targets, as list positions in text form.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request codes that carry the kind of picture through the gallery pick; onActivityResult
     * treats any code other than PICK_POKEMON as the pre-stage picture.
     */
    private static final int PICK_POKEMON = 1;
    private static final int PICK_PRE_STAGE = 2;

    TextView tvTitle;
    DrawerLayout mDrawerLayout;
    View mLeftDrawer;
    ListView mDrawerList;
    View topPanel;
    ImageView btn1, btnAdd1, btnAdd2, btn4, btnAdd3, btn6, btnType, btn0;
    DraggableImageView imgPokemon;
    ImageView imgStage;
    RelativeLayout cardLayout;
    RelativeLayout root;
    EditText edtCardName;
    TextView txtHP, txtSkill1, txtSkill2, txtDesSK1, txtDesSK2, txtDameSK1, txtDameSK2, txtDesPokemon, txtYourName;
    LinearLayout btn2, btn3, btn5, btn7;
    ImageView btnWeakness, btnResistance;
    TextView txtProperties, txtWeakness, txtResistance;
    CircleImageView preStage;
    ImageView imgBackground, imgFrame1, imgFrame2, imgEX, imgAbility, imgAbility2;

    /**
     * Shared by the whole app; requestNewInterstitial reads it, so it can only be called after
     * onCreate has created it.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * The helpers that may wait for a permission result; onRequestPermissionsResult hands it on.
     */
    public static List<PermissionHelper> mPermissionHelpers = new ArrayList<>();
    /**
     * The bundled "More Apps" list, as JSON.
     */
    public static String moreApps;
    /**
     * Positions in the type, stage and theme lists, stored as text and read back with
     * Integer.parseInt. A null weakness or resistance means none was chosen, and loadCard then
     * leaves that icon as it was.
     */
    public static String cardTypeTarget, stageTarget, themeTarget, themePremium, weaknessTarget, resistanceTarget;
    /**
     * One type position for each energy icon in the skill 1, skill 2 and retreat rows (btn2, btn3,
     * btn5), in the row's order.
     */
    public static List<Integer> skillTypeTarget1, skillTypeTarget2, retreatTarget;
    /**
     * Static handles on this activity's ability marks and skill names, set in onCreate; each new
     * MainActivity points them at its own views.
     */
    public static ImageView imgSkill1Ability, imgSkill2Ability;
    public static TextView txtSkill1Name, txtSkill2Name;
    /**
     * Every text view whose colour follows the theme; setTextColor walks this array, so it is only
     * usable after onCreate has filled it.
     */
    private static TextView[] cardTexts;

    private ImageView btnLeft;
    /**
     * The card's pictures: a file path, an asset name (example cards) or a URL (showcase copies).
     */
    private String pokemonImg, stageImg;
    /**
     * Counts the taps on the example button; exampleCard takes it modulo the number of examples.
     */
    private int exampleIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to come first: the static aliases and cardTexts below copy the bound fields,
        // which are still null before it.
        ButterKnife.bind(this);

        imgSkill1Ability = imgAbility;
        imgSkill2Ability = imgAbility2;
        txtSkill1Name = txtSkill1;
        txtSkill2Name = txtSkill2;
        cardTexts = new TextView[]{edtCardName, txtHP, txtProperties, txtSkill1, txtDesSK1, txtDameSK1, txtSkill2,
                txtDesSK2, txtDameSK2, txtWeakness, txtResistance, txtDesPokemon, txtYourName};

        // Each new editor starts from type 0, stage 0 and theme 0, with no weakness, no resistance
        // and empty energy rows; loadCard below may then overwrite all of this.
        cardTypeTarget = "0";
        stageTarget = "0";
        themeTarget = "0";
        themePremium = "0";
        weaknessTarget = null;
        resistanceTarget = null;
        skillTypeTarget1 = new ArrayList<>();
        skillTypeTarget2 = new ArrayList<>();
        retreatTarget = new ArrayList<>();

        mInterstitialAd = new InterstitialAd(this);
        requestNewInterstitial();

        // Stays null if the asset cannot be opened, since readAsset returns null on an
        // IOException.
        moreApps = readAsset("more_apps.json");
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem("Open", android.R.drawable.ic_menu_gallery));
        menuItems.add(new MenuItem("More Apps", android.R.drawable.ic_menu_more));
        mDrawerList.setAdapter(new MenuDrawerAdapter(this, menuItems));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only "Open" gets here: the "More Apps" row handles its own taps.
                mDrawerLayout.closeDrawer(mLeftDrawer);
                showScreen(OpenFragment.newInstance(MainActivity.this), OpenFragment.class.getName());
            }
        });

        btnLeft = (ImageView) findViewById(R.id.btnLeft);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a screen on the back stack the left button goes back; with none it opens
                // the drawer. showScreen and the listener below switch its icon to match.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    mDrawerLayout.openDrawer(mLeftDrawer);
                }
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Only the home icon is restored when the stack becomes empty; popping from two
                // screens down to one keeps the back icon.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    setLeftActionIcon(R.mipmap.ic_action_home);
                }
            }
        });

        // Only present when another screen starts the editor with a saved card. Loading it after
        // the reset above lets the card's values win.
        Card card = (Card) getIntent().getSerializableExtra("card");
        if (card != null) {
            loadCard(card);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every registered helper gets every result, whatever the request code; pickPicture and
        // saveCard each add a new helper per call.
        for (PermissionHelper permissionHelper : mPermissionHelpers) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void setLeftActionIcon(int resId) {
        btnLeft.setImageResource(resId);
    }

    /**
     * The colour of every text on the card.
     */
    public static void setTextColor(int color) {
        for (TextView textView : cardTexts) {
            textView.setTextColor(color);
        }
    }

    /**
     * The card types, which are also the energies, the weaknesses and the resistances.
     */
    public static ArrayList<MenuItem> getTypeList(Context context) {
        // The titles and icons are paired by index, and a position in the returned list is exactly
        // what the targets store: cardTypeTarget "3" means types.get(3). A missing icon gives the
        // -1 default.
        String[] titles = context.getResources().getStringArray(R.array.typeTitle);
        TypedArray icons = context.getResources().obtainTypedArray(R.array.icType);
        ArrayList<MenuItem> types = new ArrayList<>();
        for (int x = 0; x < titles.length; x++) {
            types.add(new MenuItem(titles[x], icons.getResourceId(x, -1)));
        }
        // TypedArrays have to be recycled once read; the resource ids copied into the MenuItems
        // stay valid afterwards.
        icons.recycle();
        return types;
    }

    /**
     * The themes, in the order of ThemeFragment's grid.
     */
    public static ArrayList<ThemeItem> getThemeList(Context context) {
        // Four resource arrays are paired by index: title, preview image, frame and premium flag.
        // A flag of 1 marks a premium theme.
        String[] titles = context.getResources().getStringArray(R.array.themeTitle);
        TypedArray images = context.getResources().obtainTypedArray(R.array.icTheme);
        TypedArray frames = context.getResources().obtainTypedArray(R.array.icThemeFrame);
        int[] premium = context.getResources().getIntArray(R.array.boolTheme);
        ArrayList<ThemeItem> themes = new ArrayList<>();
        for (int x = 0; x < titles.length; x++) {
            ThemeItem themeItem = new ThemeItem();
            themeItem.setImgid(images.getResourceId(x, -1));
            themeItem.setTitle(titles[x]);
            themeItem.setFrameId(frames.getResourceId(x, -1));
            themeItem.setPremium(premium[x] == 1);
            themes.add(themeItem);
        }
        images.recycle();
        frames.recycle();
        return themes;
    }

    /**
     * loadCard maps stage positions 0, 1, 2 and 3 to these four choosers. The cast means the
     * context must be a MainActivity.
     */
    public static void stageBasicChoose(Context context) {
        showStage((MainActivity) context, R.drawable.stage_basic, View.GONE, View.GONE);
    }

    public static void stage1Choose(Context context) {
        showStage((MainActivity) context, R.drawable.stage_1, View.VISIBLE, View.GONE);
    }

    public static void stage2Choose(Context context) {
        showStage((MainActivity) context, R.drawable.stage_2, View.VISIBLE, View.GONE);
    }

    public static void stageExChoose(Context context) {
        // The EX stage reuses the basic banner, hides the pre-evolution circle and shows the EX
        // mark instead.
        showStage((MainActivity) context, R.drawable.stage_basic, View.GONE, View.VISIBLE);
    }

    /**
     * The stage banner, and whether the pre-evolution circle and the EX mark show.
     */
    private static void showStage(MainActivity activity, int banner, int preStageVisibility, int exVisibility) {
        activity.imgStage.setImageResource(banner);
        activity.preStage.setVisibility(preStageVisibility);
        activity.imgEX.setVisibility(exVisibility);
    }

    /**
     * showCardType and showCardType1 open the same popup, anchored at whichever view was tapped.
     */
    public void showCardType(View view) {
        showCardTypePopup(view);
    }

    public void showCardType1(View view) {
        showCardTypePopup(view);
    }

    private void showCardTypePopup(View anchor) {
        ListView listView = new ListView(this);
        PopupWindow popupWindow = newPopup(listView);
        PopupCardTypeAdapter adapter = new PopupCardTypeAdapter(this, btnType, popupWindow, getTypeList(this));
        // The adapter is told which position is chosen now; it gets btnType so it can change that
        // icon itself.
        adapter.isEnable(Integer.parseInt(cardTypeTarget));
        listView.setAdapter(adapter);
        popupWindow.showAsDropDown(anchor);
    }

    public void chooseStage(View view) {
        ListView listView = new ListView(this);
        PopupWindow popupWindow = newPopup(listView);
        // The adapter gets the stage button, the banner, the pre-stage circle and the popup, so a
        // choice updates them and closes the popup without coming back here.
        PopupStageAdapter adapter = new PopupStageAdapter(this, btn1, imgStage, preStage, popupWindow,
                Arrays.asList(getResources().getStringArray(R.array.stageTitle)));
        adapter.isEnable(Integer.parseInt(stageTarget));
        listView.setAdapter(adapter);
        popupWindow.showAsDropDown(view);
    }

    /**
     * btn2, btn3 and btn5 are the skill 1, skill 2 and retreat energy rows, the same rows loadCard
     * fills from skillTypeTarget1, skillTypeTarget2 and retreatTarget.
     */
    public void addSkillType1(View view) {
        showEnergyPopup(view, btn2);
    }

    public void addSkillType2(View view) {
        showEnergyPopup(view, btn3);
    }

    public void addSkillType3(View view) {
        showEnergyPopup(view, btn5);
    }

    private void showEnergyPopup(View anchor, LinearLayout row) {
        RecyclerView recyclerView = new RecyclerView(this);
        // The energy choices are laid out four to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        PopupWindow popupWindow = newPopup(recyclerView);
        recyclerView.setAdapter(new PopupSkillTypeAdapter(this, getTypeList(this), popupWindow, row));
        popupWindow.showAsDropDown(anchor);
    }

    private PopupWindow newPopup(View content) {
        // 160 dp converted to pixels for this screen; at a density of 2.0 that is 320 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
        // Passing true makes the popup focusable, so it takes input ahead of the activity until it
        // is dismissed.
        PopupWindow popupWindow = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        return popupWindow;
    }

    public void changeWeakIcon() {
        new PopupChoose(this).typeChoose(btnWeakness);
    }

    public void changeResisIcon() {
        new PopupChoose(this).typeChoose(btnResistance);
    }

    public void chooPokeImg() {
        pickPicture(PICK_POKEMON);
    }

    public void choosePreStage() {
        pickPicture(PICK_PRE_STAGE);
    }

    /**
     * The gallery pick starts only once the read-storage permission is confirmed. The request code
     * is captured so that onActivityResult knows which picture it got.
     */
    private void pickPicture(final int requestCode) {
        mPermissionHelpers.add(PermissionHelper.permissionHelper(PermissionType.READ_STORAGE, this,
                new PermissionHelper.PermissionAffirmativeCallback() {
                    @Override
                    public void onPermissionConfirmed() {
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
                    }
                }));
    }

    /**
     * Copies the picked picture into the app's files, so that the card keeps a file path for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current picture and its path unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A time-based name gives each pick its own file, so a path already saved in another card
        // keeps pointing at its own picture.
        File file = new File(getFilesDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; each chunk is written
            // with the count actually read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // On failure the previous picture stays, because the path fields below are never
            // reached.
            Toast.makeText(this, "Can not open this picture", Toast.LENGTH_SHORT).show();
            return;
        }
        if (requestCode == PICK_POKEMON) {
            pokemonImg = file.getPath();
            showPicture(pokemonImg, imgPokemon);
        } else {
            stageImg = file.getPath();
            showPicture(stageImg, preStage);
        }
    }

    /**
     * A card without the picture clears the view: Glide shows nothing for an empty model.
     */
    private void showPicture(String path, ImageView imageView) {
        String model = path == null || path.isEmpty() || path.startsWith("/") || path.contains("://")
                ? path : "file:///android_asset/" + path;
        // dontAnimate shows the picture at once, without a cross-fade.
        Glide.with(this).load(model).dontAnimate().into(imageView);
    }

    public void chooseTheme() {
        // The theme screen gets the background and frame views so it can change them directly.
        showScreen(ThemeFragment.newInstance(imgBackground, imgFrame1), ThemeFragment.class.getName());
    }

    public void showCase(View view) {
        showScreen(new ShowcaseFragment(), ShowcaseFragment.class.getName());
    }

    /**
     * Shows a screen over the editor; the top bar's left icon then goes back.
     */
    private void showScreen(Fragment fragment, String name) {
        // Each screen replaces whatever is in the container and is pushed under its class name, so
        // the back button or the left icon returns to what was shown before.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(name)
                .commit();
        setLeftActionIcon(R.drawable.ic_action_back);
    }

    /**
     * Fills the editor with the next bundled example card.
     */
    public void exampleCard(View view) {
        // The examples are parsed again from the asset on every tap.
        Card[] examples = new Gson().fromJson(readAsset("examples.json"), Card[].class);
        // With 3 examples, exampleIndex values 0, 1, 2, 3 pick examples 0, 1, 2, 0.
        loadCard(examples[exampleIndex++ % examples.length]);
    }

    private String readAsset(String name) {
        try (Scanner scanner = new Scanner(getAssets().open(name), "UTF-8")) {
            // "\\A" matches only at the start of the input, so the single token returned is the
            // whole file.
            return scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Fills the texts first, then restores each target together with the view it drives, so that a
     * saveCard straight afterwards writes back the same values.
     */
    private void loadCard(Card card) {
        edtCardName.setText(card.getName());
        txtHP.setText(card.getHp());
        txtProperties.setText(card.getInfo());
        txtSkill1.setText(card.getSkill1_name());
        txtDesSK1.setText(card.getSkill1_desc());
        txtDameSK1.setText(card.getSkill1_dmg());
        txtSkill2.setText(card.getSkill2_name());
        txtDesSK2.setText(card.getSkill2_desc());
        txtDameSK2.setText(card.getSkill2_dmg());
        txtWeakness.setText(card.getWeak_value());
        txtResistance.setText(card.getResistance_value());
        txtDesPokemon.setText(card.getCard_desc());
        txtYourName.setText(card.getCard_author());

        List<MenuItem> types = getTypeList(this);
        cardTypeTarget = card.getType();
        // The card type is a position in getTypeList; the button shows its icon and keeps its
        // title as the tag.
        MenuItem type = types.get(Integer.parseInt(cardTypeTarget));
        btnType.setImageResource(type.getImgid());
        btnType.setTag(type.getTitle());
        weaknessTarget = card.getWeak_type();
        if (weaknessTarget != null) {
            btnWeakness.setImageResource(types.get(Integer.parseInt(weaknessTarget)).getImgid());
        }
        resistanceTarget = card.getResistance_type();
        if (resistanceTarget != null) {
            btnResistance.setImageResource(types.get(Integer.parseInt(resistanceTarget)).getImgid());
        }

        stageTarget = card.getStage();
        int stage = Integer.parseInt(stageTarget);
        // Stage positions 0 to 3 pick basic, 1, 2 and EX. Any other value leaves the banner as it
        // was, and the stageTitle lookup below would then go out of range.
        switch (stage) {
            case 0:
                stageBasicChoose(this);
                break;
            case 1:
                stage1Choose(this);
                break;
            case 2:
                stage2Choose(this);
                break;
            case 3:
                stageExChoose(this);
                break;
        }
        // The stage button's tag holds the stage's title, found by the same position.
        btn1.setTag(getResources().getStringArray(R.array.stageTitle)[stage]);

        pokemonImg = card.getCard_img();
        showPicture(pokemonImg, imgPokemon);
        stageImg = card.getStage_img();
        showPicture(stageImg, preStage);

        // Each row is rebuilt from the card, and its target becomes a copy of the card's list.
        skillTypeTarget1 = addEnergies(btn2, card.getSkill1_energy(), types);
        skillTypeTarget2 = addEnergies(btn3, card.getSkill2_energy(), types);
        retreatTarget = addEnergies(btn5, card.getRetreat(), types);
        imgAbility.setVisibility(card.isSkill1_ability() ? View.VISIBLE : View.GONE);
        imgAbility2.setVisibility(card.isSkill2_ability() ? View.VISIBLE : View.GONE);

        // One theme position indexes three arrays: the theme list (frame and title), icThemeBG
        // (background) and, through themeTarget, the later save.
        int theme = Integer.parseInt(card.getTheme());
        ThemeItem themeItem = getThemeList(this).get(theme);
        TypedArray themeBG = getResources().obtainTypedArray(R.array.icThemeBG);
        imgBackground.setImageResource(themeBG.getResourceId(theme, -1));
        themeBG.recycle();
        imgFrame1.setImageResource(themeItem.getFrameId());
        // The "Dark" and "Galaxy" themes get white text; every other theme gets black.
        setTextColor(themeItem.getTitle().equals("Dark") || themeItem.getTitle().equals("Galaxy") ? Color.WHITE : Color.BLACK);
        themeTarget = card.getTheme();
        themePremium = card.getTheme_premium();
    }

    /**
     * Replaces the energy icons after the row's add button with the given energies (positions in
     * types), each of which can be tapped to change it, and returns the row's new target list.
     */
    private List<Integer> addEnergies(final LinearLayout row, List<Integer> energies, List<MenuItem> types) {
        // Child 0 of the row is its add button and is kept; with the button and 3 icons,
        // removeViews(1, 3) leaves only the button.
        row.removeViews(1, row.getChildCount() - 1);
        // Retreat icons (btn5) are 12 dp; skill energy icons are 16 dp.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, row == btn5 ? 12 : 16,
                getResources().getDisplayMetrics());
        for (Integer energy : energies) {
            final ImageView img = new ImageView(this);
            img.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            // The tag keeps the icon's type position.
            img.setTag(energy);
            img.setImageResource(types.get(energy).getImgid());
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an icon opens PopupChoose's enegryChoose, given the row and this
                    // icon.
                    new PopupChoose(MainActivity.this).enegryChoose(row, img);
                }
            });
            row.addView(img);
        }
        // A copy, so later edits to the target do not change the list inside the Card that was
        // loaded.
        return new ArrayList<>(energies);
    }

    /**
     * Draws the card into a PNG under Pictures and adds the card to the saved history.
     */
    public void saveCard(View view) {
        // Saving waits for the storage permission; all the work below runs in its callback.
        mPermissionHelpers.add(PermissionHelper.permissionHelper(PermissionType.STORAGE, this,
                new PermissionHelper.PermissionAffirmativeCallback() {
                    @Override
                    public void onPermissionConfirmed() {
                        // The PNG goes under the public Pictures folder, in a subfolder named
                        // after the app; mkdirs simply returns false when the folder already
                        // exists.
                        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                getString(R.string.app_name));
                        folder.mkdirs();
                        File file = new File(folder, "card_" + System.currentTimeMillis() + ".png");
                        // The bitmap matches the card's laid-out size in pixels, so the card must
                        // have been laid out already: createBitmap rejects a width or height of 0.
                        Bitmap bitmap = Bitmap.createBitmap(cardLayout.getWidth(), cardLayout.getHeight(), Bitmap.Config.ARGB_8888);
                        // draw renders the card as it is now on screen, including where the
                        // picture was dragged.
                        cardLayout.draw(new Canvas(bitmap));
                        try (OutputStream out = new FileOutputStream(file)) {
                            // PNG is lossless, so the quality of 100 has no effect.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } catch (IOException e) {
                            // If the image cannot be written, the card is not added to the history
                            // either.
                            Toast.makeText(MainActivity.this, "Can not save this card", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The energy lists are copied, so later edits in the editor do not change
                        // the saved Card. The ability flags come from whether the marks are
                        // visible, and the last argument is the saved PNG's path.
                        Card card = new Card(themeTarget, themePremium, stageTarget, stageImg,
                                edtCardName.getText().toString(), txtHP.getText().toString(), cardTypeTarget, pokemonImg,
                                txtProperties.getText().toString(), txtSkill1.getText().toString(),
                                txtDesSK1.getText().toString(), txtDameSK1.getText().toString(),
                                new ArrayList<>(skillTypeTarget1), imgAbility.getVisibility() == View.VISIBLE,
                                txtSkill2.getText().toString(), txtDesSK2.getText().toString(),
                                txtDameSK2.getText().toString(), new ArrayList<>(skillTypeTarget2),
                                imgAbility2.getVisibility() == View.VISIBLE, weaknessTarget,
                                txtWeakness.getText().toString(), resistanceTarget, txtResistance.getText().toString(),
                                txtDesPokemon.getText().toString(), txtYourName.getText().toString(),
                                new ArrayList<>(retreatTarget), file.getPath());
                        // The save time is stored with the card as created_at.
                        card.setCreated_at(System.currentTimeMillis());
                        new SharedPreference(MainActivity.this).addCard(card);
                        Toast.makeText(MainActivity.this, "Card saved", Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
