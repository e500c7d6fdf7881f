/*
 * Row view for a staff member with an avatar, name, duty, a check image and a remove icon,
 * inflated into itself. It also declares a show type field and two sets of constants, Type and
 * CheckType. Of the child views, only the remove icon gets behavior here, through
 * setOnRemoveClick.
 */
package com.alibaba.taurus.user.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.ui.widget.IconFontImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.R;

/**
 * 人员选择control view
 */

public class StaffItemSelectView extends RelativeLayout {
    private AvatarImageView avatarView;
    private TextView nameView;
    private TextView dutyView;
    private ImageView checkView;
    private IconFontImageView removeView;

    private Context context;

    private int showType;

    public StaffItemSelectView(Context context) {
        this(context, null);
    }

    public void setType(int showType){
        // Only stores the value; no child view changes in this call.
        this.showType = showType;
    }

    public StaffItemSelectView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Inflated with this view as parent, so the returned view is this layout and the lookups
        // below search its new children.
        View convertView = View.inflate(context, R.layout.view_contact_staff, this);

        avatarView = (AvatarImageView) convertView.findViewById(R.id.avatar);

        nameView = (TextView) convertView.findViewById(R.id.name);
        dutyView = (TextView) convertView.findViewById(R.id.duty);
        checkView = (ImageView) convertView.findViewById(R.id.imgCheck);
        removeView = (IconFontImageView) convertView.findViewById(R.id.remove);
    }

    public void setOnRemoveClick(OnClickListener onClickListener) {
        // Replaces any earlier listener on the remove icon; passing null clears it.
        removeView.setOnClickListener(onClickListener);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int normalType = 0;
        int selectType = 1;
        int searchType = 2;
        int removeType = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CheckType {
        String VISIBILITY = "visibility";
        String CLICK = "click";
        String UNABLE = "unable";
        String UN_CLICK = "unClick";
    }
}
