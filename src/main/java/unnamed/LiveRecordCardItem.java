/*
 * Chat row for a shared live-stream recording. bindViews looks up two alternate card layouts once.
 * bindContent shows the first layout when the recording belongs to the message's own conversation
 * and the second otherwise, then fills in the cover, the title and the time data. The anchor's
 * nickname comes from a cached profile or from an asynchronous lookup. For the second layout it
 * also fetches the source conversation's title. The record is stored as the content view's tag,
 * and onClick reads it back to open playback.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.LiveRecordDo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

public class LiveRecordCardItem extends ChatMessageItem  implements View.OnClickListener {

    public LiveRecordCardItem(boolean isMine) {
        super(isMine);
    }

    @Override
    protected void bindContent(Activity activity, Message message, int position) {
        // Nothing is bound without an activity, or when the message isn't a DingtalkMessage.
        if (null == activity) return;

        if(!(message instanceof DingtalkMessage)) {
            return;
        }

        Object tpo = ((DingtalkMessage)message).mThirdPartyDo;

        if(tpo instanceof LiveRecordDo) {
            final LiveRecordDo record = (LiveRecordDo) tpo;
            // The title is the localized record prefix followed by the record's own title.
            final String title = TextHelper.concat(new String[]{getStringRes(AppResources11.StringIds.dt_lv_live_record_prefix), record.title});
            final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            // This is true only when the message has a conversation whose id equals record.cid; a
            // null conversation selects the second card.
            final boolean withinConv = message.conversation() != null &&  TextUtils.equals(record.cid, message.conversation().conversationId());
            // The first card spreads the date, duration and nick over separate views, while the
            // second combines them into one summary line and adds a source line.
            if (withinConv) {
                cardLayout.setVisibility(View.VISIBLE);
                card2Layout.setVisibility(View.GONE);
                imageMagician.setImageDrawable(coverView, record.coverUrl, null);
                titleView3.setText(title);
                dateView.setText(DateFormatUtils.formatDateOrInvalid(record.timeStamp));
                durationView.setText(DateFormatUtils.formatElapsedTime(record.duration));
            } else {
                cardLayout.setVisibility(View.GONE);
                card2Layout.setVisibility(View.VISIBLE);
                imageMagician.setImageDrawable(cover2View, record.coverUrl, null);
                title2View.setText(title);
            }

            // get nick
            final long uid = record.anchorId;
            // A null result from this local lookup triggers the asynchronous request below.
            UserProfileObject up = ContactInterface.getInterfaceImpl().getUserProfile(uid);
            if (null == up) {
                DataListener2 listener = new DataListener2() {
                    @Override
                    public void onDataReceived(Object obj) {
                        UserProfileObject up = (UserProfileObject) obj;
                        // The uid check drops replies for another user. withinConv is captured at
                        // bind time, so the result goes to the layout chosen then.
                        if (null != up && up.uid == uid) {
                            if (withinConv) {
                                nickView.setText(up.nick);
                            } else {
                                summary2View.setText(formatSubtitle(record, up.nick));
                            }
                        }
                    }

                    @Override
                    public void onProgress(Object obj, int progress) {
                    }

                    @Override
                    public void onException(String code, String reason) {
                        TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"LiveCardRecordViewHolder getUserProfile failed, code=", code, ", reason=" + reason}));
                    }
                };
                listener = ArtifactLocator.newCallback(listener, DataListener2.class, activity);
                //noinspection unchecked
                ContactInterface.getInterfaceImpl().getUserProfile(uid, listener);
            } else {
                if (withinConv) {
                    nickView.setText(up.nick);
                } else {
                    summary2View.setText(formatSubtitle(record, up.nick));
                }
            }

            // The source conversation's title is shown only on the second card, so it is fetched
            // only in that case.
            if (!withinConv) {
                final String fromCid = record.cid;
                Callback<Conversation> callback = new Callback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        // The id check ignores a result for another conversation. Failures are
                        // ignored too, so from2View keeps whatever text it had.
                        if (null != conversation && TextUtils.equals(fromCid, conversation.conversationId())) {
                            from2View.setText(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.share_from, conversation.title()));
                        }
                    }

                    @Override
                    public void onProgress(Conversation data, int progress) {

                    }

                    @Override
                    public void onException(String code, String reason) {

                    }
                };

                //noinspection unchecked
                callback = ArtifactLocator.newCallback(callback, Callback.class, activity);
                IMEngine.getIMService(ConversationService.class).getConversation(callback, fromCid);
            }

            // This tag carries the record to onClick, and it is set only when the third-party
            // object is a LiveRecordDo.
            contentView.setTag(record);
        }
    }

    /**
     * Joins the formatted date, the elapsed time and the author, separated by two spaces each.
     */
    private String formatSubtitle(LiveRecordDo record, String author) {
        return TextHelper.concat(DateFormatUtils.formatDateOrInvalid(record.timeStamp), "  ", DateFormatUtils.formatElapsedTime(record.duration), "  ", author);
    }

    @Override
    protected int getLayoutResId() {
        // The row frame follows isMine, while the card content stub is the same for both sides.
        return isMine ? AppResources11.LayoutIds.chatting_item_to : AppResources11.LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_live_card_record;
    }

    @Override
    protected void bindViews(Activity activity, View root) {

        cardLayout = contentView.findViewById(AppResources11.ViewIds.layout_live_card);
        coverView = (ImageView) contentView.findViewById(AppResources11.ViewIds.iv_cover);
        titleView3 = (TextView) contentView.findViewById(AppResources11.ViewIds.tv_title);
        dateView = (TextView) contentView.findViewById(AppResources11.ViewIds.tv_date);
        durationView = (TextView) contentView.findViewById(AppResources11.ViewIds.tv_duration);
        nickView = (TextView) contentView.findViewById(AppResources11.ViewIds.tv_nick);

        card2Layout = contentView.findViewById(AppResources11.ViewIds.layout_live_card2);
        cover2View = (ImageView) contentView.findViewById(AppResources11.ViewIds.iv_cover2);
        title2View = (TextView) contentView.findViewById(AppResources11.ViewIds.tv_title2);
        summary2View = (TextView) contentView.findViewById(AppResources11.ViewIds.tv_summary2);
        from2View = (TextView) contentView.findViewById(AppResources11.ViewIds.tv_from2);

        // The whole content view is the click target, and onClick finds the record in its tag.
        contentView.setOnClickListener(this);
    }

    private View cardLayout;
    private TextView titleView3, dateView, durationView, nickView;
    private ImageView coverView;

    private View card2Layout;
    private TextView title2View, summary2View, from2View;
    private ImageView cover2View;

    @Override
    public void onClick(View v) {
        // A tag that isn't a LiveRecordDo makes the click do nothing.
        if (v.getTag() instanceof LiveRecordDo) {
            // The click is counted before the checks below, so it is recorded even when playback
            // doesn't open.
            ArtifactLocator.getStatistics().ctrlClicked("im_lv_record_card_click");
            LiveRecordDo record = (LiveRecordDo) v.getTag();
            // Playback opens only while the activity is alive and the record has a play URL.
            if (ToastUtils5.isActivityAlive(activity) && !TextUtils.isEmpty(record.playUrl)) {
                LiveInterface.getInterfaceImpl().nav2PlayVideo(activity, record.playUrl, record.key, record.uuid, record.cid, record.title, new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        // Adds a flag extra to the intent that nav2PlayVideo builds before it is
                        // launched.
                        intent.putExtra("intent_key_live_record_check", true);
                        return intent;
                    }
                });
            }
        }
    }
}
