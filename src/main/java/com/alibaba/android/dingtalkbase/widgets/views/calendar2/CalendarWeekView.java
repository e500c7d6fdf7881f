/*
 * Lays out one calendar week as a single row: day cells come from an external day-view adapter and
 * are placed side by side at equal widths, and a full-width title label showing the week's date
 * range is stacked over them. setData stores the week's beans and picks the bean matching the
 * selected weekday. updateDayViews then reuses or adds child views and wires click handling. Day
 * views must sit at child indices 0 to n-1 with the title after them, because onLayout positions
 * each non-title child by its index. A tap goes to the select listener only when the day differs
 * from the selection, then to the click listener.
 */
package com.alibaba.android.dingtalkbase.widgets.views.calendar2;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.Calendar;
import java.util.List;

import unnamed.AppContext2;
import unnamed.CalendarBean;
import unnamed.CalendarUtils;
import unnamed.ICalendarDayViewAdapter;
import unnamed.ResourceIds14;

/**
 * 日历的每周视图
 * 
 */
public class CalendarWeekView extends ViewGroup {
	/**
	 * Receives the tapped day's bean when it is not the same day as the selection this week view
	 * was last updated with.
	 */
	public interface OnItemSelectListener {
		void onItemSelect(CalendarBean selectedCalendarBean);
	}

	public interface OnItemClickListener {
		void onItemClick(View dayView, CalendarBean selectedCalendarBean);
	}

	/**
	 * Supplies or reuses the view for each day; updateDayViews builds nothing without it.
	 */
	private ICalendarDayViewAdapter      dayViewAdapter;

	private List<CalendarBean>			 dayBeans;

	private TextView                     weekTitleView;

	/**
	 * Row height: the first child's layout height when positive, otherwise equal to dayWidth so
	 * cells are square.
	 */
	private int                          itemHeight;
	/**
	 * Width of one day cell, the row width divided by daysPerWeek with the remainder dropped; e.g.
	 * 1080 px gives 154 px and leaves 2 px unused.
	 */
	private int                          dayWidth;
	private int                          daysPerWeek = 7;

	private OnItemSelectListener         onItemSelectListener;
	private OnItemClickListener          onItemClickListener;

	public CalendarWeekView(Context context) {
		super(context);
		// ViewGroup skips onDraw by default; clearing that flag lets this view draw.
		setWillNotDraw(false);
	}

	public CalendarWeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View child = getChildAt(0);
		// With no children the size computed by super.onMeasure stands.
		if (child != null) {
			// Only the size bits of the incoming width spec are kept, so the mode the parent
			// passed is ignored.
			int parentWidth = MeasureSpec.getSize(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY));
			dayWidth = parentWidth / daysPerWeek;
			LayoutParams lp = child.getLayoutParams();
			// MATCH_PARENT and WRAP_CONTENT are negative, so a first child added with those params
			// gets square cells.
			if (lp == null || lp.height <= 0) {
				itemHeight = dayWidth;
			} else {
				itemHeight = lp.height;
			}
			setMeasuredDimension(parentWidth, itemHeight);
			for (int i = 0; i < getChildCount(); i++) {
				View dayView = getChildAt(i);
				if (dayView != null) {
					// The title spans the whole row while each day gets one cell; both are exactly
					// itemHeight tall.
					if (dayView.getId() == ResourceIds14.id.calendar_tv_week_id) {
						dayView.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY),
								MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
					} else {
						dayView.measure(MeasureSpec.makeMeasureSpec(dayWidth, MeasureSpec.EXACTLY),
								MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
					}
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View viewChild = getChildAt(i);
			if (viewChild == null) {
				break;
			}
			if (viewChild.getId() == ResourceIds14.id.calendar_tv_week_id) {
				// The title is placed over the whole row at the origin, covering the day cells
				// beneath it.
				viewChild.layout(0, 0, viewChild.getMeasuredWidth(), viewChild.getMeasuredHeight());
				continue;
			}
			int width = viewChild.getMeasuredWidth();
			int height = viewChild.getMeasuredHeight();
			// Child i starts at i times its width, so its index is its column; e.g. with 154 px
			// cells the child at i = 3 spans 462 to 616.
			viewChild.layout(i * width, 0, (i + 1) * width, height);
		}
	}

