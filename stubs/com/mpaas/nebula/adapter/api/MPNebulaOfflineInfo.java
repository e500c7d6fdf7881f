// Stand-in for the mPaaS offline H5 package description (com.mpaas.nebula.adapter.api.MPNebulaOfflineInfo,
// not served by any registry): the package file in the assets, its app id and version.
package com.mpaas.nebula.adapter.api;

public class MPNebulaOfflineInfo {
    public final String amrName;
    public final String appId;
    public final String version;

    public MPNebulaOfflineInfo(String amrName, String appId, String version) {
        this.amrName = amrName;
        this.appId = appId;
        this.version = version;
    }
}
