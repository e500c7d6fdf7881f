/*
 * Adds a business avatar and an ads view to a common list item. The avatar type comes from the
 * view's styled attributes. When it is 3, the icon and image avatars are hidden and the business
 * avatar takes their place: the title is placed to its right, and it is sized as a square from the
 * configured avatar size. The avatar is looked up when refresh swaps in the avatar content layout,
 * and the ads view when applyLayoutWeightsArrow swaps in the ads action layout.
 */
package com.alibaba.android.dingtalkbase.dingui.grouplist;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalkbase.dingui.rds.DtAdsView;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkui.grouplist.DtCommonListItemView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.ResourceIds14;
import unnamed.ViewUtils;

public class DtBizListItemView extends DtCommonListItemView {
    @Retention(RetentionPolicy.SOURCE)
    public @interface DTCommonListItemAvatarType {
    }

    /**
     * Found by id in layoutSelectorAtStart; null before refresh has run. The type-3 code in
     * setupLayout dereferences it.
     */
    private AvatarImageView avatarView;

    /**
     * Found by id in updateSelectorColors once the ads action layout has been set.
     */
    private DtAdsView adsView;

    public DtBizListItemView(Context context) {
        this(context, null);
    }

    public DtBizListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DtBizListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void loadAvatarType(AttributeSet attrs) {
        // Reads the DtBizListItemView styleable set from the XML attributes passed to the
        // constructor chain.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceIds14.styleable.DtBizListItemView);
        if (typedArray != null) {
            // Falls back to 0 when the attribute is absent, so only an explicit value of 3 turns
            // on the business avatar.
            avatarType = typedArray.getInt(ResourceIds14.styleable.DtBizListItemView_dt_biz_list_avatar_type, 0);
            // Recycling returns the TypedArray to the framework pool; the array must not be read
            // after this.
            typedArray.recycle();
        }
    }

    // Avatar type 3 shows the business avatar in place of the icon and image avatars
    @Override
    protected void setAvatarVisibility(int visibility){
        // The base visibility is applied first, so the type-3 calls below override whatever it set
        // for the icon and image avatars.
        super.setAvatarVisibility(visibility);
        if(this.avatarType == 3){
            ViewUtils.setVisibility(iconAvatarView,View.GONE);
            ViewUtils.setVisibility(imageAvatarView,View.GONE);
            ViewUtils.setVisibility(avatarView,visibility);
        }
    }

    @Override
    protected void applyLayoutWeights() {
        super.applyLayoutWeights();
        if (titleLayout != null && avatarType == 3) {
            // Casting assumes the title layout's parent is a RelativeLayout; any other parent type
            // throws ClassCastException here.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            // Anchors the title to the view with the avatar id, the same id that
            // layoutSelectorAtStart looks up.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, ResourceIds14.id.avatar);
            // Setting the params back requests a new layout so the added rule takes effect.
            titleLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void setupLayout() {
        super.setupLayout();
        // Casting to int truncates any fraction, e.g. 39.6 becomes 39.
        int avatarSizePx = (int)getAvatarSizePx(avatarSize);
        // Only a positive size is applied; 0 or less keeps the avatar size from the inflated
        // layout.
        if(avatarType == 3 && avatarSizePx > 0){
                // The params object is edited in place without setLayoutParams, so the new width
                // and height apply on the next layout pass.
                ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
                layoutParams.width = avatarSizePx;
                layoutParams.height = avatarSizePx;
        }
    }

    @Override
    protected void applyLayoutWeightsArrow() {
        // The action layout must be set before the lookup below, or the ads view id would not be
        // in the hierarchy yet.
        setActionLayout(ResourceIds14.layout._ui_private_list_action_adsview);
        // Despite its name, this call only finds and stores the ads view.
        updateSelectorColors();
    }

    private void updateSelectorColors() {
        // findViewById returns null if the inflated action layout has no view with this id.
        this.adsView = (DtAdsView)findViewById(ResourceIds14.id.ads_view);
    }

    @Override
    protected void refresh() {
        // The avatar content layout must be set before the lookup below so the avatar id can be
        // found.
        setContentLayout(ResourceIds14.layout._ui_private_list_content_avatar);
        layoutSelectorAtStart();
    }

    private void layoutSelectorAtStart() {
        // Despite its name, this only stores the avatar view from the new content layout.
        this.avatarView = (AvatarImageView) findViewById(ResourceIds14.id.avatar);
    }

    /**
     * Null until applyLayoutWeightsArrow has run.
     */
    public DtAdsView getAdsView() {
        return adsView;
    }

    /**
     * Null until refresh has run.
     */
    public AvatarImageView getAvatarImageView() {
        return avatarView;
    }

}
