/*
 * Common settings screen that looks up its font-size and clear-cache rows and wires a click
 * listener to each. The font-size row opens the font settings route through the router.
 */
package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;

import unnamed.AppResources7;
import unnamed.Router;

@Route(path = "/setting/common_setting.html")
public class CommonSettingActivity extends BaseActionBarActivity {

    private View fontSizeItem;
    private View clearCacheItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppResources7.string.common_setting);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return AppResources7.layout.activity_common_setting;
    }

    private void initViews() {
        fontSizeItem = findViewById(AppResources7.id.item_font_size);
        clearCacheItem = findViewById(AppResources7.id.item_clear_away);

        fontSizeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The route opens without a context or request code, so this screen gets no result
                // back from it.
                Router.getInstance().build("/setting/setting_font.html").navigation();
            }
        });
        clearCacheItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

}
