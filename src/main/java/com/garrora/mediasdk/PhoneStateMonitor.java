/*
 * Tracks call state and fires its CallEndListener once a ringing or off-hook call returns to idle.
 * RINGING or OFFHOOK sets inCall and IDLE clears it. An IDLE report with no call in progress, such
 * as an initial idle report, fires nothing.
 */
package com.garrora.mediasdk;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneStateMonitor extends PhoneStateListener {
    private boolean inCall = false;
    private CallEndListener callEndListener;
    public interface CallEndListener {
        void onCallEnded();
    }

    public PhoneStateMonitor(CallEndListener callEndListener) {
        // callEndListener must be non-null, since onCallStateChanged calls it without a check.
        this.callEndListener = callEndListener;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        Log.d("TALPhoneStateListener", "onCallStateChanged " + state);
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE: {
                // Example: RINGING then IDLE calls onCallEnded once; a second IDLE does nothing
                // because inCall is already false.
                if (inCall) {
                    Log.d("TALPhoneStateListener", "CALL_STATE_IDLE incomingNumber:" + incomingNumber);
                    inCall = false;
                    callEndListener.onCallEnded();
                }
                break;
            }
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                Log.d("TALPhoneStateListener", "CALL_STATE_OFFHOOK incomingNumber:" + incomingNumber);
                inCall = true;
                break;
            }

            case TelephonyManager.CALL_STATE_RINGING: {
                Log.d("TALPhoneStateListener", "CALL_STATE_RINGING incomingNumber:" + incomingNumber);
                inCall = true;
                break;
            }
        }
    }
}
