/*
 * Shows the confirmation page after a robot is added, with its avatar, name, a guide picture and a
 * finish menu action that opens the robot's conversation. The robot comes either as a serialized
 * model in the intent or as a bare id, and the id must be positive or the page closes. When only
 * the id is given, the model is fetched once the window is attached, and the fetch result fills
 * the views and rebuilds the menu. Page and click events are tracked with the conversation id and
 * the robot's ids when known.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Conversation;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.BotServiceImpl;
import unnamed.DataListener2;
import unnamed.TfsImageStrategy;
import unnamed.ToastUtils5;

public class AddRobotCompleteActivity extends IMBaseActivity implements View.OnClickListener {
    private BotModelObject botModel;
    private long           botId;

    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.activity_add_robot_complete);
        // The id must be read before the validity check, since both the views and the robot info
        // depend on it.
        readIntentExtras();
        if (hasValidBotId()) {
            initViews();
            bindRobotInfo();
        } else {
            // The enter event below is still tracked on this path, because finish() does not
            // return early from onCreate.
            finish();
        }

        // 添加成功页埋点
        trackPageEvent("im_bot_adding_finish_page_enter", null);
    }

    private void initViews() {
        // set title
        setTitle("");
        contentLayout = (LinearLayout) findViewById(AppResources11.ViewIds.ll_content);
    }

    private void bindRobotInfo() {
        // With only an id in the intent, the model is still null here, so this waits for
        // fetchBotModel to call it again with the fetched model.
        if (botModel != null) {
            AvatarImageView robotAvatar = (AvatarImageView) findViewById(AppResources11.ViewIds.robot_avatar);
            robotAvatar.setAvatar(botModel.name, botModel.icon);
            ((TextView) findViewById(AppResources11.ViewIds.tv_robot_name)).setText(botModel.name);
            // load guide picture
            loadGuideImage();
        }
    }

    private void readIntentExtras() {
        // A serialized model takes precedence over the "botId" extra; if neither is present the id
        // stays 0, which fails hasValidBotId.
        botModel = (BotModelObject) getIntent().getSerializableExtra("intent_key_robot_object");
        if (botModel != null) {
            botId = botModel.botId;
        } else {
            botId = getIntent().getLongExtra("botId", 0L);
        }
    }

    private boolean hasValidBotId() {
        return botId > 0;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The content layout is only made visible here or in the fetch callback, so a missing
        // model with a valid id always goes through the network fetch.
        if (hasValidBotId()) {
            if (botModel != null) {
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                // fetchBotModel only invoked when onAttachedToWindow()
                fetchBotModel();
            }
        }
    }

    /**
     * The listener is wrapped by the event butler's newCallback together with this activity before
     * being handed to the bot service.
     */
    private void fetchBotModel() {
        // show loading dialog
        showLoadingDialog();

        // fetch bot model object
        DataListener2<BotModelObject> apiEventListener = new DataListener2<BotModelObject>() {

            @Override
            public void onDataReceived(BotModelObject object) {
                onBotModelFetched(object);
            }

            public void onBotModelFetched(BotModelObject object) {
                // hide loading dialog
                dismissLoadingDialog();

                // A null result only dismisses the dialog, leaving the content layout as the
                // layout file defines it and the menu without the finish item.
                if (object != null) {
                    // update visible state of views
                    botModel = object;
                    contentLayout.setVisibility(View.VISIBLE);

                    // update robot's name and guide picture
                    bindRobotInfo();

                    // show or hide options menu
                    supportInvalidateOptionsMenu();
                }
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                // hide loading dialog
                dismissLoadingDialog();
                ToastUtils5.showError(code, reason);

            }

        };
        BotServiceImpl.getInstance().getBotDetail(botId, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(apiEventListener, DataListener2.class, this));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources11.ViewIds.setting_qa) {
            if (!TextUtils.isEmpty(botModel.mobileGuideURL)) {
                WebViewInterface.getInterfaceImpl().nav2WebView(this, botModel.mobileGuideURL, null);
            }
            trackPageEvent("im_bot_adding_finish_faqlink_click", null);
        }
    }

    /**
     * Parses the fixed media id for its pixel size and HTTP URL; if parsing throws, no picture is
     * loaded at all.
     */
    private void loadGuideImage() {
        final MediaId mediaIdObj;
        String url = "";
        try {
            mediaIdObj = MediaIdManager.transferToMediaIdObj("@lALOkYNql80C280EHQ");
            if (mediaIdObj != null) {
                url = MediaIdManager.transferToHttpUrl("@lALOkYNql80C280EHQ");
            }
        } catch (MediaIdEncodingException e) {
            return;
        }

        if (mediaIdObj != null) {
            // A picture wider or taller than 1080 pixels gets a URL adapted to a 1080 by 1080
            // bound before loading.
            if (mediaIdObj.getWidth() > 1080
                    || mediaIdObj.getHeight() > 1080) {
                TfsImageStrategy tfsImageStrategy = TfsImageStrategy.getInstance();
                url = tfsImageStrategy.adaptToPhone(url, 1080,
                        1080);
            }
        }

        final ImageView imageView = (ImageView) findViewById(AppResources11.ViewIds.iv_pc_guide);
        final String finalUrl = url;
        // Posting defers the work until the view has been measured, so getMeasuredWidth returns
        // the real width.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                if (mediaIdObj.getWidth() > 0 && mediaIdObj.getHeight() > 0) {
                    // Keeps the source aspect ratio at the view's width: a 1080 by 1920 picture in
                    // a 720 pixel wide view gives 720 * 1920 / 1080 = 1280 pixels tall.
                    int imageHeight = imageView.getMeasuredWidth() * mediaIdObj.getHeight() / mediaIdObj.getWidth();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
                    layoutParams.topMargin = ToastUtils5.dp2px(AddRobotCompleteActivity.this, 10.0f);
                    imageView.setLayoutParams(layoutParams);
                }

                ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                if (imageMagician != null) {
                    imageMagician.setImageDrawable(imageView, finalUrl, null, 0, false, false, null);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is what onOptionsItemSelected matches, and it is only offered when the model
        // has a conversation.
        if (botModel != null && botModel.conv != null) {
            MenuItem menuItem = menu.add(Menu.NONE, 1, Menu.NONE, AppResources11.StringIds.dt_robot_menu_add_finished);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return super.onCreateOptionsMenu(menu);
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 1) {
            // 点击完成后，执行的动作
            if (botModel == null || botModel.conv == null || TextUtils.isEmpty(botModel.conv.cid)) {
                finish();
            } else {
                IMInterface.getInterfaceImpl().navToConversationPage(this, botModel.conv.cid, null, true);
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * 获取Intent中的conversationId
     */
    private String getConversationIdFromIntent() {
        // Stays null when the intent is absent, has no "conversation" extra, or that extra is not
        // a Conversation.
        String cid = null;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("conversation")) {
                Serializable serializable = getIntent().getSerializableExtra("conversation");
                if (serializable instanceof Conversation) {
                    cid = ((Conversation) serializable).conversationId();
                }
            }
        }
        return cid;
    }

    /**
     * 页面埋点总入口
     *
     * @param formName 页面名或者事件名
     * @param attr     需要加入的额外埋点参数
     */
    private void trackPageEvent(String formName, Map<String, String> attr) {
        if (TextUtils.isEmpty(formName)) return;

        Map<String, String> args = new HashMap<>();

        // The group id is only added when the intent carried a conversation; the robot ids only
        // when a model is already loaded, so the enter event sent before a fetch lacks them.
        String cid = getConversationIdFromIntent();
        if (!TextUtils.isEmpty(cid)) {
            args.put("ding_group_id", cid);
        }
        if (botModel != null) {
            args.put("bots_template_id", String.valueOf(botModel.templateId));
            args.put("bots_id", String.valueOf(botModel.botUid));
        }
        if (attr != null && !attr.isEmpty()) {
            // Added last, so caller attributes overwrite any built-in key with the same name.
            args.putAll(attr);
        }
        ArtifactLocator.getStatistics().ctrlClicked(formName, args);
    }

}
