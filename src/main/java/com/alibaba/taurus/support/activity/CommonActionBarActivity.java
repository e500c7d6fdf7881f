/*
 * Uses the base activity's layout with common_action_bar2 as its action bar; if that layout's root
 * is a Toolbar it becomes the support action bar.
 */
package com.alibaba.taurus.support.activity;

import android.alibaba.dinggov.support.R;
import android.os.Bundle;

public class CommonActionBarActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getActionBarLayoutRes() {
        return R.layout.common_action_bar2;
    }
}
