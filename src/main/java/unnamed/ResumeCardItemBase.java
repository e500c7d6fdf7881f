/*
 * Renders a resume card message in a chat row: identity, badges, major, desired job and up to
 * three work-history rows. Tapping the card opens the resume link. bindViews fills the view fields
 * and the three-slot arrays, which bindContent then fills from the ResumeCardDo attached to a
 * DingtalkMessage. After the rows are filled, updateRecordViews draws the timeline markers and
 * shifts the info block to match the number of shown rows. Subclasses choose layouts and extend
 * setup and binding through setupCustomViews and onBindCustomContent, which are called at the end
 * of bindViews and bindContent.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.ResumeCardDo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;

public abstract class ResumeCardItemBase extends ChatMessageItem {

    protected ImageMagician imageMagician = null;

    protected AvatarImageView avatarView;
    protected ImageView certificationIcon;
    protected TextView nameView;
    protected FrameLayout nameContainer;
    protected View videoTip;

    protected TextView majorView;
    protected TextView desireView;

    protected View recordInfoLayout;
    /**
     * Parallel arrays indexed by history row 0 to 2; each index holds the views of one row and is
     * filled in bindViews.
     */
    protected TextView[] enterpriseViews = new TextView[3];
    protected TextView[] jobViews = new TextView[3];
    protected TextView[] timeViews = new TextView[3];
    protected View[] recordViews = new View[3];
    protected ImageView[] recordImages = new ImageView[3];

    public ResumeCardItemBase(boolean isFrom) {
        super(isFrom);
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    @Override
    protected void bindContent(final Activity context, Message entity, int position) {
        // For any other entity or attachment type, only the subclass hook at the end runs.
        if (entity != null && entity.messageContent() != null && entity instanceof DingtalkMessage) {
            Object thirdPartyObject = ((DingtalkMessage)entity).mThirdPartyDo;
            if (thirdPartyObject instanceof ResumeCardDo) {
                final ResumeCardDo resumeCardDo = (ResumeCardDo) thirdPartyObject;
                // isAuthed 1 shows the real avatar and name. Any other value shows a placeholder
                // icon, keeps the name's space with INVISIBLE and overlays the name area with a
                // foreground drawable.
                if (resumeCardDo.isAuthed == 1) {
                    avatarView.setAvatar(resumeCardDo.resumeName, resumeCardDo.avatar);
                    nameView.setVisibility(View.VISIBLE);
                    nameView.setText(resumeCardDo.resumeName);
                    nameContainer.setForeground(null);
                } else {
                    avatarView.setImageResource(ResourceIds.DrawableIds.secret_chat_icon_boss2);
                    nameView.setVisibility(View.INVISIBLE);
                    nameContainer.setForeground(AppContext2.getDrawable(ResourceIds.DrawableIds.chat_safe_model_title));
                }

                // Only mediaType 1 shows the video tip, and only realAuth 1 shows the
                // certification icon. Every other value hides them, so a rebound view does not
                // keep an earlier badge.
                if (resumeCardDo.mediaType == 1) {
                    videoTip.setVisibility(View.VISIBLE);
                } else {
                    videoTip.setVisibility(View.GONE);
                }
                if (resumeCardDo.realAuth == 1) {
                    certificationIcon.setVisibility(View.VISIBLE);
                } else {
                    certificationIcon.setVisibility(View.GONE);
                }

                // A null or empty major hides the line.
                setTextOrHide(majorView, resumeCardDo.major);

                // desireView shows the desired job when present; otherwise it is hidden.
                if (!TextUtils.isEmpty(resumeCardDo.desiredJob)) {
                    // The label and value are joined with ": ". For example, label "L" and job
                    // "Engineer" give "L: Engineer".
                    setTextOrHide(desireView, TextHelper.concat(context.getString(ResourceIds.StringIds.dt_im_chat_campus_resume_card_desired_job), ": ", resumeCardDo.desiredJob));
                } else {
                    setTextOrHide(desireView, null);
                }

                List<ResumeCardDo.TrackRecord> trackRecordList = resumeCardDo.getTrackRecordList();
                // With no records, every row is hidden; the markers and the info alignment are not
                // touched.
                if (trackRecordList == null || trackRecordList.isEmpty()) {
                    for (View recordView : recordViews) {
                        if (recordView != null) {
                            recordView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    int len = trackRecordList.size();
                    // Walks all three slots rather than the list, so rows past the list end are
                    // hidden. For example, 2 records show rows 0 and 1 and hide row 2.
                    for (int i = 0; i < 3; i++) {
                        if (i < len) {
                            ResumeCardDo.TrackRecord trackRecord = trackRecordList.get(i);
                            if (trackRecord != null) {
                                recordViews[i].setVisibility(View.VISIBLE);
                                // Enterprise and job fall back to an empty string and stay in
                                // place, while the time line is hidden when it is empty.
                                enterpriseViews[i].setText(trackRecord.enterpriseName == null ? "" : trackRecord.enterpriseName);
                                setTextOrHide(timeViews[i], trackRecord.timeDesc);
                                jobViews[i].setText(trackRecord.job == null? "" : trackRecord.job);
                            }
                        } else {
                            recordViews[i].setVisibility(View.GONE);
                        }
                    }
                    // len is the full list size, so the markers use at most three rows. For
                    // example, 5 records fill rows 0 to 2 and get three markers.
                    updateRecordViews(Math.min(len, 3));
                }

                // Tapping opens the resume link captured in this binding; the long press is
                // consumed so it goes no further.
                contentView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        setMedalMedia(resumeCardDo.resumeLink);
                    }
                });
                contentView.setOnLongClickListener(new View.OnLongClickListener(){
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            }
        }

        onBindCustomContent(context, entity, entity.messageContent());
    }

    /**
     * A null or empty link shows a toast instead of navigating. Otherwise the URL is parsed and
     * opened through the app's internal navigator with the item's activity.
     */
    protected void setMedalMedia(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils5.show(ResourceIds.StringIds.dt_im_message_linkcard_nourl_error);
        } else {
            NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(url), null);
        }
    }

    @Override
    protected void bindViews(Activity context, View container) {
        // Looks up each view by id; bindContent expects these ids in the content stub, and
        // setTextOrHide and the no-records loop also accept a missing view.
        avatarView = (AvatarImageView) container.findViewById(ResourceIds.ViewIds.chatting_resume_avatar);
        certificationIcon= (ImageView) container.findViewById(ResourceIds.ViewIds.chatting_resume_certification_icon);
        nameView = (TextView) container.findViewById(ResourceIds.ViewIds.chatting_tv_resume_name);
        nameContainer = (FrameLayout) container.findViewById(ResourceIds.ViewIds.chatting_tv_resume_name_container);
        videoTip = container.findViewById(ResourceIds.ViewIds.chatting_resume_video_tip);

        majorView = (TextView) container.findViewById(ResourceIds.ViewIds.chatting_tv_resume_major);
        desireView = (TextView) container.findViewById(ResourceIds.ViewIds.tv_resume_desire);

        recordInfoLayout = container.findViewById(ResourceIds.ViewIds.chatting_resume_record_info1);

        // Slots 0 to 2 are filled in the same order as the record list, so list index i binds to
        // the row-i views.
        enterpriseViews[0] = (TextView) container.findViewById(ResourceIds.ViewIds.chatting_tv_resume_enterprise1);
        jobViews[0] = (TextView) container.findViewById(ResourceIds.ViewIds.chatting_tv_resume_job1);
        timeViews[0] = (TextView) container.findViewById(ResourceIds.ViewIds.chatting_tv_resume_time1);
        recordViews[0] = container.findViewById(ResourceIds.ViewIds.chatting_resume_record1);
        recordImages[0] = (ImageView) container.findViewById(ResourceIds.ViewIds.chatting_resume_img1);

        enterpriseViews[1] = (TextView) container.findViewById(ResourceIds.ViewIds.chatting_tv_resume_enterprise2);
        jobViews[1] = (TextView) container.findViewById(ResourceIds.ViewIds.chatting_tv_resume_job2);
        timeViews[1] = (TextView) container.findViewById(ResourceIds.ViewIds.chatting_tv_resume_time2);
        recordViews[1] = container.findViewById(ResourceIds.ViewIds.chatting_resume_record2);
        recordImages[1] = (ImageView) container.findViewById(ResourceIds.ViewIds.chatting_resume_img2);

        enterpriseViews[2] = (TextView) container.findViewById(ResourceIds.ViewIds.chatting_tv_resume_enterprise3);
        jobViews[2] = (TextView) container.findViewById(ResourceIds.ViewIds.chatting_tv_resume_job3);
        timeViews[2] = (TextView) container.findViewById(ResourceIds.ViewIds.chatting_tv_resume_time3);
        recordViews[2] = container.findViewById(ResourceIds.ViewIds.chatting_resume_record3);
        recordImages[2] = (ImageView) container.findViewById(ResourceIds.ViewIds.chatting_resume_img3);
        // Called last, so subclasses see all shared views already found.
        setupCustomViews(container);
    }

    @Override
    public String getTitleDescription() {
        // The title description is a fixed string resource and does not depend on the card's data.
        return getStringRes(ResourceIds.StringIds.dt_accessibility_conversation_send_link);
    }

    /**
     * Shows text only when it is non-empty. Null or empty text hides the view with GONE so it
     * takes no space, and a null view is skipped.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (textView != null) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }
    }

    /**
     * Sets the timeline markers and the info alignment for the number of shown rows; values
     * outside 1 to 3 change nothing.
     */
    private void updateRecordViews(int len) {
        if (len < 1 || len > 3) {
            return;
        }

        // One row needs no timeline, so every marker is hidden and the info block is aligned to
        // the parent's left edge.
        if (len == 1) {
            for(int i = 0; i < 3; i++) {
                recordImages[i].setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recordInfoLayout.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            recordInfoLayout.setLayoutParams(params);
        } else {
            if (len == 2) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recordInfoLayout.getLayoutParams();
                // A value of 0 clears the left-alignment rule that a one-row binding may have
                // added to these same views, so the layout's other positioning applies again.
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                recordInfoLayout.setLayoutParams(params);
                // Two rows get a start and an end marker, and the third marker is hidden.
                recordImages[0].setVisibility(View.VISIBLE);
                recordImages[1].setVisibility(View.VISIBLE);
                recordImages[0].setImageResource(ResourceIds.DrawableIds.resume_prefix_start);
                recordImages[1].setImageResource(ResourceIds.DrawableIds.resume_prefix_end);
                recordImages[2].setVisibility(View.GONE);
            } else {
                // 3
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recordInfoLayout.getLayoutParams();
                // Clears the one-row left alignment for the same reason as in the two-row case.
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                recordInfoLayout.setLayoutParams(params);
                recordImages[0].setVisibility(View.VISIBLE);
                recordImages[1].setVisibility(View.VISIBLE);
                recordImages[2].setVisibility(View.VISIBLE);
                recordImages[0].setImageResource(ResourceIds.DrawableIds.resume_prefix_start);
                recordImages[1].setImageResource(ResourceIds.DrawableIds.resume_prefix_middle);
                recordImages[2].setImageResource(ResourceIds.DrawableIds.resume_prefix_end);
            }
        }
    }

    /**
     * Hook run at the end of bindViews with the inflated container.
     */
    protected abstract void setupCustomViews(View container);

    /**
     * Hook run at the end of bindContent, whether or not a resume card was bound.
     */
    protected abstract void onBindCustomContent(Activity context, Message entity, MessageContent content);
}
