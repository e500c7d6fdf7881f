// Stand-in for the chat app's share SDK text object (com.android.dingtalk.share.ddsharemodule.message.DDTextMessage,
// the vendor's SDK, not used here): a text shared into this app (media type 2).
package com.android.dingtalk.share.ddsharemodule.message;

public class DDTextMessage implements DDMediaMessage.IMediaObject {
    public String mText;

    @Override
    public int type() {
        return 2;
    }
}
