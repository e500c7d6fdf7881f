// Stand-in for the chat app's share SDK send-message answer (com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD,
// the vendor's SDK, not used here): how a share into this app ended, handed back to the sharing app in its result
// extras. Bundle keys as BaseResp reads them.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public final class SendMessageToDD {

    private SendMessageToDD() {
    }

    public static class Resp extends BaseResp {

        public void toBundle(Bundle bundle) {
            bundle.putInt("errCode", mErrCode);
            bundle.putString("errStr", mErrStr);
            bundle.putString("transaction", mTransaction);
        }
    }
}
