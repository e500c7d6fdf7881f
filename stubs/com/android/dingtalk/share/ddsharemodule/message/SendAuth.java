// Stand-in for the chat app's share SDK sign-in messages (com.android.dingtalk.share.ddsharemodule.message.SendAuth,
// the vendor's SDK, not used here): the request a third app sends to sign in with this app (scope, state) and
// the answer handed back to it (an auth code, or an error). Bundle keys as BaseReq/BaseResp read them.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;
import android.text.TextUtils;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            scope = bundle.getString("scope");
            state = bundle.getString("state");
        }

        /** A request names what it asks for. */
        public boolean checkArgs() {
            return !TextUtils.isEmpty(scope);
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("code");
            state = bundle.getString("state");
        }

        public void toBundle(Bundle bundle) {
            bundle.putInt("errCode", mErrCode);
            bundle.putString("errStr", mErrStr);
            bundle.putString("transaction", mTransaction);
            bundle.putString("code", code);
            bundle.putString("state", state);
        }
    }
}
