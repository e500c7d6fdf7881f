package com.taobao.taopai.container.edit;

import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.media.CompositingPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets several listeners share one player, which takes a single callback of each kind: the wrap
 * sets itself as that callback and passes each notice on to every listener.
 */
public class CompositingPlayerWrap {

    private final CompositingPlayer player;
    private final List<MediaPlayer2.OnStateChangedCallback> stateCallbacks = new ArrayList<>();
    private final List<MediaPlayer2.OnCompletionCallback> completionCallbacks = new ArrayList<>();
    private final List<MediaPlayer2.OnProgressCallback> progressCallbacks = new ArrayList<>();

    public CompositingPlayerWrap(CompositingPlayer player) {
        this.player = player;
        player.setOnStateChangedCallback((mp, newState, oldState) -> {
            for (MediaPlayer2.OnStateChangedCallback callback : new ArrayList<>(stateCallbacks)) {
                callback.onStateChanged(mp, newState, oldState);
            }
        });
        player.setOnCompletionCallback(mp -> {
            for (MediaPlayer2.OnCompletionCallback callback : new ArrayList<>(completionCallbacks)) {
                callback.onCompletion(mp);
            }
        });
        player.setOnProgressCallback((mp, timeMillis) -> {
            for (MediaPlayer2.OnProgressCallback callback : new ArrayList<>(progressCallbacks)) {
                callback.onProgress(mp, timeMillis);
            }
        });
    }

    public CompositingPlayer getPlayer() {
        return player;
    }

    public void addOnStateChangedCallback(MediaPlayer2.OnStateChangedCallback callback) {
        stateCallbacks.add(callback);
    }

    public void removeOnStateChangedCallback(MediaPlayer2.OnStateChangedCallback callback) {
        stateCallbacks.remove(callback);
    }

    public void addOnCompletionCallback(MediaPlayer2.OnCompletionCallback callback) {
        completionCallbacks.add(callback);
    }

    public void removeOnCompletionCallback(MediaPlayer2.OnCompletionCallback callback) {
        completionCallbacks.remove(callback);
    }

    public void addOnProgressCallback(MediaPlayer2.OnProgressCallback callback) {
        progressCallbacks.add(callback);
    }

    public void removeOnProgressCallback(MediaPlayer2.OnProgressCallback callback) {
        progressCallbacks.remove(callback);
    }
}
