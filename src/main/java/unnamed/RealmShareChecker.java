/*
 * Decides whether sharing content across realm boundaries may go ahead, and shows a tip dialog
 * when it may not. The run entry points take a share action and run it at once, unless the user is
 * a realm user, ChatConfig forbids the share type, and both source and target are known. Otherwise
 * the source conversation is checked first and then the recipients or target conversation, through
 * chains of asynchronous Callback<Boolean>. An exception at any step still runs the share and logs
 * the reason; only a target found to be outside the realm shows the dialog instead. A lazily
 * created mock conversation with the special realm id is used as the source when a context has
 * none but its realmDataType is 1.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkim.forward.RealmContext;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 不同企业内容分享的检查
 *
 */
public class RealmShareChecker {

    /**
     * Cached mock conversation for the "__V_REALM__" id. It is created on first use by
     * getRealmMockConversation and reused afterwards.
     */
    private static Conversation realmConversation;

    /**
     * 检查会话是否属于 realm：mock 的 realm 会话返回 true，非 realm 用户返回 false，
     * 单聊按对方 uid 判断，群聊按所属组织判断；ContactInterface 为空时回调 onException
     */
    public static void checkIsRealmConversation(Conversation conversation,
                                                Callback<Boolean> callback) {
        // With a null callback, nothing is checked and no result is delivered.
        if (callback != null) {
            if (conversation == null) {
                callback.onSuccess(false);
            } else if (TextUtils.equals("__V_REALM__",
                    conversation.conversationId())) {
                //mock 的 realm 会话使用这个特殊的 CID
                callback.onSuccess(true);
            } else {
                ContactInterface contact = ContactInterface.getInterfaceImpl();
                if (contact == null) {
                    callback.onException("", "ContactInterface null");
                } else if (contact.isRealmUser() == false) {
                    //非 realm 用户，直接返回 false
                    callback.onSuccess(false);
                } else {
                    if (conversation.type() == 1) {
                        //单聊判断uid是否是跨企业的
                        long uid = conversation.getPeerId();
                        if (uid == 4248001L || uid == 21000L) {
                            //这两个特殊账号直接返回 true
                            callback.onSuccess(true);
                        } else {
                            // The caller's callback is handed on, so the answer arrives whenever
                            // isSameRealmUser delivers it.
                            contact.isSameRealmUser(uid, callback);
                        }
                    } else if (conversation.type() == 2){
                        // A type 2 conversation is judged synchronously from its organization id.
                        long orgId = ConversationUtils.getOrgIdOfConversation(conversation);
                        callback.onSuccess(contact.isRealmOrg(orgId));
                    } else {
                        // Any other conversation type counts as not realm.
                        callback.onSuccess(false);
                    }
                }
            }
        }
    }

