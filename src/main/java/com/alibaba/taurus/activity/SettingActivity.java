/*
 * Shows the user settings screen behind the /setting/main.html route. initViews looks up five
 * clickable rows, an efficient-mode toggle and an about label with findViewById, so it runs after
 * super.onCreate. Every row sends its clicks to the one onClick in this class, which dispatches on
 * the view id to open another routed screen or to log out.
 */
package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;

import unnamed.AppInfoUtil;
import unnamed.AppResources7;
import unnamed.DingtalkBase;
import unnamed.Router;
import unnamed.SessionManager;

@Route(path = "/setting/main.html")
public class SettingActivity extends BaseActionBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The row fields are kept after binding, but onClick tells the rows apart by view id, not by
     * these references.
     */
    private View myProfileItem;
    private View newMessageItem;
    private View commonSettingItem;
    private View aboutItem;
    private View logoutItem;
    private TextView aboutAppText;
    private ToggleButton efficientModeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
    }

    @Override
    public int getLayoutId() {
        return AppResources7.layout.activity_setting_user;
    }

    private void initViews() {
        this.myProfileItem = this.findViewById(AppResources7.id.item_my_profile);
        this.myProfileItem.setOnClickListener(this);
        this.newMessageItem = this.findViewById(AppResources7.id.item_new_message_notification);
        this.newMessageItem.setOnClickListener(this);
        this.commonSettingItem = this.findViewById(AppResources7.id.item_common_setting);
        this.commonSettingItem.setOnClickListener(this);
        this.aboutItem = this.findViewById(AppResources7.id.item_about);
        this.aboutItem.setOnClickListener(this);
        this.logoutItem = this.findViewById(AppResources7.id.item_logout);
        this.logoutItem.setOnClickListener(this);
        this.efficientModeSwitch = (ToggleButton) this.findViewById(AppResources7.id.item_efficient_mode_switch);
        this.efficientModeSwitch.setOnCheckedChangeListener(this);
        this.aboutAppText = (TextView) this.findViewById(AppResources7.id.tv_about_app);
        // The about_dingtalk_gov string is a format pattern; String.format fills its placeholder
        // with the label AppInfoUtil reports, so the text follows the installed app label rather
        // than a fixed name.
        this.aboutAppText.setText(String.format(this.getResources().getString(AppResources7.string.about_dingtalk_gov), AppInfoUtil.getAppLabel(this)));
    }

    @Override
    public void onClick(View v) {
        // Only the profile, about and logout ids lead to an action; the notification and
        // common-setting branches match their ids and do nothing.
        if (v.getId() == AppResources7.id.item_my_profile) {
            Router.getInstance().build("/setting/profile.html").navigation();
        } else if (v.getId() == AppResources7.id.item_new_message_notification) {
        } else if (v.getId() == AppResources7.id.item_common_setting) {
        } else if (v.getId() == AppResources7.id.item_about) {
            Router.getInstance().build("/setting/about.html").navigation();
        } else if (v.getId() == AppResources7.id.item_logout) {
            // The SessionManager session is ended first, then the context's logout runs with this
            // activity passed in.
            SessionManager.getInstance().logout();
            DingtalkBase.getInstance().getDDContext().logout(this);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    }
}
