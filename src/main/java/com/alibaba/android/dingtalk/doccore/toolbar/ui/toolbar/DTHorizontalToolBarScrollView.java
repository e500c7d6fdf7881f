/*
 * Binds each toolbar item view to its descriptor. It sets the icon-font glyph, hides items that
 * have no icon, manages a red-dot badge gated by a stored preference, and copies enabled and
 * toggle states from the descriptor. It supplies the bindItemView step that the base toolbar calls
 * when items are added and when they are refreshed.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.model.ToolbarIcon;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import unnamed.PreferenceUtils;
import unnamed.ToggleToolDescriptor;

public class DTHorizontalToolBarScrollView extends BaseHorizontalToolBarScrollView<AbstractToolDescriptor> {

    private ImageMagician imageMagician;

    public DTHorizontalToolBarScrollView(Context context) {
        super(context);
    }

    public DTHorizontalToolBarScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DTHorizontalToolBarScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public void bindItemView(HorizontalToolBarItemView itemView, int index) {
        if (itemView == null){
            return;
        }

        if (imageMagician == null) {
            imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        }
        IconFontTextView iconFontTextView = itemView.getIconFontTextView();
        Object tag = itemView.getTag();

        if (iconFontTextView == null || !(tag instanceof AbstractToolDescriptor) ) {
            return;
        }
        AbstractToolDescriptor toolDescriptor = (AbstractToolDescriptor) tag;

        if (toolDescriptor != null) {
            ToolbarIcon icon = toolDescriptor.getIcon();
            // Without an icon-font id the item is set to GONE, so it takes no space in the row.
            if (icon != null && icon.getIconFontId() != null) {
                itemView.setVisibility(VISIBLE);
                iconFontTextView.setText(icon.getIconFontId().intValue());
            }
            else{
                itemView.setVisibility(GONE);
            }

            // The dot shows only when the icon asks for it and the preference flag is still false,
            // its default. Otherwise the icon's own flag is cleared as well, so a hidden dot stays
            // hidden on later binds.
            if ( (icon != null && icon.isShowRedDot()) && !PreferenceUtils.getBoolean(getContext(), "DEF_TOOL_ITEM_RED_DOT", false)) {
                itemView.showRedDot();
            } else {
                if (icon != null) {
                    icon.setShowRedDot(false);
                }
                itemView.hideRedDot();
            }
        }
        // a display type of -1 disables the item
        if (toolDescriptor.getDisplayType() == -1){
            itemView.setEnabled(false);
        }else {
            itemView.setEnabled(true);
        }
        // Toggle-type descriptors must be ToggleToolDescriptor instances or the cast throws. Their
        // toggled value sets the checked state and replaces whatever the last click set.
        if (toolDescriptor.getToolbarType() == AbstractToolDescriptor.ToolbarType.TypeToggleButton) {
            itemView.setChecked(((ToggleToolDescriptor)toolDescriptor).isToggled());
        }
    }
}
