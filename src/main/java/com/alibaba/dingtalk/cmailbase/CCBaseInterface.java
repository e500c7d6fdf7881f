/*
 * Component whose storage-statistic upload does nothing here; getInterfaceImpl asks the shared
 * InterfaceFactory for an instance of this class.
 */
package com.alibaba.dingtalk.cmailbase;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;

public class CCBaseInterface extends ComponentBase {
    public void uploadCCBizStorageStatistic() {
    }

    public CCBaseInterface() {
    }

    public CCBaseInterface(boolean hasImpl) {
        super(hasImpl);
    }

    public static CCBaseInterface getInterfaceImpl(){
        return InterfaceFactory.getInstance().createInstance(CCBaseInterface.class);
    }
}
