package com.alibaba.taurus.user.kit.widget.setting;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem;

import unnamed.R;

/**
 * The Mine tab's VPN row: a setting item whose description tells whether the VPN is connected.
 */
public class VpnSettingItem extends CommonSettingItem {

    public VpnSettingItem(Context context) {
        this(context, null);
    }

    public VpnSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VpnSettingItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVpnState(boolean connected) {
        setDesc(connected ? R.string.vpn_connected : R.string.vpn_unconnected);
    }
}
