/*
 * Incoming text bubble that can show a reply bar. initRootView routes taps on the reply text and
 * reply-emotion areas to this holder. bindExtra shows the bar only for messages that mention the
 * user or everyone, widening it to the content width. onClick hands reply taps to the action
 * listener and opens an interaction menu for emotion taps.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.im.Message;

/**
 * 文本回复
 */
public class ChatFromReplyItem extends BaseTextHolder implements View.OnClickListener{

    private View replyLayout;
    private View replyEmotionView;
    private View dividerLine;

    public ChatFromReplyItem() {
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_from_text;
    }

    /**
     * These views may be absent from the stub, so listeners are set only on the ones found.
     */
    @Override
    protected void initRootView(View contentContainer) {
        replyLayout = contentContainer.findViewById(R.id.layout_reply);
        View replyTextView =  contentContainer.findViewById(R.id.rl_reply_text);
        dividerLine = contentContainer.findViewById(R.id.divider_line);
        replyEmotionView =  contentContainer.findViewById(R.id.ll_reply_emotion);
        if (replyTextView!=null) {
            replyTextView.setOnClickListener(this);
        }
        if (replyEmotionView!=null) {
            replyEmotionView.setOnClickListener(this);
        }
    }


    @Override
    protected boolean supportsLinks() {
        return true;
    }

    @Override
    protected void bindExtra(Activity activity, Message message, int index) {
        if (replyLayout != null) {
            //有@我才显示这一层
            if (this.message != null && (this.message.isAt() || this.message.isAtAll())) {
                replyLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = replyLayout.getLayoutParams();
                params.width = (int) activity.getResources().getDimension(R.dimen.im_md_content_width);
                //表态按钮
                if (IMInterface.getInterfaceImpl().getConfigModel().replyEmotionEnabled) {
                    replyEmotionView.setVisibility(View.VISIBLE);
                    dividerLine.setVisibility(View.VISIBLE);
                } else {
                    replyEmotionView.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.GONE);
                }
            } else {
                // 如果以前设置了再设置回去
                ViewGroup.LayoutParams params = replyLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                replyLayout.setVisibility(View.GONE);
                replyEmotionView.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setPressedBackground() {
        if (containerLayout != null) {
            containerLayout.setBackgroundResource(R.drawable.im_chatfrom_bg_pressed);
        }
    }

    /**
     * Sets the normal incoming background, the counterpart of setPressedBackground.
     */
    @Override
    protected void getAnchorView() {
        if (containerLayout != null) {
            containerLayout.setBackgroundResource(R.drawable.im_chatfrom_bg_normal);
        }
    }

    @Override
    protected boolean canSelectText() {
        return true;
    }

    @Override
    protected final int getLinkColor() {
        return Color.parseColor("#3296FA");
    }

    /**
     * Dispatches on view id: a reply-text tap passes the message to actionListener when one is
     * set, and an emotion tap opens an InteractionMenuPopup anchored on the tapped view.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.rl_reply_text) {
            if (actionListener != null) {
                //进入回复页面
                actionListener.onReplyClick(message);
            }
        } else if (viewId == R.id.ll_reply_emotion) {
            //弹出表态菜单
            InteractionMenuPopup menuPopupWindow = new InteractionMenuPopup(activity,message);
            menuPopupWindow.showAt(view, Dimens.dimen2);
        }

    }

}
