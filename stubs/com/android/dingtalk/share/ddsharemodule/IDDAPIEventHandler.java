// Stand-in for the chat app's share SDK callback (com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler,
// the vendor's SDK, not used here).
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public interface IDDAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
