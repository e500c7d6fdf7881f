/*
 * Finds the organizations the chat peer shares with the current user and fills the public display
 * fields for one of them. A profile arrives either synchronously through loadUserProfile or
 * asynchronously through fetchUserProfile, and both feed resolveOrgs. resolveOrgs intersects the
 * peer's memberOrgIdList, parsed from the profile's orgInfoStr, with the current user's orgIdList.
 * One shared org is applied at once, several are offered in an ActionMenuDialog and applied on
 * selection, and none leaves the fields unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.dialog.ActionMenuDialog;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RetailUserInfo {
    /**
     * Filled by applyOrg and null until an org has been applied.
     */
    public String conversationTitle;
    /**
     * Set just before applyOrg runs; stays 0 while no shared org has been chosen.
     */
    public long selectedOrgId;
    public String orgName;
    public String orgLogo;
    public String peerNick;

    private Context context;
    private Conversation conversation;

    public RetailUserInfo(Context context, Conversation conversation) {
        this.context = context;
        this.conversation = conversation;
    }

    /**
     * Looks up the peer of the conversation held in the field, not of the parameter. A true result
     * only means a profile was found; with several shared orgs, the choice still waits on the
     * dialog.
     */
    public boolean loadUserProfile(Conversation conversation) {
        UserProfileObject userProfileBaseObject = ContactInterface.getInterfaceImpl().getUserProfile(this.conversation.getPeerId());
        if (null == userProfileBaseObject) {
            return false;
        } else {
            resolveOrgs(userProfileBaseObject);
            return true;
        }
    }

    private void resolveOrgs(@NotNull final UserProfileObject userProfileBaseObject) {
        String orgInfoStr = userProfileBaseObject.orgInfoStr;
        // Without the current user's extension profile, nothing is resolved.
        UserProfileExtensionObject userProfile = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (null != userProfile) {
            final List<Long> currentUserOrgIdList = userProfile.orgIdList;
            com.alibaba.fastjson.JSONObject userOrgInfo = null;
            JSONArray memberOrgIdList = null;
            // Any exception while parsing is logged and leaves memberOrgIdList null, so no org is
            // applied.
            try {
                userOrgInfo = JsonUtils.parse(orgInfoStr);
                memberOrgIdList = userOrgInfo.getJSONArray("memberOrgIdList");
            } catch (Exception e) {
                TraceLogger2.logError("im", null, "UserProfileObjectParseError");
                e.printStackTrace();
            }
            if (null != memberOrgIdList) {
                int memberOrgCnt = memberOrgIdList.size();
                if (memberOrgCnt > 0) {
                    // The current user needs at least one org for any match.
                    if (null != currentUserOrgIdList && currentUserOrgIdList.size() > 0) {
                        //获取该用户和自己所在相同的OrgId
                        final List<Long> resultIdList = new ArrayList<Long>(memberOrgCnt);
                        final List<ActionMenuDialog.MenuWrapper> menus = new ArrayList<ActionMenuDialog.MenuWrapper>();
                        for (int i = 0; i < memberOrgIdList.size(); i++) {
                            Object o = memberOrgIdList.get(i);
                            // JSON numbers may come back as Integer or Long. Integers are widened
                            // because List<Long>.contains compares with Long.equals, which an
                            // Integer never matches, and values of any other type stay 0L.
                            Long st = 0L;
                            if (o != null) {
                                if (o instanceof Integer) {
                                    try {
                                        int tt = (Integer) o;
                                        st = (long) tt;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"RetailUserInfoModel", "parseLongError"}));

                                    }
                                } else {
                                    if (o instanceof Long) {
                                        st = (Long) o;
                                    }
                                }
                            }
                            if (currentUserOrgIdList.contains(st)) {
                                resultIdList.add(st);
                                // menus and resultIdList grow together, so a dialog index maps
                                // straight to its org id.
                                menus.add(new ActionMenuDialog.MenuWrapper(null, UserEngineInterface.getInterfaceImpl().getOrgNameByOrgId(st)));
                            }
                        }
                        //如果只有一个Org,直接更新会话的带参数信息
                        if (resultIdList.size() == 1) {
                            selectedOrgId = resultIdList.get(0);
                            applyOrg(selectedOrgId);
                        } else if (resultIdList.size() > 1) {
                            // With several shared orgs the user picks one, and which indexes
                            // resultIdList in menu order.
                            ActionMenuDialog actionMenuDialog = new ActionMenuDialog(context, new ActionMenuDialog.MenuClickListener() {
                                @Override
                                public void onMenuClick(android.content.DialogInterface dialog, int which) {
                                    selectedOrgId = resultIdList.get(which);
                                    applyOrg(selectedOrgId);
                                }
                            });
                            actionMenuDialog.setMenus(menus);
                            actionMenuDialog.show();

                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the peer profile asynchronously and resolves orgs when it arrives. callback.onDone
     * runs right after resolveOrgs returns, which can be before the user picks in the org dialog.
     */
    public void fetchUserProfile(@NonNull final Conversation conversation, @NonNull final RetailUserInfoCallback callback) {
        DataListener2<UserProfileObject> dataCallback = new DataListener2<UserProfileObject>() {
            @Override
            public void onDataReceived(UserProfileObject userProfileBaseObject) {
                // A profile whose uid differs from the conversation's peer id is ignored without
                // onDone; exceptions are only logged, also without onDone.
                if (null != userProfileBaseObject && null != conversation && conversation.getPeerId() == userProfileBaseObject.uid) {
                    resolveOrgs(userProfileBaseObject);
                    if (null != callback) {
                        callback.onDone();
                    }
                } else {
                    TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"RetailUserInfoModel", "ErrorType:Null"}));
                }
            }

            @Override
            public void onProgress(Object progress, int l) {
            }

            @Override
            public void onException(String errCode, String errMsg) {
                TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"RetailUserInfoModel", "ErrorType:", errCode}));
            }
        };
        // Inside an IMBaseActivity the listener is wrapped by CallbackProxy with that activity;
        // other contexts get the bare listener.
        if (null != context && context instanceof IMBaseActivity) {
            dataCallback = CallbackProxy.wrap(dataCallback, DataListener2.class, (IMBaseActivity) context);
        }
        ContactInterface.getInterfaceImpl().getUserProfile(conversation.getPeerId(), dataCallback);
    }

    /**
     * orgId feeds orgName and orgLogo, while peerNick and conversationTitle come from the
     * conversation; without a conversation nothing changes.
     */
    private void applyOrg(long orgId) {
        if (conversation != null) {
            peerNick = UserIdentityHelper.getOuterId(conversation.getPeerId());
            conversationTitle = UserIdentityHelper.getConversationId(conversation);
            orgName = UserIdentityHelper.getCurrentStaffId(orgId);
            orgLogo = UserIdentityHelper.getStaffId(orgId);
        }
    }

    /**
     * Notified by fetchUserProfile once a matching profile has been resolved.
     */
    public interface RetailUserInfoCallback {
        void onDone();
    }
}
