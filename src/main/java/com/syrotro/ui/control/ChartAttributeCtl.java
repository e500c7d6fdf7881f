/*
 * Drives the chart attribute pages: setAttributes picks a handler by the page's layout id, seeds
 * it once from getActionValue codes 143 to 163, then copies its cached values into the page's
 * widgets and registers it as their listener. Each handler keeps the last known value of every
 * setting and calls performAction with the matching code only when a widget reports a different
 * value. Choosing a chart type or subtype sends the pair under code 143 and shows or hides tabs 2
 * and 3 of the chart tab view. Nested pages for subtypes and fonts are pushed with pageNext, and
 * the back widget pops them with pageBack.
 */
package com.syrotro.ui.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.CheckableImageGridAdapter;
import com.syrotro.ui.widget.CustomListView;
import com.syrotro.ui.widget.ExpandSelector;
import com.syrotro.ui.widget.ITabView;
import com.syrotro.ui.widget.NumberAdjust;
import com.syrotro.ui.widget.SwitchAdjust;
import com.syrotro.ui.widget.TabViewGetback;
import com.syrotro.ui.widget.ViewAnimatorEx;

/**
 * 图表属性控制
 *
 */
public class ChartAttributeCtl extends Interactive
{
	/**
	 * Hands the frame, action interface and animator to Interactive; the nested listeners copy
	 * these same three references so their performAction and page navigation go through the same
	 * objects.
	 */
	public ChartAttributeCtl(IFrameAction mFrameAction, IAppActionInterface mActionInterface, ViewAnimatorEx mAnimatorLayout) 
	{
		super(mFrameAction, mActionInterface, mAnimatorLayout);
	}

	/******** 各种属性面板的界面交互方法 ********/

	private ChartTypesListener typesPanelListener;
	private ChartOptionListener optionPanelListener;
	private ChartAxisPanelListener xAxisPanelListener;
	private ChartAxisPanelListener yAxisPanelListener;
	
	/**
	 * 获取当前图表类型
	 */
	public int getChartType()
	{
		// The cached type is preferred because onItemClick updates it on every pick; before the
		// types page has been opened, the type comes from action 143 instead.
		int chartType;
		if (typesPanelListener != null)
		{
			chartType = typesPanelListener.type;
		}
		else
		{
			Object obj = getActionValue(143);
			// Action 143 returns an int array of main type then subtype; a null result falls back
			// to type 0.
			chartType = obj != null ? ((int[])obj)[0] : 0;
		}
		return chartType;
	}
	
