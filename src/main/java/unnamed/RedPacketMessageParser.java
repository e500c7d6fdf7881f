/*
 * Reads red-packet fields from a system message's extension map into a RedPacketsMessageBodyDo,
 * and also exposes two feature-switch checks for the related banners.
 */
package unnamed;

import android.text.TextUtils;

import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.wukong.im.Message;

import java.util.Map;

public class RedPacketMessageParser {
    public static String bombTypeKey = "redPacketBombType";
    public static String sidKey = "sid";
    public static String snameKey = "sname";
    public static String clusterIdKey = "clusterid";
    public static String congratsKey = "congrats";
    public static String amountKey = "amount";

    public static RedPacketsMessageBodyDo parseRedPacketBody(Message messageObject) {
        RedPacketsMessageBodyDo body = null;
        // A body is built only when the self-happy banner feature is on and the message is a
        // non-null system message. Otherwise the result is null.
        if (isSelfHappyBannerEnabled() && messageObject != null && messageObject.creatorType() == Message.CreatorType.SYSTEM) {
            Map<String, String> extension = messageObject.extension();
            // Bomb type and amount must both be non-empty. The other keys may be missing and then
            // leave their fields null.
            if (extension != null && !TextUtils.isEmpty(extension.get(bombTypeKey)) && !TextUtils.isEmpty(extension.get(amountKey))) {
                body = new RedPacketsMessageBodyDo();
                body.imLocalRedPacketBombType = extension.get(bombTypeKey);
                // sid is the only value parsed as a number. The others are copied as strings.
                body.sid = NumberParser.parseLong(extension.get(sidKey));
                body.sname = extension.get(snameKey);
                body.clusterid = extension.get(clusterIdKey);
                body.congrats = extension.get(congratsKey);
                body.amount = extension.get(amountKey);
            }
        }
        return body;
    }

    public static boolean isBombBannerEnabled() {
        // Reads a separate switch from the one parseRedPacketBody checks.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_show_bomb_banner");
    }

    public static boolean isSelfHappyBannerEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_show_self_happy_banner");
    }

}
