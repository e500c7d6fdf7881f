package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.user.kit.widget.bean.AreaItem;
import com.alibaba.taurus.user.kit.widget.stickyview.StickySectionLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppResources7;
import unnamed.Router;

/**
 * The country/area chooser (route /setting/choose_country_area.html): it lists the areas under
 * their section headers and hands the one tapped back under "selected_area" with result 10089.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class CountryAreaChooseActivityTest {

    @Test
    public void tappedAreaIsHandedBack() {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().build("/setting/choose_country_area.html").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CountryAreaChooseActivity.class.getName(), started.getComponent().getClassName());

        CountryAreaChooseActivity chooser = Robolectric.buildActivity(CountryAreaChooseActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ((StickySectionLayout) chooser.findViewById(AppResources7.id.section_layout)).getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);

        // Row 0 is the header of the first section; row 2 is its second area.
        assertEquals(13, list.getAdapter().getItemCount());
        TextView secondArea = list.findViewHolderForAdapterPosition(2).itemView.findViewById(unnamed.R.id.tv_area);
        String name = secondArea.getText().toString();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        ShadowActivity shadow = shadowOf(chooser);
        assertTrue(chooser.isFinishing());
        assertEquals(10089, shadow.getResultCode());
        AreaItem chosen = (AreaItem) shadow.getResultIntent().getSerializableExtra("selected_area");
        assertEquals(name, chosen.getAreaName());
        assertEquals("+355", chosen.getAreaCode());
    }
}
