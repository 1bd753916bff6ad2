/*
 * Animation listener, reached through the InitTask's activity, that plays a sound when an
 * animation starts. When the animation ends, it either starts resultCloseAnimation or marks the
 * roulette finished, then counts finished spins toward an interstitial ad. Pending ad states, kept
 * as strings in pendingState, can cut that end handling short. All state is read and written
 * directly on the activity's fields.
 */
package app.roulette.ui;

import android.view.View;
import android.view.animation.Animation;

import com.zenlabex.rsroulette.R;
import com.zenlabex.rsroulette.RouletteActivity;

public class RouletteSpinAnimListener implements Animation.AnimationListener {

    public final RouletteActivity.InitTask rouletteActivityRef;

    public RouletteSpinAnimListener(RouletteActivity.InitTask rouletteActivity) {
        rouletteActivityRef = rouletteActivity;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        // The earlier stream in spinStreamId is stopped first so it does not keep playing under
        // the new one. The new stream id goes back into the same field for the next stop.
        // winSoundId plays at full volume, priority 0, without looping and at normal rate.
        rouletteActivityRef.rouletteActivity.soundPool.stop(rouletteActivityRef.rouletteActivity.spinStreamId);
        rouletteActivityRef.rouletteActivity.spinStreamId = rouletteActivityRef.rouletteActivity.soundPool.play(rouletteActivityRef.rouletteActivity.winSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With duplicateWinEnabled false, the result panel closes through resultCloseAnimation.
        // Otherwise the state becomes "finish" and the share button appears at once.
        if (!rouletteActivityRef.rouletteActivity.duplicateWinEnabled) {
            rouletteActivityRef.rouletteActivity.resultLayout.startAnimation(rouletteActivityRef.rouletteActivity.resultCloseAnimation);
        } else {
            rouletteActivityRef.rouletteActivity.rouletteState = "finish";
            rouletteActivityRef.rouletteActivity.findViewById(R.id.shareIB).setVisibility(View.VISIBLE);
        }
        // pendingState uses the text "null" for no pending state. "adRewardReady" returns here
        // without counting the spin, and "adInterstitialReady" shows the interstitial and also
        // skips the count.
        if (!rouletteActivityRef.rouletteActivity.pendingState.equals("null")) {
            if (rouletteActivityRef.rouletteActivity.pendingState.equals("adRewardReady")) {
                return;
            }
            if (rouletteActivityRef.rouletteActivity.pendingState.equals("adInterstitialReady")) {
                rouletteActivityRef.rouletteActivity.showInterstitialAd();
                return;
            }
        }
        // count finished spins until the next ad is loaded
        rouletteActivityRef.rouletteActivity.finishedSpins++;
        // With spinsPerAd 5, the fifth finished spin starts an ad load. If the loading
        // layout is already visible, the count restarts at 0 instead.
        if (rouletteActivityRef.rouletteActivity.finishedSpins == rouletteActivityRef.rouletteActivity.spinsPerAd && rouletteActivityRef.rouletteActivity.loadingAdLayout.getVisibility() == View.VISIBLE) {
            rouletteActivityRef.rouletteActivity.finishedSpins = 0;
        }
        if (rouletteActivityRef.rouletteActivity.finishedSpins == rouletteActivityRef.rouletteActivity.spinsPerAd) {
            rouletteActivityRef.rouletteActivity.loadingAdLayout.setVisibility(View.VISIBLE);
            rouletteActivityRef.rouletteActivity.finishedSpins = rouletteActivityRef.rouletteActivity.spinsPerAd;
            // Outside test mode, adUnitId is overwritten with a fixed string before loading; with
            // useTestAds true, whatever adUnitId already holds is used.
            if (!rouletteActivityRef.rouletteActivity.useTestAds) {
                rouletteActivityRef.rouletteActivity.adUnitId = "ca-app-pub-0000000000000000/0000000000";
            }
            rouletteActivityRef.rouletteActivity.loadInterstitialAd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
