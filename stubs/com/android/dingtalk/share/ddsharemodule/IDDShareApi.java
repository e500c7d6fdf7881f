// Stand-in for the chat app's share SDK entry (com.android.dingtalk.share.ddsharemodule.IDDShareApi,
// the vendor's SDK, not used here).
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

public interface IDDShareApi {
    /** Reads the request or result the intent carries and hands it to the handler; false if none. */
    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);
}
