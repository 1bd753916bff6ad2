/*
 * Drives EditActivity under Robolectric over tables filled by Tables.seed. In these tables, the
 * first row by PARAM_3 holds the roulette's name and skin, and each later row is a slot with NAME,
 * PARAM_1 as icon, PARAM_2 as colour and PARAM_3 as its order key. Tests open the activity with
 * the table name as workTableID, then act through the slot rows, the add and rename dialog, the
 * colour and icon pickers, the delete dialogs and the drawer. They compare the views with rows()
 * read back from the database, and check the static MainActivity.pendingResultAction that the
 * activity leaves for the main screen.
 */
package com.zenlabex.rsroulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import app.roulette.ui.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * tearDown destroys only the activity from the latest open().
     */
    private ActivityController<EditActivity> controller;

    @Before
    public void setUp() {
        // The field is static and opening the activity writes to it, so each test starts from an
        // empty value.
        MainActivity.pendingResultAction = "";
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private EditActivity open(String table) {
        // Passes the table name under workTableID, the extra that picks the table the activity
        // shows.
        controller = Robolectric.buildActivity(EditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("workTableID", table)).setup();
        return controller.get();
    }

    private static LinearLayout slots(EditActivity edit) {
        return edit.findViewById(R.id.editContainerLL);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The slot rows after the name row, in PARAM_3 order: NAME, PARAM_1, PARAM_2, PARAM_3. */
    private static List<String[]> rows(String table) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // Sorting by PARAM_3 puts the rows in slot order; string columns 1 to 4 are read for each
        // row.
        Cursor cursor = db.query(table, null, null, null, null, null, "PARAM_3");
        List<String[]> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(new String[] {cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)});
        }
        cursor.close();
        db.close();
        // Drops the name row, which sorts first, so index 0 is slot 1. For a table seeded with
        // Pizza and Soup, this returns the Pizza row and then the Soup row.
        return rows.subList(1, rows.size());
    }

    private static void confirm(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Runs any work the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View drawerEntry(EditActivity edit, int index) {
        // Child 1 of the DrawerLayout is its drawer panel. The tests below use entry 0 to mix the
        // slots and entry 1 to delete them all.
        return ((ViewGroup) ((DrawerLayout) edit.findViewById(R.id.drawer)).getChildAt(1)).getChildAt(index);
    }

    /** Every line after the first starts after a space, so no word is broken. */
    private static void assertWholeWords(TextView view) {
        // The loop starts at the second line, so one-line text always passes. For "Team colours"
        // wrapped after "Team ", the character before "colours" must be the space.
        Layout layout = view.getLayout();
        for (int i = 1; i < layout.getLineCount(); i++) {
            assertEquals(' ', view.getText().charAt(layout.getLineStart(i) - 1));
        }
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSlotDialogWorksByTouch() {
        // Touch mode makes a tap focus the field as a finger would. The qualifiers and native
        // graphics give a measured layout, so the size asserts mean something.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Tables.seed("T1000000", "Lunch", "classic", "Pizza");
        EditActivity edit = open("T1000000");
        Touch.tap(edit.findViewById(R.id.addItemBTN));
        EditText field = edit.addItemDialog.findViewById(R.id.addItemET);
        // The field's grandparent holds a button row as its third child, with close at index 0 and
        // save at index 1.
        View save = ((ViewGroup) ((ViewGroup) field.getParent().getParent()).getChildAt(2)).getChildAt(1);
        assertTrue(field.getWidth() > 0);
        assertTrue(save.getWidth() > 0);

        Touch.tap(field);
        assertTrue(field.isFocused());
        // Text goes in through the field's input connection, the way a keyboard sends it.
        field.onCreateInputConnection(new EditorInfo()).commitText("Team colours", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The entered text fits: the field is not scrolled, and its text layout is no taller than
        // the space inside its padding.
        assertEquals(0, field.getScrollY());
        assertTrue(field.getLayout().getHeight()
                <= field.getHeight() - field.getCompoundPaddingTop() - field.getCompoundPaddingBottom());
        Touch.tap(save);
        assertFalse(edit.addItemDialog.isShowing());
        // rows() index 1 is the new slot after Pizza, stored under the typed name; child 1 of the
        // list is its row, whose text must wrap only at spaces.
        assertEquals("Team colours", rows("T1000000").get(1)[0]);
        assertWholeWords((TextView) slots(edit).getChildAt(1).findViewById(R.id.editTextTXT));

        // The view tagged editList opens the same dialog for the roulette's name, filled with
        // "Lunch". Text committed after tapping lands after that name, giving "Lunch colours".
        Touch.tap(edit.getWindow().getDecorView().findViewWithTag("editList"));
        field = edit.addItemDialog.findViewById(R.id.addItemET);
        Touch.tap(field);
        field.onCreateInputConnection(new EditorInfo()).commitText(" colours", 1);
        Touch.tap(((ViewGroup) ((ViewGroup) field.getParent().getParent()).getChildAt(2)).getChildAt(1));
        assertEquals("Lunch colours", edit.listNameView.getText().toString());
        assertWholeWords(edit.listNameView);
    }

    @Test
    public void openingShowsTheNameAndNumberedSlots() {
        Tables.seed("T1000000", "Lunch", "classic", "Pizza", "Soup");
        EditActivity edit = open("T1000000");
        // The name row gives the title, and each later row gives a slot numbered from 1, so two
        // seeded slots give two rows.
        assertEquals("Lunch", text(edit.getWindow().getDecorView(), R.id.editListNameTV));
        assertEquals(2, slots(edit).getChildCount());
        View soup = slots(edit).getChildAt(1);
        assertEquals("2", text(soup, R.id.editNumberTXT));
        assertEquals("Soup", text(soup, R.id.editTextTXT));
        assertEquals(Color.argb(255, 10, 100, 200),
                ImageViewCompat.getImageTintList((ImageView) soup.findViewById(R.id.editColor)).getDefaultColor());
        assertNotNull(((ImageView) slots(edit).getChildAt(0).findViewById(R.id.editIcon)).getDrawable());
        // The counter shows slots over the 50 limit. With two slots, the save button is at full
        // opacity and the help text is empty.
        assertEquals("2 / 50", text(edit.getWindow().getDecorView(), R.id.editItemsCounter));
        assertEquals(1f, edit.findViewById(R.id.editSaveBTN).getAlpha(), 0f);
        assertEquals("", text(edit.getWindow().getDecorView(), R.id.helpTXT));
    }

    @Test
    public void anEmptyTableShowsTheHelpAndHintsTheAddButton() {
        Tables.seed("T1000000", "Lunch", "classic");
        EditActivity edit = open("T1000000");
        // With no slots, the help text gives the allowed range of 2 to 50, the add button carries
        // an animation, and save is dimmed to half opacity.
        assertEquals("Add slots to your roulette (2 - 50)", text(edit.getWindow().getDecorView(), R.id.helpTXT));
        assertNotNull(edit.findViewById(R.id.addItemBTN).getAnimation());
        assertEquals(0.5f, edit.findViewById(R.id.editSaveBTN).getAlpha(), 0f);
        assertEquals("0 / 50", text(edit.getWindow().getDecorView(), R.id.editItemsCounter));
    }

    @Test
    public void theAddDialogSavesANewSlotAfterTheLast() {
        Tables.seed("T1000000", "Lunch", "classic", "Pizza");
        EditActivity edit = open("T1000000");
        edit.findViewById(R.id.addItemBTN).performClick();
        assertTrue(edit.addItemDialog.isShowing());
        // A new slot starts with a colour tag of alpha 255 and three channel values, each one to
        // three digits by the regex, and with the icon tag sm_null.
        String colour = edit.itemColorView.getTag().toString();
        assertTrue(colour.matches("255-\\d{1,3}-\\d{1,3}-\\d{1,3}"));
        assertEquals("sm_null", edit.itemIconView.getTag());

        edit.itemNameInput.setText("Soup");
        ViewGroup buttons = (ViewGroup) edit.addItemDialog.findViewById(R.id.addItemET).getParent().getParent();
        ((ViewGroup) buttons.getChildAt(2)).getChildAt(1).performClick();
        assertFalse(edit.addItemDialog.isShowing());

        assertEquals(2, slots(edit).getChildCount());
        assertEquals("2", text(slots(edit).getChildAt(1), R.id.editNumberTXT));
        assertEquals("Soup", text(slots(edit).getChildAt(1), R.id.editTextTXT));
        // The new slot follows Pizza. It stores the typed name, the default icon tag, the colour
        // shown in the dialog, and key 1000002, which sorts after the name row and Pizza.
        String[] soup = rows("T1000000").get(1);
        assertEquals("Soup", soup[0]);
        assertEquals("sm_null", soup[1]);
        assertEquals(colour, soup[2]);
        assertEquals("1000002", soup[3]);
        assertEquals(1f, edit.findViewById(R.id.editSaveBTN).getAlpha(), 0f);
    }

    @Test
    public void theFiftiethSlotHidesTheAddButton() {
        // Seeds 49 slots, one short of the 50 limit, so the add button still shows.
        String[] slots = new String[49];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = "s" + i;
        }
        Tables.seed("T1000000", "Many", "classic", slots);
        EditActivity edit = open("T1000000");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.addItemBTN).getVisibility());
        edit.findViewById(R.id.addItemBTN).performClick();
        edit.itemNameInput.setText("last");
        // The dialog's save handler is called directly with a null view; it works from the
        // dialog's fields without the clicked view.
        edit.Edit_Add_Item_Panel_Save(null);
        assertEquals("50 / 50", text(edit.getWindow().getDecorView(), R.id.editItemsCounter));
        // At 50 slots, the add button is removed from the layout (GONE).
        assertEquals(View.GONE, edit.findViewById(R.id.addItemBTN).getVisibility());
    }

    @Test
    public void theCloseButtonFirstHidesTheKeyboardThenCloses() {
        Tables.seed("T1000000", "Lunch", "classic");
        EditActivity edit = open("T1000000");
        edit.findViewById(R.id.addItemBTN).performClick();
        EditText name = edit.addItemDialog.findViewById(R.id.addItemET);
        name.requestFocus();
        // Close is the first button of the dialog's button row.
        View close = ((ViewGroup) ((ViewGroup) name.getParent().getParent()).getChildAt(2)).getChildAt(0);

        // While the field has focus, the first tap only takes that focus away and keeps the dialog
        // open; the second tap closes the dialog.
        close.performClick();
        assertFalse(name.isFocused());
        assertTrue(edit.addItemDialog.isShowing());
        close.performClick();
        assertFalse(edit.addItemDialog.isShowing());
    }

    @Test
    public void aSlotAndTheRouletteAreRenamedThroughTheSameDialog() {
        Tables.seed("T1000000", "Lunch", "classic", "Pizza", "Soup");
        EditActivity edit = open("T1000000");
        ViewGroup pizza = (ViewGroup) slots(edit).getChildAt(0);
        // The view tagged editItem in a slot row opens the dialog filled with that slot's name.
        // Saving writes the new name to the row's view and to the same database row.
        pizza.findViewWithTag("editItem").performClick();
        assertEquals("Pizza", edit.itemNameInput.getText().toString());
        edit.itemNameInput.setText("Pasta");
        edit.Edit_Add_Item_Panel_Save(null);
        assertEquals("Pasta", text(pizza, R.id.editTextTXT));
        assertEquals("Pasta", rows("T1000000").get(0)[0]);

        // The roulette's name goes through the same dialog and save handler but updates the name
        // row. The slot count stays 2, and the first row by PARAM_3 now holds "Dinner".
        edit.getWindow().getDecorView().findViewWithTag("editList").performClick();
        assertEquals("Lunch", edit.itemNameInput.getText().toString());
        edit.itemNameInput.setText("Dinner");
        edit.Edit_Add_Item_Panel_Save(null);
        assertEquals("Dinner", text(edit.getWindow().getDecorView(), R.id.editListNameTV));
        assertEquals(2, rows("T1000000").size());
        SQLiteDatabase db = new DatabaseHelper(edit).getReadableDatabase();
        Cursor first = db.query("T1000000", null, null, null, null, null, "PARAM_3");
        first.moveToFirst();
        assertEquals("Dinner", first.getString(1));
        first.close();
        db.close();
    }

    @Test
    public void thePickersUpdateASlotAtOnce() {
        Tables.seed("T1000000", "Lunch", "classic", "Pizza", "Soup");
        EditActivity edit = open("T1000000");
        View soup = slots(edit).getChildAt(1);

        soup.findViewById(R.id.editColor).performClick();
        // Colour tags are alpha-red-green-blue with three digits each, so "255-255-000-000" gives
        // Color.RED. Picking it tints the swatch and stores the tag in PARAM_2 at once.
        edit.colorsDialog.findViewById(R.id.colorsContainerLL).findViewWithTag("255-255-000-000").performClick();
        assertEquals(Color.RED, ImageViewCompat.getImageTintList((ImageView) soup.findViewById(R.id.editColor)).getDefaultColor());
        assertEquals("255-255-000-000", rows("T1000000").get(1)[2]);

        soup.findViewById(R.id.editIcon).performClick();
        GridLayout icons = edit.iconsDialog.findViewById(R.id.editIconsContainerGV);
        // The icon dialog opens on category 0, with 65 icons.
        assertEquals(65, icons.getChildCount());
        // counts[i] is the icon count of category i. The loop runs from 8 down to 0, so each click
        // replaces the grid's children and the last click returns to category 0. The last icon of
        // every category must have a drawable.
        int[] counts = {65, 29, 28, 68, 74, 67, 57, 115, 177};
        LinearLayout categories = edit.iconsDialog.findViewById(R.id.iconsCategory);
        for (int i = 8; i >= 0; i--) {
            categories.getChildAt(i).performClick();
            assertEquals(counts[i], icons.getChildCount());
            assertNotNull(((ImageView) icons.getChildAt(counts[i] - 1)).getDrawable());
        }
        // Picking an icon closes the dialog and stores its tag in the slot's PARAM_1.
        icons.findViewWithTag("sm_1_7").performClick();
        assertFalse(edit.iconsDialog.isShowing());
        assertEquals("sm_1_7", rows("T1000000").get(1)[1]);
    }

    @Test
    public void thePickersSetTheNewSlotsColourAndIcon() {
        Tables.seed("T1000000", "Lunch", "classic");
        EditActivity edit = open("T1000000");
        edit.findViewById(R.id.addItemBTN).performClick();
        // The pickers opened from the add dialog set the new slot's colour and icon before the
        // name is typed and saved.
        edit.addItemDialog.findViewById(R.id.addItemColorIV).performClick();
        edit.colorsDialog.findViewById(R.id.colorsContainerLL).findViewWithTag("255-000-000-255").performClick();
        edit.addItemDialog.findViewById(R.id.addItemIconIV).performClick();
        ((GridLayout) edit.iconsDialog.findViewById(R.id.editIconsContainerGV)).findViewWithTag("sm_1_3").performClick();
        edit.itemNameInput.setText("Sky");
        edit.Edit_Add_Item_Panel_Save(null);

        String[] sky = rows("T1000000").get(0);
        assertEquals("sm_1_3", sky[1]);
        assertEquals("255-000-000-255", sky[2]);
        // "255-000-000-255" gives Color.BLUE, and the saved slot's swatch shows it.
        assertEquals(Color.BLUE, ImageViewCompat.getImageTintList(
                (ImageView) slots(edit).getChildAt(0).findViewById(R.id.editColor)).getDefaultColor());
    }

    @Test
    public void deletingASlotRenumbersTheRest() {
        Tables.seed("T1000000", "Lunch", "classic", "A", "B", "C");
        EditActivity edit = open("T1000000");
        ViewGroup b = (ViewGroup) slots(edit).getChildAt(1);
        // The last child of a slot row is its delete button; the negative answer keeps all three
        // slots.
        b.getChildAt(b.getChildCount() - 1).performClick();
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, slots(edit).getChildCount());

        b.getChildAt(b.getChildCount() - 1).performClick();
        // The same row is clicked again since it was kept. Confirming removes B, C moves up and is
        // renumbered 2, and the counter drops to 2 / 50.
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, slots(edit).getChildCount());
        assertEquals("C", text(slots(edit).getChildAt(1), R.id.editTextTXT));
        assertEquals("2", text(slots(edit).getChildAt(1), R.id.editNumberTXT));
        assertEquals(2, rows("T1000000").size());
        assertEquals("2 / 50", text(edit.getWindow().getDecorView(), R.id.editItemsCounter));
    }

    @Test
    public void deleteAllSlotsKeepsTheNameRow() {
        Tables.seed("T1000000", "Lunch", "classic", "A", "B", "C");
        EditActivity edit = open("T1000000");
        // Drawer entry 1 deletes every slot once confirmed. rows() comes back empty while the name
        // row stays, as reopening shows "Lunch".
        drawerEntry(edit, 1).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, slots(edit).getChildCount());
        assertEquals(0, rows("T1000000").size());
        assertEquals("Lunch", open("T1000000").listNameView.getText().toString());
    }

    @Test
    public void mixGivesTheSlotsANewOrderShownNumbered() {
        String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H"};
        Tables.seed("T1000000", "Lunch", "classic", letters);
        EditActivity edit = open("T1000000");
        // Drawer entry 0 mixes the slots.
        drawerEntry(edit, 0).performClick();

        // After the mix, the rows in PARAM_3 order must match the shown order and numbering. Every
        // key must be distinct and above the name row's 1000000, and all eight names must remain.
        List<String[]> rows = rows("T1000000");
        HashSet<String> names = new HashSet<>();
        HashSet<String> keys = new HashSet<>();
        for (int i = 0; i < rows.size(); i++) {
            names.add(rows.get(i)[0]);
            keys.add(rows.get(i)[3]);
            assertTrue(Integer.parseInt(rows.get(i)[3]) > 1000000);
            assertEquals(rows.get(i)[0], text(slots(edit).getChildAt(i), R.id.editTextTXT));
            assertEquals(Integer.toString(i + 1), text(slots(edit).getChildAt(i), R.id.editNumberTXT));
        }
        assertEquals(letters.length, names.size());
        assertEquals(letters.length, keys.size());
    }

    @Test
    public void saveAndBackReportToTheMainScreen() {
        Tables.seed("T1000000", "Lunch", "classic", "A");
        EditActivity edit = open("T1000000");
        // Opening alone already sets "true-back".
        assertEquals("true-back", MainActivity.pendingResultAction);
        // Saving with a single slot is refused, and the activity stays open.
        edit.findViewById(R.id.editSaveBTN).performClick();
        assertFalse(edit.isFinishing());

        edit.findViewById(R.id.addItemBTN).performClick();
        edit.itemNameInput.setText("B");
        edit.Edit_Add_Item_Panel_Save(null);
        // With two slots, save finishes the activity and leaves "true-save".
        edit.findViewById(R.id.editSaveBTN).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("true-save", MainActivity.pendingResultAction);

        controller.destroy();
        edit = open("T1000000");
        ((ViewGroup) edit.findViewById(R.id.editListNameTV).getParent()).getChildAt(0).performClick();
        // The back control, the title's first sibling, finishes with "true-back" and no result
        // intent. The main screen learns the outcome through the static field rather than a
        // result.
        assertTrue(edit.isFinishing());
        assertEquals("true-back", MainActivity.pendingResultAction);
        assertNull(shadowOf(edit).getResultIntent());
    }
}
