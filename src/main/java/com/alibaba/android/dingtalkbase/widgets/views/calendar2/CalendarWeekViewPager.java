/*
 * Pages through weeks with a ViewPager of 576 pages. Page 288 holds the base bean's week, and
 * every other page is offset from it by whole weeks. Week views are created on demand and kept in
 * a map keyed by page position; when a page is destroyed its view is queued for reuse. One
 * selected bean is shared by all pages: a tap inside a week view updates it and refreshes either
 * the current page or every live page. selectBean refreshes, scrolls up to five pages, or installs
 * a new adapter around the new date through setInitialCalender.
 */
package com.alibaba.android.dingtalkbase.widgets.views.calendar2;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CalendarBean;
import unnamed.CalendarUtils;
import unnamed.ICalendarDayViewAdapter;

public class CalendarWeekViewPager extends MotionTrackFixedViewPager {
	public enum REFRESH_MODE {
		CURRENT_PAGE, OTHER_PAGES, ALL_PAGES
	}

	public interface OnPageChangePreLoadListener {
	}

	/**
	 * Raised whenever the two-argument setCurrentItem runs, and set false only through
	 * setIsSetCurrentItem.
	 */
	private boolean                          settingCurrentItem;

	/**
	 * Position of the primary page, updated from setPrimaryItem; refresh uses it to tell the
	 * visible week from the others.
	 */
	private int                              currentPosition;
	/**
	 * Half of the 576 pages, leaving 288 weeks of scrolling on each side of the base week.
	 */
	private int                              initialPosition        = 48 * 6;

	private ICalendarDayViewAdapter dayViewAdapter;

	private PagerAdapter                     pagerAdapter;

	private CalendarWeekView.OnItemSelectListener        onItemSelectListener;
	private CalendarWeekView.OnItemClickListener         onItemClickListener;

	private OnPageChangePreLoadListener      onPageChangePreLoadListener;

	/**
	 * Live week views keyed by the Integer position that instantiateItem returns as the page
	 * object.
	 */
	private Map<Integer, CalendarWeekView>       weekViewMap            = new HashMap<Integer, CalendarWeekView>();
	/**
	 * Week views from destroyed pages; one is taken from the front before any new view is created.
	 */
	private Deque<CalendarWeekView>              recycledWeekViews      = new LinkedList<CalendarWeekView>();

	/**
	 * Week shown at initialPosition; every page's dates are computed from it.
	 */
	private CalendarBean                     baseBean;
	private CalendarBean                     selectedBean;