	/**
	 * 设置当前周周标题的显示与隐藏
	 * 
	 * @param isVisible
	 */
	public void setWeekTitleVisible(boolean isVisible) {
		if (weekTitleView != null) {
			weekTitleView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * 设置日期选择的监听器
	 * @param onItemSelectListener
	 */
	public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
		this.onItemSelectListener = onItemSelectListener;
	}

	/**
	 * 设置日期点击的事件，点击任意一天都会调用，且在onItemSelectListener之后调用
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setICalendarDayViewAdapter(ICalendarDayViewAdapter dayViewAdapter) {
		this.dayViewAdapter = dayViewAdapter;
	}

	/**
	 * 周视图中，一周有一个日历选项是选中状态，其他谁是未选中状态的
	 * @param selectedBean 日历选中的时间
	 * @return 选中周的日历Bean
	 */
	public CalendarBean findSelectedWeekBean(CalendarBean selectedBean) {
		// Matching is by day of week only, so a selected Wednesday in any week maps to this week's
		// Wednesday; null comes back when no beans are set, and the first bean when the selection
		// itself is null.
		CalendarBean fixedBean = null;
		//寻找指定天所在周的日历Bean
		if (dayBeans != null && !dayBeans.isEmpty()) {
			if (selectedBean != null) {
				Calendar selectedCal = selectedBean.getCalendar();
				int selectedDayOfWeek = selectedCal.get(Calendar.DAY_OF_WEEK);
				// One scratch Calendar is refilled for each bean instead of allocating one per
				// bean.
				Calendar temp = Calendar.getInstance();
				for (CalendarBean bean : dayBeans) {
					if (bean != null) {
						bean.fillCalendar(temp);
						if (temp.get(Calendar.DAY_OF_WEEK) == selectedDayOfWeek) {
							fixedBean = bean;
							break;
						}
					}
				}
				//如果找不到相同星期几，则直接用第一天
				if (fixedBean == null) {
					fixedBean = dayBeans.get(0);
				}
			} else {
				fixedBean = dayBeans.get(0);
			}
		}
		return fixedBean;
	}

	/**
	 * 设置周视图的数据
	 * @param beans
	 * @param selectedBean 日历选中的时间
	 */
	public void setData(List<CalendarBean> beans, CalendarBean selectedBean) {
		this.dayBeans = beans;
		// The caller's selection is replaced by the day from this week with the same weekday, so
		// the adapter receives a bean from this week as the selection.
		selectedBean = findSelectedWeekBean(selectedBean);
		updateDayViews(selectedBean, false);
		// addViewInLayout does not request layout itself, so a pass is requested here after
		// children may have been added.
		requestLayout();
	}

	/**
	 * Runs the adapter over each day bean, offering the child at the same index for reuse;
	 * selectedCalendarBean must be non-null whenever beans are present, since its month is read
	 * for every day.
	 */
	public void updateDayViews(final CalendarBean selectedCalendarBean, boolean isCurrentPage) {
		if (dayViewAdapter == null) {
			// Without an adapter this throws in debug running mode and returns quietly otherwise.
			if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
				throw new RuntimeException("CalendarDayViewAdapter is null,please set adapter");
			}
			return;
		}
		if (dayBeans == null) {
			return;
		}
		for (int i = 0; i < dayBeans.size(); i++) {
			final CalendarBean bean = dayBeans.get(i);
			// On the first fill there is no child at index i, so null is offered.
			View convertView = getChildAt(i);
			final View childView = dayViewAdapter.getDayView(convertView, this, selectedCalendarBean.getMonth(), i, bean,
					selectedCalendarBean, isCurrentPage);
			if (childView != null) {
				// A different view from the adapter is inserted at index i without triggering
				// layout, keeping day views at the indices onLayout expects.
				if (childView != convertView) {
					LayoutParams lp = childView.getLayoutParams();
					if (lp == null) {
						//这里设置为 FILL_PARENT RelativeLayout是可以占满ParentView的
						lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					}
					addViewInLayout(childView, i, lp, true);
				}
				// The listener is re-created on every update so it captures the current bean and
				// selection; the select listener fires only for a different day, and the click
				// listener follows it.
				childView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!CalendarUtils.isSameDay(bean, selectedCalendarBean) && onItemSelectListener != null) {
							onItemSelectListener.onItemSelect(bean);
						}
						if (onItemClickListener != null) {
							onItemClickListener.onItemClick(childView, bean);
						}
					}
				});
			}
		}
		// The title is looked up by id so repeated updates reuse it and only refresh its text.
		weekTitleView = (TextView) findViewById(ResourceIds14.id.calendar_tv_week_id);
		if (weekTitleView == null) {
			weekTitleView = new TextView(getContext());
			weekTitleView.setId(ResourceIds14.id.calendar_tv_week_id);
			weekTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			weekTitleView.setTextColor(AppContext2.getColor2(ResourceIds14.color.scroll_text_black));
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			weekTitleView.setLayoutParams(params);
			weekTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
			weekTitleView.setBackgroundColor(AppContext2.getColor2(ResourceIds14.color.color_calendar_bar_background));
			// Starts hidden; setWeekTitleVisible shows it.
			weekTitleView.setVisibility(View.INVISIBLE);
			weekTitleView.setText(getWeekIndexTitle());
			// Index -1 appends the title after all day views.
			addViewInLayout(weekTitleView, -1, params, true);
		} else {
			weekTitleView.setText(getWeekIndexTitle());
		}
	}

	/**
	 * Builds the week's range label from the first and last beans; it stays empty when there are
	 * no beans or either end is null.
	 */
	private String getWeekIndexTitle() {
		String weekIndexTitle = "";
		if (dayBeans != null && dayBeans.size() > 0) {
			CalendarBean startBean = dayBeans.get(0);
			CalendarBean endBean = dayBeans.get(dayBeans.size() - 1);
			if (startBean != null && endBean != null) {
				long startTime = startBean.getCalendar().getTimeInMillis();
				long endTime = endBean.getCalendar().getTimeInMillis();
				// Across a year boundary both ends show their year and are joined with " - ".
				if (startBean.getYear() != endBean.getYear()) {
					String startString = DateUtils.formatDateTime(AppContext2.getContext(), startTime,
							DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_ALL);
					String endString = DateUtils.formatDateTime(AppContext2.getContext(), endTime, DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_ALL);
					DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
					weekIndexTitle = sb.append(startString).append(" - ").append(endString).toString();
				} else {
					String startString = DateUtils.formatDateTime(AppContext2.getContext(), startTime,
							DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_ALL);
					String endString = DateUtils.formatDateTime(AppContext2.getContext(), endTime,
							DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_ALL);
					// These month-only strings are used to split the month name out of the full
					// dates.
					String startMonthString = DateUtils.formatDateTime(AppContext2.getContext(), startTime,
							DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
									| DateUtils.FORMAT_ABBREV_ALL);
					String endMonthString = DateUtils.formatDateTime(AppContext2.getContext(), endTime,
							DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
									| DateUtils.FORMAT_ABBREV_ALL);
					DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
					// Within one month the start gets a space after its month name and the end
					// drops its month; e.g. if the dates read "3月3日" and "3月9日" with month strings
					// "3月", the title is "3月 3日-9日". Across months both full dates are joined with
					// " - ".
					if (startBean.getMonth() == endBean.getMonth()) {
						sb.append(startString.replace(startMonthString, startMonthString + " ")).append("-")
								.append(endString.replace(endMonthString, ""));
					} else {
						sb.append(startString).append(" - ").append(endString);
					}
					weekIndexTitle = sb.toString();
				}
			}
		}
		return weekIndexTitle;
	}
}
