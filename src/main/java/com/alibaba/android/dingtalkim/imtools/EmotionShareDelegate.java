/*
 * Opens the EmotionShareHelper share dialog for an emotion package, using the first Intent in
 * params. The host activity finishes only when sharing completes.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;

import unnamed.EmotionShareHelper;
import unnamed.ToastUtils5;

/**
 * 表情分享意图
 */
public class EmotionShareDelegate implements ActivityLogicInjecter {
  @Override
  public void doLogic(final Activity activity, Object[] params) {
    if (activity == null || !ToastUtils5.isActivityAlive(activity) || !(activity instanceof DingtalkBaseActivity)) {
      return;
    }

    if (params == null || params.length == 0 || !(params[0] instanceof Intent)) {
      return;
    }
    Intent intent = (Intent) params[0];
    // Any exception is swallowed and leaves the activity open with no dialog. For example, a
    // missing or non-numeric package id extra makes Long.parseLong throw.
    try {
      long packageId = Long.parseLong(intent.getStringExtra("intent_key_emotion_package_id"));
      String fullDesc = intent.getStringExtra("intent_key_emotion_package_full_desc");

      Serializable serializable = intent.getExtras().getSerializable("conversation");
      Conversation conversation = (Conversation) serializable;
      String text = intent.getStringExtra("send_text");

      // The conversation may be null and is passed on unchanged.
      EmotionShareHelper.getInstance().showShareDialog(activity, packageId, fullDesc, conversation, new EmotionShareHelper.ShareDialogListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete() {
          if (ToastUtils5.isActivityAlive(activity)) {
            activity.finish();
          }
        }
      },text);
    } catch (Exception e) {
    }
  }

  @Override
  public void onDestroy() {

  }
}
