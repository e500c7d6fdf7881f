/*
 * Drives a shape color panel. setAttributes dispatches on the inflated layout id to fill in the
 * main page, the border-color sub-page or the fill-color sub-page. The main page reads current
 * values through getActionValue into the border and fill selectors, the transparency and width
 * adjusters and the line-style grid, then greys out any control whose capability flag is false.
 * Clicking a selector builds a TabViewGetback page on first use and pushes it onto
 * mAnimatorLayout; that page's back widget routes to the same onClick, which pops it. Color and
 * line-style choices are written back through performAction, using the same action ids that were
 * used to read them.
 */
package com.syrotro.ui.control;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.syrotro.AppFrameActivity;
import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.ColorPanel;
import com.syrotro.ui.widget.ExpandSelector;
import com.syrotro.ui.widget.GridViewEx;
import com.syrotro.ui.widget.ITabView;
import com.syrotro.ui.widget.ImageAdapter;
import com.syrotro.ui.widget.NumberAdjust;
import com.syrotro.ui.widget.SelectedImageView;
import com.syrotro.ui.widget.TabViewGetback;
import com.syrotro.ui.widget.ViewAnimatorEx;

/**
 * Also serves as the click listener for both selectors and for each sub-page's back widget, so a
 * single onClick handles all three.
 */
public class ShapeColorCtl extends ShapeAttributeCtl implements View.OnClickListener{

	/**
	 * Built on the first border-color click and reused afterwards, so this sub-page is created at
	 * most once per control.
	 */
	private TabViewGetback mTabBorderColor = null;//边框颜色子页
	private TabViewGetback mTabFillColor = null;//填充颜色子页
	private ExpandSelector border_color = null;//边框颜色
	private ExpandSelector fill_color = null;//填充颜色
	private NumberAdjust transparency = null;//透明度数字调整框
	private NumberAdjust object_width = null;//宽度数字调整框

