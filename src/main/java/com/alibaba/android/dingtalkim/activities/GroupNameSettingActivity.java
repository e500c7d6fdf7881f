/*
 * Lets the user name a new group, shows the avatar and optional enterprise label passed in the
 * intent, then hands off to the contact chooser. onCreate copies the intent extras into fields and
 * raises a bottom line above the soft keyboard, using a keyboard height cached in preferences or
 * measuring it once on layout. The next-arrow menu item calls openMemberChooser. That method packs
 * the typed title, org id, avatar and icon flag into a ChoosePeopleFromContactLogic and adds it to
 * the chooser bundle. That object's doLogic runs later against the chooser activity and its result
 * intent: it loads profiles for the chosen user ids, creates the conversation and opens the chat.
 */
package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ConversationTools;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppResources11;
import unnamed.ConversationUtils;
import unnamed.DataListener2;
import unnamed.ImUtils;
import unnamed.PreferenceUtils2;
import unnamed.ToastUtils5;

public class GroupNameSettingActivity extends IMBaseActivity {

    /**
     * Bound at the end of onCreate and read only when the next item is tapped, so the title
     * snapshot comes from whatever is typed at that moment.
     */
    private EditText groupNameEditor;
    private String avatarUrl;
    private boolean useEnterpriseIcon;
    private String enterpriseName;
    /**
     * Stays 0 when the intent has no such extra. In that case the generic corner icon is used and
     * the chooser logic gets the org id string "0".
     */
    private long chooseEnterpriseOid;

