/*
 * Robolectric shadow for TelephonyManager whose listen hands the real registration to a task on
 * the main looper, so a test sees no call-state callback until it idles that looper.
 */
package cn.ralvefen.cranemachine;

import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Android reports the current call state to a new PhoneStateListener through the main looper, after the
 * registering code has returned; Robolectric calls it at once. This shadow posts it, as a device does.
 */
@Implements(TelephonyManager.class)
public class AsyncCallStateShadow extends ShadowTelephonyManager {
    @Implementation
    @Override
    protected void listen(PhoneStateListener listener, int flags) {
        // Posted tasks run in order, so repeated listen calls for one listener still take effect
        // in call order.
        new Handler(Looper.getMainLooper()).post(() -> super.listen(listener, flags));
    }
}
