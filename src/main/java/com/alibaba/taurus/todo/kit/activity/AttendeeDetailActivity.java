/*
 * Shows a meeting's attendees in three ViewPager tabs: unanswered, accepted and rejected. Each tab
 * is an AttendeeDetailFragment. start passes the calendar id as the CALENDAR_ID extra. initViews
 * copies that id into each fragment's arguments, along with ATTEND_TYPE set to the tab index 0, 1
 * or 2, so the order of titles fixes which type each index means. updateTabTitle lets a caller
 * show a count beside a tab's title.
 */
package com.alibaba.taurus.todo.kit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.todo.kit.fragment.AttendeeDetailFragment;

import unnamed.AppResourceIds2;
import unnamed.FragmentTabAdapter;

public class AttendeeDetailActivity extends BaseActionBarActivity {

    Fragment[] fragments = new Fragment[3];
    String[] titles = new String[]{"未响应", "已接受", "已拒绝"};
    private TabLayout tabLayout;

    @Override
    public int getLayoutId() {
        return AppResourceIds2.LayoutIds.activity_attendee_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    protected void initViews() {
        setTitle("参会人详情");
        ViewPager mViewPager = ((ViewPager) findViewById(AppResourceIds2.ViewIds.viewPager));
        tabLayout = (TabLayout) findViewById(AppResourceIds2.ViewIds.tab_layout);
        for (int i = 0; i < fragments.length; i++) {
            AttendeeDetailFragment fragment = new AttendeeDetailFragment();
            Bundle mBundle = new Bundle();
            // If the intent carries no CALENDAR_ID, each fragment receives -1.
            mBundle.putLong("CALENDAR_ID", getIntent().getLongExtra("CALENDAR_ID", -1));
            mBundle.putInt("ATTEND_TYPE", i);
            fragment.setArguments(mBundle);
            fragments[i] = fragment;
        }
        // A limit equal to the page count keeps all three fragments alive, so switching tabs does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(fragments.length);
        mViewPager.setAdapter(new FragmentTabAdapter(this.getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * A size of 0 restores the bare title. Otherwise the count follows a space, so position 1 with
     * size 4 gives "已接受 4". The position must be 0 to 2 to index titles.
     */
    public void updateTabTitle(int position, int size) {
        if (size == 0) {
            tabLayout.getTabAt(position).setText(titles[position]);
        } else {
            tabLayout.getTabAt(position).setText(titles[position] + " " + size);
        }
    }

    public static void start(Context context, long id) {
        Intent intent = new Intent(context, AttendeeDetailActivity.class);
        intent.putExtra("CALENDAR_ID", id);
        context.startActivity(intent);
    }

}
