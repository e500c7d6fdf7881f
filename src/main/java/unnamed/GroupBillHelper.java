/*
 * Reads group bill payloads carried on messages and keeps a per-conversation list of unpaid bills,
 * shown as banners. Each bill is stored as a JSON string map, and the entries are joined with
 * "_bills===bills_" under the local extra "group_bill_pay_list". parseBills and parseBillBanners
 * split that string back into bill objects, saveBills and clearBills rewrite it,
 * collectBillBanners adds new payable bills, and removePaidBill drops closed ones. The status
 * helpers read the bill status, the user's own pay status and the paid count from private message
 * extensions. The file also builds and signs pay request strings and gets the wua string from the
 * security guard SDK.
 */
package unnamed;

import android.app.Activity;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.GroupBillAmount;
import com.alibaba.android.dingtalkim.base.model.GroupBillDo;
import com.alibaba.android.dingtalkim.models.idl.GroupBillPayRequestModel;
import com.alibaba.android.dingtalkim.views.BillBannerView;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//群收款
public class GroupBillHelper {



    /**
     * 获取群收款信息
     *
     * @return 群收款的创建者的uid
     */
    public static long getCreatorUid(Message message) {
        // Returns 0 when the message is not a DingtalkMessage or its third-party payload is not a
        // GroupBillDo. Otherwise the creator uid string is passed through NumberParser.
        if (message instanceof DingtalkMessage) {
            DingtalkMessage dingtalkMessage = ((DingtalkMessage) message);
            if (dingtalkMessage.mThirdPartyDo instanceof GroupBillDo) {
                GroupBillDo groupBillModel = (GroupBillDo) dingtalkMessage.mThirdPartyDo;
                return NumberParser.parseLong(groupBillModel.creatorUid);
            }
        }
        return 0;
    }

    /**
     * 获取群收款的名字
     *
     * @return 返回群收款的名字
     */
    public static String getGroupBillName(Message message) {
        // Returns null unless the message carries a GroupBillDo payload.
        if (message instanceof DingtalkMessage) {
            DingtalkMessage dingtalkMessage = ((DingtalkMessage) message);
            if (dingtalkMessage.mThirdPartyDo instanceof GroupBillDo) {
                GroupBillDo groupBillDo = (GroupBillDo) dingtalkMessage.mThirdPartyDo;
                return groupBillDo.groupBillName;
            }
        }
        return null;
    }

    /**
     * 群收款内容中，当前用户应付多少
     *
     * @return 有，返回金额， 没有返回null
     */
    @Nullable
    public static String getCurrentUserAmount(Message message) {
        GroupBillDo groupBillDo = getGroupBillDo(message);
        if (groupBillDo != null && groupBillDo.bill != null) {
            long current_uid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
            // Scans the bill entries in order, skips null entries and returns the amount of the
            // first entry whose uid equals the current user. It returns null when no entry
            // matches. hasPayableBill, addBillBanner and isBillClosed treat a null or empty amount
            // as nothing to pay.
            for (GroupBillAmount groupBillModelBill : groupBillDo.bill) {
                if (groupBillModelBill != null && groupBillModelBill.uid == current_uid) {
                    return groupBillModelBill.amount;
                }
            }
        }
        return null;
    }

    /**
     * 获取群收款的账单条目数
     */
    public static int getBillCount(Message message) {
        GroupBillDo groupBillDo = getGroupBillDo(message);
        return (groupBillDo != null && groupBillDo.bill != null) ? groupBillDo.bill.length : 0;
    }

    /**
     * Shared lookup for the amount and count helpers: it returns the GroupBillDo payload, or null
     * for any other message.
     */
    private static GroupBillDo getGroupBillDo(Message message) {
        if (message instanceof DingtalkMessage) {
            DingtalkMessage dingtalkMessage = (DingtalkMessage) message;
            if (dingtalkMessage.mThirdPartyDo instanceof GroupBillDo) {
                return (GroupBillDo) dingtalkMessage.mThirdPartyDo;
            }
        }
        return null;
    }

    public static HashMap<GroupBillDo, Class> parseBillBanners(Map<String, String> map) {
        // LinkedHashMap keeps the stored order, and each bill maps to BillBannerView as its view
        // class. If a key is put again, LinkedHashMap replaces only the value and keeps the first
        // position.
        HashMap<GroupBillDo, Class> billDoClassHashMap = new LinkedHashMap<>(16);
        if (map != null) {
            String packs = map.get("group_bill_pay_list");
            if (!TextUtils.isEmpty(packs)) {
                // The separator contains no regex metacharacters, so split matches it literally
                // and drops trailing empty pieces. Each piece goes through StringMapParser and
                // DoUtils, and a piece that converts to null is skipped.
                String[] split = packs.split("_bills===bills_");
                for (String s : split) {
                    GroupBillDo groupBillModel = DoUtils.StringMap2Do(StringMapParser.parse(s), GroupBillDo.class);
                    if (groupBillModel != null) {
                        billDoClassHashMap.put(groupBillModel, BillBannerView.class);
                    }
                }
            }
        }
        return billDoClassHashMap;
    }

