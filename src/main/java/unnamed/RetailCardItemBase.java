/*
 * Renders a retail link card in a chat row and opens a web page when it is tapped. bindViews finds
 * the body, title, description, picture and source views. bindContent fills them from a
 * NewRetailCardDo attached to a DingtalkMessage, loading images through ImageMagician. The tap
 * chooses the sender or receiver URL by isSender, and getContentDescription uses the summary saved
 * during binding. Subclasses choose layouts and extend setup and binding through setupCustomViews
 * and onBindCustomContent.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.NewRetailCardDo;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public abstract class RetailCardItemBase extends ChatMessageItem {

    protected ImageMagician imageMagician = null;

    /**
     * Read only by getContentDescription, where 2003 selects the alternate wording.
     */
    protected int bizType = 0;
    protected TextView titleView;
    protected TextView descView;
    protected TextView fromView;
    protected IconFontTextView fromIcon;
    protected ImageView picView;
    /**
     * Summary saved by bindContent; when it is non-empty it becomes the content description.
     */
    protected String msgSummary;
    protected View bodyView;
    /**
     * Copy of isFrom, kept final so the click listener can choose between the sender and receiver
     * URLs.
     */
    protected final boolean isSender;

    public RetailCardItemBase(boolean isFrom) {
        super(isFrom);
        isSender = isFrom;
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    @Override
    protected void bindContent(final Activity context, Message entity, int position) {
        if (entity != null && entity.messageContent() != null && entity instanceof DingtalkMessage) {
            Object thirdPartyObject = ((DingtalkMessage)entity).mThirdPartyDo;
            if (thirdPartyObject instanceof NewRetailCardDo) {
                final NewRetailCardDo taoObj = (NewRetailCardDo) thirdPartyObject;
                this.msgSummary = taoObj.msgSummary4B;
                String bodyBgImageUrl = taoObj.bgIcon;
                String picUrl = taoObj.picUrl;
                // The background image goes on the body view and the picture on picView; both load
                // from URLs through ImageMagician.
                imageMagician.setImageBackground(bodyView, bodyBgImageUrl, null);
                imageMagician.setImageDrawable(picView, picUrl, null);
                fromIcon.setText(ResourceIds.StringIds.icon_tb_text_fill);
                this.titleView.setText(taoObj.title);
                this.descView.setText(taoObj.desc);
                imageMagician.setImageDrawable(this.picView, picUrl, null);
                // A non-empty color string sets the source text color; an empty one uses the
                // card_from_color resource.
                String fromColor = taoObj.fromTextColor;
                if (!TextUtils.isEmpty(fromColor)) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse; such a string also falls back to the default color.
                    try {
                        fromView.setTextColor(Color.parseColor(fromColor));
                    } catch (IllegalArgumentException e) {
                        fromView.setTextColor(activity.getResources().getColor(ResourceIds.ColorIds.card_from_color));
                    }
                } else {
                    fromView.setTextColor(activity.getResources().getColor(ResourceIds.ColorIds.card_from_color));
                }

                String from = taoObj.from;
                // Without a source name, the source line shows a default shop link string.
                if (!TextUtils.isEmpty(from)) {
                    fromView.setText(from);
                } else {
                    fromView.setText(ResourceIds.StringIds.dt_im_linkcard_attachment_shop_link);
                }

                // The URLs are captured at bind time, so each click uses the values of the message
                // bound now.
                final String senderUrl = taoObj.senderActionUrl;
                final String receiverUrl = taoObj.receiverActionUrl;
                contentView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The sender side opens senderActionUrl and the receiver side opens
                        // receiverActionUrl.
                        if (isSender) {
                            setMedalMedia(senderUrl);
                        } else {
                            setMedalMedia(receiverUrl);
                        }
                    }
                });
                contentView.setOnLongClickListener(new View.OnLongClickListener(){
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false leaves the long press unconsumed, so other handling can
                        // still run.
                        return false;
                    }
                });
            }
        }

        // Runs even when no retail card was bound.
        onBindCustomContent(context, entity, entity.messageContent());
    }

    /**
     * A null or empty URL shows a toast. Otherwise the URL is put in a Bundle under "url" and
     * opened in the common web view with the item's activity.
     */
    protected void setMedalMedia(String url) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(url)) {
            ToastUtils5.show(ResourceIds.StringIds.dt_im_message_linkcard_nourl_error);
        } else {
            bundle.putString("url", url);
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
        }
    }

    @Override
    protected void bindViews(Activity context, View container) {
        bodyView = container.findViewById(ResourceIds.ViewIds.stub_tao_benefit_body);
        titleView = (TextView) container.findViewById(ResourceIds.ViewIds.tv_taocard_title);
        descView = (TextView) container.findViewById(ResourceIds.ViewIds.tv_taocard_desc);
        picView = (ImageView) container.findViewById(ResourceIds.ViewIds.iv_taocard_image);
        fromIcon = (IconFontTextView) container.findViewById(ResourceIds.ViewIds.iv_tao_card_from);
        fromView = (TextView) container.findViewById(ResourceIds.ViewIds.tv_tao_card_from);
        setupCustomViews(container);
    }

    @Override
    public String getTitleDescription() {
        // Joins the sender name with the send-link string.
        return TextHelper.concat(new String[]{getSenderName(), getStringRes(ResourceIds.StringIds.dt_accessibility_conversation_send_link)});
    }
    @Override
    public String getContentDescription() {
        // Chooses the description by priority: a non-empty summary comes first, then bizType 2003
        // uses the content-type string, and otherwise the item-type string is used. For example,
        // bizType 0 with an empty summary gives the item-type string.
        String description = getStringRes(ResourceIds.StringIds.dt_im_linkcard_attachment_type_item);
        if (this.bizType == 2003) {
            description = getStringRes(ResourceIds.StringIds.dt_im_linkcard_attachment_type_content);
        }

        if (!TextUtils.isEmpty(this.msgSummary)) {
            description = this.msgSummary;
        }

        return description;
    }

    protected abstract void setupCustomViews(View container);

    protected abstract void onBindCustomContent(Activity context, Message entity, MessageContent content);
}
