package app.roulette.ui;

import c.b.b.a.a.l;

import com.zenlabex.rsroulette.MainActivity;

/**
 * Every override clears interstitialAd and sets adLoadError to the text "null", not a null
 * reference. Checks must use equals("null").
 */
public class MainActivityResetCallback extends l {

    public final MainActivity mainActivity;

    public MainActivityResetCallback(MainActivity firstActivity) {
        this.mainActivity = firstActivity;
    }
    @Override
    public void a() {
        mainActivity.interstitialAd = null;
        mainActivity.adLoadError = "null";
    }

    @Override
    public void b() {
        mainActivity.interstitialAd = null;
        mainActivity.adLoadError = "null";
    }

    @Override
    public void a(c.b.b.a.a.a_2 adError) {
        mainActivity.interstitialAd = null;
        mainActivity.adLoadError = "null";
    }

}
