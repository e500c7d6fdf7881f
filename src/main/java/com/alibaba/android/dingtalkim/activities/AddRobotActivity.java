package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.amap.LocationProxy;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkbase.utils.RegionUtils;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
import com.alibaba.android.dingtalkim.base.model.CreateBotObject;
import com.alibaba.android.dingtalkim.base.model.GroupRobotInfo;
import com.alibaba.android.dingtalkim.base.model.UpdateBotObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

import unnamed.DataListener2;
import unnamed.ArtifactLocator;
import unnamed.BotServiceImpl;
import unnamed.DingtalkBase;
import unnamed.GroupRobotInfoLoader;
import unnamed.ImResources;
import unnamed.LocationCallback;
import unnamed.MessageUtils;
import unnamed.RobotSettingPresenter;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class AddRobotActivity extends IMBaseActivity implements View.OnClickListener,
        RobotSettingPresenter.RobotSettingView {

    private static final String logTag = AddRobotActivity.class.getSimpleName();

    private Conversation conversation;
    private String robotName;
    private BotTemplateModelObject botTemplate;
    private CreateBotObject createBotObject;

    private View groupSelectorView;
    private TextView groupNameView;
    private TextView robotNameText;
    private AvatarImageView robotAvatar;
    private LocationCallback locationListener;
    private TextView regionText;

    private TextView pushTimeText;
    private ToggleButton weatherWarningToggle;

    private Map<String, String> extraParams = new HashMap<String, String>();

    private RobotSettingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ImResources.LayoutIds.activity_add_robot);
        presenter = new RobotSettingPresenter(this, this);
        loadIntentData();
        initViews();
        trackPageEvent("im_bot_adding_page_enter", null);
    }

    private void loadIntentData() {
        conversation = (Conversation) getIntent().getSerializableExtra("conversation");
        botTemplate = (BotTemplateModelObject) getIntent().getSerializableExtra("intent_key_robot_template_object");
        if (botTemplate == null) {
            TraceLogger2.logError("imrobot", logTag, "mBotTemplateModelObject is null");
            finish();
        } else {
            robotName = botTemplate.name;
            createBotObject = new CreateBotObject();
            createBotObject.mTemplateId = botTemplate.templateId;
            createBotObject.mIcon = botTemplate.icon;
        }
    }

    private void initViews() {
        if (botTemplate == null) {
            return;
        }
        setTitle("");
        robotAvatar = (AvatarImageView) findViewById(ImResources.ViewIds.robot_avatar);
        groupSelectorView = findViewById(ImResources.ViewIds.group_selector);
        groupNameView = (TextView) groupSelectorView.findViewById(ImResources.ViewIds.uidic_forms_item_tip_text);
        groupSelectorView.setEnabled(conversation == null);
        groupSelectorView.findViewById(ImResources.ViewIds._uidic_forms_item_arrow).setVisibility(conversation == null ? View.VISIBLE : View.GONE);
        findViewById(ImResources.ViewIds.tv_group_selector_tips).setVisibility(conversation == null ? View.VISIBLE : View.GONE);

        ViewGroup vgRobotName = (ViewGroup) findViewById(ImResources.ViewIds.robot_name);
        if (!botTemplate.canNameModify()) {
            vgRobotName.setEnabled(false);
            vgRobotName.findViewById(ImResources.ViewIds._uidic_forms_item_arrow).setVisibility(View.GONE);
        }
        robotNameText = (TextView) vgRobotName.findViewById(ImResources.ViewIds.uidic_forms_item_tip_text);
        robotNameText.setText(robotName);
        updateGroupSelection();

        if (!TextUtils.isEmpty(botTemplate.icon)) {
            robotAvatar.setAvatar(null, botTemplate.icon);
        }
        if (botTemplate.canIconModify()) {
            robotAvatar.setClickable(true);
            robotAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.openAlbum();
                }
            });
            findViewById(ImResources.ViewIds.icon_robot_avatar_edit).setVisibility(View.VISIBLE);
        }

        regionText = (TextView) findViewById(ImResources.ViewIds.region_selector).findViewById(ImResources.ViewIds.uidic_forms_item_tip_text);

        //天气助手有其他配置
        if (botTemplate.templateId == 80000L) {
            setupWeatherSettings();
        } else {
            findViewById(ImResources.ViewIds.ll_weather_robot_setting_items).setVisibility(View.GONE);
        }

        if (needsAddFinishButton()) {
            ((Button)findViewById(ImResources.ViewIds.btn_add_robot_next)).setText(ImResources.StringIds.dt_robot_add_finish_add);
        }
    }

    private boolean needsAddFinishButton() {
        if (botTemplate == null) {
            return false;
        }
        if (botTemplate.templateId == 80000L) {
            return true;
        } else if (botTemplate.templateId != 20000L) {
            return !BotTemplateModelObject.isIncoming(botTemplate.function);
        }
        return false;
    }

    private void setupWeatherSettings() {
        findViewById(ImResources.ViewIds.ll_weather_robot_setting_items).setVisibility(View.VISIBLE);
        pushTimeText = (TextView) findViewById(ImResources.ViewIds.push_time_selector).findViewById(ImResources.ViewIds.uidic_forms_item_tip_text);
        weatherWarningToggle = (ToggleButton) findViewById(ImResources.ViewIds.weather_warning_toggle).findViewById(ImResources.ViewIds.uidic_forms_item_toggle);
        weatherWarningToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                extraParams.put("weatherAlarmEvent", isChecked ? "1" : "0");
            }
        });
        weatherWarningToggle.setChecked(true);
        
        presenter.loadWeatherRegions();
    }

    private void updateGroupSelection() {
        if (conversation != null) {
            groupNameView.setText(conversation.title());
        } else {
            groupNameView.setText(ImResources.StringIds.dt_robot_weather_please_select);
        }
        trackPageEvent("im_bot_adding_groupset_confirm_click", null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ImResources.ViewIds.btn_add_robot_next) {
            if (TextUtils.isEmpty(robotName)) {
                ToastUtils5.showToast(ImResources.StringIds.dt_robot_error_tip_fill_name);
            } else if (conversation == null) {
                ToastUtils5.showToast(ImResources.StringIds.dt_robot_error_tip_choose_group);
            } else if (TextUtils.isEmpty(createBotObject.mIcon)) {
                ToastUtils5.showToast(ImResources.StringIds.dt_robot_error_tip_choose_avatar);
            } else if (botTemplate.templateId == 80000L) {
                if (TextUtils.isEmpty(extraParams.get("locationId"))) {
                    ToastUtils5.showToast(ImResources.StringIds.dt_robot_error_tip_choose_city);
                } else if (TextUtils.isEmpty(extraParams.get("cronTimeHour"))
                        || TextUtils.isEmpty(extraParams.get("cronTimeMinute"))) {
                    ToastUtils5.showToast(ImResources.StringIds.dt_robot_error_tip_choose_push_time);
                } else {
                    createBotObject.mExtension = extraParams;
                    createRobot();
                }
            } else {
                createRobot();
            }
            trackPageEvent("im_bot_adding_nextbtn_click", null);
        } else if (v.getId() == ImResources.ViewIds.group_selector) {
            Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
            navigator.from(this).to("https://qr.example/group_conversation.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("intent_key_group_selection_do_logic", true);
                    intent.putExtra("intent_key_group_selection_show_search_action_bar", true);
                    ConversationGroupSelectorInjector injector = new ConversationGroupSelectorInjector(botTemplate);
                    intent.putExtra("choose_people_from_contact_logic", injector);
                    return intent;
                }
            });
            trackPageEvent("im_bot_adding_groupset_click", null);
        } else if (v.getId() == ImResources.ViewIds.robot_name) {
            showRobotNameDialog();
        } else if (v.getId() == ImResources.ViewIds.region_selector) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("region_data", presenter.getRegion());
            ContactInterface.getInterfaceImpl().nav2CityChooserPage(this, bundle);
        } else if (v.getId() == ImResources.ViewIds.push_time_selector) {
            final TimePicker timePicker = new TimePicker(this);
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
            builder.setTitle(getString(ImResources.StringIds.dt_robot_weather_push_time));
            builder.setView(timePicker);
            builder.setNegativeButton(getString(ImResources.StringIds.cancel), null);
            builder.setPositiveButton(getString(ImResources.StringIds.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    extraParams.put("cronTimeHour", String.valueOf(timePicker.getCurrentHour()));
                    extraParams.put("cronTimeMinute", String.valueOf(timePicker.getCurrentMinute()));
                    pushTimeText.setText(MessageUtils.formatAmPmTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                }
            });
            builder.setCancelable(true);
            builder.show();
        }
    }

    private void showRobotNameDialog() {
        final EditText editText = new EditText(this);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (!TextUtils.isEmpty(robotName)) {
            editText.setText(robotName);
        }
        editText.setHint(ImResources.StringIds.dt_robot_add_recieve_group_placeholder);
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        editText.setFilters(filters);
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setTitle(getString(ImResources.StringIds.dt_robot_add_robot_name));
        builder.setView(editText);
        builder.setNegativeButton(getString(ImResources.StringIds.cancel), null);
        builder.setPositiveButton(getString(ImResources.StringIds.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyRobotName(editText.getText());
            }
        });
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();

        editText.setFocusable(true);
        editText.requestFocus();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                    case EditorInfo.IME_ACTION_SEND: {
                        applyRobotName(editText.getText());
                        alertDialog.dismiss();
                        break;
                    }
                    default: {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            applyRobotName(editText.getText());
                            alertDialog.dismiss();
                        }
                        break;
                    }
                }
                return true;
            }
        });

        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alertDialog.show();
    }

    private void applyRobotName(Editable editable) {
        Editable url = editable;
        if (!TextUtils.isEmpty(url)) {
            robotName = url.toString().trim();
            robotNameText.setText(robotName);
        }
    }

    private void createRobot() {
        createBotObject.mCid = conversation.conversationId();
        createBotObject.mName = robotName;

        DataListener2<BotModelObject> apiEventListener = new DataListener2<BotModelObject>() {
            @Override
            public void onDataReceived(BotModelObject botObject) {
                handleBotObject(botObject);
            }

            public void handleBotObject(final BotModelObject botObject) {
                dismissLoading();
                if (botObject != null) {
                    broadcastRobotCreated(botObject);

                    if (needsAddFinishButton()) {
                        IMInterface.getInterfaceImpl().navToConversationPage(AddRobotActivity.this, createBotObject.mCid, null, true);
                    } else {
                        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
                        navigator.from(AddRobotActivity.this).to("https://qr.example/conversation/add_robot_complete.html", new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                intent.putExtra("intent_key_robot_object", botObject);

                                if (conversation != null) {
                                    intent.putExtra("conversation", conversation);
                                }

                                return intent;
                            }
                        });
                    }

                    finish();
                } else {
                    TraceLogger2.logError("imrobot", logTag, "createRobot failed, botObject is null");
                }
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(String errorCode, String reason) {
                TraceLogger2.logError("imrobot", logTag, TextHelper.concat("createRobot onException: code=", errorCode));
                dismissLoading();
                ToastUtils5.showError(errorCode, reason);
            }
        };
        showDefaultLoading();
        BotServiceImpl.getInstance().createBot(createBotObject, ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                .newCallback(apiEventListener, DataListener2.class, this));
    }

    private void broadcastRobotCreated(BotModelObject botModelObject) {
        Intent intent = new Intent("action_im_robot_created");
        intent.putExtra("intent_key_robot_object", botModelObject);
        intent.putExtra("conversation", conversation);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void requestLocation() {
        if (locationListener == null) {
            locationListener = new LocationCallback() {
            };
            LocationProxy.getInstance(this).startLocation(locationListener, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        showDefaultLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onRegionsLoaded(RegionUtils.Region region) {
        findViewById(ImResources.ViewIds.region_selector).setVisibility(View.VISIBLE);
        requestLocation();
    }

    @Override
    public void onBotUpdated(UpdateBotObject updateBotObj) {
        //add bot do not edit
    }

    @Override
    public void onAvatarUploaded(String mediaId) {
        createBotObject.mIcon = mediaId;
        robotAvatar.setAvatar(null, mediaId);
    }

    @Override
    public void onRegionSelected(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            regionText.setText(value);
            extraParams.put("locationId", key);
        }
    }

    @Override
    public void onConversationSelected(Conversation conversation) {
        this.conversation = conversation;
        updateGroupSelection();
    }

    private String currentConversationId() {
        return conversation != null ? conversation.conversationId() : null;
    }

    private void trackPageEvent(String trackPoint, Map<String, String> extras) {
        if (!TextUtils.isEmpty(trackPoint)) {
            Map<String, String> params = new HashMap<String, String>();
            String cid = currentConversationId();
            if (!TextUtils.isEmpty(cid)) {
                params.put("ding_group_id", cid);
            }
            if (null != botTemplate) {
                params.put("bots_template_id", String.valueOf(botTemplate.templateId));
            }
            if (extras != null && !extras.isEmpty()) {
                params.putAll(extras);
            }
            ArtifactLocator.getStatistics().ctrlClicked(null, trackPoint, params);
        }
    }

    public static class ConversationGroupSelectorInjector implements ActivityLogicInjecter {
        private BotTemplateModelObject mBotTemplateModelObject;
        public ConversationGroupSelectorInjector(BotTemplateModelObject templateModelObject){
            this.mBotTemplateModelObject = templateModelObject;
        }
        @Override
        public void doLogic(Activity activity, Object[] args) {
            if(activity == null || !(activity instanceof DingtalkBaseActivity)
                    || args == null || args.length == 0 || !(args[0] instanceof Intent) ) {
                return;
            }
            final DingtalkBaseActivity dingtalkActivity = (DingtalkBaseActivity)activity;
            Intent intent = (Intent)args[0];
            //取出conversation
            final Conversation conversation = (Conversation)intent.getSerializableExtra("conversation");
            if(conversation == null || conversation == null){
                activity.finish();
                return;
            }

            if(conversation.getOnlyOwnerModifiable() && conversation.getOwnerId() != UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                ToastUtils5.showToast(ImResources.StringIds.dt_robot_only_manager_can_add);
                return;
            }

            int status = IMInterface.getInterfaceImpl().checkAddRobotStatus(conversation, mBotTemplateModelObject);
            if (status == 0) {
                checkRobotCountInfo(dingtalkActivity, conversation);
            } else if (status == 1) {
                showCannotAddDialog(activity,
                        DingtalkBase.getInstance().getApplication().getString(ImResources.StringIds.dt_im_bot_inner_disable_add));
            } else if (status == 2) {
                showCannotAddDialog(activity, DingtalkBase.getInstance().getApplication().getString(ImResources.StringIds.dt_im_bot_outter_disable_add));
            } else {
                showCannotAddDialog(activity, DingtalkBase.getInstance().getApplication().getString(ImResources.StringIds.unknown_error));
            }

        }

        public void showCannotAddDialog(Activity activity, String message) {
            if (activity != null) {
                DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                builder.setMessage(message);
                builder.setPositiveButton(ImResources.StringIds.dt_common_i_know, null);
                builder.show();
            }
        }

        private void checkRobotCountInfo(final DingtalkBaseActivity dingtalkActivity, final Conversation conversation) {
            if (dingtalkActivity == null || conversation == null
                    || TextUtils.isEmpty(conversation.conversationId())) {
                return;
            }
            dingtalkActivity.showDefaultLoading();
            DataListener2<GroupRobotInfo> apiEventListener = new DataListener2<GroupRobotInfo>() {
                @Override
                public void onDataReceived(GroupRobotInfo groupRobotInfo) {
                    handleRobotInfo(groupRobotInfo);
                }

                public void handleRobotInfo(GroupRobotInfo groupRobotInfo) {
                    dingtalkActivity.dismissLoading();
                    if (groupRobotInfo != null) {
                        if (groupRobotInfo.canAdd()) {
                            Intent startIntent = new Intent("intent_key_group_selection_do_logic");
                            startIntent.putExtra("conversation", conversation);
                            LocalBroadcastManager.getInstance(dingtalkActivity).sendBroadcast(startIntent);
                            LocalBroadcastManager.getInstance(dingtalkActivity).sendBroadcast(new Intent("action_group_search_result_selected"));
                        } else {
                            ToastUtils5.showToast(ImResources.StringIds.dt_robot_group_robot_over_limit);
                        }
                    } else {
                        TraceLogger2.logError("imrobot", logTag, "getGroupRobotInfo return null");
                    }
                }

                @Override
                public void onProgress(Object data, int progress) {
                }

                @Override
                public void onException(String errorCode, String reason) {
                    dingtalkActivity.dismissLoading();
                    ToastUtils5.showError(errorCode, reason);
                    TraceLogger2.logError("imrobot", logTag, TextHelper.concat("getGroupRobotInfo onException: code=", errorCode));
                }
            };
            GroupRobotInfoLoader.queryGroupRobotInfo(conversation.conversationId(), dingtalkActivity,
                    ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(apiEventListener, DataListener2.class, dingtalkActivity));
        }

        @Override
        public void onDestroy() {

        }
    }
}
