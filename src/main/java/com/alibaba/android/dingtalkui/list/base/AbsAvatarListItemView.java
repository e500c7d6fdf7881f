/*
 * Abstract base for list rows with an optional avatar, either an icon-font glyph or an image,
 * shown beside a title and above a bottom divider. The three-argument constructor runs initViews,
 * where a subclass assigns the view fields, then parseAttributes for the shared XML attributes,
 * then the subclass's applySubclassAttributes, and last setEnabled with the parsed enabled flag.
 * The context-only constructor runs initViews alone. avatarType (0 none, 1 icon font, 2 image)
 * decides which avatar is shown and, through updateAvatarLayout, where subclasses anchor their
 * text. Most setters skip views left null.
 */
package com.alibaba.android.dingtalkui.list.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;

import unnamed.R2;

/**
 * 带有头像的ListItem视图基类
 * <p>
 * 支持图像头像和字体头像，可以通过xml来设置头像类型和属性
 */
public abstract class AbsAvatarListItemView extends ListItemView {

    /**
     * This class never assigns the four view fields; a subclass fills them in initViews. For
     * avatar types 1 and 2, parseAttributes uses the matching avatar view without a null check.
     */
    protected ImageView imageAvatar;
    protected DtIconFontTextView iconfontAvatar;
    protected View dividerView;
    protected TextView titleView;

    // 0: 无头像, 1: 字体头像, 2: 图片头像
    protected int avatarType = 0;
    /**
     * Read from android:enabled, default true, and applied once at the end of the three-argument
     * constructor.
     */
    private boolean listEnabled = true;

    public AbsAvatarListItemView(Context context) {
        super(context);
        // Without attributes, nothing is parsed and setEnabled is not called here, so the row
        // keeps avatarType 0 and the views keep their layout defaults.
        initViews();
    }

