package com.alibaba.android.dingtalk.guardinterface;

import android.app.Activity;
import android.net.Uri;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;

/**
 * Entry of the smart device (door guard, attendance machine) module. Default implementation: the
 * module is absent, so a device-bind link opens nothing.
 */
public class DoorGuardInterface extends ComponentBase {

    public static DoorGuardInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(DoorGuardInterface.class);
    }

    public DoorGuardInterface() {
        super();
    }

    public DoorGuardInterface(boolean isPresent) {
        super(isPresent);
    }

    /**
     * Opens the binding page for a device link (/page/devicebind, /page/smartdevice); source says
     * where the link came from.
     */
    public void parseDeviceBindUrl(Activity activity, Uri uri, String source) {
        return;
    }
}