	/**
	 * 设置属性对话框
	 */
	@Override
	public void setAttributes(final int pageLayoutResId, final View tabPageView, final View tabView) 
	{
		// Each branch follows the same order: build the handler only if it is still null, then run
		// setupView and the listener setup on every call, so a rebuilt page always shows the
		// cached state.
		if (pageLayoutResId == R.layout._phone_panel_chart_types)
		{
			if (typesPanelListener == null)
			{
				int chartType = 0;
				int subType = 0;
				// Example: if action 143 returns {4, 2}, the new listener starts with type 4 and
				// subtype 2; a null result leaves both at 0.
				Object obj = getActionValue(143);
				
				if (obj != null)
				{
					chartType = ((int[])obj)[0];
					subType = ((int[])obj)[1];
				}
				
				typesPanelListener = new ChartTypesListener(this);
				typesPanelListener.type = chartType;
				typesPanelListener.subType = subType;
			}
			
			typesPanelListener.setupView(tabPageView);
			setupClickableViewListener(tabPageView, ChartTypesListener.CLICKABLE_VIEW_IDS, typesPanelListener);
			
			// Rows of this list are chart types by position, and taps on them reach
			// ChartTypesListener.onItemClick.
			ListView listView = ((ListView)tabPageView.findViewById(R.id._phone_chart_types_list_view));
			listView.setOnItemClickListener(typesPanelListener);
		}
		else if (pageLayoutResId == R.layout._phone_panel_chart_options)
		{
			if (optionPanelListener == null)
			{
				Object obj;
				// Each setting keeps its default when getActionValue returns null; a non-null
				// value is cast to the wrapper type shown, and a value of another type throws
				// ClassCastException.
				boolean optionTitle = false;			// 标题
				obj = getActionValue(144);
				if (obj != null)
				{
					optionTitle = (Boolean)obj;
				}
				
				boolean optionEnsample = false;		// 示例
				obj = getActionValue(145);
				if (obj != null) 
				{
					optionEnsample = (Boolean)obj;
				}
				
				boolean optionBorder = false;		// 边框
				obj = getActionValue(146);
				if (obj != null) 
				{
					optionBorder = (Boolean)obj;
				}
				
				// An empty name is the default, so setupView shows an empty font selector and the
				// font page checks no row.
				String optionLabelFontName = "";
				obj = getActionValue(149);
				if (obj != null) 
				{
					optionLabelFontName = (String)obj;
				}
				
				// The size defaults to 11 when action 148 yields nothing; a value that is present
				// is read as an Integer.
				int optionLabelFontSize = 11;
				obj = getActionValue(148);
				if (obj != null) 
				{
					optionLabelFontSize = (Integer)obj;
				}
				
				boolean optionLabel = false;		// 标签
				obj = getActionValue(147);
				if (obj != null) 
				{
					optionLabel = (Boolean)obj;
				}
				
				optionPanelListener = new ChartOptionListener(this);
				optionPanelListener.titleVisible = optionTitle;
				optionPanelListener.ensampleVisible = optionEnsample;
				optionPanelListener.borderVisible = optionBorder;
				optionPanelListener.fontName = optionLabelFontName;
				optionPanelListener.fontSize = optionLabelFontSize;
				optionPanelListener.labelVisible = optionLabel;
			}
			
			// setupView must come before the listeners are attached, so that the pushed values are
			// already in place when the widgets start reporting changes.
			optionPanelListener.setupView(tabPageView);
			setupClickableViewListener(tabPageView, ChartOptionListener.CLICKABLE_VIEW_IDS, optionPanelListener);
			setupSwitchAdjustListener(tabPageView, ChartOptionListener.SWITCH_ADJUST_IDS, optionPanelListener);
			setupNumberAdjustListener(tabPageView, ChartOptionListener.NUMBER_ADJUST_IDS, optionPanelListener);
		}
		else if (pageLayoutResId == R.layout._phone_panel_chart_axis_x)
		{
			if (xAxisPanelListener == null)
			{
				Object obj;
				// The x page reads codes 150 to 155, and the same codes are written back by the x
				// listener's handlers.
				boolean sortLabel = false;		// 分类标签
				obj = getActionValue(150);
				if (obj != null) 
				{
					sortLabel = (Boolean)obj;
				}
				
				int labelAngle = 0;				// 标签角度
				obj = getActionValue(151);
				if (obj != null) 
				{
					labelAngle = (Integer)obj;
				}
				
				boolean mainGridlines = false;			// 主要网格线
				obj = getActionValue(152);
				if (obj != null) 
				{
					mainGridlines = (Boolean)obj;
				}
				
				boolean scaleLine = false;				// 刻度线
				obj = getActionValue(153);
				if (obj != null) 
				{
					scaleLine = (Boolean)obj;
				}
				
				boolean title = false;			// 标题
				obj = getActionValue(154);
				if (obj != null) 
				{
					title = (Boolean)obj;
				}
				
				boolean axes = false;		// 坐标轴
				obj = getActionValue(155);
				if (obj != null) 
				{
					axes = (Boolean)obj;
				}
				
				// Passing true makes every shared handler in the listener choose the x-axis action
				// codes.
				xAxisPanelListener = new ChartAxisPanelListener(this, true);
				xAxisPanelListener.sortLabelVisible = sortLabel;
				xAxisPanelListener.labelAngleValue = labelAngle;
				xAxisPanelListener.masterGridVisible = mainGridlines;
				xAxisPanelListener.masterScaleVisible = scaleLine;
				xAxisPanelListener.titleVisible = title;
				xAxisPanelListener.axisVisible = axes;
			}
			
			xAxisPanelListener.setupView(tabPageView);
			setupSwitchAdjustListener(tabPageView, ChartAxisPanelListener.SWITCH_ADJUST_IDS, xAxisPanelListener);
			setupNumberAdjustListener(tabPageView, ChartAxisPanelListener.NUMBER_ADJUST_IDS, xAxisPanelListener);
		}
		else if (pageLayoutResId == R.layout._phone_panel_chart_axis_y)
		{
			if (yAxisPanelListener == null)
			{
				Object obj;
				// The y page reads codes 156 to 163, adding subordinate gridline (159) and
				// subordinate scale line (161) settings that the x page does not read.
				boolean valueLabel = false;		// 值标签
				obj = getActionValue(156);
				if (obj != null) 
				{
					valueLabel = (Boolean)obj;
				}
				
				int labelAngle = 0;				// 标签角度
				obj = getActionValue(157);
				if (obj != null) 
				{
					labelAngle = (Integer)obj;
				}
				
				boolean mainGridlines = false;			// 主要网格线
				obj = getActionValue(158);
				if (obj != null) 
				{
					mainGridlines = (Boolean)obj;
				}
				
				boolean subGridlines = false;			// 附属网格线
				obj = getActionValue(159);
				if (obj != null) 
				{
					subGridlines = (Boolean)obj;
				}
				
				boolean scaleLine = false;				// 刻度线
				obj = getActionValue(160);
				if (obj != null) 
				{
					scaleLine = (Boolean)obj;
				}
				
				boolean subScaleLine = false;				// 附属刻度线
				obj = getActionValue(161);
				if (obj != null) 
				{
					subScaleLine = (Boolean)obj;
				}
				
				boolean title = false;			// 标题
				obj = getActionValue(162);
				if (obj != null) 
				{
					title = (Boolean)obj;
				}
				
				boolean axes = false;		// 坐标轴
				obj = getActionValue(163);
				if (obj != null) 
				{
					axes = (Boolean)obj;
				}
				
				// Passing false selects the y-axis codes 157, 158, 160, 162 and 163 in the shared
				// handlers.
				yAxisPanelListener = new ChartAxisPanelListener(this, false);
				yAxisPanelListener.valueLabelVisible = valueLabel;
				yAxisPanelListener.labelAngleValue = labelAngle;
				yAxisPanelListener.masterGridVisible = mainGridlines;
				yAxisPanelListener.subordinationGridVisible = subGridlines;
				yAxisPanelListener.masterScaleVisible = scaleLine;
				yAxisPanelListener.subordinationScaleVisible = subScaleLine;
				yAxisPanelListener.titleVisible = title;
				yAxisPanelListener.axisVisible = axes;
			}
			
			yAxisPanelListener.setupView(tabPageView);
			setupSwitchAdjustListener(tabPageView, ChartAxisPanelListener.SWITCH_ADJUST_IDS, yAxisPanelListener);
			setupNumberAdjustListener(tabPageView, ChartAxisPanelListener.NUMBER_ADJUST_IDS, yAxisPanelListener);
		}
		else
		{
			// Layouts that are not chart pages are handed to notHandViewEvent unchanged.
			FreeTableAttributeCtl.notHandViewEvent(tabPageView);
		}
	}
	
