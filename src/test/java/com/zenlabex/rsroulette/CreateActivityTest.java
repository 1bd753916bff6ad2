/*
 * Drives CreateActivity under Robolectric: the skin pager with its arrows, indicators and spinner,
 * saving a named roulette as a new table, leaving without saving, and unlocking a locked skin
 * through a rewarded ad. Each test starts the activity with start(), which lets the pager's scroll
 * settle. Results are read from the activity's result intent and from the new table's first row.
 * The static AdRequest.failLoads flag decides whether ad loads fail and is reset after every test.
 */
package com.zenlabex.rsroulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import app.roulette.ui.DatabaseHelper;
import com.google.android.gms.ads.AdRequest;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpinnerSelectionShadow.class)
public class CreateActivityTest {

    /**
     * Points at the activity from the latest start(); tearDown destroys only that one, so a test
     * that restarts must destroy the earlier activity itself.
     */
    private ActivityController<CreateActivity> controller;

    @After
    public void tearDown() {
        AdRequest.failLoads = false;
        controller.destroy();
    }

    private CreateActivity start() {
        // setup() takes the activity through create, start, resume and becoming visible before the
        // pager is settled.
        controller = Robolectric.buildActivity(CreateActivity.class).setup();
        settle();
        return controller.get();
    }

    /**
     * Lets the pager's smooth scroll run out. Robolectric draws no frames, so the frames' calls
     * that move the scroll to its end and finish it are made here.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first call finds the scroller's time used up and scrolls to the final position. The
        // second call sees the scroller finished and completes the scroll, posting the
        // end-of-scroll work that the last idle then runs.
        controller.get().skinPager.computeScroll();
        controller.get().skinPager.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Searches the whole window because the arrows (tags "left" and "right") and the indicators
     * sit in different parents. The indicators are tagged with their page index as text, so "3" is
     * page 3.
     */
    private static View tagged(Activity activity, String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static String saveNamed(CreateActivity create, String name) {
        ((EditText) create.findViewById(R.id.rouletteCreateNameET)).setText(name);
        create.findViewById(R.id.nextBTN).performClick();
        // Returns the workTableID extra of the result, or null when the activity set no result, as
        // happens with an empty name.
        return shadowOf(create).getResultIntent() == null ? null
                : shadowOf(create).getResultIntent().getStringExtra("workTableID");
    }

    /**
     * Reads columns 1, 2 and 4 of the table's first row, which a save fills with the name, the
     * skin and a number. For "Lunch" saved on page 0, these are "Lunch", "classic" and "1000000".
     */
    private static String[] nameRow(CreateActivity create, String table) {
        SQLiteDatabase db = new DatabaseHelper(create).getReadableDatabase();
        Cursor row = db.query(table, null, null, null, null, null, null);
        row.moveToFirst();
        String[] values = {row.getString(1), row.getString(2), row.getString(4)};
        row.close();
        db.close();
        return values;
    }

    @Test
    public void theArrowsIndicatorsAndSpinnerMoveTheSkinPagerTogether() {
        CreateActivity create = start();
        ViewPager pager = create.findViewById(R.id.sliderSkinVP);
        Spinner spinner = create.findViewById(R.id.skinSP);
        LinearLayout indicators = create.findViewById(R.id.createSkinIndicatorLL);
        // There are fourteen skins, so page indices run from 0 to 13 and the arrows wrap between
        // the two ends.
        assertEquals(14, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());

        // The left arrow on page 0 wraps round to the last page, 13, and the spinner, the current
        // skin and the indicators follow.
        tagged(create, "left").performClick();
        settle();
        assertEquals(13, pager.getCurrentItem());
        assertEquals(13, spinner.getSelectedItemPosition());
        assertEquals("summer", create.currentSkin);
        // Only the current page's indicator has a background; the others have none.
        assertNotNull(indicators.getChildAt(13).getBackground());
        assertNull(indicators.getChildAt(0).getBackground());

        // The right arrow on page 13 wraps back to page 0.
        tagged(create, "right").performClick();
        settle();
        assertEquals(0, pager.getCurrentItem());

        indicators.getChildAt(5).performClick();
        settle();
        assertEquals(5, pager.getCurrentItem());
        assertEquals(5, spinner.getSelectedItemPosition());
        // The screen's background image follows the skin: page 5 shows the bg_fire drawable.
        assertEquals(shadowOf(((ImageView) create.findViewById(R.id.appBgIV)).getDrawable()).getCreatedFromResId(),
                create.getResources().getIdentifier("bg_fire", "drawable", create.getPackageName()));

        // The spinner drives the pager too; position 2 is the "classic3" skin.
        spinner.setSelection(2);
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("classic3", create.currentSkin);
    }

    @Test
    public void saveCreatesTheNextTableWithTheNameRow() {
        CreateActivity create = start();
        // An empty name is refused with a toast, and the activity neither sets a result nor
        // finishes.
        assertNull(saveNamed(create, ""));
        assertEquals("Enter the roulette name", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        // The first save creates table T1000000 and returns its name. Its first row keeps the
        // name, page 0's skin and the number 1000000.
        assertEquals("T1000000", saveNamed(create, "Lunch"));
        assertTrue(create.isFinishing());
        String[] row = nameRow(create, "T1000000");
        assertEquals("Lunch", row[0]);
        assertEquals("classic", row[1]);
        assertEquals("1000000", row[2]);

        // The first activity is destroyed here because start() replaces controller, and tearDown
        // would only reach the new one.
        controller.destroy();
        create = start();
        tagged(create, "1").performClick();
        settle();
        // With T1000000 present, the next save takes the next number, T1000001, and records page
        // 1's skin, "classic2".
        assertEquals("T1000001", saveNamed(create, "Coin"));
        assertEquals("classic2", nameRow(create, "T1000001")[1]);
    }

    @Test
    public void backLeavesWithoutATable() {
        CreateActivity create = start();
        ((EditText) create.findViewById(R.id.rouletteCreateNameET)).setText("Lunch");
        ((ViewGroup) create.findViewById(R.id.nextBTN).getParent()).getChildAt(0).performClick();
        // The click above is on the save button's first sibling, the back control. The activity
        // finishes with no result, and the typed name leaves no table behind.
        assertTrue(create.isFinishing());
        assertNull(shadowOf(create).getResultIntent());
        SQLiteDatabase db = new DatabaseHelper(create).getReadableDatabase();
        // SQLite's LIKE ignores ASCII case, so this counts every table whose name starts with T or
        // t.
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE 'T%'", null);
        assertEquals(0, tables.getCount());
        tables.close();
        db.close();
    }

    @Test
    public void aLockedSkinUnlocksForTheRewardOfAnAd() {
        CreateActivity create = start();
        View lock = create.findViewById(R.id.itemLockFL);
        View save = create.findViewById(R.id.nextBTN);
        // Page 3 is locked: its lock shows and the save button is dimmed to half opacity.
        tagged(create, "3").performClick();
        settle();
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(0.5f, save.getAlpha(), 0f);

        // Saving a locked skin only animates the unlock chip, showAdFL, and sets no result.
        save.performClick();
        assertNotNull(create.findViewById(R.id.showAdFL).getAnimation());
        assertNull(shadowOf(create).getResultIntent());

        // Tapping the chip shows the blocking overlay, blockFL, while the ad loads. After
        // settling, the overlay, the lock and the dimming are gone, and the used ad is released,
        // so rewardedAd is null.
        create.findViewById(R.id.showAdFL).performClick();
        assertEquals(View.VISIBLE, create.findViewById(R.id.blockFL).getVisibility());
        settle();
        assertEquals(View.GONE, create.findViewById(R.id.blockFL).getVisibility());
        assertEquals(View.GONE, lock.getVisibility());
        assertEquals(1f, save.getAlpha(), 0f);
        assertNull(create.rewardedAd);

        // With the skin unlocked, saving records page 3's skin, "gold".
        assertEquals("T1000000", saveNamed(create, "Gold"));
        assertEquals("gold", nameRow(create, "T1000000")[1]);
    }

    @Test
    public void anUnlockedSkinStaysUnlockedWhileTheScreenIsOpen() {
        CreateActivity create = start();
        View lock = create.findViewById(R.id.itemLockFL);
        tagged(create, "3").performClick();
        settle();
        create.findViewById(R.id.showAdFL).performClick();
        settle();

        // The unlock belongs to this activity instance, and page 4 is still locked, so its lock
        // shows again.
        tagged(create, "4").performClick();
        settle();
        assertEquals(View.VISIBLE, lock.getVisibility());
        tagged(create, "3").performClick();
        settle();
        // Back on page 3, the lock is INVISIBLE rather than GONE as it was just after the unlock,
        // and saving is at full opacity.
        assertEquals(View.INVISIBLE, lock.getVisibility());
        assertEquals(1f, create.findViewById(R.id.nextBTN).getAlpha(), 0f);
    }

    @Test
    public void aFailedAdLoadShowsTheErrorDialogWhoseButtonLoadsAgain() {
        CreateActivity create = start();
        tagged(create, "4").performClick();
        settle();
        // Loads now fail, so tapping the chip on page 4 shows the error dialog, removes the
        // overlay and keeps the lock.
        AdRequest.failLoads = true;
        create.findViewById(R.id.showAdFL).performClick();
        settle();
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(View.GONE, create.findViewById(R.id.blockFL).getVisibility());
        assertEquals(View.VISIBLE, create.findViewById(R.id.itemLockFL).getVisibility());

        AdRequest.failLoads = false;
        // With loads succeeding again, the dialog's positive button tries the load once more, and
        // this time the skin unlocks.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(View.GONE, create.findViewById(R.id.itemLockFL).getVisibility());
        assertEquals(1f, create.findViewById(R.id.nextBTN).getAlpha(), 0f);
    }

    /**
     * A narrow 320 by 570 dp mdpi screen with native graphics gives a real measured layout. This
     * lets the chip's text be checked against the arrows on screen, and lets taps land by
     * position.
     */
    @Test
    @Config(qualifiers = "w320dp-h570dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theUnlockChipReadsWholeBetweenTheArrowsAndTakesItsTap() {
        CreateActivity create = start();
        tagged(create, "3").performClick();
        settle();
        View chip = create.findViewById(R.id.showAdFL);
        Rect text = Touch.onScreen(((ViewGroup) chip).getChildAt(0));
        assertFalse(Rect.intersects(text, Touch.onScreen(tagged(create, "left"))));
        assertFalse(Rect.intersects(text, Touch.onScreen(tagged(create, "right"))));

        // The right arrow moves from page 3 to page 4, which is also locked, so the chip tap then
        // unlocks page 4.
        Touch.tap(tagged(create, "right"));
        settle();
        assertEquals(4, create.skinPager.getCurrentItem());
        Touch.tap(chip);
        settle();
        assertEquals(View.GONE, create.findViewById(R.id.itemLockFL).getVisibility());
    }
}
