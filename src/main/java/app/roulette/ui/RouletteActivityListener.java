package app.roulette.ui;

import com.zenlabex.rsroulette.RouletteActivity;

/**
 * Holds the activity only; a(status) ignores the status it receives.
 */
public class RouletteActivityListener implements c.b.b.a.a.y.c_2 {

    public final RouletteActivity rouletteActivity;

    public RouletteActivityListener(RouletteActivity roulette) {
        this.rouletteActivity = roulette;

    }

    @Override
    public void a(c.b.b.a.a.y.b_2 status) {

    }
}
