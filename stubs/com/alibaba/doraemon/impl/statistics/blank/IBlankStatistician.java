// Stand-in for the Doraemon blank-screen statistician type (not published): counts the images of a
// screen that showed (success) or stayed blank (fail).
package com.alibaba.doraemon.impl.statistics.blank;

public interface IBlankStatistician {
    interface IFactory {
        IBlankStatistician makeBlankStatistician();
    }

    void bind(String bizType, String subBizType, int disappearDelayMillis, String[] points);

    void bind(String bizType, int disappearDelayMillis, String[] points);

    void success(String key);

    void fail(String key, String code, String reason);

    void onDestroy();
}
