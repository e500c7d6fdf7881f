// Stand-in for the player library's player type (tv.danmaku.ijk.media.player.IMediaPlayer): the
// listener types the video views hand their events to.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer player, int what, int extra);
    }
}
