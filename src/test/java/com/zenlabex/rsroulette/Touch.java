/*
 * Sends taps through the window root's dispatchTouchEvent rather than performClick, so hit
 * testing, touch listeners and the posted click run as they would on a device; onScreen supplies
 * the window bounds that tap aims at.
 */
package com.zenlabex.rsroulette;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/** Touches the screen as a finger does, through the root of the view's window. */
final class Touch {

    /** The view's bounds in its window. */
    static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The bounds are in window coordinates, as the root view expects: a view at (40, 100)
        // sized 200 by 50 gives Rect(40, 100, 240, 150).
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Taps the middle of the view. */
    static void tap(View view) {
        Rect bounds = onScreen(view);
        float x = bounds.exactCenterX();
        float y = bounds.exactCenterY();
        long time = SystemClock.uptimeMillis();
        // Down and up share one start time, with up 50 ms later and well under the long-press
        // timeout, so the gesture reads as a click.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click is posted, and waits for the next frame where frames are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
