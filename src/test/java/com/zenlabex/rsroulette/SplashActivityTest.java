/*
 * Checks that SplashActivity sets the app-wide night mode from the saved settings and then starts
 * MainActivity, whose list holds the six built-in roulettes in a fixed order. The first launch
 * expects dark mode; the test then stores false under SETTINGS / DARK THEME, launches the splash
 * once more and expects light mode.
 */
package com.zenlabex.rsroulette;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void appliesTheSavedThemeAndListsTheBuiltInRoulettes() {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = first.get();
        // The default night mode is static, process-wide state, so it is read from
        // AppCompatDelegate rather than from the activity.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // The intent the splash fired is passed on to MainActivity, so that screen starts with
        // whatever extras the splash put in it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        LinearLayout list = main.findViewById(R.id.rouletteContainerLL);
        String[] tags = {"default-blackjack", "default-yesno", "default-colors", "default-numbers",
                "default-days", "default-months"};
        // The tags fix both the number of rows and their order, so adding, dropping or reordering
        // a built-in roulette fails here.
        assertEquals(tags.length, list.getChildCount());
        for (int i = 0; i < tags.length; i++) {
            assertEquals(tags[i], list.getChildAt(i).getTag());
        }
        controller.destroy();
        first.destroy();

        // commit returns only after the value is written, so the next splash reads false when it
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE)
                .edit().putBoolean("DARK THEME", false).commit();
        // Only the theme set during launch matters, so this splash is destroyed at once and only
        // the static night mode is checked.
        Robolectric.buildActivity(SplashActivity.class).setup().destroy();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
