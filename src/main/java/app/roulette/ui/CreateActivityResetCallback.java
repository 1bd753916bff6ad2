package app.roulette.ui;

import c.b.b.a.a.l;

import com.zenlabex.rsroulette.CreateActivity;

/**
 * Each of the three overrides clears rewardedAd, so after any of them CreateActivity holds no ad
 * to show again.
 */
public class CreateActivityResetCallback extends l {

    public final CreateActivity activity;

    public CreateActivityResetCallback(CreateActivity thirdActivity) {
        this.activity = thirdActivity;
    }

    @Override
    public void a(c.b.b.a.a.a_2 adError) {
        activity.rewardedAd = null;
    }

    @Override
    public void a() {
        activity.rewardedAd = null;
    }

    @Override
    public void b() {
        activity.rewardedAd = null;
    }

}
