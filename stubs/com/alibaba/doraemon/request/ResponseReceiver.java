// Stand-in for the Doraemon request ResponseReceiver (not published): told when a request starts, how
// far its download is, and its response when it finishes.
package com.alibaba.doraemon.request;

public interface ResponseReceiver {
    void onRequestStarted(Request request);

    void onProgressChange(Request request, long current, long total);

    void onRequestFinsh(Request request, Response response);
}
