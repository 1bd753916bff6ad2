/*
 * Robolectric tests that open RouletteActivity for a table id, click its views, advance the main
 * looper's clock, and then check the activity's fields, view visibility and the SETTINGS
 * preferences. Static state that tests change (MainActivity.tablesType,
 * MainActivity.pendingResultAction, AdRequest.failLoads) is reset around each test, and every
 * controller a test builds is destroyed afterwards. Tests marked with native graphics call
 * likeAPhone, so that animations advance only as frames are drawn. They then read a view's
 * on-screen angle from its rotation plus the matrices of its filled-after animations.
 */
package com.zenlabex.rsroulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.roulette.ui.DatabaseHelper;
import com.google.android.gms.ads.AdRequest;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowView;

/**
 * Runs under Robolectric, so time on the main looper moves only when a test idles it or advances
 * its clock.
 */
@RunWith(RobolectricTestRunner.class)
public class RouletteActivityTest {

    /**
     * Every controller a test builds goes here, so tearDown can destroy each activity before the
     * next test starts.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The same SETTINGS store the activity writes its settings to, as the assertions below read
     * those keys back from it.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Runs AsyncTask work inline on the calling thread, so background work the activity starts
        // is done before the next assertion runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The activity reads these statics and some tests change them (tablesType to "my"), so
        // each test starts from the default table type and no pending action.
        MainActivity.tablesType = "default";
        MainActivity.pendingResultAction = "";
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // One test sets this static switch, so it is turned off again and later tests see ad loads
        // succeed.
        AdRequest.failLoads = false;
        started.forEach(ActivityController::destroy);
        // Undoes likeAPhone. Draw traversals are only switched back when native graphics are in
        // use, as they are in the tests that call likeAPhone.
        ShadowView.setUseRealViewAnimations(false);
        if (ShadowView.useRealGraphics()) {
            ShadowView.setUseRealDrawTraversals(false);
        }
        // Without this, a paused choreographer would stop frames from running on their own in the
        // next test.
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Makes the host behave like a phone: a view animation runs only while its view is drawn. It
     * needs native graphics.
     */
    private static void likeAPhone() {
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        // With the choreographer paused, frames run only when the looper's clock is advanced, so
        // pass() decides how many frames an animation gets.
        ShadowChoreographer.setPaused(true);
    }

