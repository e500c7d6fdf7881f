/*
 * Supplies a text-only action view for one toolbar menu item. The view is tinted with the colour
 * passed in or, when that is null, with the theme's toolbar foreground colour. The activity
 * creates one provider per menu item and sets a click listener, and the view forwards taps to that
 * listener.
 */
package com.alibaba.android.dingtalkui.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.view.ActionProvider;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import unnamed.DimenUtils;
import unnamed.R;

public class ToolbarMenuActionProvider extends ActionProvider {
	private MenuItem menuItem;
	private float textSize;
	private Toolbar.OnMenuItemClickListener menuItemClickListener;
	private ColorStateList foregroundColor;

	public ToolbarMenuActionProvider(final Context context, MenuItem menuItem, final ColorStateList skinColor) {
		super(context);
		this.menuItem = menuItem;
		// The pixel size of the dimension resource goes through DimenUtils.toDimension, and
		// onCreateActionView applies the result in dip units.
		this.textSize = DimenUtils.toDimension(context,
				context.getResources().getDimensionPixelSize(R.dimen._ui_toolbar_action_text_size));
		if(skinColor == null){
			TypedArray t = null;
			try {
				t = context.getTheme().obtainStyledAttributes(new int[]{R.attr.ui_common_base_ui_attr_toolbarForegroundColor});
				if (t != null) {
					foregroundColor = t.getColorStateList(0);
				}
			}finally {
				if (t != null) {
					t.recycle();
				}
			}
		}else{
			foregroundColor = skinColor;
		}
	}

	@Override
	public View onCreateActionView() {
		// Only an item with a title, no icon and no submenu gets a custom view. Every other item
		// returns null.
		if (menuItem != null && !menuItem.hasSubMenu() && !TextUtils.isEmpty(menuItem.getTitle()) && menuItem.getIcon() == null) {
			int padding = DimenUtils.toDimension(getContext(), 10.0F);
			AppCompatTextView textView = new AppCompatTextView(getContext());
			textView.setText(menuItem.getTitle());
			textView.setTextColor(foregroundColor);
			textView.setBackgroundResource(R.drawable.ui_common_toolbar_bg);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			textView.setPadding(padding, padding, padding, padding);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps do nothing until setMenuItemClickListener has been called.
					if (menuItemClickListener != null) {
						menuItemClickListener.onMenuItemClick(menuItem);
					}
				}
			});
			return textView;
		}
		return null;
	}

	public void setMenuItemClickListener(Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
		this.menuItemClickListener = onMenuItemClickListener;
	}
}
