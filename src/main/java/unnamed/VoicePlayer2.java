/*
 * Plays one voice clip at a time for the whole app through a lazily created singleton, tracking
 * the clip's id, URL, progress fraction and a stopped, playing or paused state. Public calls such
 * as playWithParams, resume, seekTo, playFrom, pause and stop check a priority dispatcher, update
 * the state, notify registered listeners, and then drive one of two audio engines chosen by a
 * cloud setting. The engine reports back through the OnPlayListener callbacks, which keep the same
 * state in step. While playing, the player holds a screen wake lock, transient audio focus and a
 * priority slot, and gives them up on pause, stop, completion or error. Listener changes made
 * during a notification go to a copy that replaces the list once the notification ends.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.audio.AudioMagicianEx;
import com.alibaba.doraemon.audio.OnPlayListener;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class VoicePlayer2 implements OnPlayListener {
    /**
     * Serves as the wake lock tag, as the priority request name, and as the name onPreempted
     * compares against so it ignores this player's own requests.
     */
    private static final String TAG = VoicePlayer2.class.getSimpleName();

    /**
     * Holds one of the PlaybackState values: 0 stopped, 1 playing, 2 paused. It starts at 0.
     */
    private int playState;
    /**
     * The caller's key for the current clip, compared with equals. Every move to the stopped state
     * clears it together with currentUrl, so it is null whenever nothing is loaded.
     */
    private Object currentId;
    private String currentUrl;
    /**
     * Fraction of the clip played, position divided by duration; for example 3000 of 12000 gives
     * 0.25. Every move to the stopped state resets it to 0.
     */
    private float progress = 0;
    private LinkedList<VoiceListener> listeners = new LinkedList<VoiceListener>();
    /**
     * Created only while a notification is in progress and the list is changed. It starts as a
     * copy of listeners and replaces that list in endNotify.
     */
    private LinkedList<VoiceListener> pendingListeners; 	//待处理的列表
    /**
     * True while a notify method iterates listeners. Add and remove calls then edit
     * pendingListeners instead, so the loop's list is not changed mid-iteration, which would make
     * the for-each throw ConcurrentModificationException.
     */
    private boolean notifying;				//通知标识


    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed player
     * to other threads.
     */
    private static volatile VoicePlayer2 instance;

    // 优先级控制
    private PriorityDispatcher.PriorityListener statusListener = new PriorityDispatcher.PriorityListener() {
        // Another owner took the priority slot, so playback pauses, unless the preempting request
        // carries this player's own name.
        @Override
        public void onPreempted(PriorityDispatcher.PriorityInfo info) {
            if (!TAG.equals(info.getName())) {
                pause();
            }
        }

        // When the slot is released while this player is still playing (state 1), the same info is
        // requested again so the player holds the slot once more.
        @Override
        public void onReleased(PriorityDispatcher.PriorityInfo info) {
            if (playState == 1) {
                PriorityDispatcher.getInstance().request(info);
            }
        }
    };

    // 播放焦点监听
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {

        // Only permanent focus loss pauses playback. Transient losses are ignored, so playback
        // continues through brief interruptions.
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                pause();
            }
        }

    };

    private AudioMagicianEx audioMagicianEx;
    private AudioMagician audioMagician;


    /**
     * 播放时获取锁，保证播放时锁屏不黑屏
     */
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;
    private AudioManager audioManager;

    private VoicePlayer2() {
        powerManager = (PowerManager) DingtalkBase.getInstance().getApplication()
                .getSystemService(Context.POWER_SERVICE);
        try {
            // If creating the lock throws, the exception is swallowed and wakeLock stays null.
            wakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
            // Not reference counted, so a single release frees the lock however many times acquire
            // ran, matching the single release on each pause, stop or error.
            wakeLock.setReferenceCounted(false);
        } catch (Exception e) {
            // 无保护对象模式，不需要
        }

        audioManager = DingtalkBase.getInstance().getDDContext().genAudioManager();

    }

    /**
     * Double-checked locking. The unsynchronized first check keeps the common path lock-free, and
     * the second check inside the lock stops two threads from both constructing a player.
     */
    public static VoicePlayer2 getInstance() {
        if (instance == null) {
            synchronized (VoicePlayer2.class) {
                if (instance == null) {
                    instance = new VoicePlayer2();
                }
            }
        }
        return instance;
    }

    public Object getCurrentId() {
        return currentId;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public int getPlayState() {
        return playState;
    }

    /**
     * Returns a fraction, not milliseconds; see the progress field.
     */
    public float getProgress() {
        return progress;
    }

    /**
     * 添加语音播放回调
     *
     * @param listener
     */
    public synchronized void addListener(VoiceListener listener) {
        if (listener == null) {
            return;
        }
        // Registering the same listener twice is ignored.
        if (listeners.contains(listener)) {
            return;
        }
        // During a notification, the first change copies listeners into pendingListeners and later
        // changes reuse that copy; endNotify swaps it in.
        if (notifying) {
            if (pendingListeners == null) {
                pendingListeners = new LinkedList<VoiceListener>(listeners);
            }
            pendingListeners.add(listener);
        } else {
            listeners.add(listener);
        }
    }

    /**
     * 删除语音播放回调
     *
     * @param listener
     */
    public synchronized void removeListener(VoiceListener listener) {
        if (listener == null) {
            return;
        }
        // This uses the same deferral as addListener: the removal lands in the copy. The removed
        // listener therefore still receives the event currently being delivered.
        if (notifying) {
            if (pendingListeners == null) {
                pendingListeners = new LinkedList<VoiceListener>(listeners);
            }
            pendingListeners.remove(listener);
        } else {
            listeners.remove(listener);
        }
    }

    /**
     * 删除指定类型的语音播放回调
     *
     * @param clazz 指定的回调类型
     */
    @Deprecated
    public synchronized void removeListenersByType(Class clazz) {
        if (clazz == null) {
            return;
        }
        if (notifying) {
            if (pendingListeners == null) {
                pendingListeners = new LinkedList<VoiceListener>(listeners);
            }
            // Passing Object or VoiceListener itself matches every listener, so the whole list is
            // cleared instead of each entry being tested.
            if (clazz == Object.class || clazz == VoiceListener.class) {
                pendingListeners.clear();
            } else {
                // Walking the indexes from the end keeps each removal from shifting entries not
                // yet visited.
                for (int i = pendingListeners.size() - 1; i >= 0; i--) {
                    if (clazz.isInstance(pendingListeners.get(i))) {
                        pendingListeners.remove(i);
                    }
                }
            }
        } else {
            if (clazz == Object.class || clazz == VoiceListener.class) {
                listeners.clear();
            } else {
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    if (clazz.isInstance(listeners.get(i))) {
                        listeners.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Removes every ActivityVoiceListener whose getActivity() is the very same instance as
     * activity, compared by identity rather than equals. Listeners of other types are kept.
     */
    public synchronized void removeListenersByActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Iterator<VoiceListener> iterator = null;
            if (notifying) {
                if (pendingListeners == null) {
                    pendingListeners = new LinkedList<VoiceListener>(listeners);
                }
                iterator = pendingListeners.iterator();
            } else {
                iterator = listeners.iterator();
            }
            // iterator.remove is what allows deleting while iterating the LinkedList without a
            // ConcurrentModificationException.
            while (iterator.hasNext()) {
                VoiceListener listener = iterator.next();
                if (listener instanceof ActivityVoiceListener) {
                    if (activity == ((ActivityVoiceListener)listener).getActivity()) {
                        iterator.remove();
                    }
                }
            }
        } catch (Throwable e) {
            TraceLogger2.logError("dingtalkbase", null,
                    TextHelper.concat(new String[]{"clearVoicePlayerListenerAdapter ", e.getMessage()}));
        }
    }

    private void beginNotify() {
        notifying = true;
    }

    /**
     * Each notify method calls this from its finally block, so the flag is cleared and deferred
     * listener changes are applied even if a callback throws.
     */
    private void endNotify() {
        notifying = false;
        if (pendingListeners != null) {
            listeners = pendingListeners;
            pendingListeners = null;
        }
    }

    /**
     * Steps run in this order: keep the screen on for at most 5 * 60 * 1000 = 300000 ms, ask for
     * transient music focus, claim the priority slot under TAG, and only if focus was refused, try
     * to pause other players. Any exception skips the remaining steps silently.
     */
    private void requestAudioFocus() {
        try {
            wakeLock.acquire(5 * 60 * 1000L);
            int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            PriorityDispatcher.getInstance().request(
                    new PriorityDispatcher.PriorityInfo(TAG, 1, 1, statusListener));
            // 如果没有拿到焦点，发送keyevent请求暂停其他音乐播放器
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                sendMediaKeyPause();
            }
        } catch (Exception e) {
            // 没有权限模式退出
        }
    }

    /**
     * Tries two routes in turn: a music-service broadcast, then a shell input command. An
     * IOException from the command is only printed.
     */
    private void sendMediaKeyPause() {
        // Intent方式
        sendTogglePauseBroadcast(DingtalkBase.getInstance().getApplication());
        // Event方式
        try {
            Runtime.getRuntime().exec("input keyevent 86\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors requestAudioFocus: it releases the wake lock, abandons focus and frees the priority
     * slot. An exception in one step skips the steps after it.
     */
    private void abandonAudioFocus() {
        try {
            wakeLock.release();
            audioManager.abandonAudioFocus(focusListener);
            PriorityDispatcher.getInstance().release(TAG, 1);
        } catch (Exception e) {
            // 没有权限，退出模式
        }
    }

    /**
     * Throwable is caught, so even errors raised while sending the broadcast never reach the
     * caller.
     */
    private static void sendTogglePauseBroadcast(Context ctx) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.android.music.musicservicecommand");
            intent.putExtra("command", "togglepause");
            ctx.sendBroadcast(intent);
        } catch (Throwable error) {
            // 没有权限，不用理会
        }
    }

    /**
     * Fetches both engines on first use and caches them. It returns true only when the opus engine
     * is present, and callers stop early on false.
     */
    private boolean initPlayers() {
        if (audioMagicianEx == null) {
            audioMagicianEx = (AudioMagicianEx) Doraemon.getArtifact("AUDIOEX");
        }
        if (audioMagician == null) {
            audioMagician = (AudioMagician) Doraemon.getArtifact("AUDIO");
        }
        return audioMagicianEx != null;
    }

    public void play(Object id, String url) {
        playWithParams(id, url, null, null);
    }

    public void playWithParams(Object id, String url, Map<String, String> headerParams, Map<String, String> requestParams) {
        // A missing id or url, or no engine, ends the call with no state change and no
        // notification.
        if (id == null || url == null || !initPlayers()) {
            return;
        }
        // canOccupy(1, 1) uses the same two numbers as the PriorityInfo built in
        // requestAudioFocus. When it is refused, the user sees a toast and nothing else happens.
        if (!PriorityDispatcher.getInstance().canOccupy(1, 1)) {
            ToastUtils5.showToast(ResourceIds14.StringIds.audio_in_focues);
        } else {

            // When the loaded clip is requested again, a paused clip resumes and a playing one is
            // left alone, so repeated taps do not restart it.
            if (id.equals(this.currentId) && url.equals(this.currentUrl)) {
                if (PlaybackState.STATE_PAUSED == playState) {
                    resume();
                    return;
                } else if (PlaybackState.STATE_PLAYING == playState) {
                    return;
                }
            }

            // Stops whatever clip was loaded, notifying its listeners with the old id, before the
            // new clip takes over.
            stop();

            if (playState == PlaybackState.STATE_STOPPED) { //只有其他播放器的播放已经停止，才去播放另一个音频
                currentId = id;
                currentUrl = url;
                // The state and fields are set before notifying, so listeners read the new id and
                // the playing state.
                playState = PlaybackState.STATE_PLAYING;
                notifyPlayStart(currentId);

                // This re-check is needed because notifyPlayStart runs listeners synchronously,
                // and one of them may pause or stop playback. In that case focus is not requested
                // and the engine never starts.
                if (PlaybackState.STATE_PLAYING == playState) {
                    requestAudioFocus();
                    // The cloud flag picks the engine: the opus engine is used unless the setting
                    // is "0".
                    if (isOpusEnabled()) {
                        audioMagicianEx.play(currentUrl, this, requestParams, headerParams);
                    } else {
                        audioMagician.play(currentUrl, this, requestParams, headerParams);
                    }
                }
            }
        }
    }

    /**
     * Only a paused clip resumes; in any other state the call does nothing after the priority
     * check.
     */
    public void resume() {
        if (currentUrl == null || !initPlayers()) {
            return;
        }
        if (!PriorityDispatcher.getInstance().canOccupy(1, 1)) {
            ToastUtils5.showToast(ResourceIds14.StringIds.audio_in_focues);
        } else {
            if (PlaybackState.STATE_PAUSED == playState) {
                playState = PlaybackState.STATE_PLAYING;
                notifyResume(currentId);

                if (PlaybackState.STATE_PLAYING == playState) {
                    requestAudioFocus();
                    if (isOpusEnabled()) {
                        audioMagicianEx.resume(currentUrl);
                    } else {
                        audioMagician.resume(currentUrl);
                    }
                }
            }
        }
    }

    public void seekTo(int position) {
        seekToWithParams(position, null, null);
    }

    /**
     * Seeks only a loaded clip that is playing or paused. A refused priority check is silent here,
     * unlike in play and resume. From pause it first reclaims focus and notifies resume, leaving
     * playState as it is.
     */
    public void seekToWithParams(int position, Map<String, String> headerParams, Map<String, String> requestParams) {
        if (currentUrl == null || !initPlayers()) {
            return;
        }
        if (PriorityDispatcher.getInstance().canOccupy(1, 1)
                && (PlaybackState.STATE_PAUSED == playState || PlaybackState.STATE_PLAYING == playState)) {
            if (PlaybackState.STATE_PAUSED == playState) {
                requestAudioFocus();
                notifyResume(currentId);
            }
            if (isOpusEnabled()) {
                audioMagicianEx.seekTo(currentUrl, position, this, requestParams, headerParams);
            } else {
                audioMagician.seekTo(currentUrl, position, this, requestParams, headerParams);
            }
        }
    }

    /**
     * Starts playback at position within duration, or moves the current clip there. It rejects a
     * null id, an empty url, a duration of zero or less, or a position past duration, and clamps a
     * negative position to 0. For example, position 3000 with duration 12000 sets progress to 0.25
     * and seeks the engine to 3000.
     */
    public void playFrom(Object id, String url, int position, int duration, Map<String, String> headerParams, Map<String, String> requestParams) {
        if (id == null || TextUtils.isEmpty(url) || duration <= 0 || position > duration || !initPlayers()) {
            return;
        }

        if (!PriorityDispatcher.getInstance().canOccupy(1, 1)) {
            ToastUtils5.showToast(ResourceIds14.StringIds.audio_in_focues);
        } else {
            position = position < 0 ? 0 : position; // 起始位置不能是负数
            float tmpProgress = position * 1.0f / duration;
            if (id.equals(this.currentId) && url.equals(this.currentUrl)) {
                this.progress = tmpProgress;
                // playState is set to playing before seekTo is called, so seekTo does not request
                // focus and notify resume a second time.
                if (playState == PlaybackState.STATE_PAUSED) {
                    playState = PlaybackState.STATE_PLAYING;
                    requestAudioFocus();
                    notifyResume(currentId);
                    notifyProgress(currentId, position, duration);
                    seekTo(position);
                } else if (playState == PlaybackState.STATE_PLAYING) {
                    notifyProgress(currentId, position, duration);
                    seekTo(position);
                }
            } else {
                // For a different clip, the old one is stopped and the new one starts directly at
                // position through the engine's seekTo rather than play.
                stop();
                if (playState == PlaybackState.STATE_STOPPED) { //只有其他播放器的播放已经停止，才去播放另一个音频
                    currentId = id;
                    currentUrl = url;
                    playState = PlaybackState.STATE_PLAYING;
                    this.progress = tmpProgress;
                    notifyPlayStart(currentId);
                    notifyProgress(currentId, position, duration);

                    if (PlaybackState.STATE_PLAYING == playState) {
                        requestAudioFocus();
                        if (isOpusEnabled()) {
                            audioMagicianEx.seekTo(currentUrl, position, this, requestParams, headerParams);
                        } else {
                            audioMagician.seekTo(currentUrl, position, this, requestParams, headerParams);
                        }
                    }
                }
            }
        }
    }



    /**
     * Only a playing clip pauses. Focus and the wake lock are released before the engine is told.
     * If a listener resumes or stops playback inside notifyPause, the re-check skips both steps.
     */
    public void pause() {
        if (currentUrl == null || !initPlayers()) {
            return;
        }
        if (PlaybackState.STATE_PLAYING == playState) {
            playState = PlaybackState.STATE_PAUSED;
            notifyPause(currentId);

            if (PlaybackState.STATE_PAUSED == playState) {
                abandonAudioFocus();

                if (isOpusEnabled()) {
                    audioMagicianEx.pause(currentUrl);
                } else {
                    audioMagician.pause(currentUrl);
                }
            }
        }
    }

    public void stop() {
        if (currentUrl == null || !initPlayers()) {
            return;
        }
        if (PlaybackState.STATE_PAUSED == playState || PlaybackState.STATE_PLAYING == playState) {
            // The old id and url are kept in locals because the fields are cleared before
            // notifying. Listeners then see no current clip, while notifyStop and the engine still
            // get the old values.
            Object id = currentId;
            String url = currentUrl;
            currentId = null;
            currentUrl = null;
            progress = 0;
            playState = PlaybackState.STATE_STOPPED;
            notifyStop(id);

            if (playState == PlaybackState.STATE_STOPPED) {
                abandonAudioFocus();

                if (isOpusEnabled()) {
                    audioMagicianEx.stop(url);
                } else {
                    audioMagician.stop(url);
                }
            }
        }
    }

    /**
     * Like the other notify methods, this runs synchronized on the player, which also serializes
     * it with listener add and remove. Null entries are skipped.
     */
    private synchronized void notifyPlayStart(Object id) {
        beginNotify();
        try {
            for (VoiceListener listener : listeners) {
                if (listener != null) {
                    listener.onPlayStart(id);
                }
            }
        } finally {
            endNotify();
        }
    }

    private synchronized void notifyResume(Object id) {
        beginNotify();
        try {
            for (VoiceListener listener : listeners) {
                if (listener != null) {
                    listener.onResume(id);
                }
            }
        } finally {
            endNotify();
        }
    }

    private synchronized void notifyPause(Object id) {
        beginNotify();
        try {
            for (VoiceListener listener : listeners) {
                if (listener != null) {
                    listener.onPause(id);
                }
            }
        } finally {
            endNotify();
        }
    }

    private synchronized void notifyStop(Object id) {
        beginNotify();
        try {
            for (VoiceListener listener : listeners) {
                if (listener != null) {
                    listener.onStop(id);
                }
            }
        } finally {
            endNotify();
        }
    }

    private synchronized void notifyError(Object id, int error) {
        beginNotify();
        try {
            for (VoiceListener listener : listeners) {
                if (listener != null) {
                    listener.onError(id, error);
                }
            }
        } finally {
            endNotify();
        }
    }

    private synchronized void notifyComplete(Object id) {
        beginNotify();
        try {
            for (VoiceListener listener : listeners) {
                if (listener != null) {
                    listener.onComplete(id);
                }
            }
        } finally {
            endNotify();
        }
    }

    /**
     * The progress parameter here is a position, not the fraction held in the field of the same
     * name.
     */
    private synchronized void notifyProgress(Object id, int progress, int duration) {
        beginNotify();
        try {
            for (VoiceListener listener : listeners) {
                if (listener != null) {
                    listener.onProgress2(id, progress, duration);
                }
            }
        } finally {
            endNotify();
        }
    }

    /**
     * Engine callback. Events for a URL other than the current one, such as a clip that was
     * already replaced, are dropped. Each case acts only when the state actually changes, so
     * reports echoing a state this player already set through its own calls do nothing. The engine
     * is not called back here.
     */
    @Override
    public void onPlayStateListener(String url, int state) {
        if (currentUrl == null || !currentUrl.equals(url)) {
            return;
        }

        switch (state) {
            case 1: // 播放开始
                if (PlaybackState.STATE_PLAYING != playState) {
                    playState = PlaybackState.STATE_PLAYING;
                    notifyPlayStart(currentId);
                    if (PlaybackState.STATE_PLAYING == playState) {
                        requestAudioFocus();
                    }
                }
                break;
            // The engine reported a stop: the clip is cleared as stop() does, but the engine is
            // not called.
            case 2: // 播放停止
                if (playState != PlaybackState.STATE_STOPPED) {
                    Object id = currentId;
                    currentId = null;
                    currentUrl = null;
                    progress = 0;
                    playState = PlaybackState.STATE_STOPPED;
                    notifyStop(id);
                    if (playState == PlaybackState.STATE_STOPPED) {
                        abandonAudioFocus();
                    }
                }
                break;
            case 3: // 播放暂停
                if (PlaybackState.STATE_PAUSED != playState) {
                    playState = PlaybackState.STATE_PAUSED;
                    notifyPause(currentId);
                    if (PlaybackState.STATE_PAUSED == playState) {
                        abandonAudioFocus();
                    }
                }
                break;
            case 5: // 播放继续
                if (playState != PlaybackState.STATE_PLAYING) {
                    playState = PlaybackState.STATE_PLAYING;
                    notifyResume(currentId);
                    if (PlaybackState.STATE_PLAYING == playState) {
                        requestAudioFocus();
                    }
                }
                break;
            // Same as case 2, except listeners get onComplete instead of onStop.
            case 6: // 播放完成
                if (playState != PlaybackState.STATE_STOPPED) {
                    Object id = currentId;
                    currentId = null;
                    currentUrl = null;
                    progress = 0;
                    playState = PlaybackState.STATE_STOPPED;
                    notifyComplete(id);
                    if (playState == PlaybackState.STATE_STOPPED) {
                        abandonAudioFocus();
                    }
                }
                break;
            // Codes other than 1, 2, 3, 5 and 6, including 4, are ignored.
            default:
                break;
        }
    }

    @Override
    public void onRequestStart(String url) {
        TraceLogger2.logErrorByTag("VoicePlayer", url + " voice play request start!");
    }

    @Override
    public void onRequestFinsh(String url, int size) {
        TraceLogger2.logErrorByTag("VoicePlayer", url + " voice play request finished!" + "  downloadSize=" + size);
    }

    /**
     * A total of 0 does not throw: float division stores NaN or Infinity in the progress field.
     */
    @Override
    public void onProgressListener(String url, int progress, int total) {
        if (currentUrl == null || !currentUrl.equals(url)) {
            return;
        }
        this.progress = ((float) progress / (float)total);
        notifyProgress(currentId, progress, total);
    }

    @Override
    public void onPlayErrorListener(String url, int errorCode, String errorMessage) {
        if (currentUrl == null || !currentUrl.equals(url)) {
            return;
        }
        TraceLogger2.logErrorByTag("VoicePlayer", DDStringBuilderProxy.getDDStringBuilder()
                .append(url).append(" voice play error: ").append(errorCode).append(" msg:").append(errorMessage).toString());
        // An error ends playback like a stop, but listeners receive onError with the engine's code
        // instead of onStop.
        if (playState != PlaybackState.STATE_STOPPED) {
            Object id = currentId;
            currentId = null;
            currentUrl = null;
            progress = 0;
            playState = PlaybackState.STATE_STOPPED;
            notifyError(id, errorCode);
            if (playState == PlaybackState.STATE_STOPPED) {
                abandonAudioFocus();
            }
        }


    }

    /**
     * Only the exact string "0" disables opus; null or any other value keeps it enabled.
     */
    public static boolean isOpusEnabled() {
        // 通过云端配置决定是否使用opus, 配置为"0"时不使用
        String opus = CloudSettingManager2.getInstance().getValue("doraemon", "_pref_voice_use_opus");
        if ("0".equals(opus)) {
            return false;
        }
        return true;
    }

    /**
     * vioce player的监听器
     *
     */
    public interface VoiceListener {

        /**
         * 播放开始时的回调
         *
         * @param id 当前id
         */
        public void onPlayStart(Object id);

        /**
         * 播放恢复时的回调
         *
         * @param id 当前id
         */
        public void onResume(Object id);

        /**
         * 播放暂停时的回调
         *
         * @param id 当前id
         */
        public void onPause(Object id);

        /**
         * 播放停止时的回调
         *
         * @param id 当前id
         */
        public void onStop(Object id);

        /**
         * 播放错误时的回调
         *
         * @param id 当前id
         * @param errorCode 错误码
         */
        public void onError(Object id, int errorCode);

        /**
         * 播放完成时的回调
         *
         * @param id 当前id
         */
        public void onComplete(Object id);

        /**
         * 播放过程中的回调
         *
         * @param pos        当前播放到的位置
         * @param duration   总时长
         */
        public void onProgress2(Object id, int pos, int duration);
    }

    /**
     * playState holds these values. The priority listener's onReleased compares against the
     * literal 1, which equals STATE_PLAYING.
     */
    private interface PlaybackState {
        /**
         * 当前不在播放状态
         */
        int STATE_STOPPED = 0;
        /**
         * 当前正在播放
         */
        int STATE_PLAYING = 1;
        /**
         * 当前播放暂停
         */
        int STATE_PAUSED = 2;
    }

    /**
     * removeListenersByActivity matches implementers by comparing getActivity() with the given
     * activity by identity.
     */
    public interface ActivityVoiceListener extends VoiceListener {
        /**
         * activity
         *
         * @return
         */
        public Activity getActivity();
    }

}
