/*
 * Assembles a VideoInfo2 from video message content: it resolves authorized cover and video URLs
 * through ImMessageHelper, uses them only when the content's own URLs are empty, and attaches auth
 * parameters built from the message JSON and its extension. A null content or a missing cover or
 * video URL yields null.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.mdrender.layout.ImageStyle;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

/**
 *
 * 视频信息表构建类
 */
public class VideoInfoBuilder {

    public static class VideoInfo2 {

        public String picUrl;
        public String videoUrl;

        public long size;

        public long duration;

        public Map<String, String> authExtension;

        public MessageContent.CommonVideoContent content;
    }

    /**
     * message is dereferenced whenever the content is non-null, so it must be non-null in that
     * case.
     */
    public static VideoInfo2 buildVideoInfo(MessageContent.CommonVideoContent commonVideoContent, Message message, ImageStyle style) {

        if(commonVideoContent == null) {
            return null;
        }

        // 拿出原始的CmpMediaId
        String picUrl = commonVideoContent.picUrl();
        String mediaUrl = commonVideoContent.url();

        String picAuthCode = commonVideoContent.getPicAuthCode();
        String mediaAuthCode = commonVideoContent.getAuthCode();

        // 找到auth之后的pic真实的mediaId
        String authPicUrl = ImMessageHelper.INSTANCE.resolveAuthMediaUrl(picUrl, commonVideoContent.getPicAuthUrl(), message.extension(), true);

        String authMediaUrl = ImMessageHelper.INSTANCE.resolveAuthMediaUrl(mediaUrl, commonVideoContent.getAuthUrl(), message.extension(), true);

        // The raw URLs take priority and the resolved ones fill in only when a raw value is empty,
        // while the AuthMediaParam objects below always hold the resolved ones.
        if(TextUtils.isEmpty(picUrl)) {
            picUrl = authPicUrl;
        }

        if(TextUtils.isEmpty(mediaUrl)) {
            mediaUrl = authMediaUrl;
        }

        if(TextUtils.isEmpty(picUrl) || TextUtils.isEmpty(mediaUrl)) {
            return null;
        }

        AuthMediaParam picAuthMediaParam = new AuthMediaParam();
        picAuthMediaParam.authCode = picAuthCode;
        picAuthMediaParam.authMediaId = authPicUrl;

        AuthMediaParam mediaAuthMediaParam = new AuthMediaParam();
        mediaAuthMediaParam.authCode = mediaAuthCode;
        mediaAuthMediaParam.authMediaId = authMediaUrl;

        if(style == null) {
            style = ImageStyle.FIXED_URL;
        }

        VideoInfo2 videoInfo = new VideoInfo2();
        videoInfo.picUrl = picUrl;
        // The next assignment replaces this one, so the stored extension carries the video's auth
        // code.
        videoInfo.authExtension = ImMessageHelper.INSTANCE.buildAuthParams("IM", ImMessageHelper.INSTANCE.messageToJson(message), picAuthMediaParam.authCode, message.extension());
        videoInfo.videoUrl = mediaUrl;
        videoInfo.authExtension = ImMessageHelper.INSTANCE.buildAuthParams("IM", ImMessageHelper.INSTANCE.messageToJson(message), mediaAuthMediaParam.authCode, message.extension());
        videoInfo.size = commonVideoContent.size();
        videoInfo.duration = commonVideoContent.duration();
        videoInfo.content = commonVideoContent;
        return videoInfo;
    }

}
