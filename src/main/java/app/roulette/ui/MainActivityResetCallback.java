package app.roulette.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.zenlabex.rsroulette.MainActivity;

/**
 * Every override clears rewardedAd and sets adLoadError to the text "null", not a null
 * reference. Checks must use equals("null").
 */
public class MainActivityResetCallback extends FullScreenContentCallback {

    public final MainActivity mainActivity;

    public MainActivityResetCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    @Override
    public void onAdDismissedFullScreenContent() {
        mainActivity.rewardedAd = null;
        mainActivity.adLoadError = "null";
    }

    @Override
    public void onAdShowedFullScreenContent() {
        mainActivity.rewardedAd = null;
        mainActivity.adLoadError = "null";
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        mainActivity.rewardedAd = null;
        mainActivity.adLoadError = "null";
    }

}
