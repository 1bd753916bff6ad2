/*
 * Routes the spinner's setSelection past Robolectric's shadow straight into AbsSpinner's own
 * method, so the framework code, not the shadow, decides when the selection listener is told.
 */
package com.zenlabex.rsroulette;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's spinner calls its listener inside every setSelection, even for the position it
 * already has. A device tells the listener from the next layout pass, and only of a change; this
 * shadow keeps that, so the create screen's spinner and indicators settle as they do there.
 */
@Implements(AbsSpinner.class)
public class SpinnerSelectionShadow extends ShadowAbsSpinner {

    /**
     * The real spinner this shadow stands over, injected by Robolectric before any shadowed method
     * runs.
     */
    @RealObject
    private AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        // @Direct makes the reflector run AbsSpinner's original setSelection body; calling
        // spinner.setSelection here would enter this shadow again and recurse without end.
        reflector(AbsSpinnerReflector.class, spinner).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface AbsSpinnerReflector {

        @Direct
        void setSelection(int position);
    }
}
