/*
 * Shows a ding card with a header inside the fl_ding_card_container child of the content view.
 * bindViews builds the card and puts it into that emptied container. bindContent runs only for a
 * DingtalkMessage in a valid activity; it picks card content and an id from the message and binds
 * them. Type 1600 content is used as is, types 2 and 251 take content from getDingCardContent, and
 * every other type is rebuilt from a JSON private extension. The card view and the last bound ding
 * id are shared by both calls.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.ding.base.objects.DingCardView;
import com.alibaba.android.dingtalkbase.models.dos.announce.AnnounceMessageDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.Map;

/**
 * 钉钉卡片消息，卡片放在 fl_ding_card_container 容器中
 */
public abstract class AbstractNewDingCardItem extends ChatMessageItem {
    /**
     * Null when the content view is not a ViewGroup or no card was generated; each use checks for
     * null.
     */
    private DingCardView dingCardView;
    /**
     * Last bound ding id. It starts at 0, so the first positive id releases the card before
     * binding.
     */
    private long currentDingId;

    public AbstractNewDingCardItem(boolean isMine) {
        super(isMine);
    }

    @Override
    protected void bindViews(Activity context, View contentView) {
        if (this.contentView instanceof ViewGroup) {
            ViewGroup.LayoutParams params = this.contentView.getLayoutParams();
            // Width is screen width minus 104 dp. For example, 1080 px minus a 312-px conversion
            // gives 768 px.
            params.width = ToastUtils5.getScreenWidth(context) - ToastUtils5.dpToPx(context, 104.0F);
            this.contentView.setLayoutParams(params);

            //新话题样式
            DingCardParams dingCardParams = new DingCardParams();
            // Unlike the RelativeLayout variant, the card is asked to draw its header.
            dingCardParams.showHeader = true;
            dingCardParams.stubView = LayoutInflater.from(context).inflate(AppResources11.LayoutIds.im_stub_topic_interaction, (ViewGroup)contentView, false);
            dingCardView = DingInterface.getInterfaceImpl().generateDingCardView(context, dingCardParams);
            // The container must exist in the inflated content layout; if findViewById finds
            // nothing, the next line throws.
            ViewGroup flDingCardContainer = (ViewGroup)((ViewGroup)(this.contentView)).findViewById(AppResources11.ViewIds.fl_ding_card_container);
            // Emptying the container first keeps a rebind from stacking a second card.
            flDingCardContainer.removeAllViews();
            if (null != dingCardView) {
                flDingCardContainer.addView(dingCardView, 0);
            }
        }
    }

    @Override
    protected void bindContent(final Activity context, final Message message, int position) {
        // Requiring a DingtalkMessage here makes every later cast to it hold.
        if (context != null && ToastUtils5.isActivityValid(context) && message instanceof DingtalkMessage) {
            MessageContent content = message.messageContent();
            if (content != null) {
                MessageContent.DingCardContent dingCardContent = null;
                long dingId;
                if (content.type() == 1600 && content instanceof MessageContent.DingCardContent) {
                    dingCardContent = (MessageContent.DingCardContent) content;
                    dingId = dingCardContent.dingId();
                } else if (content.type() != 2 && content.type() != 251) {
                    try {
                        // The dingMsgType "1" cards get dingContent from the announcement text if
                        // present, else from the text content run through replaceAtUids with the @
                        // map.
                        Map<String, String> map = JsonUtils.fromJson(message.privateExtension("ding_draw_text_msg_card"), Map.class);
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
                    dingId = NumberParser.parseLong(message.privateExtension("dingId"));
                } else {
                    dingCardContent = getDingCardContent();
                    // In this branch the id also comes from the dingId extension, not from the
                    // content.
                    dingId = NumberParser.parseLong(message.privateExtension("dingId"));
                }

                // A non-positive id leaves the card unbound and sets no click listener.
                if (dingId > 0L) {
                    // A changed id on a reused item releases the card's old state before the new
                    // id is stored.
                    if (this.currentDingId != dingId) {
                        this.releaseDingCard();
                        this.currentDingId = dingId;
                    }
                    // Clicks anywhere on the content view are forwarded to the card.
                    this.contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dingCardView != null) {
                                dingCardView.onCardClick();
                            }
                        }
                    });
                    if (dingCardView != null) {
                        // The empty anonymous callback means no card events are handled here.
                        dingCardView.bindMessage(message, dingCardContent, new DingCardView.Callback() {});
                    }
                }


            }
        }
    }

    private MessageContent.DingCardContent getDingCardContent() {
        if (message != null) {
            message.messageContent();
        }
        return null;
    }

    private void releaseDingCard() {
        if (null != dingCardView) {
            dingCardView.release();
        }
    }

}