    /**
     *
     * 判断指定数据选项是否都是跨企的
     */
    public static void checkAllRealmRecipients(ArrayList<MessageRecipientDataObject> list,
                                               Callback<Boolean> callback) {
        if (callback != null) {
            // A null or empty list reports an exception rather than false. The run flows treat an
            // exception as permission to share.
            if ( list == null || list.size() == 0 ) {
                if (callback != null) {
                    callback.onException("", " isRealmConversation, param invalid");
                }
            } else if (ContactInterface.getInterfaceImpl().isRealmUser() == false) {
                callback.onSuccess(false);
            } else {
                // The scan runs on a new "realm" thread, so the result may arrive after this
                // method returns, either on that thread or on whatever thread getUserProfileList
                // uses.
                ToastUtils5.newThread("realm")
                        .start(new Runnable() {
                            public void run() {
                                // Starts as true, so a list of only nulls or unhandled types ends
                                // as true. A group outside a realm org sets it to false and stops
                                // the scan.
                                boolean isRealm = true;
                                ArrayList<Long> uidList = new ArrayList<>(list.size());
                                Iterator<MessageRecipientDataObject> iterator = list.iterator();
                                while(iterator.hasNext()) {
                                    MessageRecipientDataObject recipient = iterator.next();
                                    // Null entries are skipped, and so are entries whose type and
                                    // data class match neither branch below.
                                    if (recipient == null) {
                                        continue;
                                    }

                                    if (recipient.getType() == MessageRecipientDataObject.MessageDataType.GROUP_CONVERSATION &&
                                            recipient.getData() instanceof DingtalkConversation) {
                                        DingtalkConversation recipientConversation = (DingtalkConversation) recipient.getData();
                                        long orgId = ConversationUtils.getOrgIdOfConversation(recipientConversation);
                                        if (ContactInterface.getInterfaceImpl().isRealmOrg(orgId) == false) {
                                            isRealm = false;
                                            break;
                                        }
                                    } else if (recipient.getType() == MessageRecipientDataObject.MessageDataType.CONTACT &&
                                            recipient.getData() instanceof UserIdentityObject) {
                                        UserIdentityObject recipientUserIdentity = (UserIdentityObject)recipient.getData();
                                        // Contact uids are only collected here. They are checked
                                        // in one batch afterwards, and the batch is skipped once a
                                        // group has failed.
                                        uidList.add(recipientUserIdentity.uid);
                                    }
                                }

                                // For example, two groups in realm orgs and no contacts report
                                // true directly, while one realm group plus contact uids 10 and 20
                                // go through the profile lookup.
                                if (isRealm && uidList.size() != 0) {
                                    //逐个判断联系人是否同 realm
                                    ContactInterface.getInterfaceImpl().getUserProfileList(uidList, new DataListener2(){

                                        @Override
                                        public void onDataReceived(Object object) {
                                            checkProfiles((List<UserProfileObject>) object);
                                        }

                                        @Override
                                        public void onProgress(Object object, int progress) {

                                        }

                                        @Override
                                        public void onException(String error, String reason) {
                                            callback.onException("", " isAllFromRealmConversation exception");
                                        }

                                        // A null or empty profile list is reported as an
                                        // exception. Otherwise the first profile outside the
                                        // caller's realm yields false and ends the loop, and true
                                        // is reported only when every returned profile matches.
                                        public void checkProfiles(List<UserProfileObject> profileList) {
                                            if (profileList == null || profileList.size() == 0 ) {
                                                callback.onException("", " isAllFromRealmConversation failed, profile empty");
                                                return;
                                            }
                                            Iterator<UserProfileObject> iterator = profileList.iterator();
                                            while (iterator.hasNext()) {
                                                UserProfileObject profile = iterator.next();
                                                boolean isSameRealm = ContactInterface.getInterfaceImpl().isSameRealmUser(profile);
                                                if (isSameRealm == false) {
                                                    callback.onSuccess(false);
                                                    return;
                                                }
                                            }
                                            callback.onSuccess(true);
                                        }
                                    });
                                } else {
                                    callback.onSuccess(isRealm);
                                }
                            }
                        });
            }
        }
    }

    /**
     * A null context skips all checks and shares at once. Otherwise the context's conversation is
     * the source, falling back to the mock realm conversation when it is unset and realmDataType
     * is 1.
     */
    public static void runRealmShareCheckFromContextData(Activity activity, int shareType, RealmContext context,
                                                         ArrayList<MessageRecipientDataObject> recipients,
                                                         Runnable shareImpl) {
        if (shareImpl != null) {
            if (context == null) {
                shareImpl.run();
            } else {
                Conversation conv = context.conversation;
                if (conv == null && context.realmDataType == 1) {
                    conv = getRealmMockConversation();
                }
                RealmShareChecker.runRealmShareCheckToRecipients(activity, shareType, conv, recipients, shareImpl);
            }
        }
    }

