// Stand-in for the chat app's share SDK image object (com.android.dingtalk.share.ddsharemodule.message.DDImageMessage,
// the vendor's SDK, not used here): a picture shared into this app as a URL, a local path or its bytes (media type 3).
package com.android.dingtalk.share.ddsharemodule.message;

public class DDImageMessage implements DDMediaMessage.IMediaObject {
    public String mImageUrl;
    public String mImagePath;
    public byte[] mImageData;

    @Override
    public int type() {
        return 3;
    }
}
