/*
 * Renders a festival red-packet bubble: a background image from the body's media id or a bundled
 * drawable, the congratulation text as title, and a foreground overlay while the pick status is 1.
 * bindViews fetches the image loader and the views that bindContent then uses. A tap caches the
 * message as pending under its cluster id. For a sent message it then calls the red-packet
 * interface in one of two forms, chosen by body type and by how long ago the message was created.
 * The click statistic is logged for every tap.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;

public abstract class FestivalRedPacketBase extends ChatMessageItem {

    protected TextView titleText;
    protected ImageView bgImage;
    /**
     * Fetched in bindViews from the artifact registry under the "IMAGE" key.
     */
    protected ImageMagician imageLoader;
    /**
     * Frame that carries the status overlay and whose padding bindFooter switches.
     */
    private FrameLayout container;

    public FestivalRedPacketBase(boolean isMine) {
        super(isMine);
    }

    /**
     * As in the enterprise bubble, bindExtra runs before the type check and early return.
     */
    @Override
    protected void bindContent(final Activity context, final Message message, int position) {

        // 扩展入口
        bindExtra(context, message, position);

        if (null == message || !(message instanceof DingtalkMessage) ||
                !(((DingtalkMessage) message).mThirdPartyDo instanceof RedPacketsMessageBodyDo)) {
            return;
        }

        final RedPacketsMessageBodyDo data = (RedPacketsMessageBodyDo) ((DingtalkMessage) message).mThirdPartyDo;

        // A non-empty media id that converts to a non-empty URL is loaded. In every other case the
        // loader is given a null URL, and then the bundled festival drawable is set.
        if (!TextUtils.isEmpty(data.bgMediaId)) {
            String url = MediaIdUtils.toHttpUrl(data.bgMediaId);
            if (!TextUtils.isEmpty(url)) {
                imageLoader.setImageDrawable(bgImage, url, null);
            } else {
                imageLoader.setImageDrawable(bgImage, null, null);
                bgImage.setImageResource(AppResources11.DrawableIds.festival_msg_bg);
            }
        } else {
            imageLoader.setImageDrawable(bgImage, null, null);
            bgImage.setImageResource(AppResources11.DrawableIds.festival_msg_bg);
        }

        // Empty or null congrats clears the title instead of keeping a recycled value.
        if (!TextUtils.isEmpty(data.congrats)) {
            titleText.setText(data.congrats);
        } else {
            titleText.setText("");
        }

        int status = PickStatusManager.getInstance(activity).getPickStatus(message);
        updateStatus(status);
        // The listener is replaced on every bind and captures this message and its body.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The pending cache is filled on every tap, even when the message is not sent and
                // no pick call follows.
                PickStatusManager.getInstance(activity).cachePendingMessage(data.clusterid, message);

                // Type 1 always uses the form with sid and cluster id, provided the message is
                // SENT.
                if (data.type == 1) {
                    if (message != null && message.status() == Message.MessageStatus.SENT) {
                        RedPacketInterface.getInterfaceImpl().picFestivalRedPackets(context,
                                message.conversation(), data, data.sid, data.clusterid);
                    }
                } else if (message != null && message.status() == Message.MessageStatus.SENT) {
                    // Other types read the "noRequestTimeMs" extension; it defaults to 2000 ms,
                    // and unparsable text keeps the default after printing the error.
                    String time = message.extension("noRequestTimeMs");
                    long noRequestTimeMs = 2000;
                    if (!TextUtils.isEmpty(time)) {
                        try {
                            noRequestTimeMs = Long.parseLong(time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    long currentTime = System.currentTimeMillis();
                    // A message created inside the window uses the form with null: created 1500 ms
                    // ago with the default 2000 qualifies. One created 2500 ms ago, or with a
                    // createdAt not before now (difference 0 or less), uses the sid and cluster id
                    // form.
                    if (currentTime - message.createdAt() < noRequestTimeMs && (currentTime - message.createdAt() > 0)) {
                        RedPacketInterface.getInterfaceImpl().picFestivalRedPackets(context,
                                message.conversation(), data, null);
                    } else {
                        RedPacketInterface.getInterfaceImpl().picFestivalRedPackets(context,
                                message.conversation(), data, data.sid, data.clusterid);
                    }
                }

                //按钮click统计
                ArtifactLocator.getStatistics().ctrlClicked("chat_festivalredenvelope_open_click");
            }
        });
    }

    @Override
    protected void bindViews(Activity context, View contentView) {

        // extra view
        initExtraView(contentView);

        imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
        bgImage = (ImageView) contentView.findViewById(AppResources11.ViewIds.festival_msg_bg);
        titleText = (TextView) contentView.findViewById(AppResources11.ViewIds.redpackets_title);
        container = (FrameLayout) contentView.findViewById(AppResources11.ViewIds.layout_festival);
    }

    /**
     * 扩展view
     *
     * @param contentView
     */
    protected abstract void initExtraView(View contentView);

    /**
     * 自定义内容
     *
     * @param position
     */
    protected abstract void bindExtra(Activity context, Message message, int position);

    /**
     * Title and content descriptions read the title text left by the last bind.
     */
    @Override
    public String getTitleDescription() {
        return TextHelper.concat(getSenderName(),
                getStringRes(AppResources11.StringIds.dt_accessibility_conversation_send_lucky_money),
                getTextOf(titleText));
    }

    @Override
    public String getContentDescription() {
        return TextHelper.concat(getStringRes(AppResources11.StringIds.lst_msg_tip_lucky_money),
                getTextOf(titleText));
    }

    /**
     * Status 1 lays the drawable_white_alpha_60 drawable over the container as its foreground; any
     * other value removes it.
     */
    protected void updateStatus(int status) {
        if (status == 1) {
            container.setForeground(activity.getResources().getDrawable(AppResources11.DrawableIds.drawable_white_alpha_60));
        } else {
            container.setForeground(null);
        }
    }

    /**
     * Same background and padding switch as the enterprise bubble, applied to the frame container.
     */
    @Override
    protected void bindFooter() {
        super.bindFooter();
        if (contentView == null || container == null) {
            return;
        }

        if (footerHelper.isEmotionBarVisible()) {
            ViewCompat.setBackground(contentView, AppContext2.getDrawable(isMine ? AppResources11.DrawableIds.im_chatto_bg_normal : AppResources11.DrawableIds.im_chatfrom_bg_normal));
            container.setPadding(Dimens.dimen12, Dimens.dimen12, Dimens.dimen12, 0);
        } else {
            ViewCompat.setBackground(contentView, null);
            container.setPadding(0, 0, 0, 0);
        }
    }
}
