/*
 * Lists the languages that auto translation can target and stores the chosen one for the current
 * conversation, as either the send target or the receive target depending on translateType.
 * loadItems reads the list from the ai_support_language.json asset, drops ja_JP when the gray
 * feature is off, and fills the adapter. setConversation decides which stored target counts as
 * selected. A click writes the language through AutoTranslateUtil, and on success updates
 * selectedLanguage, redraws the list and records the value in the conversation's private
 * extension. A conversation change listener registered in onCreate and removed in onDestroy passes
 * selectedLanguage to AutoTranslateUtil.changeTargetLanguage on private extension changes.
 */
package com.alibaba.android.dingtalkim.activities.aitranslate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.List;

import unnamed.AiLanguageModel;
import unnamed.AutoTranslateUtil;
import unnamed.ImGrayFeatures;
import unnamed.ImLogger;
import unnamed.DingtalkBase;
import unnamed.DataListener2;
import unnamed.ListUtils;
import unnamed.NameValuePair;
import unnamed.TextHelper;
import unnamed.VideoUtils;
import unnamed.AppResources11.LayoutIds;
import unnamed.AppResources11.StringIds;

public class AISettingLanguageActivity extends BaseAISettingSelectListActivity<AiLanguageModel> {

    /**
     * Value (not display name) of the chosen language; compared with each item's value to mark the
     * selected row.
     */
    private String selectedLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy.
        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(conversationChangeListener);
    }

    @Override
    protected void loadItems() {
        JSONObject object = null;
        // A read or parse failure is only logged and leaves object null, so the list is not
        // filled.
        try {
            object = JSON.parseObject(VideoUtils.readAssets(this, "ai_support_language.json"));
        } catch (Exception e){
            ImLogger.logWithTag("AISettingLanguageActivity", "parse assets Object exception = " + e.getMessage());
        }
        if (object != null) {
            // Items come from the "languages" array; a failure to map it leaves the list null and
            // setItems is skipped.
            JSONArray array = (JSONArray) object.get("languages");
            List<AiLanguageModel> languageModelList = null;
            try {
                languageModelList = JSON.parseArray(array.toString(),
                        AiLanguageModel.class);
            } catch (Exception e) {
                ImLogger.logWithTag("AISettingLanguageActivity", "parse parseArray exception = " + e.getMessage());
            }
            if(!ListUtils.isNullOrEmpty(languageModelList)){
                // 接受翻译列表不一定加上日本语的选项
                if (!ImGrayFeatures.isJaZhTranslationEnabled()) {
                    AiLanguageModel tmp = null;
                    // Only the first entry whose value matches ja_JP, ignoring case, is taken out.
                    for (AiLanguageModel languageModel : languageModelList) {
                        if (languageModel != null && "ja_JP".equalsIgnoreCase(languageModel.value)) {
                            tmp = languageModel;
                            break;
                        }
                    }
                    languageModelList.remove(tmp);
                }
                adapter.setItems(languageModelList);
            }
        }
    }

    class LanguageAdapter extends BaseSelectListAdapter {
        public LanguageAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected String getItemTitle(NameValuePair item) {
            return getTitle((AiLanguageModel) item);
        }

        @Override
        protected boolean isItemSelected(NameValuePair item) {
            return isSelected((AiLanguageModel) item);
        }

        protected String getTitle(AiLanguageModel item) {
            // A null item gets an empty title.
            return item != null ? item.name : "";
        }

        protected boolean isSelected(AiLanguageModel item) {
            // A row counts as selected only once a conversation is set and its value equals
            // selectedLanguage exactly (case-sensitive).
            return conversation != null && item != null
                    && item.value != null && item.value.equals(selectedLanguage);
        }
    }

    @Override
    protected BaseSelectListAdapter createAdapter() {
        return new LanguageAdapter(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_ai_trans_setting_language;
    }

    @Override
    public void onListItemClick(AdapterView parent, View view, int position, long id) {
        // Clicks that arrive before the items are loaded are ignored.
        if (adapter == null || ListUtils.isNullOrEmpty(adapter.getItems())) {
            return;
        }

        final AiLanguageModel languageModel = (AiLanguageModel) adapter.getItems().get(position);
        if (languageModel == null || conversation == null) {
            return;
        }

        // Any type other than the send value is treated as receive.
        if ("auto_translate_type_value_send".equals(translateType)) {
            AutoTranslateUtil.setSendTargetLanguage(conversation.conversationId(), languageModel.value, new DataListener2<Void>() {
                @Override
                public void onDataReceived(Void aVoid) {
                    // The selection moves only after the server write succeeds; on failure there
                    // is only a log line, and the old row stays marked.
                    selectedLanguage = languageModel.value;
                    adapter.notifyDataSetChanged();
                    // 通知状态变化
                    conversation.updatePrivateExtension("trans_send_to_lang",
                            languageModel.value);
                }

                @Override
                public void onProgress(Object aVoid, int i) {

                }

                @Override
                public void onException(String s, String s1) {
                    ImLogger.logWithTag("AISettingLanguageActivity", TextHelper.concat("syncSendMsgAutoTranslateLanguage onException s = ", s, ", s1 = ", s1));
                }
            });
        } else {
            AutoTranslateUtil.setReceiveTargetLanguage(conversation.conversationId(), languageModel.value, new DataListener2<Void>() {
                @Override
                public void onDataReceived(Void aVoid) {
                    selectedLanguage = languageModel.value;
                    adapter.notifyDataSetChanged();
                    // 通知状态变化
                    conversation.updatePrivateExtension("transRecvToLang",
                            languageModel.value);

                    // Only receive-language changes send the clear-manual broadcast.
                    broadcastClearManual();
                }

                @Override
                public void onProgress(Object aVoid, int i) {

                }

                @Override
                public void onException(String s, String s1) {
                    ImLogger.logWithTag("AISettingLanguageActivity", TextHelper.concat("syncReceiveMsgAutoTranslateLanguage onException s = ", s, ", s1 = ", s1));
                }
            });
        }
    }

    private ConversationChangeListener conversationChangeListener = new ConversationChangeListener() {
        @Override
        public void onPrivateExtensionChanged(List<Conversation> list) {
            // Runs on every reported private extension change, including the ones written in the
            // click callbacks above; the changed list is not inspected.
            AutoTranslateUtil.changeTargetLanguage(conversation, selectedLanguage);
        }
    };

    private void broadcastClearManual(){
        Intent intent = new Intent("broad_cast_action_clear_manual");
        // LocalBroadcastManager on the application context delivers the intent only to receivers
        // registered in this app process.
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
    }

    @Override
    protected String getTitleText() {
        return getString(StringIds.dt_im_chat_translate_language_title);
    }

    @Override
    protected void setConversation(Conversation conversation) {
        super.setConversation(conversation);
        // Uses the same send/receive rule as the click handler, so the first mark matches the
        // setting a click would change.
        if ("auto_translate_type_value_send".equals(translateType)) {
            selectedLanguage = AutoTranslateUtil.getSendTargetLanguage(conversation);
        } else {
            selectedLanguage = AutoTranslateUtil.getReceiveTargetLanguage(conversation);
        }
        // The redraw is needed because isSelected depends on both conversation and
        // selectedLanguage.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(conversationChangeListener);
        super.onDestroy();
    }
}
