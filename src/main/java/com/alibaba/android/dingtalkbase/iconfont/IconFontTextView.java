/*
 * A TextView that draws with the typeface from IconFontTypefaces, set when the view attaches to a
 * window, and that counts for accessibility only when it has a content description.
 */
package com.alibaba.android.dingtalkbase.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.IconFontTypefaces;

public class IconFontTextView extends TextView {

  public IconFontTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public IconFontTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public IconFontTextView(Context context) {
    super(context);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Any typeface set before attach is replaced here, and font padding is turned off.
    setTypeface(IconFontTypefaces.getTypeface());
    setIncludeFontPadding(false);
  }

  @Override
  public Typeface getTypeface() {
    // Reports the shared icon typeface even before attach, whatever was set on the view.
    return IconFontTypefaces.getTypeface();
  }

  @Override
  public boolean isImportantForAccessibility() {
    // With an empty content description this returns false, whatever the view's importance setting
    // says.
    return !TextUtils.isEmpty(getContentDescription()) && super.isImportantForAccessibility();
  }
}
