/*
 * Default tracking component with every operation inert: the enable, validity and switch queries
 * return false, and the lifecycle, login, push and update hooks return without acting. An instance
 * comes from InterfaceFactory through getInterfaceImpl.
 */
package com.alibaba.android.track;

import android.app.Activity;
import android.app.Application;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;
import unnamed.TrackInfo;

public class TrackInterface extends ComponentBase {


    public static TrackInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(TrackInterface.class);
    }


    public TrackInterface() {
        super();
    }

    public TrackInterface(boolean isPresent) {
        super(isPresent);
    }

    public boolean isFunctionEnable() {
        return false;
    }

    public void initTraceManager() {

    }

    public void resetTraceManager() {

    }

    public void loginSuccess(Application application) {
        return;
    }

    public void onLogout() {
        return;
    }

    public void push(Activity activity, TrackInfo trackInfo) {
        return;
    }

    public void update(TrackInfo trackInfo) {
        return;
    }


    public boolean isFunctionValid() {
        return false;
    }

    public boolean getFunctionSwitch() {
        return false;
    }

    /**
     * Ignores isOpen and stores nothing, so getFunctionSwitch stays false afterwards.
     */
    public void setFunctionSwitch(boolean isOpen) {
    }

    public void onHomeResume() {

    }
}
