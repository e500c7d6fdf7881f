/*
 * Shows one chat message's text, read from the "chat_details" intent extra, in a selectable
 * TextView with emoji drawn as spans. An optional translation from "chat_details_translate"
 * appears below a divider line. The soft keyboard is kept hidden on this page.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.IMBaseActivity;

import unnamed.EmojiSpanBuilder;
import unnamed.ResourceIds;
import unnamed.TextViewUtil;
import unnamed.ToastUtils5;

/**
 * 滚动显示聊天文本
 */
public class ChatDetailsContentActivity extends IMBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(ResourceIds.LayoutIds.activity_chat_details);

        TextView chatTextView = (TextView) findViewById(ResourceIds.IdRes2.chatting_content_tv);
        TextView translateTv = (TextView) findViewById(ResourceIds.IdRes2.chatting_content_translate_tv);
        View line = findViewById(ResourceIds.IdRes2.chatting_divide_line_v);
        // Selection is turned on only above API level HONEYCOMB. Any exception while enabling it
        // is printed, and the page carries on with plain, unselectable text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            try {
                chatTextView.setTextIsSelectable(true);
                translateTv.setTextIsSelectable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        actionBar.setTitle(ResourceIds.StringIds.chat_details_content_title);
        // One shared emoji builder renders both the original text and the translation, each sized
        // to its own view's line height.
        EmojiSpanBuilder emotionUtil = EmojiSpanBuilder.getInstance();
        String chatDetailsString = getIntent()
                .getStringExtra("chat_details");
        // Emotions are drawn a line high, as EmojiconTextView draws them.
        SpannableString expText = emotionUtil.build(
                this, chatDetailsString, ToastUtils5.pxToDp(this, chatTextView.getLineHeight()));
        chatTextView.setText(expText);
        TextViewUtil.enableLinks(chatTextView, false);

        String chatDetailsTranslateString = getIntent()
                .getStringExtra("chat_details_translate");
        // An empty or missing translation hides both the translation view and the divider, so the
        // page shows the original text alone. Otherwise both become visible and the translation
        // gets the same emoji and link treatment as the original.
        if (!TextUtils.isEmpty(chatDetailsTranslateString)) {
            translateTv.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            SpannableString translateExpText = emotionUtil.build(this, chatDetailsTranslateString, ToastUtils5.pxToDp(this, translateTv.getLineHeight()));
            translateTv.setText(translateExpText);
            TextViewUtil.enableLinks(translateTv, false);

        } else {
            translateTv.setVisibility(View.GONE);
            line.setVisibility(View.GONE);

        }
    }
}
