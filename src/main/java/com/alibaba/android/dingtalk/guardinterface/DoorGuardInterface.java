package com.alibaba.android.dingtalk.guardinterface;

import android.app.Activity;
import android.net.Uri;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;

/**
 * The door guard and smart device module. This default implementation, used when no module is
 * present, leaves device binding links (/page/devicebind, /page/smartdevice) unhandled.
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

    /** Opens the binding of the device a link names; from tells where the link came from. */
    public void parseDeviceBindUrl(Activity activity, Uri uri, String from) {
    }
}
