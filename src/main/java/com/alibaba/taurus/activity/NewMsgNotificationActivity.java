/*
 * Shows the new-message notification settings screen. initViews restores the in-app push switch
 * from an encrypted, isolated key-value store, and the switch listener writes changes back to that
 * store and to NotifyGate. Separately, the screen shows whether the operating system lets this app
 * post notifications. That system state is read again on every resume, so returning from the
 * settings page opened by the button refreshes the status text and the hint. Two list items open
 * the same message-settings route and differ only in their "type" extra.
 */
package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;

import unnamed.AnalyticsTracker;
import unnamed.AppResources7.IdRes2;
import unnamed.AppResources7.LayoutRes2;
import unnamed.AppResources7.StringRes2;
import unnamed.KeyValueStore;
import unnamed.NotificationUtils;
import unnamed.NotifyGate;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.StorageConfig;
import unnamed.StorageFactory;
import unnamed.ToastUtil2;

/**
 * 新消息通知设置界面
 */
@Route(path = "/setting/new_message_notification.html")
public class NewMsgNotificationActivity extends BaseActionBarActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Reflects the "enable_message_push" key. Its check listener writes each change through to
     * settingStore and NotifyGate.
     */
    ToggleButton acceptNewMsgSwitch;
    ToggleButton showMsgDetailsSwitch;
    View mineMessageItem;
    View commonMessageItem;
    View goNotificationHint;
    View goNotificationButton;
    /**
     * Created in initViews with encrypted, non-visible, isolated options. The push flag is read
     * from and written to this instance.
     */
    private KeyValueStore settingStore;
    /**
     * Shows the system notification status ("已开启" or "已关闭"), not the state of the in-app switch.
     */
    private TextView acceptNewMsgText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StringRes2.new_message_notification);
        // Views and the store must exist before onResume calls updateNotificationState, which
        // dereferences them.
        initViews();
    }

    @Override
    public int getLayoutId() {
        return LayoutRes2.activity_new_msg_notification;
    }

    private void initViews() {
        commonMessageItem = findViewById(IdRes2.item_common_message);
        commonMessageItem.setOnClickListener(this);
        mineMessageItem = findViewById(IdRes2.item_mine_message);
        mineMessageItem.setOnClickListener(this);
        acceptNewMsgText = (TextView) findViewById(IdRes2.tv_item_accept_new_msg);
        goNotificationHint = findViewById(IdRes2.tv_go_notification_hint);
        goNotificationButton = findViewById(IdRes2.btn_go_notification);
        goNotificationButton.setOnClickListener(this);
        acceptNewMsgSwitch = (ToggleButton) findViewById(IdRes2.item_accept_new_msg_switch);
        acceptNewMsgSwitch.setOnCheckedChangeListener(this);
        showMsgDetailsSwitch = (ToggleButton) findViewById(IdRes2.item_show_msg_details_switch);
        showMsgDetailsSwitch.setOnCheckedChangeListener(this);

        StorageFactory storageService = ServiceLocator.getService(StorageFactory.class);
        StorageConfig option = new StorageConfig();
        option.encrypted = true;
        option.visible = false;
        option.isolation = true;
        settingStore = storageService.create(option);

        // Defaults to true, so push counts as enabled until the user turns it off.
        boolean enable = settingStore.getBoolean("enable_message_push", true);
        // The check listener is already attached. If the stored value differs from the switch's
        // initial state, onCheckedChanged fires: it stores the same value again, pushes it to
        // NotifyGate and records a tracking click.
        acceptNewMsgSwitch.setChecked(enable);
        updateNotificationState();
    }

    private void updateNotificationState() {
        // Checks the OS-level permission, independently of the in-app switch. When it is off, the
        // hint and the button to the system settings become visible.
        if (NotificationUtils.isNotificationEnabled(this)) {
            acceptNewMsgText.setVisibility(View.VISIBLE);
            goNotificationHint.setVisibility(View.GONE);
            goNotificationButton.setVisibility(View.GONE);
            acceptNewMsgText.setText("已开启");
        } else {
            goNotificationHint.setVisibility(View.VISIBLE);
            acceptNewMsgText.setVisibility(View.VISIBLE);
            goNotificationButton.setVisibility(View.VISIBLE);
            acceptNewMsgText.setText("已关闭");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again here because the permission may have been changed in system settings,
        // reached through btn_go_notification, while this screen was paused.
        updateNotificationState();
    }

    @Override
    public void onClick(View v) {
        // Both items open the same route. Only the "type" extra, "common" or "mine", tells the
        // target which list to show.
        if (v.getId() == IdRes2.item_common_message) {
            Router.getInstance().build("/setting/common_message.html").withString("type", "common").navigation();
        } else if (v.getId() == IdRes2.item_mine_message) {
            Router.getInstance().build("/setting/common_message.html").withString("type", "mine").navigation();
        } else if (v.getId() == IdRes2.btn_go_notification) {
            ToastUtil2.showToast("Enable:" + NotificationUtils.isNotificationEnabled(this));
            NotificationUtils.openNotificationSettings(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == IdRes2.item_accept_new_msg_switch) {
            // Stored first so the choice survives a relaunch, then applied to NotifyGate for the
            // running process.
            settingStore.putBoolean("enable_message_push", isChecked);
            NotifyGate.getInstance().setShouldNotify(isChecked);
            AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-isnotice");
        } else if (id == IdRes2.item_show_msg_details_switch) {
        }
    }

    @Override
    public String getPageName() {
        // Lazily fills the inherited mPageName once; later calls return the cached name.
        if (mPageName == null) {
            mPageName = "Me_Messagenotice";
        }
        return mPageName;
    }
}
