package com.taobao.taopai.business.record;

/** What shows the self-timer: its start, each second counted down, the go and its end. */
public interface SelfTimerBinding {
    void onSelfTimerStart(int seconds);

    void onSelfTimerCountdown(int seconds);

    void onSelfTimerReady();

    void onSelfTimerStop();
}
