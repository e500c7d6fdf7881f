/*
 * Adds conversation handling to the list-selection base. readIntentExtras takes the conversation
 * id ("cid") and the translate type from the intent. After the base onCreate has built the list,
 * the conversation is fetched through ConversationService. Subclasses receive it through
 * setConversation, which runs only on a successful, non-null result; on failure the error is
 * logged and conversation stays null.
 */
package com.alibaba.android.dingtalkim.activities.aitranslate;

import android.os.Bundle;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import unnamed.NameValuePair;
import unnamed.TextHelper;
import unnamed.TraceLogger2;

/**
 * AI翻译设置的Activity抽象类
 *
 * @param <Item> 单项的类型
 */
public abstract class BaseAISettingSelectListActivity<Item extends NameValuePair> extends BaseSelectListActivity<Item> {

    protected String conversationCid;
    protected Conversation conversation;
    protected String translateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, whose readIntentExtras call has already filled
        // conversationCid.
        loadConversation(conversationCid);
    }

    @Override
    protected void readIntentExtras() {
        // Without an intent, both fields stay null and the lookup is made with a null id.
        if (getIntent() != null) {
            conversationCid = getIntent().getStringExtra("cid");
            translateType = getIntent().getStringExtra("auto_translate_type_key");
        }
    }

    /**
     * 加载conversation
     */
    protected void loadConversation(String cid) {
        IMEngine.getIMService(ConversationService.class).getConversation(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback() {
            @Override
            public void onProgress(Object o, int i) {
                onConversationProgress((Conversation) o, i);
            }

            @Override
            public void onSuccess(Object o) {
                onConversationLoaded((Conversation) o);
            }

            @Override
            public void onException(String code, String reason) {
                // Failures are only logged, so the screen keeps showing the list without a
                // selection.
                TraceLogger2.logError("im", "BaseAISettingSelectListActivity", TextHelper.concat("singlechat get conv fail code:", code, " reason:", reason));
            }

            public void onConversationProgress(Conversation conv, int progress) {
            }

            public void onConversationLoaded(Conversation conv) {
                // A null result is ignored, so setConversation always receives a real
                // conversation.
                if (conv != null) {
                    // 设置conversation
                    setConversation(conv);
                }
            }

        }, Callback.class, this), cid);
    }

    /**
     * 设置Conversation对象
     */
    protected void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

}