    public AbsAvatarListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must come first, because both attribute passes write into the views it
        // assigns.
        initViews();
        parseAttributes(attrs, defStyleAttr);
        applySubclassAttributes(attrs, defStyleAttr);
        // Runs last so the enabled state reaches the title, the avatars and any subclass views
        // after all attributes are applied.
        setEnabled(listEnabled);
    }

    public AbsAvatarListItemView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so it takes the same full parsing path.
        this(context, attrs, 0);
    }

    /**
     * 初始化子View
     */
    protected abstract void initViews();

    /**
     * 应用子类的属性
     * 
     * @param attrs
     * @param defStyleAttr
     */
    protected abstract void applySubclassAttributes(AttributeSet attrs, int defStyleAttr);

    /**
     * Avatar布局位置发生了变化
     */
    protected abstract void updateAvatarLayout();

    /**
     * 解析公共属性
     *
     * @param attributeSet
     * @param defStyleAttr
     */
    private void parseAttributes(@Nullable AttributeSet attributeSet, int defStyleAttr) {
        // A null attribute set leaves every view untouched.
        if(attributeSet != null) {
            // 解析List的自定义属性
            TypedArray listTa = getContext().obtainStyledAttributes(attributeSet, R2.styleable.ListItemView);
            if (listTa != null) {
                String title = listTa.getString(R2.styleable.ListItemView_list_title);
                setTitle(title);

                // A missing attribute gives null, which setTitleRightDrawable turns into clearing
                // the title's compound drawables.
                Drawable titleDrawable = listTa.getDrawable(R2.styleable.ListItemView_list_title_right_drawable);
                setTitleRightDrawable(titleDrawable);
                // 支持底部分割线
                boolean showDivider = listTa.getBoolean(R2.styleable.ListItemView_list_bottom_divider_visible, true);
                setBottomDividerVisible(showDivider);

                listEnabled = listTa.getBoolean(R2.styleable.ListItemView_android_enabled, true);
                listTa.recycle();
            }

            // 解析List带有头像属性的自定义属性
            TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R2.styleable.AbsAvatarListItemView);
            if (ta != null) {
                // 保存AvatarType类型，用于设置LayoutParam
                int at = ta.getInt(R2.styleable.AbsAvatarListItemView_list_avatar_type, 0);
                // The field starts at 0, so a missing or 0 attribute makes setAvatarType do
                // nothing: visibility does not change and updateAvatarLayout is not called.
                setAvatarType(at);

                // 头像大小取值 = ui_common_list_avatar_size_small | ui_common_list_avatar_size_normal | ui_common_list_avatar_size_large
                int size = (int) getAvatarSize(ta.getInt(R2.styleable.AbsAvatarListItemView_list_avatar_size, 0));

                if (avatarType == 2) {
                    //  图片头像样式
                    Drawable drawable = ta.getDrawable(R2.styleable.AbsAvatarListItemView_list_avatar_image);
                    setImageAvatarDrawable(drawable);

                    Drawable bg = ta.getDrawable(R2.styleable.AbsAvatarListItemView_list_avatar_background);
                    // For image avatars both drawables go to imageAvatar. A missing background
                    // attribute yields null, which removes any background set by the layout.
                    imageAvatar.setBackgroundDrawable(bg);

                    // size is 0 unless list_avatar_size was 1, 2 or 3, so by default the inflated
                    // width and height stay. The existing params object is changed in place, which
                    // needs the view to already have layout params.
                    if (size > 0) {
                        ViewGroup.LayoutParams params = imageAvatar.getLayoutParams();
                        params.width = size;
                        params.height = size;
                    }
                } else if (avatarType == 1) {
                    // 字体头像样式
                    iconfontAvatar.setBackgroundDrawable(ta.getDrawable(R2.styleable.AbsAvatarListItemView_list_avatar_background));
                    // A missing text attribute yields null, which leaves the glyph empty.
                    iconfontAvatar.setText(ta.getString(R2.styleable.AbsAvatarListItemView_list_avatar_iconfont_text));
                    // getDimension returns pixels, hence COMPLEX_UNIT_PX below; 0 means unset and
                    // keeps the current size.
                    float icSize = ta.getDimension(R2.styleable.AbsAvatarListItemView_list_avatar_iconfont_size, 0);
                    if (icSize > 0) {
                        iconfontAvatar.setTextSize(TypedValue.COMPLEX_UNIT_PX, icSize);
                    }
                    // The color is applied only when the attribute is set, so opaque white
                    // (0xFFFFFFFF, equal to -1) is applied as well.
                    int color = ta.getColor(R2.styleable.AbsAvatarListItemView_list_avatar_iconfont_color, -1);
                    if (ta.hasValue(R2.styleable.AbsAvatarListItemView_list_avatar_iconfont_color)) {
                        // Goes through DtIconFontTextView.setTextColor(int), which also derives
                        // the pressed and disabled colors and updates the skin color.
                        iconfontAvatar.setTextColor(color);
                    }

                    if (size > 0) {
                        ViewGroup.LayoutParams params = iconfontAvatar.getLayoutParams();
                        params.width = size;
                        params.height = size;
                    }
                }
                ta.recycle();
            }
        }
    }

    /**
     * 设置主标题右侧的图标
     *
     * @param drawable
     */
    public void setTitleRightDrawable(Drawable drawable) {
        if (titleView != null) {
            if (drawable != null) {
                // setCompoundDrawables uses the drawable's current bounds, so they are set to the
                // intrinsic size here. Passing null for the other three slots also clears any
                // left, top or bottom drawable.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            titleView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 是否显示底部的分割线
     *
     * @param show
     */
    @Override
    public void setBottomDividerVisible(boolean show) {
        if (dividerView != null) {
            // GONE removes the divider's space from the layout rather than just hiding it.
            dividerView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * 设置主标题
     *
     * @param resId
     */
    @Override
    public void setTitle(int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    /**
     * 设置主标题
     *
     * @param text
     */
    @Override
    public void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * 设置Avater的可见性
     *
     * @param visibility
     */
    public void setAvatarVisibility(int visibility) {
        // Only the avatar that matches avatarType gets the requested visibility, and the other is
        // forced to GONE. With type 0 neither view is touched. For type 2 the call is skipped
        // entirely when imageAvatar is null.
        if (avatarType == 1) {
            setViewVisibility(iconfontAvatar, visibility);
            setViewVisibility(imageAvatar, View.GONE);
        } else if (avatarType == 2){
            if (imageAvatar != null) {
                setViewVisibility(iconfontAvatar, View.GONE);
                setViewVisibility(imageAvatar, visibility);
            }
        }
    }

    /**
     * 设置Avatar的类型
     *
     * @param avatarType
     */
    public void setAvatarType(int avatarType) {
        // Setting the current type again does nothing. Example: going from 0 to 1 shows the
        // icon-font avatar, hides the image and re-anchors the text through updateAvatarLayout.
        // Going from 1 to 0 calls setAvatarVisibility(GONE), which with type 0 changes neither
        // view.
        if (this.avatarType != avatarType) {
            this.avatarType = avatarType;
            boolean showAvatar = avatarType != 0;
            setAvatarVisibility(showAvatar ? VISIBLE : GONE);
            // When the type comes from XML, this runs inside the constructor, so subclass
            // overrides run after initViews but before applySubclassAttributes.
            updateAvatarLayout();
        }
    }

    /**
     * 设置图片类型的图标
     *
     * @param drawable
     */
    public void setImageAvatarDrawable(Drawable drawable) {
        if (imageAvatar != null) {
            imageAvatar.setImageDrawable(drawable);
        }
    }

    /**
     * 设置字体图标的code，文本
     *
     * @param iconId
     */
    public void setIconfontAvatar(int iconId) {
        if (iconfontAvatar != null) {
            // setText(int) reads iconId as a string resource id, so the glyph has to be defined as
            // a string resource.
            iconfontAvatar.setText(iconId);
        }
    }

    /**
     * 设置字体图标颜色
     *
     * @param color
     */
    public void setIconfontAvatarColor(int color) {
        if (iconfontAvatar != null) {
            // Goes through DtIconFontTextView.setTextColor(int), so the pressed and disabled
            // colors follow the new color.
            iconfontAvatar.setTextColor(color);
        }
    }

    /**
     * 设置头像的背景图片
     *
     * @param drawable
     */
    public void setAvatarBackgroundDrawable(Drawable drawable) {
        // There are no null checks here, so the avatar view for the current type must exist. With
        // type 0 the drawable is not applied.
        if (avatarType == 1) {
            iconfontAvatar.setBackgroundDrawable(drawable);
        } else if (avatarType == 2){
            imageAvatar.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Each shown subclass override calls super first, so the title and avatars are updated
        // before the subclass views.
        super.setEnabled(enabled);
        setViewEnabled(titleView, enabled);
        setViewEnabled(imageAvatar, enabled);
        setViewEnabled(iconfontAvatar, enabled);
    }

    // 1: small, 2: normal, 3: large
    private float getAvatarSize(int size) {
        float avatarSize = 0.0f;
        // Example: code 2 returns ui_common_list_avatar_size_normal in pixels. Code 0, the
        // attribute default, or any value outside 1 to 3 returns 0.
        switch (size) {
            case 1:
                avatarSize = (float) getResources().getDimension(R2.dimen.ui_common_list_avatar_size_small);
                break;
            case 2:
                avatarSize = (float) getResources().getDimension(R2.dimen.ui_common_list_avatar_size_normal);
                break;
            case 3:
                avatarSize = (float) getResources().getDimension(R2.dimen.ui_common_list_avatar_size_large);
                break;
            default:
                break;
        }
        return avatarSize;
    }
}
