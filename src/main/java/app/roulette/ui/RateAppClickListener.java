package app.roulette.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zenlabex.rsroulette.MainActivity;

// Custom class for handling button clicks
public class RateAppClickListener implements DialogInterface.OnClickListener {

    public final MainActivity.VersionCheckTask versionCheckTask;

    // Constructor to accept a reference to the outer class
    public RateAppClickListener(MainActivity.VersionCheckTask versionCheckTask) {
        this.versionCheckTask = versionCheckTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Handle the button click
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + versionCheckTask.mainActivity.getPackageName()));
        // Opens this app's own store page. If no app can handle the link, startActivity throws
        // before the exit below.
        versionCheckTask.mainActivity.startActivity(intent);
        versionCheckTask.mainActivity.finishAndRemoveTask();
        // Ends the whole process right after the task is removed, so nothing after this call runs.
        System.exit(0);
    }
}
