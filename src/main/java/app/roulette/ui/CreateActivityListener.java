package app.roulette.ui;

import com.zenlabex.rsroulette.CreateActivity;

/**
 * Holds the activity only; a(status) ignores the status it receives.
 */
public class CreateActivityListener implements c.b.b.a.a.y.c_2 {

    public final CreateActivity activity;

    public CreateActivityListener(CreateActivity secActivity) {
        this.activity = secActivity;

    }

    @Override
    public void a(c.b.b.a.a.y.b_2 status) {

    }
}
