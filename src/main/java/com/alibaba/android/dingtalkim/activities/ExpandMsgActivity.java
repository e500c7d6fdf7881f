/*
 * Shows one text message's content full screen, rendered with emotion images, and closes on a
 * single tap. When the intent carries a message that can be dinged and an ImGrayFeatures flag
 * allows it, a button creates a task from that message. The click time is passed along as a seed,
 * and a local result broadcast carrying the same seed closes the page. The receiver is registered
 * only when content is present and is unregistered in onDestroy.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import unnamed.AppResources11;
import unnamed.DingSender;
import unnamed.EmotionTabHelper;
import unnamed.ImGrayFeatures;
import unnamed.ArtifactLocator;
import unnamed.IntentExtras;
import unnamed.MessageUtils;

/**
 * 文本消息展开页面
 */
public class ExpandMsgActivity extends IMBaseActivity {

    /**
     * Non-null only while registered; onDestroy uses this to skip unregistering when no content
     * was shown.
     */
    private BroadcastReceiver resultReceiver;
    /**
     * Time of the latest task-button click, used as a seed so that only results for this page's
     * own request close it.
     */
    private long lastTaskClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.activity_expand_msg);

        final TextView tvMsg = (TextView) findViewById(AppResources11.ViewIds.tv_expand_msg);
        // Lets long content scroll inside the TextView.
        tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (getIntent().getExtras() != null){
            String content = getIntent().getExtras().getString("expand_content");
            if (!TextUtils.isEmpty(content)) {
                // Emotion codes in the text are rendered as images at size 24.0F.
                SpannableString spannableString = EmotionTabHelper.buildEmotionText(this, content, 24.0F);

                tvMsg.setText(spannableString);

                GestureDetector.OnGestureListener listener = new GestureDetector.SimpleOnGestureListener(){
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        finish();
                        return true;
                    }
                };
                final GestureDetector gesture = new GestureDetector(this, listener);
                tvMsg.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returns the detector's result, so events it does not consume still reach
                        // the TextView's own handling, such as scrolling.
                        return gesture.onTouchEvent(event);
                    }
                });

                final Message message = (Message)IntentExtras.getExtra(getIntent(), "message");
                final Conversation conversation = message != null ? message.conversation() : null;

                // All four conditions must hold; otherwise the task button is left as the layout
                // defines it.
                if (conversation != null && message != null && MessageUtils.canMessageDing(message) && ImGrayFeatures.isExpandMsgPageCreateTaskEnabled()) {
                    LinearLayout llToTask = (LinearLayout)findViewById(AppResources11.ViewIds.ll_to_task);
                    llToTask.setVisibility(View.VISIBLE);
                    llToTask.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each click overwrites the seed, so only the result for the latest
                            // request closes the page.
                            lastTaskClickTime = System.currentTimeMillis();
                            DingSender.createTask(ExpandMsgActivity.this, conversation, message, lastTaskClickTime);
                            ArtifactLocator.getStatistics().ctrlClicked("chat_image_view_send_task_double_click");
                        }
                    });
                }

                registerResultReceiver();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
        super.onDestroy();
    }

    private void registerResultReceiver() {
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && TextUtils.equals(intent.getAction(), "action_ding_create_result")
                        && intent.getLongExtra("key_ding_create_result_seed", -1L) == lastTaskClickTime) {
                    finish();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_ding_create_result");
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, intentFilter);
    }

}