    /** Lets time pass in frames of 50 ms. */
    private static void pass(int millis) {
        // Steps of 50 ms round up: pass(2000) runs 40 steps, pass(120) runs 3 steps (150 ms), and
        // zero runs none.
        for (int time = 0; time < millis; time += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A view's angle on screen: its rotation and the fill-after rotations of it and its holders. */
    private static float screenAngle(View view) {
        float angle = 0;
        // Stops at the first parent that is not a View, i.e. the top of the view tree.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            angle += v.getRotation();
            Animation animation = v.getAnimation();
            // Only a finished fill-after animation leaves a lasting transform; a running one is
            // not counted.
            if (animation != null && animation.getFillAfter() && animation.hasEnded()) {
                Transformation transformation = new Transformation();
                // Sampled at the current animation time, which is past the end, so the matrix
                // holds the animation's final state.
                animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
                float[] m = new float[9];
                transformation.getMatrix().getValues(m);
                // For a rotation by θ the matrix has cos θ at MSCALE_X and sin θ at MSKEW_Y, so
                // atan2 returns θ; a uniform scale does not change the result.
                angle += (float) Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]));
            }
        }
        return angle;
    }

    private static void assertAngle(float expected, float actual) {
        // Folds the difference into [-180, 180) so whole turns don't count, then allows 1 degree
        // of error. Example: actual 719, expected 0 gives (359 + 540) % 360 - 180 = -1, which
        // passes. Adding 540 keeps the value positive before the second %, since Java's % keeps
        // the sign of a negative left side.
        assertEquals(0, ((actual - expected) % 360 + 540) % 360 - 180, 1);
    }

    private RouletteActivity open(String tag) {
        // setup() runs create, start, postCreate, resume and visible; the table to load is passed
        // as the workTableID extra.
        ActivityController<RouletteActivity> controller = Robolectric.buildActivity(RouletteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RouletteActivity.class).putExtra("workTableID", tag)).setup();
        started.add(controller);
        // Runs work the activity posted while starting, so loading has finished before the test
        // looks at the wheel.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void wait(int seconds) {
        // Advancing the clock also runs every delayed task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void spin(RouletteActivity wheel) {
        // A click on the wheel starts a spin; 20 s is taken as long enough for the spin and the
        // result display to finish.
        wheel.findViewById(R.id.rFL).performClick();
        wait(20);
    }

    private static void close(RouletteActivity wheel) {
        // A click on the result closes it; 3 s leaves time for the closing steps to run.
        wheel.findViewById(R.id.resultFL).performClick();
        wait(3);
    }

    /** The sector under the pointer: sector 0 is centred on 0 degrees of the wheel. */
    private static int sector(RouletteActivity wheel) {
        // Turns the wheel's rotation into the wheel angle now under the pointer. Example: 10
        // slices and currentRotation 3690 give 3690 % 360 = 90, pointer 270, slice 36, and
        // floor((270 + 18) / 36) = 8.
        float pointer = 360f - (wheel.currentRotation % 360f);
        float slice = 360f / wheel.sliceCount;
        // The modulo folds a pointer of 360 back to sector 0: rotation 720 gives floor(378 / 36) =
        // 10, and 10 % 10 = 0.
        return (int) Math.floor((pointer + slice / 2) / slice) % wheel.sliceCount;
    }

    private static int shadowTint(RouletteActivity wheel) {
        return wheel.shadowImage.getImageTintList().getDefaultColor();
    }

    /**
     * Parses "a-r-g-b" decimal parts split on dashes, alpha first: "255-20-100-200" becomes
     * Color.argb(255, 20, 100, 200).
     */
    private static int argb(String colour) {
        String[] c = colour.split("-");
        return Color.argb(Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]), Integer.parseInt(c[3]));
    }

    private static String[] slotRows(String table) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // Rows are sorted by PARAM_3, and column 4 of each row is what the mix test reads as a
        // slot key.
        Cursor cursor = db.query(table, null, null, null, null, null, "PARAM_3");
        // The loop skips the first row, so the array has one entry less than the cursor. The table
        // needs at least one row, or the size is negative.
        String[] keys = new String[cursor.getCount() - 1];
        cursor.moveToFirst();
        // moveToFirst has already placed the cursor on the first row, so the first moveToNext
        // starts filling from the second row.
        for (int i = 0; cursor.moveToNext(); i++) {
            keys[i] = cursor.getString(4);
        }
        cursor.close();
        db.close();
        return keys;
    }

    @Test
    public void everyTableBuildsItsWheel() {
        // Each entry holds a table id, the slice count it should give, and the title shown on
        // screen.
        String[][] tables = {{"default-blackjack", "37", "Black Jack"}, {"default-yesno", "2", "Yes or No"},
                {"default-numbers", "10", "Numbers"}, {"default-colors", "25", "Colors"},
                {"default-months", "12", "Months"}, {"default-days", "7", "Days of the week"}};
        for (String[] table : tables) {
            RouletteActivity wheel = open(table[0]);
            assertEquals(table[0], Integer.parseInt(table[1]), wheel.sliceCount);
            assertEquals(table[2], ((TextView) wheel.findViewById(R.id.screenNameTV)).getText().toString());
            assertEquals(View.GONE, wheel.loadingLayout.getVisibility());
            // Built-in tables hide the edit controls and add no per-item views.
            assertEquals(View.GONE, ((View) wheel.editButton.getParent()).getVisibility());
            assertEquals(0, wheel.itemBgLayout.getChildCount());
            assertNotNull(wheel.nwBgClassicImage.getDrawable());
        }

        // With tablesType "my", the seeded table's third argument "gold" is expected to load the
        // wheel_gold drawable, and its three items give three slices.
        MainActivity.tablesType = "my";
        Tables.seed("T1000000", "Lunch", "gold", "A", "B", "C");
        RouletteActivity wheel = open("T1000000");
        assertEquals(3, wheel.sliceCount);
        assertEquals("Lunch", ((TextView) wheel.findViewById(R.id.screenNameTV)).getText().toString());
        assertEquals(wheel.getResources().getIdentifier("wheel_gold", "drawable", wheel.getPackageName()),
                shadowOf(wheel.wheelImage.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, ((View) wheel.editButton.getParent()).getVisibility());
        assertEquals(View.GONE, wheel.loadingLayout.getVisibility());
        assertNotNull(wheel.nwMainClassicImage.getDrawable());
    }

    @Test
    public void aSpinShowsTheSectorUnderThePointerAndClosesReady() {
        Tables.seed("T1000000", "Lunch", "classic", "A", "B", "C", "D");
        // The seeded table's id matches none of the named cases below, so it takes the default
        // branch.
        String[] tables = {"default-yesno", "default-numbers", "default-colors", "default-months", "default-days",
                "default-blackjack", "T1000000"};
        for (String table : tables) {
            RouletteActivity wheel = open(table);
            wheel.findViewById(R.id.rFL).performClick();
            // The state and spin sound change on the click itself, before any time passes.
            assertEquals("start", wheel.rouletteState);
            assertTrue(shadowOf(wheel.soundPool).wasResourcePlayed(R.raw.spin_audio_total));
            wait(20);

            // The result must match the sector that the final rotation leaves under the pointer,
            // and each table maps that index to its own label.
            int sector = sector(wheel);
            String result = wheel.resultText.getText().toString();
            switch (wheel.workTableId) {
                case "yesno": assertEquals(sector == 0 ? "Yes" : "No", result); break;
                case "numbers": assertEquals(Integer.toString(sector), result); break;
                case "colors": assertEquals(argb(MainActivity.colorStrings[sector]), shadowTint(wheel)); break;
                case "months": assertEquals(wheel.getString(MainActivity.monthNameIds[sector]), result); break;
                case "days": assertEquals(wheel.getString(MainActivity.weekdayNameIds[sector]), result); break;
                case "blackjack": assertEquals(wheel.rouletteNumberOrderValues[sector], result); break;
                default:
                    // For the seeded table, slot n is expected to show letter 'A' + n and a shadow
                    // tint of alpha 255, red 10·n, green 100 and blue 200; the result image shows
                    // only on even slots.
                    assertEquals(String.valueOf((char) ('A' + sector)), result);
                    assertEquals(argb("255-" + (10 * sector) + "-100-200"), shadowTint(wheel));
                    assertEquals(sector % 2 == 0 ? View.VISIBLE : View.INVISIBLE, wheel.resultImage.getVisibility());
            }
            assertEquals(View.VISIBLE, wheel.resultContainerLayout.getVisibility());
            // Black Jack is the only table that hides the win item.
            assertEquals(wheel.workTableId.equals("blackjack") ? View.GONE : View.VISIBLE,
                    wheel.winItemLayout.getVisibility());
            assertTrue(shadowOf(wheel.soundPool).wasResourcePlayed(R.raw.win_audio_total));
            assertEquals("finish", wheel.rouletteState);

            close(wheel);
            // Closing the result brings the state from "finish" back to "stop", which lets a new
            // spin start.
            assertEquals(table, "stop", wheel.rouletteState);
            assertEquals(View.GONE, wheel.resultContainerLayout.getVisibility());
            assertEquals(View.GONE, wheel.resultBlockLayout.getVisibility());
        }
    }

    @Test
    public void withDuplicateWinOffTheResultClosesByItself() {
        // commit() writes at once, so the activity reads the value when it is created.
        prefs.edit().putBoolean("DUPLICATE A WIN", false).commit();
        RouletteActivity wheel = open("default-yesno");
        spin(wheel);
        assertEquals("finish", wheel.rouletteState);
        // The result container stays hidden when duplicate-win is off, but the share button still
        // shows.
        assertEquals(View.GONE, wheel.resultContainerLayout.getVisibility());
        assertEquals(View.VISIBLE, wheel.findViewById(R.id.shareIB).getVisibility());

        // While a result is pending, back returns the wheel to "stop" and does not finish the
        // activity.
        wheel.onBackPressed();
        wait(3);
        assertEquals("stop", wheel.rouletteState);
        assertFalse(wheel.isFinishing());
    }

    @Test
    public void settingsAreStoredAppliedAndReset() {
        RouletteActivity wheel = open("default-yesno");
        // The settings button is the third child of the bottom button row.
        View settingsButton = ((ViewGroup) wheel.findViewById(R.id.btnsBottomLL)).getChildAt(2);
        wheel.findViewById(R.id.rFL).performClick();
        settingsButton.performClick();
        // While the wheel spins, the settings button creates no dialog.
        assertNull(wheel.settingsDialog);
        wait(20);
        close(wheel);

        settingsButton.performClick();
        // The dialog is created on the first open after the spin and kept; this same instance is
        // used for the rest of the test.
        Dialog settings = wheel.settingsDialog;
        assertTrue(settings.isShowing());
        SeekBar duration = settings.findViewById(R.id.rotationDurationSB);
        duration.setProgress(2);
        // setProgress alone stores nothing; the value is saved when a drag ends, so that callback
        // is called by hand here.
        shadowOf(duration).getOnSeekBarChangeListener().onStopTrackingTouch(duration);
        assertEquals(2, prefs.getInt("ROULETTE DURATION", 6));
        SeekBar speed = settings.findViewById(R.id.rotationSpeedSB);
        speed.setProgress(4);
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        assertEquals(4, prefs.getInt("ROULETTE SPEED", 6));

        wheel.findViewById(R.id.rFL).performClick();
        // Right after the click, with duration 2 and speed 4, the spin must last 9 s up to but not
        // including 15 s. The target rotation must start at 4500, within a range of two whole
        // turns (720 degrees).
        assertTrue(wheel.spinDuration >= 9000 && wheel.spinDuration < 15000);
        assertTrue(wheel.currentRotation >= 4500 && wheel.currentRotation < 5220);
        wait(20);
        close(wheel);

        // Each box below writes its own key and applies the change to the open screen at once. An
        // auto box also turns off its seek bar.
        settings.findViewById(R.id.durationAutoCHB).performClick();
        assertTrue(prefs.getBoolean("ROULETTE AUTO DURATION", false));
        assertFalse(duration.isEnabled());
        settings.findViewById(R.id.speedAutoCHB).performClick();
        assertTrue(prefs.getBoolean("ROULETTE AUTO SPEED", false));
        settings.findViewById(R.id.classicModeCHB).performClick();
        assertTrue(prefs.getBoolean("CLASSIC MODE", false));
        assertEquals(View.VISIBLE, wheel.findViewById(R.id.nwCursorClassicModeFL).getVisibility());
        assertEquals(View.INVISIBLE, wheel.findViewById(R.id.rCenterFL).getVisibility());
        settings.findViewById(R.id.duplicateWinCHB).performClick();
        assertFalse(prefs.getBoolean("DUPLICATE A WIN", true));
        settings.findViewById(R.id.rouletteShadowCHB).performClick();
        assertFalse(prefs.getBoolean("ROULETTE SHADOW", true));
        settings.findViewById(R.id.backgroundImageCHB).performClick();
        // Only the view is checked here; the BACKGROUND IMAGE key is checked once defaults are
        // restored.
        assertEquals(View.GONE, wheel.backgroundImage.getVisibility());
        settings.findViewById(R.id.neonEffectCHB).performClick();
        assertFalse(prefs.getBoolean("NEON", true));
        assertEquals(View.GONE, wheel.findViewById(R.id.rCursorNeonIV).getVisibility());

        // The last child of the rows that hold the colour grid restores defaults: every key is
        // checked against its default, and the screen is checked as well.
        ViewGroup rows = (ViewGroup) ((ViewGroup) settings.findViewById(R.id.bgColorsGL).getParent());
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        assertEquals(6, prefs.getInt("ROULETTE DURATION", 0));
        assertFalse(prefs.getBoolean("ROULETTE AUTO DURATION", true));
        assertFalse(prefs.getBoolean("ROULETTE AUTO SPEED", true));
        assertFalse(prefs.getBoolean("CLASSIC MODE", true));
        assertTrue(prefs.getBoolean("DUPLICATE A WIN", false));
        assertTrue(prefs.getBoolean("ROULETTE SHADOW", false));
        assertTrue(prefs.getBoolean("BACKGROUND IMAGE", false));
        assertTrue(prefs.getBoolean("NEON", false));
        assertTrue(duration.isEnabled());
        assertEquals(View.VISIBLE, wheel.findViewById(R.id.rCursorNeonIV).getVisibility());
        assertEquals(View.GONE, wheel.findViewById(R.id.nwCursorClassicModeFL).getVisibility());
    }

    @Test
    public void theColoursDialogAndCatalogPickTheMiddleColour() {
        RouletteActivity wheel = open("default-numbers");
        wheel.Roulette_Settings_Open(null);
        Dialog settings = wheel.settingsDialog;
        settings.findViewById(R.id.backgroundColorCHB).performClick();
        LinearLayout colours = wheel.colorsDialog.findViewById(R.id.colorsContainerLL);
        // The middle colour is #0000FF before anything is picked.
        assertTrue(((CheckBox) colours.findViewWithTag("#0000FF")).isChecked());

        colours.findViewWithTag("#FF0000").performClick();
        // Picking a colour replaces only the middle one of the three stored colours, leaving the
        // outer two as they were.
        assertEquals("#000000-#FF0000-#000000", prefs.getString("BACKGROUND COLOR", ""));
        assertFalse(((CheckBox) colours.findViewWithTag("#0000FF")).isChecked());
        // The neon colour, the gradient background and the box's tint all follow the picked middle
        // colour.
        assertEquals(Color.RED, wheel.neonColor);
        assertTrue(wheel.findViewById(R.id.appBg).getBackground() instanceof GradientDrawable);
        assertEquals(Color.RED, settings.findViewById(R.id.backgroundColorCHB).getBackgroundTintList().getDefaultColor());

        // The third child of the row holding bgColorFL switches orientation; each click flips
        // between vertical and horizontal.
        View orientation = ((LinearLayout) wheel.colorsDialog.findViewById(R.id.bgColorFL).getParent()).getChildAt(2);
        orientation.performClick();
        assertEquals("vertical", prefs.getString("BACKGROUND ORIENTATION", ""));
        orientation.performClick();
        assertEquals("horizontal", prefs.getString("BACKGROUND ORIENTATION", ""));

        GridLayout grid = settings.findViewById(R.id.bgColorsGL);
        LinearLayout catalog = settings.findViewById(R.id.catalogColorsLL);
        // Catalog entries check the matching colour in the grid, and only one grid colour is
        // checked at a time.
        catalog.getChildAt(1).performClick();
        assertTrue(((CheckBox) grid.findViewWithTag("#FF0000")).isChecked());
        catalog.getChildAt(0).performClick();
        assertTrue(((CheckBox) grid.findViewWithTag("#000000")).isChecked());
        assertFalse(((CheckBox) grid.findViewWithTag("#FF0000")).isChecked());

        // With neon off, a newly picked colour no longer becomes the neon colour; the grey
        // colorGrayDark is used instead.
        settings.findViewById(R.id.neonEffectCHB).performClick();
        colours.findViewWithTag("#00FF00").performClick();
        assertEquals(wheel.getResources().getColor(R.color.colorGrayDark), wheel.neonColor);
    }

    @Test
    public void theResultIsSharedAsAPicture() throws Exception {
        RouletteActivity wheel = open("default-days");
        spin(wheel);
        // FileProvider keeps an authority's roots for the process; each test has its own cache dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        wheel.findViewById(R.id.shareIB).performClick();
        // Runs the work the share click posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(wheel).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Another app gets a content URI with a read grant, and reads the PNG through it.
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // 0x89 is the first byte of the PNG signature, so the stream really holds a PNG.
        assertEquals(0x89, wheel.getContentResolver().openInputStream(picture).read());
        // After sharing, the share info is hidden, the blocking layer is gone, and the share
        // button is back.
        assertEquals(View.INVISIBLE, wheel.findViewById(R.id.shareInfoFL).getVisibility());
        assertEquals(View.GONE, wheel.blockLayout.getVisibility());
        assertEquals(View.VISIBLE, wheel.findViewById(R.id.shareIB).getVisibility());
    }

    @Test
    public void mixReordersTheSlotsAndEditOpensTheEditor() {
        MainActivity.tablesType = "my";
        Tables.seed("T1000000", "Lunch", "classic", "A", "B", "C", "D", "E", "F");
        RouletteActivity wheel = open("T1000000");
        wheel.findViewById(R.id.rMixBTN).performClick();
        String[] keys = slotRows("T1000000");
        // After the mix the six slot keys are distinct and all above 1000000.
        assertEquals(6, new HashSet<>(List.of(keys)).size());
        for (String key : keys) {
            assertTrue(Integer.parseInt(key) > 1000000);
        }
        // The mix is handed back through this static, and the wheel closes.
        assertEquals("true-mix", MainActivity.pendingResultAction);
        assertTrue(wheel.isFinishing());

        wheel = open("T1000000");
        // Edit opens EditActivity for the same table id and closes the wheel.
        wheel.findViewById(R.id.rEditBTN).performClick();
        Intent editor = shadowOf(wheel).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("T1000000", editor.getStringExtra("workTableID"));
        assertTrue(wheel.isFinishing());
    }

    @Test
    public void everyFifthSpinShowsAnInterstitial() {
        RouletteActivity wheel = open("default-yesno");
        for (int i = 1; i <= 4; i++) {
            spin(wheel);
            close(wheel);
        }
        // The first four finished spins only count up and choose no ad unit.
        assertEquals(4, wheel.finishedSpins);
        assertEquals("", wheel.adUnitId);

        // The fifth spin resets the count to 0 and picks the first unit. Afterwards no ad object
        // is held and the loading layer is hidden.
        spin(wheel);
        assertEquals(0, wheel.finishedSpins);
        assertEquals("ca-app-pub-0000000000000000/0000000000", wheel.adUnitId);
        assertNull(wheel.interstitialAd);
        assertEquals(View.GONE, wheel.loadingAdLayout.getVisibility());
    }

    @Test
    public void aFailedInterstitialIsTriedOnceMoreWithTheSecondUnit() {
        RouletteActivity wheel = open("default-yesno");
        // Starting the count at 4 makes the next spin the fifth.
        wheel.finishedSpins = 4;
        AdRequest.failLoads = true;
        spin(wheel);
        // When loading fails, the second unit is chosen; the count is still reset and the loading
        // layer is hidden.
        assertEquals("ca-app-pub-0000000000000000/1111111111", wheel.adUnitId);
        assertEquals(0, wheel.finishedSpins);
        assertEquals(View.GONE, wheel.loadingAdLayout.getVisibility());
    }

    /**
     * Five slots make each sector 72 degrees wide.
     */
    private static final String[] FOODS = {"Tacos", "Pizza", "Soup", "Salad", "Sushi"};

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWinLinesMarkTheWonSectorFromTheCentre() {
        MainActivity.tablesType = "my";
        Tables.seed("T1000000", "Lunch", "classic", FOODS);
        likeAPhone();
        RouletteActivity wheel = open("T1000000");
        wheel.findViewById(R.id.rFL).performClick();
        pass(20000);

        // Reads which sector won from the result text; indexOf gives -1 if the text is not one of
        // FOODS.
        int sector = List.of(FOODS).indexOf(wheel.resultText.getText().toString());
        float turned = screenAngle(wheel.spinLayout);
        // The lines turn with the wheel: the two outer lines sit on the won sector's edges, half a
        // slice either side, and the main line sits on its centre. Example: sector 2 and a
        // 30-degree turn give 84 for the centre and 48 and 120 for the edges.
        assertAngle(-90 + (sector - 0.5f) * 72 + turned, screenAngle(wheel.winLine1Image));
        assertAngle(-90 + (sector + 0.5f) * 72 + turned, screenAngle(wheel.winLine2Image));
        assertAngle(-90 + sector * 72 + turned, screenAngle(wheel.winLineImage));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCentreCapPointsUpAfterAResultCloses() {
        likeAPhone();
        RouletteActivity wheel = open("default-numbers");
        wheel.findViewById(R.id.rFL).performClick();
        pass(20000);
        wheel.findViewById(R.id.resultFL).performClick();
        pass(2000);
        // After the result closes and 2 s of frames run, the centre cap's on-screen angle,
        // counting its holders, comes back to 0 modulo 360.
        assertAngle(0, screenAngle(wheel.centerLayout));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withDuplicateWinOffTheWheelIsReadyAfterASecondClose() {
        prefs.edit().putBoolean("DUPLICATE A WIN", false).commit();
        likeAPhone();
        RouletteActivity wheel = open("default-yesno");
        wheel.findViewById(R.id.rFL).performClick();
        pass(20000);
        assertEquals(View.GONE, wheel.resultContainerLayout.getVisibility());

        // With duplicate-win off, the blocking layer itself takes the close tap. After that the
        // wheel is "stop" again, and the settings button works.
        wheel.resultBlockLayout.performClick();
        pass(2000);
        assertEquals("stop", wheel.rouletteState);
        assertEquals(View.GONE, wheel.resultBlockLayout.getVisibility());
        ((ViewGroup) wheel.findViewById(R.id.btnsBottomLL)).getChildAt(2).performClick();
        assertTrue(wheel.settingsDialog.isShowing());
    }

    @Test
    public void afterDefaultTheAutoBoxesTurnAutoOn() {
        // Both auto keys start as true, so the reset below must turn them off for one click on
        // each box to turn them back on.
        prefs.edit().putBoolean("ROULETTE AUTO DURATION", true).putBoolean("ROULETTE AUTO SPEED", true).commit();
        RouletteActivity wheel = open("default-yesno");
        wheel.Roulette_Settings_Open(null);
        Dialog settings = wheel.settingsDialog;
        ViewGroup rows = (ViewGroup) settings.findViewById(R.id.bgColorsGL).getParent();
        rows.getChildAt(rows.getChildCount() - 1).performClick();

        settings.findViewById(R.id.durationAutoCHB).performClick();
        assertTrue(prefs.getBoolean("ROULETTE AUTO DURATION", false));
        // Turning an auto box on turns off its seek bar.
        assertFalse(settings.findViewById(R.id.rotationDurationSB).isEnabled());
        settings.findViewById(R.id.speedAutoCHB).performClick();
        assertTrue(prefs.getBoolean("ROULETTE AUTO SPEED", false));
        assertFalse(settings.findViewById(R.id.rotationSpeedSB).isEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void atPhoneWidthsTheAutoBoxesShowInTheSettingsWindowAndTakeATap() {
        int[][] rows = {{R.id.durationAutoCHB, R.id.rotationDurationSB}, {R.id.speedAutoCHB, R.id.rotationSpeedSB}};
        String[] keys = {"ROULETTE AUTO DURATION", "ROULETTE AUTO SPEED"};
        // Two phone screen configurations; setQualifiers applies each one before the wheel is
        // opened.
        for (String phone : new String[] {"w360dp-h640dp-mdpi", "w411dp-h891dp-xxhdpi"}) {
            RuntimeEnvironment.setQualifiers(phone);
            RouletteActivity wheel = open("default-yesno");
            wheel.Roulette_Settings_Open(null);
            shadowOf(Looper.getMainLooper()).idle();
            View window = wheel.settingsDialog.getWindow().getDecorView();
            // The dialog window's own bounds, which each box and bar must lie inside.
            Rect inside = new Rect(0, 0, window.getWidth(), window.getHeight());
            for (int i = 0; i < rows.length; i++) {
                CheckBox auto = window.findViewById(rows[i][0]);
                SeekBar bar = window.findViewById(rows[i][1]);
                assertFalse(phone, Touch.onScreen(auto).isEmpty());
                assertTrue(phone, inside.contains(Touch.onScreen(auto)));
                // The box label fits on one line, as the first line ends at the last character.
                assertEquals(auto.length(), auto.getLayout().getLineEnd(0));
                assertTrue(phone, inside.contains(Touch.onScreen(bar)));

                // Each tap toggles the box, its stored key and the bar's enabled state, and a
                // second tap undoes all three.
                Touch.tap(auto);
                assertTrue(auto.isChecked());
                assertTrue(prefs.getBoolean(keys[i], false));
                assertFalse(bar.isEnabled());
                Touch.tap(auto);
                assertFalse(auto.isChecked());
                assertFalse(prefs.getBoolean(keys[i], true));
                assertTrue(bar.isEnabled());
            }
        }
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void atNarrowWidthsTheTopBarAndSlotsDoNotCoverEachOther() {
        MainActivity.tablesType = "my";
        Tables.seed("T1000000", "Team colours", "classic", FOODS);
        likeAPhone();
        // Built without setup() so the listener can be attached after create and before start and
        // resume, when the slot views are made.
        ActivityController<RouletteActivity> controller = Robolectric.buildActivity(RouletteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RouletteActivity.class).putExtra("workTableID", "T1000000"));
        started.add(controller);
        List<Rect[]> slots = new ArrayList<>();
        // The slot views are laid out, drawn into a picture and then removed; they are read then.
        ((ViewGroup) controller.create().get().findViewById(R.id.nwItemContainerMainFL)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                        TextView text = child.findViewById(R.id.itemText);
                        // Each slot label must fit on one line and must not overlap its icon.
                        assertEquals(text.length(), text.getLayout().getLineEnd(0));
                        slots.add(new Rect[] {Touch.onScreen(text), Touch.onScreen(child.findViewById(R.id.itemIcon))});
                    }
                });
        RouletteActivity wheel = controller.start().resume().visible().get();
        // Runs frames so the slot views are made, drawn and removed.
        pass(500);

        // One entry per seeded item.
        assertEquals(5, slots.size());
        for (Rect[] slot : slots) {
            assertFalse(Rect.intersects(slot[0], slot[1]));
        }
        Rect title = Touch.onScreen(wheel.findViewById(R.id.screenNameTV));
        // The long title must not run into the menu buttons at 320 dp.
        assertFalse(Rect.intersects(title, Touch.onScreen(wheel.findViewById(R.id.menuForMyLL))));
        Touch.tap(wheel.mixButton);
        assertEquals("true-mix", MainActivity.pendingResultAction);
        // NEON was never written in this test, so the stored value must not read as false.
        assertTrue(prefs.getBoolean("NEON", true));
    }
}
