/*
 * Shows one chat robot's settings and sends the user's edits to the server. The bot comes from the
 * intent, or is fetched by id when only the id was passed. Rename, enable or disable, webhook
 * reset and delete call BotServiceImpl directly. Avatar, region, push time and weather alarm go
 * through the presenter with the shared updateObject, and the result returns through the
 * RobotSettingView callbacks. botModel holds the state the server has accepted, and every
 * successful change is sent as a local broadcast carrying it. prepareUpdateObject must run before
 * any handler writes to updateObject.
 */
package com.alibaba.android.dingtalkim.activities;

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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.utils.RegionUtils;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
import com.alibaba.android.dingtalkim.base.model.UpdateBotObject;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppResources;
import unnamed.ArtifactLocator;
import unnamed.BotServiceImpl;
import unnamed.ClipboardUtil;
import unnamed.DataListener2;
import unnamed.MessageUtils;
import unnamed.RobotSettingPresenter;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * Serves both as the click target for the settings rows and as the view the presenter reports back
 * to. The presenter's callbacks and the direct service callbacks both update the same two model
 * fields.
 */
public class RobotSettingActivity extends IMBaseActivity implements View.OnClickListener, RobotSettingPresenter.RobotSettingView {

    private final static String TAG = RobotSettingActivity.class.getSimpleName();

    /**
     * Last bot state accepted by the server. It is null until it is read from the intent or
     * returned by loadBotDetail, and handlers that run after bindViews expect it to be set.
     */
    private BotModelObject botModel;
    /**
     * Payload for presenter.updateBot, built from botModel. Handlers write their change into it
     * and send the whole object, so earlier edits to the name, icon or extension travel along with
     * each later one.
     */
    private UpdateBotObject updateObject;
    /**
     * Starts as the "botId" extra and is replaced by the bot object's id when one is present. Only
     * values above zero are accepted.
     */
    private long botId;

    private TextView nameText;
    private TextView statusText;
    private TextView webhookText;
    private TextView regionText;
    private TextView pushTimeText;
    private ToggleButton pushToggle;
    private ToggleButton weatherToggle;
    private View webhookLayout;
    private View weatherLayout;
    private RobotSettingPresenter presenter;
    private AvatarImageView avatarView;
    private ViewGroup container;

    /**
     * readIntent must run first because the validity check reads botId. An invalid id finishes the
     * activity without creating the presenter.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_robot_setting);
        readIntent();

        if (hasValidBotId()) {
            presenter = new RobotSettingPresenter(this, this);
            initContainer();
        } else {
            finish();
        }

        // Runs even when the activity is finishing; trackPageEvent copes with a null botModel.
        trackPageEvent("im_bot_setting_page_enter");
    }

    /**
     * Copies the editable fields out of botModel, which must already be set. The extension map is
     * shared by reference rather than copied, so later puts into updateObject.mExtension also show
     * up in botModel.extension.
     */
    private void prepareUpdateObject() {
        updateObject = new UpdateBotObject();
        updateObject.mRobotId = botModel.botId;
        if (botModel.extension != null) {
            updateObject.mExtension = botModel.extension;
        } else {
            updateObject.mExtension = new HashMap<String, String>();
        }
        updateObject.mIcon = botModel.icon;
        updateObject.mName = botModel.name;
    }

