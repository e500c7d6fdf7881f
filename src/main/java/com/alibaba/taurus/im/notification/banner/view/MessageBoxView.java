/*
 * Draws one banner tile: it inflates its item layout, forces a fixed size, and exposes setters for
 * the title, the icon and an unread badge. The badge shows a capped count, or just a no-remind
 * marker when counts are disabled.
 */
package com.alibaba.taurus.im.notification.banner.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

import unnamed.AppResources5;
import unnamed.DisplayUtils2;

public class MessageBoxView extends FrameLayout {


  /**
   * Computed once in initViews from the screen width at that moment; onMeasure always reports
   * these values.
   */
  private int itemWidth, itemHeight;
  private TUrlImageView iconView;
  private TextView titleView;
  private TextView unreadCountView;
  private View noRemindView;
  /**
   * setShowReminderCount only stores this flag, so it affects the next setReminderCount call, not
   * the badge already shown.
   */
  private boolean reminderCountEnabled = true;

  public MessageBoxView(Context context) {
    this(context, null, 0);
  }

  public MessageBoxView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MessageBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  private void initViews(Context context) {
    LayoutInflater.from(context).inflate(AppResources5.layout.message_box_item_view, this);
    // Integer division, so a 1080px-wide screen gives 270px, and a 1081px screen also gives 270px.
    itemWidth = DisplayUtils2.getScreenWidth() / 4; // 每个item宽度
    itemHeight = DisplayUtils2.dipToPx(context, 113.0F);
    iconView = (TUrlImageView) this.findViewById(AppResources5.id.banner_icon);
    titleView = (TextView) this.findViewById(AppResources5.id.banner_title);
    unreadCountView = (TextView) this.findViewById(AppResources5.id.unread_tip_remind);
    noRemindView = this.findViewById(AppResources5.id.unread_tip_no_remind);
  }

  /**
   * 强制重新设置当前View的Size
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Children are measured first, then the parent's width and height specs are discarded in
    // favour of the fixed tile size.
    setMeasuredDimension(itemWidth, itemHeight);
  }

  public void setShowReminderCount(boolean reminderCountEnabled) {
    this.reminderCountEnabled = reminderCountEnabled;
  }

  public void setReminderCount(int count) {
    // Zero or a negative count hides both the number badge and the no-remind marker.
    if (count <= 0) {
      unreadCountView.setVisibility(GONE);
      noRemindView.setVisibility(GONE);
    } else {
      // For example, 120 becomes "99+" and 7 becomes "7"; the text is computed but unused when
      // counts are disabled.
      String countText = count > 99 ? "99+" : count + "";
      if (reminderCountEnabled) {
        unreadCountView.setText(countText);
        unreadCountView.setVisibility(VISIBLE);
        noRemindView.setVisibility(GONE);
      } else {
        noRemindView.setVisibility(VISIBLE);
        unreadCountView.setVisibility(GONE);
      }
    }
  }

  public void setBannerTitle(String title) {
    titleView.setText(title);
  }

  public void setBannerIcon(String url) {
    iconView.setImageUrl(url);
    iconView.setPlaceHoldForeground(getResources().getDrawable(AppResources5.drawable.default_oval_image_placeholder));
    iconView.setErrorImageResId(AppResources5.drawable.default_oval_image_placeholder);
  }

  public void setBannerIcon(Drawable drawable) {
    // Unlike the URL overload, this sets no placeholder or error image.
    iconView.setImageDrawable(drawable);
  }

}