	@Override
	public void setImageRes(final int controlId) {
		
	}

	/**
	 * Turns an array resource into plain resource ids; an entry that is not a resource reference
	 * becomes 0, the default passed to getResourceId. Example: a three-entry array yields an
	 * int[3]. recycle must come after the loop, because the TypedArray cannot be read once it has
	 * been released.
	 */
	static int[] getIconIdArray(final Context context, final int arrayResId) 
	{
		TypedArray typedArray = context.getResources().obtainTypedArray(arrayResId);
		int[] icons = new int[typedArray.length()];
		
		for (int i = 0; i < icons.length; i++) 
		{
			icons[i] = typedArray.getResourceId(i, 0);
		}
		
		typedArray.recycle();
		
		return icons;
	}
	
	/**
	 * 根据图表类型显示或隐藏坐标轴页签
	 */
	public static void setupTabViewByChartType(final ViewAnimatorEx mAnimatorLayout, final int chartType) 
	{
		// Only tab indices 2 and 3 change. Types 3 and 6 hide both, type 7 hides 2 and shows 3,
		// and any other type shows both. Example: type 7 leaves tab 2 hidden and tab 3 visible.
		// Each call sets both tabs, so the result depends only on the type passed.
		switch (chartType) 
		{
		case 3:
		case 6:
			mAnimatorLayout.setTabViewIndicatorVisibility(R.id._phone_tabview_chart, 2, false);
			mAnimatorLayout.setTabViewIndicatorVisibility(R.id._phone_tabview_chart, 3, false);
			break;
		case 7:
			mAnimatorLayout.setTabViewIndicatorVisibility(R.id._phone_tabview_chart, 2, false);
			mAnimatorLayout.setTabViewIndicatorVisibility(R.id._phone_tabview_chart, 3, true);
			break;
		default:
			mAnimatorLayout.setTabViewIndicatorVisibility(R.id._phone_tabview_chart, 2, true);
			mAnimatorLayout.setTabViewIndicatorVisibility(R.id._phone_tabview_chart, 3, true);
			break;
		}
	}

