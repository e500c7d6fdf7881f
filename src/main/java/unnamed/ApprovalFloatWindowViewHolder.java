/*
 * Renders an approval card inside the floating-window area. initView inflates the card layout and
 * caches its icon, title, status, time, detail and three content-line views. bindData then parses
 * the window's extension JSON into an ApprovalInfoObject and fills those views. The parsed object
 * is kept so getStatus can report its status. The click listener set during binding opens the
 * detail URL and records a click against the conversation of the presenter given to
 * setOneBoxCenter. initView must run before bindData, because bindData uses the cached views
 * without null checks.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkim.base.model.FloatWindowObject;
import com.alibaba.android.dingtalkim.onebox.approval.model.ApprovalAbstractObject;
import com.alibaba.android.dingtalkim.onebox.approval.model.ApprovalInfoObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

public class ApprovalFloatWindowViewHolder extends FloatWindowViewHolder {

    private View rootView;
    private TextView titleView;
    private TextView statusView;
    private ImageView iconView;
    /**
     * Holds exactly three line views, so abstracts past the third are never shown.
     */
    private TextView[] contentLineViews;
    private TextView timeView;
    private TextView detailView;

    /**
     * The object from the most recent bindData parse, or null when that parse failed. getStatus
     * reads it.
     */
    private ApprovalInfoObject approvalInfo;
    /**
     * Can be null if the "IMAGE" artifact lookup returns null; bindData then skips loading the
     * icon.
     */
    private ImageMagician imageMagician;
    private Activity activity;
    /**
     * Kept apart from the base class's oneBoxCenter; only the override of setOneBoxCenter below
     * writes it.
     */
    protected OneBoxPresenter oneBoxCenter2;

    @Override
    public int getFloatWindowType() {
        return FloatWindowObject.FloatWindowType.APPROVAL.type;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void initView(final Activity activity, View convertView, ViewGroup parent) {
        this.activity = activity;
        // Inflated with no root, so the view is not attached here; callers obtain it through
        // getView.
        rootView = this.activity.getLayoutInflater().inflate(AppResources11.LayoutIds.box_approval_item, null);
        iconView = (ImageView) rootView.findViewById(AppResources11.ViewIds.img_box_icon);
        titleView = (TextView) rootView.findViewById(AppResources11.ViewIds.tv_box_title);
        contentLineViews = new TextView[]{
                (TextView) rootView.findViewById(AppResources11.ViewIds.tv_box_content_1),
                (TextView) rootView.findViewById(AppResources11.ViewIds.tv_box_content_2),
                (TextView) rootView.findViewById(AppResources11.ViewIds.tv_box_content_3),
        };
        timeView = (TextView) rootView.findViewById(AppResources11.ViewIds.tv_box_time);
        statusView = (TextView) rootView.findViewById(AppResources11.ViewIds.tv_box_status);
        detailView = (TextView) rootView.findViewById(AppResources11.ViewIds.tv_view_detail);

        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    @Override
    public void bindData(final Activity activity, FloatWindowObject floatWindowObject) {

        // A null window or extension returns at once, and every view keeps what it showed before.
        if (null != floatWindowObject && null != floatWindowObject.extension) {
            final ApprovalInfoObject approvalInfoObject = JsonUtils.parse(floatWindowObject.extension.toString(), ApprovalInfoObject.class);
            // Assigned before the null check, so a failed parse clears the field and getStatus
            // falls back to the base class's empty string.
            this.approvalInfo = approvalInfoObject;
            if (null != approvalInfoObject) {
                detailView.setVisibility(View.VISIBLE);
                String avatarUrl = MediaIdUtils.toHttpUrl(approvalInfoObject.icon);
                // The media id is turned into an HTTP URL first; the icon is loaded only when both
                // that URL and the image loader exist.
                if (null != avatarUrl && null != imageMagician) {
                    imageMagician.setImageBackground(iconView, avatarUrl, null);
                }
                // An empty title or status leaves the text the view already holds.
                if (!TextUtils.isEmpty(approvalInfoObject.title)) {
                    titleView.setText(approvalInfoObject.title);
                }
                // A createTime of 0 counts as unset, so the time view keeps its current text.
                if (approvalInfoObject.createTime != 0) {
                    timeView.setText(DateFormatUtils.formatSmartDateTime(approvalInfoObject.createTime, true));
                }
                if (!TextUtils.isEmpty(approvalInfoObject.status)) {
                    statusView.setText(approvalInfoObject.status);
                }
                // Color.parseColor throws on a null or malformed string. The exception is logged,
                // and the status keeps its current color.
                try {
                    int color = Color.parseColor(approvalInfoObject.statusColor);
                    statusView.setTextColor(color);
                } catch (Exception e) {
                    TraceLogger2.logError("im", null, TextHelper.concat("ApprovalFloatWindowViewHolder parseColor fail ", e.getMessage()));
                }

                // Hiding all three lines first keeps lines from an earlier bind hidden when the
                // new list is shorter or holds null entries.
                for (TextView tvContentLine : contentLineViews) {
                    tvContentLine.setVisibility(View.GONE);
                }
                if (approvalInfoObject.approvalAbstractList != null) {

                    for (int i = 0; i < approvalInfoObject.approvalAbstractList.size() && i < contentLineViews.length; i++) {
                        ApprovalAbstractObject approvalAbstractObject = approvalInfoObject.approvalAbstractList.get(i);
                        if (null != approvalAbstractObject) {
                            SpannableStringBuilder spannableString = new SpannableStringBuilder();
                            if (!TextUtils.isEmpty(approvalAbstractObject.key)) {
                                spannableString.append(approvalAbstractObject.key);
                                spannableString.append(":");
                                // For key "Days" the builder holds "Days:", so the key color
                                // covers indices 0 to 5, colon included.
                                final int spanEndIndex = spannableString.length();
                                spannableString.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(AppResources11.ColorIds.uidic_global_color_6_2)), 0, spanEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            // The value follows the colon with no space, and gets its own color
                            // over just its range. For "Days:" plus "3", that range is 5 to 6.
                            if (!TextUtils.isEmpty(approvalAbstractObject.value)) {
                                final int spanStartIndex = spannableString.length();
                                spannableString.append(approvalAbstractObject.value);
                                final int spanEndIndex = spannableString.length();
                                spannableString.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(AppResources11.ColorIds.uidic_global_color_6_1)), spanStartIndex, spanEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            final TextView contentLine = contentLineViews[i];
                            // The line is shown even when key and value are both empty, which
                            // gives a blank visible line.
                            contentLine.setText(spannableString);
                            contentLine.setVisibility(View.VISIBLE);
                        }
                    }
                }


                // The listener captures this bind's parsed object, so each rebind replaces it with
                // one tied to the new data.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no detail URL, a click does nothing and is not tracked.
                        if (!TextUtils.isEmpty(approvalInfoObject.detailUrl)) {

                            // With no presenter set, the click is tracked with a null
                            // conversation.
                            ChatTrackingUtils.trackClick(oneBoxCenter2 == null ? null : oneBoxCenter2.getConversation(), "ProcessCard");

                            NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(ApprovalFloatWindowViewHolder.this.activity, Uri.parse(approvalInfoObject.detailUrl), null);

                        }
                    }
                });

            }
        }
    }

    @Override
    public void setOneBoxCenter(OneBoxPresenter oneBoxCenter) {
        // Writes only this class's oneBoxCenter2; the base class's oneBoxCenter is left unchanged.
        oneBoxCenter2 = oneBoxCenter;
    }

    @Override
    public String getStatus() {
        // Before any successful parse, this returns the base class's empty string.
        return null != approvalInfo ? approvalInfo.status : super.getStatus();
    }
}
