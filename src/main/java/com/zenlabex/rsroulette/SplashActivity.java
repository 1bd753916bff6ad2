package com.zenlabex.rsroulette;

import android.content.Intent;
import android.os.Bundle;

import b.b.k.j;
import b.b.k.l;

public class SplashActivity extends j {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dark theme is on when nothing has been saved yet.
        Boolean isDarkThemeOn = getSharedPreferences("SETTINGS", MODE_PRIVATE).getBoolean("DARK THEME", true);
// Check Settings Theme
        if (isDarkThemeOn && (l.c_4 != 2)) { l.c(2); } else if (!isDarkThemeOn && (l.c_4 != 1)) { l.c(1); }
// Start Main Activity
        Intent to = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(to);
        finish();
        // Zero animations make the switch from this screen to the main screen instant.
        overridePendingTransition(0, 0);
    }
}
