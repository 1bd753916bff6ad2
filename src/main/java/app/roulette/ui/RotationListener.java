/*
 * Holds the RouletteActivity.InitTask it is built with and answers every AnimationListener
 * callback with nothing. Attaching it to an animation therefore leaves the start, the repeats and
 * the end of that animation unchanged.
 */
package app.roulette.ui;

import android.view.animation.Animation;

import com.zenlabex.rsroulette.RouletteActivity;

/**
 * Listens to the neon ring's endless rotation; the rotation needs no action at its steps.
 */
public class RotationListener implements Animation.AnimationListener {

    public final RouletteActivity.InitTask rouletteActivityRef;

    public RotationListener(RouletteActivity.InitTask rouletteActivity) {
        rouletteActivityRef = rouletteActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
