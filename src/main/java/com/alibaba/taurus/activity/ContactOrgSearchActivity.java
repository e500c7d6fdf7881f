/*
 * Cross-organization search screen with two tabs, company and contact. Each tab is a
 * ContactTypeSearchFragment at index 0 or 1 in a ViewPager linked to a TabLayout. Each fragment
 * receives its index plus the "tenantId" and "staffCode" extras. A click event is logged at setup
 * for the company tab, and again whenever a tab is selected, matched by its title text. Touches
 * are checked before normal dispatch so that a tap outside the focused EditText hides the
 * keyboard.
 */
package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.fragment.ContactTypeSearchFragment;

import unnamed.AnalyticsTracker;
import unnamed.AppResources7;
import unnamed.KeyboardUtils;
import unnamed.TabPagerAdapter;

@Route(path = "/contact/contact_org_search.html")
public class ContactOrgSearchActivity extends BaseActionBarActivity {

    private String[] tabTitles;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Index order matches tabTitles: 0 is company and 1 is contact, and that index is passed to
     * setSearchParams.
     */
    private Fragment[] fragments = new Fragment[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppResources7.string.org_search_title);//统一设置跨组织检索文言
        initViews();
    }

    @Override
    public int getLayoutId() {
        return AppResources7.layout.fragment_contact_first;
    }

    private void initViews() {
        tabTitles = new String[]{getString(AppResources7.string.search_company), getString(AppResources7.string.search_contract)};
        long tenantId = getIntent().getLongExtra("tenantId", 0);
        String staffCode = getIntent().getStringExtra("staffCode");

        viewPager = (ViewPager) findViewById(AppResources7.id.viewPager);
        tabLayout = (TabLayout) findViewById(AppResources7.id.tab_layout);

        for (int i = 0; i < fragments.length; i++) {
            ContactTypeSearchFragment fragment = new ContactTypeSearchFragment();
            fragment.setSearchParams(i, tenantId, staffCode);
            fragments[i] = fragment;
        }

        // An offscreen limit equal to the fragment count keeps both pages alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        tabLayout.setupWithViewPager(viewPager);

        setupTabs();
    }


    private void setupTabs() {
        // The listener is added only after setup, so the initially shown company tab is logged
        // here directly.
        AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-Address_Cs_Org");
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by comparing their text to the same string resources that built
                // tabTitles; appending "" turns a null text into "null", which matches neither.
                if (getString(AppResources7.string.search_company).equals(tab.getText() + "")) {
                    AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-Address_Cs_Org");
                } else if (getString(AppResources7.string.search_contract).equals(tab.getText() + "")) {
                    AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-Address_Cs_Contact");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Only ACTION_DOWN is checked, so a gesture can hide the keyboard only at its start, and
        // every event still goes on to super.
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, me)) {
                KeyboardUtils.hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(me);
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // A null focus or a focused view that is not an EditText never counts as outside, so the
        // keyboard is left alone.
        if (v == null || !(v instanceof EditText)) {
            return false;
        }
        int[] l = {0, 0};
        v.getLocationInWindow(l);
        // Bounds come from the view's window position and size. The comparisons are strict, so a
        // touch exactly on an edge counts as outside: for a field at left 0 and width 100, x 50 is
        // inside and x 100 is outside.
        int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                + v.getWidth();
        boolean outside = true;
        if (event.getX() > left && event.getX() < right && event.getY() > top
                && event.getY() < bottom) {
            outside = false;
        }
        return outside;
    }

    @Override
    public String getPageName() {
        if (mPageName == null) {
            // The name is computed once and cached in mPageName.
            String CROSS_ORG_SEARCH = "Address_Cs";
            mPageName = CROSS_ORG_SEARCH;
        }
        return mPageName;
    }
}
