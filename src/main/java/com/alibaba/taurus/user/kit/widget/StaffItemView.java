/*
 * Shows one staff member as a list row with avatar, name, a duty line and call and message
 * buttons, and reports taps on the row or either button to one listener with a type code. A caller
 * sets search mode and the listener, then calls setData for each staff member. Search mode must be
 * set before setData, because setData reads it when it builds the duty line. Clicks on the row and
 * both buttons go through a throttled click wrapper to the single onClick, which tells them apart
 * by view id.
 */
package com.alibaba.taurus.user.kit.widget;

import android.content.Context;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.widget.IconFontImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.AppResources7;
import unnamed.ClickThrottle;
import unnamed.MediaIdUtils;
import unnamed.OrgPathFormatter;
import unnamed.StringUtils2;
import unnamed.VisibilityChecker;

public class StaffItemView extends RelativeLayout implements View.OnClickListener {

    private IconFontImageView callButton;
    private IconFontImageView msgButton;
    private AvatarImageView avatarView;
    private TextView dutyView;
    private TextView nameView;
    private Context context;
    private Staff currentStaff;
    private OnItemClickListener itemClickListener;
    /**
     * Read only inside setData. When it is true and the main job has sorted organizations, the
     * duty line shows a formatted organization path instead of the job name.
     */
    private boolean searchMode;

    /**
     * 显示为短身份，
     * 另一种显示模式是{@link MainJobDisplayType#TYPE_FULL}。
     */
    private int displayType = MainJobDisplayType.TYPE_ABSTRACT;

    public StaffItemView(Context context) {
        this(context, null);
    }

    public StaffItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setSearchMode(boolean searchMode){
        this.searchMode=searchMode;
    }

    /**
     * Inflating with this as the root attaches the layout to this view itself, so the findViewById
     * lookups below search this row's own children.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View identityItem = inflater.inflate(AppResources7.LayoutRes2.view_contact_staff, this);
        avatarView = identityItem.findViewById(AppResources7.IdRes2.avatar);
        nameView = identityItem.findViewById(AppResources7.IdRes2.name);
        dutyView = identityItem.findViewById(AppResources7.IdRes2.duty);
        callButton = identityItem.findViewById(AppResources7.IdRes2.call);
        msgButton = identityItem.findViewById(AppResources7.IdRes2.msg);

        // The row itself is registered along with the two buttons, so onClick receives clicks from
        // three different sources.
        ClickThrottle.setThrottledClickListener(callButton, this);
        ClickThrottle.setThrottledClickListener(msgButton, this);
        ClickThrottle.setThrottledClickListener(this, this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * staff must not be null, because every field is read through it. currentStaff is replaced on
     * each call, so later clicks report the most recently bound staff member.
     */
    public void setData(Staff staff) {
        this.currentStaff = staff;
        // An avatar that the media helper can't convert is passed as null, so only the name is
        // handed to the avatar view.
        if (MediaIdUtils.isConvertibleUrl(staff.getAvatar())) {
            avatarView.setAvatar(staff.getName(), staff.getAvatar());
        } else {
            avatarView.setAvatar(staff.getName(), null);
        }

        nameView.setText(staff.getName());

        // Stays empty when the staff member has no main job, and setting the empty text clears any
        // duty text left on a reused row.
        String pathStr = "";
        Job mainJob = staff.getMainJob();
        if (mainJob != null) {
            String currentOrgCode = null;
            // The unit organization code is passed to the path formatter; it stays null when the
            // main job has no unit organization.
            if (staff.getMainJob().getUnitOrg() != null) {
                currentOrgCode = staff.getMainJob().getUnitOrg().getCode();
            }
            // Example: with searchMode true and a formatter result of "", the job name is shown.
            // With searchMode false, the job name is shown even when sorted organizations exist.
            if (searchMode&&mainJob.getSortedOrganizations()!=null) {
                String formatPathStr = OrgPathFormatter.formatOrgPath(mainJob.getSortedOrganizations(), currentOrgCode);
                if (StringUtils2.isEmpty(formatPathStr)) {
                    pathStr = mainJob.getName();
                } else {
                    pathStr = formatPathStr;
                }
            } else {
                pathStr = mainJob.getName();
            }
        }

        dutyView.setText(pathStr);

        // Both buttons are recomputed on every setData call, so a reused row never keeps the
        // previous staff member's enabled state. They are disabled, not hidden.
        callButton.setEnabled(VisibilityChecker.canCall(currentStaff));
        msgButton.setEnabled(VisibilityChecker.canSendMessage(currentStaff));
    }

    @Override
    public void onClick(View v) {
        // Sources are checked in order: message button first, then call button, then the row. A
        // click is dropped when no listener is set, and before the first setData call the staff
        // passed on is null.
        if (v.getId() == msgButton.getId()) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(currentStaff, OnItemClickListener.Type.TYPE_MESSAGE);
            }
        } else if (v.getId() == callButton.getId()) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(currentStaff, OnItemClickListener.Type.TYPE_PHONE);
            }
        } else {
            if (v.getId() == getId()) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(currentStaff, OnItemClickListener.Type.TYPE_ITEM);
                }
            }
        }
    }

    /**
     * Receives the staff member bound at click time together with one of the Type codes.
     */
    public interface OnItemClickListener {
        void onItemClick(Staff staff, @OnItemClickListener.Type int type);

        @IntDef({
                Type.TYPE_ITEM,
                Type.TYPE_PHONE,
                Type.TYPE_MESSAGE,
        })
        @Retention(RetentionPolicy.SOURCE)
        @interface Type {
            /** 点击某一项。 */
            int TYPE_ITEM = 0;
            /** 点击打电话 */
            int TYPE_PHONE = 1;
            /** 点击发消息 */
            int TYPE_MESSAGE = 2;
        }
    }

    @IntDef({
            MainJobDisplayType.TYPE_ABSTRACT,
            MainJobDisplayType.TYPE_FULL,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface MainJobDisplayType {
        /** 显示为短身份。 */
        int TYPE_ABSTRACT = 0;

        /** 显示为全身份。 */
        int TYPE_FULL = 1;
    }
}
