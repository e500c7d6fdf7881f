/*
 * Lets the user view and change their own nickname in the group conversation named by the
 * "conversation_id" extra. On creation it fetches the current user's nick, fills the input and,
 * 300 ms after the answer, focuses the input and opens the keyboard. The save button validates the
 * input and sends the trimmed nick with its pinyin to the group nick service. On success it sends
 * a local "action_group_nick_updated" broadcast carrying the intent's seed, then closes.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.widgets.views.ClearableEditText;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;

import unnamed.AppResources11;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class ModifyGroupNickActivity extends IMBaseActivity {

    private final int saveMenuId = 1;

    private String conversationId;

    private ClearableEditText nickInput;

    /**
     * Created in initData and used only to delay focusing the input.
     */
    private Handler handler;

    /**
     * Echoed unchanged in the success broadcast; 0 when the extra is absent.
     */
    private long seed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish only schedules closing, so onCreate still goes on to build the views and fetch,
        // with conversationId possibly null or empty.
        loadIntentExtras();
        setContentView(AppResources11.LayoutIds.activity_modify_group_nick);
        initViews();
        initData();
        releaseResources();
    }

    private void loadIntentExtras() {
        if (getIntent() == null) {
            finish();
        } else {
            conversationId = getIntent().getStringExtra("conversation_id");
            if (TextUtils.isEmpty(conversationId)) {
                finish();
            }
            seed = getIntent().getLongExtra("intent_key_modify_group_nick_seed", 0L);
        }
    }

    private void initViews() {
        nickInput = (ClearableEditText) findViewById(AppResources11.ViewIds.et_modify_group_nick);
        setTitle(AppResources11.StringIds.dt_im_modify_group_nick_activity_title);
    }

    private void initData() {
        handler = new Handler();
        // Must come after initViews, since both fetch outcomes write into nickInput.
        fetchGroupNick();
    }

    private void releaseResources() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation goes through onBackPressed, which simply finishes.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The menu item carries this button as its action view, so saving runs in the button's
        // click listener rather than in onOptionsItemSelected.
        View actionView = inflater.inflate(AppResources11.LayoutIds.actbar_button, null);
        final Button saveButton = (Button) actionView.findViewById(AppResources11.ViewIds.btn_ok);
        saveButton.setText(AppResources11.StringIds.dt_im_modify_group_nick_save);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blank check reads the untrimmed input, so a nick of only spaces is refused.
                // The trimmed nick is saved; an empty nick passes every check and is sent as is.
                final String inputNick = nickInput.getText().toString();
                final String mGroupNick = inputNick.trim();
                // Checks run in order: blank, then network, then length of the trimmed nick. For
                // example, "  abc  " saves "abc", while 21 non-space characters get the too-long
                // tip.
                if ((inputNick.length() > 0 && mGroupNick.length() <= 0)) {
                    Toast.makeText(ModifyGroupNickActivity.this, getString(AppResources11.StringIds.dt_im_group_nick_space_limit_tip), Toast.LENGTH_SHORT).show();
                } else if (!ToastUtils5.isNetworkAvailable(getApplication())) {
                    ToastUtils5.showToast(AppResources11.StringIds.network_error);
                } else if (mGroupNick.length() > 20) {
                    Toast.makeText(ModifyGroupNickActivity.this, getString(AppResources11.StringIds.dt_im_group_nick_too_long_tip), Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is dismissed in both the success and the failure callback.
                    showLoadingDialog();
                    GroupNickObject gn = new GroupNickObject();
                    gn.setConversationId(conversationId);
                    gn.setOpenId(UserEngineInterface.getInterfaceImpl().getCurrentUid());
                    gn.setGroupNick(mGroupNick);
                    // Pinyin is computed from the same trimmed nick that is saved.
                    gn.setGroupNickPinyin(SearchInterface.getInterfaceImpl().convert2Pinyin(mGroupNick));
                    EventButler eventButler = (EventButler) Doraemon.getArtifact("EVENTBUTLER");
                    Callback<Void> job = eventButler.newCallback(new Callback<Void>() {
                        @Override
                        public void onProgress(Void localData, int progress) {
                            handleUpdateProgress(localData, progress);
                        }

                        @Override
                        public void onSuccess(Void result) {
                            handleUpdateSuccess(result);
                        }

                        @Override
                        public void onException(String code, String reason) {
                            dismissLoadingDialog();
                            // Logs code and reason joined by "-", then toasts the reason; the
                            // screen stays open so the user can retry.
                            TraceLogger2.logError("im", "updategroupnick fail:", TextHelper.concat(new String[]{code, "-", reason}));
                            ToastUtils5.showToast(reason);
                        }

                        public void handleUpdateProgress(Void data, int progress) {

                        }

                        public void handleUpdateSuccess(Void data) {
                            // The broadcast goes out before finish, while this activity is still a
                            // valid context for LocalBroadcastManager.
                            Intent intent = new Intent("action_group_nick_updated");
                            intent.putExtra("intent_key_modify_group_nick_seed", seed);
                            LocalBroadcastManager.getInstance(ModifyGroupNickActivity.this).sendBroadcast(intent);
                            dismissLoadingDialog();
                            finish();
                        }
                    }, Callback.class, ModifyGroupNickActivity.this);
                    GroupNickService service = IMEngine.getIMService(GroupNickService.class);
                    service.updateGroupNick(gn, job);
                }
            }
        });

        MenuItem saveMenuItem = menu.add(Menu.NONE, saveMenuId, Menu.NONE, AppResources11.StringIds.dt_im_modify_group_nick_save);
        saveMenuItem.setActionView(actionView);
        saveMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void fetchGroupNick() {
        Callback<GroupNickObject> job = new Callback<GroupNickObject>() {
            @Override
            public void onProgress(GroupNickObject localData, int progress) {
                handleGroupNickProgress(localData, progress);
            }

            @Override
            public void onSuccess(GroupNickObject result) {
                handleGroupNick(result);
            }

            @Override
            public void onException(String code, String reason) {
                // On a fetch failure the input is emptied and still focused, so the user can type
                // a new nick.
                nickInput.setText("");
                focusInputDelayed();
            }

            public void handleGroupNickProgress(GroupNickObject data, int progress) {

            }

            public void handleGroupNick(GroupNickObject data) {
                // A missing or empty nick leaves the input as it is; otherwise the cursor is
                // placed after the filled text.
                if (data != null && !TextUtils.isEmpty(data.getGroupNick())) {
                    nickInput.setText(data.getGroupNick());
                    nickInput.setSelection(nickInput.getText().length());
                }
                focusInputDelayed();
            }
        };

        GroupNickService service = IMEngine.getIMService(GroupNickService.class);
        service.getGroupNick(conversationId, UserEngineInterface.getInterfaceImpl().getCurrentUid(), job);
    }

    private void focusInputDelayed() {
        // Runs 300 ms later on the handler created in initData, on both the success and the
        // failure path.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nickInput.requestFocus();
                ToastUtils5.showKeyboard(ModifyGroupNickActivity.this, nickInput);
            }
        }, 300);
    }

}
