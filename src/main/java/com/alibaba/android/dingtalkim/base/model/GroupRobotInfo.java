package com.alibaba.android.dingtalkim.base.model;

/**
 * How many robots a group has against how many it may have.
 */
public class GroupRobotInfo {
    private final int robotCount;
    private final int limitCount;

    public GroupRobotInfo(int robotCount, int limitCount) {
        this.robotCount = robotCount;
        this.limitCount = limitCount;
    }

    public boolean canAdd() {
        return robotCount < limitCount;
    }
}
