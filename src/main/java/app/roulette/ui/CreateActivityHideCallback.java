package app.roulette.ui;

import android.view.View;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import com.zenlabex.rsroulette.CreateActivity;

public class CreateActivityHideCallback implements OnUserEarnedRewardListener {

    public final CreateActivity activity;

    public CreateActivityHideCallback(CreateActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlocks the skin. It hides the lock overlay, makes nextButton fully opaque, adds the current
     * skin to unlockedSkins so that it stays unlocked while the screen is open, and drops the spent
     * ad. The results of getType() and getAmount() are discarded.
     */
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        rewardItem.getType();
        rewardItem.getAmount();
        activity.itemLockLayout.setVisibility(View.GONE);
        activity.nextButton.setAlpha(1.0f);
        activity.unlockedSkins += activity.currentSkin;
        activity.rewardedAd = null;
    }

}
