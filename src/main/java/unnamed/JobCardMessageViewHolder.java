/*
 * Binds a job card chat message. bindViews finds the shared card widgets and then lets a subclass
 * add its own through initContentViews. bindContent fills them from the JobCardDo attached to a
 * DingtalkMessage and makes a tap open the job link. It always ends by calling the abstract
 * bindContent overload, so subclasses add their own binding afterward. Optional texts go through
 * setTextOrHide, so an empty value collapses its view instead of showing blank space.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.JobCardDo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public abstract class JobCardMessageViewHolder extends ChatMessageItem {

    protected TextView jobTitle;
    protected TextView salary;

    protected TextView enterpriseName;
    protected TextView enterpriseDesc;
    protected View creatorContainer;
    protected AvatarImageView creatorAvatar;
    protected View creatorCertIcon;
    protected TextView creatorInfo;

    protected ImageView enterpriseLogo;
    protected View enterpriseCert;
    protected TextView enterpriseSubDesc;

    /**
     * Image loader fetched from the Doraemon registry once per holder and reused for the
     * enterprise logo.
     */
    protected  ImageMagician imageMagician = null;


    public JobCardMessageViewHolder(boolean isMyMessage) {
        super(isMyMessage);
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    /**
     * The card is filled only for a DingtalkMessage with non-null content whose third-party object
     * is a JobCardDo. Any other message skips straight to the subclass hook.
     */
    @Override
    protected void bindContent(Activity activity, Message data, int position) {

        // Bind job card content.
        if (data != null && data.messageContent() != null && data instanceof DingtalkMessage) {
            Object obj = ((DingtalkMessage) data).mThirdPartyDo;
            if (obj instanceof JobCardDo) {
                final JobCardDo jobCardMessageContent = (JobCardDo) obj;
                // The job title is the only text set even when empty; the other card texts hide
                // when empty.
                jobTitle.setText(jobCardMessageContent.jobTitle);
                setTextOrHide(salary, jobCardMessageContent.salaryDesc);
                setTextOrHide(enterpriseName, jobCardMessageContent.enterpriseName);
                setTextOrHide(enterpriseDesc, jobCardMessageContent.enterpriseDesc);

                // The creator block appears only when there is a creator description. The
                // certification icon shows only when jobCreatorRealAuth is exactly 1, so 2 or 0
                // both hide it.
                if (!TextUtils.isEmpty(jobCardMessageContent.jobCreatorDesc)) {
                    creatorContainer.setVisibility(View.VISIBLE);
                    creatorAvatar.setAvatar("", jobCardMessageContent.jobCreatorAvatar);
                    if (jobCardMessageContent.jobCreatorRealAuth== 1) {
                        creatorCertIcon.setVisibility(View.VISIBLE);
                    } else {
                        creatorCertIcon.setVisibility(View.GONE);
                    }
                    setTextOrHide(creatorInfo, jobCardMessageContent.jobCreatorDesc);
                } else {
                    creatorContainer.setVisibility(View.GONE);
                }

                // An empty logo id still calls the loader, with a null URL, instead of leaving the
                // logo from a recycled row's previous bind.
                if (!TextUtils.isEmpty(jobCardMessageContent.enterpriseLogo)) {
                    imageMagician.setImageDrawable(enterpriseLogo,
                            MediaImageUtils.toDisplayUrl(jobCardMessageContent.enterpriseLogo), null);
                }else{
                    imageMagician.setImageDrawable(enterpriseLogo,null,null);
                }

                // Any auth level above zero shows the certified mark, so 1 and 3 both show it.
                if (jobCardMessageContent.enterpriseAuthLevel > 0) {
                    enterpriseCert.setVisibility(View.VISIBLE);
                } else {
                    enterpriseCert.setVisibility(View.GONE);
                }

                setTextOrHide(enterpriseSubDesc, jobCardMessageContent.enterpriseSubDesc);

                // Add listener for content.
                final String jobUrl = jobCardMessageContent.jobLink;
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setMedalMedia(jobUrl);
                    }
                });
                // Disable long press event for content.
                contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            }
        }

        // This runs for every message, with null content when data is null, so subclasses must
        // handle both null and non-job-card input.
        bindContent(activity, data, data != null ? data.messageContent() : null);
    }

    /**
     * Subclass hook for binding that goes beyond the shared card fields.
     */
    protected abstract void bindContent(Activity activity, Message data, MessageContent content);

    /**
     * Subclass hook to look up its own views; it is called at the end of bindViews.
     */
    protected abstract void initContentViews(View convertView);

    /**
     * An empty link shows an error toast. Otherwise the link is parsed as a Uri and opened from
     * the holder's activity.
     */
    protected void setMedalMedia(String medalUrl) {
        if (TextUtils.isEmpty(medalUrl)) {
            ToastUtils5.show(R.string.dt_im_message_linkcard_nourl_error);
        } else {
            NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(medalUrl),null);
        }
    }

    /**
     * The shared card views are looked up before initContentViews, so a subclass can rely on them
     * being set.
     */
    @Override
    protected void bindViews(Activity activity,View convertView) {
        jobTitle = (TextView) convertView.findViewById(R.id.chatting_tv_job_title);
        salary = (TextView) convertView.findViewById(R.id.chatting_tv_job_salary);
        enterpriseName = (TextView) convertView.findViewById(R.id.chatting_tv_job_enterprise_name);
        enterpriseDesc = (TextView) convertView.findViewById(R.id.chatting_tv_job_enterprise_desc);
        creatorContainer = convertView.findViewById(R.id.chatting_job_creator_container);
        creatorAvatar = (AvatarImageView) convertView.findViewById(R.id.chatting_job_creator_avatar);
        creatorCertIcon = convertView.findViewById(R.id.chatting_job_creator_certification_icon);
        creatorInfo = (TextView) convertView.findViewById(R.id.chatting_tv_job_creator_info);
        enterpriseLogo = (ImageView) convertView.findViewById(R.id.chatting_job_enterprise_logo);
        enterpriseCert = convertView.findViewById(R.id.chatting_tv_job_enterprise_cert);
        enterpriseSubDesc = (TextView) convertView.findViewById(R.id.chatting_tv_job_enterprise_sub_desc);
        initContentViews(convertView);

    }

    /**
     * The accessibility title joins the "send link" string resource with the current job title
     * text.
     */
    @Override
    public String getTitleDescription() {
        return TextHelper.concat(new String[]{getStringRes(R.string.dt_accessibility_conversation_send_link),
                getTextOf(jobTitle)});
    }

    @Override
    public String getContentDescription() {
        return getTextOf(jobTitle);
    }

    /**
     * A null view is skipped. Otherwise null or empty text hides the view, and other text shows it
     * with that text.
     */
    private void setTextOrHide(TextView tv, String str) {
        if (tv != null) {
            if (TextUtils.isEmpty(str)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(str);
            }
        }
    }
}
