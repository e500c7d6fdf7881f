// Stand-in for the chat app's share SDK web page object (com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage,
// the vendor's SDK, not used here): a web page link shared into this app (media type 1).
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage implements DDMediaMessage.IMediaObject {
    public String mUrl;

    @Override
    public int type() {
        return 1;
    }
}
