/*
 * Renders a chat message as a card with a square cover image and one block of text beside it.
 * bindViews finds the cover and the two text blocks and sizes the cover from the screen width.
 * bindContent then parses the first part of a multi-part message into CardData and fills either
 * the top or the bottom text block. The custom type decides which block is shown and which cover
 * corners are rounded. A tap reports the click and opens the card URL, through a native route when
 * one matches and in a web page otherwise. Subclasses add their own steps through initExtraViews
 * and bindExtraContent, which run last in bindViews and bindContent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkbase.widgets.RoundedImageView;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;

public abstract class BaseCardMessageItem extends ChatMessageItem implements View.OnClickListener{
    /**
     * 12dp converted to pixels once, at class load, using the application context. It is used as
     * the radius of the two cover corners that bindContent rounds.
     */
    private static final float cardMargin = ToastUtils5.dp2px(DingtalkBase.getInstance().getApplication(), 12.0F);
    private final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    /**
     * These three views stay null until bindViews runs. bindContent uses them without null checks,
     * so bindViews must come first.
     */
    protected RoundedImageView coverImage;
    protected LinearLayout topLayout;
    protected LinearLayout bottomLayout;

    public BaseCardMessageItem(boolean isTo){
        super(isTo);
    }

    /**
     * Hook run at the end of bindContent whenever the activity is non-null and the message is a
     * DingtalkMessage, even when the content does not parse as a card.
     */
    protected abstract void bindExtraContent(Activity activity, Message message, int position);

    @Override
    protected void bindContent(final Activity activity, final Message message, int position) {
        // With a null activity or a message that is not a DingtalkMessage, nothing is bound, not
        // even the subclass hook.
        if ( null != activity && message instanceof  DingtalkMessage) {
            if (message.messageContent() instanceof MessageContent.MultiMessageContent) {
                MessageContent.MultiMessageContent content = (MessageContent.MultiMessageContent) message.messageContent();
                List<MessageContent> contents = content.contents();
                if (!CollectionUtils5.isEmpty(contents)) {
                    // Only the first content of the multi-part message is read; any further
                    // contents are ignored.
                    MessageContent msgContent = contents.get(0);
                    if (msgContent instanceof MessageContent.CustomMessageContent) {
                        final MessageContent.CustomMessageContent customMessageContent = (MessageContent.CustomMessageContent) msgContent;
                        // When the extension does not parse and the result is null, the whole card
                        // binding is skipped and the views are left untouched.
                        final CardData cardData = RobotMsgCardUtils.parseRobotCardExtension(customMessageContent.extension());
                        if (cardData != null) {
                            TextView subTitleText;
                            TextView mainTitleText;
                            TextView detailText;
                            // Custom type 2701 shows the top block with cover radii (0, 0, m, m);
                            // any other type shows the bottom block with (m, m, 0, 0). Each branch
                            // also hides the other block, so both blocks are never visible at
                            // once.
                            if (customMessageContent.customType() == 2701) {
                                topLayout.setVisibility(View.VISIBLE);
                                bottomLayout.setVisibility(View.GONE);
                                subTitleText = (TextView)topLayout.findViewById(R.id.tv_top_up_title);
                                mainTitleText = (TextView)topLayout.findViewById(R.id.tv_top_title);
                                detailText = (TextView)topLayout.findViewById(R.id.tv_top_down_title);
                                coverImage.setCornerRadii(0f,0f,cardMargin,cardMargin);
                            } else {
                                topLayout.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.VISIBLE);
                                subTitleText = (TextView)bottomLayout.findViewById(R.id.tv_bottom_up_title);
                                mainTitleText = (TextView)bottomLayout.findViewById(R.id.tv_bottom_title);
                                detailText = (TextView)bottomLayout.findViewById(R.id.tv_bottom_down_title);
                                coverImage.setCornerRadii(cardMargin,cardMargin,0f,0f);
                            }

                            // Each of the three text views follows the same rule: it is hidden
                            // when its text is empty, and otherwise it is shown with the text and
                            // a colour.
                            if (!TextUtils.isEmpty(cardData.upTitle)) {
                                subTitleText.setVisibility(View.VISIBLE);
                                subTitleText.setText(cardData.upTitle);
                                // The given colour is used when present; otherwise the default
                                // colour is applied.
                                if (!TextUtils.isEmpty(cardData.subTitleColor)) {
                                    subTitleText.setTextColor(ColorUtils.parseColor(cardData.subTitleColor, getColorRes(R.color.chat_item_gis_text_color)));
                                } else {
                                    subTitleText.setTextColor(getColorRes(R.color.chat_item_gis_text_color));
                                }
                            } else {
                                subTitleText.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(cardData.title)) {
                                mainTitleText.setVisibility(View.VISIBLE);
                                mainTitleText.setText(cardData.title);
                                if (!TextUtils.isEmpty(cardData.titleColor)) {
                                    mainTitleText.setTextColor(ColorUtils.parseColor(cardData.titleColor, getColorRes(R.color.chat_item_text_color)));
                                } else {
                                    mainTitleText.setTextColor(getColorRes(R.color.chat_item_text_color));
                                }
                            } else {
                                mainTitleText.setVisibility(View.GONE);
                            }

                            // The detail line reuses subTitleColor and the same default colour as
                            // the up title, so the two lines are always coloured alike.
                            if (!TextUtils.isEmpty(cardData.downTitle)) {
                                detailText.setVisibility(View.VISIBLE);
                                detailText.setText(cardData.downTitle);
                                if (!TextUtils.isEmpty(cardData.subTitleColor)) {
                                    detailText.setTextColor(ColorUtils.parseColor(cardData.subTitleColor, getColorRes(R.color.chat_item_gis_text_color)));
                                } else {
                                    detailText.setTextColor(getColorRes(R.color.chat_item_gis_text_color));
                                }
                            } else {
                                detailText.setVisibility(View.GONE);
                            }

                            // With no cover, the image view is cleared.
                            if (!TextUtils.isEmpty(cardData.cover)) {
                                // The cover id is turned into an HTTP URL before loading.
                                // parentView is cast to AbsListView, so this item must be hosted
                                // in a list-type parent.
                                String coverUrl = MediaIdUtils.toHttpUrl(cardData.cover);
                                imageMagician.setImageDrawable(coverImage, coverUrl, (AbsListView)parentView);
                            } else {
                                coverImage.setImageDrawable(null);
                            }
                            // The listener is replaced on every bind, so it captures the message
                            // and cardData of the current bind.
                            contentView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click is reported before navigation starts.
                                    RobotMsgCardUtils.onRobotMsgCardClick(message);
                                    // Uses the holder's activity, not the activity passed to bindContent.
                                    openUrl(cardData.url, BaseCardMessageItem.this.activity);
                                }
                            });
                            // Ties exposure tracking for this message to the cover image view.
                            RobotMsgCardUtils.bindRobotMsgCardExposure(coverImage, message);
                        }
                    }
                }
            }
            bindExtraContent(activity, message, position);
        }
    }

    /**
     * First asks the navigator to open a native page matching the URL. Only when no route handles
     * it does it open a web view page, passing the URL under the key "url".
     */
    private void openUrl(String url, Activity activity) {
        boolean handled = NavigatorInterface.getInterfaceImpl().navigateToNativeFromUrlIfMatch(activity, Uri.parse(url), null);
        if (!handled) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            NavigatorInterface.getInterfaceImpl().nav2WebViewPage(activity, bundle);
        }
    }

    @Override
    protected boolean isSelectable() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_forward_elegant_card;
    }

    @Override
    protected void bindViews(Activity activity, View rootView) {
        coverImage = (RoundedImageView) rootView.findViewById(R.id.iv_cover);
        topLayout = (LinearLayout) rootView.findViewById(R.id.ll_top);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom);

        // The content width is the screen width minus 98dp. For example, a 1080px screen at
        // density 3 gives 1080 − 294 = 786px. The cover is then made a square of that width.
        // contentView must already have layout params at this point.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = ToastUtils5.getScreenWidth((Context)activity) - ToastUtils5.dp2px(activity, 98.0F);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
        lp.width = layoutParams.width;
        lp.height = layoutParams.width;

        // Runs after the base views are found, so subclasses can use them here.
        initExtraViews(rootView);
    }

    protected abstract void initExtraViews(View rootView);

    /**
     * Left empty; card taps are handled by the listener that bindContent sets on contentView.
     */
    @Override
    public void onClick(View v) {

    }
}
