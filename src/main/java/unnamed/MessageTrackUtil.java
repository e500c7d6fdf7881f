/*
 * Builds tracking records for clicks on chat messages and reply links and pushes them through
 * TrackInterface. Each public method first checks that tracking is enabled and that its inputs are
 * present. It then fills a BizParamsBuilder with the conversation id as biz id, the message id as
 * mid, a numeric biz type, and a key, icon and title drawn from the content. Encrypted and file
 * messages take their key, icon, size and title from a space file record found by MessageUtils,
 * with the icon given as an Android resource name. Nothing is returned; the only outputs are log
 * lines and the pushed record.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.track.TrackInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * 打点 聊天消息点击跳转
 */
public class MessageTrackUtil {
    private static final String TAG = "TrackInfoUtil";

    public static void trackMessageClick(final Activity activity, final Message msg) {
        // Returns silently when tracking is off or there is no content. The checks run left to
        // right, so msg is tested for null before messageContent is read.
        if (msg == null || msg.messageContent() == null || !TrackInterface.getInterfaceImpl().isFunctionEnable()) {
            return;
        }
        // Tracks only messages that finished sending and are not recalled. Other messages are
        // logged with their id, status and recall status, then dropped.
        if (msg.status() != Message.MessageStatus.SENT || msg.recallStatus() == 1) {
            ImLogger.logStrings(TAG, new String[]{"message: ", String.valueOf(msg.messageId()), ", status: ", String.valueOf(msg.status()), ", ", String.valueOf(msg.recallStatus())});
            return;
        }

        final BizParamsBuilder trackInfo = new BizParamsBuilder();
        trackInfo.putParam("mid", String.valueOf(msg.messageId()));
        // Without a conversation the record has no biz id but is still pushed.
        if (msg.conversation() != null) {
            trackInfo.setBizId(msg.conversation().conversationId());
        }
        // Each content case checks the runtime class before casting. If the type code and the
        // class disagree, the case sets nothing, and the record is pushed with only mid and biz
        // id. The default branch pushes the same bare record.
        switch (msg.messageContent().type()) {
            case 2:
                ImLogger.logWithTag(TAG, "track info normal picture onclick");
                if (msg.messageContent() instanceof MessageContent.ImageContent) {
                    final MessageContent.ImageContent imageContent = (MessageContent.ImageContent) msg.messageContent();
                    // The key is the default thumbnail URL derived from the image URL, while the
                    // icon is the full URL.
                    trackInfo.setBizType(31001).setBizKey(ImageUtils.getDefaultThumbnailUrl(imageContent.url()))
                        .setIcon(imageContent.url());
                    ImLogger.logStrings(TAG, new String[]{"track url:", imageContent.url()});
                }
                break;
            case 4:
                ImLogger.logWithTag(TAG, "track info normal short video onclick");
                if (msg.messageContent() instanceof MessageContent.VideoContent) {
                    final MessageContent.VideoContent videoContent = (MessageContent.VideoContent) msg.messageContent();
                    // Plain and common videos share biz type 32002 with the encrypted video cases.
                    // The key is the video URL and the icon is its picture URL.
                    trackInfo.setBizType(32002).setBizKey(videoContent.url())
                        .setIcon(videoContent.picUrl());
                    ImLogger.logStrings(TAG, new String[]{"track url:", videoContent.url()});
                }
                break;
            case 202:
                ImLogger.logWithTag(TAG, "track info common video view holder onclick");
                if (msg.messageContent() instanceof MessageContent.CommonVideoContent) {
                    final MessageContent.CommonVideoContent videoContent = (MessageContent.CommonVideoContent) msg.messageContent();
                    trackInfo.setBizType(32002).setBizKey(videoContent.url())
                            .setIcon(videoContent.picUrl());
                    ImLogger.logStrings(TAG, new String[]{"track url:", videoContent.url()});
                }
                break;
            case 203:
                ImLogger.logWithTag(TAG, "track info encrypt picture onclick");
                if (msg.messageContent() instanceof MessageContent.EncryptImageContent) {
                    // Encrypted cases set is_encrypt to the string "true" and set only the type
                    // here. Key, icon, size and title come from trackEncryptFile.
                    trackInfo.putParam("is_encrypt", String.valueOf(true));
                    trackInfo.setBizType(31001);
                    trackEncryptFile(trackInfo, msg);
                }
                break;
            case 205:
                ImLogger.logWithTag(TAG, "track info encrypt video");
                if (msg.messageContent() instanceof MessageContent.EncryptVideoContent) {
                    trackInfo.putParam("is_encrypt", String.valueOf(true));
                    trackInfo.setBizType(32002);
                    trackEncryptFile(trackInfo, msg);
                }
                break;
            case 206:
                ImLogger.logWithTag(TAG, "track info encrypt common video");
                if (msg.messageContent() instanceof MessageContent.EncryptCommonVideoContent) {
                    trackInfo.putParam("is_encrypt", String.valueOf(true));
                    trackInfo.setBizType(32002);
                    trackEncryptFile(trackInfo, msg);
                }
                break;
            case 102:
                if (msg.messageContent() instanceof MessageContent.LinkedContent) {
                    final MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) msg.messageContent();
                    // A link whose URL begins with the tested prefix gets 34001, the same type as
                    // file messages 500 to 502. Any other link, including one with an empty URL,
                    // gets 33001.
                    if (!TextUtils.isEmpty(linkedContent.url()) && linkedContent.url().startsWith("https://qr.dingtalk.com/page/doc")) {
                        trackInfo.setBizType(34001);
                    } else {
                        trackInfo.setBizType(33001);
                    }
                    // Only this branch adds the link text as a content param, and it takes the
                    // title from the card title.
                    trackInfo.setBizKey(linkedContent.url())
                        .setIcon(linkedContent.picUrl())
                        .putParam("content", linkedContent.text())
                        .setTitle(linkedContent.title());
                    ImLogger.logStrings(TAG, new String[]{"track info, linked path:", trackInfo.bizKey, ", icon:", trackInfo.getIcon(),
                        ", title:", trackInfo.getTitle() + "，type:"+trackInfo.getBizType()});
                }
                break;
            // The file types skip the instanceof check used by the other cases and add no
            // is_encrypt flag. Whatever space record MessageUtils finds supplies the fields.
            case 500:
            case 501:
            case 502:
                ImLogger.logWithTag(TAG, "track info file click.");
                trackInfo.setBizType(34001);
                trackEncryptFile(trackInfo, msg);
                break;
            default:
                ImLogger.logStrings(TAG, new String[]{"track default message type:", String.valueOf(msg.messageContent().type())});
                break;
        }
        // Reached for every message that passed the two guards above, whichever branch ran.
        TrackInterface.getInterfaceImpl().push(activity, trackInfo);
    }

    /**
     * Pushes only when MessageUtils.isReplyMessage(msg) holds. path serves as both key and icon.
     * is_encrypt is added only when true, so it is absent rather than "false".
     */
    public static void trackReply(final Activity activity, final String path, final Message msg, final boolean isEncrypt){
        if(!TrackInterface.getInterfaceImpl().isFunctionEnable() || msg == null || msg.messageContent() == null){
            return ;
        }
        final BizParamsBuilder trackInfo = new BizParamsBuilder();
        if(msg.conversation() != null) {
            trackInfo.setBizId(msg.conversation().conversationId());
        }
        // The biz id is set before this test, but the record is pushed only inside it, so a
        // non-reply message produces no push at all.
        if(MessageUtils.isReplyMessage(msg)){
            if(isEncrypt){
                trackInfo.putParam("is_encrypt", String.valueOf(isEncrypt));
            }
            trackInfo.setBizType(31001).setBizKey(path)
                    .setIcon(path).putParam("mid", String.valueOf(msg.messageId()));
            ImLogger.logStrings(TAG, new String[]{"track info, reply path:", path});
            TrackInterface.getInterfaceImpl().push(activity, trackInfo);
        }
    }

    /**
     * Checks the enable switch, and spaceDo and msg for null. The message content is not
     * consulted here, unlike in trackReply.
     */
    public static void trackSpaceReply(final Activity activity, SpaceDo spaceDo, final Message msg, final boolean isEncrypt){
        if(!TrackInterface.getInterfaceImpl().isFunctionEnable() || spaceDo == null || msg == null){
            return ;
        }
        final BizParamsBuilder trackInfo = new BizParamsBuilder();
        if(msg.conversation() != null) {
            trackInfo.setBizId(msg.conversation().conversationId());
        }
        if(MessageUtils.isReplyMessage(msg)){
            if(isEncrypt){
                trackInfo.putParam("is_encrypt", String.valueOf(isEncrypt));
            }
            trackInfo.putParam("mid", String.valueOf(msg.messageId()));
            // Fills the same fields as trackEncryptFile, but from the spaceDo the caller supplies
            // rather than from a record looked up from the message.
            trackInfo.setBizType(31001).setBizKey(spaceDo.fileId)
                    .setIcon(getFileIconName(spaceDo))
                    .putParam("size", String.valueOf(spaceDo.fileSize))
                    .setTitle(spaceDo.fileName);
            ImLogger.logStrings(TAG, new String[]{"track info, reply path:", spaceDo.fileId});
            TrackInterface.getInterfaceImpl().push(activity, trackInfo);
        }
    }

    public static void trackReplyJump(final Activity activity, final String path, final String cid, final long messageId) {
        // Rejects a null path or cid and any message id of zero or below. An empty path passes and
        // is pushed with biz type 33001 and no title.
        if (!TrackInterface.getInterfaceImpl().isFunctionEnable() || path == null || cid == null || messageId <= 0) {
            return;
        }
        final BizParamsBuilder trackInfo = new BizParamsBuilder();
        // Defaults to biz type 33001 with the path as key. The parsing below may switch the type
        // to 34001, and it adds a title.
        trackInfo.setBizType(33001).setBizId(cid).setBizKey(path).putParam("mid", String.valueOf(messageId));
        if (!TextUtils.isEmpty(path)) {
            try {
                final Uri uri = Uri.parse(path);
                // Example: a path whose URI path is /action/messagejump, with objectType=0 and
                // name=Spec, becomes 34001 titled Spec. With objectType=1, or with any other URI
                // path, the type stays 33001 and the URI host becomes the title.
                if ("/action/messagejump".equals(uri.getPath())) {
                    final String objectType = uri.getQueryParameter("objectType");
                    final String name = uri.getQueryParameter("name");
                    if (TextUtils.equals(objectType, String.valueOf(0))) {
                        trackInfo.setBizType(34001);
                        trackInfo.setTitle(name);
                    } else {
                        trackInfo.setTitle(uri.getHost());
                    }
                } else {
                    trackInfo.setTitle(uri.getHost());
                }
            } catch (Exception e) {
                ImLogger.logStrings(TAG, new String[]{"unknown url:", path});
            }
        }

        ImLogger.logStrings(TAG, new String[]{"track info, reply path:", path});
        TrackInterface.getInterfaceImpl().push(activity, trackInfo);
    }

    private static void trackEncryptFile(@NonNull final BizParamsBuilder trackInfo, @NonNull final Message msg) {
        // When no space record is found, the key, icon and title keep whatever values were set
        // before, and are logged as they are.
        final SpaceDo spaceDo = MessageUtils.getSpaceFileDo(msg);
        if (spaceDo != null) {
            trackInfo.setBizKey(spaceDo.fileId)
                    .setIcon(getFileIconName(spaceDo))
                    .putParam("size", String.valueOf(spaceDo.fileSize))
                    .setTitle(spaceDo.fileName);
        }
        ImLogger.logStrings(TAG, new String[]{"track info, path:", trackInfo.bizKey, ", icon:", trackInfo.getIcon(), ", title:", trackInfo.getTitle()});
    }

    /**
     * Returns a full resource name from getResourceName rather than an id. privateTag 1 selects
     * file_eml whatever the file name. Otherwise SpaceInterface picks the icon id from the file
     * name, file type and type.
     */
    private static String getFileIconName(SpaceDo spaceDo) {
        String iconName;
        if (spaceDo == null) {
            iconName = Doraemon.getContext().getResources().getResourceName(AppResources11.DrawableIds.file_unkonwn);
        } else if (spaceDo.privateTag == 1) {
            iconName = Doraemon.getContext().getResources().getResourceName(AppResources11.DrawableIds.file_eml);
        } else {
            iconName = Doraemon.getContext().getResources().getResourceName(SpaceInterface.getInterfaceImpl()
                    .getFileIconByFileNameAndMineType(spaceDo.fileName, spaceDo.fileType, spaceDo.type));
        }
        return iconName;
    }
}
