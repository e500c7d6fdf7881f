/*
 * Decides whether a message is an image kind eligible for pre-download, with remote boolean
 * switches widening or narrowing the accepted content types. shouldFilter returns true for null
 * messages and for messages that are not eligible.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class ImageMsgFilter implements MessageFilter {
    @Override
    public boolean matches(@Nullable Object entity) {
        // The entity must be a Message or null, or this cast throws.
        return shouldFilter((Message)entity);
    }

    public boolean shouldFilter(@Nullable Message message) {
        return (
                message == null
        ) || !isImageMsg(message);
    }

    /**
     * Null content counts as an image message, because flag stays true. With the normal switch on,
     * types 2 and 251 return true at once, and all other types are decided by the encrypt and
     * other switches. Example: type 202 with the other switch on gives true when the encrypt
     * switch is off, but false when it is on, since that branch accepts only 203, 205 and 206.
     */
    public static boolean isImageMsg(Message message) {
        MessageContent content = message.messageContent();
        boolean flag = true;
        if (content == null) {
            PreDownloadLogger.log("[isImageMsg] messageContent = null");
        } else {
            int type = content.type();
            boolean normalImgSwitch = MainModuleInterface
                    .getInterfaceImpl()
                    .getLemonBooleanValue(
                            "general",
                            "config_switch_normal_img_pre_download",
                            true
                    );

            // When the normal switch is off, types 2 and 251 also reach this branch and are
            // rejected, because neither appears in the lists below.
            if (!normalImgSwitch || (
                    type != 2
                            && type != 251
            )) {
                boolean otherMsgSwitch = MainModuleInterface
                        .getInterfaceImpl()
                        .getLemonBooleanValue(
                                "general",
                                "other_img_msg_predownload",
                                false
                        );

                boolean encryptImgSwitch = MainModuleInterface
                        .getInterfaceImpl()
                        .getLemonBooleanValue(
                                "general",
                                "config_switch_encrypt_img_pre_download",
                                false
                        );
                // With the encrypt switch on, the longer list below is never consulted.
                if (encryptImgSwitch) {
                    flag = type == 203
                                    || otherMsgSwitch && (
                                    type == 205 ||
                                            type == 206
                            );
                } else if (otherMsgSwitch && (
                        type == 300 ||
                                type == 301 ||
                                type == 1205 ||
                                type == 1200 ||
                                type == 1201 ||
                                type == 1202 ||
                                type == 1204 ||
                                type == 202 ||
                                type == 4 ||
                                type == 253 ||
                                type == 254
                )) {
                    return flag;
                } else {
                    flag = false;
                    return flag;
                }
            }
        }
        return flag;
    }
}
