/*
 * Draws one drop-menu row: inflated text with a leading icon, plus a red badge that shows either a
 * count or a plain dot. While attached to a window it registers with SkinManager, and refresh
 * recolors any icon-font drawable with the skin color once the manager reports ready. Callers set
 * the text, icon and badge state each time the row is bound, and setIconFont triggers the recolor
 * itself.
 */
package com.alibaba.taurus.im.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.skin.DtSkinAttributes;

import unnamed.AppContext2;
import unnamed.AppResources5;
import unnamed.ColorSkinAttr;
import unnamed.IconFontDrawable;
import unnamed.Refreshable;
import unnamed.SkinManager;

public class HomeDropMenuButton extends LinearLayout implements Refreshable {
    private TextView textView;
    private View rightPaddingView;
    private View redDotContainer;
    private TextView redDotText;
    private View redDotView;
    /**
     * Holds the skin color mapping built in the constructor; refresh reads its "skin_color" entry.
     */
    private DtSkinAttributes skinAttributes;

    public HomeDropMenuButton(Context context) {
        this(context, null);
    }

    public HomeDropMenuButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDropMenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Child views must be inflated before any setter runs, because each setter uses them
        // directly.
        initViews();
        skinAttributes = new DtSkinAttributes(context, attrs);
        // Registers the "skin_color" key against "drop_menu_icon_color", passing the theme icon
        // color as a ColorStateList.
        skinAttributes.addColorAttr("skin_color", "drop_menu_icon_color", ColorStateList.valueOf(AppContext2.getColor2(AppResources5.color.ui_common_theme_icon_bg_color)));
    }

    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(AppResources5.layout2.home_drop_menu_item, this);
        textView = (TextView) findViewById(AppResources5.id2.item_text);
        rightPaddingView = findViewById(AppResources5.id2.item_text_right_padding);
        redDotContainer = findViewById(AppResources5.id2.item_red_dot_container);
        redDotText = (TextView) findViewById(AppResources5.id2.item_red_dot_text);
        redDotView = findViewById(AppResources5.id2.item_red_dot);
    }

    public void setText(int stringRes) {
        textView.setText(stringRes);
    }

    public void setText(String string) {
        textView.setText(string);
    }

    /**
     * Zero or a negative id clears the leading drawable; this path does not call refresh, so
     * resource icons keep their own colors.
     */
    public void setIcon(int iconRes) {
        if (iconRes > 0) {
            Drawable icon = getResources().getDrawable(iconRes);
            textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setIconFont(String iconFont) {
        if (!TextUtils.isEmpty(iconFont)) {
            // Glyphs start in the theme icon color at a 20dp square, and refresh then recolors
            // them if a skin is ready.
            IconFontDrawable icon = new IconFontDrawable(iconFont, AppContext2.getColor2(AppResources5.color.ui_common_theme_icon_bg_color));
            icon.setIconWidth(AppContext2.getDimensionOffset(AppResources5.dimen2.dp20));
            icon.setIconHeight(AppContext2.getDimensionOffset(AppResources5.dimen2.dp20));
            textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        refresh();
    }

    public void setRedCount(int count) {
        // A zero count hides the badge and shows the right padding view in its place; any other
        // value shows the badge, for example 7 as "7" and 150 as "99+".
        if (count == 0) {
            rightPaddingView.setVisibility(VISIBLE);
            redDotContainer.setVisibility(GONE);
        } else {
            rightPaddingView.setVisibility(GONE);
            redDotContainer.setVisibility(VISIBLE);
            if (count > 99) {
                redDotText.setText("99+");
            } else {
                String countStr = String.valueOf(count);
                redDotText.setText(countStr);
            }
        }
    }

    /**
     * Chooses the badge style: true shows the numeric text and false a bare dot; it does not
     * change whether the badge container is visible.
     */
    public void setRedCountNumberShow(boolean show) {
        if (show) {
            redDotText.setVisibility(VISIBLE);
            redDotView.setVisibility(GONE);
        } else {
            redDotText.setVisibility(GONE);
            redDotView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SkinManager.getInstance().registerView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detach, mirroring the register that follows the
        // superclass attach.
        SkinManager.getInstance().unregisterView(this);
        super.onDetachedFromWindow();
    }

    public void setSupportSkin(boolean support) {

    }

    @Override
    public boolean needsRefresh() {
        return SkinManager.getInstance().isReady();
    }

    @Override
    public void refresh() {
        if (needsRefresh()) {
            ColorSkinAttr attr = skinAttributes.getColorAttr("skin_color");
            if (attr != null) {
                Drawable[] drawables = textView.getCompoundDrawables();
                // Checks every compound drawable slot, so an icon-font in any of them is recolored
                // and then invalidated to redraw.
                if (drawables != null) {
                    for (Drawable d : drawables) {
                        if (d != null && d instanceof IconFontDrawable) {
                            ((IconFontDrawable) d).setIconColor(attr.getColors());
                            d.invalidateSelf();
                        }
                    }
                }
            }
        }
    }
}
