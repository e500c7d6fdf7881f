// Stand-in for the mPaaS upgrade check's answer model (not served by any registry): the fields the
// app reads.
package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

import java.io.Serializable;

public class ClientUpgradeRes implements Serializable {
    public Integer resultStatus;
    public String upgradeVersion;
    public String guideMemo;
}
