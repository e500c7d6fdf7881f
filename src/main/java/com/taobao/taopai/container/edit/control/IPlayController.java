package com.taobao.taopai.container.edit.control;

/** What the edit panels may do with the preview player. */
public interface IPlayController {

    void start();

    void pause();

    void seekToTime(int currentTime);

    void setAudioInterval(float offset, float scale, float scroll);

    void setLoop(boolean loop);

    void setRate(float rate);

    String getState();

    int getCurrentMs();

    int getDurationMs();
}
