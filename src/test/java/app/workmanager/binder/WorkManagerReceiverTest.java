/*
 * Checks under Robolectric that a broadcast to WorkManagerReceiver sets AdsInitializer.initialized
 * and leaves a WorkManager instance available. It then checks that a second broadcast, which finds
 * everything already set up, still leaves that instance available.
 */
package app.workmanager.binder;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkManager;

import com.google.android.gms.internal.ads.AdsInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkManagerReceiverTest {

    @Test
    public void aBroadcastInitializesTheAdsAndWorkManagerOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // The flag is static, so it is cleared first; otherwise a value left by an earlier test
        // would let the first assertion pass without this broadcast.
        AdsInitializer.initialized = false;
        context.sendBroadcast(new Intent(context, WorkManagerReceiver.class));
        // Broadcasts are delivered through the main looper, so the looper is drained before
        // asserting.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AdsInitializer.initialized);
        assertNotNull(WorkManager.getInstance(context));

        context.sendBroadcast(new Intent(context, WorkManagerReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(WorkManager.getInstance(context));
    }
}
