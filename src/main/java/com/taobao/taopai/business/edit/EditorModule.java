package com.taobao.taopai.business.edit;

import com.taobao.taopai.media.MediaPlayer2;

/** A panel of the editor: it hears the player and the timeline, and saves or cuts on request. */
public interface EditorModule {

    void save();

    void videoCut();

    void onTimeChanged(MediaPlayer2 player, long timeMillis);

    void onPlayerStateChange(MediaPlayer2 player);

    void onTimelineChanged();

    void onPrimaryCompletion();
}
