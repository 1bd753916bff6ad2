/*
 * Checks the parcels that WorkManagerUtilProxy sends, using a local Binder as the remote end.
 * Remote.onTransact enforces the interface token and records the code and the strong binder, plus
 * name and tag for code 1; for code 1 it replies with answer as an int. The test expects
 * initialize to send code 2 with the wrapper's binder, and scheduleWork to send code 1 and return
 * the reply.
 */
package app.workmanager.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkManagerUtilProxyTest {

    /**
     * Must equal the token the proxy writes first; enforceInterface throws SecurityException on a
     * mismatch, so a wrong token fails the test.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.ads.internal.util.IWorkManagerUtil";

    /** Plays the remote side: checks the token and records what each transaction carries. */
    private static class Remote extends Binder {
        final List<Object> received = new ArrayList<>();
        boolean answer;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(DESCRIPTOR);
            received.add(code);
            received.add(data.readStrongBinder());
            if (code == 1) {
                received.add(data.readString());
                received.add(data.readString());
            }
            // The proxy reads the reply's exception header before any result, so the header is
            // written even for code 2, which carries no result.
            reply.writeNoException();
            if (code == 1) {
                reply.writeInt(answer ? 1 : 0);
            }
            return true;
        }
    }

    @Test
    public void initializeAndScheduleWorkSendTheirTransactions() {
        Remote remote = new Remote();
        Binder wrapped = new Binder();
        IObjectWrapper wrapper = () -> wrapped;
        WorkManagerUtilProxy proxy = new WorkManagerUtilProxy(remote);

        proxy.initialize(wrapper);
        assertEquals(2, remote.received.get(0));
        assertSame(wrapped, remote.received.get(1));

        // Cleared so the next transaction's record starts at index 0 and can be compared as one
        // list.
        remote.received.clear();
        remote.answer = true;
        assertTrue(proxy.scheduleWork(wrapper, "offline_ping", "offline_ping_tag"));
        assertEquals(List.of(1, wrapped, "offline_ping", "offline_ping_tag"), remote.received);

        remote.answer = false;
        assertFalse(proxy.scheduleWork(wrapper, "name", "tag"));
    }
}
