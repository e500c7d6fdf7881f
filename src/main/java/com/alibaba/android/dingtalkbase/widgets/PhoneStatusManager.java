/*
 * Watches the device call state and rebroadcasts ringing and idle changes as app-wide intents, and
 * answers whether a call is in progress. getInstance builds one shared instance lazily, and its
 * constructor registers the listener, so the Context from the first call is the one that later
 * sends the broadcasts.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneStatusManager {
    /**
     * Shared instance; later getInstance calls return it and ignore their Context argument.
     */
    private static PhoneStatusManager instance;
    
    private Context context;
    private AudioRegulatorManager.AudioRegulator audioRegulator;
    /**
     * Runs on each call-state change after the constructor registers it with TelephonyManager.
     */
    private PhoneStateListener stateListener = new PhoneStateListener() {
        
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // 1 and 0 are TelephonyManager's ringing and idle states; off-hook (2) falls through,
            // so no intent is sent for it.
            switch (state) {
                case 1:
                    context.sendBroadcast(new Intent("CALL_STATE_RINGING"));
                    break;
                case 0:
                    context.sendBroadcast(new Intent("CALL_STATE_IDLE"));
            }
            
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    public static synchronized PhoneStatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneStatusManager(context);
        }
        return instance;
    }

    public PhoneStatusManager(Context context) {
        this.context = context;
        audioRegulator = AudioRegulatorManager.create(this.context);
        // With no telephony service, tm is null, no listener is registered, and no call intents
        // are ever sent.
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public boolean isInCall() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean inCall = false;

        if (tm != null) {
            // Both ringing and off-hook count as in a call; with no telephony service this returns
            // false.
            inCall = tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        }

        return inCall;
    }
}
