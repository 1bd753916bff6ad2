/*
 * Applies the saved theme setting, then opens MainActivity and closes itself with no transition
 * animation.
 */
package com.zenlabex.rsroulette;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark theme is the default when nothing is saved.
        Boolean isDarkThemeOn = getSharedPreferences("SETTINGS", MODE_PRIVATE).getBoolean("DARK THEME", true);
// Check Settings Theme
        if (isDarkThemeOn && (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES)) { AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES); } else if (!isDarkThemeOn && (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO)) { AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); }
// Start Main Activity
        Intent to = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(to);
        finish();
        overridePendingTransition(0, 0);
    }
}
