/*
 * Conversation list row for recruitment sessions. On top of the base row it shows a job summary, a
 * reply rate, and a title mask with a one-time tip. onBind runs the base binding, then fills the
 * job and rate texts from a RecruitUserStatus built only for robot or external conversations.
 * onBindExtras masks the title of unauthenticated campus conversations. It uses the shared
 * CurrentCidHolder instance and a stored preference so the dismissable tip is claimed by one such
 * conversation at a time, until the user closes it.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.PersonStatusView;
import com.alibaba.android.dingtalkbase.widgets.views.AutoTranslateTextView;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.views.DDTextView;

import java.util.List;

/**
 * 招聘会话列表条目，显示职位信息和回复率
 */
public class RecruitmentSessionItem extends ConversationListItem {
    private TextView jobTitleView;
    // 回复率
    private TextView replyRateView;

    private TextView titleTipsView;
    private View titleMaskView;

    public RecruitmentSessionItem(Activity context, AbsListView parent, SessionItemListener listener,
                                  List<DingtalkConversation> data, boolean bottomLinesEnabled) {
        super(context, parent, listener, data, bottomLinesEnabled);
    }

    @Override
    protected void bindViews(View view) {
        // Fills the inherited view fields from this recruitment layout's own ids, then the extra
        // views.
        avatarView = (AvatarImageView) view.findViewById(AppResources11.ViewIds.session_icon);
        unreadCountView = (DDTextView) view.findViewById(AppResources11.ViewIds.session_unread);
        titleView = (TextView) view.findViewById(AppResources11.ViewIds.session_title);
        titleTipsView = (TextView) view.findViewById(AppResources11.ViewIds.tv_session_title_tips);
        titleMaskView = view.findViewById(AppResources11.ViewIds.v_session_title_mask);
        onlineTipsView = (TextView) view.findViewById(AppResources11.ViewIds.tv_user_online_tips);
        timeView = (TextView) view.findViewById(AppResources11.ViewIds.session_gmt);
        notifyRedView = (ImageView) view.findViewById(AppResources11.ViewIds.session_notice);
        dividerView = view.findViewById(AppResources11.ViewIds.session_item);
        noticeIconView = view.findViewById(AppResources11.ViewIds.session_silence);
        groupTagView = (ImageView) view.findViewById(AppResources11.ViewIds.enterprise_session_icon);
        statusView = (PersonStatusView) view.findViewById(AppResources11.ViewIds.dd_user_status);
        topView = view.findViewById(AppResources11.ViewIds.session_top);
        contentView = view.findViewById(AppResources11.ViewIds.layout_session_title);
        bottomLineView = view.findViewById(AppResources11.ViewIds.bottom_line);
        contentView2 = (AutoTranslateTextView) view.findViewById(AppResources11.ViewIds.session_content_tv);
        notSuccessIcon = (ImageView) view.findViewById(AppResources11.ViewIds.chatting_notsuccess_iv);
        safeIconView = (ImageView) view.findViewById(AppResources11.ViewIds.safe_chat_icon);
        badgeView = (ImageView) view.findViewById(AppResources11.ViewIds.dt_signal);

        // Both may be absent from the layout; bindGroupTag checks each for null.
        jobTitleView = (TextView) view.findViewById(AppResources11.ViewIds.tv_recruitment_job_title);
        replyRateView = (TextView) view.findViewById(AppResources11.ViewIds.tv_recruitment_reply_rate);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.im_recruitment_sub_session_item_layout;
    }

    @Override
    protected void onBind(DingtalkConversation data) {
        super.onBind(data);
        // Runs after super.onBind, so these two texts are written last.
        bindGroupTag(data);
    }

