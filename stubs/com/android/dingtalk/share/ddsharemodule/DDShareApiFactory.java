// Stand-in for the chat app's share SDK factory (com.android.dingtalk.share.ddsharemodule.DDShareApiFactory,
// the vendor's SDK, not used here). The API reads what the chat app sends back in the intent's extras:
// a result ("errCode", "errStr", "transaction") or, with "type" = "req", a request.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public class DDShareApiFactory {

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return (intent, handler) -> {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null) {
                return false;
            }
            if ("req".equals(extras.getString("type"))) {
                BaseReq req = new BaseReq();
                req.fromBundle(extras);
                handler.onReq(req);
            } else if (extras.containsKey("errCode")) {
                BaseResp resp = new BaseResp();
                resp.fromBundle(extras);
                handler.onResp(resp);
            } else {
                return false;
            }
            return true;
        };
    }
}
