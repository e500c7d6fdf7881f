// Stand-in for the media engine's document model (com.taobao.tixel.dom.v1): a timed track.
package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.Node;

public class Track extends Node {

    private float inPoint;
    private float outPoint;
    private float startTime;
    private int shardMask = -1;
    private Object metadata;

    public float getInPoint() {
        return inPoint;
    }

    public void setInPoint(float inPoint) {
        this.inPoint = inPoint;
    }

    public float getOutPoint() {
        return outPoint;
    }

    public void setOutPoint(float outPoint) {
        this.outPoint = outPoint;
    }

    public float getStartTime() {
        return startTime;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public int getShardMask() {
        return shardMask;
    }

    public void setShardMask(int shardMask) {
        this.shardMask = shardMask;
    }

    public Object getMetadata() {
        return metadata;
    }

    public void setMetadata(Object metadata) {
        this.metadata = metadata;
    }
}
