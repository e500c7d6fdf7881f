/*
 * Two-page detail view for one NetworkRecord, with request and response tabs above a ViewPager.
 * The record arrives as a Serializable under the key "record", inside a bundle extra also named
 * "record". Tab clicks move the pager, and page changes update tab selection and divider
 * visibility, so the tabs follow the page whichever way it changes.
 */
package com.alibaba.dinggov.debug.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dinggov.debug.network.core.NetworkRecord;
import com.alibaba.dinggov.debug.view.widget.net.NetworkDetailView;

import java.util.ArrayList;
import java.util.List;

import unnamed.NetworkDetailPagerAdapter;
import unnamed.ResourceIds2;

public class NetworkDetailActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager pager;
    private View requestDivider;
    private View responseDivider;
    private TextView requestTab;
    private TextView responseTab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds2.LayoutIds.debug_fragment_network_monitor_detail);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("网络详情页");
        }

        initViews();

    }

    private void initViews() {
        pager = (ViewPager) findViewById(ResourceIds2.ViewIds.network_viewpager);
        requestDivider = findViewById(ResourceIds2.ViewIds.diver_request);
        responseDivider = findViewById(ResourceIds2.ViewIds.diver_response);
        requestTab = (TextView) findViewById(ResourceIds2.ViewIds.tv_pager_request);
        responseTab = (TextView) findViewById(ResourceIds2.ViewIds.tv_pager_response);

        // The initial tab state matches page 0 and is set by hand, because onPageSelected is not
        // called for the first page.
        requestTab.setSelected(true);
        responseTab.setSelected(false);

        requestTab.setOnClickListener(this);
        responseTab.setOnClickListener(this);

        List<NetworkDetailView> views = new ArrayList<>();
        // There is no null check: callers must supply the "record" bundle, or the getSerializable
        // call below throws NullPointerException.
        Bundle bundleExtra = getIntent().getBundleExtra("record");

        NetworkRecord record = (NetworkRecord) bundleExtra.getSerializable("record");
        // Positions 0 and 1 are the request and response pages throughout this class. The adapter
        // receives both views together with the record.
        views.add(new NetworkDetailView(this));
        views.add(new NetworkDetailView(this));

        NetworkDetailPagerAdapter adapter = new NetworkDetailPagerAdapter(views, record);
        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each divider is shown only under its own tab: page 0 shows requestDivider, page
                // 1 shows responseDivider.
                requestDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                responseDivider.setVisibility(position == 1 ? View.VISIBLE : View.GONE);

                requestTab.setSelected(position == 0);
                responseTab.setSelected(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds2.ViewIds.tv_pager_request) {
            // Scrolls smoothly. onPageSelected then updates the tabs and dividers, so this handler
            // leaves them alone.
            pager.setCurrentItem(0, true);
        } else if (v.getId() == ResourceIds2.ViewIds.tv_pager_response) {
            pager.setCurrentItem(1, true);
        }
    }
}
