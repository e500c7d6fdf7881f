/*
 * Handles a host activity's request to send an emotion into a conversation. It reads the emotion
 * fields, title and text from the Intent in params, then asks EmotionForwarder to forward them
 * after a confirmation step. The activity finishes once the user confirms, or at once when no
 * conversation was supplied.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;

import unnamed.EmotionForwarder;
import unnamed.ToastUtils5;

public class EmotionSendDelegate implements ActivityLogicInjecter {
  @Override
  public void doLogic(final Activity activity, Object[] params) {
    // Only a live DingtalkBaseActivity is handled; anything else is ignored and left open.
    if (activity == null || !ToastUtils5.isActivityAlive(activity) || !(activity instanceof DingtalkBaseActivity)) {
      return;
    }
    if (params == null || params.length == 0 || !(params[0] instanceof Intent)) {
      return;
    }
    Intent intent = (Intent) params[0];
    String packageId = intent.getStringExtra("intent_key_emotion_package_id");
    // Missing numeric extras default to 0, and missing string extras arrive as null.
    long emotionId = intent.getLongExtra("intent_key_emotion_id", 0L);
    int emotionType = intent.getIntExtra("intent_key_emotion_type", 0);
    String emotionMediaId = intent.getStringExtra("intent_key_emotion_media_id");
    String emotionAuthMediaId = intent.getStringExtra("intent_key_emotion_auth_media_id");
    String title = intent.getStringExtra("intent_key_send_emotion_title");
    String text=intent.getStringExtra("send_text");

    Serializable serializable = intent.getExtras().getSerializable("conversation");
    Conversation conversation = (Conversation) serializable;
    if (conversation != null) {
      EmotionForwarder.getInstance().forwardEmotionWithConfirm(activity, packageId, emotionId, emotionType,
          emotionMediaId, emotionAuthMediaId, conversation, title, new EmotionForwarder.ForwardConfirmListener() {
            @Override
            public void onConfirm() {
              // The confirmation can arrive later, so liveness is checked again before finishing.
              if (ToastUtils5.isActivityAlive(activity)) {
                activity.finish();
              }
            }
          },text);
    } else {
      // Without a conversation nothing is forwarded, so the host activity is simply closed.
      if (ToastUtils5.isActivityAlive(activity)) {
        activity.finish();
      }
    }
  }

  @Override
  public void onDestroy() {
  }
}
