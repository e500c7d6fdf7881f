package com.alibaba.taurus.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.ImageShapeFeature;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;

import unnamed.AppRuntime;
import unnamed.IconFontStateList;
import unnamed.LogUtil;
import unnamed.NumberUtil2;
import unnamed.ResourceIds9;
import unnamed.ViewFeature;

/**
 * Bottom-navigation tab cell showing an icon-font glyph or an image icon, a title, and an unread
 * dot or text badge. The image icon view is only inflated when a drawable is set.
 */
public class HomeBottomTabItem extends RelativeLayout {

  @Retention(RetentionPolicy.SOURCE)
  public @interface BadgeType {
    int CLEAR = 0;
    int TIP = 1;
    int TEXT = 2;
    int TOO_MUCH = 3;
  }
  private IconFontImageView iconFontImage;
  private TUrlImageView iconImage;
  private ViewStub iconStub;
  private TextView titleText;
  private TextView unreadBadge;
  private boolean animationEnabled;
  private TextView unreadTip;
  private Drawable unselectedIconDrawable;
  private Drawable selectedIconDrawable;

  public HomeBottomTabItem(Context context) {
    this(context, null);
  }

  public HomeBottomTabItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Views must be looked up before the attributes are read, because every setter below
    // null-checks them.
    initViews();

    TypedArray ta = getContext().obtainStyledAttributes(attrs, ResourceIds9.Styleable.HomeBottomTabItem);

    String text = ta.getString(ResourceIds9.Styleable.HomeBottomTabItem_text);
    setText(text);

    ColorStateList textColor = ta.getColorStateList(ResourceIds9.Styleable.HomeBottomTabItem_text_color);
    setTextColor(textColor);

    //字体图标属性
    ColorStateList iconFontText = ta.getColorStateList(ResourceIds9.Styleable.IconFontImageView_taurus_icon_font_src);
    IconFontStateList iconFont = null;

    try {
      // A nonzero icon_font_text id is parsed as IconFontStateList XML and wins over
      // icon_font_img. If both are absent, only an error is logged. A parse exception is logged
      // and leaves iconFont null, so setIconFontText below does nothing.
      int colorId = ta.getResourceId(ResourceIds9.Styleable.HomeBottomTabItem_icon_font_text, 0);
      if (colorId != 0) {
        iconFont = IconFontStateList.inflate(ta.getResources(), ta.getResources().getXml(colorId), context.getTheme());
      } else {
        int icon = ta.getResourceId(ResourceIds9.Styleable.HomeBottomTabItem_icon_font_img, 0);
        if(icon != 0){
          Drawable iconFontImg = ta.getDrawable(ResourceIds9.Styleable.HomeBottomTabItem_icon_font_img);
          iconFontImage.setImageDrawable(iconFontImg);
        }
        else{
          LogUtil.logError("UIKit", "HomeBottomTabItem", "not found icon src yet!");
        }
      }

    }catch (Exception e) {
      LogUtil.logException("UIKit", "HomeBottomTabItem", "IconFontStateList.createFromXml:", e);
    }

    setIconFontColor(iconFontText);
    setIconFontText(iconFont);

    //图片属性
    Drawable iconImage = ta.getDrawable(ResourceIds9.Styleable.HomeBottomTabItem_icon_image_src);
    if (iconImage != null) {
      setIconImageDrawable(iconImage);
    }

    // The default of -1 means unset, and the radius setter ignores negative values. It also only
    // acts if the image icon was inflated just above, so this call must stay after
    // setIconImageDrawable.
    int iconRadius = ta.getDimensionPixelSize(ResourceIds9.Styleable.HomeBottomTabItem_icon_image_round_radius, -1);
    setIconImageRoundRadius(iconRadius);

    //开启动画属性
    animationEnabled = ta.getBoolean(ResourceIds9.Styleable.HomeBottomTabItem_icon_image_animation, true);