    private final int choiceMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.layout.im_group_name_setting_activity);
        // Missing extras leave avatarUrl and enterpriseName null, the icon flag false and the org
        // id 0.
        avatarUrl = getIntent().getStringExtra("avatar");
        useEnterpriseIcon = getIntent().getBooleanExtra("use_enterprise_icon", false);
        enterpriseName = getIntent().getStringExtra("enterprise_name");
        chooseEnterpriseOid = getIntent().getLongExtra("choose_enterprise_oid", 0);

        AvatarImageView avatarImageView = (AvatarImageView) findViewById(AppResources11.id.avatar_preview);
        avatarImageView.setTFSImageSize(300);
        avatarImageView.setAvatar(null, avatarUrl);

        TextView enterprise_name = (TextView) findViewById(AppResources11.id.enterprise_name);

        // Guarded in case the inflated layout has no enterprise_name view; with an empty
        // enterprise name the label is hidden.
        if (enterprise_name != null) {
            if (TextUtils.isEmpty(enterpriseName)) {
                enterprise_name.setVisibility(View.GONE);
            } else {
                enterprise_name.setVisibility(View.VISIBLE);
                int resId;
                // An org id of 0 means no specific enterprise, so a locale-dependent generic icon
                // is picked; otherwise ConversationUtils supplies the icon for that org.
                if (chooseEnterpriseOid == 0) {
                    if (ToastUtils5.isChineseLocale()) {
                        resId = AppResources11.drawable.enterprise_cornor_icon_for_session_fragment;
                    } else {
                        resId = AppResources11.drawable.enterprise_cornor_icon_for_session_fragment_en;
                    }
                } else {
                    resId = ConversationUtils.getEnterpriseIconRes(chooseEnterpriseOid);
                }
                Drawable drawable = getResources().getDrawable(resId);
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // explicitly or the icon has zero size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                enterprise_name.setText(enterpriseName);
                enterprise_name.setCompoundDrawables(null, null, drawable, null);
            }
        }

        final View v = findViewById(AppResources11.id.bottom_line);
        // A stored value of 0 means the keyboard height has never been measured on this device.
        int keyHeight = PreferenceUtils2.getInt(this, "pref_keyboard_height", 0);
        if (keyHeight == 0) {
            // Measures the keyboard as decor height minus the visible frame's bottom. For example,
            // 1920 minus 1100 gives 820, which is above 300, so it is taken as the keyboard: the
            // height is applied, cached and the listener removed so it runs once. Smaller gaps
            // leave the listener waiting.
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    int screenHeight = getWindow().getDecorView().getHeight();
                    int keypadHeight = screenHeight - r.bottom;

                    if (keypadHeight > 300) {
                        // 高度大于300认为是键盘弹出
                        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                        margin.bottomMargin = keypadHeight;
                        v.setLayoutParams(margin);
                        PreferenceUtils2.putInt(GroupNameSettingActivity.this, "pref_keyboard_height", keypadHeight);
                        getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        } else {
            // A cached height is applied straight away, so no layout listener is registered.
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            margin.bottomMargin = keyHeight;
            v.setLayoutParams(margin);
        }

        groupNameEditor = (EditText) findViewById(AppResources11.id.group_name_editor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id that onOptionsItemSelected routes to openMemberChooser.
        MenuItem nextItem = menu.add(0, 1, 0, null);
        nextItem.setIcon(AppResources11.drawable.acbar_icon_next);
        nextItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                openMemberChooser();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the chooser request. The result is handled by the logic object placed in the bundle,
     * not by this activity.
     */
    private void openMemberChooser() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(AppResources11.string.select_members_of_group));
        bundle.putInt("choose_mode", 0);
        bundle.putInt("count_limit_tips", AppResources11.string.create_conversation_choose_limit);
        bundle.putBoolean("show_crm_customer", false);

        bundle.putLong("choose_enterprise_oid", chooseEnterpriseOid);
        // The hide_org_external key is written only when no enterprise is chosen. Otherwise the
        // chooser gets no value for it.
        if (chooseEnterpriseOid <= 0) {
            bundle.putBoolean("hide_org_external", false);
        }

        ChoosePeopleFromContactLogic chooseLogic = new ChoosePeopleFromContactLogic();
        chooseLogic.inputTitle = groupNameEditor.getText().toString();
        // With no enterprise this becomes "0", which later goes into the conversation extension as
        // the id.
        chooseLogic.orgId = String.valueOf(chooseEnterpriseOid);
        chooseLogic.avatar = avatarUrl;
        // Stored as "1" or "0" because it ends up in the String-to-String ext map.
        chooseLogic.useEnterpriseIcon = useEnterpriseIcon ? "1" : "0";
        bundle.putSerializable("choose_people_from_contact_logic", chooseLogic);

        ContactInterface.getInterfaceImpl().navToChoosePage(this, bundle);
    }

    /**
     * Travels inside the chooser bundle as a Serializable. It is a static nested class holding
     * only strings, so it keeps no reference to this activity and acts on whichever activity is
     * passed to doLogic.
     */
    public static class ChoosePeopleFromContactLogic implements ActivityLogicInjecter {
        public String inputTitle;
        public String orgId;
        public String avatar;
        public String useEnterpriseIcon;

        @Override
        public void doLogic(Activity activity, Object[] objects) {
            // Returns silently unless it gets a DingtalkBaseActivity and an Intent as the first
            // argument. instanceof also rejects nulls.
            if (activity == null || !(activity instanceof DingtalkBaseActivity)) {
                return;
            }
            if (objects == null || objects.length == 0 || !(objects[0] instanceof Intent)) {
                return;
            }
            final Intent data = (Intent) objects[0];
            final DingtalkBaseActivity dingtalkActivity = (DingtalkBaseActivity) activity;

            long[] uids = data.getLongArrayExtra("choose_user_ids");

            //call back uid list, give uid list to get user profile list
            if (uids == null || uids.length < 1) {
                return;
            }

            // Boxed into a List for getUserProfileList and turned back into a long array with
            // ImUtils.toLongArray when the conversation is created.
            final List<Long> uidList = new ArrayList<Long>();

            for (int i = 0; i < uids.length; i++) {
                uidList.add(uids[i]);
            }

            // Both callbacks are wrapped by the EventButler's newCallback together with
            // dingtalkActivity.
            ContactInterface.getInterfaceImpl().getUserProfileList(uidList, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<List<UserProfileObject>>() {

                @Override
                public void onProgress(Object objectInIpc, int i) {
                }

                @Override
                public void onDataReceived(List<UserProfileObject> data) {

                    // The chooser may already be destroyed when the profiles arrive, so the result
                    // is dropped.
                    if (dingtalkActivity.isDestroyed()) {
                        return;
                    }

                    if (data == null || data.size() <= 0) {
                        return;
                    }

                    //call back user profile, and create chat
                    String chatTitle = IMInterface.getInterfaceImpl().getConversationTitleFromUserList(data, true);


                    if (!TextUtils.isEmpty(inputTitle)) {
                        chatTitle = inputTitle;
                    }

                    String chatIcon = IMInterface.getInterfaceImpl().getConversationIconFromUserList(data, true);
                    Message buildSystemMessage = ConversationTools.getInstance().buildSystemMessage(data, ConversationTools.BuildPurpose.createEnterprise);
                    long openId = 2L;

                    // The extension carries the org id, avatar URL and icon flag captured when the
                    // chooser was opened.
                    Map<String, String> ext = new HashMap<String, String>();
                    ext.put("id", orgId);
                    ext.put("icon", avatar);
                    ext.put("use_enterprise_icon", useEnterpriseIcon);

                    // The loading indicator is cleared in onException, or in navigateToChat when
                    // the activity is alive and a conversation came back.
                    dingtalkActivity.showDefaultLoading();

                    IMEngine.getIMService(ConversationService.class).createConversation(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new com.alibaba.wukong.Callback<Conversation>() {
                        @Override
                        public void onProgress(Conversation convProgress, int i) {
                            //ignore
                        }

                        @Override
                        public void onSuccess(Conversation convObject) {
                            // nav to
                            navigateToChat(convObject);
                        }

                        @Override
                        public void onException(String code, String reason) {
                            dingtalkActivity.dismissLoading();
                            ToastUtils5.showError(code, reason);
                        }

                        public void navigateToChat(final Conversation convObject) {
                            // If the activity was destroyed meanwhile, it returns without
                            // navigating.
                            if (dingtalkActivity.isDestroyed()) {
                                return;
                            } else {
                                if (convObject != null) {
                                    dingtalkActivity.dismissLoading();
                                    ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(dingtalkActivity).to("https://qr.app.example/app/home.html", new IntentRewriter() {
                                        @Override
                                        public Intent onIntentRewrite(Intent intent) {
                                            intent.putExtra("conversation_id", convObject.conversationId());
                                            intent.putExtra("to_page", "to_chat");
                                            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above
                                            // an existing target in the task, so the naming and
                                            // chooser screens do not stay on the back stack behind
                                            // the chat.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            return intent;
                                        }
                                    });
                                }
                            }
                        }
                    }, com.alibaba.wukong.Callback.class, dingtalkActivity), chatTitle, chatIcon, buildSystemMessage, 2, openId, ext, ImUtils.toLongArray(uidList));
                }

                @Override
                public void onException(String s, String s1) {
                    // No loading indicator is shown yet at this stage, so a toast is the only
                    // feedback.
                    ToastUtils5.showError(s, s1);
                }

            }, DataListener2.class, dingtalkActivity));
        }

        @Override
        public void onDestroy() {
            //nothing
        }
    }
}
