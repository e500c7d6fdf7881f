// Stand-in for a hook of the third-party message encryption SDK interface: the SDK's log lines go
// to the app's log.
package com.alibaba.android.dtencrypt;

public interface DTLogProxy {
    void dingLog(String content);
}
