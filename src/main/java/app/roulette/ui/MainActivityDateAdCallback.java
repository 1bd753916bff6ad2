package app.roulette.ui;

import c.b.b.a.a.p;

import com.zenlabex.rsroulette.MainActivity;

import java.text.SimpleDateFormat;

public class MainActivityDateAdCallback implements p {

    public final MainActivity mainActivity;

    public MainActivityDateAdCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void a(c.b.b.a.a.f0.a_2 rewardItem) {
        rewardItem.b();
        rewardItem.a();
        // The pattern gives a zero-padded day and month and a four-digit year, separated by dots.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        final String currentDateandTime = sdf.format(mainActivity.startDate);
        mainActivity.prefsEditor = mainActivity.prefs.edit();
        mainActivity.prefsEditor.putString("DATE WITH AD", currentDateandTime);
        // commit() writes synchronously and its result is ignored. The date is stored before the
        // launch count resets.
        mainActivity.prefsEditor.commit();
        mainActivity.launchCount = 0;
        mainActivity.adLoadError = "null";
    }

}
