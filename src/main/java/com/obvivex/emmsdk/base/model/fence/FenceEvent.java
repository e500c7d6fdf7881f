package com.obvivex.emmsdk.base.model.fence;

/**
 * An entry into or exit from a fence as reported to the server: the fence (policy id and type),
 * when it happened, and the period or place of the fence.
 */
public class FenceEvent {
    public String policyId;
    public String fenceType;
    public String eventType;
    public String occurTime;
    /** "1" for a geo fence, "0" otherwise. */
    public String isGeoFenceType;
    public String effectiveDate;
    public String expiredDate;
    public String type;
    public String day;
    public String startTime;
    public String endTime;
    public String longitude;
    public String latitude;
    public String distance;
    public String unit;
}