	/**
	 * Owns the selected main type and subtype. It handles the subtype button and back widget by
	 * click, the type list and subtype grid by item click, and builds the subtype grid page
	 * through its own setAttributes.
	 */
	static class ChartTypesListener extends Interactive implements View.OnClickListener, AdapterView.OnItemClickListener
	{
		private int type;
		private int subType;
		/**
		 * The subtype page built on the first open; its previous value is passed back into
		 * getTabViewGetback on each later open and the result stored again.
		 */
		private TabViewGetback chartOptionsSubType;
		
		public ChartTypesListener(final Interactive typesPanelListener) 
		{
			// Borrows the collaborators of the given Interactive, so actions it performs go
			// through the outer control's action interface.
			super(typesPanelListener.mFrameAction, typesPanelListener.mActionInterface, typesPanelListener.mAnimatorLayout);
		}

		/**
		 * Only the subtype button is registered for clicks here; the back widget reaches onClick
		 * through the page built by getTabViewGetback, which receives this as a listener.
		 */
		private static final int [] CLICKABLE_VIEW_IDS = 
		{
			R.id._phone_chart_types_subtype
		};
		
		@Override
		public void onClick(View view)
		{
			final Context context = view.getContext();
			final ViewAnimatorEx mAnimatorLayout = this.mAnimatorLayout;
			
			int itemId = view.getId();
			if (itemId == R.id._phone_chart_types_subtype) 
			{
				// Registers this object both as the owner that builds the page and as its
				// listener, so the subtype grid's setAttributes and item clicks come back here.
				chartOptionsSubType = FreeTableAttributeCtl.getTabViewGetback(chartOptionsSubType, context, this, R.id._phone_tabview_chart_options_subtypes, R.string.a0000_chart_types, R.string.a0000_sub_chart_types, R.layout._phone_panel_chart_subtypes, this);
				mAnimatorLayout.pageNext(chartOptionsSubType);
			}
			else if (itemId == R.id._phone_tabpage_getback_widget) 
			{			// 返回
				if (mAnimatorLayout != null)
				{
					// After popping, the page now on top is asked to reload its attributes, so it
					// reflects any subtype picked on the page just left.
					mAnimatorLayout.pageBack();
					View page = mAnimatorLayout.getCurrentView();
					if (page instanceof ITabView)
					{
						((ITabView)page).setPageAttirbutes();
					}
				}
			}
			else
			{
				FreeTableAttributeCtl.notHandViewEvent(view);
			}
		}
		
		@Override
		public void onItemClick(AdapterView<?> adpView, View view, int position, long id)
		{
			final ViewAnimatorEx mAnimatorLayout = this.mAnimatorLayout;
			
			int itemId = adpView.getId();
			
			if (itemId == R.id._phone_chart_types_list_view) 
			{
				// The list position is used directly as the chart type. Example: tapping row 4
				// while the type is 2 sends {4, 0} under code 143 and updates the tabs for type 4.
				// Tapping the current row sends nothing.
				if (type != position) 
				{
					type = position;
					subType = 0;		// 图表主类型改变后子类型设置为0
					performAction(143, new int[] { type, subType });
					setupTabViewByChartType(mAnimatorLayout, type);
				}
			}
			else if (itemId == R.id._phone_chart_options_type_sub_grid_view) 
			{
				// The grid position is the subtype; the main type is sent again unchanged
				// alongside it, keeping the two-element shape of action 143.
				if (subType != position) 
				{
					subType = position;
					performAction(143, new int[] { type, subType });
					setupTabViewByChartType(mAnimatorLayout, type);
				}
			}
			else 
			{
				FreeTableAttributeCtl.notHandViewEvent(adpView);
			}
		}
		
		public void setupView(final View tabPageView)
		{
			ListView listView = (ListView)tabPageView.findViewById(R.id._phone_chart_types_list_view);
			// A negative type leaves no row checked and scrolls to the top; otherwise the row for
			// the type is checked and scrolled into view.
			if (type >= 0) 
			{
				listView.setItemChecked(type, true);
				listView.setSelection(type);
			} 
			else 
			{
				listView.clearChoices();
				listView.setSelection(0);
			}
		}
		
		/** 图表子类型图标数据 */
		private static final int[] SUBTYPE_ICON_ARRAY_IDS = 
		{
			R.array._phone_chart_options_chart_subtype_icon_01, 
			R.array._phone_chart_options_chart_subtype_icon_02, 
			R.array._phone_chart_options_chart_subtype_icon_03, 
			R.array._phone_chart_options_chart_subtype_icon_04,
			R.array._phone_chart_options_chart_subtype_icon_05, 
			R.array._phone_chart_options_chart_subtype_icon_06, 
			R.array._phone_chart_options_chart_subtype_icon_07, 
			R.array._phone_chart_options_chart_subtype_icon_08,
			R.array._phone_chart_options_chart_subtype_icon_09, 
			R.array._phone_chart_options_chart_subtype_icon_10, 
			R.array._phone_chart_options_chart_subtype_icon_11, 
			R.array._phone_chart_options_chart_subtype_icon_12 
		};
		
