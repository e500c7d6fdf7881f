/*
 * Describes one emotion and builds its thumbnail URL from media ids. getThumbnail and
 * getThumbnailWithGif both reach getThumbnailSized with a size of 300 by 300. A GIF request uses
 * the emotion media id. A static request first tries the preview media id when the gray feature is
 * on, and falls back to the emotion media id.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.idl.EmotionModel;

public class Emotion {
    public long emotionId;
    public int type;
    public String emotionMediaId;
    public String packageMediaId;
    public String previewAuthMediaId;
    public String emotionAuthMediaId;

    public static Emotion fromModel(EmotionModel m) {
        if(m == null) {
            return null;
        }
        Emotion e = new Emotion();
        // emotionId and type go through NumberParser; the media ids are copied unchanged.
        e.emotionId = NumberParser.parseLong(m.emotionId);
        e.emotionMediaId = m.emotionMediaId;
        e.packageMediaId = m.packageMediaId;
        e.previewAuthMediaId = m.previewAuthMediaId;
        e.emotionAuthMediaId = m.emotionAuthMediaId;
        e.type = NumberParser.parseInt(m.type);
        return e;
    }

    public String getThumbnail() {
        return getThumbnailWithGif(false);
    }

    public String getThumbnailWithGif(boolean displayGif) {
        return getThumbnailSized(displayGif, 300, 300);
    }

    public String getThumbnailSized(boolean displayGif, int width, int height) {
        String thumb = null;
        // Negative sizes give null, while zero is passed through.
        if(width < 0 || height < 0) {
            return null;
        }

        if(displayGif) {
            return buildThumbnail(true,
                    width, height);
        } else {
            // thumb from previewAuthMediaId
            if(ImGrayFeatures.isEmotionStaticThumbEnabled()) {
                thumb = buildPreviewThumbnail(width, height);
            }

            // This branch is reached with an empty thumb both when the feature is off and when no
            // preview id exists, and each such fallback logs an error.
            if (TextUtils.isEmpty(thumb)) {
                TraceLogger2.logError("im", null, "[EmotionObject] getThumbnail getThumbFromPreviewMediaId null");
                thumb = buildThumbnail(false, width, height);
            }
        }
        return thumb;
    }

    private String buildThumbnail(boolean displayGif, int width, int height) {
        String url = toMediaUrl(emotionMediaId);
        if(TextUtils.isEmpty(url)) {
            return null;
        }
        // The GIF helper is used only when a GIF was asked for and getEmotionType reports 2 for
        // the emotion media id; otherwise a static sized URL is built, even for a GIF request.
        if(isGifDisplayable(displayGif)) {
            return GifThumbnailHelper.getThumbUrl(url, width, height);
        } else {
            return TfsImageStrategy.getInstance().adaptToPhoneSized(url, width, height, true);
        }
    }

    private String buildPreviewThumbnail(int width, int height) {
        if(TextUtils.isEmpty(previewAuthMediaId)) {
            return null;
        }
        String url = toMediaUrl(previewAuthMediaId);
        return TfsImageStrategy.getInstance().adaptToPhoneSized(url, width, height, true);
    }

    private String toMediaUrl(String mediaId) {
        return MediaIdUtils.toHttpUrl(mediaId);
    }

    private boolean isGifDisplayable(boolean displayGif) {
        return displayGif&&QuickPraiseController.getEmotionType(this.emotionMediaId)==2;
    }
}