    private void bindGroupTag(DingtalkConversation data) {
        if (data == null || data.mConversation == null) {
            return;
        }
        RecruitUserStatus status = null;
        // Only robot or external conversations get a status. For others, status stays null, which
        // hides the job title and shows the default rate.
        if (ConversationTypes.isRobotConversation(data.mConversation)
                || ConversationTypes.isExternalConversation(data.mConversation)) {
            // The conversation is handed to the aggregation manager before its status is read from
            // it.
            AggregationManager.getInstance().updateConversation(data.mConversation);
            status = RecruitUserStatus.fromConversation(data.mConversation);
        }
        // 显示职位信息
        if (jobTitleView != null) {
            String summaryInfo = null;
            if (status != null) {
               summaryInfo = status.summaryInfo;
            }
            // A null or empty summary hides the view.
            setTextOrHide(jobTitleView, summaryInfo);
        }
        // 显示回复率：超过100按100显示，无效值按50显示
        if (replyRateView != null) {
            // Example: replyRate 120 shows 100, 0 or -5 shows 50, and 73 shows 73; with no status
            // the default 50 is shown.
            int replyRate = 50;
            if (status != null) {
                if (status.replyRate >= 100) {
                    replyRate = 100;
                } else if (status.replyRate <= 0) {
                    replyRate = 50;
                } else {
                    replyRate = status.replyRate;
                }
            }
            // Joins the label, the number and a percent sign, for example the label followed by
            // 73%. The result is never empty, so this view is always shown.
            String replyRateText = TextHelper.concat(new String[]{DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_im_chat_recruitment_reply_rate),
                    String.valueOf(replyRate), "%"});
            setTextOrHide(replyRateView, replyRateText);
        }
    }

    private void setTextOrHide(TextView textView, String text) {
        if (textView != null) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            // Text is set even when the view is hidden, so a recycled row does not keep old text.
            textView.setText(text);
        }
    }

    /**
     * 未认证的校园会话用遮罩代替标题，并为首个这样的会话显示可关闭的提示气泡。
     */
    @Override
    protected void onBindExtras(DingtalkConversation data) {
        if (data != null && data.mConversation != null) {

            // The title becomes INVISIBLE rather than GONE, so it keeps its space under the mask.
            if (ConversationTypes.isUnauthedCampusConversation(data.mConversation)) {
                if (titleMaskView != null) {
                    titleMaskView.setVisibility(View.VISIBLE);
                }
                if (titleView != null) {
                    titleView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (titleMaskView != null) {
                    titleMaskView.setVisibility(View.INVISIBLE);
                }
                if (titleView != null) {
                    titleView.setVisibility(View.VISIBLE);
                }
            }

            // 提示气泡的显示与隐藏
            if (titleTipsView != null) {
                // The tip defaults to shown until a dismissal stores false.
                boolean showTips = PreferenceUtils2.getBoolean("im_user_show_session_title_tips", true);
                // The first unauthenticated campus conversation bound while no cid is held claims
                // the tip; later ones find a cid already held and are skipped.
                if (showTips && CurrentCidHolder.getInstance().getCid() == null) {
                    if (ConversationTypes.isUnauthedCampusConversation(data.mConversation)) {
                        CurrentCidHolder.getInstance().setCid(data.mConversation.conversationId());
                    }
                }
                // If the holding conversation is no longer unauthenticated, its cid is released so
                // another row can claim the tip on a later bind.
                if (TextUtils.equals(data.mConversation.conversationId(), CurrentCidHolder.getInstance().getCid())) {
                    if (!ConversationTypes.isUnauthedCampusConversation(data.mConversation)) {
                        CurrentCidHolder.getInstance().setCid(null);
                        titleTipsView.setVisibility(View.GONE);
                    } else {
                        titleTipsView.setVisibility(View.VISIBLE);
                        titleTipsView.setOnClickListener(titleTipClickListener);
                    }
                } else {
                    // Rows other than the holder never show the tip.
                    titleTipsView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Dismissal hides the tip, releases the held cid and stores false, so no row claims the tip
     * again.
     */
    private View.OnClickListener titleTipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            titleTipsView.setVisibility(View.GONE);
            CurrentCidHolder.getInstance().setCid(null);
            PreferenceUtils2.putBoolean("im_user_show_session_title_tips", false);
        }
    };
}
