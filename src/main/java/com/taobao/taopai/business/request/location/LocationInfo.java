package com.taobao.taopai.business.request.location;

import java.io.Serializable;

/** A place a post can be tagged with. */
public class LocationInfo implements Serializable {
    public String id;
    public String name;
    public String address;
}
