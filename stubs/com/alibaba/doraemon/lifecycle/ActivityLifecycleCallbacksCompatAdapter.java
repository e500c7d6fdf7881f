// Stand-in for the Doraemon lifecycle monitor's ActivityLifecycleCallbacksCompatAdapter (not published):
// callbacks that do nothing until overridden.
package com.alibaba.doraemon.lifecycle;

public abstract class ActivityLifecycleCallbacksCompatAdapter extends ActivityLifecycleCallbacksCompat {
}
