package app.roulette.ui;

import com.zenlabex.rsroulette.MainActivity;

/**
 * Holds the activity only; a(status) ignores the status it receives.
 */
public class MainActivityListener implements c.b.b.a.a.y.c_2 {

    public final MainActivity mainActivity;

    public MainActivityListener(MainActivity mainActivityCtx) {
        this.mainActivity = mainActivityCtx;
    }

    @Override
    public void a(c.b.b.a.a.y.b_2 status) {

    }
}
