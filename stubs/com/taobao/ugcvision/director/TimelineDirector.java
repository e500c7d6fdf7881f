// Stand-in for the scripted video effects engine (com.taobao.ugcvision): plays a script along the video's time. Nothing is played here.
package com.taobao.ugcvision.director;

public class TimelineDirector {

    private long timeMs;

    public void onReady(int state) {
    }

    public void onTimeChanged(long timeMs) {
        this.timeMs = timeMs;
    }

    public void release() {
    }
}
