/*
 * Sets up WorkManager once for the process with a default configuration, passing the application
 * context so no activity context is kept. The IllegalStateException that WorkManager throws when
 * it is already set up is caught and dropped.
 */
package app.resources.work.manager;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

public final class WorkManagerHelper {

    /**
     * Initializes WorkManager with the default configuration. A second call finds it initialized
     * and leaves it as it is.
     */
    public static void initialize(Context context) {
        try {
            WorkManager.initialize(context.getApplicationContext(), new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
        }
    }
}