    public static void runRealmShareCheckToRecipients(Activity activity, int shareType, Conversation conversation,
                                                      ArrayList<MessageRecipientDataObject> recipients,
                                                      Runnable shareImpl) {
        if (shareImpl != null) {
            // Shares immediately when the source or recipients are missing, or when this user and
            // share type need no check.
            if (conversation == null || recipients == null || recipients.size() == 0 || !needsRealmTransferDialog(shareType)) {
                shareImpl.run();
            } else {
                // Step one checks the source. Only a realm source leads to the recipient scan; a
                // false or null result, or an exception, shares directly.
                RealmShareChecker.checkIsRealmConversation(conversation, new Callback<Boolean> () {
                    public void handleResult(Boolean isRealm) {
                        if (isRealm != null && isRealm) {
                            // Step two turns the recipient result into either the share or the tip
                            // dialog.
                            RealmShareChecker.checkAllRealmRecipients(recipients,
                                    RealmShareChecker.buildShareCheckCallback(activity, shareType, shareImpl));
                        } else {
                            shareImpl.run();
                        }
                    }

                    // Progress updates are ignored in all three callbacks.
                    public void handleProgress(Boolean result, int progress) {
                    }

                    public void onSuccess(Boolean isRealm) {
                        handleResult(isRealm);
                    }

                    public void onProgress(Boolean p, int progress) {
                        handleProgress(p, progress);
                    }

                    public void onException(String error, String reason) {
                        shareImpl.run();
                        ImLogger.logWithTag(
                                "realm",
                                TextHelper.concat(" checkRealmShareMessage failed:", reason));
                    }
                });
            }
        }
    }

    public static void runRealmShareCheckFromContext(Activity activity, int shareType, RealmContext context,
                                                     Conversation conversation,
                                                     Runnable shareImpl) {
        if (shareImpl != null) {
            if (context == null) {
                shareImpl.run();
            } else {
                Conversation conv = context.conversation;
                if (conv == null && context.realmDataType == 1) {
                    conv = getRealmMockConversation();
                }
                // Mirrors the recipients variant, but with a single target conversation.
                RealmShareChecker.runRealmShareCheckToConversation(activity, shareType, conv, conversation, shareImpl);
            }
        }
    }

    public static void runRealmShareCheckToConversation(Activity activity, int shareType, Conversation realmConv,
                                                        Conversation conversation,
                                                        Runnable shareImpl) {
        if (shareImpl != null) {
            if (realmConv == null || conversation == null || !needsRealmTransferDialog(shareType)) {
                //源或目标会话为空，或无需检查时，直接执行
                shareImpl.run();
            } else {
                // Only a realm source leads to checking the target conversation. A target outside
                // the realm then shows the dialog instead of sharing.
                RealmShareChecker.checkIsRealmConversation(realmConv,
                        new Callback<Boolean> () {
                            public void handleResult(Boolean isRealm) {
                                if (isRealm != null && isRealm) {
                                    RealmShareChecker.checkIsRealmConversation(conversation,
                                            RealmShareChecker.buildShareCheckCallback(activity, shareType, shareImpl));
                                } else {
                                    shareImpl.run();
                                }
                            }

                            public void handleProgress(Boolean result, int progress) {
                            }

                            public void onSuccess(Boolean isRealm) {
                                handleResult(isRealm);
                            }

                            public void onProgress(Boolean p, int progress) {
                                handleProgress(p, progress);
                            }

                            public void onException(String error, String reason) {
                                shareImpl.run();
                                ImLogger.logWithTag(
                                        "realm",
                                        TextHelper.concat(" checkRealmShareMessage failed:", reason));
                            }
                        });
            }
        }
    }

