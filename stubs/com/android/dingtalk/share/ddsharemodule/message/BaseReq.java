// Stand-in for the chat app's share SDK request (com.android.dingtalk.share.ddsharemodule.message.BaseReq,
// the vendor's SDK, not used here): a request the chat app sends to this app.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class BaseReq {
    public String mTransaction;

    public void fromBundle(Bundle bundle) {
        mTransaction = bundle.getString("transaction");
    }
}
