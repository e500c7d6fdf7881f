package com.alibaba.android.dingtalkui.grouplist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.bubble.DtAdsViewLayout;
import com.alibaba.android.dingtalkui.bubble.DtRedView;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.widget.DtSwitchView;
import com.alibaba.android.dingtalkui.widget.button.DtButton;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.ColorUtils2;
import unnamed.R2;
import unnamed.ViewUtils;

/**
 * A list item view with an optional content area (title texts and an avatar)
 * and an optional action area (text, chevron, switch, icon or button).
 */
public class DtCommonListItemView extends AbstractDtBaseListItemView {
    /*************************************
     *                                    *
     *               Fields               *
     *                                    *
     *************************************/

    /**************
     *  content   *
     **************/
    /**
     * the type of this item's content. by default 0, which means no content.
     */
    protected int contentType;
    protected String titleMainText;
    protected String titleSub1Text;
    protected String titleSub2Text;

    /************
     *   title   *
     ************/
    protected TextView titleMain;
    protected TextView titleSub1;
    protected TextView titleSub2;
    protected View titleLayout;

    /***************
     *   avatar    *
     ***************/
    /**
     * The type determines which avatar is showing:
     * <ul>
     * <li>0 (default): no avatar.</li>
     * <li>1: iconfont avatar, the related view is {@link #iconAvatarView}.</li>
     * <li>2: image avatar, the related view is {@link #imageAvatarView}.</li>
     * </ul>
     */
    protected int avatarType = 0;
    protected int avatarSize;

    // IMAGE Type properties
    protected Drawable avatarImage;
    protected ImageView imageAvatarView;

    // IMAGE Type/ICONFONT Type properties
    protected Drawable avatarBackground;

    // ICONFONT Type properties
    protected String avatarIconText;
    protected float avatarIconSize;
    protected int avatarIconColor;
    private boolean avatarIconColorGiven;
    protected DtIconFontTextView iconAvatarView;

    /***************
     *   action    *
     ***************/
    /**
     * The type of the action area. by default 0, which hides the action area.
     */
    private int actionType;
    protected String actionText;

    /**
     * The right text view of the chevron action.
     *
     * @see #actionText
     * @see #actionType
     */
    protected TextView actionTitleView;

    /**
     * The switch of the switch action.
     */
    protected DtSwitchView switchView;

    /**
     * The icon view of the icon action.
     */
    protected DtIconFontTextView rightIcon;

    /**
     * The red dot view of the chevron action.
     */
    protected DtRedView redBubble;

    /**
     * The ads view layout of the chevron action.
     */
    protected DtAdsViewLayout adsViewLayout;

    /**
     * The button of the button action.
     */
    protected DtButton rightButton;


    /*************************************
     *                                    *
     *            Constructors            *
     *                                    *
     *************************************/
    public DtCommonListItemView(Context context) {
        this(context, null);
    }

    public DtCommonListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DtCommonListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the content and action attributes are read here. Avatar attributes come from a
        // separate styleable read in loadAttributes, and this array is recycled before that one is
        // opened.
        TypedArray ta = context.obtainStyledAttributes(attrs, R2.styleable.DtCommonListItemView);
        contentType = ta.getInteger(R2.styleable.DtCommonListItemView_contentType, 0);

        titleMainText = ta.getString(R2.styleable.DtCommonListItemView_dt_commonList_titleMain);
        titleSub1Text = ta.getString(R2.styleable.DtCommonListItemView_dt_commonList_titleSub1);
        titleSub2Text = ta.getString(R2.styleable.DtCommonListItemView_dt_commonList_titleSub2);

        actionType = ta.getInteger(R2.styleable.DtCommonListItemView_actionType, 0);
        actionText = ta.getString(R2.styleable.DtCommonListItemView_dt_commonList_actionTitle);
        ta.recycle();
        // load avatar content view stuffs
        loadAttributes(attrs);

