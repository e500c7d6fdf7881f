/*
 * Binds a text chat message into a reusable list-item view. bindViews runs once per holder: it
 * finds and caches the views, records the text padding, background and emoji size, and wires the
 * announcement shortcut. bindContent runs for each message. It first sets specialFlag (an
 * emoji-only message while the duplicate feature is on), and bindSender, the span flags, the text
 * size and the touch handlers all read that flag. bindContent then renders the text, attaches
 * long-press selection and double-tap expand, inflates the service-group buttons the first time
 * they are needed, and shows or hides the duplicate button. Subclasses supply the link colour,
 * extra root setup, extra binding and the pressed background.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.activities.ExpandMsgActivity;
import com.alibaba.doraemon.androidutils.ToastUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public abstract class BaseTextHolder extends CommentMessageItem{

  protected TextView contentText;
  private ImageView duplicateButton;
  /**
   * Holds contentText's own padding as found in bindViews, so that a normal message can restore it
   * after an emoji-only message has set it to zero.
   */
  private Rect padding = new Rect();
  protected LinearLayout containerLayout;
  protected Drawable background;
  private View serviceLayout; // 服务群组
  private View checkAnswerView;
  private View feedbackView;
  private View createTicketView;
  private TranslationView textHelper;
  /**
   * Recomputed at the start of each bindContent, so a recycled holder never keeps the previous
   * message's value.
   */
  private boolean specialFlag;
  private boolean canShowDuplicate;
  protected View divideLine;
  protected TextView translateText;

  protected boolean showTranslate;
  protected boolean linkEnabled;
  protected boolean selectEnabled;

  /**
   * The default of 24 is used only until bindViews replaces it with the measured emoji size.
   */
  private float textSize = 24.0F;

  /**
   * Created on the first bindGestures and reused on later binds, so a recycled holder keeps one
   * GestureDetector instead of building a new one each time.
   */
  private View.OnTouchListener touchListener;
  protected TextView announcementText;
  protected View announcementDivider;

  public BaseTextHolder(boolean isSelf) {
    super(isSelf);
  }

  @Override
  protected void bindViews(final Activity activity, View rootView) {
    super.bindViews(activity, rootView);

    contentText = (TextView) contentView.findViewById(ImRes.id.chatting_content_tv);
    duplicateButton = (ImageView) rootView.findViewById(ImRes.id.chatting_tv_duplicate_btn);
    // Must run right after contentText is found and before any bind sets the padding to zero;
    // otherwise the stored padding would be zero and could never be restored.
    updatePadding();
    translateText = (TextView) contentView.findViewById(ImRes.id.chatting_content_translate_tv);
    divideLine = contentView.findViewById(ImRes.id.chatting_divide_line_v);

    containerLayout = (LinearLayout) contentView.findViewById(ImRes.id.ll_container);
    remindGif = (GifImageView) rootView.findViewById(ImRes.id.iv_remind);
    // This is the bubble background that getAnchorView puts back after a press or after the
    // emoji-only layout removed it.
    background = contentView.getBackground();
    contentText.setLinkTextColor(getLinkColor());
    translateText.setLinkTextColor(getLinkColor());
    initRootView(rootView);
    showTranslate = ImGrayFeatures.isTranslateScoreEnabled();
    canShowDuplicate = ImGrayFeatures.isUnconditionallyEnabledLegacy();
    linkEnabled = ImGrayFeatures.isAndMessageAtStatusOptimizeEnabled();
    selectEnabled = ImGrayFeatures.isMessageTextSelectableEnabled();
    announcementText = (TextView) rootView.findViewById(ImRes.id.chatting_at_all_2_announcement);
    announcementDivider = rootView.findViewById(ImRes.id.chatting_at_all_2_announcemen_divide_line);
    textSize = MessageSpanUtils.getEmotionSize(contentText, 24.0F);
    // Needs contentText, so it must come after the lookup above.
    textHelper = new TranslationView(activity, rootView, contentText);
    bindAnnouncementView();
  }

  private void updatePadding() {
    if (contentText != null) {
      padding.left = contentText.getPaddingLeft();
      padding.right = contentText.getPaddingRight();
      padding.top = contentText.getPaddingTop();
      padding.bottom = contentText.getPaddingBottom();
    }
  }

  private GifImageView remindGif;
  /**
   * Runs once, right after the service stub is inflated. One listener serves all three buttons and
   * picks the action by view id.
   */
  private void bindServiceButtons() {
    if (serviceLayout != null) {
      checkAnswerView = serviceLayout.findViewById(ImRes.id.check_answer);
      feedbackView = serviceLayout.findViewById(ImRes.id.feedback);
      createTicketView = serviceLayout.findViewById(ImRes.id.create_ticket);

      View.OnClickListener listener = new View.OnClickListener() { // 服务群组按钮点击后的响应
        @Override
        public void onClick(View v) {
          // The message is read from the item tag at click time, so after recycling the click acts
          // on the message currently shown.
          Object tag = itemView.getTag(ImRes.id.item_message_data);
          if (tag instanceof Message) {
            Message msg = (Message) tag;
            int id = v.getId();
            if (id == ImRes.id.check_answer) {
              ServiceGroupPresenter.openAnswers(activity, msg);
            } else if (id == ImRes.id.feedback) {
              ServiceGroupPresenter.submitFeedback(activity, msg, ArtifactLocator.getEventButler().newCallback(new ActionListener<Void>() {
                @Override
                public void onResult(Void data) {
                  // The feedback button is disabled only after the submit callback reports a
                  // result, so a failed submit leaves it usable.
                  feedbackView.setEnabled(false);
                }
              }, ActionListener.class, activity));
            } else if (id == ImRes.id.create_ticket) {
              ServiceGroupPresenter.openTicketUrl(activity, msg);
            }
          }
        }
      };

      // Assumes the inflated layout contains all three ids; a missing one would throw here.
      checkAnswerView.setOnClickListener(listener);
      feedbackView.setOnClickListener(listener);
      createTicketView.setOnClickListener(listener);
    }
  }

  /**
   * Runs once from bindViews. The click reads message2 at click time, so it always uses the
   * message bound at that moment.
   */
  private void bindAnnouncementView() {
    if (announcementText != null) {
      String text = TextHelper.concat(DingtalkBase.getInstance().getApplication().getResources().getString(ImRes.string.icon_inform), " ", DingtalkBase.getInstance().getApplication().getResources().getString(ImRes.string.dt_im_convert_to_group_announcement));
      announcementText.setText(text);
      announcementText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (message2 == null || message2.conversation() == null) {
            return;
          }
          ChatTrackingUtils.trackClick(message2.conversation(), "ConvertToGroupAnnouncement");
          final String cid = message2.conversation().conversationId();
          final long messageId = message2.messageId();
          if (view == null || view.getContext() == null) {
            return;
          }
          final Context context = view.getContext();

          // The permission check is asynchronous. It opens the announcement editor only when the
          // response says canManage; a null response or false shows a toast instead, and an
          // exception is only logged.
          AnnouncementApi.checkCanManage(cid, new DataListener2() {
            @Override
            public void onDataReceived(Object responseObject) {
              onCanManageResult((CanManageResponse) responseObject);
            }

            public void onCanManageResult(CanManageResponse responseObject) {
              //进入发布公告页面
              if (responseObject != null && responseObject.canManage) {
                ImNavigator.navToGroupEditAnnouncement(context, cid,messageId);
              } else {
                if(null != context){
                  ToastUtils5.showToast(context, context.getString(ImRes.string.dt_im_only_group_owner_and_admin_can_edit_announcement));
                }
              }
            }

            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onException(String s, String s1) {
              ImLogger.logWithTag("UserTextViewHolder", TextHelper.concat("UserTextViewHolder", " isCanManage onException s = ", s, ", s1 = ", s1));
            }
          });
        }
      });
    }
  }

  protected void bindSender(final Activity activity, final Message entity) {
    // An emoji-only message loses its bubble and padding unless the emotion bar is showing. Both
    // branches set padding and background explicitly because a recycled view may carry either
    // state.
    if (specialFlag && !footerHelper.isEmotionBarVisible()) {
      clearContainerBackground();
      contentText.setPadding(0, 0, 0, 0);
    } else {
      getAnchorView();
      contentText.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    MessageContent content = entity.messageContent();
    // The cast assumes text content; any other content type throws ClassCastException.
    MessageContent.TextContent msgContent = (MessageContent.TextContent) content;
    String displayContentString;
    // Emoji-only text is shown as is; other text has its at-mention ids replaced using the
    // message's atOpenIds map.
    if (specialFlag) {
      displayContentString = msgContent.text();
    } else {
      Map<Long, String> atUids = entity.atOpenIds();
      displayContentString = TextHelper.replaceAtUids(msgContent.text(), atUids);
    }

    showTextContent(activity, entity.messageId(), displayContentString, null);
    textHelper.bind(entity, displayContentString, isSelectable(), getTextWidth(), true, getSpanFlags());
  }

  private void bindGestures(@NonNull final TextView textViewCopy, final Activity activity) {
    View touchTarget;
    // Touches go to the container when the layout has one, so presses on the bubble padding also
    // count.
    if (containerLayout == null) {
      touchTarget = textViewCopy;
    } else {
      touchTarget = containerLayout;
    }
    View.OnLongClickListener listener = new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // With selection enabled, the pressed look is skipped because the selection marks the
        // text.
        if (!specialFlag && !selectEnabled) {
          setPressedBackground();
        }
        // With the default canSelectText of false, this branch is always taken. When it is not
        // taken, returning false leaves the long press unconsumed.
        if (selectEnabled || !canSelectText()) {
          int selectColor;
          // The selection colour depends on whether the message is the user's own, since the two
          // bubbles have different backgrounds.
          if (ChatUtil.isSelfMessage(message2)) {
            selectColor = AppContext2.getColor2(ImRes.color.text_select_bg_dark);
          } else {
            selectColor = AppContext2.getColor2(ImRes.color.ui_common_blue3_color);
          }
          return TextSelectionController.getInstance().showSelection(textViewCopy, message2, selectColor);
        }
        return false;
      }
    };
    textViewCopy.setOnLongClickListener(listener);
    touchTarget.setOnLongClickListener(listener);

    if (touchListener == null) {
      GestureDetector.OnGestureListener simpleListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
          ArtifactLocator.getStatistics().ctrlClicked("chat_text_msg_double_click");
          Intent intent = new Intent();
          intent.setClass(BaseTextHolder.this.activity, ExpandMsgActivity.class);
          intent.putExtra("message", message2);
          Bundle b = new Bundle();
          b.putString("expand_content", textViewCopy.getText().toString());
          intent.putExtras(b);
          BaseTextHolder.this.activity.overridePendingTransition(ImRes.anim.anim_none, ImRes.anim.anim_none);
          BaseTextHolder.this.activity.startActivity(intent);
          return true;
        }
      };

      final GestureDetector gesture = new GestureDetector(activity, simpleListener);
      touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Down sets the pressed background and up or cancel restores it, skipped for emoji-only
          // messages. Every event is still passed to the detector, whose result decides whether it
          // is consumed.
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!specialFlag) {
              setPressedBackground();
            }
          } else if (event.getAction() == MotionEvent.ACTION_UP
              || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!specialFlag) {
              getAnchorView();
            }
          }
          return gesture.onTouchEvent(event);
        }
      };
    }
    // The same listener goes on the container, the text view and the translation helper, so a
    // double tap on any of them expands the message.
    touchTarget.setOnTouchListener(touchListener);
    textViewCopy.setOnTouchListener(touchListener);
    textHelper.setTouchListener(touchListener);
  }

  /**
   * The base version ignores messageId and optionContent; subclasses may use them.
   */
  protected void showTextContent(Activity activity, long messageId, String content, String optionContent) {
    setMedalMedia(content);
  }

  protected void setMedalMedia(String content) {
    // Null or empty content skips rendering, tagging and gesture binding altogether.
    if (!TextUtils.isEmpty(content)) {
      contentText.setTag(content);
      MessageSpanUtils.renderMessageText(activity, message2, contentText, content, getTextWidth(), getSpanFlags());
      contentText.setMovementMethod(SpanLinkMovementMethod.getInstance());
      bindGestures(contentText, activity);
    }
  }

  private float getTextWidth() {
    // Emoji-only messages render at 48, others at the measured emoji size (24 by default). The
    // same value goes to the renderer and to the translation helper.
    return specialFlag ? 48.0F : textSize;
  }

  private int getSpanFlags() {
    // Every message gets flag 5. Bit 2 is added only when a subclass supports links and the link
    // feature is on, giving 5 | 2 = 7.
    int flag = 5;
    if (supportsLinks() && linkEnabled) {
      flag |= 2;
    }
    return flag;
  }

  protected boolean supportsLinks() {
    return false;
  }

  protected void getAnchorView() {
    ViewCompat.setBackground(contentView, background);
  }

  private void clearContainerBackground() {
    if (containerLayout != null) {
      ViewCompat.setBackground(containerLayout, null);
    }
  }

  @Override
  protected void bindContent(Activity activity, Message entity, int position) {
    // Must be set before bindSender, which reads it for padding, text and span size.
    specialFlag = isSpecial(entity);
    bindSender(activity, entity);

    bindExtra(activity, entity, position);

    ChatLaterRemindHelper.bindRemindIcon(activity, entity, remindGif);

    /** 绑定服务群组相关信息 */
    int state = ServiceGroupPresenter.getMessageState(entity);
    // The stub is inflated only the first time a message has a positive state. After that the stub
    // is gone from the hierarchy and the inflated layout is reused for later messages.
    if (serviceLayout == null && state > 0) {
      ViewStub viewStub = (ViewStub) itemView.findViewById(ImRes.id.stub_svr_layout);
      if (viewStub != null) {
        serviceLayout = viewStub.inflate();
        bindServiceButtons();
      }
    }
    // Called on every bind, even while serviceLayout and the buttons are still null.
    ServiceGroupUtils.bindServiceGroupViews(itemView
        , entity, state
        , serviceLayout
        , checkAnswerView
        , feedbackView
        , createTicketView);
    bindDuplicateButton(entity);
  }

  private void bindDuplicateButton(final Message message) {
    // The button shows only when the cached value is exactly the string "true"; a missing value
    // hides it.
    String flag = message.getMemoryCache("key_duplicate_message_tag");
    if (TextUtils.equals(flag, String.valueOf(true))) {
      ImLogger.logDuplicateMessage("show add one view, mid=", String.valueOf(message.messageId()));
      ArtifactLocator.getStatistics().exposureManual("Chat_Detail", "im_chat_me2_show", null);
      duplicateButton.setVisibility(View.VISIBLE);
      duplicateButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ClickTracker.track(view);
          ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("im_chat_me2_show");
          ImLogger.logDuplicateMessage("click add one view, mid=", String.valueOf(message.messageId()));
          MessageContent.TextContent messageContent = (MessageContent.TextContent) message.messageContent();
          ChatMessageSender sender = new ChatMessageSender(message.conversation());
          // Sends the same text with the same at-mention map into the original message's
          // conversation.
          sender.sendTextPlain(messageContent.text(), message.atOpenIds());
        }
      });
    } else {
      duplicateButton.setVisibility(View.GONE);
      // Clearing the listener keeps a recycled row from resending an earlier message.
      duplicateButton.setOnClickListener(null);
    }
  }

  /**
   * The parameter shadows the message2 field; only the argument is checked.
   */
  private boolean isSpecial(final Message message2) {
    return canShowDuplicate && EmotionTabHelper.isEmotionOnlyMessage(message2);
  }

  protected abstract int getLinkColor();

  protected abstract void initRootView(View rootView);

  protected abstract void bindExtra(Activity activity, Message message, int position);

  protected abstract void setPressedBackground();

  protected boolean canSelectText() {
    return false;
  }

  @Override
  public void startHighlight() {
    // Adds up the lengths of the visible original and translated text. Highlighting runs only up
    // to 400 characters in total: 300 + 150 = 450 skips it, while 300 alone runs it.
    int conentLength = 0;
    if (contentText != null && contentText.getVisibility() == View.VISIBLE && contentText.getText() != null) {
      conentLength += contentText.getText().length();
    }

    if (translateText != null && translateText.getVisibility() == View.VISIBLE && translateText.getText() != null) {
      conentLength += translateText.getText().length();
    }

    if (conentLength <= 400) {
      super.startHighlight();
    }
  }

  @Override
  public String getTitleDescription() {
    // Spoken title: sender name, the localized "sent" word, then the message text.
    return TextHelper.concat(getSenderName(), getStringRes(ImRes.string.dt_accessibility_conversation_send), getTextOf(contentText));
  }

  @Override
  public String getContentDescription() {
    return getTextOf(contentText);
  }
}
