/*
 * Default, do-nothing implementation of the screen projection API. getInterfaceImpl obtains the
 * instance from InterfaceFactory, and each method from setting the listener to starting, feeding,
 * pausing, resuming and stopping capture has an empty body, so no projection happens and the
 * listener is never called.
 */
package com.alibaba.dingtalk.telebase;

import android.content.Context;
import android.content.Intent;

import com.alibaba.dingtalk.telebase.listener.OnVideoProjectionListener;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;

public class TelConfProjectionInterface extends ComponentBase{

    /**
     * Lookup through the shared InterfaceFactory, as with the other component interfaces.
     */
    public static TelConfProjectionInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(TelConfProjectionInterface.class);
    }

    public TelConfProjectionInterface() {}

    public TelConfProjectionInterface(boolean isComponentEnabled) { super(isComponentEnabled);}

    /**
     * 设置投屏监听
     */
    public void setVideoProjectionListener(OnVideoProjectionListener listener) {}

    /**
     * 申请投屏
     */
    public void startProjection(Context context, long projectionUid) {
    }

    /**
     * Frames passed here are dropped; the width, height and buffer length are not checked.
     */
    public void feedYUVData(byte[] yuvData, int width, int height) {
    }

    public void addRemoteProjection(long userId) {

    }

    public void stopProjection() {

    }

    /**
     * 通过录屏的方式进行投屏。
     */
    public void startScreenCapture() {

    }

    /**
     * 通过录屏的方式进行投屏。
     */
    public void startScreenCapture(Intent resultIntent) {

    }

    /**
     * 恢复截屏
     */
    public void resumeScreenCapture() {
    }

    /**
     * 暂停截屏
     */
    public void pauseScreenCapture() {
    }

}