    /**
     * Same parsing as parseBillBanners, but returns a plain list in the stored order; an absent or
     * empty extra gives an empty list, not null.
     */
    public static List<GroupBillDo> parseBills(Map<String, String> map) {
        List<GroupBillDo> groupBillDoList = new ArrayList<>();
        if (map != null) {
            String packs = map.get("group_bill_pay_list");
            if (!TextUtils.isEmpty(packs)) {
                String[] split = packs.split("_bills===bills_");
                for (String s : split) {
                    GroupBillDo groupBillModel = DoUtils.StringMap2Do(StringMapParser.parse(s), GroupBillDo.class);
                    if (groupBillModel != null) {
                        groupBillDoList.add(groupBillModel);
                    }
                }
            }
        }
        return groupBillDoList;
    }

    public static void saveBills(Conversation conversation, List<GroupBillDo> groupBillDoList) {
        if (conversation == null || groupBillDoList == null || groupBillDoList.isEmpty()) {
            return;
        }
        // The old value is cleared first, and updateLocalExtras then overwrites it with the
        // rebuilt string.
        clearBills(conversation);

        StringBuilder builder = new StringBuilder(32);
        int size = groupBillDoList.size();
        for (int i = 0; i < size; i++) {
            GroupBillDo billDo = groupBillDoList.get(i);
            if (billDo != null) {
                String json = JsonUtils.toJson(DoUtils.Do2StringMap(billDo));
                if (!TextUtils.isEmpty(json)) {
                    builder.append(json);
                    // The separator follows every index except the last. For example, bills A, B
                    // and null give "A_bills===bills_B_bills===bills_", which split reads back as
                    // the two pieces A and B.
                    if (i != size - 1) {
                        builder.append("_bills===bills_");
                    }
                }
            }
        }
        conversation.updateLocalExtras("group_bill_pay_list", builder.toString());
    }

    public static void clearBills(Conversation conversation) {
        if (conversation != null) {
            conversation.updateLocalExtras("group_bill_pay_list", "");
        }
    }


    //从会话本地扩展中移除已结束的群收款
    public static void removePaidBill(Message message) {
        // Only GroupBillDo messages sent by someone other than the current user can change the
        // stored list.
        if (!(message instanceof DingtalkMessage)) {
            return;
        }
        if (!(((DingtalkMessage) message).mThirdPartyDo instanceof GroupBillDo)) {
            return;
        }
        long senderUid = message.senderId();
        if (senderUid == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
            return;
        }
        Conversation conversation = message.conversation();
        if (conversation == null) {
            return;
        }
        Map<String, String> extras = conversation.localExtras();
        boolean needClear = false;
        List<GroupBillDo> groupBillDoList = parseBills(extras);
        if (groupBillDoList != null && !groupBillDoList.isEmpty()) {
            if (isBillClosed(message)) {
                // The message's bill is removed only when it is closed. List.remove finds the
                // stored copy, parsed from JSON, through GroupBillDo.equals.
                groupBillDoList.remove(((DingtalkMessage) message).mThirdPartyDo);
                needClear = true;
            }
        }
        // An empty remaining list is cleared directly, because saveBills returns early on an empty
        // list and would leave the old string in place.
        if (needClear && groupBillDoList != null) {
            if (!groupBillDoList.isEmpty()) {
                saveBills(conversation, groupBillDoList);
            } else {
                clearBills(conversation);
            }
        }
    }


    /**
     * Returns true at the first message that would produce a banner. It applies the same checks as
     * addBillBanner: a conversation is present, someone else sent it, it carries a GroupBillDo,
     * the bill status is 0 or 1, the current user has a non-empty amount, and the user's pay
     * status is 0.
     */
    public static boolean hasPayableBill(List<Message> newMessages) {
        if (newMessages == null || newMessages.isEmpty()) {
            return false;
        }
        for (Message m : newMessages) {
            if (m == null || m.conversation() == null) {
                continue;
            }
            if (!(m instanceof DingtalkMessage)) {
                continue;
            }
            long senderUid = m.senderId();
            if (senderUid == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                continue;
            }
            if (!(((DingtalkMessage) m).mThirdPartyDo instanceof GroupBillDo)) {
                continue;
            }
            
            int billStatus = getBillStatus(m);
            int paystatus = getSelfPayStatus(m);
            String currentUserAmount = getCurrentUserAmount(m);
            if (!(billStatus == 1 || billStatus == 0)) {
                continue;
            }
            if (TextUtils.isEmpty(currentUserAmount) || paystatus != 0) {
                continue;
            }
            return true;
        }
        return false;
    }


