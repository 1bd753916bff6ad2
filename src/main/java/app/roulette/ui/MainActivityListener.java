/*
 * Completion callback for ads SDK initialization that keeps a MainActivity reference. Its body is
 * empty, so the end of initialization triggers nothing on the main screen through this object.
 */
package app.roulette.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.zenlabex.rsroulette.MainActivity;

/**
 * Holds the activity only; onInitializationComplete(status) ignores the status it receives.
 */
public class MainActivityListener implements OnInitializationCompleteListener {

    public final MainActivity mainActivity;

    public MainActivityListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {

    }
}
