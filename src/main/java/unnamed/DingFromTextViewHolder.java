/*
 * Renders an incoming Ding text message row by reusing the TextMessageViewHolder text rendering
 * and adding a reply bar under the bubble. findViews is called from the base bindView; it caches
 * the reply views and sends clicks on the reply text and emotion area to onClick. bindExtraContent
 * then shows the bar only for messages that @-mention the user or everyone. canMarkRead and
 * openReadList swap the bubble between its pressed and normal drawables as the base touch handling
 * fires.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.im.Message;

public class DingFromTextViewHolder extends TextMessageViewHolder implements View.OnClickListener {
    private View replyLayout;
    private View dividerLine;
    private View emotionLayout;

    public DingFromTextViewHolder() {
        super(100001);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_ding_item_from;
    }

    @Override
    public int getViewTypeId() {
        return R.layout.chatting_ding_item_from_text;
    }

    @Override
    public void findViews(View holderView) {
        replyLayout = holderView.findViewById(R.id.layout_reply);
        View replyTextView = holderView.findViewById(R.id.rl_reply_text);
        dividerLine = holderView.findViewById(R.id.divider_line);
        emotionLayout = holderView.findViewById(R.id.ll_reply_emotion);

        if (replyTextView != null) {
            replyTextView.setOnClickListener(this);
        }

        if (emotionLayout != null) {
            emotionLayout.setOnClickListener(this);
        }
    }

    @Override
    protected boolean getImageView() {
        return true;
    }

    @Override
    public void bindExtraContent(Activity activity, Message message, int position) {
        // Without a reply bar in the layout there is nothing to toggle, so the emotion area and
        // divider are left as they are.
        if (replyLayout == null) {
            return;
        }

        if (this.message != null && (this.message.isAt() || this.message.isAtAll())) {
            replyLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = replyLayout.getLayoutParams();
            // Gives the bar the fixed im_md_content_width instead of letting it wrap its content.
            params.width = (int) activity.getResources().getDimension(R.dimen.im_md_content_width);

            // The emotion entry and its divider always change together, and they appear only when
            // the config model enables reply emotions.
            if (IMInterface.getInterfaceImpl().getConfigModel().replyEmotionEnabled) {
                emotionLayout.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
            } else {
                emotionLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
        } else {
            // A message that is neither @ nor @all resets the bar to WRAP_CONTENT and hides all
            // three views, so a reused row never keeps a bar from an earlier message.
            ViewGroup.LayoutParams params = replyLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            replyLayout.setVisibility(View.GONE);
            emotionLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void canMarkRead() {
        if (this.containerLayout != null) {
            this.containerLayout.setBackgroundResource(R.drawable.im_chatfrom_bg_pressed);
        }
    }

    @Override
    protected void openReadList() {
        if (this.containerLayout != null) {
            this.containerLayout.setBackgroundResource(R.drawable.im_chatfrom_bg_normal);
        }
    }

    @Override
    protected boolean isCopyable() {
        return true;
    }

    @Override
    protected final int getHighlightColor() {
        return Color.parseColor("#3296FA");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Reply taps reach the host only when one is attached; emotion taps open an
        // InteractionMenuPopup anchored at the tapped view.
        if (id == R.id.rl_reply_text) {
            if (viewHolderHost != null) {
                viewHolderHost.onReplyClick(message);
            }

        } else if (id == R.id.ll_reply_emotion) {
            InteractionMenuPopup menuPopupWindow = new InteractionMenuPopup(hostActivity, this.message);
            menuPopupWindow.showAt(view, Dimens.dimen2);
        }
    }
}
