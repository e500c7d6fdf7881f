/*
 * Chat-list row for a received ding message, built on AnnounceFromViewHolder. initRootView finds
 * the optional reply bar, sends its clicks to the action listener and attaches a
 * DingConfirmPresenter to the content view. bindExtra then shows and sizes the reply bar for a
 * message that @-mentions, and hands the message to the presenter. Taps on the content text or the
 * translation text open the ding detail page, using the message's dingId private extension. The
 * class also supplies the content stub, the accessibility text and the pressed and normal
 * backgrounds.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.wukong.im.Message;

public class ReceivedDingHolder extends AnnounceFromViewHolder {

    /**
     * Null when the inflated layout has no layout_reply view; initRootView, bindExtra and
     * prepareReply each check for that before touching it.
     */
    private View replyLayout;
    /**
     * Created lazily in initRootView or bindExtra, whichever runs first, so it exists before it is
     * attached or bound.
     */
    private DingConfirmPresenter replyHelper;

    @Override
    protected void initRootView(View convertView) {
        super.initRootView(convertView);
        replyLayout = convertView.findViewById(ResourceIds.IdRes2.layout_reply);
        if(replyLayout != null) {
            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(actionListener != null) {
                        // message2 is read when the click happens, so the reply goes to whatever
                        // message the recycled row shows at that moment.
                        actionListener.onReplyClick(message2);
                    }
                }
            });
        }
        if(replyHelper == null) {
            replyHelper = new DingConfirmPresenter();
        }
        replyHelper.attachView(contentView);
    }

    @Override
    protected void bindExtra(Activity activity, Message entity, int position) {
        super.bindExtra(activity, entity, position);
        if(replyLayout != null) {
            // The bar is VISIBLE only when the bound message @-mentions; otherwise it is set GONE,
            // so a recycled row does not keep a bar from an earlier message.
            if(message2 != null && message2.isAt()) {
                replyLayout.setVisibility(View.VISIBLE);
            } else {
                replyLayout.setVisibility(View.GONE);
            }
        }
        if(replyHelper == null) {
            replyHelper = new DingConfirmPresenter();
        }
        // The width is reset on every bind, together with the visibility set above.
        prepareReply(entity);
        replyHelper.bindMessage(activity, entity, position);
    }

    @Override
    protected void showTextContent(Activity activity, long messsageId, String title, String content) {
        super.showTextContent(activity, messsageId, title, content);
        // These listeners are set again on each showTextContent call, and each one captures this
        // call's activity for opening the detail page.
        contentText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDingDetail(activity);
            }
        });
        translateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDingDetail(activity);
            }
        });

    }

    /**
     * Sizes the reply bar for the message, as the other received holders with this bar do
     * (ChatFromReplyItem, DingFromTextViewHolder): the content width while it shows (a message that
     * @-mentions), wrap_content otherwise, so a recycled row does not keep the width.
     */
    private void prepareReply(Message message) {
        if (replyLayout == null || replyLayout.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams params = replyLayout.getLayoutParams();
        if (message != null && message.isAt()) {
            params.width = (int) replyLayout.getResources().getDimension(R.dimen.im_md_content_width);
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        replyLayout.setLayoutParams(params);
    }

    private void openDingDetail(final Activity activity) {
        // Does nothing when no message is bound, or when the message has no dingId extension;
        // otherwise it navigates to the detail page for that id.
        if(message2 == null) {
            return ;
        }
        String dingId = message2.privateExtension("dingId");
        if(!TextUtils.isEmpty(dingId)) {
            DingInterface.getInterfaceImpl().nav2DingDetailPage(activity, dingId);
        }
    }

    @Override
    protected int getContentStubResId() {
        return ResourceIds.LayoutIds.chatting_item_from_announce_ding;
    }

    @Override
    public String getTitleDescription() {
        // Spoken title: the sender name, the send-ding accessibility string and the current
        // content text, joined by TextHelper.concat.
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
        // While pressed, the content view gets the right-side pressed drawable; getAnchorView
        // below puts back the normal one.
        if(this.contentView != null) {
            this.contentView.setBackgroundResource(ResourceIds.DrawableIds.im_announce_ding_from_bg_right_pressed);
        }
    }

    @Override
    protected void getAnchorView() {
        // Puts back the normal right-side background after a press.
        if(this.contentView != null) {
            this.contentView.setBackgroundResource(ResourceIds.DrawableIds.im_announce_ding_from_bg_right_normal);
        }
    }
}