    // 从最新的消息中收集群收款，封装
    public static Map<Conversation, Map<String, String>> collectBillBanners(List<Message> newMessages, Map<Conversation, Map<String, String>> localExtras) {
        // Returns null when there are no messages; otherwise it returns the given map, or a new
        // one, with updated extras for each conversation. This method never calls
        // updateLocalExtras, so persisting the result is left to the caller.
        if (newMessages == null || newMessages.isEmpty()) {
            return null;
        }
        if (localExtras == null) {
            localExtras = new HashMap<>();
        }
        for (Message m : newMessages) {
            if (m == null) {
                continue;
            }
            addBillBanner(m, localExtras, "group_bill_pay_list");
        }
        return localExtras;
    }


    // 将待支付的群收款追加到会话的本地扩展中，最多保留9条
    private static void addBillBanner(Message message, Map<Conversation, Map<String, String>> convExtras, String prop) {
        if (message == null || message.conversation() == null) {
            return;
        }
        if (!(message instanceof DingtalkMessage)) {
            return;
        }
        long senderUid = message.senderId();
        if (senderUid == UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
            return;
        }

        if (!(((DingtalkMessage) message).mThirdPartyDo instanceof GroupBillDo)) {
            return;
        }
        int billStatus = getBillStatus(message);
        int paystatus = getSelfPayStatus(message);
        String currentUserAmount = getCurrentUserAmount(message);
        if (!(billStatus == 1 || billStatus == 0)) {
            return;
        }
        if (TextUtils.isEmpty(currentUserAmount) || paystatus != 0) {
            return;
        }
        // The message id is added to the bill's string map before it is serialized, so each stored
        // banner records which message it came from.
        Map<String, String> packList = DoUtils.Do2StringMap(((DingtalkMessage) message).mThirdPartyDo);
        if (packList == null) {
            return;
        }
        packList.put("message_id", String.valueOf(message.messageId()));
        String groupBillString = JsonUtils.toJson(packList);
        if (TextUtils.isEmpty(groupBillString)) {
            return;
        }
        Conversation conversation = message.conversation();
        if (conversation != null) {
            // Earlier messages in the same batch may already have an entry for this conversation
            // in convExtras, so that map is used first. Only the first message of a conversation
            // falls back to conversation.localExtras(), which lets bills from one batch pile up.
            Map<String, String> localExtras = convExtras.get(conversation);
            if (localExtras == null) {
                localExtras = conversation.localExtras();
                if (localExtras == null) {
                    localExtras = new HashMap<>();
                }
            }

            String confRemindPacks = localExtras.get(prop);
            try {
                confRemindPacks = confRemindPacks != null ? confRemindPacks : "";
                StringBuilder builder = new StringBuilder(32);
                String[] splits = confRemindPacks.split("_bills===bills_");
                if (splits.length < 9)
                {
                    builder.append(confRemindPacks);
                    if (!TextUtils.isEmpty(confRemindPacks)) {
                        builder.append("_bills===bills_");
                    }
                    builder.append(groupBillString);
                } else {
                    // This branch needs at least 9 pieces, so the separator is present and
                    // lastIndexOf cannot return -1.
                    int indexOf = confRemindPacks.lastIndexOf("_bills===bills_");
                    confRemindPacks = confRemindPacks.substring(0, indexOf);
                    builder.append(groupBillString).append("_bills===bills_").append(confRemindPacks);
                }
                localExtras.put(prop, builder.toString());
                convExtras.put(conversation, localExtras);
            } catch (Exception e) {
                // An exception here skips both puts, so convExtras keeps whatever it held before
                // this message.
                TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"updateGroupBillBanner error=", e.getMessage()}));
            }
        }
    }

    public static int getSelfPayStatus(Message message) {
       // A null message gives 0. Otherwise the private extension is parsed with 0 as the default.
       // Pay status 0 is the only value that counts as payable for banners.
       return message != null ? NumberParser.parseInt(message.privateExtension("group_bill_paystatus"), 0) : 0;
    }


    public static int getBillStatus(Message message) {
        return message != null ? NumberParser.parseInt(message.privateExtension("group_bill_status"), 0) : 0;
    }

    public static int getPaidCount(Message message) {
      return  message != null ? NumberParser.parseInt(message.privateExtension("group_bill_paid_count"), 0) : 0;
    }


    public static boolean isBillClosed(Message message) {
        if (message != null) {
            int billStatus = getBillStatus(message);
            int paystatus = getSelfPayStatus(message);
            String currentUserAmount = getCurrentUserAmount(message);
            // A bill counts as closed when its status is 2, 3 or 4, when the user's pay status is
            // 1, or when the current user has no amount. Statuses 0 and 1 are the open ones that
            // banners accept.
            return (billStatus == 2 || billStatus == 3 || billStatus == 4)
                    || (paystatus == 1)
                    || (TextUtils.isEmpty(currentUserAmount));
        }
        return false;
    }

    public static boolean hasBillAuthority(Conversation conversation) {
        if (null == conversation) {
            return false;
        }
        String str = conversation.extension("groupBillAuthority");
        // Authority holds only when the extension equals "1"; null or any other value gives false.
        return TextUtils.equals("1", str);
    }


    public static String getBillAlertText(Conversation currentConv) {
        if (currentConv == null) {
            return "";
        }
        // Admins and owners get a different alert text from plain members; a null conversation
        // gives an empty string.
        return AppContext2.getString(GroupAdminUtils.isCurrentUserAdminOrOwner(currentConv) ? AppResources11.StringIds.dt_pay_conversation_groupbill_admin_alert : AppResources11.StringIds.dt_pay_conversation_groupbill_member_alert);
    }

    public static boolean showBillAuthorityAlert(Activity activity, Conversation conversation) {
        // The result tells the caller whether the dialog was shown. The dialog's only button has
        // no listener, so it just closes.
        boolean isShow = hasBillAuthority(conversation);
        String alertMessage = "";
        if (isShow) {
            alertMessage = GroupBillHelper.getBillAlertText(conversation);
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
            builder.setMessage(alertMessage);
            builder.setPositiveButton(AppResources11.StringIds.dt_common_i_know, null);
            builder.show();
        }
        return isShow;
    }


    public static String signPayRequest(GroupBillPayRequestModel requestModel) {
        if (requestModel == null) {
            return null;
        }

        // Builds a query-style string: creatorUid first, then groupBillId, itemId and wua, each
        // added only when non-empty and always in this order. For example, creatorUid 5 with only
        // itemId x gives "creatorUid=5&itemId=x".
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        builder.append("creatorUid=").append(String.valueOf(requestModel.creatorUid));
        if (!TextUtils.isEmpty(requestModel.groupBillId)) {
            builder.append("&groupBillId=").append(String.valueOf(requestModel.groupBillId));
        }

        if (!TextUtils.isEmpty(requestModel.itemId)) {
            builder.append("&itemId=").append(String.valueOf(requestModel.itemId));
        }

        if (!TextUtils.isEmpty(requestModel.wua)) {
            builder.append("&wua=").append(String.valueOf(requestModel.wua));
        }

        // The assembled string is signed by the red packet module's secure manager, and that
        // result is returned as it is.
        return RedPacketInterface.getInterfaceImpl().signWithSecureManager(builder.toString());
    }

    public static String getWua() {
        try {

            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(new ContextWrapper(DingtalkBase.getInstance().getApplication()));
            ISecurityBodyComponent securityBodyComponent = securityGuardManager.getSecurityBodyComp();
            IStaticDataStoreComponent staticDataStoreComponent = securityGuardManager.getStaticDataStoreComp();
            String appKey = null;
            if (staticDataStoreComponent != null) {
                // The app key is read from index 0 of the static data store. A missing store or an
                // empty key leads to the logged branch below and a null result.
                appKey = staticDataStoreComponent.getAppKeyByIndex(0);
            }
            if (!TextUtils.isEmpty(appKey)) {
                securityBodyComponent.initSecurityBody(appKey);
                // The current time in milliseconds is the data passed in with the app key. A null
                // security body component throws inside the try, and the catch logs it.
                String data = String.valueOf(System.currentTimeMillis());
                String securityBodyData = securityBodyComponent.getSecurityBodyData(data, appKey);
                if (!TextUtils.isEmpty(securityBodyData)) {
                    return securityBodyData;
                } else {
                    TraceLogger2.logError("im", null, "groupBill getWua is empty");
                }

            } else {
                TraceLogger2.logError("im", null, "groupBill getWua appKey is empty");
            }
        } catch (Exception e) {
            TraceLogger2.logError("im", null, "getWua err " + (e != null ? e.getMessage() : " null"));
        }
        // Every failure path ends here with null, so the pay request can carry no wua and
        // signPayRequest then leaves that parameter out.
        return null;
    }

}
