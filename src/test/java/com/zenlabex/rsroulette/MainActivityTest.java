/*
 * Drives MainActivity under Robolectric: the built-in and user roulette lists, creating a roulette
 * through CreateActivity, and block mode for editing and deleting. It also covers what happens on
 * resume after the editor, the dark theme box, the double back press, the new-version notice,
 * sharing and rating, the other-apps dialog and the startup rewarded ad. The activity keeps state
 * in the "SETTINGS" preferences and in static MainActivity fields such as pendingResultAction,
 * lastBackPressTime, currentTableId and tablesType. For that reason, setUp resets what the tests
 * depend on, and each test seeds its own tables.
 */
package com.zenlabex.rsroulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.core.graphics.ColorUtils;
import androidx.drawerlayout.widget.DrawerLayout;

import app.roulette.ui.DatabaseHelper;
import com.google.android.gms.ads.AdRequest;

import java.lang.reflect.Field;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One day in milliseconds, 86,400,000, used to shift dates into the past.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private SharedPreferences prefs;
    private ActivityController<MainActivity> controller;
    /**
     * Holds every controller that start() creates, so tearDown can destroy all of them and not
     * only the latest.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // Any AsyncTask runs at once on the calling thread, so its work is done before the next
        // line of the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity.pendingResultAction = "";
        MainActivity.lastBackPressTime = 0;
        // The same preferences file the activity reads and writes, so tests can set its inputs and
        // check what it stored.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        AdRequest.failLoads = false;
        // Activities left alive would be recreated by the next test's night mode change.
        started.forEach(ActivityController::destroy);
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        // Runs the work the activity posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static LinearLayout list(Activity activity) {
        return activity.findViewById(R.id.rouletteContainerLL);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity) {
        // Takes the next started intent off the queue, or null when none was started, so each
        // intent is checked once.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ViewGroup drawerPanel(Activity activity) {
        return (ViewGroup) ((DrawerLayout) activity.findViewById(R.id.drawer)).getChildAt(1);
    }

    private static String date(String pattern, long offset) {
        // Formats the current time plus offset in the default locale: date("dd", 0) is today's day
        // of the month, and a negative offset gives a past moment.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(System.currentTimeMillis() + offset));
    }

    private static boolean tableExists(String table) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // Exactly one sqlite_master row of type table carries that name when the table exists.
        boolean exists = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[] {table}).getCount() == 1;
        db.close();
        return exists;
    }

    private static void clickDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void builtInRoulettesOpenTheWheelWithTheirTag() {
        MainActivity main = start();
        LinearLayout list = list(main);

        assertEquals("Black Jack", text(list.getChildAt(0), R.id.nameTV));
        String blackJack = text(list.getChildAt(0), R.id.counterTV);
        // Black Jack lists 37 slots joined by ", ", in an order beginning 0, 32, 15.
        assertTrue(blackJack.startsWith("Slots: 37 (0, 32, 15,"));
        assertEquals(37, blackJack.split(", ").length);
        assertEquals("Slots: 2 (Yes, No)", text(list.getChildAt(1), R.id.counterTV));
        assertEquals("Colors", text(list.getChildAt(2), R.id.nameTV));
        assertEquals("Slots: 10 (0, 1, 2, 3, 4, 5, 6, 7, 8, 9)", text(list.getChildAt(3), R.id.counterTV));
        assertEquals("Slots: 7 (Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday)",
                text(list.getChildAt(4), R.id.counterTV));
        assertTrue(text(list.getChildAt(5), R.id.counterTV).startsWith("Slots: 12 (January, February,"));

        // A built-in roulette opens the wheel with its tag as workTableID in place of a table
        // name.
        list.getChildAt(1).performClick();
        Intent wheel = next(main);
        assertEquals(RouletteActivity.class.getName(), wheel.getComponent().getClassName());
        assertEquals("default-yesno", wheel.getStringExtra("workTableID"));
    }

    @Test
    public void myRoulettesListEveryTableAndOpenByTheirSlotCount() {
        // One slot name is empty: the count includes it, but the preview leaves it out, giving
        // "Slots: 3 (Pizza, Soup)".
        Tables.seed("T1000000", "Lunch", "classic", "Pizza", "", "Soup");
        Tables.seed("T1000001", "Coin", "gold", "Heads");
        MainActivity main = start();
        LinearLayout list = list(main);

        assertEquals(2, list.getChildCount());
        // The newest table comes first, and each item is tagged with its table name.
        assertEquals("T1000001", list.getChildAt(0).getTag());
        View lunch = list.getChildAt(1);
        assertEquals("Lunch", text(lunch, R.id.nameTV));
        assertEquals("Slots: 3 (Pizza, Soup)", text(lunch, R.id.counterTV));
        assertEquals("Slots: 1 (Heads)", text(list.getChildAt(0), R.id.counterTV));

        lunch.performClick();
        Intent wheel = next(main);
        assertEquals(RouletteActivity.class.getName(), wheel.getComponent().getClassName());
        assertEquals("T1000000", wheel.getStringExtra("workTableID"));
        // With its single slot, Coin opens the editor instead of the wheel.
        list.getChildAt(0).performClick();
        assertEquals(EditActivity.class.getName(), next(main).getComponent().getClassName());

        LinearLayout tabs = main.findViewById(R.id.tablesTypeLL);
        // Tab 0 lists the six built-ins and tab 2 the user's roulettes; the selected tab is at
        // full opacity and the other at half.
        tabs.getChildAt(0).performClick();
        assertEquals(6, list.getChildCount());
        assertEquals(1f, tabs.getChildAt(0).getAlpha(), 0f);
        assertEquals(0.5f, tabs.getChildAt(2).getAlpha(), 0f);
        tabs.getChildAt(2).performClick();
        assertEquals(2, list.getChildCount());
        assertEquals(0.5f, tabs.getChildAt(0).getAlpha(), 0f);
    }

    @Test
    public void aNewRouletteFromTheDefaultTabSwitchesToItsListAndOpensItsEditor() {
        MainActivity main = start();
        main.findViewById(R.id.addListBTN).performClick();
        // peek leaves the request queued, so the next line can take it and read its request code,
        // 345.
        Intent create = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(CreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(345, shadowOf(main).getNextStartedActivityForResult().requestCode);

        // The table is seeded before the result arrives, since the list then shows the new
        // roulette's name from it.
        Tables.seed("T1000000", "Lunch", "classic");
        shadowOf(main).receiveResult(create, Activity.RESULT_OK, new Intent().putExtra("workTableID", "T1000000"));

        // The result switches the list to the user's tab, "my", shows the new roulette and then
        // opens its editor.
        assertEquals("my", MainActivity.tablesType);
        assertEquals(1, list(main).getChildCount());
        assertEquals("Lunch", text(list(main).getChildAt(0), R.id.nameTV));
        Intent editor = next(main);
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("T1000000", editor.getStringExtra("workTableID"));
    }

    @Test
    public void theTenthRouletteGoesOnTopAndHidesTheAddButton() {
        // Seeds nine tables, T1000001 to T1000009; below ten roulettes, the add button stays
        // visible.
        for (int i = 1; i <= 9; i++) {
            Tables.seed("T100000" + i, "Wheel " + i, "classic", "a", "b");
        }
        MainActivity main = start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.addListBTN).getVisibility());

        Tables.seed("T1000010", "Tenth", "gold", "x");
        main.findViewById(R.id.addListBTN).performClick();
        shadowOf(main).receiveResult(shadowOf(main).peekNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("workTableID", "T1000010"));

        // The tenth roulette goes to the top of the list, and with ten the add button is removed.
        assertEquals(10, list(main).getChildCount());
        assertEquals("Tenth", text(list(main).getChildAt(0), R.id.nameTV));
        assertEquals("Slots: 1 (x)", text(list(main).getChildAt(0), R.id.counterTV));
        assertEquals(View.GONE, main.findViewById(R.id.addListBTN).getVisibility());
    }

    @Test
    public void blockModeEditsAndDeletesThePressedRoulette() {
        Tables.seed("T1000000", "Lunch", "classic", "a", "b");
        Tables.seed("T1000001", "Coin", "gold", "c", "d");
        MainActivity main = start();
        LinearLayout list = list(main);

        // A long press puts the list in block mode (tag "block") and shows the edit and delete
        // buttons only on the pressed item; the other item's btnsLL stays GONE.
        list.getChildAt(1).performLongClick();
        assertEquals("block", list.getTag());
        View pressedButtons = list.getChildAt(1).findViewWithTag("itemEditDelete").findViewById(R.id.btnsLL);
        assertEquals(View.VISIBLE, pressedButtons.getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewWithTag("itemEditDelete")
                .findViewById(R.id.btnsLL).getVisibility());

        ((ViewGroup) pressedButtons).getChildAt(0).performClick();
        // Button 0 of the pressed item edits its table, T1000000, which sits at index 1 because
        // the newer Coin comes first.
        assertEquals("T1000000", next(main).getStringExtra("workTableID"));

        ((ViewGroup) pressedButtons).getChildAt(1).performClick();
        // Button 1 asks first. Refusing keeps the table, yet the list still leaves block mode and
        // removes the overlays.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getChildCount());
        assertTrue(tableExists("T1000000"));
        assertEquals("normal", list.getTag());
        assertNull(list.getChildAt(1).findViewWithTag("itemEditDelete"));

        list.getChildAt(1).performLongClick();
        ((ViewGroup) list.getChildAt(1).findViewWithTag("itemEditDelete").findViewById(R.id.btnsLL))
                .getChildAt(1).performClick();
        // Confirming drops the table and removes its item.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getChildCount());
        assertFalse(tableExists("T1000000"));
        assertEquals("normal", list.getTag());

        list.getChildAt(0).performLongClick();
        // Tapping the overlay itself, outside its buttons, only leaves block mode and starts
        // nothing.
        list.getChildAt(0).findViewWithTag("itemEditDelete").performClick();
        assertEquals("normal", list.getTag());
        assertNull(list.getChildAt(0).findViewWithTag("itemEditDelete"));
        assertNull(next(main));
    }

    @Test
    public void comingBackRefreshesTheItemAndReopensTheWheelAfterASaveOrAMix() {
        Tables.seed("T1000000", "Lunch", "classic", "Pizza");
        MainActivity main = start();
        // The table changes while the activity is open: the name row is renamed, and a slot with
        // key 1000002 is added.
        SQLiteDatabase db = new DatabaseHelper(main).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("NAME", "Dinner");
        db.update("T1000000", row, "PARAM_3 = ?", new String[] {"1000000"});
        row = new ContentValues();
        row.put("NAME", "Soup");
        row.put("PARAM_3", 1000002);
        db.insert("T1000000", null, row);
        db.close();

        MainActivity.currentTableId = "T1000000";
        MainActivity.pendingResultAction = "true-back";
        // On resume, "true-back" with currentTableId refreshes that item from its table and starts
        // no activity.
        controller.pause().resume();
        View item = list(main).getChildAt(0);
        assertEquals("Dinner", text(item, R.id.nameTV));
        assertEquals("Slots: 2 (Pizza, Soup)", text(item, R.id.counterTV));
        assertNull(next(main));

        // "true-save" and "true-mix" reopen the wheel for the same table and then clear the
        // pending action to "".
        for (String action : new String[] {"true-save", "true-mix"}) {
            MainActivity.pendingResultAction = action;
            controller.pause().resume();
            Intent wheel = next(main);
            assertEquals(RouletteActivity.class.getName(), wheel.getComponent().getClassName());
            assertEquals("T1000000", wheel.getStringExtra("workTableID"));
            assertEquals("", MainActivity.pendingResultAction);
        }
    }

    @Test
    public void theDarkThemeBoxFlipsTheNightModeAndIsKept() {
        // The default night mode is process-wide, so it is set before the activity is built, and
        // tearDown destroys every activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        MainActivity main = start();
        CheckBox box = main.findViewById(R.id.darkThemeCHB);
        assertTrue(box.isChecked());

        // Unchecking sets MODE_NIGHT_NO at once and stores false under "DARK THEME". After the
        // looper runs, the recreated activity shows the box unchecked.
        box.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(prefs.getBoolean("DARK THEME", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((CheckBox) controller.get().findViewById(R.id.darkThemeCHB)).isChecked());
    }

    /** The contrast of the "Built-in" tab's text with the screen's background. */
    private static double tabContrast(Activity activity) {
        // Child 0 of tablesTypeLL is the "Built-in" tab whose text colour is measured.
        int text = ((TextView) ((ViewGroup) activity.findViewById(R.id.tablesTypeLL)).getChildAt(0)).getCurrentTextColor();
        return ColorUtils.calculateContrast(text, background(activity));
    }

    private static int background(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.appBg).getBackground()).getColor();
    }

    @Test
    public void turningTheDarkThemeOffGivesALightMainScreen() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        MainActivity main = start();
        int dark = background(main);
        // A ratio of 4.5 is the usual minimum contrast for normal text, and it is checked in both
        // themes.
        assertTrue(tabContrast(main) >= 4.5);

        main.findViewById(R.id.darkThemeCHB).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity light = controller.get();
        // A light screen means background luminance above 0.5, while the dark background stays
        // below 0.1.
        assertTrue(ColorUtils.calculateLuminance(background(light)) > 0.5);
        assertTrue(ColorUtils.calculateLuminance(dark) < 0.1);
        assertTrue(tabContrast(light) >= 4.5);
    }

    @Test
    public void backAsksForASecondPressThenEndsTheApp() {
        MainActivity main = start();
        // Three seconds pass first, so this press, measured against lastBackPressTime 0, counts as
        // a first press and only shows the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onBackPressed();
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager system = System.getSecurityManager();
        // If the second press ends the process, checkExit throws instead, so the test JVM keeps
        // running; every other permission check passes, including restoring the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            main.onBackPressed();
        } finally {
            System.setSecurityManager(system);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerWholeVersionShowsTheUpdateDialogAndTheDownloadEntry() {
        // A stored "NEW VERSION" of 2.0 is a whole version step: it shows the update dialog, the
        // badge and a download entry naming the version.
        prefs.edit().putString("NEW VERSION", "2.0").commit();
        MainActivity main = start();

        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.versionNewIV).getVisibility());
        assertEquals("New version 2.0", text(main.getWindow().getDecorView(), R.id.downloadNewVersionTV));

        // The download entry asks again; accepting opens the store page for this app's package and
        // hides the entry.
        main.findViewById(R.id.downloadNewVersionLL).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent store = next(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.zenlabex.rsroulette"), store.getData());
        assertEquals(View.GONE, main.findViewById(R.id.downloadNewVersionLL).getVisibility());
    }

    @Test
    public void onlyAWholeVersionStepShowsTheDialogWhileAnyStepShowsTheBadge() {
        // "1.10" steps only after the dot, so no dialog appears, but the badge still shows.
        prefs.edit().putString("NEW VERSION", "1.10").commit();
        MainActivity main = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, main.findViewById(R.id.versionNewIV).getVisibility());

        // With no stored version, there is neither a dialog nor a badge.
        prefs.edit().remove("NEW VERSION").commit();
        main = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, main.findViewById(R.id.versionNewIV).getVisibility());
    }

    @Test
    public void shareAndRateOpenTheirScreens() throws Exception {
        MainActivity main = start();
        // FileProvider keeps an authority's roots for the process; each test has its own cache dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Drawer entry 0 shares through a chooser wrapping ACTION_SEND. The text starts with a
        // title line, and the picture is a content URI that the receiving app is granted to read.
        drawerPanel(main).getChildAt(0).performClick();
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Wheel of Choices\n"));
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(0x89, main.getContentResolver().openInputStream(picture).read());

        // Drawer entry 1 opens the store to rate the app.
        drawerPanel(main).getChildAt(1).performClick();
        Intent rate = next(main);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("play.google.com", rate.getData().getHost());
    }

    @Test
    public void theOtherAppsDialogShowsFourDaysAfterItWasLastShown() {
        // Only the day of the month is compared, so a day four or more away from today counts.
        int today = Integer.parseInt(date("dd", 0));
        // The first download is set 20 days back, and the last showing to a day four away from
        // today within the month. For example, a today of 20 gives 16, and a today of 3 gives 7.
        prefs.edit().putString("DATE FIRST DOWNLOAD", date("dd.MM.yyyy.HH.mm.ss", -20 * DAY))
                .putString("DATE SHOW OTHER APPS", String.format("%02d.01.2020", today > 15 ? today - 4 : today + 4))
                .commit();
        MainActivity main = start();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Showing the dialog stores today as the new date, and the startup ad overlay stays
        // hidden.
        assertEquals(date("dd.MM.yyyy", 0), prefs.getString("DATE SHOW OTHER APPS", ""));
        assertEquals(View.GONE, main.findViewById(R.id.loadingAdFL).getVisibility());
        // An app entry in the dialog opens that app's store page.
        dialog.findViewById(R.id.rsrandomFL).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.random",
                next(main).getDataString());
    }

    @Test
    public void theStartupAdWaitsOutTheFirstHourThenShowsOnceADay() {
        MainActivity main = start();
        // The first start records the first-download time and shows no ad. A second start within
        // the first hour leaves DATE WITH AD empty.
        assertNotNull(prefs.getString("DATE FIRST DOWNLOAD", null));
        assertEquals(View.GONE, main.findViewById(R.id.loadingAdFL).getVisibility());
        main = start();
        assertEquals("", prefs.getString("DATE WITH AD", ""));
        assertEquals(View.GONE, main.findViewById(R.id.loadingAdFL).getVisibility());

        // Moving the first download two days back makes the next start show the ad and record
        // today under DATE WITH AD; the used ad is released, so rewardedAd is null.
        prefs.edit().putString("DATE FIRST DOWNLOAD", date("dd.MM.yyyy.HH.mm.ss", -2 * DAY)).commit();
        main = start();
        assertEquals(date("dd.MM.yyyy", 0), prefs.getString("DATE WITH AD", ""));
        assertNull(main.rewardedAd);
        assertEquals(View.GONE, main.findViewById(R.id.loadingAdFL).getVisibility());
    }

    @Test
    public void aFailedStartupAdIsTriedOnceMoreWithTheSecondUnit() {
        prefs.edit().putString("DATE FIRST DOWNLOAD", date("dd.MM.yyyy.HH.mm.ss", -2 * DAY)).commit();
        // With loads failing, the activity ends on the second ad unit, which adUnitId then holds.
        // DATE WITH AD stays empty because no ad was shown.
        AdRequest.failLoads = true;
        MainActivity main = start();
        assertEquals("ca-app-pub-0000000000000000/0000000002", main.adUnitId);
        assertEquals("", prefs.getString("DATE WITH AD", ""));
        assertEquals(View.GONE, main.findViewById(R.id.loadingAdFL).getVisibility());
    }
}