	public CalendarWeekViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int pagerHeight = 0;
		if (getAdapter() != null && getChildAt(0) instanceof CalendarWeekView) {
			CalendarWeekView weekView = (CalendarWeekView) getChildAt(0);
			pagerHeight = weekView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
		}
		// Height is exactly one week row plus vertical padding, taken from the first child; it is
		// 0 while no adapter or week view is present.
		setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(pagerHeight, MeasureSpec.EXACTLY));
	}

	public CalendarBean getSelectedCalendarBean() {
		return selectedBean;
	}

	public boolean isSettingCurrentItem() {
		return settingCurrentItem;
	}

	public void setIsSetCurrentItem(boolean isSettingCurrentItem) {
		this.settingCurrentItem = isSettingCurrentItem;
	}

	/**
	 * 设置日期选择的监听器
	 * 
	 * @param onItemSelectListener
	 */
	public void setOnItemSelectListener(CalendarWeekView.OnItemSelectListener onItemSelectListener) {
		this.onItemSelectListener = onItemSelectListener;
	}

	/**
	 * 设置日期点击的事件，点击任意一天都会调用，且在onItemSelectListener之后调用
	 * 
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener(CalendarWeekView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnPageChangePreLoadListener(OnPageChangePreLoadListener onPageChangePreLoadListener) {
		this.onPageChangePreLoadListener = onPageChangePreLoadListener;
	}

	public void setICalendarDayViewAdapter(ICalendarDayViewAdapter dayViewAdapter) {
		this.dayViewAdapter = dayViewAdapter;
	}

	/**
	 * 刷新界面
	 * 
	 * @param refreshMode 刷新当前页／刷新其他页／刷新所有页
	 */
	public void refresh(REFRESH_MODE refreshMode) {
		// Only this branch tells a view it is the current page; OTHER_PAGES and ALL_PAGES pass
		// false, even when ALL_PAGES reaches the current page.
		if (refreshMode == REFRESH_MODE.CURRENT_PAGE) {
			CalendarWeekView curCalendarWeekView = weekViewMap.get(currentPosition);
			if (curCalendarWeekView != null) {
				curCalendarWeekView.updateDayViews(selectedBean, true);
			}
		} else if (refreshMode == REFRESH_MODE.OTHER_PAGES) {
			Set<Map.Entry<Integer, CalendarWeekView>> weekViewEntrySet = weekViewMap.entrySet();
			for (Map.Entry<Integer, CalendarWeekView> entry : weekViewEntrySet) {
				// getKey() is unboxed for the comparison with currentPosition.
				if (entry != null && entry.getKey() != null && entry.getKey() != currentPosition && entry.getValue() != null) {
					entry.getValue().updateDayViews(selectedBean, false);
				}
			}
		} else if (refreshMode == REFRESH_MODE.ALL_PAGES) {
			Set<Map.Entry<Integer, CalendarWeekView>> weekViewEntrySet = weekViewMap.entrySet();
			for (Map.Entry<Integer, CalendarWeekView> entry : weekViewEntrySet) {
				if (entry != null && entry.getValue() != null) {
					entry.getValue().updateDayViews(selectedBean, false);
				}
			}
		}
	}

	public void selectBean(CalendarBean calendarBean, boolean smoothScroll) {
		//切换当前选择状态时，需要切换两周的状态
		int weekDiff = CalendarUtils.weeksBetween(selectedBean, calendarBean);
		selectedBean = calendarBean;
		if (weekDiff == 0) {
			refresh(REFRESH_MODE.CURRENT_PAGE);
		} else if (weekDiff >= -5 && weekDiff <= 5) {
			setCurrentItem(getCurrentItem() + weekDiff, smoothScroll);
		} else {
			//根据selectBean生成新的日历
			setInitialCalender(selectedBean);
		}
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// The flag is raised before the super call, so code run during the page change already
		// sees it.
		settingCurrentItem = true;
		super.setCurrentItem(item, smoothScroll);
	}

	private void setInitialCalender(CalendarBean calendarBean) {
		this.baseBean = calendarBean;
		this.selectedBean = calendarBean;
		pagerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				// 576 weeks, about eleven years, centred on initialPosition.
				return 576;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Page objects are Integer positions, matched to views through weekViewMap.
				return view == weekViewMap.get(object);
			}

			@Override
			public int getItemPosition(Object object) {
				// Every page except the current one reports POSITION_NONE, so a data-set change
				// makes the pager destroy and re-create those pages.
				if (object instanceof Integer && ((Integer) object) != currentPosition) {
					return POSITION_NONE;
				} else {
					return POSITION_UNCHANGED;
				}
			}

			@Override
			public void setPrimaryItem(ViewGroup container, int position, Object object) {
				super.setPrimaryItem(container, position, object);
				currentPosition = position;
			}

			private CalendarWeekView getWeekView(Context context) {
				CalendarWeekView weekView = null;
				// A reused view keeps the listeners and day adapter it was created with; only
				// newly created views pick up a later adapter.
				if (recycledWeekViews.isEmpty() || recycledWeekViews.getFirst() == null) {
					weekView = new CalendarWeekView(context);
					weekView.setOnItemSelectListener(new CalendarWeekView.OnItemSelectListener() {
						@Override
						public void onItemSelect(CalendarBean selectedCalendarBean) {
							boolean isWeekChanged = false;
							// The week comparison must run before selectedBean is overwritten;
							// when the week changes, all pages refresh so the previous week's page
							// updates too.
							if (!CalendarUtils.isSameWeek(selectedCalendarBean, selectedBean)) {
								isWeekChanged = true;
							}
							selectedBean = selectedCalendarBean;
							if (onItemSelectListener != null) {
								onItemSelectListener.onItemSelect(selectedCalendarBean);
							}
							if (isWeekChanged) {
								refresh(REFRESH_MODE.ALL_PAGES);
							} else {
								refresh(REFRESH_MODE.CURRENT_PAGE);
							}
						}
					});

					weekView.setOnItemClickListener(new CalendarWeekView.OnItemClickListener() {
						@Override
						public void onItemClick(View dayView, CalendarBean selectedCalendarBean) {
							if (onItemClickListener != null) {
								onItemClickListener.onItemClick(dayView, selectedCalendarBean);
							}
						}
					});

					weekView.setICalendarDayViewAdapter(dayViewAdapter);
				} else {
					weekView = recycledWeekViews.removeFirst();
				}
				return weekView;
			}

			private Calendar getCalendarForPosition(int position) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(baseBean.getYear(), baseBean.getMonth(), baseBean.getDay());
				// Adds whole weeks to the base date; e.g. position 290 gives the date two weeks
				// after the base, and position 286 two weeks before.
				calendar.add(Calendar.WEEK_OF_YEAR, position - initialPosition);
				return calendar;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				CalendarWeekView weekView = getWeekView(container.getContext());
				Calendar cal = getCalendarForPosition(position);
				List<CalendarBean> dayBeans = CalendarUtils.getWeekDays(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH));
				weekView.setData(dayBeans, selectedBean);
				container.addView(weekView);
				weekViewMap.put(position, weekView);
				// The position itself is the page's key object.
				return position;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(weekViewMap.get(object));
				// The view is queued for reuse before its map entry is dropped.
				recycledWeekViews.addLast(weekViewMap.get(object));
				weekViewMap.remove(object);
			}
		};
		setAdapter(pagerAdapter);
		// Lands on the base week without animation; with an offscreen limit of 5, up to 11 week
		// pages are kept alive.
		setCurrentItem(initialPosition, false);
		setOffscreenPageLimit(5);
	}
}
