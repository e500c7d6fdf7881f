/*
 * Shows the conversation list filtered to conversations whose tag is 4, inside a window marked
 * FLAG_SECURE that finishes itself when the screen turns off or a close-system-dialogs broadcast
 * arrives. onCreate builds a SessionFragment, gives it an empty-state callback and a conversation
 * filter, adds it to the layout and registers the screen-off receiver. Both ways to start a new
 * chat, the empty-state button and the action-bar create item, first run checkHasContacts, then
 * either continue or show the add-friends dialog. The contact picker opened by launchChoosePeople
 * carries a ChoosePeopleFromContactLogic, whose doLogic creates the chat with the first chosen
 * user.
 */
package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

import unnamed.AbstractAtMeAction;
import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.BurnChatHelper;
import unnamed.DataListener2;
import unnamed.EfficientModeUtils;
import unnamed.IconDrawableFactory;
import unnamed.NumberParser;
import unnamed.PopupCallback;
import unnamed.ToastUtils5;

public class BurnChatSessionListActivity extends IMBaseActivity {
    /**
     * Created and registered once in onCreate, unregistered in onDestroy; the null check in
     * registerScreenOffReceiver keeps a second receiver from being registered.
     */
    private BroadcastReceiver screenOffReceiver;

    private SessionFragment sessionFragment;

