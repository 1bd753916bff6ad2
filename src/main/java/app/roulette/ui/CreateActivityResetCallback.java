/*
 * Full-screen ad callback that clears CreateActivity.rewardedAd when the ad shows, is dismissed or
 * fails to show. After any of the three events the activity holds no ad, so a new one must be
 * loaded before the next offer.
 */
package app.roulette.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.zenlabex.rsroulette.CreateActivity;

public class CreateActivityResetCallback extends FullScreenContentCallback {

    public final CreateActivity activity;

    public CreateActivityResetCallback(CreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        activity.rewardedAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        activity.rewardedAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        activity.rewardedAd = null;
    }

}
