package com.alibaba.android.dingtalk.search.base.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

/** Each button of the filter bar reaches its own listener. */
@RunWith(RobolectricTestRunner.class)
public class MsgSearchFilterFlatMenuViewTest {

    @Test
    public void eachButtonReachesItsListener() {
        final List<String> clicked = new ArrayList<>();
        MsgSearchFilterFlatMenuView menu = new MsgSearchFilterFlatMenuView(RuntimeEnvironment.getApplication());
        menu.setLeftClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { clicked.add("left"); }
        });
        menu.setRightClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { clicked.add("right"); }
        });

        menu.findViewById(R.id.right_btn).performClick();
        menu.findViewById(R.id.left_btn).performClick();
        assertEquals("[right, left]", clicked.toString());
    }
}
