/*
 * Shows a chat message as a ding card placed straight inside a RelativeLayout content view;
 * subclasses supply the layouts. bindViews sizes the content view, asks the ding interface for a
 * card view and makes that card the only child. bindContent then works out the card content and
 * ding id from the message and binds them into the card. The card view and the last bound ding id
 * are shared by both calls, so bindViews must run before bindContent for anything to appear.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.ding.base.objects.DingCardView;
import com.alibaba.android.dingtalkbase.models.dos.announce.AnnounceMessageDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.Map;

/**
 * 钉钉卡片消息
 */
public abstract class AbstractDingCardItem extends ChatMessageItem {
    /**
     * Null when the content view is not a RelativeLayout or the interface returns no card; every
     * later use checks for null.
     */
    private DingCardView dingCardView;
    /**
     * Ding id last bound into the card. It starts at 0, so the first positive id always triggers a
     * release first.
     */
    private long currentDingId;

    public AbstractDingCardItem(boolean isMine) {
        super(isMine);
    }

    @Override
    protected void bindViews(Activity context, View contentView) {
        if (this.contentView instanceof RelativeLayout) {
            ViewGroup.LayoutParams params = this.contentView.getLayoutParams();
            // Card width is the screen width less 104 dp. For example, a 1080-px screen where 104
            // dp converts to 312 px gives 768 px.
            params.width = ToastUtils5.getScreenWidth(context) - ToastUtils5.dpToPx(context, 104.0F);
            this.contentView.setLayoutParams(params);
            //新话题样式
            DingCardParams dingCardParams = new DingCardParams();
            // Inflated against the content view for its layout params but not attached; the card
            // generator receives it through the params.
            dingCardParams.stubView = LayoutInflater.from(context).inflate(AppResources11.LayoutIds.im_stub_topic_interaction, (ViewGroup)contentView, false);
            dingCardView = DingInterface.getInterfaceImpl().generateDingCardView(context, dingCardParams);
            ((RelativeLayout)this.contentView).removeAllViews();

            if (null != dingCardView) {
                ((RelativeLayout)this.contentView).addView(dingCardView);
            }
        }
    }

    @Override
    protected void bindContent(final Activity context, final Message message, int position) {
        if (context != null && ToastUtils5.isActivityValid(context)) {
            MessageContent content = message.messageContent();
            if (content != null) {
                MessageContent.DingCardContent dingCardContent = null;
                long dingId;
                // Content that already is card content (type 1600) is used directly and carries
                // its own id; any other content is rebuilt from a private extension.
                if (content.type() == 1600 && content instanceof MessageContent.DingCardContent) {
                    dingCardContent = (MessageContent.DingCardContent) content;
                    dingId = dingCardContent.dingId();
                } else {
                    try {
                        // The extension holds the card fields as JSON. For dingMsgType "1",
                        // dingContent is overwritten by the announcement text when the message
                        // carries one. Otherwise it comes from the text content passed through
                        // replaceAtUids with the message's @ map.
                        Map<String,String> map = JsonUtils.fromJson(message.privateExtension("ding_draw_text_msg_card"), Map.class);
                        if (map != null && TextUtils.equals(map.get("dingMsgType"), "1") && ((DingtalkMessage)message).mThirdPartyDo != null && ((DingtalkMessage)message).mThirdPartyDo instanceof AnnounceMessageDo) {
                            map.put("dingContent", ((AnnounceMessageDo)((DingtalkMessage)message).mThirdPartyDo).text);
                        } else if (map != null && TextUtils.equals(map.get("dingMsgType"), "1")) {
                            if (content instanceof MessageContent.TextContent) {
                                Map<Long, String> atOpenIds = message.atOpenIds();
                                String text = ((MessageContent.TextContent)content).text();
                                String strExt = TextHelper.replaceAtUids(text, atOpenIds);
                                map.put("dingContent", strExt);
                            }
                        }
                        dingCardContent = MessageContent.DingCardContent.Companion.fromMap2Object(map);
                    } catch (RuntimeException e) {
                        RequestInfo requestInfo = new RequestInfo();
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("code", "-1");
                        headers.put("error", e.getMessage());
                        requestInfo.url = "ding";
                        requestInfo.version = 3601;
                        requestInfo.headers = headers;
                        requestInfo.token = "[NewDingCardView]parse error";
                        AnalyticsServiceManager.getInstance().commitAlarm(requestInfo);
                    }
                    // The id comes from the dingId extension even when no card content could be
                    // built.
                    dingId = NumberParser.parseLong(message.privateExtension("dingId"));
                }

                // With a non-positive id nothing is bound and no click listener is set.
                if (dingId > 0L) {
                    // When a reused item switches to a different ding, the card's state for the
                    // old id is released before the new one is bound.
                    if (this.currentDingId != dingId) {
                        this.releaseCard();
                        this.currentDingId = dingId;
                    }
                    this.contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dingCardView != null) {
                                dingCardView.onCardClick();
                            }
                        }
                    });
                    if (dingCardView != null) {
                        // The callback is an empty anonymous implementation, so this item handles
                        // no card events.
                        dingCardView.bindMessage(message, dingCardContent, new DingCardView.Callback() {});
                    }
                }


            }
        }
    }


    /**
     * Frees what the card holds for the previous ding id; it does nothing when no card was
     * generated.
     */
    private void releaseCard() {
        if (null != dingCardView) {
            dingCardView.release();
        }
    }

}
