/*
 * Declares the ads component's operations as methods that do nothing: every instance method here
 * has an empty body, so calls on a plain AdsInterface have no effect. Callers get their instance
 * through getInterfaceImpl, which asks the InterfaceFactory singleton to create one for this
 * class.
 */
package com.alibaba.android.dingtalk.ads.base;

import android.view.View;

import com.alibaba.android.dingtalk.ads.base.models.AdsPositionObject;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView;

import unnamed.AdsListener;
import unnamed.ComponentBase;
import unnamed.InterfaceFactory;

public class AdsInterface extends ComponentBase {

    /**
     * Resolves the instance through the shared InterfaceFactory instead of calling a constructor
     * here.
     */
    public static AdsInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(AdsInterface.class);
    }


    public AdsInterface() {

    }

    public AdsInterface(boolean isForTestUsing) {
        super(isForTestUsing);
    }

    public void init() {
    }

    @Deprecated
    public void checkAdsCacheAsCurrentUid() {
    }

    public void update(String id) {
    }

    public void updateOneTimeTypeDataMustRegisterInFront() {
    }

    public void setExternalData(AdsPositionObject adsObj) {
    }

    public void register(String id, final AdsView adsView) {
    }

    public void register(String id, final AdsListener callBack) {
    }

    public void unregister(String id) {
    }

    public void clickStatistics(String id) {
    }

    public void register(String id, final AdsView adsView, View convertView) {
    }

    public void setWidgetHiden(String id, boolean hiden) {
    }

    public void addNoEntryId(String id, boolean isAdd) {
    }

    public void testPush() {
    }

}