	/**
	 * A single handler receives both transparency and width changes; what it does with them is
	 * defined in PanelShapeAttrHanding.
	 */
	private PanelShapeAttrHanding mPanelShapeAttrHanding = new PanelShapeAttrHanding();
	/**
	 * The frame action is cast to the activity type so that getString and the activity's
	 * getActionValue can be called on it.
	 */
	private AppFrameActivity activity = (AppFrameActivity) mFrameAction;

	
	/**
	 * 构造器
	 */
	public ShapeColorCtl(IFrameAction action,
			IAppActionInterface interfance ,ViewAnimatorEx layout) {
		super(action, interfance,layout);
	}
	
	
	/**
	 * 设置面板
	 */
	private void processPanelShapeBorder(View parent){
		View pageportrait = parent;
		
		border_color       = (ExpandSelector) pageportrait.findViewById(R.id._phone_panel_border_color);//边框颜色
		border_color.setOnClickListener(this);
		fill_color         = (ExpandSelector) pageportrait.findViewById(R.id._phone_panel_fill_color);//填充颜色及触发子页
		fill_color.setOnClickListener(this);
		// A null value leaves the selector at its layout default instead of reaching the Integer
		// cast.
		Object value = getActionValue(75);
		if (value != null) {
			fill_color.setColor((Integer) value);
		}
		
		Object borderColorValue = getActionValue(81);
		if (borderColorValue != null) {
			border_color.setColor((Integer) borderColorValue);
		}
		
		value = getActionValue(102);
		// The border selector's enabled state follows flag 102, and the same flag is checked again
		// at the end to grey it out or re-enable it.
		border_color.setEnabled((Boolean) value);
		
		transparency     = (NumberAdjust) pageportrait.findViewById(R.id._phone_panel_transparency);//透明度
		// The 0..100 range is set before any stored value is applied, so setValue already works
		// within the final bounds.
		transparency.setMinValue(0);
		transparency.setMaxValue(100);
		value = getActionValue(74);
		if (value != null) {
			transparency.setValue((Integer) value);
		}
		
		transparency.setOnNumberChangedListener(mPanelShapeAttrHanding);
		Integer fillcolor = (Integer) getActionValue(75);
		// Transparency is disabled when the fill is 0xffffff, which the fill page sends for its
		// _phone_color_40 swatch; for any other fill, flag 101 decides. Example: a fill of
		// 0x00ff00 with flag 101 true leaves transparency enabled.
		if (fillcolor != null && fillcolor == 0xffffff) {
			transparency.setEnabled(false);
		}else {
			value = getActionValue(101);
			transparency.setEnabled((Boolean) value);
		}
		
		object_width    = (NumberAdjust) pageportrait.findViewById(R.id._phone_panel_object_width);//宽度
		object_width.setOnNumberChangedListener(mPanelShapeAttrHanding);
		value = getActionValue(82);
		if (value != null) {
			object_width.setValue((Integer) value);
		}
		
		// Width follows the same rule against the border color read earlier: 0xffffff disables it,
		// and otherwise flag 103 decides.
		Integer bordercolor = (Integer) borderColorValue;
		if (bordercolor != null && bordercolor == 0xffffff) {
			object_width.setEnabled(false);
		}else {
			value = getActionValue(103);
			object_width.setEnabled((Boolean) value);
		}
		
		// Eight line-style images are shown; a tapped position is marked checked, redrawn and sent
		// as action 83, the same id that restores the check below.
		GridViewEx color_list = (GridViewEx) pageportrait.findViewById(R.id.phone_panel_color_list);//线条样式
		int[] images = new int[]{R.drawable.line1,
				R.drawable.line2,R.drawable.line3,
				R.drawable.line4,R.drawable.line5,
				R.drawable.line6,R.drawable.line7,
				R.drawable.line8};
		final ImageAdapter adapterShadow = new ImageAdapter(pageportrait.getContext(), images);
		color_list.setAdapter(adapterShadow);
		color_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapterShadow.setCheckedPosition(position);
				adapterShadow.notifyDataSetChanged();
				performAction(83, position);
			}
		});
		
		value = activity.getActionValue(83);
		// Marks the stored line-style index as checked, so the grid reopens on the current choice.
		adapterShadow.setCheckedPosition((Integer) value);
		// The capability checks run last so they override the enabled states set above; each
		// control they disable is also drawn at half opacity.
		boolean canLineStyle = (Boolean) activity.getActionValue(104);
		if (!canLineStyle) {
			color_list.setEnabled(false);
			color_list.setClickable(false);
			color_list.setAlpha(0.5f);
		}
		
		boolean canFillcolor = (Boolean) activity.getActionValue(100);
		if (!canFillcolor) {
			fill_color.setClickable(false);
			fill_color.setAlpha(0.5f);
			
			transparency.setEnabled(false);
			transparency.setAlpha(0.5f);
		}
		
		// When flag 102 is true, the border selector is explicitly enabled again, consistent with
		// the earlier setEnabled call driven by the same flag.
		boolean canBordercolor = (Boolean) activity.getActionValue(102);
		if (!canBordercolor) {
			border_color.setClickable(false);
			border_color.setAlpha(0.5f);
			
			object_width.setEnabled(false);
			object_width.setAlpha(0.5f);
		}else {
			border_color.setEnabled(true);
		}
		
	}
	
	
	/**
	 * 设置子页面之边框颜色
	 */
	private void processPanelShapeBorderColor(View parent){
		View pageportrait= parent;
		// Preselects the stored border color, then sends each pick as action 81. The
		// _phone_color_40 swatch is translated to 0xffffff, and the main page treats that value as
		// disabling the width control.
		ColorPanel color_panel = (ColorPanel) pageportrait.findViewById(R.id._color_panel);
		Object value = getActionValue(81);
		if (value != null) {
			color_panel.setSelectedColor((Integer) value);
		}
		
		color_panel.setOnColorChangedListener(new ColorPanel.OnColorChangedListener() {

			@Override
			public void onColorChanged(ColorPanel view, int color) {
				if (color == view.getContext().getResources().getColor(R.color._phone_color_40)) {
					performAction(81, 0xffffff);
				}else {
					performAction(81, color);
				}
			}
			
		});
	}
	
	/**
	 * 设置子页面之填充颜色
	 */
	private void processPanelShapeFillColor(View parent){
		View pageportrait= parent;
		// Same as the border page but for action 75; here the 0xffffff mapping is what disables
		// transparency on the main page.
		ColorPanel color_panel = (ColorPanel) pageportrait.findViewById(R.id._color_panel);
		Object value = getActionValue(75);
		if (value != null) {
			color_panel.setSelectedColor((Integer) value);
		}
		
		color_panel.setOnColorChangedListener(new ColorPanel.OnColorChangedListener() {

			@Override
			public void onColorChanged(ColorPanel view, int color) {
				if (color == view.getContext().getResources().getColor(R.color._phone_color_40)) {
					performAction(75, 0xffffff);
				}else {
					performAction(75, color);
				}
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if (id == R.id._phone_panel_border_color) {
			// Without an animator there is nowhere to push the sub-page, so the click is ignored.
			if (mAnimatorLayout==null) {
				return ;
			}
			if (mTabBorderColor == null) {
				String[] names = new String[]{activity.getString(R.string.a0000_border_color)};
				int[] layouts = new int[]{R.layout.eben_panel_color_border};
				String stringBack=v.getResources().getString(R.string.a0000_return_layout);
				// The page receives this control and the single layout eben_panel_color_border,
				// which is the flag that setAttributes routes to processPanelShapeBorderColor.
				mTabBorderColor = new TabViewGetback(activity,this,stringBack,names, layouts);
				mTabBorderColor.setId(R.id._phone_tabview_shape_border_color);
				// The back widget is wired to this same onClick, whose getback branch pops the
				// page.
				mTabBorderColor.findViewById(R.id._phone_tabpage_getback_widget).setOnClickListener(this);
			} else {
				mTabBorderColor.setPageAttirbutes();
			}
			mAnimatorLayout.pageNext(mTabBorderColor);
		} else if (id == R.id._phone_panel_fill_color) {
			if (mAnimatorLayout==null) {
				return ;
			}
			if (mTabFillColor == null) {
				String[] names = new String[]{activity.getString(R.string.a0000_fill_color)};
				int[] layouts = new int[]{R.layout.eben_panel_color_fill};
				String stringBack=v.getResources().getString(R.string.a0000_return_layout);
				mTabFillColor = new TabViewGetback(activity,this,stringBack,names, layouts);
				mTabFillColor.setId(R.id._phone_tabview_shape_style);
				mTabFillColor.findViewById(R.id._phone_tabpage_getback_widget).setOnClickListener(this);
			} else {
				mTabFillColor.setPageAttirbutes();
			}
			mAnimatorLayout.pageNext(mTabFillColor);
		} else if (id == R.id._phone_tabpage_getback_widget) {
			if (mAnimatorLayout==null) {
				return ;
			}
			// After the pop, the page now visible has its page attributes applied again if it is
			// an ITabView.
			mAnimatorLayout.pageBack();
			View v_back=mAnimatorLayout.getCurrentView();
			if(v_back instanceof ITabView){
				((ITabView)v_back).setPageAttirbutes();
			}
		}
	}

	/**
	 * @Title: setAttributes
	 * @param flag   标志当前panel类型
	 * @param parent 子页父层
	 * @param param1 子页
	 */
	@Override
	public void setAttributes(int flag, View parent, View param1) {
		// The phone and regular color layouts share the main handler; any other flag does nothing.
		if (flag == R.layout.phone_panel_color_phone || 
				flag == R.layout.phone_panel_color) {
			processPanelShapeBorder(parent);
		} else if (flag == R.layout.eben_panel_color_border) {
			processPanelShapeBorderColor(parent);
		} else if (flag == R.layout.eben_panel_color_fill) {
			processPanelShapeFillColor(parent);
		}
	}
	
}
