/*
 * Builds a horizontally scrolling tab bar that mirrors a ViewPager's pages: setViewPager clears
 * the strip, installs an internal page listener on the pager and builds one tab view per adapter
 * page inside a SlidingTabStrip child. Pager scroll and selection events move the strip's
 * indicator, scroll this view so the current tab sits near the left edge, and mark that tab
 * selected. Each event is then forwarded to every listener added through setOnPageChangeListener.
 * Tab clicks go the other way and become setCurrentItem calls on the pager. Layout, icon, width,
 * text and fragment-map settings are read only while tabs are built, so they must be set before
 * setViewPager.
 */
package com.alibaba.dinggov.ui.widget.slidingtab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.R;
import unnamed.SlidingTabStrip;

/**
 * Its only direct child is the tab strip added in the constructor, and this class scrolls that
 * strip horizontally.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * 默认指引线的颜色
	 */
	private static final int SELECTED_INDICATOR_COLOR = Color
			.parseColor("#2994fd");

	/**
	 * 默认指导线下面底边的颜色
	 */
	private static final int DEFAULT_BOTTOM_BORDER_COLOR = Color
			.parseColor("#e8e8e8");

	/**
	 * 布局ID
	 */
	private int tabLayoutId;

	/**
	 * 每一个Item的title
	 */
	private int tabTitleId;

	/**
	 * 每一个yab对应的Icon图标
	 */
	private int[] tabIconIds;

	/**
	 * 每一个Tab所占用的宽
	 */
	private int[] tabViewWidths;

	/**
	 * 每一个tab对应的布局id，如果tabLayoutIds长度大于1，则说明其需要不同item使用不同的布局
	 */
	private int[] tabLayoutIds;

	/**
	 * Null until setViewPager is called; the click listener, onAttachedToWindow and
	 * populateTabStrip all read it.
	 */
	private ViewPager viewPager;

	/**
	 * 滚动指导类
	 */
	private final SlidingTabStrip tabStrip;

	/**
	 * 滚动距离
	 */
	private int scrollOffset;

	/**
	 * tab的宽
	 */
	private int tabWidth = 0;

	/**
	 * 当前选择的标签View
	 */
	View selectedTab = null;

	/**
	 * 是否对Fragment-》title 关系做保留
	 */
	private boolean saveFragmentTitleRelation = false;

	/**
	 * Fragment -> tab View
	 */
	private HashMap<Fragment, View> fragmentViewMap = new HashMap<Fragment, View>();

	/**
	 * viewPager页面改变的监听者
	 */
	private Set<ViewPager.OnPageChangeListener> pageChangeListeners;

	/**
	 * 字体颜色
	 */
	private ColorStateList tabTextColors;

	/**
	 * 字体大小
	 */
	private int tabTextSize;

	/**
	 * 是否需要底部分隔线
	 */
	private boolean needDivider;

	/**
	 * 是否需要指示宠
	 */
	private boolean needIndicator;

	/**
	 * Default SlidingTabLayout
	 */
	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	/**
	 * XML 引用
	 */
	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The thickness and width attributes default to -1 when absent and are passed to the strip
	 * unchanged.
	 */
	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Disable the Scroll Bar
		setHorizontalScrollBarEnabled(false);
		// 填充TAB控件，父控件的可见高度
		setFillViewport(true);
		// 设置滚动距离
		scrollOffset = (int) (24 * getResources().getDisplayMetrics().density);

		// A set, so adding the same listener twice still notifies it only once per event.
		pageChangeListeners = new HashSet<ViewPager.OnPageChangeListener>(2);

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.SlidingTabLayout, defStyle, 0);
		needDivider = array.getBoolean(
				R.styleable.SlidingTabLayout_taurus_need_divider, false);
		needIndicator = array.getBoolean(
				R.styleable.SlidingTabLayout_taurus_need_indicator, true);

		int bottomBorderThickness = array.getDimensionPixelSize(
				R.styleable.SlidingTabLayout_taurus_bottom_border_thickness, -1);
		int indicatorThickness = array.getDimensionPixelSize(
				R.styleable.SlidingTabLayout_taurus_indicator_thickness, -1);
		int indicatorWidth = array.getDimensionPixelSize(
				R.styleable.SlidingTabLayout_taurus_indicator_width, -1);
		int bottomBorderColor = array.getColor(
				R.styleable.SlidingTabLayout_taurus_bottom_border_color,
				DEFAULT_BOTTOM_BORDER_COLOR);
		int indicatorColor = array.getColor(
				R.styleable.SlidingTabLayout_taurus_indicator_color,
				SELECTED_INDICATOR_COLOR);

		// getColorStateList returns null when the attribute is absent, so the bundled color list
		// is used instead.
		tabTextColors = array.getColorStateList(R.styleable.SlidingTabLayout_taurus_tab_text_color);
		if(tabTextColors == null){
			tabTextColors = context.getResources().getColorStateList(R.color.sliding_tab_text);
		}

		// The default is 12dp converted to pixels, for example 24 px at density 2. The value is
		// kept in pixels because createTabView applies it with COMPLEX_UNIT_PX.
		tabTextSize = array.getDimensionPixelSize(R.styleable.SlidingTabLayout_taurus_tab_text_size, (int)TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
						getResources().getDisplayMetrics()));
		// Every attribute is read before this point, because the TypedArray must not be used after
		// recycle.
		array.recycle();

		// Create the custom tab strip, full width and wrap_content height
		tabStrip = new SlidingTabStrip(context);
		// setFillViewport(true) stretches this single child to at least the visible width, so the
		// weighted tabs can share that width.
		addView(tabStrip, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		tabStrip.setup(needDivider, bottomBorderThickness,
				bottomBorderColor, needIndicator, indicatorWidth,
				indicatorThickness, indicatorColor);
	}

	/**
	 * This defines the internal behavior of how the tab colors
	 */
	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		tabStrip.setCustomTabColorizer(tabColorizer);
	}

	/**
	 * This set the custom indicator color for each tab
	 */
	public void setSelectedIndicatorColors(int... colors) {
		tabStrip.setSelectedIndicatorColors(colors);
	}

	/**
	 * This set the custom divider color for each tab
	 */
	public void setDividerColors(int... colors) {
		tabStrip.setDividerColors(colors);
	}

	/**
	 * This listener's methods will callback even SlidingTabLayout has the
	 * OnPageChangeListener itself, which means you can set a listener to
	 * SlidingTabLayout and a OnPageChangeListener to mViewPage at same time.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Listeners accumulate; a new one never replaces an earlier one, and null is ignored.
		if (listener != null) {
			pageChangeListeners.add(listener);
		}
	}

	/**
	 * 设置每一个Tab对应的布局文件 Bind the tab's layout
	 * 
	 * @param layoutResId
	 *            Layout id
	 * @param tabTextId
	 *            TextView id in the layout
	 */
	public void setTabResources(int layoutResId, int tabTextId) {
		// Both ids are read only in populateTabStrip. A layout id of 0 means each tab falls back
		// to the default TextView.
		tabLayoutId = layoutResId;
		tabTitleId = tabTextId;
	}

	/**
	 * Set the ViewPager instance for the slidingTabLayout. The Slider will bind
	 * in this ViewPager,which means the SlidingTabLayout will add a
	 * OnPageChangeListener for ViewPager if the slider strip is changing its
	 * indicator position.
	 */
	public void setViewPager(ViewPager viewPager) {
		// Tabs are rebuilt from scratch: old views and fragment mappings are dropped even when
		// null is passed, which leaves an empty strip.
		tabStrip.removeAllViews();
		fragmentViewMap.clear();
		
		if (this.viewPager != null) {
			// Detaches the internal listener from the previous pager so its scrolling stops
			// driving this strip. ViewPager keeps only one listener through this setter, so a
			// listener the app set there directly is replaced.
			this.viewPager.setOnPageChangeListener(null);
		}
		this.viewPager = viewPager;
		if (viewPager != null) {
			this.viewPager.setOnPageChangeListener(new InternalPageChangeListener());
			// Requires the pager to already have an adapter, because populateTabStrip calls
			// getCount on it.
			populateTabStrip();
		}
	}

	/**
	 * Create the default tab style if your not set tab layout by
	 * setTabResources(int layoutResId, int tabTextId)
	 * 
	 * @see #setViewPager(ViewPager)
	 */
	protected TextView createTabView(Context context) {
		// The default tab is centred text in the configured pixel size and color, with 16dp
		// padding on each side. It gets the theme's selectable background on API 11 and later, and
		// all caps on API 14 and later.
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		textView.setTextColor(tabTextColors);

		// Use the rect drawable
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			TypedValue outValue = new TypedValue();
			getContext().getTheme().resolveAttribute(
					android.R.attr.selectableItemBackground, outValue, true);
			textView.setBackgroundResource(outValue.resourceId);
		}

		// Set all letter to upper
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			textView.setAllCaps(true);
		}

		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);

		return textView;
	}

	/**
	 * Populate the tabStrip
	 */
	private void populateTabStrip() {
		// Clear all the selected component temporarily
		clearSelectedTab();
		// Forgets the old selection so the next scrollToTab with offset 0 marks the new child as
		// selected.
		selectedTab = null;

		final PagerAdapter adapter = viewPager.getAdapter();
		final OnClickListener tabClickListener = new TabClickListener();

		// 如果使用不同布局的Tab，则布局id的数量需要与页数一致
		if (tabLayoutIds != null && tabLayoutIds.length > 1
				&& tabLayoutIds.length != adapter.getCount()) {
			// With more than one per-tab layout, the count must equal the page count exactly; a
			// one-element array passes this check.
			throw new RuntimeException("如果想对不同的Tab页使用不同的Indicator，则需要传入对应数量的资源Id");
		}

		// The weight sum equals the page count and every tab gets weight 1, so with 4 pages each
		// tab takes a quarter of the spare width.
		tabStrip.setWeightSum(adapter.getCount());

		View tabView = null;
		TextView tabTitleView = null;
		for (int i = 0; i < adapter.getCount(); i++) {

			// 如果使用不同的布局文件，则根据索引依次读取，否则使用统一的布局
			int tempTabLayoutId = 0;
			// Per-tab layout ids take precedence over the shared tabLayoutId.
			if (tabLayoutIds != null && tabLayoutIds.length > 0) {
				tempTabLayoutId = tabLayoutIds[i];
			} else {
				tempTabLayoutId = tabLayoutId;
			}

			// 如果存在角标图片，则使用对应的角标
			int tempTabIconId = 0;
			// Icons are used only when the array length equals the page count; otherwise no tab
			// gets an icon.
			if (tabIconIds != null && tabIconIds.length == adapter.getCount()) {
				tempTabIconId = tabIconIds[i];
			}

			// 如果设置了布局，则使用inflate，否则使用默认的createTabView生成一个textView
			tabView = null; // 每次都需要置空 设置默认值
			// Both are declared outside the loop, so without this reset one tab's views would
			// carry over to the next.
			tabTitleView = null; // 每次都需要置空 设置默认值
			// Inflating with tabStrip as the parent but not attaching lets the layout's own XML
			// layout params be created; the view is added later.
			if (tempTabLayoutId != 0) {
				// 获取TAB布局文件
				tabView = LayoutInflater.from(getContext()).inflate(
						tempTabLayoutId, tabStrip, false);
				// 获取TAB标签中文字部分
				tabTitleView = (TextView) tabView.findViewById(tabTitleId);

				// If the Adapter is FragmentPagerAdapter, we can save the
				// Fragment-Eachtab relation into the table.
				// This will be useful if you have sliding tab browser, when the
				// time come, you can easily get the root view of Fragment in
				// the special tab.
				if (saveFragmentTitleRelation
						&& adapter instanceof FragmentPagerAdapter) {
					// Only inflated tabs are recorded, keyed by the adapter's getItem result for
					// that position. The map is cleared on each setViewPager.
					this.fragmentViewMap.put(
							((FragmentPagerAdapter) adapter).getItem(i),
							tabView);
				}

				// 获取TAB标签中的ICON ID
				ImageView tabIcon = (ImageView) (tabView.findViewById(getResources()
						.getIdentifier("tab_icon", "id",
								getContext().getPackageName())));
				// The icon view is found by the id name tab_icon in the app package. If that view
				// is missing or the icon id is 0, the layout's own image is kept.
				if (null != tabIcon && tempTabIconId != 0) {
					tabIcon.setImageResource(tempTabIconId);
				}
			}

			// Reached when no layout id is set or inflation produced no view.
			if (tabView == null) {
				// 为空，则说明用户设置的布局文件异常，或者用户没有设置布局文件，那么直接走默认的刷新
				tabView = createTabView(getContext());
			}

			// Covers default tabs and inflated layouts whose root is itself the title TextView.
			if (tabTitleView == null && TextView.class.isInstance(tabView)) {
				tabTitleView = (TextView) tabView;
			}

			// 设置TAB标签颜色以及显示的文案内容
			if (tabTitleView != null) {
				tabTitleView.setText(adapter.getPageTitle(i));
				// The configured colors override any text color set in the tab layout; if null,
				// the layout's color is kept.
				if (tabTextColors != null) {
					tabTitleView.setTextColor(tabTextColors);
				}
			}

			tabView.setOnClickListener(tabClickListener);

			// Inflated tabs carry params from their XML, while default TextViews have none yet and
			// get new ones below.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView
					.getLayoutParams();
			if (null == params) {
				params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						1.0f);
			} else {
				params.weight = 1.0f;
			}
			
			// A fixed width replaces the layout width, but the weight of 1 still applies.
			if (tabWidth > 0) {
				params.width = tabWidth;
			}

			// 获取外部指定的TAB宽，进行定位设置
			if (tabViewWidths != null
					&& tabViewWidths.length == adapter.getCount()) {
				// Each tab is centred in an equal slot of the screen width. For example, a 1080 px
				// screen with 3 pages gives 360 px slots; a 200 px tab then gets 80 px margins on
				// each side. A tab wider than its slot gets negative margins.
				int temTabWidth = tabViewWidths[i];

				// 屏幕宽除以总个数，即为每一个TabView的区域宽
				int singleLength = getResources().getDisplayMetrics().widthPixels
						/ adapter.getCount();

				params.leftMargin = (singleLength - temTabWidth) / 2;
				params.rightMargin = (singleLength - temTabWidth) / 2;
			}
			tabView.setLayoutParams(params);

			// Each child's index matches its page index, which scrollToTab, onPageScrolled and
			// TabClickListener all rely on.
			tabStrip.addView(tabView);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Scrolls to the pager's current page with offset 0 when attached, which also marks that
		// tab as selected.
		if (viewPager != null) {
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}

	/**
	 * Clears only the view's selected flag; the selectedTab field is left for the caller to
	 * replace.
	 */
	private void clearSelectedTab() {
		if (selectedTab != null) {
			selectedTab.setSelected(false);
		}
	}

	/**
	 * 滚动到tab位置。 根据具体的偏移量，动态计算滚动距离，做到和ViewPage联动效果
	 * 
	 * @param tabIndex
	 * @param positionOffset
	 */
	private void scrollToTab(int tabIndex, int positionOffset) {
		// Out-of-range indexes, including any index while the strip is empty, return without
		// scrolling.
		final int tabStripChildCount = tabStrip.getChildCount();
		if (tabStripChildCount == 0 || tabIndex < 0
				|| tabIndex >= tabStripChildCount) {
			return;
		}

		View selectedChild = tabStrip.getChildAt(tabIndex);
		if (selectedChild != null) {
			// Selection changes only when settled (offset 0) on a different child. The new child
			// is marked before the old one is cleared, and the field is updated afterwards.
			if (positionOffset == 0 && selectedChild != selectedTab) {
				selectedChild.setSelected(true);
				clearSelectedTab();
				selectedTab = selectedChild;
			}

			// Example with scrollOffset at 24dp (72 px at density 3): a tab left of 300 with
			// offset 50 gives scrollTo(278). The first tab at rest scrolls to 0.
			int targetScrollX = selectedChild.getLeft() + positionOffset;

			if (tabIndex > 0 || positionOffset > 0) {
				// If we're not at the first child or are mid-scroll, make sure
				// we obey the offset
				targetScrollX -= scrollOffset;
			}

			scrollTo(targetScrollX, 0);
		}
	}

	/**
	 * Keeps the field in step with the strip; otherwise the field is set only in the constructor.
	 */
	public void setIsNeedDrawIndicatorLine(boolean isNeedDrawIndicatorLine) {
		needIndicator = isNeedDrawIndicatorLine;
		tabStrip.setIsNeedDrawIndicatorLine(isNeedDrawIndicatorLine);
	}

	public void setNeedDrawDividerLine(boolean needDrawDividerLine) {
		needDivider = needDrawDividerLine;
		tabStrip.setNeedDrawDividerLine(needDrawDividerLine);
	}

	/**
	 * 获取Fragment->View的MAP关系
	 */
	public HashMap<Fragment, View> getFragmentViewMap() {
		return fragmentViewMap;
	}

	/**
	 * 是否保存Fragment与Title的关系，方便在Fragment Resume前对当前Fragment进行操作
	 */
	public void setIsSaveRelationBetweenFragmentAndTitle(
			boolean isSaveRelationBetweenFragmentAndTitle) {
		this.saveFragmentTitleRelation = isSaveRelationBetweenFragmentAndTitle;
	}

	public int getTabWidth() {
		return tabWidth;
	}

	public void setTabWidth(int tabWidth) {
		this.tabWidth = tabWidth;
	}

	public ColorStateList getTextColorStateList() {
		return tabTextColors;
	}

	public void setTextColorStateList(ColorStateList textColorStateList) {
		this.tabTextColors = textColorStateList;
	}

	public void setTabViewWidths(int[] mTabViewWidths) {
		this.tabViewWidths = mTabViewWidths;
	}

	public void setBottomBorderThickness(int mBottomBorderThickness) {
		tabStrip.setBottomBorderThickness(mBottomBorderThickness);
	}

	public void setSelectedIndicatorThickness(int mSelectedIndicatorThickness) {
		tabStrip.setSelectedIndicatorThickness(mSelectedIndicatorThickness);
	}

	public void setSelectedIndicatorWidth(int mSelectedIndicatorWidth) {
		tabStrip.setSelectedIndicatorWidth(mSelectedIndicatorWidth);
	}

	public void setDefaultBottomBorderColor(int mDefaultBottomBorderColor) {
		tabStrip.setDefaultBottomBorderColor(mDefaultBottomBorderColor);
	}

	/**
	 * Supplies a color for each tab position, for the strip to use when drawing the indicator and
	 * dividers.
	 */
	public interface TabColorizer {

		int getIndicatorColor(int position);

		int getDividerColor(int position);

	}

	class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Starts at 0, which equals SCROLL_STATE_IDLE, until the first state callback arrives.
		 */
		private int scrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			int tabStripChildCount = tabStrip.getChildCount();
			if ((tabStripChildCount == 0) || (position < 0)
					|| (position >= tabStripChildCount)) {
				return;
			}

			tabStrip.onViewPagerPageChanged(position, positionOffset);

			View selectedTitle = tabStrip.getChildAt(position);
			// Converts the page fraction into pixels of the current tab's width, for example 0.5 ×
			// 240 gives 120. This local variable hides the field of the same name.
			int scrollOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle
					.getWidth()) : 0;
			scrollToTab(position, scrollOffset);

			if (pageChangeListeners != null) {
				for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
					listener.onPageScrolled(position, positionOffset,
							positionOffsetPixels);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;

			if (pageChangeListeners != null) {
				for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
					listener.onPageScrollStateChanged(state);
				}
			}
		}

		@Override
		public void onPageSelected(int position) {
			// While dragging or settling, onPageScrolled already moves the indicator, so a jump is
			// applied only when the pager is idle.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				tabStrip.onViewPagerPageChanged(position, 0f);
				scrollToTab(position, 0);
			}

			if (pageChangeListeners != null) {
				for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
					listener.onPageSelected(position);
				}
			}
		}

	}

	class TabClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Finds the tapped view by identity among the strip's children; its index is the page
			// number. A view not found in the strip is ignored.
			for (int i = 0; i < tabStrip.getChildCount(); i++) {
				if (v == tabStrip.getChildAt(i)) {
					// The pager then reports the change through the internal listener, which moves
					// the indicator and the scroll position.
					viewPager.setCurrentItem(i);
					return;
				}
			}
		}
	}

}
