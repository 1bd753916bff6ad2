/*
 * Completion callback for ads SDK initialization, bound to a CreateActivity. Its body is empty and
 * never touches the activity, so finishing initialization changes nothing on that screen by
 * itself.
 */
package app.roulette.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.zenlabex.rsroulette.CreateActivity;

/**
 * Holds the activity only; onInitializationComplete(status) ignores the status it receives.
 */
public class CreateActivityListener implements OnInitializationCompleteListener {

    public final CreateActivity activity;

    public CreateActivityListener(CreateActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {

    }
}
