package com.nq.model;

/** The signed-in user's details that a watermark may show. */
public class DeviceInfo {
    public String loginId;
    public String name;
    public String email;
    public String mobile;
}
