/*
 * Holds one listener of each kind for a PlayerControl and gives subclasses notify methods that
 * forward playback events to whichever listener is set, passing this player as the source.
 * Subclasses report events through these methods. reset drops every listener, so events raised
 * afterwards reach nobody.
 */
package unnamed;

public abstract class ListenerDispatchPlayer implements PlayerControl {
    private PreparedListener preparedListener;
    private CompletionListener completionListener;
    private BufferingUpdateListener bufferingListener;
    private SeekCompleteListener seekCompleteListener;
    private VideoSizeChangedListener videoSizeListener;
    private ErrorListener errorListener;
    private InfoListener infoListener;

    @Override
    public final void setOnPreparedListener(PreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public final void setOnCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public final void setOnBufferingUpdateListener(BufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    /**
     * Not declared by PlayerControl and not final, so callers need this type to set it and
     * subclasses may override it.
     */
    public void setOnSeekCompleteListener(SeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(VideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    @Override
    public final void setOnErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public final void setOnInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    /**
     * Clears all seven listeners; MediaPlayerWrapper.release calls this first.
     */
    public void reset() {
        preparedListener = null;
        bufferingListener = null;
        completionListener = null;
        seekCompleteListener = null;
        videoSizeListener = null;
        errorListener = null;
        infoListener = null;
    }

    /**
     * Each notify method does nothing when its listener is null.
     */
    protected final void notifyPrepared() {
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
    }

    protected final void notifyCompletion() {
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    protected final void notifyBufferingUpdate(int percent) {
        if (bufferingListener != null) {
            bufferingListener.onBufferingUpdate(this, percent);
        }
    }

    protected final void notifySeekComplete() {
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete(this);
        }
    }

    protected final void notifyVideoSizeChanged(int width, int height) {
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(this, width, height);
        }
    }

    protected final boolean notifyError(int what, int extra) {
        // With no listener this returns false; otherwise it returns the listener's answer, which
        // MediaPlayerWrapper hands back to MediaPlayer.
        return errorListener != null && errorListener.onError(this, what, extra);
    }

    protected final boolean notifyInfo(int what, int extra) {
        // Same rule as notifyError: false when no info listener is set.
        return infoListener != null && infoListener.onInfo(this, what, extra);
    }
}
