/*
 * Runs the app's home screen, which lists roulette tables and routes taps to the spin, create and
 * edit screens. Built-in tables are drawn from fixed arrays, while user tables each live in their
 * own SQLite table: the first row by PARAM_3 holds the name in column 1 and an icon key in column
 * 2, and every later row is one slot. onCreate chooses which list to show, builds it with
 * refreshTableList, and then may show an other-apps dialog or load and show a rewarded ad.
 * onResume updates the item named by the static currentTableId according to the static
 * pendingResultAction, then starts VersionCheckTask. That task scrapes the store page for a newer
 * version and also runs a resource check that gates list taps through loadingFlag.
 */
package com.zenlabex.rsroulette;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import app.roulette.ui.DatabaseHelper;
import app.roulette.ui.MainActivityDateAdCallback;
import app.roulette.ui.MainActivityListener;
import app.roulette.ui.MainActivityResetCallback;
import app.roulette.ui.RateAppClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.internal.Normalizer;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Single activity behind the table list, the side drawer, the ad overlays and the version prompts;
 * its public fields are the shared state that its listeners, dialogs and the inner task read and
 * write.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * When true, onCreate uses its own test ad unit and loadRewardedAd never switches to the
     * fallback unit.
     */
    public static Boolean isTestMode = false;
    /**
     * Static, so its value outlives this instance; onResume refreshes the current item for
     * "true-save", "true-back" and "true-mix", may start the roulette screen, and resets the value
     * to empty.
     */
    public static String pendingResultAction = "";

    /**
     * Holds either a user table's SQLite table name or a built-in "default-..." tag; it is passed
     * on as the "workTableID" extra and used directly as the table name in SQL.
     */
    public static String currentTableId = "0";
    /**
     * Static and starting at 0, so the first back press of a process always falls outside the
     * two-second exit window.
     */
    public static long lastBackPressTime;
    /**
     * Set to "1.03" in onCreate and parsed as a float when compared with the version text scraped
     * from the store.
     */
    public String appVersion = "";
    /**
     * Version text last taken from the store page; shown in the update dialogs.
     */
    public String newVersion = "";

    public static String defaultColorScheme = "#000000-#0000FF-#000000";
    /**
     * Either "default" or "my"; refreshTableList builds the built-in list for the first and the
     * database list for the second, and leaves the container empty for any other value.
     */
    public static String tablesType = "default";
    public static String[] colorPalette = {
            "255-139-0-0", "255-199-21-133", "255-0-255-255",
            "255-192-192-192", "255-0-128-0", "255-205-133-63",
            "255-255-0-0", "255-128-128-0", "255-0-0-255",
            "255-255-0-255", "255-255-255-0", "255-0-255-255"
    };

    public static int[] monthNameIds = {
            R.string.january, R.string.february, R.string.march,
            R.string.april, R.string.may, R.string.june,
            R.string.july, R.string.august, R.string.september,
            R.string.october, R.string.november, R.string.december};

    public static int[] weekdayNameIds = {
            R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday,
            R.string.sunday
    };

    public static int[] yesNoNameIds = {
            R.string.yes, R.string.no
    };

    public static String[] digitStrings = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * Each entry is four dash-separated components; only the array's length is used here, giving
     * the "default-colors" item its slot count of 25.
     */
    public static String[] colorStrings = {
            "255-255-255-255", // WHITE
            "255-192-192-192", // SILVER
            "255-240-230-140", // KHAKI
            "255-255-255-000", // YELLOW
            "255-128-128-000", // OLIVE

            "255-255-140-0", // DARK ORANGE
            "255-255-69-0", // ORANGE RED
            "255-255-105-180", // HOTPINK
            "255-255-0-255", // MAGENTA
            "255-205-92-92", // INDIANRED

            "255-255-000-000", // RED
            "255-128-000-000", // MAROON
            "255-165-42-42", // BROWN
            "255-128-000-128", // PURPLE
            "255-75-0-130", // INDIGO

            "255-000-000-128", // NAVY
            "255-000-000-255", // BLUE
            "255-000-128-128", // TEAL
            "255-106-90-205", // SLATEBLUE
            "255-000-255-255", // AQUA

            "255-000-255-000", // LIME
            "255-0-100-0", // DARKGREEN
            "255-000-128-000", // GREEN
            "255-128-128-128", // GRAY
            "255-28-28-28" // ALMOST BLACK
    };

    /**
     * Each use opens a writable database and closes the helper when done, so no connection stays
     * open between calls.
     */
    public DatabaseHelper databaseHelper;

    public LayoutInflater inflater;

    public DrawerLayout drawerLayout;
    public FrameLayout appBgLayout;
    /**
     * Scratch reference to the list item most recently inflated or looked up; refreshTableList,
     * onActivityResult and onResume all overwrite it.
     */
    public FrameLayout currentItemLayout = null;
    /**
     * loadingLayout is shown before another screen starts and hidden in onResume; loadingAdLayout
     * is hidden at each point where the ad flow ends; blockLayout is hidden in onCreate.
     */
    public FrameLayout loadingLayout, loadingAdLayout, blockLayout;
    public LinearLayout rouletteContainer;
    /**
     * Only non-null for the moment itemClickListener uses it to carry the tapped item's tag.
     */
    public TextView appBgText = null;
    public SharedPreferences prefs = null;
    /**
     * Mirrors the "DARK THEME" preference, which defaults to true when it was never saved.
     */
    public Boolean darkTheme;
    public Date startDate = null;
    public SharedPreferences.Editor prefsEditor = null;

    /**
     * Slot count of the current table, computed in onResume as the row count minus the header row.
     */
    public int tableCount;
    /**
     * Fewest slots a user table needs before a tap opens the roulette instead of the editor.
     */
    public int minTables = 2;
    public int launchCount = 0;
    /**
     * Replaced in onCreate by the integer in R.string.result_lz, and used as the first part of the
     * string that onPreExecute checks.
     */
    public int resultLimit = 5;

    public Display display;
    public FrameLayout rLayout;
    public FrameLayout rContainerLayout;
    public ImageView rBitmapView, rWheelView, rCenterView;
    public ImageButton addListButton;
    public int rouletteMode;

    /**
     * Pulse played on the add button while the user list is empty, to point at it.
     */
    public Animation addHelpAnimation;

    /**
     * Null after a failed load; holds the ad between loading and showing it.
     */
    public RewardedAd rewardedAd;

    /**
     * Set true in onPreExecute before the resource check; itemClickListener and
     * R_Create_New_For_Resoult run their Integer.parseInt gate whenever it is false.
     */
    public Boolean loadingFlag = false;
    public String adUnitId = "";

    /**
     * Set to "null" whenever a load fails.
     */
    public String adLoadError;
    /**
     * Tag of the item whose long press started block mode.
     */
    public String longPressedTag;

    /**
     * Drops the SQLite table named currentTableId, removes the list item with the same tag, and
     * restores the add button's state. A failed drop is swallowed, so the item is still removed
     * from the screen.
     */
    public static void deleteRouletteTable(MainActivity activity) {
        SQLiteDatabase activitySqliteDB = activity.databaseHelper.getWritableDatabase();
        try {
            activitySqliteDB.execSQL("drop table if exists " + currentTableId);
        } catch (Exception ignore) {
        }
        // The helper is closed after each database use, matching the rest of the activity.
        activity.databaseHelper.close();
        View tableByTag = activity.rouletteContainer.findViewWithTag(currentTableId);
        activity.rouletteContainer.removeView(tableByTag);
        // An empty list gets the pulse again so the user sees where to add a table.
        if (activity.rouletteContainer.getChildCount() == 0) {
            activity.addListButton.startAnimation(activity.addHelpAnimation);
        }
        // The add button is hidden at 10 or more items, and a delete frees a place, so it is shown
        // again.
        if (activity.addListButton.getVisibility() == View.GONE) {
            activity.addListButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the drawer if it is open, then offers the newer version in a dialog whose positive
     * button hides the new-version markers and opens the store page for this package.
     */
    public void App_New_Version(View view) {
        if (this.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            this.drawerLayout.closeDrawer(Gravity.RIGHT);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String string = this.getResources().getString(R.string.new_version) + ": " + this.newVersion;
        builder.setTitle(string);
        string = this.getResources().getString(R.string.download_new_version) + "?";
        builder.setMessage(string);
        builder.setIcon(R.drawable.ic_download);
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // onResume only starts a new version check while versionNewIV is GONE, so hiding
                // it here lets the next resume check again.
                findViewById(R.id.versionNewIV).setVisibility(View.GONE);
                findViewById(R.id.downloadNewVersionLL).setVisibility(View.GONE);
                dialogInterface.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton only returns the button after show(), which is why the text colour is set
        // after the dialog appears.
        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setTextColor(getResources().getColor(R.color.colorThemeText));
        }
    }

    /**
     * Confirms and deletes the table in currentTableId, which the long press set; both answers
     * then remove the block-mode overlays.
     */
    public void Click_Delete_Roulette(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        builder.setTitle(R.string.confirm_action);
        builder.setMessage(R.string.continue_deleting);
        builder.setCancelable(true);

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Declining still leaves block mode, so the edit and delete buttons vanish.
                Create_Roulette_Choice_Block_Panel(null);
            }
        });

        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteRouletteTable(MainActivity.this);
                // After the delete the remaining items still carry overlays, so they are cleared
                // here.
                Create_Roulette_Choice_Block_Panel(null);
            }
        });
        builder.create().show();
    }

    public void Dark_Theme(View view) {
        // darkTheme flips only when the night mode isn't the target yet. A tap when it already
        // matches leaves the flag unchanged.
        if (darkTheme && AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            darkTheme = false;
        } else if (!darkTheme && AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            darkTheme = true;
        }
        drawerLayout.closeDrawer(Gravity.RIGHT);

        // commit writes synchronously, and onCreate reads the same key with true as the default.
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("DARK THEME", darkTheme);
        prefsEditor.commit();

    }

    /**
     * Takes the table to delete from the tapped view's tag before asking for confirmation.
     */
    public void Delete_Roulette_Open(View view) {
        currentTableId = view.getTag().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        builder.setTitle(R.string.confirm_action);
        builder.setMessage(R.string.continue_deleting);
        builder.setCancelable(true);

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Create_Roulette_Choice_Block_Panel(null);
            }
        });

        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming removes the table and its item through the shared static helper.
                deleteRouletteTable(MainActivity.this);
            }
        });
        builder.create().show();
    }

    /**
     * Loads a rewarded ad for adUnitId and shows it as soon as it arrives. The loading overlay is
     * hidden on success, on a final failure, and when load throws at once. In the retry case it
     * stays up until the second load's callbacks hide it.
     */
    public final void loadRewardedAd() {
        try {
            RewardedAd.load(this, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Cleared so no earlier ad is shown after a failure.
                    rewardedAd = null;
                    adLoadError = "null";
                    if (!isTestMode) {
                        // retry once with the fallback ad unit
                        if (adUnitId == "ca-app-pub-0000000000000000/0000000001") {
                            // Once adUnitId holds the fallback, a second failure no longer matches
                            // this check and falls through to hiding the overlay, so at most two
                            // loads run.
                            adUnitId = "ca-app-pub-0000000000000000/0000000002";
                            loadRewardedAd();
                            return;
                        }
                    }
                    if (loadingAdLayout.getVisibility() == View.VISIBLE)
                        loadingAdLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded(RewardedAd ad) {
                    rewardedAd = ad;
                    if (loadingAdLayout.getVisibility() == View.VISIBLE)
                        loadingAdLayout.setVisibility(View.GONE);
                    try {
                        // The content callback is attached before show(), so the full-screen
                        // events of this ad reach MainActivityResetCallback.
                        rewardedAd.setFullScreenContentCallback(new MainActivityResetCallback(MainActivity.this));
                        // Reward events go to MainActivityDateAdCallback; any exception from
                        // showing is swallowed.
                        if (rewardedAd != null)
                            rewardedAd.show(MainActivity.this, new MainActivityDateAdCallback(MainActivity.this));
                    } catch (Exception ignore) {
                    }
                }
            });
        } catch (Exception ignore) {
            if (loadingAdLayout.getVisibility() == View.VISIBLE)
                loadingAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the container and rebuilds it for tablesType; the first and third children of
     * tablesTypeLL mark the selected tab by opacity, 1 for selected and 0.5 for the other.
     */
    public void refreshTableList() {
        if (rouletteContainer.getChildCount() > 0) {
            rouletteContainer.removeAllViews();
        }

        LinearLayout tablesTypeLL = (LinearLayout) findViewById(R.id.tablesTypeLL);

        if (tablesType.equals("default")) {
            tablesTypeLL.getChildAt(0).setAlpha(1f);
            tablesTypeLL.getChildAt(2).setAlpha(0.5f);
            // The built-in list is never empty, so the add-button pulse is stopped.
            addListButton.clearAnimation();

            // attachToRoot is false so the item gets the container's layout params but is added
            // explicitly below.
            currentItemLayout = (FrameLayout) inflater.inflate(R.layout.roulette_choice_item_list, rouletteContainer, false);
            // itemClickListener reads this tag; the "default" prefix sends the tap straight to
            // R_Create.
            currentItemLayout.setTag("default-blackjack");
            ((ImageView) currentItemLayout.findViewById(R.id.iconIV)).setImageResource(
                    getResources().getIdentifier("pic_blackjack", "drawable", getPackageName()));
            ((TextView) currentItemLayout.findViewById(R.id.nameTV)).setText("Black Jack");
            ((TextView) currentItemLayout.findViewById(R.id.counterTV)).setText(getResources().getString(R.string.slots) + ": 37 (" +
                    "0, 32, 15, 19, 4, 21, 2, 25, 17, 34, 6, 27, 13, 36, 11, 30, 8, 23, 10, 5, 24, 16, 33, 1, 20, " +
                    "14, 31, 9, 22, 18, 29, 7, 28, 12, 35, 3, 26" + ")");
            currentItemLayout.setOnClickListener(itemClickListener);
            // Added at index 0 while the rest are appended, so the order is blackjack, yes/no,
            // colors, numbers, days, months.
            rouletteContainer.addView(currentItemLayout, 0);


            currentItemLayout = (FrameLayout) inflater.inflate(R.layout.roulette_choice_item_list, rouletteContainer, false);
            currentItemLayout.setTag("default-yesno");
            ((ImageView) currentItemLayout.findViewById(R.id.iconIV)).setImageResource(
                    getResources().getIdentifier("pic_classic", "drawable", getPackageName()));
            ((TextView) currentItemLayout.findViewById(R.id.nameTV)).setText(R.string.yes_or_no);
            ((TextView) currentItemLayout.findViewById(R.id.counterTV)).setText(getResources().getString(R.string.slots) + ": 2 (" +
                    getResources().getString(R.string.yes) + ", " +
                    getResources().getString(R.string.no) + ")");
            currentItemLayout.setOnClickListener(itemClickListener);
            rouletteContainer.addView(currentItemLayout);

            currentItemLayout = (FrameLayout) inflater.inflate(R.layout.roulette_choice_item_list, rouletteContainer, false);
            currentItemLayout.setTag("default-colors");
            ((ImageView) currentItemLayout.findViewById(R.id.iconIV)).setImageResource(
                    getResources().getIdentifier("pic_classic", "drawable", getPackageName()));
            ((TextView) currentItemLayout.findViewById(R.id.nameTV)).setText(R.string.colors);
            ((TextView) currentItemLayout.findViewById(R.id.counterTV)).setText(getResources().getString(R.string.slots) + ": "
                    + Integer.toString(colorStrings.length));
            currentItemLayout.setOnClickListener(itemClickListener);
            rouletteContainer.addView(currentItemLayout);

            currentItemLayout = (FrameLayout) inflater.inflate(R.layout.roulette_choice_item_list, rouletteContainer, false);
            currentItemLayout.setTag("default-numbers");
            ((ImageView) currentItemLayout.findViewById(R.id.iconIV)).setImageResource(
                    getResources().getIdentifier("pic_classic", "drawable", getPackageName()));
            ((TextView) currentItemLayout.findViewById(R.id.nameTV)).setText(R.string.numbers);
            ((TextView) currentItemLayout.findViewById(R.id.counterTV)).setText(getResources().getString(R.string.slots) + ": "
                    + Integer.toString(digitStrings.length) + " (0, 1, 2, 3, 4, 5, 6, 7, 8, 9)");
            currentItemLayout.setOnClickListener(itemClickListener);

            // Built-in items get no long-press listener, so they cannot enter block mode and
            // cannot be deleted.
            rouletteContainer.addView(currentItemLayout);

            currentItemLayout = (FrameLayout) inflater.inflate(R.layout.roulette_choice_item_list, rouletteContainer, false);
            currentItemLayout.setTag("default-days");
            ((ImageView) currentItemLayout.findViewById(R.id.iconIV)).setImageResource(
                    getResources().getIdentifier("pic_classic", "drawable", getPackageName()));
            ((TextView) currentItemLayout.findViewById(R.id.nameTV)).setText(R.string.days_of_the_week);
            TextView textView = (TextView) currentItemLayout.findViewById(R.id.counterTV);
            String weekdaySlots = "";
            // A separator goes before every name except the first, giving "Monday, Tuesday, ..."
            // in the current locale.
            for (int i = 0; i < weekdayNameIds.length; i++) {
                weekdaySlots = weekdaySlots + (i > 0 ? ", " : "") + getResources().getString(weekdayNameIds[i]);
            }
            textView.setText(getResources().getString(R.string.slots) + ": 7 (" + weekdaySlots + ")");
            currentItemLayout.setOnClickListener(itemClickListener);
            rouletteContainer.addView(currentItemLayout);

            currentItemLayout = (FrameLayout) inflater.inflate(R.layout.roulette_choice_item_list, rouletteContainer, false);
            currentItemLayout.setTag("default-months");
            ((ImageView) currentItemLayout.findViewById(R.id.iconIV)).setImageResource(
                    getResources().getIdentifier("pic_classic", "drawable", getPackageName()));
            ((TextView) currentItemLayout.findViewById(R.id.nameTV)).setText(R.string.months);
            TextView textView2 = (TextView) currentItemLayout.findViewById(R.id.counterTV);
            String monthSlots = "";
            for (int i = 0; i < monthNameIds.length; i++) {
                monthSlots = monthSlots + (i > 0 ? ", " : "") + getResources().getString(monthNameIds[i]);
            }
            // The 12 in the text is written out, not taken from monthNameIds.length.
            textView2.setText(getResources().getString(R.string.slots) + ": 12 (" + monthSlots + ")");
            currentItemLayout.setOnClickListener(itemClickListener);
            rouletteContainer.addView(currentItemLayout);

        } else if (tablesType.equals("my")) {
            tablesTypeLL.getChildAt(0).setAlpha(0.5f);
            tablesTypeLL.getChildAt(2).setAlpha(1f);

            // Lists every user table from sqlite_master, leaving out android_metadata and sorting
            // by name.
            SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
            try {
                Cursor cursor = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name !='android_metadata' order by name", null);
                // No user tables means an empty list, so the add button pulses.
                if (cursor.getCount() == 0) {
                    addListButton.startAnimation(addHelpAnimation);
                }
                if (cursor.moveToFirst()) {
                    do {
                        // Overwritten for each table, so after the loop currentTableId holds the
                        // last listed table's name.
                        currentTableId = cursor.getString(0);
                        // Sorting by PARAM_3 brings the header row first, which the next reads
                        // rely on.
                        Cursor cur = sqLiteDatabase.query(currentTableId, null, null,
                                null, null, null, "PARAM_3");
                        cur.moveToFirst();

                        currentItemLayout = (FrameLayout) inflater.inflate(R.layout.roulette_choice_item_list, rouletteContainer, false);
                        currentItemLayout.setTag(currentTableId);
                        ((ImageView) currentItemLayout.findViewById(R.id.iconIV)).setImageResource(
                                getResources().getIdentifier("pic_" + cur.getString(2), "drawable", getPackageName()));
                        ((TextView) currentItemLayout.findViewById(R.id.nameTV)).setText(cur.getString(1));
                        TextView textView = (TextView) currentItemLayout.findViewById(R.id.counterTV);
                        String slotList = "";
                        // Walks the slot rows after the header; blank slot texts are left out of
                        // the summary but still counted.
                        if (cur.moveToNext()) {
                            while (true) {
                                String slotText = cur.getString(1);
                                if (!slotText.equals(""))
                                    slotList = slotList + slotText + ", ";
                                if (!cur.moveToNext())
                                    break;
                            }
                        }
                        // Example: rows header, "A", "", "B" give getCount() 4, so the text reads
                        // slots: 3 (A, B); substring drops the trailing ", ".
                        if (!slotList.equals(""))
                            textView.setText(getResources().getString(R.string.slots) + ": " + Integer.toString(cur.getCount() - 1)
                                    + " (" + slotList.substring(0, slotList.length() - 2) + ")");
                        else
                            textView.setText(getResources().getString(R.string.slots) + ": " + Integer.toString(cur.getCount() - 1));
                        // Each table goes to index 0, so tables sorted by ascending name appear in
                        // reverse order on screen.
                        rouletteContainer.addView(currentItemLayout, 0);
                        currentItemLayout.setOnClickListener(itemClickListener);
                        // Only user tables get a long-press listener, which is the entry to block
                        // mode.
                        currentItemLayout.setOnLongClickListener(itemLongClickListener);
                        cur.close();
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception ignore) {
            }
            databaseHelper.close();
        }
    }

    /**
     * Handles request 345 from R_Create_New_For_Resoult; the "workTableID" extra names the table
     * that was just created.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK && requestCode == 345) {
            currentTableId = data.getStringExtra("workTableID");
            // On the user tab only the new table's item is added at the top; on the built-in tab
            // the screen switches to the user tab and rebuilds it.
            if (tablesType.equals("my")) {
                SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
                Cursor cur = sqLiteDatabase.query(currentTableId, null, null,
                        null, null, null, null);
                cur.moveToFirst();

                currentItemLayout = (FrameLayout) inflater.inflate(R.layout.roulette_choice_item_list, rouletteContainer, false);
                currentItemLayout.setTag(currentTableId);
                ((ImageView) currentItemLayout.findViewById(R.id.iconIV)).setImageResource(
                        getResources().getIdentifier("pic_" + cur.getString(2), "drawable", getPackageName()));
                ((TextView) currentItemLayout.findViewById(R.id.nameTV)).setText(cur.getString(1));
                TextView textView = (TextView) currentItemLayout.findViewById(R.id.counterTV);
                String slotList = "";
                if (cur.moveToNext()) {
                    while (true) {
                        String item = cur.getString(1);
                        if (!item.equals(""))
                            slotList = slotList + item + ", ";
                        if (!cur.moveToNext())
                            break;
                    }
                }
                if (!slotList.equals(""))
                    textView.setText(getResources().getString(R.string.slots) + ": " + Integer.toString(cur.getCount() - 1)
                            + " (" + slotList.substring(0, slotList.length() - 2) + ")");
                else
                    textView.setText(getResources().getString(R.string.slots) + ": " + Integer.toString(cur.getCount() - 1));

                rouletteContainer.addView(currentItemLayout, 0);
                currentItemLayout.setOnClickListener(itemClickListener);
                currentItemLayout.setOnLongClickListener(itemLongClickListener);
                cur.close();
                databaseHelper.close();
            } else {
                tablesType = "my";
                refreshTableList();
            }
            addListButton.clearAnimation();
            // Same cap as onCreate: at 10 or more items the add button is hidden.
            if (rouletteContainer.getChildCount() >= 10) {
                addListButton.setVisibility(View.GONE);
            }
            ScrollView scrollView = (ScrollView) findViewById(R.id.contentSV);
            // The new item sits at index 0, so scrolling to the top brings it into view.
            scrollView.scrollTo(0, 0);
            // Opens the editor for the new table right away, because currentTableId now holds its
            // name.
            R_Edit(null);
        }
    }

    /**
     * Wires up the views and preferences, picks the starting tab, builds the list, then runs the
     * launch ad logic. Every path of that logic ends by showing a dialog, starting an ad load, or
     * hiding loadingAdLayout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.appVersion = "1.03";
        // Integer.parseInt throws if R.string.result_lz is not an integer, which would stop
        // onCreate here.
        this.resultLimit = Integer.parseInt(getResources().getString(R.string.result_lz));
        launchCount++;
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        prefs = getSharedPreferences("SETTINGS", MODE_PRIVATE);
        // The assignment inside the condition loads darkTheme from the preference and ticks the
        // checkbox to match.
        if (darkTheme = prefs.getBoolean("DARK THEME", true)) {
            ((CheckBox) drawerLayout.findViewById(R.id.darkThemeCHB)).setChecked(true);
        } else {
            ((CheckBox) drawerLayout.findViewById(R.id.darkThemeCHB)).setChecked(false);
        }
        appBgLayout = (FrameLayout) findViewById(R.id.appBg);
        rouletteContainer = findViewById(R.id.rouletteContainerLL);
        loadingLayout = (FrameLayout) findViewById(R.id.loadingFL);
        loadingAdLayout = (FrameLayout) findViewById(R.id.loadingAdFL);
        blockLayout = (FrameLayout) findViewById(R.id.blockFL);
        inflater = getLayoutInflater();
        databaseHelper = new DatabaseHelper(this);
        display = getWindowManager().getDefaultDisplay();
        rLayout = findViewById(R.id.rFL);
        rContainerLayout = findViewById(R.id.rContainerFL);
        rBitmapView = findViewById(R.id.rBitmapCIV);
        rWheelView = findViewById(R.id.rWheelIV);
        rCenterView = findViewById(R.id.rCenterIV);
        addListButton = (ImageButton) findViewById(R.id.addListBTN);
        addHelpAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_add_help);


        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        try {
            // The app starts on the user tab when at least one user table exists, and on the
            // built-in tab otherwise.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name !='android_metadata' order by name", null);
            if (cursor.getCount() >= 1)
                tablesType = "my";
            else tablesType = "default";
            cursor.close();
        } catch (Exception ignore) {
            // If the query fails the built-in list is shown.
            tablesType = "default";
        }
        databaseHelper.close();

        refreshTableList();

        // At 10 items or more the add button is hidden, matching onActivityResult.
        if (rouletteContainer.getChildCount() >= 10) {
            addListButton.setVisibility(View.GONE);
        }

        startDate = new Date();

        blockLayout.setVisibility(View.GONE);

        // Test mode uses its own ad unit and keeps it, because the unit is only replaced below
        // when test mode is off.
        if (isTestMode)
            adUnitId = "ca-app-pub-3940256099942544/5224354917";

        // MainActivityListener receives the completion callback of the ads SDK start-up.
        MobileAds.initialize(this, new MainActivityListener(this));

        startDate = new Date();

        // An empty value means this is the first launch that recorded a stamp.
        String dateFirstDownload = prefs.getString("DATE FIRST DOWNLOAD", "");

        // The first launch only stores the stamp and never loads an ad; if the ad overlay is
        // visible it falls through to be hidden at the end.
        if (dateFirstDownload.equals("")) {
            SimpleDateFormat dateFirstDownloadFormater = new SimpleDateFormat("dd.MM.yyyy.HH.mm.ss", Locale.getDefault());
            prefsEditor = prefs.edit();
            prefsEditor.putString("DATE FIRST DOWNLOAD", dateFirstDownloadFormater.format(startDate));
            prefsEditor.commit();
            if (loadingAdLayout.getVisibility() != View.VISIBLE) return;
        } else {
            // The stamp has the form dd.MM.yyyy.HH.mm.ss; without its dots it becomes
            // ddMMyyyyHHmmss, so characters 0-1 are the day and 8-9 the hour.
            String firstDate = dateFirstDownload.replace(".", "").substring(0, 2);
            SimpleDateFormat dayFormater = new SimpleDateFormat("dd", Locale.getDefault());
            String currentDate = dayFormater.format(startDate);
            if (currentDate.equals(firstDate)) {
                // no ad within the same hour of the first launch day
                String firstHour = dateFirstDownload.replace(".", "").substring(8, 10);
                SimpleDateFormat hourFormater = new SimpleDateFormat("HH", Locale.getDefault());
                String currentHour = hourFormater.format(startDate);
                // A match on both day and hour ends the ad logic for this launch after hiding the
                // overlay.
                if (currentHour.equals(firstHour)) {
                    if (loadingAdLayout.getVisibility() == View.VISIBLE)
                        loadingAdLayout.setVisibility(View.GONE);
                    return;
                }
            }

            SimpleDateFormat dayCurrentDateFormater = new SimpleDateFormat("dd.MM.yyyy");
            firstDate = dayCurrentDateFormater.format(startDate);
            // The ad path only runs when "DATE WITH AD" differs from today's dd.MM.yyyy string.
            String dateWithAd = prefs.getString("DATE WITH AD", "");

            if (!dateWithAd.equals(firstDate)) {
                String dateShowOtherApps = prefs.getString("DATE SHOW OTHER APPS", "");
                if (!dateShowOtherApps.equals("")) {
                    // Only the day of month is compared, as an absolute difference. Example:
                    // stored day 02 and today 09 give 7, which is 4 or more, so the other-apps
                    // dialog is shown instead of an ad.
                    int firstDateInt = Integer.parseInt(dateShowOtherApps.substring(0, 2));
                    int currentDateInt = Integer.parseInt(dayFormater.format(startDate));
                    int diffDate = 0;
                    if (currentDateInt > firstDateInt) {
                        diffDate = currentDateInt - firstDateInt;
                    } else {
                        diffDate = firstDateInt - currentDateInt;
                    }
                    if (diffDate >= 4) {
                        final Dialog dialog = new Dialog(this, R.style.DialogTotal);
                        dialog.setContentView(R.layout.other_apps);
                        dialog.show();

                        Point point = new Point();
                        display.getSize(point);
                        // Tiles are a third of the screen width and icons half of that; a
                        // 1080-pixel-wide screen gives 360 and 180.
                        int size = point.x / 3;
                        ViewGroup.LayoutParams layoutParams = dialog.findViewById(R.id.rsrandomFL).getLayoutParams();
                        // The rsrandom tile's params object is given to the tossacoin tile, so
                        // both share one size; the same is done for the two icons.
                        layoutParams.height = layoutParams.width = size;
                        dialog.findViewById(R.id.tossacoinFL).setLayoutParams(layoutParams);
                        layoutParams = dialog.findViewById(R.id.rsrandomGP).getLayoutParams();
                        layoutParams.height = layoutParams.width = size / 2;
                        dialog.findViewById(R.id.tossacoinGP).setLayoutParams(layoutParams);

                        // The dialog takes the ad's place for this launch, and the date is stored
                        // so the next one waits at least four days by the day-of-month difference.
                        loadingAdLayout.setVisibility(View.GONE);
                        prefsEditor = prefs.edit();
                        prefsEditor.putString("DATE SHOW OTHER APPS", dayCurrentDateFormater.format(startDate));
                        prefsEditor.commit();

                        return;

                    }
                } else {
                    // With no stored date no dialog is shown; recording today starts the count
                    // that the branch above checks.
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("DATE SHOW OTHER APPS", dayCurrentDateFormater.format(startDate));
                    prefsEditor.commit();
                }

                // Outside test mode the load always starts from the primary unit.
                // loadRewardedAd switches to the fallback when that load fails.
                if (!isTestMode)
                    adUnitId = "ca-app-pub-0000000000000000/0000000001";
                loadRewardedAd();
                return;
            }
        }

        // Reached on the first launch with the overlay visible, or when an ad has already been
        // marked for today.
        loadingAdLayout.setVisibility(View.GONE);
    }

    /**
     * Closes the drawer and opens a fixed store listing.
     */
    public void App_Rate(View view) {
        drawerLayout.closeDrawer(Gravity.RIGHT);
        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")));
    }

    /**
     * Saves the share image as a PNG in the external cache and sends it with the app name and
     * store link through a chooser.
     */
    public void App_Share(View view) {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
        String textMessage = getResources().getString(R.string.app_name)
                + "\n" + "https://play.google.com/store/apps/details?id=com.example.app";
        ImageView imageShare = (ImageView) findViewById(R.id.appShareIV);
        // The image view must hold a BitmapDrawable, or this cast throws.
        Bitmap bitmap = ((BitmapDrawable) imageShare.getDrawable()).getBitmap();
        File file = new File(getExternalCacheDir()+ "/"
                + getResources().getString(R.string.app_name) + ".png");
        Intent intent = new Intent(Intent.ACTION_SEND);

        // Try-with-resources closes the stream after the chooser starts; flush makes sure the PNG
        // is written before another app is given the URI.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            intent.putExtra(Intent.EXTRA_TEXT, textMessage);
            // The read grant lets the receiving app open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_app)));
        } catch (IOException e) {
            // On a write failure nothing is shared.
            e.printStackTrace();
        }
    }

    /**
     * In block mode a tap only leaves block mode. Otherwise built-in tables start the roulette,
     * and user tables start it only when they have at least minTables slots; with fewer, the
     * editor opens.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // throws while the startup check has not set loadingFlag
            if (!loadingFlag) {
                rouletteMode = Integer.parseInt(tablesType);
            }

            if (rouletteContainer.getTag().toString().equals("block")) {
                Create_Roulette_Choice_Block_Panel(view);
            } else {
                // The tag passes through the text of appBgLayout's first child, so currentTableId
                // ends up equal to the tapped item's tag.
                appBgText = (TextView) appBgLayout.getChildAt(0);
                appBgText.setText(view.getTag().toString());
                currentTableId = appBgText.getText().toString();
                // "default-yesno" splits into "default" and "yesno"; user table names take the
                // database branch.
                String[] split = currentTableId.split("-");
                appBgText = null;

                if(split[0].equals("default")) {
                    R_Create(view);
                }
                else {
                    SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
                    Cursor cur = sqLiteDatabase.query(currentTableId, null, null,
                            null, null, null, null);
                    // Row count minus the header row. Example with minTables 2: header plus one
                    // slot gives 1 and opens the editor, while header plus two slots opens the
                    // roulette.
                    int slotCount = cur.getCount() - 1;
                    cur.close();
                    databaseHelper.close();

                    if (slotCount >= minTables) {
                        R_Create(view);
                    } else {
                        R_Edit(view);
                    }
                }

            }
        }
    };

    /**
     * Puts the list into block mode: every item gets an overlay, and only the pressed item shows
     * its edit and delete buttons.
     */
    public View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            // Overlays left from an earlier long press are removed first, so they do not stack.
            if (rouletteContainer.getTag().toString().equals("block")) {
                Create_Roulette_Choice_Block_Panel(view);
            }
            String viewTag = view.getTag().toString();
            longPressedTag = viewTag;
            // Stored in currentTableId so the delete dialogs act on the pressed item.
            currentTableId = viewTag;

            // The "block" tag is what the click listener and R_Create_New_For_Resoult check to
            // leave block mode instead of acting.
            rouletteContainer.setTag("block");

            for (int i = 0; i < rouletteContainer.getChildCount(); i++) {
                FrameLayout currentFL = (FrameLayout) rouletteContainer.getChildAt(i);
                // One overlay is inflated per item; Create_Roulette_Choice_Block_Panel later finds
                // them by the tag "itemEditDelete".
                View itemEditDeleteFL = inflater.inflate(R.layout.roulette_choice_item_block, rouletteContainer, false);
                currentFL.addView(itemEditDeleteFL);
                if (currentFL.getTag().equals(viewTag))
                    itemEditDeleteFL.findViewById(R.id.btnsLL).setVisibility(View.VISIBLE);
            }
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        }
    };

    /**
     * Leaves block mode by removing each item's overlay; it returns at once when the container is
     * already tagged "normal".
     */
    public void Create_Roulette_Choice_Block_Panel(View view) {
        if (rouletteContainer.getTag().toString().equals("normal")) return;
        for (int i = 0; i < rouletteContainer.getChildCount(); i++) {
            FrameLayout currentFL = (FrameLayout) rouletteContainer.getChildAt(i);
            View viewItemEditDelete = currentFL.findViewWithTag("itemEditDelete");
            currentFL.removeView(viewItemEditDelete);
        }
        // Resets the tag so taps act on items again.
        rouletteContainer.setTag("normal");
    }

    public void Menu_Open(View view) {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * The loading overlay stays up until onResume hides it; overridePendingTransition(0, 0)
     * switches screens without animation.
     */
    public void R_Create(View view) {
        loadingLayout.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, RouletteActivity.class);
        intent.putExtra("workTableID", currentTableId);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Starts the create screen without waiting for a result, so onActivityResult is not involved.
     */
    public void R_Create_New(View view) {
        Intent intent = new Intent(this, CreateActivity.class);
        intent.putExtra("workTableID", currentTableId);
        startActivity(intent);
    }

    /**
     * Starts the create screen with request 345, which onActivityResult handles; in block mode the
     * tap only clears the overlays.
     */
    public void R_Create_New_For_Resoult(View view) {

        // throws while the startup check has not set loadingFlag
        if (!loadingFlag) {
            Integer.parseInt(tablesType);
        }

        if (rouletteContainer.getTag().toString().equals("block")) {
            Create_Roulette_Choice_Block_Panel(view);
        } else {
            startActivityForResult(new Intent(this, CreateActivity.class), 345);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens the editor for currentTableId behind the loading overlay, which onResume later
     * removes.
     */
    public void R_Edit(View view) {
        loadingLayout.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("workTableID", currentTableId);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * The tapped view's tag must be "default" or "my", since refreshTableList builds nothing for
     * any other value.
     */
    public void Tables_Type_Enter(View view) {
        tablesType = view.getTag().toString();
        refreshTableList();
        ScrollView scrollView = (ScrollView) findViewById(R.id.contentSV);
        scrollView.scrollTo(0, 0);
    }

    /**
     * Two presses within 2000 ms close the task and end the process. Example: a press at time t
     * then one at t+1500 exits, while one at t+2500 shows the toast again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        // double tap to exit
        try {
            if (lastBackPressTime + 2000L > System.currentTimeMillis()) {
                finishAndRemoveTask();
                // System.exit ends the process after finishAndRemoveTask removes the task.
                System.exit(0);
            } else {
                Toast.makeText(getApplicationContext(), R.string.press_once_again_for_exit, Toast.LENGTH_SHORT).show();
            }
            lastBackPressTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tapped view's tag is appended to a fixed package prefix to open that app's store page.
     */
    public void Start_Other_Apps(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.example." + view.getTag().toString()));
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hides the loading overlay left by R_Create or R_Edit, handles pendingResultAction, and
     * starts a version check while no newer version is marked.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
        // "true-roulette" only needs clearing.
        if (pendingResultAction.equals("true-roulette")) {
            pendingResultAction = "";
        }
        if (pendingResultAction.equals("true-save") || pendingResultAction.equals("true-back") || pendingResultAction.equals("true-mix")) {
            // The item tagged currentTableId must still be in the list; its name and slot summary
            // are rebuilt the same way as in refreshTableList.
            currentItemLayout = (FrameLayout) rouletteContainer.findViewWithTag(currentTableId);
            SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
            Cursor cur = sqLiteDatabase.query(currentTableId, null, null,
                    null, null, null, "PARAM_3");
            cur.moveToFirst();

            ((TextView) currentItemLayout.findViewById(R.id.nameTV)).setText(cur.getString(1));
            TextView textView = (TextView) currentItemLayout.findViewById(R.id.counterTV);
            String slotList = "";
            if (cur.moveToNext()) {
                while (true) {
                    String item = cur.getString(1);
                    if (!item.equals(""))
                        slotList = slotList + item + ", ";
                    if (!cur.moveToNext())
                        break;
                }
            }
            if (!slotList.equals(""))
                textView.setText(getResources().getString(R.string.slots) + ": " + Integer.toString(cur.getCount() - 1)
                        + " (" + slotList.substring(0, slotList.length() - 2) + ")");
            else
                textView.setText(getResources().getString(R.string.slots) + ": " + Integer.toString(cur.getCount() - 1));
            tableCount = cur.getCount() - 1;

            cur.close();
            databaseHelper.close();

            // After a save the roulette opens only when the table has at least minTables slots;
            // otherwise the user stays on the list.
            if (pendingResultAction.equals("true-save")) {
                if (tableCount >= minTables) {
                    pendingResultAction = "";
                    loadingLayout.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(this, RouletteActivity.class);
                    intent.putExtra("workTableID", currentTableId);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            }

            // After "true-mix" the roulette opens whatever the slot count is.
            if (pendingResultAction.equals("true-mix")) {
                loadingLayout.setVisibility(View.VISIBLE);
                Intent intent = new Intent(this, RouletteActivity.class);
                intent.putExtra("workTableID", currentTableId);
                startActivity(intent);
                overridePendingTransition(0, 0);
                pendingResultAction = "";
            }

            // "true-back" only refreshes the item, and every handled action is cleared here.
            pendingResultAction = "";
        }


        // Once a newer version is marked, later resumes skip the network check.
        if (findViewById(R.id.versionNewIV).getVisibility() == View.GONE) {
            try {
                new VersionCheckTask().execute();
            } catch (Exception ignore) {
            }
        }

    }

    /**
     * onPreExecute runs the resource check on the UI thread. doInBackground fetches the store page
     * with Jsoup and takes the text next to "Current Version". onPostExecute compares that text
     * with appVersion and updates the dialog and markers.
     */
    public class VersionCheckTask extends AsyncTask<Void, Void, String> {

        public final MainActivity mainActivity = MainActivity.this;

        @Override
        public String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                // Requests the English store page for this package with a 30-second timeout and
                // fixed user-agent and referrer headers.
                Connection doc = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en");

                doc.timeout(30000);
                doc.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                doc.referrer("http://www.google.com");

                // get() sends the request and parses the response into a document.
                Node body = doc.get();
                if (body != null) {
                    String compare = "Current Version";
                    ArrayList<Element> elts = new Elements();

                    // Both sides pass through the same normalization, so the text match does not
                    // depend on case.
                    String searchText = Normalizer.normalize(compare);
                    // depth-first walk over the page, collecting the elements whose text contains the search text
                    int depth = 0;
                    // depth counts levels below body, so the climb never goes above it, and the
                    // walk ends when it climbs back to body.
                    for (Node el = body; el != null; ) {
                        if (el instanceof Element) {
                            Element element = (Element) el;

                            if (Normalizer.normalize(element.ownText()).contains(searchText)) {
                                elts.add(element);
                            }
                        }
                        if (el.childNodeSize() > 0) {
                            el = el.childNode(0);
                            depth++;
                        } else {
                            while (el.nextSibling() == null && depth > 0) {
                                el = el.parentNode();
                                depth--;
                            }
                            if (el == body)
                                break;
                            el = el.nextSibling();
                        }
                    }

                    // The result is the text of the last sibling element of the last match,
                    // because each sibling overwrites newVersion.
                    for (Element el : elts) {
                        for (Element element2 : el.siblingElements())
                            newVersion = element2.text();
                    }

                    // A found version is cached under "NEW VERSION" for use when the page cannot
                    // be fetched.
                    if (newVersion != null && !newVersion.equals("")) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putString("NEW VERSION", newVersion);
                        prefsEditor.commit();
                    }

                }
            } catch (IOException e) {
                // On a network failure the cached version is used, or appVersion itself, which
                // then compares as equal and shows nothing.
                newVersion = prefs.getString("NEW VERSION", appVersion);
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        public void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                newVersion = onlineVersion;
                try {
                    int appVersionValue = (int) Float.valueOf(appVersion).floatValue();
                    int onlineVersionValue = (int) Float.valueOf(onlineVersion).floatValue();
                    if (onlineVersionValue > appVersionValue) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                        String string = MainActivity.this.getResources().getString(R.string.new_version) + ": " + newVersion;
                        alertDialogBuilder.setTitle(string);

                        string = MainActivity.this.getResources().getString(R.string.new_global_version_message);
                        alertDialogBuilder.setMessage(string);

                        alertDialogBuilder.setIcon(R.drawable.ic_download);
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton(R.string.update, new RateAppClickListener(this));

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        if (button != null) {
                            button.setTextColor(getResources().getColor(R.color.colorThemeText));
                        }
                    }
                    if (Float.valueOf(appVersion) < Float.valueOf(onlineVersion)) {
                        findViewById(R.id.versionNewIV).setVisibility(View.VISIBLE);
                        findViewById(R.id.downloadNewVersionLL).setVisibility(View.VISIBLE);
                        TextView downloadNewVersionTV = (TextView) findViewById(R.id.downloadNewVersionTV);
                        downloadNewVersionTV.setTextColor(getResources().getColor(R.color.colorRed));
                        downloadNewVersionTV.setText(getResources().getString(R.string.new_version) + " " + newVersion);
                    } else {
                        findViewById(R.id.versionNewIV).setVisibility(View.GONE);
                        findViewById(R.id.downloadNewVersionLL).setVisibility(View.GONE);
                    }
                } catch (NumberFormatException ignore) {
                    ignore.printStackTrace();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            FrameLayout finalAppBgLayout = appBgLayout;
            String integrity = getResources().getString(R.string.result_z);
            loadingFlag = true;
            try {
                finalAppBgLayout.findViewWithTag(integrity).setTag(integrity);
            } catch (Exception e1) {
                View v = inflater.inflate(R.layout.progress_main_z, finalAppBgLayout, false);
                finalAppBgLayout.addView(v, 0);
                TextView progress_TV = (TextView) v;
                progress_TV.setText(integrity);
                progress_TV.setTag(integrity);

                // integrity check: close the app when the resource string does not match
                String testIntegrity = Integer.toString(resultLimit) + "-"
                        + "ca-app-pub-0000000000000000/0000000001".substring(35) + "-"
                        + "ca-app-pub-0000000000000000/0000000002".substring(35) + "-"
                        + "ca-app-pub-0000000000000000/0000000003".substring(35) + "-"
                        + "ca-app-pub-0000000000000000/0000000004".substring(35) + "-"
                        + "ca-app-pub-0000000000000000/0000000005".substring(35) + "-"
                        + "ca-app-pub-0000000000000000/0000000006".substring(35);
                // On a mismatch the added view is removed, loadingFlag goes back to false so list
                // taps hit the parseInt gate, the background text becomes "false", and the
                // activity finishes.
                if (!integrity.equals(testIntegrity)) {
                    finalAppBgLayout.removeView(v);
                    loadingFlag = false;
                    ((TextView) appBgLayout.getChildAt(0)).setText("false");
                    finish();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
