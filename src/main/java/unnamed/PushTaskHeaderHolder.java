/*
 * Renders a task banner from a PushTaskHeaderObject: a title, a summary, a label that becomes a
 * count badge once the task is clicked, an icon and background image that may come from media ids,
 * and colours given as hex strings. initViews binds the views, creates a main-thread handler whose
 * message 1 dismisses the task through PushTaskManager, and reports a show event with org details.
 * refresh redraws from the current data and schedules that dismissal at the task's expiry, or
 * dismisses at once if it has passed. Clicking the banner opens the task URL and switches to the
 * count, and clicking the label shakes the header.
 */
package unnamed;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.android.dingtalkim.session.header.model.PushTaskHeaderObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.HashMap;
import java.util.Map;

public class PushTaskHeaderHolder extends AbstractSessionHeader implements View.OnClickListener {

    /**
     * Views from layout_session_task_header, bound in initViews and rewritten on every refresh.
     */
    private View taskBannerBgView;
    private View rightBgView;
    private IconFontTextView taskIconFontView;
    private ImageView taskIconView;
    private TextView titleView;
    private TextView summaryView;
    private TextView countLabelView;

    /**
     * Image loader looked up under "IMAGE"; it sets the icon and the right background from HTTP
     * URLs.
     */
    private ImageMagician imageMagician;
    /**
     * Main-thread handler that dismisses the task on message 1; refresh clears and reschedules it.
     */
    private Handler messageHandler;