    /**
     * Final step of both flows. False shows the dialog and drops the share, while true, null or an
     * exception runs the share. For example, a recipient group outside the realm org gives false,
     * so the tip appears and shareImpl never runs.
     */
    private static Callback<Boolean> buildShareCheckCallback(Activity activity, int shareType, Runnable shareImpl) {
        Callback<Boolean> callback = new Callback<Boolean>() {
            public void handleResult(Boolean isRealm) {
                if (isRealm != null && !isRealm) {
                    showRealmTransferDialog(activity, shareType);
                } else {
                    if (shareImpl != null) {
                        shareImpl.run();
                    }
                }
            }

            public void handleProgress(Boolean result, int progress) {
            }

            public void onSuccess(Boolean isRealm) {
                handleResult(isRealm);
            }

            public void onProgress(Boolean p, int progress) {
                handleProgress(p, progress);
            }

            public void onException(String error, String reason) {
                if (shareImpl != null) {
                    shareImpl.run();
                }
                ImLogger.logWithTag(
                        "realm",
                        TextHelper.concat(" checkRealmShareMessage failed:", reason));
            }
        };
        return callback;
    }

    private static boolean needsRealmTransferDialog(int shareType) {
        // Only realm users are restricted. Type 1 is gated by canTransferMsg, types 2 and 6 by
        // canTransferFile, and type 3 by canTransferFavorite; any other type never needs the
        // check.
        return (ContactInterface.getInterfaceImpl().isRealmUser() &&
               ((shareType == 1 && !ChatConfig.getInstance().canTransferMsg()) ||
                (shareType == 2 && !ChatConfig.getInstance().canTransferFile()) ||
                (shareType == 6 &&  !ChatConfig.getInstance().canTransferFile()) ||
                (shareType == 3 && !ChatConfig.getInstance().canTransferFavorite())));
    }

    public static void showRealmTransferDialog(Activity activity, int shareType) {
        // The default tip covers type 1 and any unlisted type. Types 2 and 6 share one tip, and
        // type 3 has its own.
        int trasnferResId = AppResources11.StringIds.dt_realm_msg_transfer_dialog_tips;
        if (shareType == 2 || shareType == 6) {
            trasnferResId = AppResources11.StringIds.dt_file_descrpt_dialog_tips;
        } else if (shareType == 3) {
            trasnferResId = AppResources11.StringIds.dt_realm_favorite_trasnfer_tips;
        }
        showRealmTipDialog(activity, trasnferResId);
    }

    private static void showRealmTipDialog(final Activity activity, final int dialogTipResId) {
        // Posted to the main handler because results can arrive on the "realm" worker thread. A
        // null or finishing activity gets no dialog.
        MainHandler.getInstance().post(new Runnable() {
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                    // The only button is a negative one with no listener, so pressing it just
                    // dismisses the dialog.
                    builder.setMessage(dialogTipResId);
                    builder
                            .setNegativeButton(
                                    (AppResources11.StringIds.dt_common_i_know), null)
                            .show();
                }
            }
        });
    }

    private static Conversation getRealmMockConversation() {
        // Created lazily and cached in the static field, so the service is asked only on the first
        // request.
        if ( realmConversation == null ) {
            ConversationService conversationService = IMEngine.getIMService(ConversationService.class);
            realmConversation = conversationService.mockConversation("__V_REALM__");
        }
        return realmConversation;
    }


    public static boolean isRealmSpace(SpaceDo spaceDo) {
        boolean isRealmOrg = false;
        // A null or "0" org id counts as realm only for the "ding", "operator" and "calendar"
        // space types.
        if (spaceDo.orgId == null || TextUtils.equals(spaceDo.orgId, "0")) {
            if (TextUtils.equals("ding", spaceDo.dentrySpaceType)
                    || TextUtils.equals("operator", spaceDo.dentrySpaceType)
                    || TextUtils.equals("calendar", spaceDo.dentrySpaceType)) {
                isRealmOrg = true;
            }
        } else {
            try {
                // A non-numeric org id throws NumberFormatException, which is caught and leaves
                // the result false.
                long orgId = Long.valueOf(spaceDo.orgId);
                isRealmOrg = ContactInterface.getInterfaceImpl().isRealmOrg(orgId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isRealmOrg;
    }
}
