// Stand-in for the binder interface of the vendor SMS plugin, an app installed apart from this one
// that reports call and message logs to the device-management core. The plugin is not part of this
// program and no method of it is called; the stand-in only carries the binder.
package com.obvivex.emm.sms;

import android.os.IInterface;

public interface SmsAidlService extends IInterface {
}
