// Stand-in for the chat app's share SDK response (com.android.dingtalk.share.ddsharemodule.message.BaseResp,
// the vendor's SDK, not used here): how a share ended (0 done, -2 cancelled, else failed) and why.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class BaseResp {
    public int mErrCode;
    public String mErrStr;
    public String mTransaction;

    public void fromBundle(Bundle bundle) {
        mErrCode = bundle.getInt("errCode");
        mErrStr = bundle.getString("errStr");
        mTransaction = bundle.getString("transaction");
    }
}
