// Stand-in for a hook of the third-party message encryption SDK interface: the SDK asks the app
// to decrypt a company's messages again once its keys arrive.
package com.alibaba.android.dtencrypt;

public interface DTSendBroadcastProxy {
    void sendBroadcast(String corpId);
}
