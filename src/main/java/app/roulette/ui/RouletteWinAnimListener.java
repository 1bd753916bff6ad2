/*
 * Listener for the win animation that settles the roulette after a result. In non-duplicate mode,
 * an end while the state is not yet "finish" moves it to "finish" and shows share. Every other
 * end, including all ends in duplicate mode, removes the win view and returns the wheel to "stop"
 * with the drawer unlocked.
 */
package app.roulette.ui;

import android.view.View;
import android.view.animation.Animation;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zenlabex.rsroulette.R;
import com.zenlabex.rsroulette.RouletteActivity;

public class RouletteWinAnimListener implements Animation.AnimationListener {

    public final RouletteActivity.InitTask rouletteActivityRef;

    public RouletteWinAnimListener(RouletteActivity.InitTask rouletteActivity) {
        rouletteActivityRef = rouletteActivity;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        // Share is hidden at start only under the negation of the end handler's first test, that
        // is, exactly when that handler will take the reset branch.
        if (rouletteActivityRef.rouletteActivity.duplicateWinEnabled || rouletteActivityRef.rouletteActivity.rouletteState.equals("finish"))
            rouletteActivityRef.rouletteActivity.findViewById(R.id.shareIB).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!rouletteActivityRef.rouletteActivity.duplicateWinEnabled && !rouletteActivityRef.rouletteActivity.rouletteState.equals("finish")) {
            rouletteActivityRef.rouletteActivity.rouletteState = "finish";
            rouletteActivityRef.rouletteActivity.resultContainerLayout.setVisibility(View.GONE);
            rouletteActivityRef.rouletteActivity.findViewById(R.id.shareIB).setVisibility(View.VISIBLE);
        } else {
            // Any exception from finding or removing itemWin in spareLayout is swallowed, so the
            // reset steps below still run.
            try {
                View firstView = rouletteActivityRef.rouletteActivity.spareLayout.findViewById(R.id.itemWin);
                rouletteActivityRef.rouletteActivity.spareLayout.removeView(firstView);
            } catch (Exception e) {

            }
            rouletteActivityRef.rouletteActivity.winItemLayout.setVisibility(View.GONE);
            rouletteActivityRef.rouletteActivity.rouletteState = "stop";
            rouletteActivityRef.rouletteActivity.resultContainerLayout.setVisibility(View.GONE);
            rouletteActivityRef.rouletteActivity.resultBlockLayout.setVisibility(View.GONE);
            // With the state back to "stop", drawer gestures are allowed again.
            rouletteActivityRef.rouletteActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            // With neonEnabled, the circle background is shown again and restarted with
            // rotationAnimation; without it, the circle is left as it was.
            if (rouletteActivityRef.rouletteActivity.neonEnabled) {
                rouletteActivityRef.rouletteActivity.circleBackgroundImage.setVisibility(View.VISIBLE);
                rouletteActivityRef.rouletteActivity.circleBackgroundImage.startAnimation(rouletteActivityRef.rouletteActivity.rotationAnimation);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
