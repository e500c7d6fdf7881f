/*
 * Guide screen that offers three ways to start a group chat: enterprise, normal, and burn chat.
 * Each choice logs a click and opens the contact chooser with a Bundle describing the mode. The
 * enterprise and burn chat choices also pass a serializable ActivityLogicInjecter, which receives
 * the chooser's result Intent in params[0]. The enterprise choice first needs the current user to
 * have at least one org employee entry; otherwise a dialog offers to create an organization. The
 * intent extra hide_burn_chat_enter hides the burn chat entry and its divider.
 */
package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.IMBaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractAtMeAction;
import unnamed.AppResources11.LayoutIds;
import unnamed.AppResources11.StringIds;
import unnamed.AppResources11.ViewIds;
import unnamed.ArtifactLocator;
import unnamed.BurnChatHelper;
import unnamed.ToastUtils5;

public class ConversationCreateGuideActivity extends IMBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.im_conversation_create_guide);
        View enterpriseCreatView = findViewById(ViewIds.create_enterprise);
        enterpriseCreatView.setOnClickListener(clickListener);
        View createView = findViewById(ViewIds.create_normal);
        createView.setOnClickListener(clickListener);

        View burnChatView = findViewById(ViewIds.create_burn_chat);
        burnChatView.setOnClickListener(clickListener);
        // The extra defaults to false, so the burn chat entry shows unless a caller asks to hide
        // it.
        if( getIntent().getBooleanExtra("hide_burn_chat_enter",false) ){
        	burnChatView.setVisibility(View.GONE);
        	findViewById(ViewIds.create_burn_chat_diver).setVisibility(View.GONE);
        }
    }
    
    /**
     * One shared listener routes taps by view id to the three create paths.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == ViewIds.create_enterprise) {
				UserProfileExtensionObject currentUserObject = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
				// A null profile, null list or empty list all lead to the create-organization
				// dialog instead of the chooser.
				if (null == currentUserObject || null == currentUserObject.orgEmployees ||
						currentUserObject.orgEmployees.size() == 0) {
					DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(ConversationCreateGuideActivity.this);
					builder.setTitle(getString(StringIds.enterprise_conv_create_title));
					builder.setMessage(getString(StringIds.enterprise_conv_create_msg));
					
					builder.setPositiveButton(getString(StringIds.create_enterprise), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ContactInterface.getInterfaceImpl().nav2CreateOrgPage(ConversationCreateGuideActivity.this, null);
						}
					});
					builder.setNegativeButton(getString(StringIds.cancel), new DialogInterface.OnClickListener() {
						// The cancel handler does nothing itself.
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.show();
				} else {
					createEnterpriseGroup();
				}
			}
			else if (v.getId() == ViewIds.create_normal) {
				createNormalGroup();
			}
			else if (v.getId() == ViewIds.create_burn_chat) {
				createBurnChatGroup();
			}
		}
	};

    /**
     * Normal group path: choose_mode 0, action 1, and a header that lists groups that already
     * exist; no logic object is passed.
     */
    private void createNormalGroup() {
        // action log
        ArtifactLocator.getStatistics().ctrlClicked("chat_create_groupchat_click");
        // 初始参数
        Bundle bundle = new Bundle();
        // 创建群聊
        bundle.putInt("choose_mode", 0);
        bundle.putString("title", getString(StringIds.create_normal_conversation));
        // 操作为发起群聊
        bundle.putInt("choose_people_action", 1);
        // 最多xx人
        bundle.putInt("count_limit_tips", StringIds.create_conversation_choose_limit);
        // 显示已建群入口
        bundle.putBoolean("show_header_existed_group", true);
        bundle.putBoolean("hide_org_external", false);
        ContactInterface.getInterfaceImpl().navToChoosePage(this, bundle);
    }

    /**
     * Burn chat path: choose_mode 1 with no count limit; the serialized logic object creates the
     * chat from the chosen people.
     */
    private void createBurnChatGroup() {
        // action log
        ArtifactLocator.getStatistics().ctrlClicked("chat_create_bathhouse_click");
        Bundle bundle = new Bundle();
        bundle.putInt("choose_mode", 1);
        bundle.putString("title", getString(StringIds.create_burn_chat_conversation));
        bundle.putBoolean("hide_org_external", false);
        ChoosePeopleFromContactLogic choosePeopleFromContactLogic = new ChoosePeopleFromContactLogic();
        bundle.putSerializable("choose_people_from_contact_logic", choosePeopleFromContactLogic);
        ContactInterface.getInterfaceImpl().navToChoosePage(this, bundle);
    }

    /**
     * Like the normal path but without choose_people_action or the header; TestLogic handles the
     * result.
     */
    private void createEnterpriseGroup() {
        ArtifactLocator.getStatistics().ctrlClicked("chat_create_egroupchat_click");
        UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        
        Bundle bundle = new Bundle();
        bundle.putInt("choose_mode", 0);
        bundle.putString("title", getString(StringIds.create_normal_conversation));
        bundle.putInt("count_limit_tips", StringIds.create_conversation_choose_limit);
        bundle.putSerializable("choose_people_from_contact_logic", new TestLogic());
        ContactInterface.getInterfaceImpl().navToChoosePage(this, bundle);
    }

    /**
     * Runs inside the chooser activity after people are picked, creating a burn chat with the
     * first chosen user.
     */
    public static class ChoosePeopleFromContactLogic implements ActivityLogicInjecter {

        /**
         * Context returned by the last createBurnChat call; it is released before being replaced
         * and in onDestroy.
         */
        private AbstractAtMeAction mCreateBurnChatContext;

        /**
         *  新建散场群聊
         */
        @Override
        public void doLogic(Activity activity, Object[] params) {
            // Returns unless the host is a DingtalkBaseActivity and params[0] is an Intent.
            if (activity == null || !(activity instanceof DingtalkBaseActivity)) {
                return;
            }

            if (params == null || params.length == 0 || !(params[0] instanceof Intent)) {
                return;
            }

            Intent intent = (Intent) params[0];
            final DingtalkBaseActivity dingtalkBaseActivity = (DingtalkBaseActivity) activity;

            // Only the first id is used; for example, ids [42, 7] create a burn chat with user 42.
            long[] chooseUserIds = intent.getLongArrayExtra("choose_user_ids");

            if (chooseUserIds != null && chooseUserIds.length >= 1) {
                // Releases any earlier context, so at most one creation is held at a time.
                if (mCreateBurnChatContext != null) {
                    mCreateBurnChatContext.release();
                    mCreateBurnChatContext = null;
                }
                mCreateBurnChatContext =
                        BurnChatHelper.getInstance().createBurnChat(dingtalkBaseActivity, chooseUserIds[0], null, new AbstractAtMeAction.ResultListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // Errors show a toast, and success needs no further action here.
                                ToastUtils5.showErrorToast(errorCode, errorMsg);
                            }

                            @Override
                            public void onSuccess() {}
                        });
            }
        }

        @Override
        public void onDestroy() {
            if (mCreateBurnChatContext != null) {
                mCreateBurnChatContext.release();
                mCreateBurnChatContext = null;
            }
        }
    }

    /**
     * Reads choose_user_identities from the result Intent in params[0] and forwards the list to
     * the confirmation screen.
     */
    public static class TestLogic implements ActivityLogicInjecter {

        @Override 
        public void doLogic(Activity result, Object[] params) {            
            Intent intent = (Intent) params[0];

            List<UserIdentityObject> userIds = intent.getParcelableArrayListExtra("choose_user_identities");

            Intent createIntent = new Intent(result, ConfirmCreatingConversationActivity.class);
            // The list travels under the key "list"; ConfirmCreatingConversationActivity reads it
            // from there.
            createIntent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) userIds);
            result.startActivity(createIntent);
            // Finishing after starting the confirmation screen takes the chooser off the back
            // stack.
            result.finish();
        }

        @Override
        public void onDestroy() {

        }
    }

}
