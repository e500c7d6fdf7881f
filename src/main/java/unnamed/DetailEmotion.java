/*
 * An Emotion backed by an EmotionDetailObject; it takes its id, media id and type from that object
 * and prefers its stored thumbnail path for static thumbnails.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;

public class DetailEmotion extends Emotion {
    protected EmotionDetailObject detail;

    public DetailEmotion(EmotionDetailObject obj) {
        super();
        detail = obj;
        if (detail != null) {
            detail = obj;
            emotionId = detail.emotionId;
            emotionMediaId = detail.emotionMediaId;
            type = detail.type;
        }
    }

    @Override
    public String getThumbnail() {
        return getThumbnailWithGif(false);
    }

    @Override
    public String getThumbnailWithGif(boolean displayGif) {
        String thumb = null;
        if (detail != null && !displayGif) {
            thumb = detail.thumnailPath;
        }
        // A GIF request, a null detail or an empty thumnailPath falls back to Emotion's thumbnail
        // built from the media id.
        if (TextUtils.isEmpty(thumb)) {
            thumb = super.getThumbnailWithGif(displayGif);
        }

        return thumb;
    }
}