		@Override
		public void setAttributes(final int pageLayoutResId, final View tabPageView, final View tabView)
		{
			// The page view for this layout is the grid itself, which is why it is cast straight
			// to GridView below.
			if (pageLayoutResId == R.layout._phone_panel_chart_subtypes)
			{
				Context context = tabView.getContext();
				int type = this.type;							// 图表类型
				int subType = -1;								// 子类型 
				if (type == this.type)
				{
					subType = this.subType;
				}
				
				int iconArrayId = SUBTYPE_ICON_ARRAY_IDS[type];
				// Example: type 2 reads the third icon array, and the grid gets one checkable cell
				// per entry in it.
				int[] icons = getIconIdArray(context, iconArrayId);
				GridView grid = (GridView) tabPageView;
				grid.setOnItemClickListener(this);
				// On the first build a new adapter takes the icons and the checked index. Later
				// builds reuse the adapter, replacing both values and calling notifyDataSetChanged
				// so the cells redraw for the new type.
				CheckableImageGridAdapter adapter = (CheckableImageGridAdapter) grid.getAdapter();
				if (adapter == null) 
				{
					grid.setAdapter(new CheckableImageGridAdapter(icons, subType, grid));
				} 
				else 
				{
					adapter.setIconIds(icons);
					adapter.setCheckedIndex(subType);
					adapter.notifyDataSetChanged();
				}
				// Scrolls to the checked subtype, or to the first cell when the index is -1.
				grid.setSelection(subType < 0 ? 0 : subType);
				// Tags the grid with the main type its icons were loaded for.
				grid.setTag(type);
			}
			else
			{
				FreeTableAttributeCtl.notHandViewEvent(tabPageView);
			}
		}

		@Override
		public void setImageRes(final int controlId) {
			
		}
	}
	
