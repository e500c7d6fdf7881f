/*
 * Default smart-device component whose methods do nothing: both navigation methods are empty, the
 * fragment getter returns null and both hasSmartDevices return false. getInterfaceImpl asks
 * InterfaceFactory for an instance of this class.
 */
package com.alibaba.dingtalk.devicebase;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;

public class TelSmartDeviceInterface extends ComponentBase {

    public static TelSmartDeviceInterface getInterfaceImpl() { return InterfaceFactory.getInstance().createInstance(TelSmartDeviceInterface.class); }

    public TelSmartDeviceInterface() {
    }

    /**
     * hasImpl is only passed on to ComponentBase.
     */
    public TelSmartDeviceInterface(boolean hasImpl) {
        super(hasImpl);
    }

    public void navToSmartDevicePage(Activity activity, long deviceId) {}

    public void navToSmartDevicePage(Activity activity) {}

    public DingtalkBaseFragment getSmartDeviceListFragment(long cid, int chooseType) { return null; }

    public boolean hasSmartDevices(long cid) { return false; }

    public boolean hasSmartDevices() { return false; }
}
