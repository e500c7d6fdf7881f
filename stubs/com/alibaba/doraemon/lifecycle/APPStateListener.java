// Stand-in for the Doraemon lifecycle monitor's APPStateListener (not published): told when the app's
// first activity starts (foreground) and its last one stops (background).
package com.alibaba.doraemon.lifecycle;

public interface APPStateListener {
    void onEnterForeground();

    void onEnterBackground();
}
