/*
 * Developer screen that loads one IM message from a typed conversation id and message id, reports
 * whether it is already decrypted, and, on a second button, tries to decrypt it and show its text.
 * onClick sends the load button to loadMessage, which chains two asynchronous lookups: first the
 * conversation, then the message inside it. The loaded message is kept in currentMessage, which
 * the decrypt button passes to decryptMessage. Loading must succeed before decrypting does
 * anything, because decryptMessage returns at once while currentMessage is null. Only text content
 * (type 1) is ever shown; other content types leave the summary and the decrypted text empty.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

import unnamed.DingtalkBase;
import unnamed.R;
import unnamed.TextHelper;
import unnamed.TraceLogger2;
import unnamed.ToastUtils5;

/**
 * 用于解析私信信息
 */
public class DevSecurityToolActivity extends DingtalkBaseActivity implements View.OnClickListener{
  /**
   * Tag used both for android.util.Log calls and for TraceLogger2 entries, which all go under the
   * "crypto" category.
   */
  private final String logTag = "DevSecurityToolActivity";

  private TextView loadTipsView;
  private EditText cIdInput;
  private EditText mIdInput;
  private TextView decryptTextView;

  /**
   * Set only in the inner message onSuccess and read only by the decrypt button. It stays null
   * until a load succeeds, and a later failed load keeps the previous message.
   */
  private Message currentMessage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dev_security_tool);

    cIdInput = (EditText) findViewById(R.id.et_cid);
    mIdInput = (EditText) findViewById(R.id.et_mid);

    loadTipsView = (TextView) findViewById(R.id.tv_load_message_tips);

    decryptTextView = (TextView) findViewById(R.id.tv_decrypt_message);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Both fields must be non-empty before anything is parsed. mId must then parse as a long:
    // "123" loads message 123, while "12a" throws NumberFormatException and shows a toast instead
    // of loading.
    if (id == R.id.btn_load_message) {
        if (!TextUtils.isEmpty(cIdInput.getText()) && !TextUtils.isEmpty(mIdInput.getText())) {
            Log.e(logTag, TextHelper.concat("cId=", cIdInput.getText().toString(), ", " + "mId=", mIdInput.getText().toString()));

            String cId = cIdInput.getText().toString();
            String mId = mIdInput.getText().toString();

            try {
                loadMessage(cId, Long.valueOf(mId));
            } catch (NumberFormatException e) {
                ToastUtils5.showToast("mId is invalid.");
            }

        } else {
            ToastUtils5.showToast("cid or mId is empty.");
        }
    } else if (id == R.id.btn_decrypt_message) {
        Log.e(logTag, "decryptMessage begin");
        // currentMessage can still be null here if no load has succeeded yet; decryptMessage
        // ignores that case.
        decryptMessage(currentMessage);

    }
  }

  /**
   * Asks ConversationService for conversation cId, and from its success callback asks that
   * conversation for message mid. Both listeners are wrapped by the EVENTBUTLER artifact's
   * newCallback, with this activity passed in, before being handed to the IM service.
   */
  private void loadMessage(String cId, final long mid) {
      TraceLogger2.logError("crypto", logTag,
              TextHelper.concat("loadMessageFromConverstaion cId=", cId, ", mid=", String.valueOf(mid)));
      ConversationService conversationService = IMEngine.getIMService(ConversationService.class);
      conversationService.getConversation((com.alibaba.wukong.Callback<Conversation>)((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
              .newCallback(new com.alibaba.wukong.Callback<Conversation>() {
                  @Override
                  public void onProgress(Conversation data, int progress) {
                  }

                  @Override
                  public void onSuccess(Conversation data) {
                      // A null conversation is only logged. No message lookup follows and the
                      // screen is left as it was.
                      if (data == null) {
                          TraceLogger2.logError("crypto", logTag,
                                  TextHelper.concat(
                                          "load conversation success. conversation=null"));
                      } else {
                          TraceLogger2.logError("crypto", logTag,
                                  TextHelper.concat("load conversation success. cId=",
                                          String.valueOf(data.conversationId())));
                          // mid is final so that this nested anonymous callback can capture it.
                          data.getMessage(mid, (com.alibaba.wukong.Callback<Message>)((EventButler) Doraemon.getArtifact(
                                  "EVENTBUTLER")).newCallback(new com.alibaba.wukong.Callback<Message>() {
                              @Override
                              public void onProgress(Message data, int progress) {
                              }

                              @Override
                              public void onSuccess(Message data) {
                                  if (data != null) {

                                      loadTipsView.setText(TextHelper.concat("加载message success. mid=", String.valueOf(data.messageId())));

                                      TraceLogger2.logError("crypto", logTag,
                                              TextHelper.concat("load message success. mId=", String.valueOf(data.messageId())));

                                      // summary starts empty, so a non-text message or a null
                                      // content still produces "content=" with nothing after it.
                                      String summary = "";
                                      MessageContent mc = data.messageContent();
                                      if (mc != null) {
                                          switch (mc.type()) {
                                              // text message
                                              case 1:
                                                  summary = ((MessageContent.TextContent) mc).text();
                                                  break;
                                              default:
                                                  break;
                                          }
                                      }

                                      // When isDecrypted() is false the first label is used,
                                      // otherwise the second. Either one overwrites the success
                                      // text set just above.
                                      if (!data.isDecrypted()) {
                                          loadTipsView.setText(TextHelper.concat("加密消息 mId=", String.valueOf(data.messageId()),
                                                  ",content=" + summary));
                                      } else {
                                          loadTipsView.setText(TextHelper.concat("非加密消息 mId=", String.valueOf(data.messageId()),
                                                  ",content=" + summary));
                                      }
                                      // Stored only for a non-null message, after the tips text
                                      // has been updated, so a null result leaves the old message
                                      // in place.
                                      currentMessage = data;
                                  } else {
                                      TraceLogger2.logError("crypto", logTag,
                                              "load message failed.");
                                  }
                              }

                              @Override
                              public void onException(String code, String reason) {
                                  TraceLogger2.logError("crypto", logTag,
                                          TextHelper.concat("load message failed. error:", reason));
                              }
                          }, com.alibaba.wukong.Callback.class, DevSecurityToolActivity.this));
                      }
                  }

                  // A failure at the conversation level also shows a toast, built from the
                  // msg_forward_failed string with the code and reason looked up through the error
                  // converter. Failures at the message level are only logged.
                  @Override
                  public void onException(String code, String reason) {
                      TraceLogger2.logError("crypto", logTag,
                              TextHelper.concat("load message failed. error:", reason));

                      ToastUtils5.showToast(getString(R.string.msg_forward_failed,
                              DingtalkBase.getInstance().getErrorConverter().lookup(code, reason)));
                  }
              }, com.alibaba.wukong.Callback.class, DevSecurityToolActivity.this), cId);

  }

    /**
     * decrypt() works on the message object itself, and messageContent() is read again afterwards,
     * so on success the text shown comes from the content as it is after decryption.
     */
    private void decryptMessage(final Message message) {
        if (message == null) {
            return;
        }
        boolean status = message.decrypt();
        if (status) {
            TraceLogger2.logError("crypto", logTag,
                    TextHelper.concat("decrypt message success. mid=", String.valueOf(message.messageId())));

            MessageContent content = message.messageContent();
            if (content != null) {
                switch (content.type()) {
                    // text message
                    case 1:
                        decryptTextView.setText(((MessageContent.TextContent) content).text());
                        TraceLogger2.logError("crypto", logTag,
                                TextHelper.concat("decrypt message success. text=",
                                        ((MessageContent.TextContent) content).text()));
                        break;
                    default:
                        break;
                }
            }
        } else {
            // On failure, the reason comes from the message's local extras under "decrypt_reason".
            // With no extras map, only the failure text is shown. If the key is absent, setText
            // receives null and loadTipsView shows nothing.
            decryptTextView.setText("解密失败");
            TraceLogger2.logError("crypto", logTag,
                    TextHelper.concat("decrypt message failed. mid=", String.valueOf(message.messageId())));
            Map<String, String> localExt = message.localExtras();
            if (localExt != null) {
                String reason = localExt.get("decrypt_reason");
                loadTipsView.setText(reason);
                TraceLogger2.logError("crypto", logTag,
                        TextHelper.concat("decrypt message failed. reason=", reason, ", mid=", String.valueOf(message.messageId())));
            }
        }
    }



}
