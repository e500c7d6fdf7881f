// Stand-in for the chat app's share SDK pay-link object (com.android.dingtalk.share.ddsharemodule.message.DDZhiFuBaoMesseage,
// the vendor's SDK, not used here): a payment page link shared into this app (media type 0).
package com.android.dingtalk.share.ddsharemodule.message;

public class DDZhiFuBaoMesseage implements DDMediaMessage.IMediaObject {
    public String mUrl;

    @Override
    public int type() {
        return 0;
    }
}
