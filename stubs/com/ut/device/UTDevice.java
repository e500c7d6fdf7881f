// Stand-in for the user-tracking SDK's UTDevice (com.ut.device): this install's device id.
package com.ut.device;

import android.content.Context;

import com.ta.utdid2.device.UTUtdid;

public final class UTDevice {
    private UTDevice() {
    }

    public static String getUtdid(Context context) {
        return UTUtdid.instance(context).getValue();
    }
}
