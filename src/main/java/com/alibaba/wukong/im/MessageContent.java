package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.im.models.AttachmentExtensionModel;
import com.alibaba.wukong.idl.im.models.AttachmentNickModel;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;

import com.alibaba.wukong.im.adapter.message.content.DingCardContentImpl;

import java.util.List;
import java.util.Map;

/**
 * The content of a message; type() is the content type (AIMMsgContentType value). The nested
 * types are the kinds of content, implemented in im/adapter/message/content.
 */
public interface MessageContent {

    int type();

    MessageContent cloneContent();

    /** Plain or templated text. */
    interface TextContent extends MessageContent {
        String text();

        void setText(String text);

        List<String> templateData();

        String templateId();

        String encryptedText();

        void setEncryptedText(String text);
    }

    /** Content held as a file on the media server. */
    interface MediaContent extends MessageContent {
        String url();

        void setUrl(String url);

        long size();

        String getAuthCode();

        void setAuthCode(String authCode);

        String getAuthUrl();

        void setAuthUrl(String authUrl);

        Map<String, String> getExtension();
    }

    interface ImageContent extends MediaContent {
        int fileType();

        String filename();

        int getWidth();

        int getHeight();

        int getOrientation();

        int picType();

        byte[] getData();

        void setUploadPath(String uploadPath);

        void setMimeType(String mimeType);
    }

    interface AudioContent extends MediaContent {
        long duration();

        List<Integer> volumns();

        byte[] getOpusData();

        byte[] getData();

        void setUploadPath(String uploadPath);
    }

    /** A video with its cover picture. */
    interface CommonVideoContent extends MediaContent {
        long duration();

        long bitrate();

        int getWidth();

        int getHeight();

        String fileName();

        String fileType();

        String picUrl();

        int getPicWidth();

        int getPicHeight();

        String getPicAuthCode();

        String getPicAuthUrl();

        void setDuration(long duration);

        void setWidth(int width);

        void setHeight(int height);

        void setSize(long size);

        void setUploadPath(String uploadPath);

        void setPicUrl(String picUrl);

        void setPicMimeType(String mimeType);

        void setPicUploadPath(String uploadPath);

        void setPicAuthCode(String authCode);

        void setPicAuthUrl(String authUrl);
    }

    interface VideoContent extends CommonVideoContent {
    }

    interface EncryptCommonVideoContent extends CommonVideoContent {
    }

    /**
     * A file kept encrypted in a space (types 203-206): where it lies (spaceId, fileId), its name,
     * type (extension) and size, the org and app it belongs to and the priority of its key layers.
     */
    interface EncryptContent extends MediaContent {
        String spaceId();

        String fileId();

        String fileName();

        String fileType();

        long orgId();

        String appId();

        int priority();

        boolean isEncrypt();
    }

    /** An encrypted picture (type 203), with the space file of its thumbnail and the data it carries. */
    interface EncryptImageContent extends EncryptContent {
        int getPicWidth();

        int getPicHeight();

        int getOrientation();

        int picType();

        String getThumbId();

        void setThumbId(String thumbId);

        String getThumbName();

        void setThumbName(String thumbName);

        long getThumbSize();

        void setThumbSize(long thumbSize);

        byte[] getCarriedData();

        void setCarriedData(byte[] data);
    }

    /** An encrypted voice message (type 204). */
    interface EncryptAudioContent extends EncryptContent {
        long duration();

        List<Integer> volumns();
    }

    /** An encrypted video (type 205). */
    interface EncryptVideoContent extends EncryptContent {
    }

    /** A plain file message (type -2). */
    interface FileContent extends MediaContent {
        String fileName();

        String fileType();
    }

    /** Several messages forwarded as one (type 1500): a title, a summary and the messages. */
    interface ForwardCombineContent extends MessageContent {
        String title();

        String summary();

        List<Message> contents();
    }

    /** A comment on a message (type 1400). */
    interface CommentContent extends CustomMessageContent {
    }

    /** An interactive card (a mini-app widget): the card, the app and the widget that draws it. */
    interface InteractiveCardContent extends CustomMessageContent {
        long getCardId();

        String getAppId();

        String getWidgetName();
    }

    /**
     * A ding card (type 1600): the ding it shows, its kind of content (msgType "1" text, "2"
     * voice), the text, the ding's business type and the card version.
     */
    interface DingCardContent extends MessageContent {
        long dingId();

        String msgType();

        String content();

        String bizType();

        String cardVersion();

        /** Builds a card from the keys of a "ding_draw_text_msg_card" extension. */
        final class Companion {
            private Companion() {
            }

            public static DingCardContent fromMap2Object(Map<String, String> map) {
                return new DingCardContentImpl(map);
            }
        }
    }

    interface GeoContent extends MediaContent {
        double latitude();

        double longitude();

        String locationName();

        int getPicWidth();

        int getPicHeight();
    }

    /** A content the application defines: customType() and an extension map. */
    interface CustomMessageContent extends MediaContent {
        int customType();

        Map<String, String> extension();

        void setExtension(Map<String, String> extension);

        Map<String, AuthMediaParam> authMediaParamMap();

        void setAuthMediaParamMap(Map<String, AuthMediaParam> authMediaParamMap);

        Map<String, AttachmentExtensionModel> enhancedExtension();

        Map<String, AttachmentNickModel> nickMap();
    }

    interface LinkedContent extends CustomMessageContent {
        String title();

        void setTitle(String title);

        String text();

        void setText(String text);

        String picUrl();

        void setPicUrl(String picUrl);
    }

    interface RobotMarkdownContent extends CustomMessageContent {
        String title();

        String text();
    }

    interface RobotMarkdownIconContent extends RobotMarkdownContent {
    }

    interface RobotMarkdownExContent extends RobotMarkdownContent {
        String hideAvatar();

        String singleBtTitle();

        String singleBtUrl();

        List<BtnDes> btnDesList();

        /** How the buttons are laid out: "1" side by side (two at most), else one under the other. */
        String btnOrientation();

        /** A button under the markdown: its title, where it leads and its extension. */
        class BtnDes implements java.io.Serializable {
            public String title;
            public String actionUrl;
            public Map<String, String> extension;
        }
    }

    interface RobotMarkdownIconExContent extends RobotMarkdownExContent {
    }

    interface ReplyMessageContent extends CustomMessageContent {
        String getReplyText();

        void setReplyText(String reply);

        String getSourceCid();

        void setSourceCid(String cid);

        Message getSourceMessage();

        void setSourceMessage(Message sourceMessage);

        String getSourceNick();

        void setSourceNick(String nick);

        RobotMarkdownContent getCompatibleMessage();

        void setCompatibleMessage(RobotMarkdownContent content);
    }

    /** Text with pictures: a description, a payload for the receiver and the pictures. */
    interface RichTextMessageContent extends CustomMessageContent {
        String getDesc();

        String getPayload();

        List<ImageModel> getImages();

        /** A picture of rich text. */
        class ImageModel implements java.io.Serializable {
            public String url;
            public int width;
            public int height;
        }
    }

    /** A message made of several contents (the screens read the first one, often a custom content). */
    interface MultiMessageContent extends MessageContent {
        List<MessageContent> contents();
    }
}