    ta.recycle();
  }

  private void initViews() {
    LayoutInflater.from(getContext()).inflate(ResourceIds9.DocumentLayoutIds.home_bottom_tab_item, this);
    iconStub = findViewById(ResourceIds9.ProgressIds.tab_item_icon_stub);
    iconFontImage = findViewById(ResourceIds9.ProgressIds.tab_item_icon_font);
    titleText = findViewById(ResourceIds9.ProgressIds.tab_item_text);
    unreadBadge = findViewById(ResourceIds9.ProgressIds.tab_item_unread_badge);
    unreadTip = findViewById(ResourceIds9.ProgressIds.tab_item_unread_tip);
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    updateSelection(selected);
  }

  /**
   * Swaps between the two drawables taken from the state list, instead of relying on the
   * drawable's own state.
   */
  private void updateSelection(boolean selected) {
    if (iconImage != null) {
      iconImage.setImageDrawable(selected ? selectedIconDrawable : unselectedIconDrawable);
    }

    //选中时播放缩放动画
    if (selected && animationEnabled && iconImage != null) {
      // Scales from 70% to full size over 200 ms. The anticipate-overshoot curve first dips below
      // 0.7, then passes 1 before settling.
      AnimatorSet animatorSet = new AnimatorSet();
      ObjectAnimator animatorX = ObjectAnimator.ofFloat(iconImage, "scaleX", 0.7f, 1f);
      ObjectAnimator animatorY = ObjectAnimator.ofFloat(iconImage, "scaleY", 0.7f, 1f);
      animatorSet.setDuration(200);
      animatorSet.setInterpolator(new AnticipateOvershootInterpolator());
      animatorSet.play(animatorX).with(animatorY);
      animatorSet.start();
    }
  }

  /**
   * At most one of the dot or the text badge is visible. TEXT with null, empty or blank text falls
   * back to the dot. CLEAR and unknown types hide both.
   */
  public void setBadge(@BadgeType int badgeType, @Nullable String badgeTxt) {
    switch (badgeType) {
      case BadgeType.TIP:
        unreadTip.setVisibility(VISIBLE);
        unreadBadge.setVisibility(GONE);
        break;
      case BadgeType.TEXT:
        if (TextUtils.isEmpty(badgeTxt) || TextUtils.isEmpty(badgeTxt.trim())) {
          unreadTip.setVisibility(VISIBLE);
          unreadBadge.setVisibility(GONE);
        } else {
          unreadTip.setVisibility(GONE);
          unreadBadge.setVisibility(VISIBLE);
          String number = badgeTxt;
          // Integers above 99 show as "99+", e.g. "120" becomes "99+", while "99" or non-numeric
          // text is shown unchanged. parseInt only runs after the isInteger check passes.
          if (NumberUtil2.isInteger(badgeTxt) && Integer.parseInt(badgeTxt) > 99) {
            number = "99+";
          }
          unreadBadge.setText(number);
        }
        break;
      case BadgeType.TOO_MUCH://三个点
        unreadTip.setVisibility(GONE);
        unreadBadge.setVisibility(VISIBLE);
        String number = "⋯";

        unreadBadge.setText(number);
        break;
      case BadgeType.CLEAR:
      default:
        unreadTip.setVisibility(GONE);
        unreadBadge.setVisibility(GONE);
        break;
    }

  }

  public void setText(CharSequence text) {
    if (titleText != null) {
      titleText.setText(text);
    }
  }

  public void setTextColor(ColorStateList textColor) {
    if (titleText != null && textColor != null) {
      titleText.setTextColor(textColor);
    }
  }

  public void setIconFontColor(ColorStateList iconFontColor) {
    if (iconFontImage != null && iconFontColor != null) {
      iconFontImage.setIconFontColor(iconFontColor);
    }
  }

  public void setIconFontText(IconFontStateList iconFontText) {
    if (iconFontImage != null && iconFontText != null) {
      iconFontImage.setIconFont(iconFontText);
    }
  }

  //直接设置字体图标的图片，而非文字
  public void setIconFontImage(Drawable iconFont) {
    if (iconFontImage != null && iconFont != null) {
      iconFontImage.setImageDrawable(iconFont);
    }
  }

  /**
   * The stub is inflated on the first call and reused afterwards. The view starts on the
   * unselected drawable, and setSelected swaps it.
   */
  public void setIconImageDrawable(@NonNull Drawable iconImage) {
    if (this.iconImage == null) {
      this.iconImage = (TUrlImageView) iconStub.inflate();
    }
    if (this.iconImage != null) {
      resolveStateDrawables(iconImage);

      this.iconImage.setImageDrawable(unselectedIconDrawable);
    }
  }

  public void setIconImageRoundRadius(int roundRadius) {
    if (iconImage != null && roundRadius >= 0) {
      ViewFeature imageShapeFeature = iconImage.findFeature(ImageShapeFeature.class);
      if (imageShapeFeature instanceof ImageShapeFeature) {
        ((ImageShapeFeature) imageShapeFeature).setCornerRadius(roundRadius, roundRadius, roundRadius, roundRadius);
      }
    }
  }

  /**
   * Splits a StateListDrawable into its selected and unselected children. API 29 and above expose
   * public methods for this. Older versions call the same-named methods by reflection, and any
   * failure is only logged. A drawable that is not a StateListDrawable leaves both fields as they
   * were.
   */
  private void resolveStateDrawables(@NonNull Drawable iconImage) {
    //get the icon drawables for normal and selected state
    //using StateListDrawable
    if (this.iconImage != null && iconImage instanceof StateListDrawable) {

      final StateListDrawable stateListDrawable = (StateListDrawable) iconImage;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        final int[] selectedState = {android.R.attr.state_selected};
        // A negative attribute id matches an entry whose state excludes selected.
        final int[] unSelectedState = {-android.R.attr.state_selected};
        selectedIconDrawable = stateListDrawable.getStateDrawable(stateListDrawable.findStateDrawableIndex(selectedState));
        unselectedIconDrawable = stateListDrawable.getStateDrawable(stateListDrawable.findStateDrawableIndex(unSelectedState));
      } else {
        try {
          final int[] selectedState = {android.R.attr.state_selected};
          final int[] unSelectedState = {-android.R.attr.state_selected};
          Method getStateDrawableIndexMethod = StateListDrawable.class.getMethod("getStateDrawableIndex", int[].class);
          Method getStateDrawableMethod = StateListDrawable.class.getMethod("getStateDrawable", int.class);

          int selectIndex = (int)getStateDrawableIndexMethod.invoke(stateListDrawable, (Object) selectedState);
          selectedIconDrawable = (Drawable) getStateDrawableMethod.invoke(stateListDrawable, selectIndex);

          int unselectedIndex = (int)getStateDrawableIndexMethod.invoke(stateListDrawable, (Object) unSelectedState);
          unselectedIconDrawable = (Drawable) getStateDrawableMethod.invoke(stateListDrawable, unselectedIndex);

        }catch (Exception  e) {
          LogUtil.logException("HOME", "HomeBottomTabItem", "getDrawables failed:", e);
        }

      }
    }

    // Debug builds throw here. Otherwise the given drawable is used for both states, so selection
    // no longer changes the icon.
    if (unselectedIconDrawable == null || selectedIconDrawable == null) {
      if (AppRuntime.isDebugMode()) {
        throw new IllegalArgumentException("Please check the icon image drawable, you should provide a StateListDrawable!");
      } else {
        LogUtil.logError("HOME", "HomeBottomTabItem", "getDrawables failed: Please check the icon image drawable, you should provide a StateListDrawable!");
        selectedIconDrawable = iconImage;
        unselectedIconDrawable = iconImage;
      }
    }
  }
}
