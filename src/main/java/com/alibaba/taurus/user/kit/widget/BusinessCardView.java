/*
 * Card view showing a person's name, avatar, department and position, filled in by two setters
 * after inflation. The layout is inflated without a parent and then added as the only child of
 * this frame.
 */
package com.alibaba.taurus.user.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;

import unnamed.MediaIdUtils;
import unnamed.R;

/**
 * 员工名片
 */

public class BusinessCardView extends FrameLayout {
    private TextView nameView;
    private TextView departmentView;
    private TextView positionView;
    private AvatarImageView avatarView;

    public BusinessCardView(Context context) {
        this(context, null);
    }

    public BusinessCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        View convertView = View.inflate(context, R.layout.view_business_card, null);
        addView(convertView);

        nameView = (TextView) convertView.findViewById(R.id.name);
        departmentView = (TextView) convertView.findViewById(R.id.department);
        positionView = (TextView) convertView.findViewById(R.id.position);
        avatarView = (AvatarImageView) convertView.findViewById(R.id.avatar);
    }

    public void setPerson(String name, String avatarUrl) {
        nameView.setText(name);
        // Only URLs that MediaIdUtils accepts are passed to the avatar; otherwise null is passed,
        // so the avatar view receives only the name.
        if (MediaIdUtils.isConvertibleUrl(avatarUrl)) {
            avatarView.setAvatar(name, avatarUrl);
        } else {
            avatarView.setAvatar(name, null);
        }
    }

    public void setDetails(String department, String position) {
        // Sets both texts as given, so a null or empty value leaves that line blank.
        departmentView.setText(department);
        positionView.setText(position);
    }
}
