/*
 * Handles each broadcast it receives by first initializing the ads component, then the work
 * manager helper with the receiving context; the intent is never read.
 */
package app.workmanager.binder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.resources.work.manager.WorkManagerHelper;
import com.google.android.gms.internal.ads.AdsInitializer;

public final class WorkManagerReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        AdsInitializer.initialize();
        WorkManagerHelper.initialize(context);
    }
}
