/*
 * Base for business-card bubbles. bindViews replaces whatever the item view holds with a newly
 * built card view, then lets the subclass do its setup. bindContent pushes the card object
 * attached to the message into that view, or clears the view when none is attached, and always
 * ends with the subclass's bindExtra.
 */
package unnamed;

import unnamed.R.ViewIds;
import unnamed.R.StringIds;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.BizNameCardDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.views.bizcard.BizNameCardView;
import com.alibaba.android.dingtalkim.views.bizcard.BizNameCardViewImpl;
import com.alibaba.wukong.im.Message;

/**
 * 名片基类
 */
public abstract class BizNameCardViewHolder extends ChatMessageItem {

    /**
     * Name label inside the generated card view, used for the accessibility text; it stays null if
     * the card view was never built.
     */
    protected TextView nameText;

    private BizNameCardView nameCardView;
    private BizNameCardDo cardData;

    public BizNameCardViewHolder(boolean isTo) {
        super(isTo);
    }

    @Override
    protected void bindContent(Activity activity, Message message, int nid) {
        this.activity = activity;
        boolean isValid = false;
        // The message is valid only when it is the subclass carrying mThirdPartyDo, has content,
        // and its attached object is a card; anything else falls through to clearing the view.
        if (!(message == null || message.messageContent() == null || !(message instanceof DingtalkMessage))) {
            Object obj = ((DingtalkMessage) message).mThirdPartyDo;
            if(obj instanceof BizNameCardDo){
                cardData = (BizNameCardDo)obj;
                if (nameCardView != null) {
                    nameCardView.setDataToView(cardData);
                }
                isValid = true;
            }
        }
        // Passing null clears the card view when this message has no card.
        if(!isValid && nameCardView != null){
            nameCardView.setDataToView(null);
        }
        bindExtra(activity, message, nid);
    }

    @Override
    protected void bindViews(Activity activity, View rootView) {
        // If itemView is not a ViewGroup, no card view is built and initContentView is never
        // called, so any subclass fields set there stay null.
        if(itemView instanceof ViewGroup){
            ((ViewGroup)itemView).removeAllViews();
            nameCardView = new BizNameCardViewImpl(activity);
            ((ViewGroup)itemView).addView(nameCardView);
            nameText = (TextView)nameCardView.findViewById(ViewIds.name_card_name);
            initContentView(rootView);
        }

    }

    protected abstract void bindExtra(Activity activity, Message message, int nid);

    protected abstract void initContentView(View rootView);

    @Override
    public String getTitleDescription() {
        return TextHelper.concat(
                getSenderName(),
                getStringRes(StringIds.dt_accessibility_conversation_send_biz_name_card),
                getTextOf(nameText));
    }

    @Override
    public String getContentDescription() {
        return TextHelper.concat(getStringRes(StringIds.dt_im_bubble_bizcard_title), getTextOf(nameText));
    }
}
