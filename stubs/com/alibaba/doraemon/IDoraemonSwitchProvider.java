// Stand-in for the Doraemon framework's switch provider (not published): the app's answers to the
// framework's feature switches.
package com.alibaba.doraemon;

public interface IDoraemonSwitchProvider {
    boolean isTraceInfoForceUseWorkThread();
}
