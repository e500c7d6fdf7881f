/*
 * A concrete setting row that gives each slot its default layout and then binds the inflated slots
 * from XML attributes: an icon-font indicator, a title with a text style, a description and an
 * action icon. Binding runs after the base constructor has inflated the slots chosen by the type
 * mask. Each public setter does nothing when its view was not found. The bind step is protected,
 * so a subclass can replace it.
 */
package com.alibaba.taurus.uikit.widget.settingitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.dinggov.ui.widget.IconFontImageView;

import unnamed.DisplayUtils2;
import unnamed.IconFontStateList;
import unnamed.R;

public class CommonSettingItem extends BaseSettingItem {

    private IconFontImageView actionIcon;
    private IconFontImageView indicateIcon;
    private TextView titleText;
    private TextView descText;
    /**
     * Holds the caller's value, so it stays 0 when no style resource was given, even though the
     * base constructor then applied its default style; it is used only in bindViews.
     */
    private int defStyleRes;


    public CommonSettingItem(Context context) {
        this(context, null);
    }

    public CommonSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSettingItem(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public CommonSettingItem(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.defStyleRes = defStyleRes;
        bindViews(context, attrs, defStyle);
    }


    protected void bindViews(Context context, AttributeSet attrs, int defStyle) {
        // These lookups search the whole row first; for each inflated slot, the lookup below
        // repeats inside that slot's view.
        indicateIcon = findViewById(R.id.indicate_icon);
        titleText = findViewById(R.id.title_text);
        descText = findViewById(R.id.desc_text);
        actionIcon = findViewById(R.id.action_icon);

        TypedArray tArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.CommonSettingItem, defStyle, defStyleRes);


        if (indicateView != null) {
            indicateIcon = indicateView.findViewById(R.id.indicate_icon);

            if (indicateIcon != null) {
                ColorStateList colorStateList = tArray.getColorStateList(
                        R.styleable.CommonSettingItem_taurus_SettingItem_indicate_icon_font_src);

                if (colorStateList == null) {
                    // src 属性未提供颜色时，改用 icon_font_color 属性
                    colorStateList = tArray.getColorStateList(
                            R.styleable.CommonSettingItem_taurus_SettingItem_indicate_icon_font_color);
                }

                // The glyph comes from the src attribute if it loads as an icon-font state list,
                // and otherwise from the plain symbol string; an empty symbol leaves it null.
                IconFontStateList stateList = IconFontImageView.loadIconFontState(context, tArray, R.styleable.CommonSettingItem_taurus_SettingItem_indicate_icon_font_src);

                if(stateList == null){

                    String iconFont = tArray.getString(R.styleable.CommonSettingItem_taurus_SettingItem_indicate_icon_font_symbol);

                    if(!TextUtils.isEmpty(iconFont)){
                        stateList = IconFontStateList.ofIconFont(iconFont);
                    }
                }


                // 这里做容错，当参数异常时，不展示iconFontImageView
                if (colorStateList != null && stateList != null) {

                    // Background, padding and size are applied only when both a colour and a glyph
                    // were found.
                    Drawable bg = tArray.getDrawable(R.styleable.CommonSettingItem_taurus_SettingItem_indicate_icon_font_background);

                    indicateIcon.setBackground(bg);


                    indicateIcon.setIconFontAndColor(stateList, colorStateList);

                    // getDimension returns pixels as a float and the cast truncates, so 24.6
                    // becomes 24; the size defaults to 24dp and the padding to 0.
                    int size = (int) tArray.getDimension(R.styleable.CommonSettingItem_taurus_SettingItem_indicate_icon_font_size,
                            DisplayUtils2.dpToPx(context, 24.0F));
                    int padding = (int) tArray.getDimension(R.styleable.CommonSettingItem_taurus_SettingItem_indicate_icon_font_padding, 0);
                    indicateIcon.setPadding(padding, padding, padding, padding);

                    indicateIcon.setHeight(size);
                    indicateIcon.setWidth(size);
                } else {
                    indicateIcon.setVisibility(GONE);
                }
            }
        }

        if (titleView != null) {
            titleText = titleView.findViewById(R.id.title_text);

            // A missing title attribute passes null, which leaves the text empty; a missing
            // textStyle gives 0, the normal style.
            setTitle(tArray.getString(R.styleable.CommonSettingItem_taurus_SettingItem_title));
            setTitleTextStyle(tArray.getInt(R.styleable.CommonSettingItem_taurus_SettingItem_title_textStyle, 0));
        }

        if (descView != null) {
            descText = descView.findViewById(R.id.desc_text);
            setDesc(tArray.getString(R.styleable.CommonSettingItem_taurus_SettingItem_desc));
        }

        if (actionView != null) {
            // The action icon is only looked up here; no attribute configures it.
            actionIcon = actionView.findViewById(R.id.action_icon);
        }


        // The TypedArray is recycled only after every slot has been read from it.
        tArray.recycle();


    }

    /**
     * Runs from the base constructor before this class's fields are assigned, so it only touches
     * the inherited stubs, which are already set by then.
     */
    @Override
    protected void setStubLayouts() {
        indicateStub.setLayoutResource(R.layout.default_setting_item_indicate);
        titleStub.setLayoutResource(R.layout.default_setting_item_title);
        descStub.setLayoutResource(R.layout.default_setting_item_desc);
        actionStub.setLayoutResource(R.layout.default_setting_item_action);
    }

    /**
     * Each setter below does nothing when its view was not found, for example when the type mask
     * left that slot uninflated.
     */
    public void setIndicateIconFont(String icon) {
        if (indicateIcon != null) {
            indicateIcon.setIconFont(icon);
        }
    }

    public void setIndicateIconFont(IconFontStateList iconFont) {
        if(indicateIcon != null){
            indicateIcon.setIconFont(iconFont);
        }
    }

    public void setIndicateIconFontColor(ColorStateList colorStateList) {
        if (indicateIcon != null) {
            indicateIcon.setIconFontColor(colorStateList);
        }
    }

    public void setIndicateIconFontColor(int color) {
        if (indicateIcon != null) {
            indicateIcon.setIconFontColor(color);
        }
    }


    public void setDesc(String desc) {
        if (descText != null) {
            descText.setText(desc);
        }
    }

    public void setDesc(@StringRes int desc) {
        if (descText != null) {
            descText.setText(desc);
        }
    }


    public void setTitle(@StringRes int title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setTitleTextStyle(int style) {
        if (titleText != null) {
            // Keeps the current typeface and changes only its style, such as bold or italic.
            titleText.setTypeface(titleText.getTypeface(), style);
        }
    }

}
