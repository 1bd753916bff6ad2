/*
 * Lets the user edit one roulette list stored as a SQLite table whose name arrives in the
 * "workTableID" intent extra. Rows are read in PARAM_3 order: the first row holds the list name,
 * and each later row is a slot with a name, an icon resource name and an "a-r-g-b" color string.
 * loadItems fills the screen from that table, and each slot view carries its row _id as its tag,
 * so the add, rename, recolor, re-icon, delete and shuffle handlers write changes straight back to
 * that row. One add/edit dialog serves three modes ("addItem", "editItem", "editList"); the mode
 * tag is stored on the confirm button when the dialog opens and read again on save. The save
 * button's alpha doubles as its enabled state and is recomputed from the slot count after changes,
 * while MainActivity.pendingResultAction tells the caller whether the screen was left by saving or
 * by going back.
 */
package com.zenlabex.rsroulette;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.core.widget.ImageViewCompat;

import app.roulette.ui.DatabaseHelper;

import java.util.ArrayList;
import java.util.Random;

@SuppressWarnings("all")
public class EditActivity extends AppCompatActivity {
    /**
     * Name of the SQLite table being edited, replaced in onCreate by the intent extra and used as
     * the table name in every query and update.
     */
    public String tableId = "0";
    /**
     * Row _id of the slot last chosen for deletion, as text; it is set before a delete is
     * confirmed and read when the confirmation runs.
     */
    public String itemId = "0";

    /**
     * Slot row whose name, icon or color is being changed, taken as the parent of the tapped
     * control. Its tag is either a row _id or the string "addItem", and the icon and color
     * handlers branch on that.
     */
    public View selectedItem = null;

    public TextView listNameView, itemsCounterTV, panelTitleView, helpTextView;
    public Button saveButton;
    public ImageButton addItemButton;
    public EditText itemNameInput;
    public ImageView itemIconView, itemColorView;

    public Display display;
    public Dialog addItemDialog, iconsDialog, colorsDialog;

    /**
     * Slot count limits: below minItems the save button is dimmed and its taps are ignored, and at
     * maxItems the add button is hidden. helpHint repeats these two values as plain text.
     */
    public int minItems = 2;
    public int maxItems = 50;

    /**
     * Number of slot views in itemsContainer, refreshed from getChildCount after each change;
     * Items_Mix walks exactly this many views.
     */
    public int itemCount = 0;
    /**
     * Shorter side of the default display in pixels, used to size the color and icon pickers.
     */
    public int displaySize;

    public String helpHint = "(2 - 50)";

    public Animation addHelpAnimation;

    public LinearLayout itemsContainer;

    public FrameLayout appBackground, addItemPanel, addItemPanelBg, loadingLayout;

    public Random random = null;
    public DrawerLayout drawerLayout;
    public DatabaseHelper dbHelper;
    public LayoutInflater layoutInflater;
    /**
     * Icon category shown in the icon picker, "sm_1" to "sm_9". It survives between openings of
     * the reused iconsDialog for as long as the activity lives.
     */
    public String iconCategory = "sm_1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        // Read before loadItems runs, because every query uses this string as the table name.
        tableId = getIntent().getStringExtra("workTableID");

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        appBackground = (FrameLayout) findViewById(R.id.appBg);
        loadingLayout = (FrameLayout) findViewById(R.id.loadingFL);

        addItemPanel = (FrameLayout) findViewById(R.id.editAddItemPanel);
        addItemPanelBg = (FrameLayout) findViewById(R.id.editAddItemPanelBg);

        listNameView = (TextView) findViewById(R.id.editListNameTV);
        itemsCounterTV = (TextView) findViewById(R.id.editItemsCounter);
        itemsContainer = (LinearLayout) findViewById(R.id.editContainerLL);
        saveButton = (Button) findViewById(R.id.editSaveBTN);

        addItemButton = (ImageButton) findViewById(R.id.addItemBTN);
        helpTextView = (TextView) findViewById(R.id.helpTXT);

        addHelpAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_add_help);

        layoutInflater = getLayoutInflater();
        dbHelper = new DatabaseHelper(this);

        getSharedPreferences("SETTINGS", MODE_PRIVATE);
        random = new Random();
        // Default outcome for the caller; only Edit_Panel_Save changes it to "true-save".
        MainActivity.pendingResultAction = "true-back";

        // Runs only after every view and dbHelper are set up, since it fills listNameView,
        // itemsContainer, the counter and the save and add buttons.
        loadItems();

        iconCategory = "sm_1";
        // The icon dialog is built once and reused, and its grid is refilled on each opening; the
        // color dialog, by contrast, is recreated every time.
        iconsDialog = new Dialog(this, R.style.NewDialog);
        iconsDialog.setContentView(R.layout.item_icons);

        display = getWindowManager().getDefaultDisplay();
        // Keeps the smaller of width and height so the pickers fit in either orientation; for a
        // 1080 x 2340 display this is 1080.
        displaySize = display.getWidth() < display.getHeight() ? display.getWidth() : display.getHeight();
    }

    /**
     * Leaves without a transition animation; pendingResultAction stays "true-back" as set in
     * onCreate.
     */
    public void Activity_Back(View view) {
        finish();
        overridePendingTransition(0,0);
    }

    /**
     * Appends a slot from the add dialog. It builds the row view from the typed name and the color
     * and icon tags, inserts a database row ordered after the current last one, then tags the view
     * with the new row's _id and refreshes the controls that depend on the slot count.
     */
    public void Edit_Add_Item(View view)
    {
        View newView = layoutInflater.inflate(R.layout.edit_item, itemsContainer, false);
        TextView textTXT = (TextView) newView.findViewById(R.id.editTextTXT);
        TextView numberTXT = (TextView) newView.findViewById(R.id.editNumberTXT);
        ImageView colorIV = (ImageView) newView.findViewById(R.id.editColor);
        ImageView iconIV = (ImageView) newView.findViewById(R.id.editIcon);

        textTXT.setText(itemNameInput.getText());

        // The color tag has the form "a-r-g-b" with decimal parts; for example, "255-12-200-7"
        // gives Color.argb(255, 12, 200, 7).
        String clr = itemColorView.getTag().toString();
        String []clrElements = clr.split("-");

        ColorStateList tint = ColorStateList.valueOf(Color.argb(
                Integer.parseInt(clrElements[0]),
                Integer.parseInt(clrElements[1]),
                Integer.parseInt(clrElements[2]),
                Integer.parseInt(clrElements[3])));

        ImageViewCompat.setImageTintList(colorIV, tint);
        // The icon tag is a drawable resource name such as "sm_null" or "sm_3_5", which is turned
        // into a resource id by name.
        iconIV.setImageResource(getResources().getIdentifier(itemIconView.getTag().toString(), "drawable", getPackageName()));

        itemsContainer.addView(newView);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Sorted by PARAM_3, so the last row holds the largest order number, which is read from
        // column 4.
        Cursor cursor = db.query(tableId, null, null, null, null, null, "PARAM_3");

        cursor.moveToLast();

        // The new order number is one past the current maximum (7 when the last row holds 6), so
        // the new slot sorts last.
        int itemNumber = cursor.getInt(4) + 1;

        ContentValues addItem = new ContentValues();
        addItem.put("NAME", itemNameInput.getText().toString());
        addItem.put("PARAM_1", itemIconView.getTag().toString());
        addItem.put("PARAM_2", itemColorView.getTag().toString());
        addItem.put("PARAM_3", itemNumber);

        db.insert(tableId, null, addItem);

        cursor.close();
        // Re-reading the highest PARAM_3 row returns the row just inserted, whose _id in column 0
        // becomes the view's tag; later updates and deletes find the row by this tag.
        cursor = db.query(tableId, null, null, null, null, null, "PARAM_3");
        cursor.moveToLast();

        newView.setTag(cursor.getString(0));

        cursor.close();
        dbHelper.close();

        itemNameInput.setText("");
        // Counted after addView, so the number label set below equals the new slot's 1-based
        // position.
        itemCount = itemsContainer.getChildCount();

        // These are the same count rules loadItems applies: fewer than minItems slots dims the
        // save button, which Edit_Panel_Save then ignores.
        if (itemCount < minItems)
        {
            saveButton.setAlpha(0.5f);

            helpTextView.setText(itemCount == 0 ? getResources().getString(R.string.edit_help_text) + " " + helpHint : "");
        }
        else
        {
            saveButton.setAlpha(1.0f);
        }

        if (itemCount >= maxItems)
            addItemButton.setVisibility(View.GONE);
        else
            addItemButton.setVisibility(View.VISIBLE);

        // Stops the attention animation that loadItems or a delete starts on the add button when
        // the list is empty.
        if (itemCount > 0)
            addItemButton.clearAnimation();

        itemsCounterTV.setText(Integer.toString(itemCount) + " / " + maxItems);
        numberTXT.setText(Integer.toString(itemCount));
    }

    /**
     * Close control of the add dialog. A tap while the name field has focus only drops focus and
     * hides the keyboard; a tap without focus closes the dialog. Any exception is swallowed,
     * including the one thrown when the dialog fields are still null.
     */
    public void Edit_Add_Item_Panel_Close(View view)
    {
        try
        {
            if (itemNameInput.isFocused())
            {
                itemNameInput.clearFocus();
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(itemNameInput.getWindowToken(), 0);
            }
            else
            {
                addItemDialog.cancel();
                addItemDialog.dismiss();
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Opens a fresh add/edit dialog in the mode given by the tapped view's tag. "addItem" shows
     * the icon and color choosers with a blank icon and a random color; "editItem" prefills the
     * name of the slot row that holds the tapped view; "editList" prefills the list name.
     */
    public void Edit_Add_Item_Panel_Open(View view)
    {
        if(drawerLayout.isDrawerOpen(Gravity.RIGHT))
        {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }

        addItemDialog = new Dialog(this, R.style.EditDialog);
        addItemDialog.setContentView(R.layout.add_edit_item);
        addItemDialog.show();

        // The confirm button is found through the activity. The mode tag stored on it is what
        // Edit_Add_Item_Panel_Save and Edit_Name_Enter later branch on.
        Button positiveButton = (Button) findViewById(R.id.editAddItemBTN);
        positiveButton.setTag(view.getTag());

        itemIconView = (ImageView) addItemDialog.findViewById(R.id.addItemIconIV);
        itemColorView = (ImageView) addItemDialog.findViewById(R.id.addItemColorIV);

        itemNameInput = (EditText) addItemDialog.findViewById(R.id.addItemET);
        itemNameInput.clearFocus();

        panelTitleView = (TextView) addItemDialog.findViewById(R.id.addItemTitleTV);

        if (view.getTag().toString().equals("addItem"))
        {
            itemIconView.setVisibility(View.VISIBLE);
            itemColorView.setVisibility(View.VISIBLE);

            itemNameInput.setMaxHeight(20);
            itemNameInput.setText("");

            panelTitleView.setText(R.string.add_slot);

            itemIconView.setImageDrawable(getResources().getDrawable(R.drawable.sm_null));
            itemIconView.setTag("sm_null");

            // Builds a random opaque color as "255-r-g-b" with each channel in 0..255, for example
            // "255-40-3-199", which is the same string form stored in PARAM_2.
            String randomColor = "255";
            for (int i = 0; i < 3; i++)
                randomColor += "-" + Integer.toString(random.nextInt(256));

            String []attr = randomColor.split("-");

            ColorStateList tint = ColorStateList.valueOf(Color.argb(
                    Integer.parseInt(attr[0]),
                    Integer.parseInt(attr[1]),
                    Integer.parseInt(attr[2]),
                    Integer.parseInt(attr[3])));

            ImageViewCompat.setImageTintList(itemColorView, tint);
            itemColorView.setTag(randomColor);
        }
        else if (view.getTag().toString().equals("editItem"))
        {
            itemIconView.setVisibility(View.GONE);
            itemColorView.setVisibility(View.GONE);

            // In editItem mode the tapped control sits directly inside the slot row, so its parent
            // is the row whose _id tag Edit_Name_Enter updates.
            selectedItem = (View)view.getParent();
            TextView itemName = (TextView)selectedItem.findViewById(R.id.editTextTXT);

            itemNameInput.setMaxHeight(20);
            itemNameInput.setText(itemName.getText());

            panelTitleView.setText(R.string.edit_slot);
        }
        else if (view.getTag().toString().equals("editList"))
        {
            itemIconView.setVisibility(View.GONE);
            itemColorView.setVisibility(View.GONE);

            // The list name gets a max height of 40 pixels, where slot names get 20.
            itemNameInput.setMaxHeight(40);
            itemNameInput.setText(listNameView.getText());

            panelTitleView.setText(R.string.edit_roulette_name);
        }
    }

    /**
     * Confirms the dialog by mode: "addItem" appends a slot, and any other mode renames through
     * Edit_Name_Enter. The dialog is closed afterwards.
     */
    public void Edit_Add_Item_Panel_Save(View view)
    {
        Button positiveButton = (Button) findViewById(R.id.editAddItemBTN);

        if (positiveButton.getTag().toString().equals("addItem"))
        {
            Edit_Add_Item(view);
        }
        else
        {
            Edit_Name_Enter(view);
        }

        addItemDialog.cancel();
        addItemDialog.dismiss();
    }

    /**
     * Applies a color picked from the color dialog; the swatch's tag holds the "a-r-g-b" string.
     */
    public void Edit_Item_Color_Enter(View view)
    {
        String clr = view.getTag().toString();
        String []clrElements = clr.split("-");

        ColorStateList tint = ColorStateList.valueOf(Color.argb(
                Integer.parseInt(clrElements[0]),
                Integer.parseInt(clrElements[1]),
                Integer.parseInt(clrElements[2]),
                Integer.parseInt(clrElements[3])));

        // When the picker was opened from the add dialog, selectedItem is tagged "addItem" and
        // only the dialog preview changes, to be saved later by Edit_Add_Item. Otherwise the tag
        // is a row _id and that row's PARAM_2 is updated at once.
        if (selectedItem.getTag().toString().equals("addItem"))
        {
            itemColorView.setTag(view.getTag());

            ImageViewCompat.setImageTintList(itemColorView, tint);
        }
        else
        {
            // This local variable is the slot row's swatch, not the add dialog's itemColorView
            // field it shadows.
            ImageView itemColorView = (ImageView)selectedItem.findViewById(R.id.editColor);

            ImageViewCompat.setImageTintList(itemColorView, tint);

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues item = new ContentValues();
            item.put("PARAM_2", clr);

            db.update(tableId, item, "_id= ?", new String[] {selectedItem.getTag().toString()});
            dbHelper.close();
        }

        colorsDialog.cancel();
    }

    /**
     * Records the row whose swatch was tapped and shows a new color dialog whose grid is a square
     * of 80% of displaySize, for example 864 px when displaySize is 1080.
     */
    public void Edit_Item_Colors(View view)
    {
        selectedItem = (View)view.getParent();

        colorsDialog = new Dialog(this, R.style.NewDialog);
        colorsDialog.setContentView(R.layout.item_colors_new);

        View colorsLL = colorsDialog.findViewById(R.id.colorsContainerLL);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                displaySize - displaySize / 5,
                displaySize - displaySize / 5);

        colorsLL.setLayoutParams(param);

        colorsDialog.show();
    }

    /**
     * Fills the reused icon dialog with every icon of the current category and shows it; the
     * tapped view's parent becomes selectedItem for Edit_Item_Icons_Enter.
     */
    public void Edit_Item_Icons(View view)
    {
        selectedItem = (View)view.getParent();

        // Six cells fit across the 80% picker width, each padded by a sixth of a cell: for
        // displaySize 1080, 864 / 6 gives 144 px cells with 24 px padding.
        int dispWidth = (displaySize - displaySize / 5) / 6;
        int dispMargin = dispWidth / 6;

        View iconsCategoryHSV = iconsDialog.findViewById(R.id.iconsCategorySV);
        LinearLayout iconsCategoryLL = (LinearLayout)iconsCategoryHSV.findViewById(R.id.iconsCategory);

        // All category buttons are dimmed to 0.2 and the current one is raised to 1.0;
        // Edit_Item_Icons_Category uses alpha 1.0 to recognize the active category.
        for (int i = 0; i < iconsCategoryLL.getChildCount(); i++)
            iconsCategoryLL.getChildAt(i).setAlpha(0.2f);

        int iconsAmount = 0;

        // Icon counts per category are fixed here. Icon i of a category is the drawable named
        // category + "_" + i, so "sm_2" yields "sm_2_0" to "sm_2_28"; an unmatched category leaves
        // iconsAmount at 0 and the grid empty.
        switch (iconCategory)
        {
            case "sm_1": iconsAmount = 65; iconsCategoryLL.getChildAt(0).setAlpha(1.0f); break;
            case "sm_2": iconsAmount = 29; iconsCategoryLL.getChildAt(1).setAlpha(1.0f); break;
            case "sm_3": iconsAmount = 28; iconsCategoryLL.getChildAt(2).setAlpha(1.0f); break;
            case "sm_4": iconsAmount = 68; iconsCategoryLL.getChildAt(3).setAlpha(1.0f); break;
            case "sm_5": iconsAmount = 74; iconsCategoryLL.getChildAt(4).setAlpha(1.0f); break;
            case "sm_6": iconsAmount = 67; iconsCategoryLL.getChildAt(5).setAlpha(1.0f); break;
            case "sm_7": iconsAmount = 57; iconsCategoryLL.getChildAt(6).setAlpha(1.0f); break;
            case "sm_8": iconsAmount = 115; iconsCategoryLL.getChildAt(7).setAlpha(1.0f); break;
            case "sm_9": iconsAmount = 177; iconsCategoryLL.getChildAt(8).setAlpha(1.0f); break;
        }

        ViewGroup.LayoutParams iconSettings = new ViewGroup.LayoutParams(dispWidth, dispWidth);

        GridLayout icons = (GridLayout) iconsDialog.findViewById(R.id.editIconsContainerGV);
        // Cleared first because the dialog is reused and would otherwise pile up icons from
        // earlier openings.
        icons.removeAllViews();

        for (int i = 0; i < iconsAmount; i++)
        {
            ImageView newIcon = (ImageView) layoutInflater.inflate(R.layout.item_icon, icons, false);

            newIcon.setLayoutParams(iconSettings);
            newIcon.setPadding(dispMargin, dispMargin, dispMargin, dispMargin);

            newIcon.setImageResource(getResources().getIdentifier(iconCategory + "_" + Integer.toString(i), "drawable", getPackageName()));

            // The tag keeps the resource name, which Edit_Item_Icons_Enter stores in PARAM_1.
            newIcon.setTag(iconCategory + "_" + Integer.toString(i));

            icons.addView(newIcon);
        }

        iconsDialog.show();
    }

    /**
     * Switches the open icon dialog to the tapped category, whose tag is the category name;
     * tapping the already active category (alpha 1.0) does nothing. The grid is rebuilt the same
     * way as in Edit_Item_Icons, so counts and sizes must change in both places together.
     */
    public void Edit_Item_Icons_Category(View view)
    {
        if (view.getAlpha() == 1.0f)
            return;

        View iconsCategoryHSV = iconsDialog.findViewById(R.id.iconsCategorySV);
        LinearLayout iconsCategoryLL = (LinearLayout)iconsCategoryHSV.findViewById(R.id.iconsCategory);
        for (int i = 0; i < iconsCategoryLL.getChildCount(); i++)
            iconsCategoryLL.getChildAt(i).setAlpha(0.2f);

        view.setAlpha(1.0f);

        iconCategory = view.getTag().toString();

        int dispWidth = (displaySize - displaySize / 5) / 6;
        int dispMargin = dispWidth / 6;
        int iconsAmount = 0;

        switch (iconCategory)
        {
            case "sm_1": iconsAmount = 65; break;
            case "sm_2": iconsAmount = 29; break;
            case "sm_3": iconsAmount = 28; break;
            case "sm_4": iconsAmount = 68; break;
            case "sm_5": iconsAmount = 74; break;
            case "sm_6": iconsAmount = 67; break;
            case "sm_7": iconsAmount = 57; break;
            case "sm_8": iconsAmount = 115; break;
            case "sm_9": iconsAmount = 177; break;
        }

        ViewGroup.LayoutParams iconSettings = new ViewGroup.LayoutParams(dispWidth, dispWidth);

        GridLayout icons = (GridLayout) iconsDialog.findViewById(R.id.editIconsContainerGV);
        icons.removeAllViews();

        for (int i = 0; i < iconsAmount; i++)
        {
            ImageView newIcon = (ImageView) layoutInflater.inflate(R.layout.item_icon, icons, false);

            newIcon.setLayoutParams(iconSettings);
            newIcon.setPadding(dispMargin, dispMargin, dispMargin, dispMargin);

            newIcon.setImageResource(getResources().getIdentifier(iconCategory + "_" + Integer.toString(i), "drawable", getPackageName()));

            newIcon.setTag(iconCategory + "_" + Integer.toString(i));

            icons.addView(newIcon);
        }
    }

    /**
     * Uses the same split as Edit_Item_Color_Enter: for "addItem" only the dialog preview and its
     * tag change; otherwise the slot row's icon and its PARAM_1 column are updated.
     */
    public void Edit_Item_Icons_Enter(View view)
    {
        if (selectedItem.getTag().toString().equals("addItem"))
        {
            itemIconView.setTag(view.getTag());

            int id = getResources().getIdentifier(view.getTag().toString(), "drawable", getPackageName());
            itemIconView.setImageResource(id);
        }
        else
        {
            ImageView itemIconView = (ImageView)selectedItem.findViewById(R.id.editIcon);
            itemIconView.setImageResource(getResources().getIdentifier(view.getTag().toString(), "drawable", getPackageName()));

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues item = new ContentValues();
            item.put("PARAM_1", view.getTag().toString());

            db.update(tableId, item, "_id= ?", new String[] {selectedItem.getTag().toString()});
            dbHelper.close();
        }

        iconsDialog.cancel();
    }

    /**
     * Writes the dialog text as NAME, either to the slot row in "editItem" mode or to the
     * list-name row in "editList" mode, and updates the matching label too. Any other mode tag
     * writes nothing.
     */
    public void Edit_Name_Enter(View view)
    {
        Button positiveButton = (Button) findViewById(R.id.editAddItemBTN);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues name = new ContentValues();
        name.put("NAME", itemNameInput.getText().toString());

        if (positiveButton.getTag().equals("editItem"))
        {
            TextView itemNameText = (TextView)selectedItem.findViewById(R.id.editTextTXT);
            itemNameText.setText(itemNameInput.getText());

            db.update(tableId, name, "_id= ?", new String[] {selectedItem.getTag().toString()});
        }
        else if (positiveButton.getTag().equals("editList"))
        {
            listNameView.setText(itemNameInput.getText());
            // The list-name row's _id was stored on listNameView by loadItems.
            db.update(tableId, name, "_id= ?", new String[] {listNameView.getTag().toString()});
        }

        dbHelper.close();
    }

    /**
     * Alpha 1.0 means at least minItems slots; otherwise the tap is ignored. Every handler has
     * already written its change to the table, so this step only shows the loading overlay,
     * reports "true-save" and closes.
     */
    public void Edit_Panel_Save(View view)
    {
        if (saveButton.getAlpha() != 1.0f)
            return;

        loadingLayout.setVisibility(View.VISIBLE);
        MainActivity.pendingResultAction = "true-save";
        finish();
    }

    /**
     * After confirmation, deletes the row of every slot view by its tagged _id, then clears the
     * views and resets the screen to its empty state. The list-name row has no view in
     * itemsContainer, so it is not deleted. Nothing is asked when there are no slots.
     */
    public void Edit_Delete_All_Slots(View view)
    {
        drawerLayout.closeDrawer(Gravity.RIGHT);

        if (itemsContainer.getChildCount() > 0)
        {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(EditActivity.this, R.style.AlertDialog);
            builder1.setTitle(R.string.confirm_action);
            builder1.setMessage(R.string.continue_deleting);
            builder1.setCancelable(true);

            builder1.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder1.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    for (int i = 0; i < itemsContainer.getChildCount(); i++)
                    {
                        View itemView = itemsContainer.getChildAt(i);
                        itemId = itemView.getTag().toString();

                        db.delete(tableId, "_id=" + itemId, null);
                    }

                    dbHelper.close();
                    itemsContainer.removeAllViews();

                    itemCount = 0;
                    itemsCounterTV.setText(Integer.toString(itemCount) + " / " + maxItems);

                    // With no slots left, saving is disabled and adding is possible again
                    saveButton.setAlpha(0.5f);
                    addItemButton.setVisibility(View.VISIBLE);

                    helpTextView.setText(getResources().getString(R.string.edit_help_text) + " " + helpHint);
                    addItemButton.startAnimation(addHelpAnimation);
                }
            });

            AlertDialog alert11 = builder1.create();
            alert11.show();
        }
    }

    public void Edit_Delete_Item(View view)
    {
        // The delete control sits inside the slot row, whose tag is the row _id.
        View itemView = ((View)view.getParent());
        itemId = itemView.getTag().toString();

        // The displayed number is the slot's 1-based position, which gives the index where
        // renumbering starts.
        int position = Integer.parseInt(((TextView)itemView.findViewById(R.id.editNumberTXT)).getText().toString());

        AlertDialog.Builder builder1 = new AlertDialog.Builder(EditActivity.this, R.style.AlertDialog);
        builder1.setTitle(R.string.confirm_action);
        builder1.setMessage(R.string.continue_deleting);
        builder1.setCancelable(true);

        builder1.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder1.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // itemView is captured by this listener, so the view removed is the one tapped
                // when the dialog opened.
                itemsContainer.removeView(itemView);

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete(tableId, "_id=" + itemId, null);
                dbHelper.close();

                itemCount = itemsContainer.getChildCount();

                if (itemCount < minItems)
                {
                    saveButton.setAlpha(0.5f);
                    helpTextView.setText(itemCount == 0 ? getResources().getString(R.string.edit_help_text) + " " + helpHint : "");
                }
                else
                {
                    saveButton.setAlpha(1.0f);
                }

                addItemButton.setVisibility(itemCount >= maxItems ? View.GONE : View.VISIBLE);
                // Only an empty list restarts the add button's hint animation.
                if (itemCount == 0)
                    addItemButton.startAnimation(addHelpAnimation);

                // Renumber the slots that followed the deleted one
                for (int i = position - 1; i < itemCount; i++)
                {
                    // For example, deleting slot 3 of 5 leaves 4 views, and indices 2 and 3 get
                    // the labels 3 and 4.
                    TextView numberTXT = (TextView)itemsContainer.getChildAt(i).findViewById(R.id.editNumberTXT);
                    numberTXT.setText(Integer.toString(i + 1));
                }

                itemsCounterTV.setText(Integer.toString(itemCount) + " / " + maxItems);
            }
        });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Shuffles the slots by giving each slot row a fresh, distinct random PARAM_3 value and then
     * reloading the list, which is sorted by that column. The list-name row is not updated, so it
     * stays first only while its own number sorts below the new values. Nothing happens with fewer
     * than two slots.
     */
    public void Items_Mix(View view)
    {
        if(drawerLayout.isDrawerOpen(Gravity.RIGHT))
        {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }

        if (itemCount > 1)
        {
            Random rnd = new Random();
            ArrayList<Integer> array = new ArrayList<Integer>();

            int newNumber = 0;

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = db.query(tableId, null, null, null, null, null, "PARAM_3");
            cursor.moveToFirst();

            for (int i = 0; i < itemCount; i++)
            {
                // Starting values fall in 1000001..1000099.
                newNumber = 1000000 + rnd.nextInt(99) + 1;
                selectedItem = itemsContainer.getChildAt(i);

                // Bump the number until it is not used by another slot
                while (true)
                {
                    boolean exit = true;
                    for (int j = 0; j < array.size(); j++)
                    {
                        if (newNumber == Integer.parseInt(array.get(j).toString()))
                        {
                            // On a clash the number goes up by one and exit is cleared, so another
                            // full pass runs. For example, drawing 1000005 while 1000005 and
                            // 1000006 are taken ends at 1000007.
                            j = 0;
                            newNumber++;
                            exit = false;
                        }
                    }

                    if (exit)
                        break;
                }

                array.add(newNumber);
                cursor.moveToNext();

                ContentValues item = new ContentValues();
                item.put("PARAM_3", newNumber);
                // Each update targets the row _id tagged on the i-th view, so each of the
                // itemCount slot rows gets exactly one new number.
                db.update(tableId, item, "_id= ?", new String[] {selectedItem.getTag().toString()});
            }

            cursor.close();
            dbHelper.close();

            // The views are rebuilt from the reordered table, which also renumbers the labels from
            // 1.
            itemsContainer.removeAllViews();
            loadItems();
        }
    }

    public void Menu_Open(View view)
    {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Builds the screen from the table in PARAM_3 order, then applies the count rules: save dimmed
     * below minItems, add hidden at maxItems, hint animation when empty, and the "n / 50" counter.
     * It only appends views, so callers clear itemsContainer first, as Items_Mix does. A table
     * named "blackjack" returns at once without touching any of these controls.
     */
    public void loadItems()
    {
        if (tableId.equals("blackjack"))
            return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(tableId, null, null, null, null, null, "PARAM_3");

        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++)
            {
                cursor.moveToPosition(i);

                // The first row holds the list name, the others are the slots
                if (i == 0)
                {
                    listNameView.setText(cursor.getString(1));
                    listNameView.setTag(cursor.getString(0));
                }
                else {
                    View newView = layoutInflater.inflate(R.layout.edit_item, itemsContainer, false);
                    TextView textTXT = (TextView) newView.findViewById(R.id.editTextTXT);
                    TextView numberTXT = (TextView) newView.findViewById(R.id.editNumberTXT);
                    ImageView colorIV = (ImageView) newView.findViewById(R.id.editColor);
                    ImageView iconIV = (ImageView) newView.findViewById(R.id.editIcon);

                    // Column 0 is the _id, 1 the name, 2 the icon name and 3 the color string; the
                    // _id tag links the view to its row.
                    newView.setTag(cursor.getString(0));
                    textTXT.setText(cursor.getString(1));
                    // Row 0 is the list name, so slot row i shows number i and the labels run from
                    // 1.
                    numberTXT.setText(Integer.toString(i));

                    String clr = cursor.getString(3);
                    String []clrElements = clr.split("-");

                    ColorStateList tint = ColorStateList.valueOf(Color.argb(
                            Integer.parseInt(clrElements[0]),
                            Integer.parseInt(clrElements[1]),
                            Integer.parseInt(clrElements[2]),
                            Integer.parseInt(clrElements[3])));

                    ImageViewCompat.setImageTintList(colorIV, tint);
                    iconIV.setImageResource(getResources().getIdentifier(cursor.getString(2), "drawable", getPackageName()));

                    itemsContainer.addView(newView);

                }
            }
        }

        itemCount = itemsContainer.getChildCount();

        if (itemCount < minItems)
        {
            saveButton.setAlpha(0.5f);
            helpTextView.setText(itemCount == 0 ? getResources().getString(R.string.edit_help_text) + " " + helpHint : "");
        }
        else
        {
            saveButton.setAlpha(1.0f);
        }

        addItemButton.setVisibility(itemCount >= maxItems ? View.GONE : View.VISIBLE);
        if (itemCount == 0)
            addItemButton.startAnimation(addHelpAnimation);

        itemsCounterTV.setText(Integer.toString(itemCount) + " / " + maxItems);

        cursor.close();
        dbHelper.close();
    }
}
