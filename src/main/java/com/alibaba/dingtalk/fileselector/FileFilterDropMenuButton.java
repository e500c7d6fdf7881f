/*
 * Shows a filter menu entry as a FrameLayout that inflates a layout with a title, an optional left
 * icon and a badge area. setRedCount chooses between a right padding view and the badge container
 * and caps the count text. setRedCountNumberShow chooses between the number and a plain red dot
 * inside that container.
 */
package com.alibaba.dingtalk.fileselector;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.AppResources10;

public class FileFilterDropMenuButton extends FrameLayout {

    private TextView titleText;

    private View rightPaddingView;

    private View statusContainer;

    private TextView unreadCountText;

    private View redDot;

    public FileFilterDropMenuButton(Context context) {
        this(context, null);
    }

    public FileFilterDropMenuButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views are inflated once per instance.
     */
    public FileFilterDropMenuButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout's views directly under this FrameLayout.
        inflater.inflate(AppResources10.layout.file_filter_drop_menu_item, this);

        titleText = (TextView) findViewById(AppResources10.id.item_text);
        rightPaddingView = findViewById(AppResources10.id.item_text_right_padding);
        statusContainer = findViewById(AppResources10.id.item_select_status_container);
        unreadCountText = (TextView) findViewById(AppResources10.id.item_unread_count_text);
        redDot = findViewById(AppResources10.id.item_red_dot);
    }

    public void setText(int stringRes) {
        titleText.setText(stringRes);
    }

    public void setText(String string) {
        titleText.setText(string);
    }

    public void setIcon(int iconRes) {
        // Resource ids are positive, so 0 or less clears the left drawable.
        if (iconRes > 0) {
            Drawable icon = getResources().getDrawable(iconRes);
            titleText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } else {
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setRedCount(int count) {
        // Only exactly 0 hides the badge. Example: 42 shows "42" and 150 shows "99+". Negative
        // counts take the else branch and show as written.
        if (count == 0) {
            this.rightPaddingView.setVisibility(View.VISIBLE);
            this.statusContainer.setVisibility(View.GONE);
        } else {
            this.rightPaddingView.setVisibility(View.GONE);
            this.statusContainer.setVisibility(View.VISIBLE);
            if (count > 99) {
                unreadCountText.setText("99+");
            } else {
                unreadCountText.setText(String.valueOf(count));
            }
        }
    }

    public void setRedCountNumberShow(boolean alwaysShowNumber) {
        // This only switches the children inside the status container; whether the container shows
        // at all is still up to setRedCount.
        if (alwaysShowNumber) {
            unreadCountText.setVisibility(View.VISIBLE);
            redDot.setVisibility(View.GONE);
        } else {
            unreadCountText.setVisibility(View.GONE);
            redDot.setVisibility(View.VISIBLE);
        }
    }
}
