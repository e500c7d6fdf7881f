/*
 * Shows the font-size settings screen behind the /setting/setting_font.html route, loading
 * activity_setting_font and setting the title from set_font_size before setupViews, whose body is
 * empty.
 */
package com.alibaba.taurus.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;

import unnamed.AppResources7;

@Route(path = "/setting/setting_font.html")
public class SettingFontActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(AppResources7.string.set_font_size);
        this.setupViews();
    }

    @Override
    public int getLayoutId() {
        return AppResources7.layout.activity_setting_font;
    }

    private void setupViews() {
    }
}
