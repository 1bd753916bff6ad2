/*
 * Lets the user pick a roulette skin and a name, then creates a new SQLite table for that roulette
 * and returns the table name to the caller. The pager, the spinner and the indicator row stay in
 * step because every route (swipe, spinner pick, arrow button) ends in Slider_Indicator_Check,
 * which moves all three to one index. From index 3 up, a skin is shown as locked unless the
 * current skin key occurs in unlockedSkins. Locking dims the next button to half alpha, and
 * Create_Panel_Save reads that alpha to refuse saving. A rewarded ad load can be started from the
 * lock overlay.
 */
package com.zenlabex.rsroulette;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.roulette.ui.CreateActivityHideCallback;
import app.roulette.ui.CreateActivityListener;
import app.roulette.ui.CreateActivityResetCallback;
import app.roulette.ui.DatabaseHelper;
import app.roulette.ui.UnlockSkinDialogListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class CreateActivity extends AppCompatActivity {
    /**
     * Name of the table created on save. It stays "0" until a save succeeds, then goes back to the
     * caller as the workTableID extra.
     */
    public String workTableId = "0";
    public DatabaseHelper dbHelper;
    public ImageView backgroundImage;
    public FrameLayout appBgLayout;
    public ViewPager skinPager;
    /**
     * Index of the selected page, set in onPageSelected. The arrow buttons step from it.
     */
    public int currentPage;
    /**
     * skinNames and skinKeys are parallel: one index gives the spinner label and the key used for
     * "pic_"/"bg_" drawable names and stored as PARAM_1. For example, index 3 gives "Gold", key
     * "gold" and drawable pic_gold.
     */
    public String[] skinNames = {"Classic", "Classic 2", "Classic 3", "Gold", "Youtube", "Fire", "Sport", "Drink", "Love", "Pizza", "Autumn", "Winter", "Spring", "Summer"};
    public String[] skinKeys = {"classic", "classic2", "classic3", "gold", "youtube", "fire", "sport", "drink", "love", "pizza", "autumn", "winter", "spring", "summer"};
    /**
     * Key saved with the new roulette. It follows the pager through onPageSelected.
     */
    public String currentSkin = "classic";
    public SkinPagerAdapter skinAdapter;
    public Spinner skinSpinner;
    public FrameLayout loadingLayout;
    public FrameLayout blockLayout;
    public FrameLayout itemLockLayout;
    public EditText nameInput;
    public LinearLayout indicatorLayout;
    public Animation loadingAnimation;
    public Button nextButton;
    public RewardedAd rewardedAd;
    public String adUnitId = "";
    public String adError;
    public Boolean testMode;
    /**
     * Checked with String.contains against the current skin key, so any key that occurs anywhere
     * in this text counts as unlocked.
     */
    public String unlockedSkins = "";

    @Override
    public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create); testMode = MainActivity.isTestMode;
        // In test mode a fixed ad unit id is used; otherwise adUnitId stays empty.
        if (testMode) { adUnitId = "ca-app-pub-3940256099942544/5224354917"; }
        dbHelper = new DatabaseHelper(this);
        getSharedPreferences("SETTINGS", MODE_PRIVATE);
        backgroundImage = findViewById(R.id.appBgIV);
        appBgLayout = findViewById(R.id.appBg);
        skinPager = findViewById(R.id.sliderSkinVP);
        loadingLayout = findViewById(R.id.loadingFL);
        blockLayout = findViewById(R.id.blockFL);
        nameInput = findViewById(R.id.rouletteCreateNameET);
        indicatorLayout = findViewById(R.id.createSkinIndicatorLL);
        nextButton = findViewById(R.id.nextBTN);
        itemLockLayout = findViewById(R.id.itemLockFL);

        skinSpinner = findViewById(R.id.skinSP);
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotation_infinity);
        // The duration and interpolator set here replace the ones from the animation resource.
        loadingAnimation.setDuration(10000);
        loadingAnimation.setInterpolator(new DecelerateInterpolator());

        skinAdapter = new SkinPagerAdapter(this);
        // Register the page change listener with the pager
        // The listener is added before setAdapter, so page events raised while the adapter is
        // being attached already reach it.
        skinPager.addOnPageChangeListener(pageChangeListener);
        skinPager.setAdapter(skinAdapter);

        // The spinner lists skinNames in the same order as the pager, so one position means the
        // same skin in both.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, skinNames);

        skinSpinner.setAdapter(arrayAdapter);
        skinSpinner.setOnItemSelectedListener(spinnerListener);

        MobileAds.initialize(this, new CreateActivityListener(this));
    }
    /**
     * Supplies one ImageView per skin, with its picture looked up by the name "pic_" + key. The
     * page view itself is the key object ViewPager tracks, which is why isViewFromObject compares
     * by identity and destroyItem removes the object directly.
     */
    public class SkinPagerAdapter extends PagerAdapter {
        public Context context; public LayoutInflater inflater;
        public SkinPagerAdapter(Context context){ this.context = context; }
        @Override public int getCount() { return skinNames.length; }
        @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
        @Override public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = new ImageView(context);
            // getIdentifier returns 0 when no drawable has that name.
            page.setImageResource(getResources().getIdentifier("pic_" + skinKeys[position], "drawable", getPackageName()));
            container.addView(page);
            return page;
        }
        @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
    }// Slider Of Roulette Skins
    public void Create_Panel_Back(View pressButton){ finish(); }
    public void Create_Panel_Save(View pressButton){
        // Alpha below 1 is set by the page listener for a locked skin. In that case nothing is
        // saved; the code only spins the show-ad view, and only when the lock overlay is visible.
        if (pressButton.getAlpha() != 1f) { // Check if next button in locked position
            if (itemLockLayout.getVisibility() == View.VISIBLE) { // if locked by show ad
                RotateAnimation rotate = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(1200); rotate.setFillAfter(true); rotate.setInterpolator(new DecelerateInterpolator());
                itemLockLayout.findViewById(R.id.showAdFL).startAnimation(rotate);
            }
        } else {
            // An empty name is rejected with a toast; a name made only of spaces passes.
            if (nameInput.getText().toString().equals("")){
                Toast.makeText(this, getString(R.string.enter_roulette_name), Toast.LENGTH_SHORT).show();
            } else {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
// Add Table To Database
                String workTable = "T0";
                String workTableName;
                Cursor c;
                try {
                    // Lists the existing tables sorted by name, leaving out android_metadata, so
                    // the last row should be the highest "T"-numbered table.
                    c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name !='android_metadata' order by name", null);
                    try {
                        if (c.moveToLast()) {
                            // Strips every "T" and adds one: a last table T1000004 gives T1000005.
                            // With no tables the first name is T1000000. If parsing throws, the
                            // empty catch leaves workTable at "T0".
                            workTableName = "T" + Integer.toString(Integer.parseInt(c.getString(0).replace("T", "")) + 1);
                            workTable = workTableName;
                        } else {
                            workTableName = "T" + Integer.toString(1000000);
                            workTable = workTableName;
                        }
                    } catch (Exception e){}
                    c.close();
                    // Each roulette gets its own table. Its first row holds the name, the skin key
                    // in PARAM_1 and 1000000 in PARAM_3.
                    db.execSQL("create table " + workTable + "("
                            + "_id integer primary key,"
                            + "NAME text,"
                            + "PARAM_1 text,"
                            + "PARAM_2 text,"
                            + "PARAM_3 text,"
                            + "PARAM_4 text,"
                            + "PARAM_5 text"
                            + ")");
                    c = db.query(workTable, null, null, null, null, null, null);
                    c.moveToFirst();
                    ContentValues cv = new ContentValues();
                    cv.put("NAME", nameInput.getText().toString());
                    cv.put("PARAM_1", currentSkin);
                    // PARAM_3 is declared text, so SQLite's text affinity stores this number as
                    // the text "1000000".
                    cv.put("PARAM_3", Integer.valueOf(1000000));
                    db.insert(workTable, null, cv);
                    c.close();
                } catch (Exception e) {
                    dbHelper.close();
                    return;
                }
// Result Entry
                workTableId = workTable;
                dbHelper.close();
                Intent toMain = new Intent();
                toMain.putExtra("workTableID", workTableId);
                setResult(RESULT_OK, toMain);
                finish();
            }
        }
    } // Exit Or Save Button
    /**
     * A tag of "right" steps forward and any other tag steps back, wrapping around the indicator
     * row's child count. With 14 indicators, right from 13 gives 0 and left from 0 gives 13.
     */
    public void Slider_Left_Right(View pressButton){
        int buttonPosition = 0;
        if (pressButton.getTag().toString().equals("right")) {
            buttonPosition = currentPage + 1;
            if (buttonPosition >= indicatorLayout.getChildCount()) {
                buttonPosition = 0;
            }
        } else {
            buttonPosition = currentPage - 1;
            if (buttonPosition < 0) {
                buttonPosition = indicatorLayout.getChildCount() - 1;
            }
        }
        // The new index travels as a String tag on a throwaway view, so this handler and the
        // indicator taps share Slider_Indicator_Check.
        View positionView = new View(this);
        positionView.setTag(Integer.toString(buttonPosition));
        Slider_Indicator_Check(positionView);
    } // Back Or Forward Button In Slider
    /**
     * Reads the index through the tag's toString, so String and Integer tags both work. It
     * highlights only that indicator and clears the others' backgrounds. Moving the pager and
     * spinner can raise onPageSelected and onItemSelected, which call back here with the same
     * index.
     */
    public void Slider_Indicator_Check(View pressButton){
        int buttonPosition = Integer.parseInt(pressButton.getTag().toString());
        View view;
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            view = indicatorLayout.getChildAt(i);
            if (i == buttonPosition) { view.setBackgroundResource(R.drawable.skin_indicator_true);
            } else {view.setBackground(null);}
        }
        skinPager.setCurrentItem(buttonPosition);
        skinSpinner.setSelection(buttonPosition);
    } // Select Indicator In Slider and Tab Menu
    public void Unlock_Skin(View pressButton){
        String mode = pressButton.getTag().toString();
        if (mode.equals("ad")) {

        } else if (mode.equals("vip")) {

        }
    } // Unlock Skin Choice ( Ad Or Vip )
    public void Unlock_Skin_For_Ad(View pressButton){
        // The blocking overlay stays up while the ad loads; the load callbacks hide it.
        blockLayout.setVisibility(View.VISIBLE);
        loadAd();
    } // Unlock Skin for Ad Mode

    /**
     * Loads a rewarded ad and shows it as soon as it arrives. On failure, rewardedAd is cleared.
     * Then, depending on test mode and the current unit id, it either hides the overlay and offers
     * a retry dialog or switches adUnitId to a second id and calls loadAd again.
     */
    public final void loadAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(this, adUnitId, adRequest, new RewardedAdLoadCallback() {
                @Override public void onAdFailedToLoad(LoadAdError error) {
                    rewardedAd = null;
                    adError = "null";
                    if (testMode || (adUnitId != "YOUR_REWARDED_AD_UNIT_ID")) {
                        if (blockLayout.getVisibility() == View.VISIBLE) { blockLayout.setVisibility(View.GONE); }
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CreateActivity.this);
                        dialogBuilder.setMessage(R.string.error_ad_loading);
                        dialogBuilder.setCancelable(true);
                        // The retry button is handled by UnlockSkinDialogListener.
                        dialogBuilder.setPositiveButton(R.string.try_again, new UnlockSkinDialogListener(CreateActivity.this));
                        dialogBuilder.create().show();
                    } else { adUnitId = "YOUR_REWARDED_AD_UNIT_ID_2"; loadAd(); }
                }
                @Override public void onAdLoaded(RewardedAd ad) {
                    rewardedAd = ad;
                    if (blockLayout.getVisibility() == View.VISIBLE) { blockLayout.setVisibility(View.GONE); }
                    try {
                        // The full-screen callback is set before show so it receives the ad's
                        // screen events. The reward goes to CreateActivityHideCallback.
                        rewardedAd.setFullScreenContentCallback(new CreateActivityResetCallback(CreateActivity.this));
                        if (rewardedAd != null) {
                            rewardedAd.show(CreateActivity.this, new CreateActivityHideCallback(CreateActivity.this));
                        }
                    } catch (Exception e) { }
                }
            });
        } catch (Exception e) { if (blockLayout.getVisibility() == View.VISIBLE) { blockLayout.setVisibility(View.GONE); } }
    }


    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrollStateChanged(int state) {
            // Runs on each scroll state change, including when a swipe settles. A locked skin
            // shows the overlay and sets the next button to 0.5 alpha, which Create_Panel_Save
            // treats as locked.
            if ((currentPage >= 3) && (!unlockedSkins.contains(currentSkin))) {itemLockLayout.setVisibility(View.VISIBLE); // Visible Skin Lock
                nextButton.setAlpha(0.5f);
            } else {itemLockLayout.setVisibility(View.INVISIBLE); // Invisible Skin Lock
                nextButton.setAlpha(1f);}
        }
        // Any scrolling hides the lock overlay until the next state change decides again.
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {itemLockLayout.setVisibility(View.GONE); }
        @Override public void onPageSelected(int position) {
            currentPage = position;
            int iconId = -1;
            // A locked skin shows its own bg_ drawable as the background; other skins use
            // bg_classic.
            if ((currentPage >= 3) && (!unlockedSkins.contains(currentSkin))) {
                iconId = getResources().getIdentifier("bg_" + skinKeys[currentPage], "drawable", getPackageName());
            } else { iconId = getResources().getIdentifier("bg_" + "classic", "drawable", getPackageName()); }
            backgroundImage.setImageResource(iconId);
            currentSkin = skinKeys[currentPage];
            View view = new View(getApplicationContext());
            // An Integer tag here; Slider_Indicator_Check parses its toString.
            view.setTag(position);
            Slider_Indicator_Check(view);
        }
    };
    public AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        // Forwards a spinner pick the same way, so choosing from the list moves the pager and the
        // indicators.
        @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            View vi = new View(getApplicationContext());
            vi.setTag(position);
            Slider_Indicator_Check(vi);
        }
        @Override public void onNothingSelected(AdapterView<?> parent) {}
    };

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every touch-down while an EditText has focus, focus is cleared and the keyboard is
        // hidden. The touch is then dispatched as usual, so tapping outside the name field closes
        // the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if ( v instanceof EditText) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } return super.dispatchTouchEvent( ev );
    }

}
