package com.alibaba.android.calendar.base.interfaces;

import android.support.v4.app.Fragment;

/**
 * The calendar page CalendarInterface.getCalendarFragment hands out (the default returns null).
 */
public class CalendarFragment extends Fragment {
}
