package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;

/**
 * One ring tone a group can use for its messages (GroupRingManager2 reads them from the rings
 * configuration): its id and sound, its name and its type's name (JSON text by locale), and whether
 * it is the first of its type in the list.
 */
public class GroupRingObject implements Serializable {
    public String ringId;
    public String ringName;
    public String mediaId;
    public String typeId;
    public String typeName;
    public boolean typeFirst;
}
