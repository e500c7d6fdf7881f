package unnamed;

/**
 * A chat row that follows the voice player for its own message. ChatItemAdapter registers the
 * row's playbackListener with VoicePlayer2 on every bind and resets it, so it starts clean for the
 * newly bound message. The chat plays a message's clip under String.valueOf(messageId) (as
 * ChatVoiceController does); callbacks for other clips are ignored.
 */
public abstract class PlaybackMessageItem extends ChatMessageItem {

    public final PlaybackListener playbackListener = new PlaybackListener();

    public PlaybackMessageItem(boolean isTo) {
        super(isTo);
    }

    /** Hook for subclasses: the row's clip started or resumed (true), or stopped playing (false). */
    protected void onPlaybackStateChanged(boolean playing) {
    }

    public class PlaybackListener extends VoicePlayerListenerAdapter {
        private boolean playing;

        /** Forgets the playing state of the message this row showed before. */
        public void reset() {
            playing = false;
        }

        private boolean isOwnClip(Object id) {
            return message != null && id != null && String.valueOf(message.messageId()).equals(String.valueOf(id));
        }

        private void update(Object id, boolean nowPlaying) {
            if (isOwnClip(id) && playing != nowPlaying) {
                playing = nowPlaying;
                onPlaybackStateChanged(nowPlaying);
            }
        }

        @Override
        public void onPlayStart(Object id) {
            update(id, true);
        }

        @Override
        public void onResume(Object id) {
            update(id, true);
        }

        @Override
        public void onPause(Object id) {
            update(id, false);
        }

        @Override
        public void onStop(Object id) {
            update(id, false);
        }

        @Override
        public void onError(Object id, int errorCode) {
            update(id, false);
        }

        @Override
        public void onComplete(Object id) {
            update(id, false);
        }
    }
}
