/*
 * Completion callback for ads SDK initialization that holds a RouletteActivity. Because its body
 * is empty, the roulette screen gets no signal from it when initialization finishes.
 */
package app.roulette.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.zenlabex.rsroulette.RouletteActivity;

/**
 * Holds the activity only; onInitializationComplete(status) ignores the status it receives.
 */
public class RouletteActivityListener implements OnInitializationCompleteListener {

    public final RouletteActivity rouletteActivity;

    public RouletteActivityListener(RouletteActivity rouletteActivity) {
        this.rouletteActivity = rouletteActivity;

    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {

    }
}
