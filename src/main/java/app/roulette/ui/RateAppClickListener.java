package app.roulette.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zenlabex.rsroulette.MainActivity;

// Custom class for handling button clicks
public class RateAppClickListener implements DialogInterface.OnClickListener {

    public final MainActivity.VersionCheckTask mainActivityRef;

    // Constructor to accept a reference to the outer class
    public RateAppClickListener(MainActivity.VersionCheckTask mainActivity) {
        this.mainActivityRef = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Handle the button click
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mainActivityRef.mainActivity.getPackageName()));
        // Opens this app's own store page. If no app can handle the link, startActivity throws
        // before the exit below.
        mainActivityRef.mainActivity.startActivity(intent);
        mainActivityRef.mainActivity.finishAndRemoveTask();
        // Ends the whole process right after the task is removed, so nothing after this call runs.
        System.exit(0);
    }
}
