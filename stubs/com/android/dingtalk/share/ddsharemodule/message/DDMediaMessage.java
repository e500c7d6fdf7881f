// Stand-in for the chat app's share SDK media message (com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage,
// the vendor's SDK, not used here): what a third app shares into this app, a title, a text, a thumb (URL or bytes)
// and one media object (0 pay link, 1 web page, 2 text, 3 image), read from the share intent's extras.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class DDMediaMessage {
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
    public byte[] mThumbData;
    public IMediaObject mMediaObject;

    /** The shared thing itself; type() tells which of the four kinds it is. */
    public interface IMediaObject {
        int type();
    }

    public static class Builder {

        /** The message the extras describe, or null when they carry no media object of a known kind. */
        public static DDMediaMessage fromBundle(Bundle bundle) {
            if (bundle == null || !bundle.containsKey("dd_media_object_type")) {
                return null;
            }
            IMediaObject object;
            switch (bundle.getInt("dd_media_object_type", -1)) {
                case 0:
                    DDZhiFuBaoMesseage pay = new DDZhiFuBaoMesseage();
                    pay.mUrl = bundle.getString("dd_media_url");
                    object = pay;
                    break;
                case 1:
                    DDWebpageMessage page = new DDWebpageMessage();
                    page.mUrl = bundle.getString("dd_media_url");
                    object = page;
                    break;
                case 2:
                    DDTextMessage text = new DDTextMessage();
                    text.mText = bundle.getString("dd_media_text");
                    object = text;
                    break;
                case 3:
                    DDImageMessage image = new DDImageMessage();
                    image.mImageUrl = bundle.getString("dd_media_image_url");
                    image.mImagePath = bundle.getString("dd_media_image_path");
                    image.mImageData = bundle.getByteArray("dd_media_image_data");
                    object = image;
                    break;
                default:
                    return null;
            }
            DDMediaMessage message = new DDMediaMessage();
            message.mTitle = bundle.getString("dd_media_title");
            message.mContent = bundle.getString("dd_media_content");
            message.mThumbUrl = bundle.getString("dd_media_thumb_url");
            message.mThumbData = bundle.getByteArray("dd_media_thumb_data");
            message.mMediaObject = object;
            return message;
        }
    }
}