        // Content is set up before the action area. For content type 2 this inflates the content
        // layout and binds the title and avatar views.
        updateSelectorColors();
    }

    private void updateSelectorColors() {
        // setup layout individually for common list item.
        setContentViewType(contentType);
        // setup action layout
        setActionViewType(actionType);
    }

    /**
     * Load the avatar attributes from the layout.
     *
     * @param attrs attributes.
     */
    private void loadAttributes(AttributeSet attrs) {
        // 1. get avatar type, do it first.
        loadAvatarType(attrs);

        // 2. then, get type related values
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R2.styleable.AbsAvatarListItemView);
        if (ta != null) {
            // avatarSize holds a size code (1 small, 2 normal, 3 large), not pixels.
            // getAvatarSizePx converts it later, and 0 or any other code yields no explicit size.
            avatarSize = ta.getInt(R2.styleable.AbsAvatarListItemView_list_avatar_size, 0);
            // Only the attributes of the current avatar type are read. Values for other types keep
            // their defaults, so with type 1 avatarImage stays null and with type 0 nothing but
            // avatarSize is loaded.
            if (avatarType == 2) {
                // image
                avatarImage = ta.getDrawable(R2.styleable.AbsAvatarListItemView_list_avatar_image);
                avatarBackground = ta.getDrawable(R2.styleable.AbsAvatarListItemView_list_avatar_background);
            } else if (avatarType == 1) {
                // iconfont
                avatarBackground = ta.getDrawable(R2.styleable.AbsAvatarListItemView_list_avatar_background);
                avatarIconText = ta.getString(R2.styleable.AbsAvatarListItemView_list_avatar_iconfont_text);
                avatarIconSize = ta.getDimension(R2.styleable.AbsAvatarListItemView_list_avatar_iconfont_size, 0f);
                // -1 is the default when no color was given. Since opaque white is also -1,
                // whether a color was given is recorded separately for setupLayout.
                avatarIconColorGiven = ta.hasValue(R2.styleable.AbsAvatarListItemView_list_avatar_iconfont_color);
                avatarIconColor = ta.getColor(R2.styleable.AbsAvatarListItemView_list_avatar_iconfont_color, -1);
            }
            ta.recycle();
        }
    }

    /**
     * Load the avatar type from the xml profile.
     *
     * @param attrs attributes to load from.
     */
    protected void loadAvatarType(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R2.styleable.AbsAvatarListItemView);
        if (ta != null) {
            // 0 when the attribute is absent, which means no avatar.
            avatarType = ta.getInt(R2.styleable.AbsAvatarListItemView_list_avatar_type, 0);
            ta.recycle();
        }
    }

    /**
     * Apply the loaded avatar attributes to the avatar view of the current type.
     */
    protected void setupLayout() {
        // A size code outside 1..3 gives 0, and then both avatar views keep the width and height
        // from the inflated layout.
        int avatarSizePx = (int) getAvatarSizePx(avatarSize);
        if (avatarType == 2) {
            // The avatar views are null until layoutSelectorAtEnd binds them, which only happens
            // for content type 2. Until then this method changes nothing.
            if (imageAvatarView != null) {
                // do image view special settings
                setImageAvatarDrawable(avatarImage);
                imageAvatarView.setBackgroundDrawable(avatarBackground);
                if (avatarSizePx > 0) {
                    ViewGroup.LayoutParams lp = imageAvatarView.getLayoutParams();
                    // The existing LayoutParams are changed in place without calling
                    // setLayoutParams. The new size only shows on the next layout pass, such as
                    // the first one after construction.
                    lp.width = avatarSizePx;
                    lp.height = avatarSizePx;
                }
            }
        }
        // iconFont type properties
        else if (avatarType == 1) {
            if (iconAvatarView != null) {
                // do iconfont view special settings
                iconAvatarView.setBackgroundDrawable(avatarBackground);
                iconAvatarView.setText(avatarIconText);
                float avatarIconTextSize = avatarIconSize;
                // With no explicit glyph size, the glyph fills the avatar. For example, the small
                // size code with no iconfont_size gives a text size equal to the small avatar
                // dimension in pixels. If both are 0, the text size from the layout is kept.
                if (avatarIconTextSize <= 0) {
                    avatarIconTextSize = avatarSizePx;
                }
                if (avatarIconTextSize > 0) {
                    iconAvatarView.setTextSize(TypedValue.COMPLEX_UNIT_PX, avatarIconTextSize);
                }
                if (avatarIconColorGiven || avatarIconColor != -1) {
                    iconAvatarView.setTextColor(avatarIconColor);
                }
                if (avatarSizePx > 0) {
                    ViewGroup.LayoutParams lp = iconAvatarView.getLayoutParams();
                    lp.width = avatarSizePx;
                    lp.height = avatarSizePx;
                }
            }
        }
    }

    /**
     * For avatar type 0 neither view is touched, and both keep their inflated visibility.
     */
    protected void setAvatarVisibility(int visibility) {
        if (avatarType == 1) {
            ViewUtils.setVisibility(iconAvatarView, visibility);
            ViewUtils.setVisibility(imageAvatarView, View.GONE);
        }
        // IMAGE type view stuffs
        else if (avatarType == 2) {
            ViewUtils.setVisibility(iconAvatarView, View.GONE);
            ViewUtils.setVisibility(imageAvatarView, visibility);
        }
    }

    //region About the layout
    private void layoutSelectorAtStart() {
        // Type 0 maps to GONE, but setAvatarVisibility ignores type 0, so this only affects types
        // 1 and 2.
        setAvatarVisibility(avatarType != 0 ? View.VISIBLE : View.GONE);
        // place the title next to the avatar
        applyLayoutWeights();
    }

    /**
     * Place the title layout to the right of the avatar view of the
     * current {@link #avatarType}.
     */
    protected void applyLayoutWeights() {
        if (titleLayout != null) {
            if (avatarType == 1) {
                // The cast requires titleLayout's parent to be a RelativeLayout, as in the
                // inflated content layout. RIGHT_OF is stored per verb, so a later call replaces
                // the anchor instead of adding a second one.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
                lp.addRule(RelativeLayout.RIGHT_OF, R2.id.iconfont_avatar);
                titleLayout.setLayoutParams(lp);
            } else if (avatarType == 2) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
                lp.addRule(RelativeLayout.RIGHT_OF, R2.id.img_avatar);
                titleLayout.setLayoutParams(lp);
            }
        }
    }

    /**
     * Apply the contentType of this item.
     *
     * @param contentViewType contentType.
     */
    private void setContentViewType(int contentViewType) {
        // 0 hides the content container. 1 shows it with whatever it already holds. 2 inflates the
        // standard content layout and binds it. Other values change nothing.
        switch (contentViewType) {
            case 0:
                contentContainer.setVisibility(View.GONE);
                break;
            case 1:
                contentContainer.setVisibility(View.VISIBLE);
                break;
            case 2:
                contentContainer.setVisibility(View.VISIBLE);
                // Order matters. refresh inflates the layout, layoutSelectorAtEnd binds the titles
                // and avatar views from it, layoutSelectorAtStart needs those views for visibility
                // and title placement, and setupLayout applies the avatar attributes to the bound
                // views.
                refresh();
                layoutSelectorAtEnd();
                layoutSelectorAtStart();
                setupLayout();
                break;
            default:
                break;
        }
    }
    // endregion

    private void applyTextColor(TextView tv, int defColor) {
        // The second color is defColor with an alpha fraction of 0.28, used as the faded color.
        int selectedColor = ColorUtils2.withAlphaFraction(defColor, 0.28f);
        ColorStateList textColorStatesList = createTextColorStateList(defColor, selectedColor);
        // tv may be null when the inflated layout lacks that view. The color list is then built
        // but not applied.
        if (tv != null && textColorStatesList != null) {
            tv.setTextColor(textColorStatesList);
        }
    }

    /**
     * ColorStateList takes the first matching entry. An enabled view gets defColor; a view without
     * state_enabled gets the second, faded color.
     */
    private ColorStateList createTextColorStateList(int defColor, int selectedAlphaFractionColor) {
        final int[] colors = new int[]{defColor, selectedAlphaFractionColor};

        final int[] selectedState = new int[]{android.R.attr.state_enabled};
        final int[] defaultState = new int[]{-android.R.attr.state_enabled};

        final int[][] states = new int[][]{selectedState, defaultState};

        return new ColorStateList(states, colors);
    }

    //region About the content
    private void layoutSelectorAtEnd() {
        // setup texts
        titleMain = (TextView) findViewById(R2.id.text_title_main);
        ViewUtils.setTextOrHide(titleMain, titleMainText);
        applyTextColor(titleMain, ContextCompat.getColor(getContext(), R2.ColorResources.ui_common_level1_text_color_fg));

        titleSub1 = (TextView) findViewById(R2.id.text_title_sub1);
        ViewUtils.setTextOrHide(titleSub1, titleSub1Text);
        applyTextColor(titleSub1, ContextCompat.getColor(getContext(), R2.ColorResources.ui_common_level3_base_color));

        titleSub2 = (TextView) findViewById(R2.id.text_title_sub2);
        ViewUtils.setTextOrHide(titleSub2, titleSub2Text);
        applyTextColor(titleSub2, ContextCompat.getColor(getContext(), R2.ColorResources.ui_common_level3_base_color));

        // get the value from original content view
        titleLayout = findViewById(R2.id.layout_title);

        // setup image Stuffs
        imageAvatarView = (ImageView) findViewById(R2.id.img_avatar);

        iconAvatarView = (DtIconFontTextView) findViewById(R2.id.iconfont_avatar);
        // Bring the freshly bound titles in line with the item's current enabled state. onEnabled
        // and onDisabled only reach titles that were already bound when they ran.
        setTextEnable(selectorEnabled);
    }
    // endregion


    //region About the state changing

    /**
     * The default checked state change.
     */
    @Override
    protected void onChecked() {

    }

    /**
     * The default unchecked state change.
     */
    @Override
    protected void onUnchecked() {

    }

    /**
     * The default enabled state change.
     */
    @Override
    protected void onEnabled() {
        setTextEnable(true);
    }

    /**
     * The default disabled state change.
     */
    @Override
    protected void onDisabled() {
        setTextEnable(false);
    }

    /**
     * Apply text's enable state change.
     *
     * @param enabled should be true when it is enabled and vice versa.
     */
    private void setTextEnable(boolean enabled) {
        // The titles are bound only for content type 2. Before that, or for other types, enable
        // changes do not reach any text.
        if (titleMain != null) {
            titleMain.setEnabled(enabled);
        }
        if (titleSub1 != null) {
            titleSub1.setEnabled(enabled);
        }
        if (titleSub2 != null) {
            titleSub2.setEnabled(enabled);
        }
    }
    // endregion

    /*************************************
     *                                    *
     *             Avatar Area            *
     *                                    *
     *************************************/

    /**
     * Get the size of the avatar in pixels.
     *
     * @param avatarSize 1 for small, 2 for normal, 3 for large; anything else gives 0.
     */
    protected float getAvatarSizePx(int avatarSize) {
        // Codes other than 1..3, including the default 0, return 0. Callers treat 0 as "keep the
        // size from the layout".
        float avatarSizePx = 0;
        switch (avatarSize) {
            case 1:
                avatarSizePx = getResources().getDimension(R2.DimenRes.ui_common_list_avatar_size_small);
                break;
            case 2:
                avatarSizePx = getResources().getDimension(R2.DimenRes.ui_common_list_avatar_size_normal);
                break;
            case 3:
                avatarSizePx = getResources().getDimension(R2.DimenRes.ui_common_list_avatar_size_large);
                break;
            default:
                break;
        }
        return avatarSizePx;
    }

    /**
     * Image type header API.
     */
    private void setImageAvatarDrawable(Drawable drawable) {
        if (imageAvatarView != null) {
            imageAvatarView.setImageDrawable(drawable);
        }
    }
    // endregion

    /****************************************
     *                                       *
     *                Content                *
     *                                       *
     ****************************************/

    /**
     * Getters of the title views of this item.
     */

    public TextView getTitleMain() {
        return titleMain;
    }


    public TextView getTitleSub1() {
        return titleSub1;
    }


    public TextView getTitleSub2() {
        return titleSub2;
    }

    /**
     * Binds the chevron views. This is called only for action type 2, after the arrow layout has
     * been inflated; otherwise these fields stay null and their getters return null.
     */
    private void updateCheckedState() {
        actionTitleView = (TextView) findViewById(R2.id.text_righttext);
        ViewUtils.setTextOrHide(actionTitleView, actionText);
        redBubble = (DtRedView) findViewById(R2.id.iv_red_dot);
        adsViewLayout = (DtAdsViewLayout) findViewById(R2.id.ads_view_layout);
    }
    //endregion

    /****************************************
     *                                       *
     *                 Action                *
     *                                       *
     ****************************************/

    /**
     * Switch the type of the action view: 0 hides the action area, 1 shows it,
     * 2 inflates the chevron, 3 the switch, 4 the icon and 5 the button layout.
     *
     * @param actionType action type.
     */
    private void setActionViewType(int actionType) {
        // Each inflating case calls setActionLayout before findViewById so the lookup finds the
        // newly inflated views. Fields bound for an earlier type are not cleared when the type
        // changes.
        switch (actionType) {
            case 0:
                actionContainer.setVisibility(View.GONE);
                break;
            case 1:
                actionContainer.setVisibility(View.VISIBLE);
                break;
            case 2:
                actionContainer.setVisibility(View.VISIBLE);
                applyLayoutWeightsArrow();
                updateCheckedState();
                break;
            case 3:
                actionContainer.setVisibility(View.VISIBLE);
                setActionLayout(R2.layout._ui_private_list_action_switcher);
                switchView = (DtSwitchView) findViewById(R2.id.sv_switch);
                break;
            case 4:
                actionContainer.setVisibility(View.VISIBLE);
                setActionLayout(R2.layout._ui_private_list_action_icon);
                rightIcon = (DtIconFontTextView) findViewById(R2.id.right_icon);
                break;
            case 5:
                actionContainer.setVisibility(View.VISIBLE);
                setActionLayout(R2.layout._ui_private_list_action_button);
                rightButton = (DtButton) findViewById(R2.id.right_btn);
                break;
            default:
                break;
        }
    }

    /*****************************************
     *                                        *
     *                SWITCH                  *
     *                                        *
     *****************************************/
    public DtSwitchView getSwitch() {
        return switchView;
    }

    /*****************************************
     *                                        *
     *                 ICON                   *
     *                                        *
     *****************************************/
    public DtIconFontTextView getRightIcon() {
        return rightIcon;
    }


    /*****************************************
     *                                        *
     *            RED BATCH/TEXT              *
     *                                        *
     *****************************************/

    /**
     * Getter of the red dot view.
     */
    public DtRedView getRedBubble() {
        return redBubble;
    }

    /*****************************************
     *                                        *
     *                 ADSVIEW               *
     *                                        *
     *****************************************/

    /**
     * Getter of the ads view layout.
     */
    public DtAdsViewLayout getAdsViewLayout() {
        return adsViewLayout;
    }

    /*****************************************
     *                                        *
     *                 BUTTON                  *
     *                                        *
     *****************************************/

    /**
     * Getter of the button.
     */
    public DtButton getRightButton() {
        return rightButton;
    }

    /**
     * Inflate arrow layout here.
     */
    protected void applyLayoutWeightsArrow() {
        setActionLayout(R2.layout._ui_private_list_action_arrow);
    }
    // endregion

    protected void refresh() {
        setContentLayout(R2.layout._ui_private_list_content);
    }

    /**
     * Setter of the type of this item's action view.
     */
    public void setActionType(int type) {
        // Only the action area is reapplied. Content and avatar setup are left as they are.
        this.actionType = type;
        setActionViewType(actionType);
    }

    public void setActionTitle(String text) {
        // actionTitleView is bound only when action type 2 has been applied.
        ViewUtils.setTextOrHide(actionTitleView, text);
    }

    public TextView getActionTitle() {
        return actionTitleView;
    }

    public void setRightIconText(String txt) {
        // rightIcon is bound only for action type 4. For other types the text is ignored.
        if (rightIcon != null) {
            rightIcon.setText(txt);
        }
    }
    // endregion

    // iterface methods
    @Override
    protected int getAlignHeaderViewId() {
        // Headers align to the content container when content is shown, otherwise to the action
        // container. 0 means there is no anchor.
        if (contentType != 0) {
            return R2.id.content_container;
        } else if (actionType != 0) {
            return R2.id.action_container;
        }
        return 0;
    }

    @Override
    protected int getAlignContentViewId() {
        // With any non-zero content type, content aligns to the main title view, otherwise to the
        // action container. 0 means there is no anchor.
        if (contentType != 0) {
            return R2.id.text_title_main;
        } else if (actionType != 0) {
            return R2.id.action_container;
        }
        return 0;
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface DTCommonListItemActionType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DTCommonListItemAvatarType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DTCommonListItemContentType {
    }
    // endregion
}
