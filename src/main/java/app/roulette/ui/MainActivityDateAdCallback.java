/*
 * Reward handler for MainActivity. Once the user earns the reward, it stores the day of startDate
 * under the preference key "DATE WITH AD", then resets launchCount to 0 and adLoadError to the
 * string "null".
 */
package app.roulette.ui;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import com.zenlabex.rsroulette.MainActivity;

import java.text.SimpleDateFormat;

public class MainActivityDateAdCallback implements OnUserEarnedRewardListener {

    public final MainActivity mainActivity;

    public MainActivityDateAdCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        rewardItem.getType();
        rewardItem.getAmount();
        // The pattern gives a zero-padded day and month and a four-digit year joined by dots.
        // startDate is stored, not the moment of the reward; commit() writes before returning.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        final String currentDateandTime = sdf.format(mainActivity.startDate);
        mainActivity.prefsEditor = mainActivity.prefs.edit();
        mainActivity.prefsEditor.putString("DATE WITH AD", currentDateandTime);
        mainActivity.prefsEditor.commit();
        mainActivity.launchCount = 0;
        mainActivity.adLoadError = "null";
    }

}