    @Override
    void initViews() {
        taskBannerBgView = view.findViewById(AppResources11.ViewIds.rl_task_banner_bg);
        rightBgView = view.findViewById(AppResources11.ViewIds.rl_task_right_bg);
        taskIconFontView = (IconFontTextView) view.findViewById(AppResources11.ViewIds.task_iconfont);
        taskIconView = (ImageView) view.findViewById(AppResources11.ViewIds.task_icon);
        titleView = (TextView) view.findViewById(AppResources11.ViewIds.tv_title);
        summaryView = (TextView) view.findViewById(AppResources11.ViewIds.tv_summary);
        countLabelView = (TextView) view.findViewById(AppResources11.ViewIds.tv_label);
        // The banner tip and the label share this holder as listener, and onClick tells them apart
        // by view id.
        view.findViewById(AppResources11.ViewIds.task_top_tip).setOnClickListener(this);
        countLabelView.setOnClickListener(this);

        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        // The null check keeps an existing handler if initViews runs again, so refresh keeps
        // scheduling on a single handler.
        if (messageHandler == null) {
            messageHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch(msg.what) {
                        case 1:
                            // the task has expired
                            PushTaskManager.getInstance().dismissPushTask();
                            break;
                        default:
                            super.handleMessage(msg);
                    }
                }
            };
        }
        // The show event is reported only when a profile exists and the main org has a positive
        // id.
        UserProfileExtensionObject user = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if (user != null) {
            OrgEmployeeExtensionObject orgEmployeeExtensionObject = ContactInterface.getInterfaceImpl().getCurrentUserMainOrg();
            if (orgEmployeeExtensionObject != null && orgEmployeeExtensionObject.orgId > 0) {
                long orgId = orgEmployeeExtensionObject.orgId;
                Map<String, String> args = new HashMap<String, String>();
                args.put("orgId", String.valueOf(orgId));
                // The role code is 1 or 2 from the OrgEmployeeRoles checks, otherwise 0; if both
                // checks hold, the first wins.
                int role = 0;
                if (OrgEmployeeRoles.isRoleOne(orgEmployeeExtensionObject)) {
                    role = 1;
                } else if (OrgEmployeeRoles.isRoleTwo(orgEmployeeExtensionObject)) {
                    role = 2;
                }
                args.put("role", String.valueOf(role));
                // Region and industry are added only when org details are present.
                if (orgEmployeeExtensionObject.orgDetail != null) {
                    args.put("region", orgEmployeeExtensionObject.orgDetail.getLocale());
                    args.put("industry", orgEmployeeExtensionObject.orgDetail.industryDesc);
                }
                ArtifactLocator.getStatistics().ctrlClicked("PushTaskHeaderHolder", "guide_TaskCenter_show", args);
            }
        }
    }

    @Override
    public void refresh() {
        if (!ToastUtils5.isActivityValid(activity)) {
            return;
        }
        // This check guarantees that the cast below cannot fail; any other data leaves the views
        // as they were.
        if (!acceptsData(data)) {
            return;
        }
        PushTaskHeaderObject pushTaskObject = (PushTaskHeaderObject) data;
        // An empty title or summary hides its view instead of showing blank text.
        if (TextUtils.isEmpty(pushTaskObject.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(pushTaskObject.title);
            titleView.setTextColor(parseTextColor(pushTaskObject.titleColor, AppResources11.ColorIds.ui_common_cell_bg_color));
        }

        if (TextUtils.isEmpty(pushTaskObject.summary)) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(pushTaskObject.summary);
            summaryView.setTextColor(parseTextColor(pushTaskObject.summaryColor, AppResources11.ColorIds.text_color_white_alpha_60));
        }

        // A clicked task shows the numeric badge; otherwise the label shows the task's text on the
        // im_bg_corner_white background, or hides when the text is empty.
        if (pushTaskObject.isClicked) {
            TraceLogger2.logError("im", "PushTaskHeaderHolder", "refreshView, showCount");
            showTaskCount(pushTaskObject);
        } else {
            if (TextUtils.isEmpty(pushTaskObject.text)) {
                countLabelView.setVisibility(View.GONE);
            } else {
                countLabelView.setVisibility(View.VISIBLE);
                countLabelView.setText(pushTaskObject.text);
                countLabelView.setBackgroundResource(AppResources11.DrawableIds.im_bg_corner_white);
            }
        }
        // Applied after either branch, so the fill colour lands on whichever background the branch
        // installed.
        countLabelView.setTextColor(parseTextColor(pushTaskObject.redTextColor, AppResources11.ColorIds.text_color_red));
        GradientDrawable labelBg = (GradientDrawable) countLabelView.getBackground();
        labelBg.setColor(parseTextColor(pushTaskObject.redBgColor, AppResources11.ColorIds.text_color_white));

        // A non-media-id icon uses the icon-font view; a media id that yields no HTTP URL falls
        // back to it too.
        if (!MediaIdManager.isMediaIdUri(pushTaskObject.icon)) {
            taskIconFontView.setVisibility(View.VISIBLE);
            taskIconView.setVisibility(View.GONE);
        } else {
            taskIconFontView.setVisibility(View.GONE);
            taskIconView.setVisibility(View.VISIBLE);
            String _url = MediaIdUtils.toHttpUrl(pushTaskObject.icon);
            if (_url != null) {
                imageMagician.setImageBackground(taskIconView, _url, null);
            } else {
                taskIconFontView.setVisibility(View.VISIBLE);
                taskIconView.setVisibility(View.GONE);
            }
        }
        // The right background image shows only for a media id that converts to a URL, and is
        // hidden otherwise.
        if (MediaIdManager.isMediaIdUri(pushTaskObject.bgImage)) {
            String _url = MediaIdUtils.toHttpUrl(pushTaskObject.bgImage);
            if (_url != null) {
                rightBgView.setVisibility(View.VISIBLE);
                imageMagician.setImageBackground(rightBgView, _url, null);
            } else {
                rightBgView.setVisibility(View.GONE);
            }
        } else {
            rightBgView.setVisibility(View.GONE);
        }

        GradientDrawable headerTaskBg = (GradientDrawable) taskBannerBgView.getBackground();
        headerTaskBg.setColor(parseTextColor(pushTaskObject.bgColor, AppResources11.ColorIds.text_color_blue));
        // The stroke is 1 pixel wide, and both fill and border default to the blue resource.
        headerTaskBg.setStroke(1, parseTextColor(pushTaskObject.borderColor, AppResources11.ColorIds.text_color_blue));

        // The difference is used directly as a handler delay, so it is taken in milliseconds: an
        // expiry 10000 ms ahead fires message 1 after 10000 ms, and 0 or less dismisses now.
        long expireTime = pushTaskObject.expiredTime - ToastUtils5.getCurrentTime();
        if (expireTime <= 0) {
            PushTaskManager.getInstance().dismissPushTask();
        } else {
            if (messageHandler != null) {
                // Clearing pending messages first leaves a single expiry timer, the latest, when
                // refresh runs repeatedly.
                messageHandler.removeCallbacksAndMessages(null);
                messageHandler.sendEmptyMessageDelayed(1, expireTime);
            }
            // Only a task that has not expired is shaken.
            if (pushTaskObject.shouldShake) {
                shakeView();
            }
        }
    }

    @Override
    public boolean acceptsData(Object obj) {
        return obj instanceof PushTaskHeaderObject;
    }

    @Override
    public Header createHeader() {
        return Header.TASK;
    }

    @Override
    protected int getLayoutId() {
        return AppResources11.LayoutIds.layout_session_task_header;
    }

    @Override
    public void onClick(View v) {
        if (!ToastUtils5.isActivityValid(activity)) {
            return;
        }
        // Same guards as refresh; v is either the banner tip or the label.
        if (!(data instanceof PushTaskHeaderObject)) {
            return;
        }
        PushTaskHeaderObject pushTaskObject = (PushTaskHeaderObject) data;
        if (v.getId() == AppResources11.ViewIds.task_top_tip) {
            ArtifactLocator.getStatistics().ctrlClicked("PushTaskHeaderHolder", "guide_TaskCenter_view_click", null);
            // With no URL the click dismisses the task instead of navigating.
            if (TextUtils.isEmpty(pushTaskObject.taskUrl)) {
                PushTaskManager.getInstance().dismissPushTask();
            } else {
                ArtifactLocator.getNavigator(activity).to(pushTaskObject.taskUrl);
                // The task is marked and saved before the badge is drawn, so a later refresh takes
                // the count path too.
                pushTaskObject.isClicked = true;
                PushTaskManager.getInstance().savePushTask(pushTaskObject);
                showTaskCount(pushTaskObject);
            }
        } else if (v.getId() == AppResources11.ViewIds.tv_label) {
            shakeView();
        }
    }

    /**
     * Turns the count string into a badge. A value that parses to 1..99 shows as is, above 99
     * shows "99+", and 0 or below hides the label; empty or non-numeric text also hides it. For
     * example " 150 " trims to 150 and shows "99+", while "abc" throws NumberFormatException and
     * is hidden. The oval background is installed before it is coloured, so the colour goes onto
     * the new drawable.
     */
    private void showTaskCount(PushTaskHeaderObject pushTaskObject) {
        if (pushTaskObject == null) {
            return;
        }
        if (TextUtils.isEmpty(pushTaskObject.count)) {
            countLabelView.setVisibility(View.GONE);
        } else {
            try {
                int count = Integer.parseInt(pushTaskObject.count.trim());
                if (count > 99) {
                    countLabelView.setText("99+");
                    TraceLogger2.logError("im", "PushTaskHeaderHolder", TextHelper.concat(new String[]{"count:", String.valueOf(count)}));
                } else if (count <= 0) {
                    TraceLogger2.logError("im", "PushTaskHeaderHolder", TextHelper.concat(new String[]{"count:", String.valueOf(count)}));
                    countLabelView.setVisibility(View.GONE);
                    return;
                } else {
                    countLabelView.setText(String.valueOf(count));
                }
                countLabelView.setBackgroundResource(AppResources11.DrawableIds.im_bg_oval_white);
                GradientDrawable countLabelBg = (GradientDrawable) countLabelView.getBackground();
                countLabelBg.setColor(parseTextColor(pushTaskObject.redBgColor, AppResources11.ColorIds.text_color_white));
                countLabelView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                TraceLogger2.logError("im", "PushTaskHeaderHolder", e.getMessage());
                countLabelView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts from the resource colour and replaces it only when colorStr parses. A missing "#" is
     * added, so "FF0000" and "#FF0000" give the same red, and a parse failure is logged while the
     * default is kept.
     */
    private int parseTextColor(String colorStr, int defaultColorResId) {
        int c = ContextCompat.getColor(activity, defaultColorResId);
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                if (colorStr.startsWith("#")) {
                    c = Color.parseColor(colorStr);
                } else {
                    c = Color.parseColor("#" + colorStr);
                }
            } catch (Exception e) {
                TraceLogger2.logError("im", "PushTaskHeaderHolder", TextHelper.concat(new String[]{"textColor:", colorStr}));
            }
        }
        return c;
    }

    private void shakeView() {
        ObjectAnimator oa = PushTaskHeaderHolder.createShakeAnimator(view);
        // Repeat count 1 plays the 670 ms shake twice, about 1.34 s in all.
        oa.setRepeatCount(1);
        oa.start();
    }

    // horizontal shake with decreasing amplitude, ending back at rest
    private static ObjectAnimator createShakeAnimator(View view) {
        // All offsets derive from one dimension through integer division: at 24 px the swings are
        // 24, 14 (24*7/12) and 4 (24*2/12) px.
        int oneDXOffset = view.getResources().getDimensionPixelOffset(AppResources11.DimenRes.task_animator_medium);

        int oneDXOffset2 = oneDXOffset * 7 / 12;
        int oneDXOffsetlittle = oneDXOffset * 2 / 12;

        // Keyframes every eighth of the run swing left and then right at each amplitude, and the
        // last quarter eases from the smallest swing back to 0.
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.125f, -oneDXOffset),
                Keyframe.ofFloat(.25f, oneDXOffset),
                Keyframe.ofFloat(.375f, -oneDXOffset2),
                Keyframe.ofFloat(.5f, oneDXOffset2),
                Keyframe.ofFloat(.625f, -oneDXOffsetlittle),
                Keyframe.ofFloat(.750f, oneDXOffsetlittle),
                Keyframe.ofFloat(1.0f, 0));
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(670);
    }
}