	/** 选项属性面板监听器 */
	static class ChartOptionListener extends Interactive implements View.OnClickListener, AdapterView.OnItemClickListener,
																	NumberAdjust.OnNumberChangedListener, SwitchAdjust.OnSwitchChangedListener
	{
		public ChartOptionListener(final Interactive optionPanelListener) 
		{
			super(optionPanelListener.mFrameAction, optionPanelListener.mActionInterface, optionPanelListener.mAnimatorLayout);
		}

		/**
		 * Each flag mirrors the value last read or sent. Every handler compares the new value
		 * against its flag first, so repeated events with the same value cause no action.
		 */
		private boolean titleVisible;							// 显示标题
		private boolean ensampleVisible;						// 显示示例
		private boolean borderVisible;							// 显示边框
		private String fontName;								// 字体名字
		private int fontSize;									// 字体大小
		private boolean labelVisible;							// 显示标签

		/**
		 * The font list page is built on first use and reused like the subtype page.
		 */
		private TabViewGetback chartOptionsFontName;

		private static final int [] CLICKABLE_VIEW_IDS = 
		{
			R.id._chart_attr_options_font_name
		}; 												// 可单击的控件
		
		/**
		 * Every id here has its own branch in onSwitchChanged; an id without a branch would fall
		 * through to notHandViewEvent.
		 */
		private static final int [] SWITCH_ADJUST_IDS = 
		{
			R.id._chart_attr_options_title, R.id._chart_attr_options_cutline, R.id._chart_attr_options_border, R.id._chart_attr_options_label
		};
		
		private static final int [] NUMBER_ADJUST_IDS = 
		{
			R.id._chart_attr_options_font_size
		};

		@Override
		public void onClick(View clickView) 
		{
			final Context context = clickView.getContext();
			final ViewAnimatorEx mAnimatorLayout = this.mAnimatorLayout;
			
			final int id = clickView.getId();
			
			if (id == R.id._chart_attr_options_font_name) 
			{
				// The page is built with _phone_format_fontstyle, which this listener's
				// setAttributes fills with the system font list.
				chartOptionsFontName = FreeTableAttributeCtl.getTabViewGetback(chartOptionsFontName, context, this, R.id._phone_tabview_chart_options_font_attr, R.string.a0000_chart_option, R.string.a0000_chart_font, R.layout._phone_format_fontstyle, this);
				mAnimatorLayout.pageNext(chartOptionsFontName);
			} 
			else if (id == R.id._phone_tabpage_getback_widget) 
			{			// 返回
				if (mAnimatorLayout != null) 
				{
					// Returning from the font page asks the options page to reload, so the
					// selector shows the font just chosen.
					mAnimatorLayout.pageBack();
					
					View page = mAnimatorLayout.getCurrentView();
					if (page instanceof ITabView) 
					{
						((ITabView) page).setPageAttirbutes();
					}
				}
			}
			else
			{
				FreeTableAttributeCtl.notHandViewEvent(clickView);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> adpView, View view, int position, long id) 
		{
			int itemId = adpView.getId();
			if (itemId == R.id._phone_panel_fontgroup) 
			{
				// The position indexes the same getSystemFonts array the list was filled with in
				// setAttributes, so rows and names line up only while that call returns the fonts
				// in the same order.
				String[] fontNames = WPTextAttributeCtl.getSystemFonts();
				String fontName = fontNames[position];
				if (!fontName.equals(this.fontName)) 
				{
					this.fontName = fontName;
					performAction(149, this.fontName);
				}
			}
			else
			{
				FreeTableAttributeCtl.notHandViewEvent(adpView);
			}
		}
		
		
		@Override
		public void onNumberChanged(View adjust, Number newNumber) 
		{
			if (adjust.getId() == R.id._chart_attr_options_font_size) 
			{
				// intValue truncates toward zero. Example: 10.7 becomes 10, and if the cached size
				// is already 10 nothing is sent.
				int size = newNumber.intValue();
				if (fontSize != size) 
				{
					fontSize = size;
					// The size is held as an int but sent as a float. Example: 12 is sent as 12.0f
					// under code 148.
					performAction(148, (float)fontSize);
				}
			}
			else
			{
				FreeTableAttributeCtl.notHandViewEvent(adjust);
			}
		}

		@Override
		public void onSwitchChanged(View adjust, boolean newChecked) 
		{
			int id = adjust.getId();
			
			// Switch ids map to codes 144 (title), 145 (cutline), 146 (border) and 147 (label),
			// the same codes read when the handler is seeded.
			if (id == R.id._chart_attr_options_title) 
			{
				if (titleVisible != newChecked) 
				{
					titleVisible = newChecked;
					performAction(144, titleVisible);
				}
			}
			else if (id == R.id._chart_attr_options_cutline) 
			{
				if (ensampleVisible != newChecked) 
				{
					ensampleVisible = newChecked;
					performAction(145, ensampleVisible);
				}
			}
			else if (id == R.id._chart_attr_options_border) 
			{
				if (borderVisible != newChecked) 
				{
					borderVisible = newChecked;
					performAction(146, borderVisible);
				}
			}
			else if (id == R.id._chart_attr_options_label) 
			{
				if (labelVisible != newChecked) 
				{
					labelVisible = newChecked;
					performAction(147, labelVisible);
				}
			}
			else
			{
				FreeTableAttributeCtl.notHandViewEvent(adjust);
			}
		}
		
		public void setupView(final View tabPageView) 
		{
			// None of these lookups is null-checked, so the options layout must contain all six
			// widgets or setupView throws NullPointerException.
			SwitchAdjust chartOptionsTitle = (SwitchAdjust)tabPageView.findViewById(R.id._chart_attr_options_title);
			chartOptionsTitle.setSwitchOn(titleVisible);
			
			SwitchAdjust chartOptionsCutline= (SwitchAdjust)tabPageView.findViewById(R.id._chart_attr_options_cutline);
			chartOptionsCutline.setSwitchOn(ensampleVisible);
			
			SwitchAdjust chartOptionsBorder = (SwitchAdjust)tabPageView.findViewById(R.id._chart_attr_options_border);
			chartOptionsBorder.setSwitchOn(borderVisible);
			
			ExpandSelector chartOptionsFont = (ExpandSelector)tabPageView.findViewById(R.id._chart_attr_options_font_name);
			chartOptionsFont.setText(fontName);
			
			NumberAdjust chartOptionsFontSize = (NumberAdjust)tabPageView.findViewById(R.id._chart_attr_options_font_size);
			chartOptionsFontSize.setValue(fontSize);
			
			SwitchAdjust chartOptionsLabel = (SwitchAdjust)tabPageView.findViewById(R.id._chart_attr_options_label);
			chartOptionsLabel.setSwitchOn(labelVisible);
		}
		
		@Override
		public void setAttributes(final int pageLayoutResId, final View tabPageView, final View tabView)
		{
			// The matching below is case-insensitive. Example: cached "serif" matches "Serif" at
			// index 3, so row 3 is checked and scrolled to. When no name matches, which includes
			// the empty default, the choices are cleared and the list scrolls to the top.
			if (pageLayoutResId == R.layout._phone_format_fontstyle) 
			{
				CustomListView list = (CustomListView)tabPageView;
				list.setOnItemClickListener(this);
				
				String[] fontNames = WPTextAttributeCtl.getSystemFonts();
				
				list.setText(fontNames);
				int fontIndex = -1;
				// The loop stops at the first match, so if two fonts differ only in case, the
				// earlier one is checked.
				for (int i = 0; i < fontNames.length; i++) 
				{
					if (fontName.compareToIgnoreCase(fontNames[i]) == 0) 
					{
						fontIndex = i;
						break;
					}
				}
				
				if (fontIndex >= 0) 
				{
					list.setItemChecked(fontIndex, true);
					list.setSelection(fontIndex);
				} 
				else 
				{
					list.clearChoices();
					list.setSelection(0);
				}
			}
			else
			{
				FreeTableAttributeCtl.notHandViewEvent(tabPageView);
			}
		}

		@Override
		public void setImageRes(final int controlId) {
			
		}
	}

	/** 坐标轴 属性面板监听器 */
	static class ChartAxisPanelListener implements NumberAdjust.OnNumberChangedListener,
																			SwitchAdjust.OnSwitchChangedListener
	{
		/**
		 * Actions are sent through the outer control, since this class does not extend
		 * Interactive.
		 */
		private ChartAttributeCtl chartCtl;
		private boolean isX;

		private boolean sortLabelVisible;						// 显示分类标签
		private boolean valueLabelVisible;						// 显示值标签
		private int labelAngleValue;							// 标签角度
		private boolean masterGridVisible;						// 显示主要网格线
		private boolean subordinationGridVisible;				// 显示次要网格线
		private boolean masterScaleVisible;						// 显示主要刻度线
		private boolean subordinationScaleVisible;				// 显示次要刻度线
		private boolean titleVisible;							// 显示标题
		private boolean axisVisible;							// 显示坐标轴
		
		/**
		 * Lists the switches of both axis pages together; the ones missing from one layout are the
		 * ones setupView null-checks.
		 */
		private static final int [] SWITCH_ADJUST_IDS = 
		{
			R.id._chart_axis_sort_label, 						
			R.id._chart_axis_value_label, 						
			R.id._chart_axis_main_gridlines, 
			R.id._chart_axis_subordination_gridlines,
			R.id._chart_axis_scale_line, 
			R.id._chart_axis_subordination_scale_line,
			R.id._chart_axis_title, 
			R.id._chart_axis_axes
		};
		
		private static final int [] NUMBER_ADJUST_IDS = 
		{
			R.id._chart_axis_lable_angle
		};
		
		/**
		 * Private, so instances are only created by ChartAttributeCtl.setAttributes, which seeds
		 * the fields right after construction.
		 */
		private ChartAxisPanelListener(final ChartAttributeCtl chartCtl, boolean isX) 
		{
			this.chartCtl = chartCtl;
			this.isX = isX;
		}
		
		@Override
		public void onNumberChanged(View adjust, Number newNumber) 
		{
			int id = adjust.getId();
			if (id == R.id._chart_axis_lable_angle) 
			{
				int angle = newNumber.intValue();
				if (angle != labelAngleValue) 
				{
					labelAngleValue = angle;
					// x sends code 151 and y sends 157; the angle goes as a float. Example: 45 is
					// sent as 45.0f.
					chartCtl.performAction(isX ? 151 : 157, (float)angle);
				}
			}
			else
			{
				FreeTableAttributeCtl.notHandViewEvent(adjust);
			}
		}
		
		@Override
		public void onSwitchChanged(View adjust, boolean newChecked) 
		{
			int id = adjust.getId();
			
			if (id == R.id._chart_axis_sort_label) 
			{
				if (sortLabelVisible != newChecked) 
				{
					sortLabelVisible = newChecked;
					// Code 150 is sent whatever isX is; it is the code the x page reads when
					// seeded.
					chartCtl.performAction(150, sortLabelVisible);
				}
			}
			else if (id == R.id._chart_axis_value_label) 
			{
				if (valueLabelVisible != newChecked) 
				{
					valueLabelVisible = newChecked;
					// Code 156 is sent whatever isX is; the y page seeds this flag from it.
					chartCtl.performAction(156, valueLabelVisible);
				}
			}
			else if (id == R.id._chart_axis_main_gridlines) 
			{
				if (masterGridVisible != newChecked) 
				{
					masterGridVisible = newChecked;
					chartCtl.performAction(isX ? 152 : 158, masterGridVisible);
				}
			}
			else if (id == R.id._chart_axis_subordination_gridlines) 
			{
				if (subordinationGridVisible != newChecked) 
				{
					subordinationGridVisible = newChecked;
					// Code 159 is fixed and matches the y page's seed for subordinate gridlines.
					chartCtl.performAction(159, subordinationGridVisible);
				}
			}
			else if (id == R.id._chart_axis_scale_line) 
			{
				if (masterScaleVisible != newChecked) 
				{
					masterScaleVisible = newChecked;
					chartCtl.performAction(isX ? 153 : 160, masterScaleVisible);
				}
			}
			else if (id == R.id._chart_axis_subordination_scale_line) 
			{
				if (subordinationScaleVisible != newChecked) 
				{
					subordinationScaleVisible = newChecked;
					// Code 161 is fixed and matches the y page's seed for subordinate scale lines.
					chartCtl.performAction(161, subordinationScaleVisible);
				}
			}
			else if (id == R.id._chart_axis_title) 
			{
				if (titleVisible != newChecked) 
				{
					titleVisible = newChecked;
					chartCtl.performAction(isX ? 154 : 162, titleVisible);
				}
			}
			else if (id == R.id._chart_axis_axes) 
			{
				if (axisVisible != newChecked) 
				{
					axisVisible = newChecked;
					chartCtl.performAction(isX ? 155 : 163, axisVisible);
				}
			}
			else
			{
				FreeTableAttributeCtl.notHandViewEvent(adjust);
			}
		}
		
		public void setupView(final View tabPageView) 
		{
			// The two label switches and the two subordinate switches are looked up with a null
			// check, so a page can omit them.
			SwitchAdjust chartsXAxisSortLabel = (SwitchAdjust)tabPageView.findViewById(R.id._chart_axis_sort_label);
			if (chartsXAxisSortLabel != null) 
			{
				chartsXAxisSortLabel.setSwitchOn(sortLabelVisible);
			}
			
			SwitchAdjust chartsYAxisValueLabel = (SwitchAdjust)tabPageView.findViewById(R.id._chart_axis_value_label);
			if (chartsYAxisValueLabel != null) 
			{
				chartsYAxisValueLabel.setSwitchOn(valueLabelVisible);
			}
			
			// The angle, main gridline, scale line, title and axes widgets are not null-checked,
			// so both axis layouts must contain them.
			NumberAdjust chartsAxisLableAngle = (NumberAdjust)tabPageView.findViewById(R.id._chart_axis_lable_angle);
			chartsAxisLableAngle.setValue(labelAngleValue);
			
			SwitchAdjust chartsAxisMainGridlines = (SwitchAdjust)tabPageView.findViewById(R.id._chart_axis_main_gridlines);
			chartsAxisMainGridlines.setSwitchOn(masterGridVisible);
			
			SwitchAdjust chartsAxisSubordinationGridlines = (SwitchAdjust)tabPageView.findViewById(R.id._chart_axis_subordination_gridlines);
			if (chartsAxisSubordinationGridlines != null) 
			{
				chartsAxisSubordinationGridlines.setSwitchOn(subordinationGridVisible);
			}
			
			SwitchAdjust chartsAxisScaleLine = (SwitchAdjust)tabPageView.findViewById(R.id._chart_axis_scale_line);
			chartsAxisScaleLine.setSwitchOn(masterScaleVisible);
			
			SwitchAdjust chartsAxisSubordinationScaleLine = (SwitchAdjust)tabPageView.findViewById(R.id._chart_axis_subordination_scale_line);
			if (chartsAxisSubordinationScaleLine != null) 
			{
				chartsAxisSubordinationScaleLine.setSwitchOn(subordinationScaleVisible);
			}
			
			SwitchAdjust chartsAxisTitle = (SwitchAdjust)tabPageView.findViewById(R.id._chart_axis_title);
			chartsAxisTitle.setSwitchOn(titleVisible);
			
			SwitchAdjust chartsAxisAxes = (SwitchAdjust)tabPageView.findViewById(R.id._chart_axis_axes);
			chartsAxisAxes.setSwitchOn(axisVisible);
		}
	}
}
