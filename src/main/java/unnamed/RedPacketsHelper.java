/*
 * Builds red packet banner and list data from serialized entries kept in a local-extras map, and
 * looks up receiver nicknames and org details through ContactInterface. Two extras each hold red
 * packets joined by a fixed separator: a b2c list and an enterprise list. Each piece is parsed
 * with StringMapParser and converted to a RedPacketsMessageBodyDo. Both getBannerRedPackets and
 * getRedPacketsList take every b2c packet first and then fill from the enterprise list only while
 * fewer than nine are held. clearRedPacketsList empties both extras on a conversation.
 */
package unnamed;

import android.text.TextUtils;

import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkim.views.EnterpriseB2CBannerView;
import com.alibaba.android.dingtalkim.views.EnterpriseBannerView;
import com.alibaba.android.dingtalkim.views.SelfHappyBannerView;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedPacketsHelper {

    /*
    得到收到过红包的人的昵称展示
     */
    public static String buildReceiverNames(RedPacketsMessageBodyDo redPacketsMessageBodyDo, int nameLimit) {

        // Reads at most nameLimit receivers, or fewer if the array is shorter, and skips any
        // receiver without a cached profile or nickname, so fewer names than nameLimit can appear.
        // For example, nicks A, B and C become A、B、C、 before trimming. A null body, a null
        // receivers array or a nameLimit of zero or less gives an empty string.
        DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        if (redPacketsMessageBodyDo != null && redPacketsMessageBodyDo.receivers != null) {

            // 名字结束符，用以最后截取
            String nameEnd = "\u3001";
            int run = Math.min(nameLimit, redPacketsMessageBodyDo.receivers.length);

            for (int i = 0; i < run; i++) {
                long receiver = redPacketsMessageBodyDo.receivers[i];
                UserProfileObject profileObject = ContactInterface.getInterfaceImpl().getUserProfileFromCache(receiver);
                if (profileObject != null && !TextUtils.isEmpty(profileObject.nick)) {
                    stringBuilder.append(profileObject.nick).append(nameEnd);
                }
            }
            // 将最后的名字结束符删除
            int length = stringBuilder.length();
            if (length > 0) {
                // Runs only when at least one nick was appended, so the builder always ends with
                // the one-character separator and the deletion never cuts into a name.
                stringBuilder.delete(length - nameEnd.length(), length);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Parses orgId as a long and asks ContactInterface for the org employee extension. A null
     * body, a non-numeric orgId or any lookup error is logged and yields null, and a missing org
     * detail or name also yields null.
     */
    public static String getOrgName(RedPacketsMessageBodyDo redPacketsMessageBodyDo){
        String orgName = null;
        try {
            OrgEmployeeExtensionObject orgEmployeeExtensionObject = ContactInterface.getInterfaceImpl().getCurrentOrgEmployeeExtension(Long.valueOf(redPacketsMessageBodyDo.orgId));
            if (orgEmployeeExtensionObject != null && orgEmployeeExtensionObject.orgDetail != null && orgEmployeeExtensionObject.orgDetail.orgName != null) {
                orgName = orgEmployeeExtensionObject.orgDetail.orgName;
            }
        } catch (Exception ex) {
            TraceLogger2.logError("im", null, TextHelper.concat("getOrgName failed, error=",  ex.getMessage()));
        }
        return orgName;
    }

    /**
     * Same lookup as getOrgName, but returns the org detail's logoMediaId, again null on any
     * failure or missing field.
     */
    public static String getOrgIcon(RedPacketsMessageBodyDo redPacketsMessageBodyDo){
        String orgIcon = null;
        try {
            OrgEmployeeExtensionObject orgEmployeeExtensionObject = ContactInterface.getInterfaceImpl().getCurrentOrgEmployeeExtension(Long.valueOf(redPacketsMessageBodyDo.orgId));
            if (orgEmployeeExtensionObject != null && orgEmployeeExtensionObject.orgDetail != null && orgEmployeeExtensionObject.orgDetail.logoMediaId != null) {
                orgIcon = orgEmployeeExtensionObject.orgDetail.logoMediaId;
            }
        } catch (Exception ex) {
            TraceLogger2.logError("im", null, TextHelper.concat("getOrgIcon failed, error=",  ex.getMessage()));
        }
        return orgIcon;
    }

    public static HashMap<RedPacketsMessageBodyDo, Class> getBannerRedPackets(Map<String, String> localExtras) {
        // A HashMap key set, so iteration order does not follow the order in the extras, and
        // packets that are equal under equals/hashCode collapse into one entry.
        HashMap<RedPacketsMessageBodyDo, Class> redPacketsMessageBodyDos = new HashMap<>(16);
        if(localExtras != null){
            String b2cRedPacketsStr = localExtras.get("enterprise_b2c_redpackets_list");
            if(!TextUtils.isEmpty(b2cRedPacketsStr)){
                String[] b2cRedPackets = b2cRedPacketsStr.split("_repackets===repackets_");
                for(String redPacketsStr : b2cRedPackets){
                    RedPacketsMessageBodyDo redPacketsMessageBodyDo = DoUtils.StringMap2Do(StringMapParser.parse(redPacketsStr), RedPacketsMessageBodyDo.class);
                    if(redPacketsMessageBodyDo != null){
                        // b2c packets are added with no cap, so this map alone can hold more than
                        // nine entries.
                        redPacketsMessageBodyDos.put(redPacketsMessageBodyDo, EnterpriseB2CBannerView.class);
                    }
                }
            }
            // Example: with 6 b2c packets already held, the loop below adds at most 3 enterprise
            // packets.
            if(redPacketsMessageBodyDos.size() < 9) { // 不够，从普通红包中补齐
                String enterpriseRedPacketsStr = localExtras.get("enterprise_redpackests_list");
                if(!TextUtils.isEmpty(enterpriseRedPacketsStr)){
                    String[] redPackets = enterpriseRedPacketsStr.split("_repackets===repackets_");
                    for(String redPacketsStr : redPackets){
                        RedPacketsMessageBodyDo redPacketsMessageBodyDo = DoUtils.StringMap2Do(StringMapParser.parse(redPacketsStr), RedPacketsMessageBodyDo.class);
                        if(redPacketsMessageBodyDo != null){
                            // A self-happy packet is kept only while the banner switch is on; when
                            // it is off, the packet is dropped and does not count toward nine.
                            if (redPacketsMessageBodyDo.isSelfHappyRedPacket()) {
                                if (RedPacketMessageParser.isSelfHappyBannerEnabled()) {
                                    redPacketsMessageBodyDos.put(redPacketsMessageBodyDo, SelfHappyBannerView.class);
                                }
                            } else {
                                redPacketsMessageBodyDos.put(redPacketsMessageBodyDo, EnterpriseBannerView.class);
                            }
                            // Checked after each accepted packet, so filling stops at exactly nine
                            // when it began below nine.
                            if(redPacketsMessageBodyDos.size() >= 9){
                                break;
                            }
                        }
                    }
                }
            }
        }
        return redPacketsMessageBodyDos;
    }

    /**
     * Ordered-list counterpart of getBannerRedPackets: all b2c packets first, then enterprise
     * packets trimmed to fill the remaining slots up to nine.
     */
    public static List<RedPacketsMessageBodyDo> getRedPacketsList(Map<String, String> localExtras) {
        List<RedPacketsMessageBodyDo> redPacketsMessageBodyDos = new ArrayList<>();
        if(localExtras != null){

            List<RedPacketsMessageBodyDo> b2cRedPackets = parseB2cRedPackets(localExtras); // 专属红包优先展示
            if(!CollectionUtils4.isEmpty(b2cRedPackets)){
                redPacketsMessageBodyDos.addAll(b2cRedPackets);
            }

            if(redPacketsMessageBodyDos.size() < 9){ // 不够，从普通红包中补齐
                List<RedPacketsMessageBodyDo> redPackets  = parseEnterpriseRedPackets(localExtras);
                if(!CollectionUtils4.isEmpty(redPackets)){
                    // Takes only the free slots. For example, 4 b2c and 8 enterprise packets give
                    // subList(0, 5), nine in total; with 10 b2c packets this branch is skipped
                    // entirely.
                    List<RedPacketsMessageBodyDo> subRedPackets = redPackets.size() > (9 - redPacketsMessageBodyDos.size()) ?
                            redPackets.subList(0 , (9 - redPacketsMessageBodyDos.size())) : redPackets;
                    redPacketsMessageBodyDos.addAll(subRedPackets);
                }
            }
        }
        return redPacketsMessageBodyDos;
    }

    /**
     * Keeps every b2c piece that converts to a body object, in input order.
     */
    private static List<RedPacketsMessageBodyDo> parseB2cRedPackets(Map<String, String> localExtras){
        List<RedPacketsMessageBodyDo> redPackets = new ArrayList<>();
        if(localExtras != null) {
            String enterpriseRedPacketsStr = localExtras.get("enterprise_b2c_redpackets_list");
            if(!TextUtils.isEmpty(enterpriseRedPacketsStr)){
                String[] b2cRedPackets = enterpriseRedPacketsStr.split("_repackets===repackets_");
                for(String redPacketsStr : b2cRedPackets){
                    RedPacketsMessageBodyDo redPacketsMessageBodyDo = DoUtils.StringMap2Do(StringMapParser.parse(redPacketsStr), RedPacketsMessageBodyDo.class);
                    if(redPacketsMessageBodyDo != null){
                        redPackets.add(redPacketsMessageBodyDo);
                    }
                }
            }
        }
        return redPackets;
    }

    /**
     * Keeps pieces in input order, admitting self-happy packets only when RedPacketMessageParser
     * enables their banner.
     */
    private static List<RedPacketsMessageBodyDo> parseEnterpriseRedPackets(Map<String, String> localExtras){
        List<RedPacketsMessageBodyDo> redPackets = new ArrayList<>();
        if(localExtras != null) {
            String enterpriseRedPacketsStr = localExtras.get("enterprise_redpackests_list");
            if(!TextUtils.isEmpty(enterpriseRedPacketsStr)){
                String[] b2cRedPackets = enterpriseRedPacketsStr.split("_repackets===repackets_");
                for(String redPacketsStr : b2cRedPackets){
                    RedPacketsMessageBodyDo redPacketsMessageBodyDo = DoUtils.StringMap2Do(StringMapParser.parse(redPacketsStr), RedPacketsMessageBodyDo.class);
                    if(redPacketsMessageBodyDo != null){
                        if (redPacketsMessageBodyDo.isSelfHappyRedPacket()) {
                            if (RedPacketMessageParser.isSelfHappyBannerEnabled()) {
                                redPackets.add(redPacketsMessageBodyDo);
                            }
                        } else {
                            redPackets.add(redPacketsMessageBodyDo);
                        }
                    }
                }
            }
        }
        return redPackets;
    }

    /**
     * Writes empty strings, which the parsers above treat as no packets; conversation must not be
     * null.
     */
    public static void clearRedPacketsList(Conversation conversation){
        conversation.updateLocalExtras("enterprise_redpackests_list", "");
        conversation.updateLocalExtras("enterprise_b2c_redpackets_list", "");
    }
}