    /**
     * Item ids shared by onCreateOptionsMenu and onOptionsItemSelected; both methods must use the
     * same values for the switch to match.
     */
    private final int createMenuId = 1;
    private final int settingMenuId = 2;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.burn_chat_session_list);
        if (actionBar != null) {
            actionBar.setTitle(AppResources11.StringIds.safe_chat_model);
        }

        // The fragment is fully configured (empty layout, filter, flag) before the transaction
        // that adds it is committed.
        sessionFragment = EfficientModeUtils.createSessionFragment();
        // The callback's onClick receives a view in which the empty-state buttons are looked up,
        // and their listeners are bound on each call with a non-null view.
        sessionFragment.requestData(AppResources11.LayoutIds.fragment_im_list_burn_chat_empty, new PopupCallback() {
            @Override public void onDismiss() {
            }

            @Override public void onClick(View v) {
                if (v != null) {
                    View create = v.findViewById(AppResources11.ViewIds.burn_chat_list_empty_info_btn);
                    // The help button is visible only when ContactInterface reports
                    // isMainOrgNationCN; otherwise it is GONE and takes no space.
                    create.setVisibility(ContactInterface.getInterfaceImpl().isMainOrgNationCN() ? View.VISIBLE : View.GONE);
                    create.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens a help page in the in-app web view with an empty second
                            // argument.
                            WebViewInterface.getInterfaceImpl().nav2WebView(BurnChatSessionListActivity.this,
                                    "https://support.example/detailSolution.htm?questionId=201602038159&token=TOKEN_PLACEHOLDER&knowledgeType=3","");
                        }
                    });
                    v.findViewById(AppResources11.ViewIds.btn_create_burn_chat).setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // The contact check runs before the picker opens, so a user with no
                            // organization and no friends gets the add-friends dialog instead of
                            // an empty picker.
                            checkHasContacts(new DataListener2<Boolean>() {
                                @Override public void onDataReceived(Boolean object) {
                                    if(NumberParser.toBoolean(object)){
                                        launchChoosePeople();
                                    } else {
                                        showAddFriendsDialog();
                                    }
                                }

                                // checkHasContacts reports its own lookup failures as true, so
                                // this branch also goes straight to the picker.
                                @Override public void onException(String code, String reason) {
                                    launchChoosePeople();
                                }

                                @Override public void onProgress(Object object, int progress) {
                                }
                            });
                        }
                    });
                }
            }
        });
        // Both callbacks edit the given list in place and keep only non-null conversations whose
        // tag() is 4.
        sessionFragment.setConversationFilter(new IMInterface.ConversationFilter() {
            @Override public void filterDisplay(List<DingtalkConversation> conversations) {
                if (conversations != null && conversations.size() > 0) {
                    // Walking from the end lets remove(i) run without shifting entries not yet
                    // visited: for [A tag 4, B tag 1, C tag 4], i=2 keeps C, i=1 removes B, i=0
                    // keeps A, leaving [A, C].
                    for (int i = conversations.size() - 1; i >= 0; i--) {
                        DingtalkConversation dc = conversations.get(i);
                        Conversation conversation = dc.mConversation;
                        // Entries whose wrapped mConversation is null are removed as well, not
                        // only those with a different tag.
                        if (conversation == null || conversation.tag() != 4) {
                            conversations.remove(i);
                        }
                    }
                }
            }

            // Same rule as filterDisplay, applied to the plain Conversation list; null list or
            // empty list is left untouched.
            @Override public void filter(List<Conversation> conversations) {
                if (conversations != null && conversations.size() > 0) {
                    for (int i = conversations.size() - 1; i >= 0; i--) {
                        Conversation conversation = conversations.get(i);
                        if (conversation == null || conversation.tag() != 4) {
                            conversations.remove(i);
                        }
                    }
                }
            }
        });
        sessionFragment.setFlag3(true);

        // Adds the fragment into root_view of the layout set above.
        getSupportFragmentManager().beginTransaction().add(AppResources11.ViewIds.root_view, sessionFragment).commit();
        registerScreenOffReceiver();
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Opens the contact picker in single-purpose create mode; the bundle carries a
     * ChoosePeopleFromContactLogic so the picker can hand its result intent to doLogic.
     */
    private void launchChoosePeople() {
        Bundle bundle = new Bundle();
        bundle.putInt("choose_mode", 1);
        bundle.putString("title", getString(AppResources11.StringIds.create_burn_chat_conversation));
        bundle.putBoolean("hide_org_external", false);
        // "boss_create" is the statistics source later passed to createBurnChat.
        ChoosePeopleFromContactLogic choosePeopleFromContactLogic = new ChoosePeopleFromContactLogic("boss_create");
        bundle.putSerializable("choose_people_from_contact_logic", choosePeopleFromContactLogic);
        bundle.putBoolean("show_local_contact", false);
        ContactInterface.getInterfaceImpl().navToChoosePage(this, bundle);
    }

    /**
     * The receiver is unregistered before super.onDestroy so no broadcast reaches a destroyed
     * activity.
     */
    @Override public void onDestroy() {
        unregisterScreenOffReceiver();
        super.onDestroy();
    }

    private void registerScreenOffReceiver() {
        if (screenOffReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // The highest priority is set on the filter so this receiver is ordered first where
            // ordering applies.
            intentFilter.setPriority(Integer.MAX_VALUE);

            screenOffReceiver = new BroadcastReceiver() {
                @Override public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // A broadcast without an action is ignored; both listed actions finish the
                    // activity and anything else falls to default.
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }
                    switch (action) {
                        case Intent.ACTION_SCREEN_OFF:
                        case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                            BurnChatSessionListActivity.this.finish();
                            break;

                        default:
                            break;
                    }
                }
            };
            // Registration failures are caught and printed, so the page still opens without the
            // auto-close behaviour.
            try {
                registerReceiver(screenOffReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void unregisterScreenOffReceiver() {
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
    }

    /**
     * Reports true at once when the user belongs to at least one organization; otherwise asks
     * ContactInterface whether the user has friends and forwards that answer. A lookup error also
     * reports true, so a failure never blocks creating a chat.
     */
    private void checkHasContacts(final DataListener2<Boolean> listener){
        List<Long> org = ContactInterface.getInterfaceImpl().getCurrentUserOrgIdList();
        // This branch answers synchronously on the calling thread; the friends branch answers
        // later from the callback.
        if (org != null && org.size()>0) {
            if (listener != null) {
                listener.onDataReceived(true);
            }
        } else {
            ContactInterface.getInterfaceImpl().isCurrentUserHasFriends(new DataListener2<Boolean>() {
                @Override public void onDataReceived(Boolean object) {
                    if (listener != null) {
                        listener.onDataReceived(object);
                    }
                }

                // Errors are turned into true rather than forwarded to the listener's onException.
                @Override public void onException(String code, String reason) {
                    if (listener != null) {
                        listener.onDataReceived(true);
                    }

                }

                @Override public void onProgress(Object object, int progress) {

                }
            });
        }
    }

    /**
     * Shown when checkHasContacts reports false; the positive button opens the add-friend flow,
     * cancel or back simply dismisses.
     */
    private void showAddFriendsDialog() {
        DDAppCompatAlertDialog.Builder alertDialog = new DDAppCompatAlertDialog.Builder(BurnChatSessionListActivity.this);
        alertDialog.setMessage(getString(AppResources11.StringIds.dt_im_secret_chat_add_friends_tips));
        alertDialog.setNegativeButton(getString(AppResources11.StringIds.cancel), null);
        alertDialog.setPositiveButton(getString(AppResources11.StringIds.and_add_friend), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int which) {
                ContactInterface.getInterfaceImpl().addFriend(BurnChatSessionListActivity.this);
            }
        });
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Both items are always shown in the action bar with icon drawables built from icon string
        // ids.
        MenuItem createMenu = menu.add(0, createMenuId, 0, AppResources11.StringIds.action_create);
        createMenu.setIcon(IconDrawableFactory.createIconDrawable(AppResources11.StringIds.icon_add));
        createMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem BurnSettingEnter = menu.add(0, settingMenuId, 0, AppResources11.StringIds.chat_action_bar_title_setting);
        BurnSettingEnter.setIcon(IconDrawableFactory.createIconDrawable(AppResources11.StringIds.icon_more));
        BurnSettingEnter.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem itemId) {
        switch (itemId.getItemId()) {
            // Unlike the empty-state button, which opens the contact picker, this item goes to
            // go2CreateBurnChatConversation after the same contact check.
            case createMenuId: {
                // Records the click under the statistics key before the check starts.
                ArtifactLocator.getStatistics().ctrlClicked("chat_bathhouse_list_create");
                checkHasContacts(new DataListener2<Boolean>() {
                    @Override public void onDataReceived(Boolean object) {
                        if(NumberParser.toBoolean(object)){
                            IMInterface.getInterfaceImpl().go2CreateBurnChatConversation(BurnChatSessionListActivity.this, null);
                        } else {
                            showAddFriendsDialog();
                        }
                    }

                    @Override public void onException(String code, String reason) {
                        IMInterface.getInterfaceImpl().go2CreateBurnChatConversation(BurnChatSessionListActivity.this, null);
                    }

                    @Override public void onProgress(Object object, int progress) {
                    }
                });
                break;
            }
            case settingMenuId: {
                ArtifactLocator.getStatistics().ctrlClicked("chat_bathhouse_set_click");
                ContactInterface.getInterfaceImpl().navToSecretChatSetting(BurnChatSessionListActivity.this, null);
                break;
            }

            default:
                break;
        }
        // super is called for every id, including the two handled here.
        return super.onOptionsItemSelected(itemId);
    }

    /**
     * Carried inside the picker bundle; the picker calls doLogic with its result and onDestroy
     * when it closes.
     */
    public static class ChoosePeopleFromContactLogic implements ActivityLogicInjecter {
        private AbstractAtMeAction mCreateBurnChatContext;
        private String mStatisticsFrom;

        /**
         * 通讯录选人,选择某人进入阅后即焚会话
         */
        public ChoosePeopleFromContactLogic(String statisticFrom) {
            mStatisticsFrom = statisticFrom;
        }

        /**
         * Runs only when the activity is a DingtalkBaseActivity and params[0] is an Intent; any
         * other input returns without effect.
         */
        @Override public void doLogic(final Activity activity, Object[] params) {
            if (activity == null || !(activity instanceof DingtalkBaseActivity) || params == null || params
                    .length == 0 || !(params[0] instanceof Intent)) {
                return;
            }
            Intent intent = ((Intent)params[0]);
            final DingtalkBaseActivity dingtalkActivity = ((DingtalkBaseActivity)activity);
            long[] uids = intent.getLongArrayExtra("choose_user_ids");
            // An empty or missing choose_user_ids array means nothing was chosen, so no chat is
            // created.
            if (uids == null || uids.length < 1) {
                return;
            } else {
                // A context left from an earlier call is released first, so at most one creation
                // is held at a time.
                if (mCreateBurnChatContext != null) {
                    mCreateBurnChatContext.release();
                    mCreateBurnChatContext = null;
                }
                // Only uids[0] is used; extra chosen users are ignored. Errors are shown as a
                // toast, success does nothing here.
                mCreateBurnChatContext = BurnChatHelper.getInstance().createBurnChat(dingtalkActivity, uids[0],
                        mStatisticsFrom, new AbstractAtMeAction.ResultListener() {
                            @Override public void onSuccess() {

                            }

                            @Override public void onError(String code, String reason) {
                                ToastUtils5.showErrorToast(code,reason);
                            }
                        });
            }

        }

        /**
         * Releases any pending creation context when the picker is destroyed.
         */
        @Override public void onDestroy() {
            if (mCreateBurnChatContext != null) {
                mCreateBurnChatContext.release();
                mCreateBurnChatContext = null;
            }
        }
    }
}
