package app.roulette.ui;

import android.view.View;

import c.b.b.a.a.p;

import com.zenlabex.rsroulette.CreateActivity;

public class CreateActivityHideCallback implements p {

    public final CreateActivity activity;

    public CreateActivityHideCallback(CreateActivity fourthActivity) {
        this.activity = fourthActivity;
    }

    /**
     * Unlocks the skin. It hides the lock overlay, makes nextButton fully opaque, adds the current
     * skin to unlockedSkins so that it stays unlocked while the screen is open, and drops the spent
     * ad. The results of b() and a() are discarded.
     */
    @Override
    public void a(c.b.b.a.a.f0.a_2 rewardItem) {
        rewardItem.b();
        rewardItem.a();
        activity.itemLockLayout.setVisibility(View.GONE);
        activity.nextButton.setAlpha(1.0f);
        activity.unlockedSkins += activity.currentSkin;
        activity.rewardedAd = null;
    }

}
