/*
 * Chat-list row for a sent ding message, built on AnnounceToViewHolder. A DingConfirmPresenter is
 * created lazily, attached to the content view in initRootView and given each message in
 * bindExtra. Taps on the content view, the content text or the translation text all ask the
 * presenter's detail provider to open the detail page. The class also supplies the content stub,
 * the accessibility text and the left-side pressed and normal backgrounds.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

/**
 * 普通钉发件 ViewHolder
 */
public class SentDingHolder extends AnnounceToViewHolder {

    /**
     * Created lazily in initRootView or bindExtra, whichever runs first.
     */
    private DingConfirmPresenter replyHelper;

    @Override
    protected void initRootView(View convertView) {
        super.initRootView(convertView);
        if (replyHelper == null) {
            replyHelper = new DingConfirmPresenter();
        }
        replyHelper.attachView(contentView);
        if(this.contentView != null) {
            // A tap on the whole bubble leads to updatePadding, the same as taps on the two texts
            // set up in showTextContent.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatePadding();
                }
            });
        }
    }

    @Override
    protected void showTextContent(Activity activity, long messsageId, String title, String content) {
        super.showTextContent(activity, messsageId, title, content);
        // Set again on each showTextContent call, replacing any listener from an earlier bind.
        contentText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updatePadding();
            }
        });
        translateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updatePadding();
            }
        });
    }

    @Override
    protected void bindExtra(Activity activity, Message message, int nid) {
        super.bindExtra(activity, message, nid);
        if (replyHelper == null) {
            replyHelper = new DingConfirmPresenter();
        }
        replyHelper.bindMessage(activity, message, nid);
    }

    private void updatePadding() {
        // Opens the detail page through the presenter's detail provider, using the holder's
        // activity; does nothing while either one is null.
        if(replyHelper != null && replyHelper.getDetailProvider() != null) {
            replyHelper.getDetailProvider().openDetail(activity);
        }
    }

    @Override
    protected int getContentStubResId() {
        return ResourceIds.LayoutIds.chatting_item_to_announce_ding;
    }

    @Override
    public String getTitleDescription() {
        // Spoken title: the sender name, the send-ding accessibility string and the content text.
        return TextHelper.concat(getSenderName()
                , getStringRes(ResourceIds.StringIds.dt_accessibility_conversation_send_ding)
                , getTextOf(contentText));
    }

    @Override
    public String getContentDescription() {
        // Shorter description without the sender: the ding tip string followed by the content
        // text.
        return TextHelper.concat(getStringRes(ResourceIds.StringIds.lst_msg_tip_ding)
                , getTextOf(contentText));
    }

    @Override
    protected void setPressedBackground() {
        if(this.contentView != null) {
            // While pressed, the content view gets the left-side pressed drawable; getAnchorView
            // restores the normal one.
            this.contentView.setBackgroundResource(ResourceIds.DrawableIds.im_announce_ding_to_bg_left_pressed);
        }
    }

    @Override
    protected void getAnchorView() {
        if(this.contentView != null) {
            this.contentView.setBackgroundResource(ResourceIds.DrawableIds.im_announce_ding_to_bg_left_normal);
        }
    }
}
