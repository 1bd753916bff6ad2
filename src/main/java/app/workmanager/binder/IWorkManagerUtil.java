/*
 * Declares two binder calls: one sets up work handling from a wrapped object, and the other
 * schedules work under a name and tag and returns whether it succeeded.
 */
package app.workmanager.binder;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * The remote work-manager interface that WorkManagerUtilProxy calls over a binder.
 */
public interface IWorkManagerUtil {

    void initialize(IObjectWrapper iObjectWrapper);

    boolean scheduleWork(IObjectWrapper iObjectWrapper, String name, String tag);
}
