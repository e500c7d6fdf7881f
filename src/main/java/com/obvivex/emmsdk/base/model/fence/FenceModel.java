package com.obvivex.emmsdk.base.model.fence;

/**
 * A fence policy as stored: its id and flow number, the pushed fence JSON, the rule of its kind
 * (geo, time or mixed) and whether the device is inside it now.
 */
public class FenceModel {
    public int id;
    public String flowNum;
    public String fenceInfo;
    public String geoRule;
    public String timeRule;
    public String mixRule;
    public boolean actived;
}
