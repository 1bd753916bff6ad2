/*
 * Drives a spinning-wheel screen: it builds a wheel for one table, spins it to a random angle,
 * turns the final angle into a sector and shows that sector's result. The table is either a
 * built-in one (blackjack, yesno, numbers, colors, months, days) or a SQLite table whose header
 * row and slot rows are read in PARAM_3 order. onCreate binds the views. InitTask's onPostExecute
 * then reads the intent and preferences, sizes the views and runs WheelSetupTask, which calls
 * setupWheel to inflate the slot strips. Spin's end listener maps the angle to a sector and calls
 * showResult and showWinAnimation, and Result_Panel_Close reverses those effects. Settings
 * handlers flip shared flags and save them to SharedPreferences, and other methods shuffle slots,
 * share a screenshot and load interstitial ads.
 */
package com.zenlabex.rsroulette;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

import app.roulette.ui.DatabaseHelper;
import app.roulette.ui.RouletteActivityListener;
import app.roulette.ui.RouletteBitmapHandler;
import app.roulette.ui.RotationListener;
import app.roulette.ui.RouletteSpinAnimListener;
import app.roulette.ui.RouletteWinAnimListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class RouletteActivity extends AppCompatActivity {

	public SoundPool soundPool;
	/**
	 * Sound ids come from onCreate's loads. spinStreamId keeps the stream of the last spin loop so
	 * that onPause can stop it.
	 */
	public int spinSoundId, winSoundId, spinStreamId, blackjackStreamId;

	/**
	 * Spin sets "start". Roulette_Settings_Open opens only on "stop", while onBackPressed and
	 * Result_Panel_Close act only on "finish".
	 */
	public String rouletteState = "stop";
	/**
	 * Holds the panel capture made in ShareTask.onPreExecute until the share is written.
	 * onPostExecute sets it back to null.
	 */
	public Bitmap shareBitmap = null;

	public Bitmap decorBitmap, winBitmap, cursorBitmap,
			bgBitmap, mainBitmap;

	public LayoutInflater layoutInflater;
	public DatabaseHelper databaseHelper;
	public SharedPreferences preferences = null;
	public SharedPreferences.Editor preferencesEditor = null;
	public Display display;
	public Point screenPoint;
	/**
	 * screenSize is the shorter screen side, wheelSize four fifths of it and itemSize a quarter of
	 * the wheel, all in pixels. A 1080 px side gives 1080, 864 and 216. InitTask sets them, and
	 * the layout sizes below derive from them.
	 */
	public int screenSize, wheelSize, itemSize;

	/**
	 * Names the table that drives the wheel: one of the built-in ids checked in Spin and
	 * setupWheel, or a SQLite table name. It starts as "0" and InitTask replaces it with the
	 * intent extra.
	 */
	public String workTableId = "0";
	public String[] workTableParts;
	/**
	 * Three hex colours split from the "BACKGROUND COLOR" preference by applyBackground. Only
	 * index 1 is painted; the ends are drawn black. R_Colors, R_Neon and the settings dialog read
	 * index 1, so they need applyBackground to have run first.
	 */
	public String[] backgroundColors = null;
	public String backgroundColorString, backgroundOrientation;
	/**
	 * Sets the number of equal sectors that the angle maths divides 360 by. setupWheel replaces
	 * the default 5 for each table, for example 37 for blackjack and 12 for months.
	 */
	public int sliceCount = 5;

	public Dialog settingsDialog, colorsDialog;
	public DrawerLayout drawerLayout;
	public FrameLayout mainLayout, shareInfoLayout, rouletteLayout, spinLayout, winItemLayout,
			centerLayout, panelLayout, cursorLayout, containerLayout,
			decorLayout, resultBlockLayout, resultLayout, resultContainerLayout,
			resultShadowLayout, blockLayout, appBgLayout, spareLayout,
			loadingLayout, loadingAdLayout;
	public FrameLayout itemBgLayout, itemMainLayout, itemDecorLayout, itemWinLayout;
	public ImageButton editButton, neonButton, mixButton, bgColorsButton;
	public ImageView backgroundImage, bitmapImage, wheelImage, centerImage,
			winLineImage, winLine1Image, winLine2Image, circleBackgroundImage,
			centerShadowImage, resultImage, shadowImage,
			cursorImage, cursorNeonImage, nwBgImage, nwMainImage, nwDecorImage,
			nwWinImage, nwCursorImage;
	public ImageView nwBgClassicImage, nwMainClassicImage, nwDecorClassicImage,
			nwWinClassicImage, nwCursorClassicImage;
	public TextView rouletteNameText, resultText;
	public Animation rotationAnimation, totalFadeInAnimation, totalFadeNormalAnimation,
			winOpenAnimation, winCloseAnimation, resultOpenAnimation, resultCloseAnimation;

	/**
	 * currentRotation is the end angle in degrees of the last spin and grows far past 360.
	 * startRotation is the previous end angle reduced into [0, 360), so a new spin starts where
	 * the wheel stopped. setupWheel zeroes both.
	 */
	public float currentRotation = 0;
	public float startRotation = 0;
	public int spinDuration = 0;
	public Random random = null;
	/**
	 * Set in the spin end listener and read by showWinAnimation. winAngle is the final wheel angle
	 * under the 0° reference, and the two offsets are its distances to the left and right edges of
	 * the winning sector.
	 */
	public float winAngle, winOffsetLeft, winOffsetRight;
	
	/**
	 * Gives the sector order of the 37-slot blackjack wheel. The sector index found after a spin
	 * indexes this array directly.
	 */
	public String[] rouletteNumberOrderValues = {"0", "32", "15", "19", "4", "21", "2", "25", "17",
			"34", "6", "27", "13", "36", "11", "30", "8", "23", "10", "5", "24", "16", "33",
			"1", "20", "14", "31", "9", "22", "18", "29", "7", "28", "12", "35", "3", "26"};
	
	/**
	 * These display flags are loaded from preferences in InitTask and flipped by the settings
	 * handlers. Each handler saves its new value at once.
	 */
	public Boolean backgroundImageEnabled = true, neonEnabled = true, classicModeEnabled = false,
			duplicateWinEnabled = true, shadowEnabled = true;
	/**
	 * Tints backgroundImage: the middle background colour while neon is on, the dark gray resource
	 * while it is off. Result_Panel_Close uses it to undo the result tint.
	 */
	public int neonColor;
	
	public Handler uiHandler;
	/**
	 * Message codes for uiHandler: WheelSetupTask sends WHEEL_SETUP_TOKEN and ResultReadyTask
	 * sends RESULT_READY_TOKEN, both skipped for the blackjack table.
	 */
	public static final int WHEEL_SETUP_TOKEN = 1;
	public static final int RESULT_READY_TOKEN = 0;

	public String pendingState = "null";
	public int finishedSpins = 0;

	public int spinsPerAd = 5;
	public InterstitialAd interstitialAd;
	public Boolean useTestAds;
	/**
	 * onCreate sets the test unit when MainActivity.isTestMode is true. onAdFailedToLoad may swap
	 * in the second unit before one retry.
	 */
	public String adUnitId = "";


	/**
	 * Starts one spin. It picks duration and speed, sets a random end angle and runs a
	 * decelerating rotation on spinLayout; the end listener turns the final angle into a sector
	 * and shows that sector's result. The drawer stays locked and the button bars dimmed until
	 * Result_Panel_Close brings the bars back.
	 */
	public void Spin(View view) { 
		rouletteState = "start"; 

		// The rotating neon halo is stopped and removed while the wheel turns.
		if (neonEnabled) {
			circleBackgroundImage.clearAnimation();
			circleBackgroundImage.setVisibility(View.GONE);
		}

		int duration = 6;
		// With auto duration, nextInt(20)/2 gives each value from 0 to 9 with equal chance, each
		// from two of the twenty draws.
		boolean autoDuration = preferences.getBoolean("ROULETTE AUTO DURATION", false);
		if (autoDuration) {
			int autoDurationValue = random.nextInt(20);
			duration = autoDurationValue / 2;
		} else {
			duration = preferences.getInt("ROULETTE DURATION", 6);
		}

		int speed = 6;
		boolean autoSpeed = preferences.getBoolean("ROULETTE AUTO SPEED", false);
		if (autoSpeed) {
			int autoSpeedValue = random.nextInt(20);
			speed = autoSpeedValue / 2;
		} else {
			// The stored speed is the raw seek bar progress, so it is halved here; a progress of 6
			// gives speed 3.
			speed = preferences.getInt("ROULETTE SPEED", 6) / 2;
		}

		// Reduces the previous end angle into [0, 360), so the new rotation starts from where the
		// wheel stands rather than from an accumulated value.
		startRotation = currentRotation %360;
		// The end angle grows by 1500 degrees per speed step, plus a base of 1500 and up to 719
		// random degrees. Speed 3 gives 6000 to 6719, about 16.7 to 18.7 turns.
		currentRotation = 1500 + 1500 * speed + random.nextInt(720);

		if (classicModeEnabled) {
			float boundaryAngle = 360f / sliceCount / 2f;
			if ((currentRotation >= 2*sliceCount*boundaryAngle-1 && currentRotation < 360) ||
					(currentRotation >= 0 && currentRotation < 1*boundaryAngle)) {
				currentRotation += 0;
			} else {
				int r = 1;
				int k = 1;
				int j = 3;
				while (r < sliceCount) {
					if (currentRotation >= k*boundaryAngle && currentRotation < j*boundaryAngle) {
						winOffsetLeft = currentRotation-k*boundaryAngle;
						winOffsetRight = j*boundaryAngle-currentRotation;
						currentRotation -= (j*boundaryAngle-currentRotation-boundaryAngle);
						r = sliceCount;
					}
					k = k+2;
					j = j+2;
					r++;
				}
			}
		}

		// Duration in ms is 8000, plus 500 per duration step, plus up to 5999 random. Duration 6
		// gives 11000 to 16999 ms.
		spinDuration = (duration * 500 + 8000) + random.nextInt(6000);

		// Pivots on the view's own centre (0.5, 0.5 relative to itself).
		RotateAnimation rA = new RotateAnimation(
				startRotation, currentRotation,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f
		);
		rA.setDuration(spinDuration);
		// A RotateAnimation changes only how the view is drawn, not its rotation property.
		// fillAfter keeps spinLayout drawn at the end angle, and the next spin's startRotation
		// continues from there. The decelerate interpolator slows the wheel towards the end.
		rA.setFillAfter(true);
		rA.setInterpolator(new DecelerateInterpolator());
		rA.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// When the spin begins, the result block is shown and the previous result text is
				// cleared.
				resultBlockLayout.setVisibility(View.VISIBLE);
				resultText.setText("");
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Gives the wheel angle now under the fixed 0° reference: turning the wheel by c
				// degrees brings the point at 360 - c%360 there. The value lies in (0, 360].
				float rotation = 360f - (currentRotation%360f);
				int winSector = 0;
				// With h as half a sector, sector r covers [(2r-1)h, (2r+1)h), so sector 0 is
				// centred on 0°. Angles from 360-h upward, and exactly 360, match no band and keep
				// winSector 0, so sector 0 spans the wrap around 0°.
				float halfSliceAngle = 360f / sliceCount / 2f;
				if ((rotation >= 2*sliceCount*halfSliceAngle-1 && rotation < 360) ||
						(rotation >= 0 && rotation < 1*halfSliceAngle)) {
					winSector = 0;
				} else {
					// k and j step through odd multiples of h, and setting r to sliceCount ends
					// the loop after the first match. Example with 4 sectors (h = 45) and
					// currentRotation 6260: 6260 % 360 = 140, so rotation is 220. The r = 2 band
					// [135, 225) matches, giving winOffsetLeft 85 and winOffsetRight 5.
					int r = 1;
					int k = 1;
					int j = 3;
					while (r < sliceCount) {
						if (rotation >= k*halfSliceAngle && rotation < j*halfSliceAngle) {
							winOffsetLeft = rotation-k*halfSliceAngle;
							winOffsetRight = j*halfSliceAngle-rotation;
							winSector = r;
							r = sliceCount;
						}
						k = k+2;
						j = j+2;
						r++;
					}
				}

				// Each table branch turns winSector into a label and an "a-r-g-b" colour, then
				// calls showResult and showWinAnimation.
				if (workTableId.equals("blackjack")) {
					int winNumber = winSector;
					String winResult = rouletteNumberOrderValues[winNumber];
					String winColor;
					// Sector 0 is green (alpha 255, green 255). The other sectors alternate by
					// sector index, even black and odd red. Parity follows the index, not the
					// number shown.
					if (winNumber == 0) {
						winColor = "255-000-255-000";
					} else {
						if (winNumber%2 == 0) {
							winColor = "255-000-000-000";
						} else {
							winColor = "255-255-000-000";
						}
					}

					// The "total" image name keeps the border drawable from applyResultLayout
					// visible, and showResult tints it with winColor for this table.
					showResult(RouletteActivity.this, winResult, winColor, "total");
					soundPool.stop(blackjackStreamId);

					// Passes sector 0 and slice 0 because showWinAnimation skips the win lines for
					// blackjack and runs only the shadow and result animations.
					showWinAnimation(RouletteActivity.this, 0, 0);
				} else if (workTableId.equals("yesno")) {
					rotation = 360f - (currentRotation%360f);
					// This is integer division: with 7 sectors sliceAngle is 51, not 51.43, and
					// that value places the win lines.
					float sliceAngle = 360/ sliceCount;
					winAngle = (360 - rotation)/ sliceAngle;
					// winAngle ends equal to rotation, which showWinAnimation uses as the base
					// angle for the lines.
					winAngle = rotation;
					int winNumber = winSector;
					String winResult = "";
					String winColor = "";
					// Sector 0 is yes in green and sector 1 is no in dark red, the same tints
					// setupWheel gives the two yesno slots.
					if (winNumber == 0) {
						winResult = getResources().getString(R.string.yes);
						winColor = "255-000-100-000";
					} else if (winNumber == 1) {
						winResult = getResources().getString(R.string.no);
						winColor = "255-139-000-000";
					}

					// An empty image name hides the result image, so only the text shows.
					showResult(RouletteActivity.this, winResult, winColor, "");
					showWinAnimation(RouletteActivity.this, winNumber, sliceAngle);
				} else if (workTableId.equals("numbers")) {
					rotation = 360f - (currentRotation%360f);
					float sliceAngle = 360/ sliceCount;
					winAngle = (360 - rotation)/ sliceAngle;
					winAngle = rotation;
					int winNumber = winSector;
					// Both MainActivity arrays are indexed by sector, so each needs at least
					// sliceCount entries; setupWheel takes sliceCount from digitStrings.
					String winResult = MainActivity.digitStrings[winNumber];
					String winColor = MainActivity.colorPalette[winNumber];

					showResult(RouletteActivity.this, winResult, winColor, "");
					showWinAnimation(RouletteActivity.this, winNumber, sliceAngle);
 				} else if (workTableId.equals("colors")) {
					rotation = 360f - (currentRotation%360f);
					float sliceAngle = 360/ sliceCount;
					winAngle = (360 - rotation)/ sliceAngle;
					winAngle = rotation;
					int winNumber = winSector;
					String winResult = "";
					// No text is shown: the colour itself is the result, seen through showResult's
					// tints. showResult also leaves the result shadow alone for this table.
					String winColor = MainActivity.colorStrings[winNumber];

					showResult(RouletteActivity.this, winResult, winColor, "");
					showWinAnimation(RouletteActivity.this, winNumber, sliceAngle);
				} else if (workTableId.equals("months")) {
					rotation = 360f - (currentRotation%360f);
					float sliceAngle = 360/ sliceCount;
					winAngle = (360 - rotation)/ sliceAngle;
					winAngle = rotation;
					int winNumber = winSector;
					// The text is set first from the months array. Passing "total" to showResult
					// then keeps that text visible instead of replacing it.
					resultText.setText(MainActivity.monthNameIds[winNumber]);
					String winColor = MainActivity.colorPalette[winNumber];

					showResult(RouletteActivity.this, "total", winColor, "");
					showWinAnimation(RouletteActivity.this, winNumber, sliceAngle);
				} else if (workTableId.equals("days")) {
					rotation = 360f - (currentRotation%360f);
					float sliceAngle = 360/ sliceCount;
					winAngle = (360 - rotation)/ sliceAngle;
					winAngle = rotation;
					int winNumber = winSector;
					// Follows the same pattern as months with seven weekday entries, so
					// weekdayNameIds and colorPalette need at least seven.
					resultText.setText(MainActivity.weekdayNameIds[winNumber]);
					String winColor = MainActivity.colorPalette[winNumber];

					showResult(RouletteActivity.this, "total", winColor, "");
					showWinAnimation(RouletteActivity.this, winNumber, sliceAngle);
				} else {
					// Row 0 in PARAM_3 order is the header that setupWheel reads, and slots start
					// at row 1, so the sector index is moved on by one. Columns read: 1 text, 2
					// drawable name, 3 colour.
					SQLiteDatabase database = databaseHelper.getWritableDatabase();
					Cursor cursor = database.query(workTableId, null, null, null, null,
							null, "PARAM_3");

					int winNumber = winSector;

					cursor.moveToPosition(0+1+winNumber);
					// This local String shadows the resultText TextView field inside this block.
					String resultText = cursor.getString(1);
					String resultImage = cursor.getString(2);
					// "sm_null" marks a slot without an icon; changing it to "" makes showResult
					// hide the image.
					if (resultImage.equals("sm_null")) {
						resultImage = "";
					}
					String colorText = cursor.getString(3);
					cursor.close();
					database.close();

					rotation = 360f - (currentRotation%360f);
					float sliceAngle = 360/ sliceCount;
					winAngle = (360 - rotation)/ sliceAngle;
					winAngle = rotation;
					showResult(RouletteActivity.this, resultText, colorText, resultImage);
					showWinAnimation(RouletteActivity.this, winNumber, sliceAngle);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		spinLayout.startAnimation(rA);

		// Plays the spin sound at full volume with a loop count of 50, that is 51 plays unless
		// stopped.
		spinStreamId = soundPool.play(spinSoundId, 1, 1, 0, 50, 1);

		// Locks the drawer closed for the spin and dims both button bars to 0.3;
		// Result_Panel_Close sets the bars back to 1.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		findViewById(R.id.btnsBottomLL).setAlpha(0.3f);
		findViewById(R.id.btnsTopFL).setAlpha(0.3f);
	}

	/**
	 * Shows a result in the panel. text is the text, color is "a-r-g-b" with each part 0..255, and
	 * imageName is a drawable name. For text and imageName, "" hides the view and "total" shows it
	 * while keeping its current content. A colour with fewer than four parts, or a part that is not
	 * a number, throws.
	 */
	public static void showResult(RouletteActivity activity, String text, String color, String imageName) {
		// The result shadow is hidden when there is neither text nor image. With content it is
		// shown for every table except colors, where its state is left unchanged.
		if (text.equals("") && imageName.equals("")) {
			// Result Text Empty, Result Number Empty
			activity.resultContainerLayout.findViewById(R.id.resultShadowIV).setVisibility(View.INVISIBLE);
		} else {
			if (!activity.workTableId.equals("colors")) {
				activity.resultContainerLayout.findViewById(R.id.resultShadowIV).setVisibility(View.VISIBLE);
			}
		}

		if (!text.equals("") && !text.equals("total")) {
			// Result Text Not Empty
			activity.resultText.setVisibility(View.VISIBLE);
			activity.resultText.setText(text);
			// Text alone, or any blackjack result, is centred. Text that comes with an image sits
			// at the bottom so the image stays above it.
			if (imageName.equals("") || activity.workTableId.equals("blackjack")) {
				// Result Text Not Empty, Result Number Empty or Black Jack
				((FrameLayout.LayoutParams) activity.resultText.getLayoutParams()).gravity =
						Gravity.CENTER;
			} else {
				// Result Text Not Empty, Result Number Not Empty
				((FrameLayout.LayoutParams) activity.resultText.getLayoutParams()).gravity =
						Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
			}
		} else {
			if (text.equals("total")) {
				// Result Text Total
				activity.resultText.setVisibility(View.VISIBLE);
			} else {
				// Result Text Empty
				activity.resultText.setVisibility(View.INVISIBLE);
				activity.resultText.setText("");
			}
		}

		if (!imageName.equals("")) {
			// Result Number Not Empty
			activity.resultImage.setVisibility(View.VISIBLE);
			if (!imageName.equals("total")) {
				int resultId = activity.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
				activity.resultImage.setImageResource(resultId);
			}
		} else {
			// Result Number Empty
			activity.resultImage.setVisibility(View.INVISIBLE);
		}

		if (!color.equals("")) {
			String[] c = color.split("-");
			// Only the blackjack result image is tinted; the other tables show their drawable in
			// its own colours.
			if (activity.workTableId.equals("blackjack")) {
				activity.resultImage.setImageTintList(ColorStateList.valueOf(Color.argb(
						Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]),
						Integer.parseInt(c[3]))));
			}

			// With shadows on, the background image and the shadow take the result colour.
			// Result_Panel_Close later puts backgroundImage back to neonColor.
			if (activity.shadowEnabled) {
				activity.backgroundImage.setImageTintList(ColorStateList.valueOf(Color.argb(
						Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]),
						Integer.parseInt(c[3]))));
				activity.shadowImage.setImageTintList(ColorStateList.valueOf(Color.argb(
						Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]),
						Integer.parseInt(c[3]))));
			}
		}
	}

	/**
	 * Loads an interstitial ad and shows it as soon as it arrives. Every path that does not retry,
	 * including an exception while requesting, hides the ad loading overlay and resets
	 * finishedSpins to 0.
	 */
	public final void loadInterstitialAd() {
		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					interstitialAd = null;
					// Gives one fallback: when real ads are in use and the first unit fails, the
					// other unit is tried once. The new id no longer matches this test, so a
					// second failure takes the else branch and stops.
					if ((!useTestAds) && (adUnitId == "ca-app-pub-0000000000000000/0000000000")) {
						adUnitId = "ca-app-pub-0000000000000000/1111111111";
						loadInterstitialAd();
					} else {
						if (loadingAdLayout.getVisibility() == View.VISIBLE) {
							loadingAdLayout.setVisibility(View.GONE);
						}
						finishedSpins = 0;
					}
				}

				@Override
				public void onAdLoaded(InterstitialAd ad) {
					// A loaded ad is shown at once rather than kept for later.
					interstitialAd = ad;
					if (loadingAdLayout.getVisibility() == View.VISIBLE) {
						loadingAdLayout.setVisibility(View.GONE);
					}
					finishedSpins = 0;
					showInterstitialAd();
				}
			});
		} catch (Exception e) {
			if (loadingAdLayout.getVisibility() == View.VISIBLE) {
				loadingAdLayout.setVisibility(View.GONE);
			}
			finishedSpins = 0;
		}
	}

	public final void showInterstitialAd() {
		try {
			if (interstitialAd != null) {
				// Each callback clears interstitialAd, so one loaded ad shows at most once, and a
				// later call without a new load does nothing.
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						interstitialAd = null;
					}

					@Override
					public void onAdShowedFullScreenContent() {
						interstitialAd = null;
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						interstitialAd = null;
					}
				});
			}

			if (interstitialAd != null) {
				interstitialAd.show(RouletteActivity.this);
			}
		} catch (Exception e) {

		}
	}


	/**
	 * winSector is the winning sector and sliceAngle the slice angle in degrees. The lines are
	 * rotated from winAngle and the two offsets, and -90 moves the 0° reference to the top, where
	 * setupWheel places slot 0. With 4 slices and winAngle 100, offsets 55 and 35 put the edge lines
	 * at -45 and 45 and the centre line at 0.
	 */
	public static void showWinAnimation(RouletteActivity activity, int winSector, float sliceAngle) {
		if (activity.shadowEnabled) {
			activity.shadowImage.setVisibility(View.VISIBLE);

			// One AlphaAnimation object drives both views, fading them from 0 to 0.7 over 1.5 s.
			// fillAfter holds them there until Result_Panel_Close fades them out.
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 0.7f);
			alphaAnimation.setDuration(1500);
			alphaAnimation.setFillAfter(true);
			activity.shadowImage.startAnimation(alphaAnimation);
			activity.backgroundImage.startAnimation(alphaAnimation);
		}

		if (!activity.workTableId.equals("blackjack")) {
			// For sector 0, onAnimationEnd leaves the offsets unchanged, so the lines are placed
			// from sliceAngle alone: the centre at -90 and the edges half a slice either side.
			if (winSector != 0) {
				activity.winLineImage.setRotation((activity.winAngle - 90) + (sliceAngle / 2f) - activity.winOffsetLeft);
				activity.winLine1Image.setRotation((activity.winAngle - 90) - activity.winOffsetLeft);
				activity.winLine2Image.setRotation((activity.winAngle - 90) + activity.winOffsetRight);
			} else if (winSector == 0) {
				activity.winLineImage.setRotation(-90);
				activity.winLine1Image.setRotation(-90 - (sliceAngle / 2f));
				activity.winLine2Image.setRotation(-90 + (sliceAngle / 2f));
			}

			// winOpenAnimation and resultOpenAnimation are loaded in InitTask, and the result open
			// animation carries a RouletteSpinAnimListener.
			activity.winItemLayout.setVisibility(View.VISIBLE);
			activity.winItemLayout.startAnimation(activity.winOpenAnimation);
		}

		activity.resultContainerLayout.setVisibility(View.VISIBLE);
		activity.resultLayout.startAnimation(activity.resultOpenAnimation);
	}

	public static void shareResultImage(RouletteActivity activity) {
		// The file lives in the app's external cache and is named after the app with a .png
		// ending, so each share overwrites the previous picture.
		File file = new File(activity.getExternalCacheDir() + "/"
				+ activity.getResources().getString(R.string.app_name) + ".png");

		Intent intent = new Intent(Intent.ACTION_SEND);

		try (FileOutputStream outputStream = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 does not change the output.
			activity.shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			outputStream.flush();

			// The other app reads the picture through the manifest's FileProvider.
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
			// The read grant lets the receiving app open the content URI for this file.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

			activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share)));
		} catch (IOException e) {
			// On an I/O failure the stack trace is printed and no chooser opens.
			e.printStackTrace();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roulette);

        // This condition holds an assignment: useTestAds takes MainActivity.isTestMode, and only
        // in test mode is adUnitId set to the test unit.
        if (useTestAds = MainActivity.isTestMode) {
            adUnitId = "ca-app-pub-3940256099942544/1033173712"; 
        }


		// Records this screen in a shared MainActivity field; Items_Mix replaces the value with
		// "true-mix" before going back.
		MainActivity.pendingResultAction = "true-roulette";

		// Views are bound here, before InitTask's onPostExecute sizes and tints them.
		mainLayout = findViewById(R.id.mainLayout);
		shareInfoLayout = findViewById(R.id.shareInfoFL);
		drawerLayout = findViewById(R.id.drawer);
		appBgLayout = findViewById(R.id.appBg);
		loadingLayout = findViewById(R.id.loadingFL);
		loadingAdLayout = findViewById(R.id.loadingAdFL);
		backgroundImage = findViewById(R.id.bgIV);
		rouletteNameText = findViewById(R.id.rNameTXT);
		rouletteLayout = findViewById(R.id.rFL);
		spinLayout = findViewById(R.id.rSpinFL);
		centerLayout = findViewById(R.id.rCenterFL);
		centerImage = findViewById(R.id.rCenterIV);
		centerShadowImage = findViewById(R.id.rCenterShadowIV);
		cursorImage = findViewById(R.id.rCursorIV);
		cursorNeonImage = findViewById(R.id.rCursorNeonIV);
		winItemLayout = findViewById(R.id.rItemWinFL);
		winLineImage = findViewById(R.id.rItemWinLineIV);
		winLine1Image = findViewById(R.id.rItemWinLine1IV);
		winLine2Image = findViewById(R.id.rItemWinLine2IV);
		editButton = findViewById(R.id.rEditBTN);
		mixButton = findViewById(R.id.rMixBTN);
		bgColorsButton = findViewById(R.id.bgColorsBTN);
		neonButton = findViewById(R.id.rNeonBTN);
		panelLayout = findViewById(R.id.rPanel);
		shadowImage = findViewById(R.id.rShadowIV);
		containerLayout = findViewById(R.id.rContainerFL);
		decorLayout = findViewById(R.id.rDecorFL);
		circleBackgroundImage = findViewById(R.id.rCircleBg);
		bitmapImage = findViewById(R.id.rBitmapCIV);
		wheelImage = findViewById(R.id.rWheelIV);
		resultBlockLayout = findViewById(R.id.resultBlockFL);
		resultLayout = findViewById(R.id.resultFL);
		resultContainerLayout = findViewById(R.id.resultContainerFL);
		resultText = findViewById(R.id.resultTV);
		resultShadowLayout = findViewById(R.id.resultShadowFL);
		resultImage = findViewById(R.id.resultIV);
		blockLayout = findViewById(R.id.blockFL);

		// The nw* views make up the wheel body. setupWheel adds slot strips to itemBgLayout,
		// itemMainLayout and itemDecorLayout, and cursorLayout holds the classic-mode cursor parts
		// that layoutClassicWheel sizes.
		itemBgLayout = findViewById(R.id.nwItemContainerBgFL);
		itemMainLayout = findViewById(R.id.nwItemContainerMainFL);
		itemDecorLayout = findViewById(R.id.nwItemContainerDecorFL);
		itemWinLayout = findViewById(R.id.nwItemContainerWinFL);
		cursorLayout = findViewById(R.id.nwCursorClassicModeContainerFL);
		nwBgImage = findViewById(R.id.nwBgCIV);
		nwMainImage = findViewById(R.id.nwMainCIV);
		nwDecorImage = findViewById(R.id.nwDecorCIV);
		nwWinImage = findViewById(R.id.nwWinCIV);
		nwCursorImage = findViewById(R.id.nwCursorClassicModeCIV);
		nwBgClassicImage = findViewById(R.id.nwBgIV);
		nwMainClassicImage = findViewById(R.id.nwMainIV);
		nwDecorClassicImage = findViewById(R.id.nwDecorIV);
		nwWinClassicImage = findViewById(R.id.nwWinIV);
		nwCursorClassicImage = findViewById(R.id.nwCursorClassicModeIV);

		// At most one sound stream plays at a time.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
		spinSoundId = soundPool.load(this, R.raw.spin_audio_total, 1);
		winSoundId = soundPool.load(this, R.raw.win_audio_total, 1);

		preferences = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);

		layoutInflater = getLayoutInflater();

		databaseHelper = new DatabaseHelper(RouletteActivity.this);

		// InitTask does nothing in the background. Its onPostExecute runs on the main thread after
		// onCreate returns and finishes the setup there.
		new InitTask().execute();

		// RouletteActivityListener receives the completion callback of the Mobile Ads
		// initialisation.
		MobileAds.initialize(this, new RouletteActivityListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();

		// Stops the looping spin sound while the screen is not in front.
		soundPool.stop(spinStreamId);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the loaded sounds; no sound can play after this.
		soundPool.release();
	}

	@Override
	public void onBackPressed() {
		// While a result is showing, Back closes the result panel instead of leaving. The
		// throwaway View is fine because Result_Panel_Close does not read its argument.
		if (rouletteState.equals("finish"))	{
			Result_Panel_Close(new View(getApplicationContext()));
		} else super.onBackPressed();
	}

	public void Activity_Back(View view) {
		finish();

		// A zero transition shows the previous screen without animation.
		overridePendingTransition(0,0);
	}

	/**
	 * Opens the editor for the current table, passing workTableId as the "workTableID" extra, then
	 * closes this screen.
	 */
	public void Activity_Edit(View view) {
		Intent intent = new Intent(RouletteActivity.this, EditActivity.class);
		intent.putExtra("workTableID", workTableId);
		startActivity(intent);

		overridePendingTransition(0,0);

		finish();
	}

	/**
	 * Shuffles the slots of a SQLite table by giving each slot row a new, distinct PARAM_3 key,
	 * then sets the mix flag and leaves. setupWheel queries in PARAM_3 order, so the next build of
	 * this table shows the new order.
	 */
	public void Items_Mix(View view) {
		loadingLayout.setVisibility(View.VISIBLE);

		Random random = new Random();
		ArrayList<Integer> resultArray = new ArrayList<>();

		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		Cursor cursor = database.query(workTableId, null, null, null,
				null, null, "PARAM_3");
		// The first row in PARAM_3 order is the header. The loop steps past it over the count-1
		// slot rows, so the header's key is left unchanged.
		cursor.moveToFirst();

		int slotCount = cursor.getCount();
		slotCount = slotCount - 1;
		for (int i = 0; i < slotCount; ) {
			// Keys range from 1000001 to 1000099 before clashes are resolved.
			int sortKey = 1000000+1+random.nextInt(99);

			// On a clash the key goes up by one and the scan restarts from index 0 (j = -1, then
			// j++), so every key in resultArray stays distinct. Example: if 1000042 is taken and
			// 1000043 is free, a second draw of 1000042 becomes 1000043.
			for (int j = 0; j < resultArray.size(); j++) {
				if (sortKey == Integer.parseInt(resultArray.get(j).toString())) {
					sortKey++;
					j = -1;
				}
			}

			resultArray.add(sortKey);

			cursor.moveToNext();
			String rowId = cursor.getString(0);
			ContentValues contentValues = new ContentValues();
			contentValues.put("PARAM_3", sortKey);
			// Rows are matched by their _id, read from column 0.
			database.update(workTableId, contentValues, "_id= ?",
					new String[] { rowId });

			i = i + 1;
		}
		cursor.close();
		// Closing the helper also closes the database taken from it above.
		databaseHelper.close();

		// Signals the mix to MainActivity through its shared field before this screen finishes.
		MainActivity.pendingResultAction = "true-mix";
		Activity_Back(view);
	}

	public void Menu_Open(View view) {
		drawerLayout.openDrawer(Gravity.RIGHT);
	}

	public void R_Colors(View view) {
		colorsDialog = new Dialog(RouletteActivity.this, R.style.NewDialog);
		colorsDialog.setContentView(R.layout.bg_colors_new);

		// The colour grid is a square four fifths of screenSize wide.
		colorsDialog.findViewById(R.id.colorsContainerLL).setLayoutParams(new LinearLayout
				.LayoutParams(screenSize-screenSize/5, screenSize-screenSize/5));


		colorsDialog.show();

		FrameLayout bgColorFL = colorsDialog.findViewById(R.id.bgColorFL);
		ViewCompat.setBackgroundTintList(bgColorFL, ColorStateList.valueOf(Color.parseColor(
				backgroundColors[1].toString())));

		LinearLayout linearLayout = colorsDialog.findViewById(R.id.colorsContainerLL);
		// Each check box is tagged with its colour string, so the one equal to the current middle
		// colour is found by tag and checked.
		CheckBox checkBox = linearLayout.findViewWithTag(backgroundColors[1]);
		checkBox.setChecked(true);
	}

	public void Bg_Color_Enter(View view) {
		LinearLayout linearLayout = colorsDialog.findViewById(R.id.colorsContainerLL);
		// Clears every check box in the nested rows and then checks the tapped one, so only one
		// colour is selected. The casts need each child to be a LinearLayout row of CheckBoxes.
		for (int l = 0; l < linearLayout.getChildCount(); l++) {
			LinearLayout linearLayoutChild = (LinearLayout) linearLayout.getChildAt(l);
			for (int k = 0; k < linearLayoutChild.getChildCount(); k++) {
				CheckBox checkBoxOld = (CheckBox) linearLayoutChild.getChildAt(k);
				if (checkBoxOld.isChecked()) {
					checkBoxOld.setChecked(false);
				}
			}
		}
		CheckBox checkBoxNew = (CheckBox) view;
		checkBoxNew.setChecked(true);

		// Only the middle colour is chosen; both ends are reset to black, which is how
		// applyBackground draws the gradient.
		backgroundColors[0] = "#000000";
		backgroundColors[1] = checkBoxNew.getTag().toString();
		backgroundColors[2] = "#000000";

		// Joins the three colours with "-". Hex colours contain no "-", so applyBackground's split
		// gets them back, for example "#000000-#336699-#000000".
		backgroundColorString = "";
		for (int k = 0; k < backgroundColors.length; k++) {
			if (k == 0) {
				backgroundColorString = backgroundColorString + backgroundColors[k];
			} else {
				backgroundColorString = backgroundColorString + "-" + backgroundColors[k];
			}
		}

		preferencesEditor = preferences.edit();
		preferencesEditor.putString("BACKGROUND COLOR", backgroundColorString);
		preferencesEditor.commit();

		// Draws black, colour, black from top to bottom, or from left to right when the
		// orientation is "vertical".
		int[] backgroundColorArray = {Color.parseColor(backgroundColors[0]),
				Color.parseColor(backgroundColors[1]), Color.parseColor(backgroundColors[2])};
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation
				.TOP_BOTTOM, backgroundColorArray);
		gradientDrawable.setCornerRadius(0f);
		if (backgroundOrientation.equals("vertical")) {
			gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
		}
		ViewCompat.setBackground(appBgLayout, gradientDrawable);

		FrameLayout bgColorFL = colorsDialog.findViewById(R.id.bgColorFL);
		ViewCompat.setBackgroundTintList(bgColorFL, ColorStateList.valueOf(Color.parseColor(
				checkBoxNew.getTag().toString())));

		// The colours button shows the same gradient in an oval.
		GradientDrawable gradientDrawable2 = new GradientDrawable();
		gradientDrawable2.setColors(backgroundColorArray);
		gradientDrawable2.setShape(GradientDrawable.OVAL);
		if (backgroundOrientation.equals("vertical")) {
			gradientDrawable2.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
		}
		bgColorsButton.setBackground(gradientDrawable2);

		findViewById(R.id.screenBgFL).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(
				backgroundColors[1])));
		findViewById(R.id.screenNameTV).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(
				backgroundColors[1])));

		// While neon is on, the neon tint follows the new middle colour.
		if (neonEnabled) {
			neonColor = Color.parseColor(backgroundColors[1]);
			backgroundImage.setImageTintList(ColorStateList.valueOf(neonColor));
		}

		// Keeps the colour swatch in an open settings dialog in step.
		if (settingsDialog != null && settingsDialog.isShowing()) {
			settingsDialog.findViewById(R.id.backgroundColorCHB).setBackgroundTintList(
					ColorStateList.valueOf(Color.parseColor(backgroundColors[1])));
		}
	}

	public void Bg_Orientation(View view) {
		// Flips between the two orientations and turns the button to match. Any other stored value
		// stays as it is but is still saved below.
		if (backgroundOrientation.equals("vertical")) {
			backgroundOrientation = "horizontal";
			view.setRotation(0);
		} else if (backgroundOrientation.equals("horizontal")) {
			backgroundOrientation = "vertical";
			view.setRotation(90);
		}

		preferencesEditor = preferences.edit();
		preferencesEditor.putString("BACKGROUND ORIENTATION", backgroundOrientation);
		preferencesEditor.commit();

		// applyBackground reads the orientation back from preferences, so the synchronous commit
		// has to come first.
		applyBackground();
	}

	/**
	 * Handles the tabs in the settings dialog: the tapped tab's text "1", "2" or "3" selects which
	 * of the three background colours the grid shows as checked. The chosen tab turns bold at full
	 * alpha, the rest plain at half alpha, and the catalog row keeps the tapped view's tag.
	 */
	public void Bg_Color_Catalog(View view) {
		GridLayout gridLayout = settingsDialog.findViewById(R.id.bgColorsGL);
		LinearLayout linearLayout = settingsDialog.findViewById(R.id.catalogColorsLL);

		linearLayout.setTag(view.getTag());

		for (int k = 0; k < linearLayout.getChildCount(); k++) {
			TextView textView = (TextView) linearLayout.getChildAt(k);
			textView.setAlpha(0.5f);
			textView.setTypeface(Typeface.DEFAULT);
		}

		TextView textView = (TextView) view;
		String textId = textView.getText().toString();
		textView.setAlpha(1.0f);
		textView.setTypeface(Typeface.DEFAULT_BOLD);

		for (int k = 0; k < gridLayout.getChildCount(); k++) {
			CheckBox checkBox = (CheckBox) gridLayout.getChildAt(k);
			if (checkBox.isChecked()) {
				checkBox.setChecked(false);
			}
		}

		String tag = "";
		if (textId.equals("1")) {
			tag = backgroundColors[0];
		} else if (textId.equals("2")) {
			tag = backgroundColors[1];
		} else if (textId.equals("3")) {
			tag = backgroundColors[2];
		}

		// The grid's check boxes are also tagged with their colour strings, as in R_Colors.
		CheckBox checkBox = gridLayout.findViewWithTag(tag);
		checkBox.setChecked(true);

		FrameLayout bgColorFL = settingsDialog.findViewById(R.id.bgColorFL);
		ViewCompat.setBackgroundTintList(bgColorFL, ColorStateList.valueOf(Color.parseColor(
				tag.toString())));
	}

	/**
	 * Toggles the background picture and saves the choice under "BACKGROUND IMAGE", which InitTask
	 * reads on the next start.
	 */
	public void Background_Image(View view) {
		if (backgroundImageEnabled) {
			backgroundImageEnabled = false;
			backgroundImage.setVisibility(View.GONE);
		} else {
			backgroundImageEnabled = true;
			backgroundImage.setVisibility(View.VISIBLE);
		}

		preferencesEditor = preferences.edit();
		preferencesEditor.putBoolean("BACKGROUND IMAGE", backgroundImageEnabled);
		preferencesEditor.commit();
	}

	/**
	 * Toggles neon. Turning it off tints the background dark gray, clears and stops the halo and
	 * hides the neon cursor. Turning it on tints with the middle background colour, restarts the
	 * halo with rotationAnimation, shows the neon cursor and colours the button green. It needs
	 * backgroundColors to be loaded.
	 */
	public void R_Neon(View view) {
		if (neonEnabled) {
			neonEnabled = false;
			neonColor = getResources().getColor(R.color.colorGrayDark);

			ImageViewCompat.setImageTintList(neonButton, ColorStateList.valueOf(
					getResources().getColor(R.color.colorThemeExtra)));

			ImageViewCompat.setImageTintList(backgroundImage, ColorStateList.valueOf(neonColor));

			circleBackgroundImage.setImageDrawable(null);
			circleBackgroundImage.clearAnimation();

			cursorNeonImage.setVisibility(View.GONE);
		} else {
			neonEnabled = true;
			neonColor = Color.parseColor(backgroundColors[1]);

			ImageViewCompat.setImageTintList(neonButton, ColorStateList.valueOf(
					getResources().getColor(R.color.colorGreen)));

			ImageViewCompat.setImageTintList(backgroundImage, ColorStateList.valueOf(neonColor));

			circleBackgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.circle_shadow_anim));
			circleBackgroundImage.startAnimation(rotationAnimation);

			cursorNeonImage.setVisibility(View.VISIBLE);
		}

		preferencesEditor = preferences.edit();
		preferencesEditor.putBoolean("NEON", neonEnabled);
		preferencesEditor.commit();
	}


	/**
	 * Closes a shown result: it plays the close animation, turns the cursor back, fades out the
	 * result tints and restores the dimmed button bars. It does nothing unless rouletteState is
	 * "finish".
	 */
	public void Result_Panel_Close(View view) {
		if (!rouletteState.equals("finish")) {
			return;
		}

		// A result that closed by itself hid it, and an animation runs only on a view that is drawn.
		resultContainerLayout.setVisibility(View.VISIBLE);
		resultLayout.startAnimation(resultCloseAnimation);
		// Drops the win lines' held animation.
		winItemLayout.clearAnimation();

		if (!classicModeEnabled) {
			// fromCursorDegrees falls in [360, 720): 360 when startRotation is a multiple of 360,
			// otherwise 720 minus the remainder. The turn ends at minus the end angle's remainder.
			// Example: a spin from 0 to 6260 turns the centre from 360 to -140 over 1.5 s.
			float fromCursorDegrees = 360f - startRotation%360f;
			if (fromCursorDegrees < 360) {
				fromCursorDegrees = fromCursorDegrees + 360f;
			}
			float toCursorDegrees = -(currentRotation%360f);
			RotateAnimation rA = new RotateAnimation(
					fromCursorDegrees, toCursorDegrees,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f
			);
			rA.setDuration(1500);
			rA.setFillAfter(true);
			centerLayout.startAnimation(rA);
		} else if (classicModeEnabled) {
			// In classic mode the classic centre image makes one full turn instead.
			RotateAnimation rA = new RotateAnimation(
					0, 360,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f
			);
			rA.setDuration(1500);
			rA.setFillAfter(true);

			ImageView classicCenterImage = findViewById(R.id.nwCursorClassicModeCenterIV);
			classicCenterImage.startAnimation(rA);
		}

		if (shadowEnabled) {
			// The shadow fades from 0.7 to 0 and stays at 0 through fillAfter. It stays VISIBLE,
			// so the next showWinAnimation only has to animate its alpha.
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 0);
			alphaAnimation.setDuration(1500);
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					shadowImage.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

			shadowImage.startAnimation(alphaAnimation);

			// The background image fades without fillAfter, so it comes back at full alpha when
			// the fade ends. The listener then replaces showResult's result tint with neonColor.
			AlphaAnimation alphaAnimation2 = new AlphaAnimation(1f, 0);
			alphaAnimation2.setDuration(1500);
			alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					backgroundImage.setImageTintList(ColorStateList.valueOf(neonColor));
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

			backgroundImage.startAnimation(alphaAnimation2);
		}

		// Alpha returns to 1 after Spin set it to 0.3, and totalFadeNormalAnimation plays on both
		// bars.
		View topButtons = findViewById(R.id.btnsTopFL);
		topButtons.setAlpha(1f);
		topButtons.startAnimation(totalFadeNormalAnimation);

		View bottomButtons = findViewById(R.id.btnsBottomLL);
		bottomButtons.setAlpha(1f);
		bottomButtons.startAnimation(totalFadeNormalAnimation);
	}

	/**
	 * Toggles the duplicate-win flag, syncs the tapped check box and saves the flag under
	 * "DUPLICATE A WIN".
	 */
	public void Duplicate_A_Win_Enter(View view) {
		if (duplicateWinEnabled) {
			duplicateWinEnabled = false;
		} else {
			duplicateWinEnabled = true;
		}

		CheckBox checkBox = (CheckBox) view;
		checkBox.setChecked(duplicateWinEnabled);

		preferencesEditor = preferences.edit();
		preferencesEditor.putBoolean("DUPLICATE A WIN", duplicateWinEnabled);
		preferencesEditor.commit();
	}

	/**
	 * Toggles shadowEnabled, which showResult, showWinAnimation and Result_Panel_Close check
	 * before tinting or fading the shadow views.
	 */
	public void Roulette_Shadow_Enter(View view) {
		if (shadowEnabled) {
			shadowEnabled = false;
		} else {
			shadowEnabled = true;
		}

		CheckBox checkBox = (CheckBox) view;
		checkBox.setChecked(shadowEnabled);

		preferencesEditor = preferences.edit();
		preferencesEditor.putBoolean("ROULETTE SHADOW", shadowEnabled);
		preferencesEditor.commit();
	}

	public void Share_Result_Start(View view) {
		new ShareTask().execute();
	}

	/**
	 * The check box tag holds the auto flag as it was stored before this tap
	 * (Roulette_Settings_Open sets it as a Boolean). The matching seek bar is enabled exactly when
	 * auto was on, since this tap turns auto off. The flag is then flipped into the tag and saved.
	 */
	public void Auto_Rotation(View view) {
		boolean storedAuto = Boolean.parseBoolean(view.getTag().toString());
		boolean checkBoxStatus = storedAuto;

		SeekBar seekBar;
		switch (view.getId()) {
			case R.id.speedAutoCHB:
				seekBar = settingsDialog.findViewById(R.id.rotationSpeedSB);
				seekBar.setEnabled(storedAuto);

				checkBoxStatus = !checkBoxStatus;
				view.setTag(checkBoxStatus);

				preferencesEditor = preferences.edit();
				preferencesEditor.putBoolean("ROULETTE AUTO SPEED", checkBoxStatus);
				preferencesEditor.commit();
				break;

			case R.id.durationAutoCHB:
				seekBar = settingsDialog.findViewById(R.id.rotationDurationSB);
				seekBar.setEnabled(storedAuto);

				checkBoxStatus = !checkBoxStatus;
				view.setTag(checkBoxStatus);

				preferencesEditor = preferences.edit();
				preferencesEditor.putBoolean("ROULETTE AUTO DURATION", checkBoxStatus);
				preferencesEditor.commit();
				break;

			default:
				break;
		}
	}

	/**
	 * Toggles classic mode, swaps the cursor views through applyClassicMode and saves the flag.
	 */
	public void Classic_Mode_Enter(View view) {
		if (classicModeEnabled) {
			classicModeEnabled = false;
		} else {
			classicModeEnabled = true;
		}

		CheckBox checkBox = (CheckBox) view;
		checkBox.setChecked(classicModeEnabled);

		applyClassicMode();

		preferencesEditor = preferences.edit();
		preferencesEditor.putBoolean("CLASSIC MODE", classicModeEnabled);
		preferencesEditor.commit();
	}

	/**
	 * Opens the settings dialog only while the wheel is at rest ("stop"), closing the side drawer
	 * first.
	 */
	public void Roulette_Settings_Open(View view) {
		if (!rouletteState.equals("stop")) {
			return;
		}

		if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			drawerLayout.closeDrawer(Gravity.RIGHT);
		}

		int duration = preferences.getInt("ROULETTE DURATION", 6);
		int speed = preferences.getInt("ROULETTE SPEED", 6);

		boolean autoDuration = preferences.getBoolean("ROULETTE AUTO DURATION", false);
		boolean autoSpeed = preferences.getBoolean("ROULETTE AUTO SPEED", false);

		settingsDialog = new Dialog(RouletteActivity.this, R.style.NewDialog);
		settingsDialog.setContentView(R.layout.roulette_settings);
		settingsDialog.show();

		SeekBar rotationDurationSeekBar = settingsDialog.findViewById(R.id.rotationDurationSB);
		SeekBar rotationSpeedSeekBar = settingsDialog.findViewById(R.id.rotationSpeedSB);
		// Both seek bars are four fifths of the display width.
		int displaySize = getWindowManager().getDefaultDisplay().getWidth() - (getWindowManager().getDefaultDisplay().getWidth()/5);
		rotationDurationSeekBar.setLayoutParams(new LinearLayout.LayoutParams(displaySize, ViewGroup.LayoutParams.WRAP_CONTENT));
		rotationDurationSeekBar.getProgressDrawable().setColorFilter(
				getResources().getColor(R.color.colorThemeTextExtra), PorterDuff.Mode.SRC_ATOP);
		rotationDurationSeekBar.getThumb().setColorFilter(
				getResources().getColor(R.color.colorThemeText), PorterDuff.Mode.SRC_ATOP);
		// Progress is shown as stored. Spin halves the speed value but uses the duration value as
		// it is.
		rotationDurationSeekBar.setProgress(duration);
		rotationDurationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Saves only when the finger lifts, not on every progress step.
				preferencesEditor = preferences.edit();
				preferencesEditor.putInt("ROULETTE DURATION", seekBar.getProgress());
				preferencesEditor.commit();
			}
		});
		rotationSpeedSeekBar.setLayoutParams(new LinearLayout.LayoutParams(displaySize, ViewGroup.LayoutParams.WRAP_CONTENT));
		rotationSpeedSeekBar.getProgressDrawable().setColorFilter(
				getResources().getColor(R.color.colorThemeTextExtra), PorterDuff.Mode.SRC_ATOP);
		rotationSpeedSeekBar.getThumb().setColorFilter(
				getResources().getColor(R.color.colorThemeText), PorterDuff.Mode.SRC_ATOP);
		rotationSpeedSeekBar.setProgress(speed);
		rotationSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				preferencesEditor = preferences.edit();
				preferencesEditor.putInt("ROULETTE SPEED", seekBar.getProgress());
				preferencesEditor.commit();
			}
		});

		CheckBox backgroundImageCheckBox = settingsDialog.findViewById(R.id.backgroundImageCHB);
		backgroundImageCheckBox.setChecked(backgroundImageEnabled);
		CheckBox neonEffectCheckBox = settingsDialog.findViewById(R.id.neonEffectCHB);
		neonEffectCheckBox.setChecked(neonEnabled);
		CheckBox durationAutoCheckBox = settingsDialog.findViewById(R.id.durationAutoCHB);
		durationAutoCheckBox.setChecked(autoDuration);
		// The tag keeps the stored auto flag for Auto_Rotation to read and flip.
		durationAutoCheckBox.setTag(autoDuration);
		CheckBox speedAutoCheckBox = settingsDialog.findViewById(R.id.speedAutoCHB);
		speedAutoCheckBox.setChecked(autoSpeed);
		speedAutoCheckBox.setTag(autoSpeed);
		CheckBox classicCheckBox = settingsDialog.findViewById(R.id.classicModeCHB);
		classicCheckBox.setChecked(classicModeEnabled);
		CheckBox duplicateWinCheckBox = settingsDialog.findViewById(R.id.duplicateWinCHB);
		duplicateWinCheckBox.setChecked(duplicateWinEnabled);
		CheckBox shadowCheckBox = settingsDialog.findViewById(R.id.rouletteShadowCHB);
		shadowCheckBox.setChecked(shadowEnabled);

		// In auto mode the slider's value is not used, so the slider is disabled.
		if (autoDuration) {
			rotationDurationSeekBar.setEnabled(false);
		}

		if (autoSpeed) {
			rotationSpeedSeekBar.setEnabled(false);
		}

		settingsDialog.findViewById(R.id.backgroundColorCHB).setBackgroundTintList(
				ColorStateList.valueOf(Color.parseColor(backgroundColors[1])));
	}

	/**
	 * Restores the defaults: duration and speed 6, both auto modes off, classic off, duplicate win
	 * and shadow on, background image and neon on. Each value is written only when the dialog
	 * shows it differing, and they go out in one commit.
	 */
	public void Roulette_Settings_Default(View view) {
		preferencesEditor = preferences.edit();

		SeekBar rotationDurationSeekBar = settingsDialog.findViewById(R.id.rotationDurationSB);
		rotationDurationSeekBar.setProgress(6);
		SeekBar rotationSpeedSeekBar = settingsDialog.findViewById(R.id.rotationSpeedSB);
		rotationSpeedSeekBar.setProgress(6);
		preferencesEditor.putInt("ROULETTE DURATION", 6);
		preferencesEditor.putInt("ROULETTE SPEED", 6);

		CheckBox durationAutoCheckBox = settingsDialog.findViewById(R.id.durationAutoCHB);
		if (durationAutoCheckBox.isChecked()) {
			durationAutoCheckBox.setChecked(false);
			durationAutoCheckBox.setTag(false);
			preferencesEditor.putBoolean("ROULETTE AUTO DURATION", false);
			rotationDurationSeekBar.setEnabled(true);
		}
		CheckBox speedAutoCheckBox = settingsDialog.findViewById(R.id.speedAutoCHB);
		if (speedAutoCheckBox.isChecked()) {
			speedAutoCheckBox.setChecked(false);
			speedAutoCheckBox.setTag(false);
			preferencesEditor.putBoolean("ROULETTE AUTO SPEED", false);
			rotationSpeedSeekBar.setEnabled(true);
		}

		CheckBox classicCheckBox = settingsDialog.findViewById(R.id.classicModeCHB);
		if (classicCheckBox.isChecked()) {
			classicModeEnabled = false;
			classicCheckBox.setChecked(classicModeEnabled);
			applyClassicMode();
			preferencesEditor.putBoolean("CLASSIC MODE", classicModeEnabled);
		}

		CheckBox duplicateWinCheckBox = settingsDialog.findViewById(R.id.duplicateWinCHB);
		if (!duplicateWinCheckBox.isChecked()) {
			duplicateWinEnabled = true;
			duplicateWinCheckBox.setChecked(duplicateWinEnabled);
			preferencesEditor.putBoolean("DUPLICATE A WIN", duplicateWinEnabled);
		}
		CheckBox shadowCheckBox = settingsDialog.findViewById(R.id.rouletteShadowCHB);
		if (!shadowCheckBox.isChecked()) {
			shadowEnabled = true;
			shadowCheckBox.setChecked(shadowEnabled);
			preferencesEditor.putBoolean("ROULETTE SHADOW", shadowEnabled);
		}

		preferencesEditor.commit();

		// Background image and neon go through their own toggle handlers, which flip, apply and
		// save the state. Calling them only when the state is off leaves both on.
		if (!backgroundImageEnabled) {
			Background_Image(view);
			CheckBox checkBox = settingsDialog.findViewById(R.id.backgroundImageCHB);
			checkBox.setChecked(backgroundImageEnabled);
		}
		if (!neonEnabled) {
			R_Neon(view);
			CheckBox checkBox = settingsDialog.findViewById(R.id.neonEffectCHB);
			checkBox.setChecked(neonEnabled);
		}
	}


	/**
	 * Does its work in onPostExecute on the main thread. doInBackground is empty, so the task only
	 * moves the setup to after onCreate returns. Spin, setupWheel and applyBackground depend on
	 * what it sets: random, sizes, flags, animations and uiHandler.
	 */
	public class InitTask extends AsyncTask<Void, Void, Void> {
		public final RouletteActivity rouletteActivity = RouletteActivity.this;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Void doInBackground(Void... voids) {
			return null;
		}

		@Override
		public void onPostExecute(Void unused) {
			super.onPostExecute(unused);

			Intent intent = getIntent();
			// Takes the table id from the "workTableID" extra; setupWheel and every result branch
			// switch on it.
			workTableId = intent.getStringExtra("workTableID");

			display = getWindowManager().getDefaultDisplay();
			screenPoint = new Point();
			display.getSize(screenPoint);

			int width = screenPoint.x;
			int height = screenPoint.y;
			// Using the shorter side keeps the wheel inside the screen in either orientation.
			if (width < height) {
				screenSize = width;
			} else {
				screenSize = height;
			}
			wheelSize = screenSize-screenSize/5;
			itemSize = wheelSize/4;

			totalFadeInAnimation = AnimationUtils.loadAnimation(RouletteActivity.this,
					R.anim.anim_alpha_trans_total);
			totalFadeInAnimation.setFillAfter(true);
			totalFadeNormalAnimation = AnimationUtils.loadAnimation(RouletteActivity.this,
					R.anim.anim_alpha_normal_total);
			totalFadeNormalAnimation.setFillAfter(true);
			winOpenAnimation = AnimationUtils.loadAnimation(RouletteActivity.this,
					R.anim.anim_win_open);
			winCloseAnimation = AnimationUtils.loadAnimation(RouletteActivity.this,
					R.anim.anim_win_close);
			resultOpenAnimation = AnimationUtils.loadAnimation(RouletteActivity.this,
					R.anim.anim_result_open);
			// The open and close result animations get listeners from app.roulette.ui, built with
			// this task.
			resultOpenAnimation.setAnimationListener(new RouletteSpinAnimListener(this));
			resultCloseAnimation = AnimationUtils.loadAnimation(RouletteActivity.this,
					R.anim.anim_result_close);
			resultCloseAnimation.setAnimationListener(new RouletteWinAnimListener(this));
			rotationAnimation = AnimationUtils.loadAnimation(RouletteActivity.this,
					R.anim.anim_rotation_infinity);
			rotationAnimation.setAnimationListener(new RotationListener(this));

			// A stored flag overrides the field default, which only acts as the fallback.
			neonEnabled = preferences.getBoolean("NEON", neonEnabled);
			if (neonEnabled) {
				ImageViewCompat.setImageTintList(neonButton, ColorStateList.valueOf(
						getResources().getColor(R.color.colorGreen)));

				circleBackgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.circle_shadow_anim));
				circleBackgroundImage.startAnimation(rotationAnimation);

				cursorNeonImage.setVisibility(View.VISIBLE);
			} else {
				ImageViewCompat.setImageTintList(neonButton, ColorStateList.valueOf(
						getResources().getColor(R.color.colorThemeExtra)));
			}

			backgroundImageEnabled = preferences.getBoolean("BACKGROUND IMAGE", backgroundImageEnabled);
			if (backgroundImageEnabled) {
				backgroundImage.setVisibility(View.VISIBLE);
			} else {
				backgroundImage.setVisibility(View.GONE);
			}

			classicModeEnabled = preferences.getBoolean("CLASSIC MODE", classicModeEnabled);
			// applyClassicMode runs right after the load so the matching cursor views are visible.
			applyClassicMode();
			duplicateWinEnabled = preferences.getBoolean("DUPLICATE A WIN", duplicateWinEnabled);
			shadowEnabled = preferences.getBoolean("ROULETTE SHADOW", shadowEnabled);

			// random is created here, so Spin can run only after this point.
			random = new Random();

			// One square LayoutParams of wheelSize is shared by the wheel, spin, win-line and
			// container frames so that they line up.
			FrameLayout.LayoutParams wheelLayoutParams = new FrameLayout.LayoutParams(wheelSize,
					wheelSize, Gravity.CENTER);
			rouletteLayout.setLayoutParams(wheelLayoutParams);
			spinLayout.setLayoutParams(wheelLayoutParams);
			winItemLayout.setLayoutParams(wheelLayoutParams);
			findViewById(R.id.containerTotalFL).setLayoutParams(wheelLayoutParams);

			panelLayout.setLayoutParams(new FrameLayout.LayoutParams(screenSize,
					screenSize, Gravity.CENTER));
			centerLayout.setLayoutParams(new FrameLayout.LayoutParams(itemSize,
					itemSize, Gravity.CENTER));
			findViewById(R.id.nwCursorClassicModeCenterIV).setLayoutParams(
					new FrameLayout.LayoutParams(itemSize, itemSize, Gravity.CENTER));

			resultLayout.setLayoutParams(new FrameLayout.LayoutParams(screenSize,
					screenSize, Gravity.CENTER));
			findViewById(R.id.btnsTopFL).setLayoutParams(new FrameLayout.LayoutParams(screenSize,
					screenSize, Gravity.CENTER));

			// uiHandler has to exist before WheelSetupTask, whose onPostExecute sends it
			// WHEEL_SETUP_TOKEN.
			uiHandler = new RouletteBitmapHandler(this);

			// AsyncTask.execute runs onPreExecute on the calling thread before returning, so
			// setupWheel runs here, before applyBackground.
			new RouletteActivity.WheelSetupTask().execute();

			// applyBackground tints backgroundImage after setupWheel has set its drawable.
			applyBackground();
		}
	}

	/**
	 * Reads the orientation and colours from preferences and paints the screen. It draws black,
	 * middle colour, black top to bottom (left to right when "vertical"), puts an oval copy on the
	 * colours button and tints the screen frame and name. It also picks neonColor and tints the
	 * background image with it. The stored colour string needs at least two "-"-separated parts.
	 */
	public final void applyBackground() {
		backgroundOrientation = preferences.getString("BACKGROUND ORIENTATION",
				"horizontal");
		backgroundColorString = preferences.getString("BACKGROUND COLOR",
				MainActivity.defaultColorScheme);
		backgroundColors = backgroundColorString.split("-");
		int[] backgroundColorArray = {Color.parseColor("#000000"),
				Color.parseColor(backgroundColors[1]), Color.parseColor("#000000")};
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation
				.TOP_BOTTOM, backgroundColorArray);
		gradientDrawable.setCornerRadius(0f);
		if (backgroundOrientation.equals("vertical")) {
			gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
		}
		ViewCompat.setBackground(appBgLayout, gradientDrawable);

		GradientDrawable gradientDrawable2 = new GradientDrawable();
		gradientDrawable2.setColors(backgroundColorArray);
		gradientDrawable2.setShape(GradientDrawable.OVAL);
		if (backgroundOrientation.equals("vertical")) {
			gradientDrawable2.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
		}
		bgColorsButton.setBackground(gradientDrawable2);

		findViewById(R.id.screenBgFL).setBackgroundTintList(ColorStateList.valueOf(Color
				.parseColor(backgroundColors[1])));
		findViewById(R.id.screenNameTV).setBackgroundTintList(ColorStateList.valueOf(Color
				.parseColor(backgroundColors[1])));

		if (neonEnabled) {
			neonColor = Color.parseColor(backgroundColors[1]);
		} else {
			neonColor = getResources().getColor(R.color.colorGrayDark);
		}

		backgroundImage.setImageTintList(ColorStateList.valueOf(neonColor));
	}

	/**
	 * Shows the classic cursor frame and hides the centre and neon cursors, or does the reverse.
	 * The centre goes INVISIBLE rather than GONE, so its space in the layout is kept.
	 */
	public final void applyClassicMode() {
		if (classicModeEnabled) {
			findViewById(R.id.nwCursorClassicModeFL).setVisibility(View.VISIBLE);
			centerLayout.setVisibility(View.INVISIBLE);
			findViewById(R.id.rCursorNeonFL).setVisibility(View.GONE);
		} else {
			findViewById(R.id.nwCursorClassicModeFL).setVisibility(View.GONE);
			centerLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.rCursorNeonFL).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs setupWheel in onPreExecute on the main thread. After the empty background step it posts
	 * WHEEL_SETUP_TOKEN to uiHandler for every table except blackjack.
	 */
	public class WheelSetupTask extends AsyncTask<Void, Integer, Void> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();

			callSetupWheel(RouletteActivity.this);
		}

		@Override
		public Void doInBackground(Void... voids) {
			return null;
		}

		@Override
		public void onProgressUpdate(Integer... values) {
		}

		@Override
		public void onPostExecute(Void unused) {
			super.onPostExecute(unused);

			if (!workTableId.equals("blackjack")) {
				uiHandler.sendEmptyMessage(WHEEL_SETUP_TOKEN);
			}
		}
	}

	/**
	 * Static entry point through which WheelSetupTask calls setupWheel.
	 */
	public static void callSetupWheel(RouletteActivity activity) {
		activity.setupWheel();
	}

	/**
	 * Builds the wheel for workTableId: it sets sliceCount, the skin drawables and the name. For
	 * each slot it inflates a coloured background strip, a label strip and a decor strip into the
	 * three item containers, each held at its angle by a zero-length RotateAnimation. Built-in
	 * tables take labels and colours from MainActivity arrays; other ids are SQLite tables read in
	 * PARAM_3 order. It ends by sizing the result views and showing the screen name.
	 */
	public final void setupWheel() {
		if (MainActivity.tablesType.equals("default")) {
			findViewById(R.id.menuForMyLL).setVisibility(View.GONE);
		}

		if (MainActivity.tablesType.equals("my")) {
			findViewById(R.id.btnsTopFL).setVisibility(View.VISIBLE);
		}

		currentRotation = 0f;
		startRotation = 0f;

		Cursor cursor;

		// An id containing "-" keeps only its second part, and the edit button's container is
		// hidden; "a-b" becomes "b".
		workTableParts = workTableId.split("-");

		if (workTableParts.length > 1) {
			workTableId = workTableParts[1];
			View v = (View) editButton.getParent();
			v.setVisibility(View.GONE);
		}

		if (workTableId.equals("blackjack")) {

			// Gives 37 sectors, matching rouletteNumberOrderValues, so a sector index is a
			// position in that array.
			sliceCount = rouletteNumberOrderValues.length;

			int bgClassicId = getResources().getIdentifier("bg_" + workTableId, "drawable",
					getPackageName());
			backgroundImage.setImageResource(bgClassicId);

			// The blackjack wheel is a single skin image: no slot views are built and
			// layoutClassicWheel is not called.
			nwBgClassicImage.setImageDrawable(getResources().getDrawable(R.drawable.r_skin_blackjack));

			centerImage.setImageDrawable(null);
			centerShadowImage.setImageDrawable(null);

			ImageView classicCenterImage = findViewById(R.id.nwCursorClassicModeCenterIV);
			classicCenterImage.setImageDrawable(null);

			rouletteNameText.setText("Black Jack");

			int cursorClassicId = getResources().getIdentifier("cursor_" + workTableId,
					"drawable", getPackageName());
			cursorImage.setImageResource(cursorClassicId);
			cursorNeonImage.setImageResource(cursorClassicId);

			applyResultLayout();

			// Only this branch hides the loading overlay here.
			hideLoading();
		} else if (workTableId.equals("yesno")) {
			// Builds two sectors, yes in slot 0 and no in slot 1.
			sliceCount = 2;

			rouletteNameText.setText(R.string.yes_or_no);

			int bgClassicId = getResources().getIdentifier("bg_classic", "drawable",
					getPackageName());
			backgroundImage.setImageResource(bgClassicId);
			int wheelClassicId = getResources().getIdentifier("wheel_classic", "drawable",
					getPackageName());
			wheelImage.setImageResource(wheelClassicId);
			int centerClassicId = getResources().getIdentifier("center_classic", "drawable",
					getPackageName());
			centerImage.setImageResource(centerClassicId);

			ImageView classicCenterImage = findViewById(R.id.nwCursorClassicModeCenterIV);
			classicCenterImage.setImageResource(centerClassicId);

			int cursorClassicId = getResources().getIdentifier("cursor_classic", "drawable",
					getPackageName());
			cursorImage.setImageResource(cursorClassicId);
			cursorNeonImage.setImageResource(cursorClassicId);
			int decorClassicId = getResources().getIdentifier("decor_classic", "drawable",
					getPackageName());

			// itemHeight is the thickness of a wheel-wide strip whose edges meet the sector
			// boundaries at the rim: wheelSize × tan(π / sliceCount), with 3.14 used for π.
			double almostPi = 3.14;
			double slice = almostPi/sliceCount;
			int itemHeight = (int) (Math.tan(slice) * wheelSize);

			TranslateAnimation translateAnimation = new TranslateAnimation(0,
					display.getWidth() / 2, 0,
					display.getHeight() / 2);
			translateAnimation.setDuration(1000);
			translateAnimation.setFillAfter(true);
			translateAnimation.setInterpolator(new DecelerateInterpolator());

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(wheelSize,
					itemHeight, Gravity.CENTER);

			// With fewer than two sectors, the win-strip sizing and layoutClassicWheel, which
			// divides 360 by sliceCount, are skipped.
			if (sliceCount >= 2) {
				nwWinClassicImage.setLayoutParams(layoutParams);

				layoutClassicWheel(itemHeight);
			}

			int decorIconSize;

			// Decor icons are a seventh of the strip thickness, or a seventh of the wheel radius
			// when the strip is thicker than the radius.
			if (wheelSize/2 > itemHeight) {
				decorIconSize = itemHeight/7;
			} else {
				decorIconSize = (wheelSize/2)/7;
			}

			FrameLayout.LayoutParams decorIconLayoutParams = new FrameLayout.LayoutParams(decorIconSize, decorIconSize, Gravity.CENTER);
			decorIconLayoutParams.setMargins(itemSize/2, 0, 0, 0);
			View itemBgView;
			View itemMainView;
			View itemDecorView;
			ImageView itemDecorImage;
			// Slot i is turned to -90 + i × 360/sliceCount, and its decor strip sits half a sector
			// further on, at the boundary with the next slot. With 12 slots the labels sit at -90,
			// -60, … and the decor at -75, -45, ….
			float angleOld = 360f / sliceCount / 2f - 90f;
			float angleNew = -90f;
			for (int i = 0; i < sliceCount; i++) {
				itemBgView = layoutInflater.inflate(R.layout.item_slot_bg, itemBgLayout, false);
				itemBgView.setLayoutParams(layoutParams);
				FrameLayout itemBgViewFrameLayout = itemBgView.findViewById(R.id.itemFL);
				String backgroundColorGenString = "";
				if (i == 0) {
					// Slot 0 is tinted green and slot 1 dark red, the colours used for the result.
					backgroundColorGenString = "255-000-100-000";
				} else {
					backgroundColorGenString = "255-139-000-000";
				}
				String[] backgroundGenColors = backgroundColorGenString.split("-");
				ViewCompat.setBackgroundTintList(itemBgViewFrameLayout, ColorStateList.valueOf(Color.argb(
						Integer.parseInt(backgroundGenColors[0]),
						Integer.parseInt(backgroundGenColors[1]),
						Integer.parseInt(backgroundGenColors[2]),
						Integer.parseInt(backgroundGenColors[3]))));
				itemBgLayout.addView(itemBgView);

				itemMainView = layoutInflater.inflate(R.layout.item_slot_main, itemMainLayout, false);
				itemMainView.setLayoutParams(layoutParams);
				View itemMainViewIn = itemMainView.findViewById(R.id.itemLL);
				// Left padding is itemSize/2 + itemSize/10 and right padding itemSize/10; with
				// itemSize 216 that is 129 px and 21 px.
				itemMainViewIn.setPadding(itemSize/2+itemSize/10, 0, itemSize/10, 0);
				TextView itemMainViewInText = itemMainViewIn.findViewById(R.id.itemText);
				itemMainViewInText.setPadding(itemSize/20, 0, 0, 0);
				itemMainViewInText.setText(MainActivity.yesNoNameIds[i]);
				ImageView itemMainViewInIcon = itemMainViewIn.findViewById(R.id.itemIcon);
				itemMainViewInIcon.setVisibility(View.GONE);
				itemMainLayout.addView(itemMainView);

				// A RotateAnimation whose start and end are the same angle, with duration 0 and
				// fillAfter, holds the view at that angle for drawing only; the view's own
				// rotation stays 0. The background and label strips share this one instance.
				RotateAnimation rotateAnimation = new RotateAnimation(
						angleNew, angleNew,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f
				);
				rotateAnimation.setDuration(0);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});

				itemBgView.startAnimation(rotateAnimation);

				itemMainView.startAnimation(rotateAnimation);

				itemDecorView = layoutInflater.inflate(R.layout.item_slot_decor, itemDecorLayout,
						false);
				itemDecorView.setLayoutParams(layoutParams);
				FrameLayout itemDecorViewIn = itemDecorView.findViewById(R.id.decorFL);
				itemDecorImage = itemDecorViewIn.findViewById(R.id.itemDecorIMG);
				itemDecorImage.setLayoutParams(decorIconLayoutParams);
				itemDecorImage.setImageResource(decorClassicId);
				itemDecorLayout.addView(itemDecorView);

				RotateAnimation rotateAnimation2 = new RotateAnimation(
						angleOld, angleOld,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f
				);
				rotateAnimation2.setDuration(0);
				rotateAnimation2.setFillAfter(true);
				itemDecorView.startAnimation(rotateAnimation2);

				angleNew = angleNew + 360f / sliceCount;
				angleOld = angleOld + 360f / sliceCount;
			}
		} else if (workTableId.equals("numbers")) {
			// The sector count follows MainActivity.digitStrings, and each slot is tinted with
			// colorPalette[i], so the palette must be at least as long.
			sliceCount = MainActivity.digitStrings.length;

			rouletteNameText.setText(R.string.numbers);

			int bgClassicId = getResources().getIdentifier("bg_classic", "drawable",
					getPackageName());
			backgroundImage.setImageResource(bgClassicId);
			int wheelClassicId = getResources().getIdentifier("wheel_classic", "drawable",
					getPackageName());
			wheelImage.setImageResource(wheelClassicId);
			int centerClassicId = getResources().getIdentifier("center_classic", "drawable",
					getPackageName());
			centerImage.setImageResource(centerClassicId);

			ImageView classicCenterImage = findViewById(R.id.nwCursorClassicModeCenterIV);
			classicCenterImage.setImageResource(centerClassicId);

			int cursorClassicId = getResources().getIdentifier("cursor_classic", "drawable",
					getPackageName());
			cursorImage.setImageResource(cursorClassicId);
			cursorNeonImage.setImageResource(cursorClassicId);
			int decorClassicId = getResources().getIdentifier("decor_classic", "drawable",
					getPackageName());

			double almostPi = 3.14;
			double slice = almostPi/sliceCount;
			int itemHeight = (int) (Math.tan(slice) * wheelSize);

			TranslateAnimation translateAnimation = new TranslateAnimation(0,
					display.getWidth() / 2, 0,
					display.getHeight() / 2);
			translateAnimation.setDuration(1000);
			translateAnimation.setFillAfter(true);
			translateAnimation.setInterpolator(new DecelerateInterpolator());

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(wheelSize,
					itemHeight, Gravity.CENTER);

			if (sliceCount >= 2) {
				nwWinClassicImage.setLayoutParams(layoutParams);

				layoutClassicWheel(itemHeight);
			}

			int decorIconSize;

			if (wheelSize/2 > itemHeight) {
				decorIconSize = itemHeight/7;
			} else {
				decorIconSize = (wheelSize/2)/7;
			}

			FrameLayout.LayoutParams decorIconLayoutParams = new FrameLayout.LayoutParams(decorIconSize, decorIconSize, Gravity.CENTER);
			decorIconLayoutParams.setMargins(itemSize/2, 0, 0, 0);
			View itemBgView;
			View itemMainView;
			View itemDecorView;
			ImageView itemDecorImage;
			float angleOld = 360f / sliceCount / 2f - 90f;
			float angleNew = -90f;
			for (int i = 0; i < sliceCount; i++) {
				itemBgView = layoutInflater.inflate(R.layout.item_slot_bg, itemBgLayout, false);
				itemBgView.setLayoutParams(layoutParams);
				FrameLayout itemBgViewFrameLayout = itemBgView.findViewById(R.id.itemFL);
				String backgroundColorGenString = MainActivity.colorPalette[i];
				String[] backgroundGenColors = backgroundColorGenString.split("-");
				ViewCompat.setBackgroundTintList(itemBgViewFrameLayout, ColorStateList.valueOf(Color.argb(
						Integer.parseInt(backgroundGenColors[0]),
						Integer.parseInt(backgroundGenColors[1]),
						Integer.parseInt(backgroundGenColors[2]),
						Integer.parseInt(backgroundGenColors[3]))));
				itemBgLayout.addView(itemBgView);

				itemMainView = layoutInflater.inflate(R.layout.item_slot_main, itemMainLayout, false);
				itemMainView.setLayoutParams(layoutParams);
				View itemMainViewIn = itemMainView.findViewById(R.id.itemLL);
				itemMainViewIn.setPadding(itemSize/2+itemSize/10, 0, itemSize/10, 0);
				TextView itemMainViewInText = itemMainViewIn.findViewById(R.id.itemText);
				itemMainViewInText.setPadding(itemSize/20, 0, 0, 0);
				// The labels are the digit strings themselves.
				itemMainViewInText.setText(MainActivity.digitStrings[i]);
				ImageView itemMainViewInIcon = itemMainViewIn.findViewById(R.id.itemIcon);
				itemMainViewInIcon.setVisibility(View.GONE);
				itemMainLayout.addView(itemMainView);

				RotateAnimation rotateAnimation = new RotateAnimation(
						angleNew, angleNew,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f
				);
				rotateAnimation.setDuration(0);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});

				itemBgView.startAnimation(rotateAnimation);

				itemMainView.startAnimation(rotateAnimation);

				itemDecorView = layoutInflater.inflate(R.layout.item_slot_decor, itemDecorLayout,
						false);
				itemDecorView.setLayoutParams(layoutParams);
				FrameLayout itemDecorViewIn = itemDecorView.findViewById(R.id.decorFL);
				itemDecorImage = itemDecorViewIn.findViewById(R.id.itemDecorIMG);
				itemDecorImage.setLayoutParams(decorIconLayoutParams);
				itemDecorImage.setImageResource(decorClassicId);
				itemDecorLayout.addView(itemDecorView);

				RotateAnimation rotateAnimation2 = new RotateAnimation(
						angleOld, angleOld,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f
				);
				rotateAnimation2.setDuration(0);
				rotateAnimation2.setFillAfter(true);
				itemDecorView.startAnimation(rotateAnimation2);

				angleNew = angleNew + 360f / sliceCount;
				angleOld = angleOld + 360f / sliceCount;
			}
		} else if (workTableId.equals("colors")) {
			// In the colours table, sectors and tints come from colorStrings, and unlike the other
			// tables no label strip is added, so itemMainLayout gets no children here.
			sliceCount = MainActivity.colorStrings.length;

			rouletteNameText.setText(R.string.colors);

			int bgClassicId = getResources().getIdentifier("bg_classic", "drawable",
					getPackageName());
			backgroundImage.setImageResource(bgClassicId);
			int wheelClassicId = getResources().getIdentifier("wheel_classic", "drawable",
					getPackageName());
			wheelImage.setImageResource(wheelClassicId);
			int centerClassicId = getResources().getIdentifier("center_classic", "drawable",
					getPackageName());
			centerImage.setImageResource(centerClassicId);

			ImageView classicCenterImage = findViewById(R.id.nwCursorClassicModeCenterIV);
			classicCenterImage.setImageResource(centerClassicId);

			int cursorClassicId = getResources().getIdentifier("cursor_classic", "drawable",
					getPackageName());
			cursorImage.setImageResource(cursorClassicId);
			cursorNeonImage.setImageResource(cursorClassicId);
			int decorClassicId = getResources().getIdentifier("decor_classic", "drawable",
					getPackageName());

			double almostPi = 3.14;
			double slice = almostPi/sliceCount;
			int itemHeight = (int) (Math.tan(slice) * wheelSize);

			TranslateAnimation translateAnimation = new TranslateAnimation(0,
					display.getWidth() / 2, 0,
					display.getHeight() / 2);
			translateAnimation.setDuration(1000);
			translateAnimation.setFillAfter(true);
			translateAnimation.setInterpolator(new DecelerateInterpolator());

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(wheelSize,
					itemHeight, Gravity.CENTER);

			if (sliceCount >= 2) {
				nwWinClassicImage.setLayoutParams(layoutParams);

				layoutClassicWheel(itemHeight);
			}

			int decorIconSize;

			if (wheelSize/2 > itemHeight) {
				decorIconSize = itemHeight/7;
			} else {
				decorIconSize = (wheelSize/2)/7;
			}

			FrameLayout.LayoutParams decorIconLayoutParams = new FrameLayout.LayoutParams(decorIconSize, decorIconSize, Gravity.CENTER);
			decorIconLayoutParams.setMargins(itemSize/2, 0, 0, 0);
			View itemBgView;
			View itemDecorView;
			ImageView itemDecorImage;
			float angleOld = 360f / sliceCount / 2f - 90f;
			float angleNew = -90f;
			for (int i = 0; i < sliceCount; i++) {
				itemBgView = layoutInflater.inflate(R.layout.item_slot_bg, itemBgLayout, false);
				itemBgView.setLayoutParams(layoutParams);
				FrameLayout itemBgViewFrameLayout = itemBgView.findViewById(R.id.itemFL);
				// The colour string is the slot's only content.
				String backgroundColorGenString = MainActivity.colorStrings[i];
				String[] backgroundGenColors = backgroundColorGenString.split("-");
				ViewCompat.setBackgroundTintList(itemBgViewFrameLayout, ColorStateList.valueOf(Color.argb(
						Integer.parseInt(backgroundGenColors[0]),
						Integer.parseInt(backgroundGenColors[1]),
						Integer.parseInt(backgroundGenColors[2]),
						Integer.parseInt(backgroundGenColors[3]))));
				itemBgLayout.addView(itemBgView);

				RotateAnimation rotateAnimation = new RotateAnimation(
						angleNew, angleNew,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f
				);
				rotateAnimation.setDuration(0);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});

				itemBgView.startAnimation(rotateAnimation);

				itemDecorView = layoutInflater.inflate(R.layout.item_slot_decor, itemDecorLayout,
						false);
				itemDecorView.setLayoutParams(layoutParams);
				FrameLayout itemDecorViewIn = itemDecorView.findViewById(R.id.decorFL);
				itemDecorImage = itemDecorViewIn.findViewById(R.id.itemDecorIMG);
				itemDecorImage.setLayoutParams(decorIconLayoutParams);
				itemDecorImage.setImageResource(decorClassicId);
				itemDecorLayout.addView(itemDecorView);

				RotateAnimation rotateAnimation2 = new RotateAnimation(
						angleOld, angleOld,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f
				);
				rotateAnimation2.setDuration(0);
				rotateAnimation2.setFillAfter(true);
				itemDecorView.startAnimation(rotateAnimation2);

				angleNew = angleNew + 360f / sliceCount;
				angleOld = angleOld + 360f / sliceCount;
			}
		} else if (workTableId.equals("months")) {
			// Builds twelve fixed sectors, so monthNameIds and colorPalette need at least 12
			// entries.
			sliceCount = 12;

			rouletteNameText.setText(R.string.months);

			int bgClassicId = getResources().getIdentifier("bg_classic", "drawable",
					getPackageName());
			backgroundImage.setImageResource(bgClassicId);
			int wheelClassicId = getResources().getIdentifier("wheel_classic", "drawable",
					getPackageName());
			wheelImage.setImageResource(wheelClassicId);
			int centerClassicId = getResources().getIdentifier("center_classic", "drawable",
					getPackageName());
			centerImage.setImageResource(centerClassicId);

			ImageView classicCenterImage = findViewById(R.id.nwCursorClassicModeCenterIV);
			classicCenterImage.setImageResource(centerClassicId);

			int cursorClassicId = getResources().getIdentifier("cursor_classic", "drawable",
					getPackageName());
			cursorImage.setImageResource(cursorClassicId);
			cursorNeonImage.setImageResource(cursorClassicId);
			int decorClassicId = getResources().getIdentifier("decor_classic", "drawable",
					getPackageName());

			double almostPi = 3.14;
			double slice = almostPi/sliceCount;
			// With 12 sectors on an 864 px wheel, 3.14/12 = 0.2617 rad and tan ≈ 0.2678, so the
			// strip is 231 px thick and decor icons are 231/7 = 33 px.
			int itemHeight = (int) (Math.tan(slice) * wheelSize);

			TranslateAnimation translateAnimation = new TranslateAnimation(0,
					display.getWidth() / 2, 0,
					display.getHeight() / 2);
			translateAnimation.setDuration(1000);
			translateAnimation.setFillAfter(true);
			translateAnimation.setInterpolator(new DecelerateInterpolator());

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(wheelSize,
					itemHeight, Gravity.CENTER);

			if (sliceCount >= 2) {
				nwWinClassicImage.setLayoutParams(layoutParams);

				layoutClassicWheel(itemHeight);
			}

			int decorIconSize;

			if (wheelSize/2 > itemHeight) {
				decorIconSize = itemHeight/7;
			} else {
				decorIconSize = (wheelSize/2)/7;
			}

			FrameLayout.LayoutParams decorIconLayoutParams = new FrameLayout.LayoutParams(decorIconSize, decorIconSize, Gravity.CENTER);
			decorIconLayoutParams.setMargins(itemSize/2, 0, 0, 0);
			View itemBgView;
			View itemMainView;
			View itemDecorView;
			ImageView itemDecorImage;
			float angleOld = 360f / sliceCount / 2f - 90f;
			float angleNew = -90f;
			for (int i = 0; i < sliceCount; i++) {
				itemBgView = layoutInflater.inflate(R.layout.item_slot_bg, itemBgLayout, false);
				itemBgView.setLayoutParams(layoutParams);
				FrameLayout itemBgViewFrameLayout = itemBgView.findViewById(R.id.itemFL);
				String backgroundColorGenString = MainActivity.colorPalette[i];
				String[] backgroundGenColors = backgroundColorGenString.split("-");
				ViewCompat.setBackgroundTintList(itemBgViewFrameLayout, ColorStateList.valueOf(Color.argb(
						Integer.parseInt(backgroundGenColors[0]),
						Integer.parseInt(backgroundGenColors[1]),
						Integer.parseInt(backgroundGenColors[2]),
						Integer.parseInt(backgroundGenColors[3]))));
				itemBgLayout.addView(itemBgView);

				itemMainView = layoutInflater.inflate(R.layout.item_slot_main, itemMainLayout, false);
				itemMainView.setLayoutParams(layoutParams);
				View itemMainViewIn = itemMainView.findViewById(R.id.itemLL);
				itemMainViewIn.setPadding(itemSize/2+itemSize/10, 0, itemSize/10, 0);
				TextView itemMainViewInText = itemMainViewIn.findViewById(R.id.itemText);
				itemMainViewInText.setPadding(itemSize/20, 0, 0, 0);
				itemMainViewInText.setText(MainActivity.monthNameIds[i]);
				ImageView itemMainViewInIcon = itemMainViewIn.findViewById(R.id.itemIcon);
				itemMainViewInIcon.setVisibility(View.GONE);
				itemMainLayout.addView(itemMainView);

				RotateAnimation rotateAnimation = new RotateAnimation(
						angleNew, angleNew,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f
				);
				rotateAnimation.setDuration(0);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});

				itemBgView.startAnimation(rotateAnimation);

				itemMainView.startAnimation(rotateAnimation);

				itemDecorView = layoutInflater.inflate(R.layout.item_slot_decor, itemDecorLayout,
						false);
				itemDecorView.setLayoutParams(layoutParams);
				FrameLayout itemDecorViewIn = itemDecorView.findViewById(R.id.decorFL);
				itemDecorImage = itemDecorViewIn.findViewById(R.id.itemDecorIMG);
				itemDecorImage.setLayoutParams(decorIconLayoutParams);
				itemDecorImage.setImageResource(decorClassicId);
				itemDecorLayout.addView(itemDecorView);

				RotateAnimation rotateAnimation2 = new RotateAnimation(
						angleOld, angleOld,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f
				);
				rotateAnimation2.setDuration(0);
				rotateAnimation2.setFillAfter(true);
				itemDecorView.startAnimation(rotateAnimation2);

				angleNew = angleNew + 360f / sliceCount;
				angleOld = angleOld + 360f / sliceCount;
			}
		} else if (workTableId.equals("days")) {
			// Builds seven fixed sectors, so weekdayNameIds and colorPalette need at least seven
			// entries.
			sliceCount = 7;

			rouletteNameText.setText(R.string.days_of_the_week);

			int bgClassicId = getResources().getIdentifier("bg_classic", "drawable",
					getPackageName());
			backgroundImage.setImageResource(bgClassicId);
			int wheelClassicId = getResources().getIdentifier("wheel_classic", "drawable",
					getPackageName());
			wheelImage.setImageResource(wheelClassicId);
			int centerClassicId = getResources().getIdentifier("center_classic", "drawable",
					getPackageName());
			centerImage.setImageResource(centerClassicId);

			ImageView classicCenterImage = findViewById(R.id.nwCursorClassicModeCenterIV);
			classicCenterImage.setImageResource(centerClassicId);

			int cursorClassicId = getResources().getIdentifier("cursor_classic", "drawable",
					getPackageName());
			cursorImage.setImageResource(cursorClassicId);
			cursorNeonImage.setImageResource(cursorClassicId);
			int decorClassicId = getResources().getIdentifier("decor_classic", "drawable",
					getPackageName());

			double almostPi = 3.14;
			double slice = almostPi/sliceCount;
			// With 7 sectors on an 864 px wheel, tan(0.4486) ≈ 0.4813 gives 415 px. Since 415 is
			// below the 432 px radius, decor icons are 415/7 = 59 px.
			int itemHeight = (int) (Math.tan(slice) * wheelSize);

			TranslateAnimation translateAnimation = new TranslateAnimation(0,
					display.getWidth() / 2, 0,
					display.getHeight() / 2);
			translateAnimation.setDuration(1000);
			translateAnimation.setFillAfter(true);
			translateAnimation.setInterpolator(new DecelerateInterpolator());

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(wheelSize,
					itemHeight, Gravity.CENTER);

			if (sliceCount >= 2) {
				nwWinClassicImage.setLayoutParams(layoutParams);

				layoutClassicWheel(itemHeight);
			}

			int decorIconSize;

			if (wheelSize/2 > itemHeight) {
				decorIconSize = itemHeight/7;
			} else {
				decorIconSize = (wheelSize/2)/7;
			}

			FrameLayout.LayoutParams decorIconLayoutParams = new FrameLayout.LayoutParams(decorIconSize, decorIconSize, Gravity.CENTER);
			decorIconLayoutParams.setMargins(itemSize/2, 0, 0, 0);
			View itemBgView;
			View itemMainView;
			View itemDecorView;
			ImageView itemDecorImage;
			float angleOld = 360f / sliceCount / 2f - 90f;
			float angleNew = -90f;
			for (int i = 0; i < sliceCount; i++) {
				itemBgView = layoutInflater.inflate(R.layout.item_slot_bg, itemBgLayout, false);
				itemBgView.setLayoutParams(layoutParams);
				FrameLayout itemBgViewFrameLayout = itemBgView.findViewById(R.id.itemFL);
				String backgroundColorGenString = MainActivity.colorPalette[i];
				String[] backgroundGenColors = backgroundColorGenString.split("-");
				ViewCompat.setBackgroundTintList(itemBgViewFrameLayout, ColorStateList.valueOf(Color.argb(
						Integer.parseInt(backgroundGenColors[0]),
						Integer.parseInt(backgroundGenColors[1]),
						Integer.parseInt(backgroundGenColors[2]),
						Integer.parseInt(backgroundGenColors[3]))));
				itemBgLayout.addView(itemBgView);

				itemMainView = layoutInflater.inflate(R.layout.item_slot_main, itemMainLayout, false);
				itemMainView.setLayoutParams(layoutParams);
				View itemMainViewIn = itemMainView.findViewById(R.id.itemLL);
				itemMainViewIn.setPadding(itemSize/2+itemSize/10, 0, itemSize/10, 0);
				TextView itemMainViewInText = itemMainViewIn.findViewById(R.id.itemText);
				itemMainViewInText.setPadding(itemSize/20, 0, 0, 0);
				itemMainViewInText.setText(MainActivity.weekdayNameIds[i]);
				ImageView itemMainViewInIcon = itemMainViewIn.findViewById(R.id.itemIcon);
				itemMainViewInIcon.setVisibility(View.GONE);
				itemMainLayout.addView(itemMainView);

				RotateAnimation rotateAnimation = new RotateAnimation(
						angleNew, angleNew,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f
				);
				rotateAnimation.setDuration(0);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});

				itemBgView.startAnimation(rotateAnimation);

				itemMainView.startAnimation(rotateAnimation);

				itemDecorView = layoutInflater.inflate(R.layout.item_slot_decor, itemDecorLayout,
						false);
				itemDecorView.setLayoutParams(layoutParams);
				FrameLayout itemDecorViewIn = itemDecorView.findViewById(R.id.decorFL);
				itemDecorImage = itemDecorViewIn.findViewById(R.id.itemDecorIMG);
				itemDecorImage.setLayoutParams(decorIconLayoutParams);
				itemDecorImage.setImageResource(decorClassicId);
				itemDecorLayout.addView(itemDecorView);

				RotateAnimation rotateAnimation2 = new RotateAnimation(
						angleOld, angleOld,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f
				);
				rotateAnimation2.setDuration(0);
				rotateAnimation2.setFillAfter(true);
				itemDecorView.startAnimation(rotateAnimation2);

				angleNew = angleNew + 360f / sliceCount;
				angleOld = angleOld + 360f / sliceCount;
			}
		} else {
			// Row 0 in PARAM_3 order is the header: column 1 holds the wheel name and column 2 the
			// skin name that picks the bg_, wheel_, center_, cursor_ and decor_ drawables. Every
			// later row is a slot, so sliceCount is the row count minus one.
			SQLiteDatabase database = databaseHelper.getWritableDatabase();
			cursor = database.query(workTableId, null, null, null,
					null, null, "PARAM_3");
			cursor.moveToFirst();

			rouletteNameText.setText(cursor.getString(1));

			int slotCount = cursor.getCount();
			slotCount = slotCount-1;
			sliceCount = slotCount;

			int bgClassicId = getResources().getIdentifier("bg_" + cursor.getString(2),
					"drawable", getPackageName());
			// Skins classic2 and classic3 reuse bg_classic for the background image but keep their
			// own wheel, centre, cursor and decor.
			if (cursor.getString(2).equals("classic2") || cursor.getString(2).equals("classic3")) {
				bgClassicId = getResources().getIdentifier("bg_classic", "drawable", getPackageName());
			}
			// getIdentifier returns 0 when no drawable has the given name.
			backgroundImage.setImageResource(bgClassicId);
			int wheelClassicId = getResources().getIdentifier("wheel_" + cursor.getString(2),
					"drawable", getPackageName());
			wheelImage.setImageResource(wheelClassicId);
			int centerClassicId = getResources().getIdentifier("center_" + cursor.getString(2),
					"drawable", getPackageName());
			centerImage.setImageResource(centerClassicId);

			ImageView classicCenterImage = findViewById(R.id.nwCursorClassicModeCenterIV);
			classicCenterImage.setImageResource(centerClassicId);

			int cursorClassicId = getResources().getIdentifier("cursor_" + cursor.getString(2),
					"drawable", getPackageName());
			cursorImage.setImageResource(cursorClassicId);
			cursorNeonImage.setImageResource(cursorClassicId);
			int decorClassicId = getResources().getIdentifier("decor_" + cursor.getString(2),
					"drawable", getPackageName());

			double almostPi = 3.14;
			double slice = almostPi/sliceCount;
			int itemHeight = (int) (Math.tan(slice) * wheelSize);

			TranslateAnimation translateAnimation = new TranslateAnimation(0,
					display.getWidth() / 2, 0,
					display.getHeight() / 2);
			translateAnimation.setDuration(1000);
			translateAnimation.setFillAfter(true);
			translateAnimation.setInterpolator(new DecelerateInterpolator());

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(wheelSize,
					itemHeight, Gravity.CENTER);

			if (sliceCount >= 2) {
				nwWinClassicImage.setLayoutParams(layoutParams);

				layoutClassicWheel(itemHeight);
			}

			int iconSizeX;
			int iconSizeY;

			// Slot icons are a third of the strip thickness, or a third of the radius when the
			// strip is thicker; decor icons follow the same rule at a seventh.
			if (wheelSize/2 > itemHeight) {
				iconSizeX = itemHeight/3;
				iconSizeY = itemHeight/3;
			} else {
				iconSizeX = (wheelSize/2)/3;
				iconSizeY = (wheelSize/2)/3;
			}

			int decorIconSize;

			if (wheelSize/2 > itemHeight) {
				decorIconSize = itemHeight/7;
			} else {
				decorIconSize = (wheelSize/2)/7;
			}

			FrameLayout.LayoutParams decorIconLayoutParams = new FrameLayout.LayoutParams(decorIconSize, decorIconSize, Gravity.CENTER);
			decorIconLayoutParams.setMargins(itemSize/2, 0, 0, 0);
			FrameLayout.LayoutParams labelLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			// Label margins are itemSize/20 on the sides and a third of the strip thickness above
			// and below.
			labelLayoutParams.setMargins(itemSize/20, itemHeight/3, itemSize/20, itemHeight/3);
			View itemBgView;
			View itemMainView;
			View itemDecorView;
			ImageView itemDecorImage;
			float angleOld = 360f / sliceCount / 2f - 90f;
			float angleNew = -90f;
			for (int i = 0; i < sliceCount; i++) {
				// Slot i is row i + 1, past the header.
				cursor.moveToPosition(0 + 1 + i);

				itemBgView = layoutInflater.inflate(R.layout.item_slot_bg, itemBgLayout, false);
				itemBgView.setLayoutParams(layoutParams);
				FrameLayout itemBgViewFrameLayout = itemBgView.findViewById(R.id.itemFL);
				String backgroundColorGenString = cursor.getString(3);
				String[] backgroundGenColors = backgroundColorGenString.split("-");
				ViewCompat.setBackgroundTintList(itemBgViewFrameLayout, ColorStateList.valueOf(Color.argb(
						Integer.parseInt(backgroundGenColors[0]),
						Integer.parseInt(backgroundGenColors[1]),
						Integer.parseInt(backgroundGenColors[2]),
						Integer.parseInt(backgroundGenColors[3]))));
				itemBgLayout.addView(itemBgView);

				itemMainView = layoutInflater.inflate(R.layout.item_slot_main, itemMainLayout, false);
				itemMainView.setLayoutParams(layoutParams);
				View itemMainViewIn = itemMainView.findViewById(R.id.itemLL);
				itemMainViewIn.setPadding(itemSize/2+itemSize/10, 0, itemSize/10, 0);
				TextView itemMainViewInText = itemMainViewIn.findViewById(R.id.itemText);
				itemMainViewInText.setLayoutParams(labelLayoutParams);
				itemMainViewInText.setText(cursor.getString(1));
				// An empty label loses its background, so no empty shape is drawn.
				if (itemMainViewInText.getText().equals("")) {
					itemMainViewInText.setBackground(null);
				}
				ImageView itemMainViewInIcon = itemMainViewIn.findViewById(R.id.itemIcon);
				ViewGroup.LayoutParams iconLayoutParams = itemMainViewInIcon.getLayoutParams();
				iconLayoutParams.width = iconSizeX;
				iconLayoutParams.height = iconSizeY;
				itemMainViewInIcon.setLayoutParams(iconLayoutParams);
				int resultId = getResources().getIdentifier(cursor.getString(2), "drawable",
						getPackageName());
				itemMainViewInIcon.setImageResource(resultId);
				// The icon view's tag keeps its drawable id.
				itemMainViewInIcon.setTag(resultId);
				// "sm_null" marks a slot with no icon, so the view is hidden and its drawable
				// cleared.
				if (cursor.getString(2).equals("sm_null")) {
					itemMainViewInIcon.setVisibility(View.GONE);
					itemMainViewInIcon.setImageDrawable(null);
				} else {
					itemMainViewInIcon.setVisibility(View.VISIBLE);
				}

				itemMainLayout.addView(itemMainView);

				RotateAnimation rotateAnimation = new RotateAnimation(
						angleNew, angleNew,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f
				);
				rotateAnimation.setDuration(0);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});

				itemBgView.startAnimation(rotateAnimation);

				itemMainView.startAnimation(rotateAnimation);

				itemDecorView = layoutInflater.inflate(R.layout.item_slot_decor, itemDecorLayout,
						false);
				itemDecorView.setLayoutParams(layoutParams);
				FrameLayout itemDecorViewIn = itemDecorView.findViewById(R.id.decorFL);
				itemDecorImage = itemDecorViewIn.findViewById(R.id.itemDecorIMG);
				itemDecorImage.setLayoutParams(decorIconLayoutParams);
				itemDecorImage.setImageResource(decorClassicId);
				itemDecorLayout.addView(itemDecorView);

				RotateAnimation rotateAnimation2 = new RotateAnimation(
						angleOld, angleOld,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f
				);
				rotateAnimation2.setDuration(0);
				rotateAnimation2.setFillAfter(true);
				itemDecorView.startAnimation(rotateAnimation2);

				angleNew = angleNew + 360f / sliceCount;
				angleOld = angleOld + 360f / sliceCount;
			}

			// The cursor and helper are closed only after the loop, because each slot reads its
			// own row.
			cursor.close();
			databaseHelper.close();
		}

		// the blackjack table already applied its result layout above
		if (!workTableId.equals("blackjack")) {
			applyResultLayout();
		}

		// The screen title uses the wheel name, falls back to the name view's hint, and is hidden
		// when both are empty.
		String screenName = rouletteNameText.getText().toString();
		if (screenName.equals("")) {
			screenName = rouletteNameText.getHint().toString();
		}

		TextView screenNameTV = findViewById(R.id.screenNameTV);
		screenNameTV.setVisibility(screenName.equals("") ? View.INVISIBLE : View.VISIBLE);
		screenNameTV.setText(screenName);
	}

	/**
	 * Sizes the classic-mode cursor. chordWidth is the chord of one slot at the rim: wheelSize ×
	 * cos((180 - slot angle) / 2), the same as 2R·sin(angle/2). Both divisions are int. With 7
	 * slots the angle is 51 and the half-angle term 64, giving about 379 px on an 864 px wheel.
	 * With 12 slots they are 30 and 75, giving 224 px.
	 */
	public final void layoutClassicWheel(int itemHeight) {
		int angle = 360 / sliceCount;
		double baseAngle = (180 - angle) / 2;
		double radius = wheelSize / 2;
		double chord = Math.cos(baseAngle*Math.PI/180) * (radius*2);
		int chordWidth = Math.round((float) chord);
		ImageView enterIV = cursorLayout.findViewById(R.id.cursorClassicModeEndIV);
		ImageView exitIV = cursorLayout.findViewById(R.id.cursorClassicModeStartIV);
		FrameLayout cursorExtraLayout = cursorLayout.
				findViewById(R.id.nwCursorClassicModeContainerExtraFL);
		// The extra cursor frame is one chord wide and one radius tall.
		cursorExtraLayout.setLayoutParams(new FrameLayout.LayoutParams(chordWidth, wheelSize/2,
				Gravity.CENTER_HORIZONTAL));
		exitIV.setLayoutParams(new FrameLayout.LayoutParams(itemHeight, wheelSize,
				Gravity.CENTER_HORIZONTAL));
		enterIV.setLayoutParams(new FrameLayout.LayoutParams(wheelSize, wheelSize,
				Gravity.CENTER_HORIZONTAL));
		// The classic cursor image is six sevenths of screenSize; a 1080 px side gives 926 px.
		nwCursorClassicImage.setLayoutParams(new FrameLayout.LayoutParams(screenSize-screenSize/7,
				screenSize-screenSize/7, Gravity.CENTER));
	}

	/**
	 * Sizes the result text and image by table. Single results get a square half the wheel wide.
	 * Text needing width gets a full-width band half a wheel tall. SQLite tables get an image
	 * square plus a text band with top and bottom margins. With an 864 px wheel and itemSize 216:
	 * square 432, band 864 × 432, padding 43, margins 108.
	 */
	public final void applyResultLayout() {
		int spinResultWidth = wheelSize/2;
		int spinResultHeight = wheelSize/2;
		int spinTotalWidth = wheelSize;
		int spinTotalHeight = wheelSize/2;
		int padding = itemSize/5;
		int offset = itemSize/2;
		if (workTableId.equals("blackjack")) {
			resultImage.setLayoutParams(new FrameLayout.LayoutParams(spinResultWidth, spinResultHeight, Gravity.CENTER));
			// Blackjack shows its number on a border drawable that showResult tints with the
			// result colour, and the text background is removed.
			resultImage.setImageDrawable(getResources().getDrawable(R.drawable.border_result_icon));
			resultText.setLayoutParams(new FrameLayout.LayoutParams(spinResultWidth, spinResultHeight, Gravity.CENTER));
			resultText.setPadding(padding, padding, padding, padding);
			resultText.setBackground(null);
		} else if (workTableId.equals("yesno")) {
			resultText.setLayoutParams(new FrameLayout.LayoutParams(spinResultWidth, spinResultHeight,
					Gravity.CENTER));
			resultText.setPadding(padding, padding, padding, padding);
		} else if (workTableId.equals("numbers")) {
			resultText.setLayoutParams(new FrameLayout.LayoutParams(spinTotalWidth, spinTotalHeight,
					Gravity.CENTER));
			resultText.setPadding(padding, padding, padding, padding);
		} else if (workTableId.equals("colors")) {
			resultImage.setLayoutParams(new FrameLayout.LayoutParams(spinResultWidth, spinResultHeight,
					Gravity.CENTER));
		} else if (workTableId.equals("months")) {
			resultText.setLayoutParams(new FrameLayout.LayoutParams(spinTotalWidth, spinTotalHeight,
					Gravity.CENTER));
			resultText.setPadding(padding, padding, padding, padding);
		} else if (workTableId.equals("days")) {
			resultText.setLayoutParams(new FrameLayout.LayoutParams(spinTotalWidth, spinTotalHeight,
					Gravity.CENTER));
			resultText.setPadding(padding, padding, padding, padding);
		} else {
			resultImage.setLayoutParams(new FrameLayout.LayoutParams(spinResultWidth, spinResultHeight,
					Gravity.CENTER));
			FrameLayout.LayoutParams resultLayoutParams = new FrameLayout.LayoutParams(spinTotalWidth,
					spinTotalHeight, Gravity.CENTER);
			resultLayoutParams.setMargins(0, offset, 0, offset);
			resultText.setLayoutParams(resultLayoutParams);
			resultText.setPadding(padding, padding, padding, padding);
		}

		// A tiny blur radius gives a hard drop shadow, offset on both axes by the
		// result_text_shadow dimension.
		resultText.setShadowLayer(0.01f, getResources().getDimension(R.dimen.result_text_shadow)
				, getResources().getDimension(R.dimen.result_text_shadow), getResources().getColor(
						R.color.colorShadowTotal));
	}


	/**
	 * Captures panelLayout as a bitmap, writes it out and shares it as a PNG, then puts the screen
	 * back.
	 */
	public class ShareTask extends AsyncTask<Void, Void, Void> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();

			// These view changes come before the capture, so any of these views inside panelLayout
			// are drawn in their share state. A progress bar in blockLayout covers the wait.
			winLineImage.setVisibility(View.INVISIBLE);
			winItemLayout.clearAnimation();
			findViewById(R.id.shareIB).setVisibility(View.INVISIBLE);
			findViewById(R.id.screenBgFL).setVisibility(View.VISIBLE);
			shareInfoLayout.setVisibility(View.VISIBLE);
			blockLayout.setVisibility(View.VISIBLE);
			ProgressBar progressBar = new ProgressBar(getApplicationContext());
			FrameLayout.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER);
			progressBar.setLayoutParams(progressLayoutParams);
			blockLayout.addView(progressBar);

			// The capture takes panelLayout's current size, so the panel must already be laid out;
			// it is taken on the main thread before doInBackground.
			shareBitmap = Bitmap.createBitmap(panelLayout.getWidth(), panelLayout.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(shareBitmap);
			panelLayout.draw(canvas);
		}

		@Override
		public Void doInBackground(Void... voids) {
			// Runs off the main thread: the PNG encode, the file write and the chooser start all
			// happen here.
			shareResultImage(RouletteActivity.this);

			return null;
		}

		@Override
		public void onPostExecute(Void unused) {
			super.onPostExecute(unused);

			findViewById(R.id.shareIB).setVisibility(View.VISIBLE);
			findViewById(R.id.screenBgFL).setVisibility(View.INVISIBLE);
			shareInfoLayout.setVisibility(View.INVISIBLE);
			// Removes the progress bar added in onPreExecute, so repeated shares do not stack
			// progress bars.
			blockLayout.removeAllViews();
			blockLayout.setVisibility(View.GONE);

			// Drops the capture once the share has been written.
			shareBitmap = null;

			winLineImage.setVisibility(View.VISIBLE);
			// Restores the win line and replays the win opening animation that onPreExecute
			// cleared.
			winItemLayout.startAnimation(winOpenAnimation);
		}
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Hides the loading overlay if it is showing.
	 */
	public void hideLoading() {
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Like WheelSetupTask, it only posts a message: RESULT_READY_TOKEN goes to uiHandler after the
	 * empty background step, skipped for blackjack.
	 */
	public class ResultReadyTask extends AsyncTask<Void, Integer, Void> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		public Void doInBackground(Void... voids) {
			return null;
		}

		@Override
		public void onProgressUpdate(Integer... values) {
		}

		@Override
		public void onPostExecute(Void unused) {
			super.onPostExecute(unused);

			if (!workTableId.equals("blackjack")) {
				uiHandler.sendEmptyMessage(RESULT_READY_TOKEN);
			}
		}
	}
}
