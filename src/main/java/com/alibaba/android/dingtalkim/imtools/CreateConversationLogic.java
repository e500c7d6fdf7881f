/*
 * Turns a user selection into a conversation when injected into an activity. doLogic reads the
 * chosen identities from the Intent in args[0] and hands them to ConversationCreateHelper. Its
 * listener opens a new single chat for one user, a confirmation screen for several, or an existing
 * conversation found by search. The host activity is finished on every path, including when no
 * list is given.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkim.activities.ConfirmCreatingConversationActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConversationCreateHelper;
import unnamed.ToastUtils5;
import unnamed.UserSelectListener;

public class CreateConversationLogic implements ActivityLogicInjecter {
    @Override
    public void doLogic(final Activity activity, Object[] args) {
        // args[0] must be the launching Intent. Its "im_navigator_from" value is passed to the
        // next screen.
        Intent intent = (Intent) args[0];
        List<UserIdentityObject> list = intent.getParcelableArrayListExtra("choose_user_identities");
        final String statisticFrom = intent.getStringExtra("im_navigator_from");
        if (list != null) {
            ConversationCreateHelper helper = new ConversationCreateHelper(activity);
            helper.setSelectListener(new UserSelectListener() {
                @Override
                public void onSelected(List<UserIdentityObject> users) {
                    if ((users == null) || users.isEmpty()) {
                        activity.finish();
                        return;
                    }

                    if (users.size() == 1) { // 单聊
                        if (users.get(0) == null) {
                            activity.finish();
                            return;
                        }
                        // A one-element profile list is built from the identity so the icon helper
                        // can derive the chat icon. The display name becomes the title.
                        final long uid = users.get(0).uid;
                        UserIdentityObject model = users.get(0);
                        String displayName = model.displayName;
                        String mediaId = model.mediaId;
                        UserProfileObject userProfileObject = new UserProfileObject();
                        userProfileObject.uid = uid;
                        userProfileObject.nick = displayName;
                        userProfileObject.avatarMediaId = mediaId;
                        List<UserProfileObject> users2 = new ArrayList<UserProfileObject>(1);
                        users2.add(userProfileObject);
                        final String iconForPrivateConversation = IMInterface.getInterfaceImpl().getConversationIconFromUserList(users2, false);
                        final String title = displayName;
                        Callback<Conversation> callback = new Callback<Conversation>() {
                            @Override
                            public void onSuccess(Conversation result) {
                                navigateToConversation(result);
                            }

                            @Override
                            public void onProgress(Conversation cid, int num) {
                                handleProgress(cid, num);
                            }

                            @Override
                            public void onException(String code, String msg) {
                                ToastUtils5.showError(code, msg);
                            }

                            public void navigateToConversation(Conversation cid) {
                                IMInterface.getInterfaceImpl().navToConversationPage(activity, cid, true, statisticFrom);
                            }

                            public void handleProgress(Conversation cid, int num) {

                            }
                        };
                        ConversationService conversationService = IMEngine.getIMService(ConversationService.class);
                        // The request runs asynchronously. Success opens the conversation with
                        // this activity, and failure shows an error toast. The activity is
                        // finished right after the request is issued, without waiting for the
                        // callback.
                        conversationService.createConversation(callback, title, iconForPrivateConversation, null, 1, uid);
                    } else { // 多人聊天
                        Intent intent = new Intent(activity, ConfirmCreatingConversationActivity.class);
                        intent.putExtra("im_navigator_from", statisticFrom);
                        // The cast requires the helper to pass an ArrayList; any other List type
                        // throws ClassCastException here.
                        intent.putParcelableArrayListExtra("intent_key_mem_list", (ArrayList<? extends Parcelable>) users);
                        activity.startActivity(intent);
                    }
                    // This call finishes the activity for both the single and the multi-user
                    // branch.
                    activity.finish();
                }

                @Override
                public void onSearch(String cid) {
                    // An empty cid only closes the activity.
                    if (!TextUtils.isEmpty(cid)) {
                        IMInterface.getInterfaceImpl().navToConversationPage(activity, cid, false);
                    }
                    activity.finish();
                }

                @Override
                public void onRemoved(List<UserIdentityObject> users) {
                    activity.finish();
                }
            });
            helper.selectUsers(list);
        } else {
            // With no selected users in the Intent, the activity closes at once.
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {

    }
}