    /**
     * Binding happens here rather than in onCreate. The id check repeats the one in onCreate,
     * because when the id is invalid the presenter and container were never set up.
     */
    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hasValidBotId()) {
            if (botModel != null) {
                prepareUpdateObject();
                bindViews();
            } else {
                loadBotDetail();
            }
        }
    }

    /**
     * Fetches the bot when only an id was passed. The listener is wrapped by the EVENTBUTLER
     * artifact's newCallback, with this activity passed in, before it reaches the service.
     */
    private void loadBotDetail() {
        showLoadingDialog();

        DataListener2<BotModelObject> apiEventListener = new DataListener2<BotModelObject>() {
            @Override public void onDataReceived(BotModelObject data) {
                dismissLoadingDialog();
                // A null result only closes the dialog: nothing is bound, and the container is not
                // made visible.
                if (data != null) {
                    container.setVisibility(View.VISIBLE);
                    botModel = data;

                    // Order matters: bindViews may call applyExtension and attaches listeners that
                    // write to updateObject, so the update object must exist first.
                    prepareUpdateObject();
                    bindViews();
                }
            }

            @Override public void onProgress(Object progressData, int i) {
            }

            @Override public void onException(String code, String reason) {
                dismissLoadingDialog();
                ToastUtils5.showError(code, reason);
            }
        };

        BotServiceImpl.getInstance().getBotDetail(botId,
                ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(apiEventListener, DataListener2.class, this));
    }

    private void initContainer() {
        container = (ViewGroup) findViewById(AppResources.ViewIds.sv_container);
    }

    /**
     * Looks up every view and fills it from botModel; it does nothing when botModel is null. The
     * weather views are looked up only for the weather template, so code that uses regionText,
     * pushTimeText or weatherToggle depends on that branch having run.
     */
    private void bindViews() {
        if (botModel != null) {
            avatarView = (AvatarImageView) findViewById(AppResources.ViewIds.robot_avatar);
            avatarView.setAvatar(null, botModel.icon);
            ((TextView) findViewById(AppResources.ViewIds.robot_name)).setText(botModel.name);
            pushToggle = (ToggleButton) findViewById(AppResources.ViewIds.setting_message_push_toggle)
                    .findViewById(AppResources.ViewIds.uidic_forms_item_toggle);
            // The listener is attached before updateStartedStatus, which detaches it while setting
            // the initial state so that binding does not send an enable or disable request.
            pushToggle.setOnCheckedChangeListener(startedListener);
            statusText = (TextView) findViewById(AppResources.ViewIds.robot_status);
            updateStartedStatus(botModel.isStarted());
            ((TextView) findViewById(AppResources.ViewIds.tv_robot_add_by)).setText(
                    getString(AppResources.StringIds.icon_robot_creator, botModel.creatorNick));

            // setting items
            View settingItem = findViewById(AppResources.ViewIds.setting_robot_name);
            nameText = (TextView) settingItem.findViewById(AppResources.ViewIds.uidic_forms_item_tip_text);
            nameText.setText(botModel.name);
            BotTemplateModelObject botTemplateModelObject = botModel.botTemplateModelObject;
            // Renaming is locked only when a template exists and forbids it; a bot without a
            // template stays renameable.
            if (botTemplateModelObject != null && !botTemplateModelObject.canNameModify()) {
                settingItem.setEnabled(false);
                View arrow = settingItem.findViewById(AppResources.ViewIds._uidic_forms_item_arrow);
                arrow.setVisibility(View.GONE);
            }

            if (botModel.conv != null) {
                View convGroupView = findViewById(AppResources.ViewIds.setting_target_conv_group);
                TextView convName = (TextView) convGroupView.findViewById(AppResources.ViewIds.uidic_forms_item_tip_text);
                convName.setText(botModel.conv.name);
                convGroupView.findViewById(AppResources.ViewIds._uidic_forms_item_arrow).setVisibility(View.GONE);
            }

            findViewById(AppResources.ViewIds.btn_robot_webhook_copy).setOnClickListener(this);
            // The rule here is the reverse of renaming: the avatar row is shown only when a
            // template exists and allows the change, so a missing template hides it.
            boolean canAvatarModify = botModel.botTemplateModelObject != null && botModel.botTemplateModelObject.canIconModify();
            findViewById(AppResources.ViewIds.setting_robot_avatar).setVisibility(canAvatarModify ? View.VISIBLE : View.GONE);
            webhookLayout = findViewById(AppResources.ViewIds.ll_setting_webhook);
            weatherLayout = findViewById(AppResources.ViewIds.ll_setting_weather_robot);
            webhookText = (TextView) findViewById(AppResources.ViewIds.tv_webhook);
            webhookText.setText(botModel.url);

            // weather robot template
            if (botModel.templateId == 80000L) {
                // Weather views are looked up only in this branch, so applyExtension,
                // onRegionsLoaded, onRegionSelected and onBotUpdated touch them only for this
                // template.
                weatherToggle = (ToggleButton) findViewById(AppResources.ViewIds.weather_warning_toggle)
                        .findViewById(AppResources.ViewIds.uidic_forms_item_toggle);
                weatherToggle.setOnCheckedChangeListener(weatherAlarmListener);
                regionText = (TextView) findViewById(AppResources.ViewIds.region_selector)
                        .findViewById(AppResources.ViewIds.uidic_forms_item_tip_text);
                pushTimeText = (TextView) findViewById(AppResources.ViewIds.push_time_selector)
                        .findViewById(AppResources.ViewIds.uidic_forms_item_tip_text);

                webhookLayout.setVisibility(View.GONE);
                weatherLayout.setVisibility(View.VISIBLE);
                if (botModel.extension != null) {
                    // Fills the push time, alarm toggle and region from the stored extension. The
                    // region name may still be empty until the regions load.
                    applyExtension(botModel.extension);
                }

                // The region name in regionText is filled in again from onRegionsLoaded() once
                // this finishes.
                presenter.loadWeatherRegions();
            } else {
                webhookLayout.setVisibility(View.VISIBLE);
                weatherLayout.setVisibility(View.GONE);
            }

            // The push toggle and the guide tips are kept only when the bot's function is in-out
            // or incoming.
            if (!(BotTemplateModelObject.isInOut(botModel.function)
                    || BotTemplateModelObject.isIncoming(botModel.function))) {
                findViewById(AppResources.ViewIds.setting_message_push_toggle).setVisibility(View.GONE);
                findViewById(AppResources.ViewIds.setting_webhook_tips).setVisibility(View.GONE);
            }

            // The tips row is also hidden when there is no guide URL; either condition alone hides
            // it.
            if (TextUtils.isEmpty(botModel.mobileGuideURL)) {
                findViewById(AppResources.ViewIds.setting_webhook_tips).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Detaches the listener around setChecked so that setting the state from code does not call
     * toggleBotEnabled again. It serves both the first bind and the rollback after a failed
     * request.
     */
    private void updateStartedStatus(boolean newStatus) {
        pushToggle.setOnCheckedChangeListener(null);
        pushToggle.setChecked(newStatus);
        pushToggle.setOnCheckedChangeListener(startedListener);
        if (newStatus) {
            statusText.setText(AppResources.StringIds.dt_robot_status_run);
            statusText.setBackgroundResource(AppResources.DrawableIds.bg_robot_setting_status_running);
        } else {
            statusText.setText(AppResources.StringIds.dt_robot_status_stop);
            statusText.setBackgroundResource(AppResources.DrawableIds.bg_robot_setting_status_stopped);
        }
    }

    /**
     * Example: an extra botId of 5 with a bot object whose id is 9 gives botId 9. With neither
     * present, botId stays 0 and the activity finishes.
     */
    private void readIntent() {
        botModel = (BotModelObject) getIntent().getSerializableExtra("intent_key_robot_object");
        botId = getIntent().getLongExtra("botId", 0);
        if (botModel != null) {
            botId = botModel.botId;
        }

        if (!hasValidBotId()) {
            TraceLogger2.log("imrobot", TAG, "bot is invalid");
        }
    }

    private boolean hasValidBotId() {
        return botId > 0;
    }

    /**
     * Dispatches on the id of the clicked view. Within this class, only the webhook copy button is
     * registered as a listener.
     */
    @Override public void onClick(View view) {
        if (view.getId() == AppResources.ViewIds.setting_robot_name) {
            showRenameDialog();
        } else if (view.getId() == AppResources.ViewIds.setting_robot_avatar) {
            presenter.openAlbum();
        } else if (view.getId() == AppResources.ViewIds.region_selector) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("region_data", presenter.getRegion());
            ContactInterface.getInterfaceImpl().nav2CityChooserPage(this, bundle);
        } else if (view.getId() == AppResources.ViewIds.push_time_selector) {
            // On confirm, the picker's hour and minute are stored as plain strings, so 7:05 is
            // saved as "7" and "5" with no padding. The whole update object is then sent.
            final TimePicker pick = new TimePicker(this);
            final DDAppCompatAlertDialog.Builder dlg = new DDAppCompatAlertDialog.Builder(this);
            dlg.setTitle(getString(AppResources.StringIds.dt_robot_weather_push_time));
            dlg.setView(pick);
            dlg.setNegativeButton(getString(AppResources.StringIds.cancel), null);
            dlg.setPositiveButton(getString(AppResources.StringIds.sure), new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialogInterface, int i) {
                    updateObject.mExtension.put("cronTimeHour", String.valueOf(pick.getCurrentHour()));
                    updateObject.mExtension.put("cronTimeMinute", String.valueOf(pick.getCurrentMinute()));
                    presenter.updateBot(updateObject);
                }
            });

            dlg.setCancelable(true);
            dlg.show();
        } else if (view.getId() == AppResources.ViewIds.setting_reset_webhook) {
            showResetWebhookDialog();
        } else if (view.getId() == AppResources.ViewIds.setting_webhook_tips) {
            // The guard stops a WebView from opening with an empty URL.
            if (!TextUtils.isEmpty(botModel.mobileGuideURL)) {
                WebViewInterface.getInterfaceImpl().nav2WebView(this, botModel.mobileGuideURL, null);
            }
        } else if (view.getId() == AppResources.ViewIds.setting_remove_robot) {
            showRemoveDialog();
            trackPageEvent("im_bot_seting_removebtn_click");
        } else if (view.getId() == AppResources.ViewIds.btn_robot_webhook_copy) {
            ClipboardUtil.copyText(RobotSettingActivity.this, botModel.url, getString(AppResources.StringIds.dt_robot_copy_webhook_success));
        }
    }

    /**
     * Builds a one-field dialog limited to 20 characters. The name is submitted by the positive
     * button, by the IME Done or Send action, or by an Enter key-down event.
     */
    private void showRenameDialog() {
        final EditText editText = new EditText(RobotSettingActivity.this);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (!TextUtils.isEmpty(botModel.name)) {
            editText.setText(botModel.name);
        }

        editText.setHint(AppResources.StringIds.dt_robot_add_recieve_group_placeholder);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(20);
        editText.setFilters(filters);

        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(RobotSettingActivity.this);
        builder.setTitle(getString(AppResources.StringIds.dt_robot_add_robot_name));
        builder.setView(editText);
        builder.setNegativeButton(getString(AppResources.StringIds.cancel), null);
        builder.setPositiveButton(getString(AppResources.StringIds.sure),
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int whichButton) {
                        updateRobotName(editText.getText());
                    }
                }
        );

        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        //同时修改打开键盘时的状态
        editText.setFocusable(true);
        editText.requestFocus();

        // Lets the keyboard action submit and close the dialog without the user touching the
        // buttons.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE:
                        updateRobotName(editText.getText());
                        alertDialog.dismiss();
                        break;
                    default:
                        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            updateRobotName(editText.getText());
                            alertDialog.dismiss();
                        }
                        break;
                }
                // Returning true consumes every editor action, including ones that do not submit.
                return true;
            }
        });
        // Forces the soft keyboard to open together with the dialog.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alertDialog.show();
    }

    /**
     * Empty input is ignored. Otherwise the trimmed text is sent with the current icon, so the
     * icon stays unchanged.
     */
    private void updateRobotName(Editable text) {
        if (!TextUtils.isEmpty(text)) {
            updateRobotSetting(botModel.botId, text.toString().trim(), botModel.icon);
        }
    }

    /**
     * Asks for confirmation before the server replaces the webhook URL.
     */
    private void showResetWebhookDialog() {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setMessage(getString(AppResources.StringIds.dt_robot_reset_webhook_tips))
                .setPositiveButton(AppResources.StringIds.sure, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        resetWebhook();
                    }
                }).setNegativeButton(AppResources.StringIds.cancel, null).show();
    }

    /**
     * The removal event is tracked right after the delete request starts, whatever its outcome.
     */
    private void showRemoveDialog() {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setMessage(getString(AppResources.StringIds.dt_robot_remove_robot_tips))
                .setPositiveButton(AppResources.StringIds.sure, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        removeBot();
                        trackPageEvent("im_bot_seting_removebtn_confirm_click");
                    }
                }).setNegativeButton(AppResources.StringIds.cancel, null).show();
    }

    /**
     * On success, broadcasts the deletion and closes the screen. On failure it logs, shows the
     * error, and the screen stays open.
     */
    private void removeBot() {
        DataListener2<Void> apiEventListener = new DataListener2<Void>() {
            @Override public void onDataReceived(Void data) {
                dismissLoadingDialog();

                sendDeletedBroadcast();
                finish();
            }

            @Override public void onProgress(Object progressData, int i) {
            }

            @Override public void onException(String code, String reason) {
                TraceLogger2.log("imrobot", TAG, TextHelper.concat(new String[]{"removeBot onException: code=", code}));
                dismissLoadingDialog();
                ToastUtils5.showError(code, reason);
            }
        };
        showLoadingDialog();

        BotServiceImpl.getInstance().deleteBot(botModel.botId,
                ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(apiEventListener, DataListener2.class, this));
    }

    /**
     * Local state changes only after the server accepts the new name. updateObject.mName is
     * updated too, so later presenter updates do not send the old name back.
     */
    private void updateRobotSetting(long botId, final String name, String icon) {
        DataListener2<Void> apiEventListener = new DataListener2<Void>() {
            @Override public void onDataReceived(Void data) {
                dismissLoadingDialog();

                nameText.setText(name);
                botModel.name = name;
                updateObject.mName = name;
                sendUpdatedBroadcast();
            }

            @Override public void onProgress(Object progressData, int i) {
            }

            @Override public void onException(String code, String reason) {
                TraceLogger2.log("imrobot", TAG,
                        TextHelper.concat(new String[]{"updateRobotSetting onException: code=", code}));
                dismissLoadingDialog();
                ToastUtils5.showError(code, reason);
            }
        };

        showLoadingDialog();

        BotServiceImpl.getInstance().updateBotProfile(botId, name, icon,
                ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(apiEventListener, DataListener2.class, this));
    }

    /**
     * Sends the enable or disable request, and logs the switch event immediately, before any
     * result arrives.
     */
    private void toggleBotEnabled(final boolean start) {
        DataListener2<Void> apiEventListener = new DataListener2<Void>() {
            @Override public void onDataReceived(Void data) {
                dismissLoadingDialog();
                updateStartedStatus(start);
                // Records the status as 1 for started and 0 for stopped in the model that the
                // broadcast carries.
                botModel.status = start ? 1 : 0;
                sendUpdatedBroadcast();
            }

            @Override public void onProgress(Object progressData, int i) {
            }

            @Override public void onException(String code, String reason) {
                TraceLogger2.log("imrobot", TAG,
                        TextHelper.concat(new String[]{"updateRobotStatus onException: code=", code}));
                dismissLoadingDialog();
                // Puts the toggle back to the last accepted state, because the user's switch has
                // already flipped it.
                updateStartedStatus(botModel.isStarted());
                ToastUtils5.showError(code, reason);
            }
        };
        showLoadingDialog();

        if (start) {
            BotServiceImpl.getInstance().enableBot(botModel.botId,
                    ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(apiEventListener, DataListener2.class, this));
        } else {
            BotServiceImpl.getInstance().disableBot(botModel.botId,
                    ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(apiEventListener, DataListener2.class, this));
        }

        // 事件埋点统计
        HashMap<String, String> avalonParams = new HashMap<String, String>();
        String conversationId = getConversationId();
        if (!TextUtils.isEmpty(conversationId)) {
            avalonParams.put("ding_group_id", conversationId);
        }
        // The template id and the bot's uid are sent as strings together with the requested state.
        avalonParams.put("bots_template_id", String.valueOf(botModel.templateId));
        avalonParams.put("bots_id", String.valueOf(botModel.botUid));
        avalonParams.put("enable", start ? "true" : "false");
        ArtifactLocator.getStatistics().ctrlClicked("im_bot_setting_enable_switch_click", avalonParams);
    }

    /**
     * Asks the server for a new webhook URL. An empty reply closes the dialog but leaves the URL,
     * the text and the broadcast unchanged.
     */
    private void resetWebhook() {
        DataListener2<String> apiEventListener = new DataListener2<String>() {
            @Override public void onDataReceived(String s) {
                dismissLoadingDialog();

                if (!TextUtils.isEmpty(s)) {
                    botModel.url = s;
                    webhookText.setText(s);
                    sendUpdatedBroadcast();
                    ToastUtils5.show(AppResources.StringIds.dt_robot_tips_token_updated);
                }
            }

            @Override public void onProgress(Object progressData, int i) {
            }

            @Override public void onException(String code, String reason) {
                TraceLogger2.log("imrobot", TAG, TextHelper.concat(new String[]{"resetBot onException: code=", code}));
                dismissLoadingDialog();
                ToastUtils5.showError(code, reason);
            }
        };
        showLoadingDialog();

        BotServiceImpl.getInstance().resetWebhook(botModel.botId,
                ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(apiEventListener, DataListener2.class, this));
    }

    /**
     * Tells local receivers about the bot's current state, passing the whole model.
     */
    private void sendUpdatedBroadcast() {
        Intent intent = new Intent("action_im_robot_updated");
        intent.putExtra("intent_key_robot_object", botModel);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Uses the same extra key as the update broadcast but a separate action, so receivers can tell
     * removal apart from an edit.
     */
    private void sendDeletedBroadcast() {
        Intent intent = new Intent("action_im_robot_deleted");
        intent.putExtra("intent_key_robot_object", botModel);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Lets the presenter reuse this activity's loading dialog.
     */
    @Override public void showLoading() {
        showLoadingDialog();
    }

    @Override public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * The region argument is not read; the name is looked up again from the stored locationId.
     * loadWeatherRegions is requested only from the weather branch of bindViews, after regionText
     * has been assigned.
     */
    @Override public void onRegionsLoaded(RegionUtils.Region region) {
        if (botModel.extension != null) {
            String id = botModel.extension.get("locationId");
            regionText.setText(presenter.getRegionName(id));
        }
    }

    /**
     * Copies an accepted presenter update into the views and into botModel, then broadcasts it.
     * The extension is applied to the views only for the weather template, because other templates
     * never looked up those views.
     */
    @Override public void onBotUpdated(UpdateBotObject updateObject) {
        //同时更新本地化数据源的
        if (botModel.templateId == 80000L) {
            applyExtension(updateObject.mExtension);
        }

        nameText.setText(updateObject.mName);
        avatarView.setAvatar(null, updateObject.mIcon);
        botModel.extension = updateObject.mExtension;
        botModel.name = updateObject.mName;
        botModel.icon = updateObject.mIcon;

        sendUpdatedBroadcast();
    }

    /**
     * Example: hour "7" and minute "5" give formatAmPmTime(7, 5). A missing or non-numeric value
     * makes parseInt throw, and the push time text stays as it was. The alarm is checked only for
     * exactly "1", with its listener detached so that restoring it sends no update.
     */
    private void applyExtension(Map<String, String> extension) {
        if (extension != null) {
            String hour = extension.get("cronTimeHour");
            String min = extension.get("cronTimeMinute");
            try {
                pushTimeText.setText(MessageUtils.formatAmPmTime(Integer.parseInt(hour), Integer.parseInt(min)));
            } catch (Exception ignored) {
            }

            String alarm = extension.get("weatherAlarmEvent");
            weatherToggle.setOnCheckedChangeListener(null);
            weatherToggle.setChecked("1".equals(alarm));
            weatherToggle.setOnCheckedChangeListener(weatherAlarmListener);

            String id = extension.get("locationId");
            regionText.setText(presenter.getRegionName(id));
        }
    }

    /**
     * The uploaded media id becomes the new icon in the pending update. botModel.icon changes only
     * when onBotUpdated reports the update as accepted.
     */
    @Override public void onAvatarUploaded(String mediaId) {
        updateObject.mIcon = mediaId;
        presenter.updateBot(updateObject);
    }

    /**
     * The chosen name is shown before the server answers, and the id is stored under the same
     * locationId key that applyExtension reads.
     */
    @Override public void onRegionSelected(String id, String name) {
        regionText.setText(name);
        updateObject.mExtension.put("locationId", id);
        presenter.updateBot(updateObject);
    }

    /**
     * Conversation choice has no effect on this screen.
     */
    @Override public void onConversationSelected(Conversation conv) {
    }

    /**
     * Writes "1" or "0", the values applyExtension reads back, and sends the update at once.
     */
    private CompoundButton.OnCheckedChangeListener weatherAlarmListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    updateObject.mExtension.put("weatherAlarmEvent", b ? "1" : "0");
                    presenter.updateBot(updateObject);
                }
            };

    /**
     * Each user flip sends an enable or disable request. Changes made from code bypass this
     * because updateStartedStatus detaches it.
     */
    private CompoundButton.OnCheckedChangeListener startedListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    toggleBotEnabled(b);
                }
            };

    /**
     * Returns null when the intent has no "conversation" extra or that extra is not a
     * Conversation.
     */
    private String getConversationId() {
        String conversationId = null;
        Intent intent = getIntent();
        if (null != intent && intent.hasExtra("conversation")) {
            Serializable extra = intent.getSerializableExtra("conversation");
            if (extra instanceof Conversation) {
                Conversation conversation = (Conversation) extra;
                conversationId = conversation.conversationId();
            }
        }
        return conversationId;
    }

    /**
     * An empty event name sends nothing. Bot ids are added only when botModel is set, so an event
     * fired from onCreate with only an id carries just the conversation id, if any.
     */
    private void trackPageEvent(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            HashMap<String, String> avalonParams = new HashMap<String, String>();
            String conversationId = getConversationId();
            if (!TextUtils.isEmpty(conversationId)) {
                avalonParams.put("ding_group_id", conversationId);
            }

            if (null != botModel) {
                avalonParams.put("bots_template_id", String.valueOf(botModel.templateId));
                avalonParams.put("bots_id", String.valueOf(botModel.botUid));
            }

            ArtifactLocator.getStatistics().ctrlClicked(null, pageName, avalonParams);
        }
    }
}
