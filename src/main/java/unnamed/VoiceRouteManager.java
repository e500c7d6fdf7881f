/*
 * Routes call audio between earpiece, speaker, wired headset and Bluetooth SCO, and passes device,
 * phone-call and connectivity changes on to registered listeners. register() must run first: it
 * saves the audio mode, creates the main-looper handler and the audio router, and, per the four
 * enable flags, hooks up Bluetooth, call-state, connectivity and headset-plug listeners. The
 * switch methods do nothing until then. Receivers registered without a handler run on the main
 * thread and post delayed work to the same handler. Bluetooth updates are merged by one reused
 * StateNotifier, so listeners get only the latest state after a 1.5 second quiet period.
 */
package unnamed;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.wukong.openav.external.IAVService;
import com.alibaba.wukong.openav.external.utils.VoiceModeManager;
import com.alibaba.wukong.openav.internal.engine.AVCore;
import com.taobao.conf.TBConfExternal;

import java.util.List;
import java.util.Queue;

import org.webrtc.deviceinfo.SystemInfo;

public class VoiceRouteManager {

    private static final String TAG = VoiceRouteManager.class.getSimpleName();
    private Context context;

    private Handler handler;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothHeadset bluetoothHeadset;
    private AudioManager audioManager;

    /**
     * A connected device whose name starts with one of these prefixes counts as a headset only
     * while A2DP is on; any other named device counts directly.
     */
    private static final String[] headsetNames =new String[]{"HUAWEI B3", "HUAWEI B5"};

    /**
     * Each of these four flags is read only in register(), so changing them afterwards has no
     * effect until a fresh registration.
     */
    private boolean phoneListenEnabled;
    private boolean networkListenEnabled;
    private boolean headsetListenEnabled;
    private boolean bluetoothScoEnabled;
    private StateNotifier stateNotifier;

    /**
     * Set when a phone call starts while a Bluetooth headset is connected; when the call returns
     * to idle, the flag schedules an SCO restart and is cleared.
     */
    private boolean resumeScoAfterCall;
    /**
     * Wall-clock milliseconds of the last SCO connect; 0 means no connect is pending, which stops
     * the auto-reconnect from firing more than once per connection.
     */
    private long scoConnectTime;

    private CallStateListener phoneListener;
    private HeadsetPlugReceiver headsetReceiver;
    private NetworkChangeReceiver2 networkReceiver;

    private TelephonyManager telephonyManager;
    private BluetoothStateReceiver bluetoothReceiver;
    private AudioRouter audioRouter;

    /**
     * Last requested route; the headset-plug receiver reads it on unplug to choose between staying
     * on the earpiece and going back to the speaker.
     */
    private VoiceModeManager.VoiceMode voiceMode;
    private boolean headsetPlugged;
    private boolean networkConnected;

    /**
     * Last type from SystemInfo.parseNetWorkType, 0 until first set; a stored value of 1 makes
     * updateNetworkType accept the next type as-is and report it through SetNetworkStatus.
     */
    private int networkType;
    /**
     * Makes register() run its body only once; it is set only after every listener is registered.
     */
    private boolean registered;

    private IAVService.ErrorListener externalCallListener;
    private AVCore avCore;
    /**
     * May be null; every fan-out loop checks for that and skips null entries.
     */
    private Queue<IAVService.MediaStateListener> listeners;

    /**
     * Resets voiceMode to Speaker and keeps an existing StateNotifier, so earlier delivery state
     * survives a re-registration. The handler is created before any receiver is registered,
     * because receivers post delayed work to it.
     */
    public void register() {
        if (!registered) {
            VoipLogger.info("---registerAVDeviceManager");

            voiceMode = VoiceModeManager.VoiceMode.Speaker;
            handler = new Handler(Looper.getMainLooper());
            if (stateNotifier == null) {
                stateNotifier = new StateNotifier();
                stateNotifier.owner = this;
            }
            audioRouter = AudioModeSelector.prepare(context);
            // Stores the current audio mode in the router before any route change below can alter
            // it.
            audioRouter.saveAudioMode();
            if (bluetoothScoEnabled) {
                // The headset proxy arrives asynchronously; until onServiceConnected runs,
                // bluetoothHeadset stays null and the headset checks fall back to profile state
                // alone.
                initBluetoothProfile();
                if (bluetoothReceiver == null) {
                    bluetoothReceiver = new BluetoothStateReceiver();
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
                filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
                // Registered without a handler, so onReceive runs on the main thread, the same
                // thread as the posted runnables that share these fields.
                context.registerReceiver(bluetoothReceiver, filter);
            }
            if (phoneListenEnabled) {
                if (phoneListener == null) {
                    phoneListener = new CallStateListener();
                }
                if (telephonyManager == null) {
                    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                }
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
            if (networkListenEnabled) {
                if (networkReceiver == null) {
                    networkReceiver = new NetworkChangeReceiver2();
                }
                IntentFilter networkFilter = new IntentFilter();
                networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                networkFilter.setPriority(1000);
                context.registerReceiver(networkReceiver, networkFilter);
            }
            if (headsetListenEnabled) {
                if (headsetReceiver == null) {
                    headsetReceiver = new HeadsetPlugReceiver();
                }
                IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
                context.registerReceiver(headsetReceiver, headsetFilter);
            }

            registered = true;
        }
    }

    /**
     * Tells the engine mode 0 when a wired headset is on, otherwise 1, then turns the speakerphone
     * off after a short delay. voiceMode is updated even if the handler is null, in which case the
     * speakerphone is left as it was.
     */
    public void switchToEarPhone() {
        if (audioRouter != null) {
            voiceMode = VoiceModeManager.VoiceMode.EarPhone;
            if (avCore != null) {
                int mode = 0;
                if (!audioRouter.isWiredHeadsetOn()) {
                    mode = 1;
                }

                avCore.setAudioMode(mode);
            }

            // Default 10 ms; the three listed models wait 500 ms instead.
            int nDelayTime = 10;
            // these models need a longer delay before the speakerphone is turned off
            if (Build.MODEL.equals("LG-P880") || Build.MODEL.equals("SM-G9008V") || Build.MODEL.equals("SM-N9008")) {
                nDelayTime = 500;
            }

            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (audioRouter != null) {
                            audioRouter.disableSpeakerphone();
                        }
                    }
                }, nDelayTime);
            }
        }
    }

    /**
     * Mirrors switchToEarPhone: the engine gets mode 0 with a wired headset, otherwise 3, and the
     * speakerphone turns on at once with no delay.
     */
    public void switchToSpeaker() {
        if (audioRouter != null) {
            voiceMode = VoiceModeManager.VoiceMode.Speaker;

            if (avCore != null) {
                int mode = 0;
                if (!audioRouter.isWiredHeadsetOn()) {
                    mode = 3;
                }

                avCore.setAudioMode(mode);
            }

            audioRouter.enableSpeakerphone();
        }
    }

    /**
     * voiceMode changes at once, but the routing work runs only if the handler exists, 50 ms
     * later. It starts SCO, disables the speakerphone and always gives the engine mode 0, whether
     * or not a wired headset is on.
     */
    public void switchToBluetoothHeadset() {
        if (audioRouter != null) {
            voiceMode = VoiceModeManager.VoiceMode.BluetoothHeadset;

            if (handler != null) {
                int delayMs = 50;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startSco();
                        if (audioRouter != null) {
                            audioRouter.disableSpeakerphone();
                        }

                        if (avCore != null) {
                            int mode = 0;
                            avCore.setAudioMode(mode);
                        }
                    }
                }, delayMs);
            }
        }
    }

    /**
     * One instance is reused by postStateUpdate, and setState overwrites the triple. If several
     * updates are merged into one post, only the values from the last setState reach listeners.
     */
    class StateNotifier implements Runnable {
        VoiceRouteManager owner;
        private boolean bluetoothConnected;
        private boolean headsetConnected;
        private boolean audioConnected;

        public void setState(boolean bluetoothConnected, boolean headsetConnected, boolean audioConnected) {
            this.bluetoothConnected = bluetoothConnected;
            this.headsetConnected = headsetConnected;
            this.audioConnected = audioConnected;
        }

        @Override
        public void run() {
            // Reads owner.listeners when it runs, not when it was posted, so listeners added
            // during the delay are notified too.
            if (owner.listeners != null) {
                for (IAVService.MediaStateListener listener : owner.listeners) {
                    if (listener != null) {
                        listener.onAudioVideoState(this.bluetoothConnected, this.headsetConnected, this.audioConnected);
                    }
                }
            }
        }
    }

    /**
     * True only when the adapter is enabled, the HEADSET profile reports connected and
     * hasConnectedHeadsetDevice agrees. Before the profile proxy connects, that last check returns
     * true, so profile state alone decides.
     */
    public boolean isBluetoothHeadsetConnected() {
        boolean headsetConnected = false;

        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            if (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                headsetConnected = hasConnectedHeadsetDevice();
            }
        }

        return headsetConnected;
    }

    /**
     * Ringing and off-hook both count as a call. Example: idle to ringing with a headset sets
     * resumeScoAfterCall; ringing to off-hook keeps it true; off-hook to idle schedules SCO after
     * 100 ms, and the runnable checks the headset again before starting SCO.
     */
    class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            VoipLogger.debug(TAG, TextHelper.concat("[Listener] number: ", incomingNumber, ", state:", String.valueOf(state)));
            boolean callStarted = false;
            if (state != TelephonyManager.CALL_STATE_IDLE) {
                callStarted = true;
            }

            if (callStarted) {
                if (!resumeScoAfterCall) {
                    // Captured only on the first non-idle state, so a headset dropping mid-call
                    // does not clear a true value.
                    resumeScoAfterCall = isBluetoothHeadsetConnected();
                }
            } else {
                if (resumeScoAfterCall) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isBluetoothHeadsetConnected()) {
                                startSco();
                            }
                        }
                    }, 100);
                    resumeScoAfterCall = false;
                }
            }

            // Every state change, idle included, is forwarded unchanged with the incoming number
            // to onMediaError and to the external onFailure.
            if (listeners != null) {
                for (IAVService.MediaStateListener listener : listeners) {
                    if (listener != null) {
                        listener.onMediaError(state, incomingNumber);
                    }
                }
            }

            if (externalCallListener != null) {
                externalCallListener.onFailure(state, incomingNumber);
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    }

    //--------------------------------------------------------------------------
    // Class: NetworkChangeReceiver2
    //--------------------------------------------------------------------------
    class NetworkChangeReceiver2 extends BroadcastReceiver {
        /**
         * networkTypeChanged starts true, so listeners are notified on every connectivity
         * broadcast unless the engine is active and updateNetworkType reports no change. A null
         * active network counts as disconnected.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean networkStateChanged = false;
                boolean networkTypeChanged = true;

                ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    if (networkConnected != info.isConnected()) {
                        networkConnected = info.isConnected();
                        networkStateChanged = true;
                    }
                    VoipLogger.debug(TAG, "current network type:" + info.getTypeName() + ", connection status:" + info.getState().toString());
                } else {
                    if (networkConnected) {
                        networkStateChanged = true;
                    }
                    networkConnected = false;
                }

                // Compares enum ordinals, so any engine state declared after IDLE counts as active
                // and triggers the type update.
                if (avCore != null && avCore.getEngineState().ordinal() > AVCore.AVEngineState.IDLE.ordinal()) {
                    networkTypeChanged = updateNetworkType(info);
                }

                if (networkTypeChanged || networkStateChanged) {
                    if (listeners != null) {

                        for (IAVService.MediaStateListener listener : listeners) {
                            if (listener != null) {
                                // Listeners get the current connectivity, not whether the type or
                                // the state triggered the call.
                                listener.onMuteChanged(networkConnected);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Example with values 1 and 4: stored 1, new 4 gives stored 4, SetNetworkStatus(4) and true.
     * Stored 4, new 1 gives true, stored stays 4, OnNetworkStatusChanged(1). Stored 4, new 4 gives
     * false, OnNetworkStatusChanged(4). A new value of 1 is reported but never stored outside the
     * first branch.
     */
    public boolean updateNetworkType(NetworkInfo info) {
        boolean changed = false;
        int type = SystemInfo.parseNetWorkType(info);
        if (networkType == 1) {
            networkType = type;
            TBConfExternal.SetNetworkStatus(networkType);
            changed = true;
        } else {
            if (networkType != type) {
                changed = true;
                if (type != 1) {
                    networkType = type;
                }
            }

            TBConfExternal.OnNetworkStatusChanged(type);
        }

        return changed;
    }

    /**
     * Builds a (bluetooth, headset, audio) triple from each broadcast and passes it to
     * postStateUpdate. Transitional states return without posting, and the A2DP action only starts
     * SCO. Values not set for an action stay false.
     */
    class BluetoothStateReceiver extends BroadcastReceiver {

        private BluetoothStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                boolean bluetoothConnected = false;
                boolean headsetConnected = false;
                boolean audioConnected = false;
                boolean stateChanged;

                // Adapter ON posts (true, false, false); OFF stops SCO and posts all false.
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    VoipLogger.debug(TAG, "BluetoothAdapter.ACTION_STATE_CHANGED");
                    stateChanged = false;
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            VoipLogger.debug(TAG, "BluetoothAdapter.STATE_ON");
                            bluetoothConnected = true;
                            stateChanged = true;
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            VoipLogger.debug(TAG, "BluetoothAdapter.STATE_TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            VoipLogger.debug(TAG, "BluetoothAdapter.STATE_OFF");
                            stopSco();
                            stateChanged = true;
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            VoipLogger.debug(TAG, "BluetoothAdapter.STATE_TURNING_OFF");
                            break;
                        default:
                            break;
                    }

                    if (!stateChanged) {
                        return;
                    }

                } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                    VoipLogger.debug(TAG, "BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED");

                    stateChanged = false;
                    int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    switch (state) {
                        case BluetoothProfile.STATE_CONNECTED:
                            VoipLogger.debug(TAG, "BluetoothProfile.STATE_CONNECTED");
                            // The state is marked changed even when no qualifying device is found;
                            // only the 1200 ms delayed switch to the headset depends on it.
                            headsetConnected = hasConnectedHeadsetDevice();
                            if (headsetConnected && handler != null) {
                                int delayMs = 1200;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        switchToBluetoothHeadset();
                                    }
                                }, delayMs);
                            }
                            stateChanged = true;
                            break;
                        case BluetoothProfile.STATE_CONNECTING:
                            VoipLogger.debug(TAG, "BluetoothProfile.STATE_CONNECTING");
                            break;
                        case BluetoothProfile.STATE_DISCONNECTED:
                            VoipLogger.debug(TAG, "BluetoothProfile.STATE_DISCONNECTED");
                            stopSco();
                            stateChanged = true;
                            break;
                        case BluetoothProfile.STATE_DISCONNECTING:
                            VoipLogger.debug(TAG, "BluetoothProfile.STATE_DISCONNECTING");
                            break;
                        default:
                            break;
                    }

                    if (!stateChanged) {
                        return;
                    }

                    // The other two values come from live state, because this broadcast only
                    // describes the headset connection.
                    bluetoothConnected = isBluetoothConnected();
                    audioConnected = isScoOn();
                }else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
                    stateChanged = false;
                    // A missing extra is treated as disconnected.
                    int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
                    VoipLogger.debug(TAG, TextHelper.concat("AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED, ", String.valueOf(state)));
                    switch (state) {
                        case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                            VoipLogger.debug(TAG, "AudioManager.SCO_AUDIO_STATE_CONNECTED");
                            scoConnectTime = System.currentTimeMillis();
                            audioConnected = true;
                            stateChanged = true;
                            break;
                        case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                            VoipLogger.debug(TAG, "AudioManager.SCO_AUDIO_STATE_CONNECTING");
                            break;
                        case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                            VoipLogger.debug(TAG, "AudioManager.SCO_AUDIO_STATE_DISCONNECTED");
                            // audioConnected is still false here, so only the headset check
                            // decides. If the SCO flag is still on, the Bluetooth route is applied
                            // again.
                            if (audioConnected || isBluetoothHeadsetConnected()) {
                                if (isScoOn()) {
                                    switchToBluetoothHeadset();
                                }
                                stateChanged = true;
                            }
                            audioConnected = false;
                            // The connect time is cleared before the check, so at most one
                            // reconnect follows each connect. Example: connected at t, dropped at
                            // t+3000 reconnects; dropped at t+1500, or with no recorded connect,
                            // does not.
                            long time = scoConnectTime;
                            scoConnectTime = 0L;
                            if (time > 0 && System.currentTimeMillis() - time > 2000) {
                                VoipLogger.debug(TAG, "auto reconnect sco once while disconnected");
                                startSco();
                            }
                            break;
                        default:
                            break;
                    }

                    if (!stateChanged) {
                        return;
                    }
                    bluetoothConnected = isBluetoothConnected();
                    headsetConnected = isBluetoothHeadsetConnected();
                }else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                    // An A2DP connect starts SCO directly and notifies no listener.
                    int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                    VoipLogger.debug(TAG, TextHelper.concat("BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, ", String.valueOf(state)));
                    if(state == BluetoothA2dp.STATE_CONNECTED) {
                        startSco();
                    }
                    return;
                }
                postStateUpdate(bluetoothConnected, headsetConnected, audioConnected);
            }
        }
    }

    /**
     * Caches the adapter and AudioManager, and requests the HEADSET proxy only if the adapter is
     * enabled now. AudioManager is fetched only here, so without Bluetooth SCO enabled, startSco,
     * stopSco and isScoOn do nothing.
     */
    private void initBluetoothProfile() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
                    VoipLogger.debug(TAG, "Profile service connected");
                    if (bluetoothProfile != null && (bluetoothProfile instanceof BluetoothHeadset)) {
                        bluetoothHeadset = (BluetoothHeadset) bluetoothProfile;

                        if (hasConnectedHeadsetDevice()) {
                            // On connect, a qualifying device routes audio to Bluetooth; otherwise
                            // SCO is stopped and the state is reported with headset and audio
                            // false.
                            switchToBluetoothHeadset();
                        } else {
                            stopSco();
                            postStateUpdate(isBluetoothConnected(), false, false);
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    VoipLogger.debug(TAG, "Profile service disconnected");
                    // Stops SCO but keeps the stale bluetoothHeadset reference, so later checks
                    // still query it.
                    stopSco();
                }
            }, BluetoothProfile.HEADSET);
        }
    }

    /**
     * No proxy yet gives true; an empty or null device list gives false; otherwise true as soon as
     * one device passes isHeadsetDevice.
     */
    private boolean hasConnectedHeadsetDevice(){
        boolean result=false;
        if(bluetoothHeadset == null){
            result=true;
        }else{
            List<BluetoothDevice> deviceList=bluetoothHeadset.getConnectedDevices();
            if(deviceList == null || deviceList.isEmpty()){
                return result;
            }

            for(BluetoothDevice device:deviceList){
                if(isHeadsetDevice(device)){
                    result=true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * A null device or an empty name gives false. A name with a listed prefix gives the current
     * A2DP state; any other name gives true.
     */
    private boolean isHeadsetDevice(BluetoothDevice device){
        boolean result=false;
        if(device == null || (TextUtils.isEmpty(device.getName()))){
            result=false;
        }else{
            for(String n:headsetNames){
                if(device.getName().startsWith(n)){
                    //This is a known headset device,but we should also check if it support multiMedia.
                    return audioManager.isBluetoothA2dpOn();
                }
            }
            result=true;
        }
        return result;
    }


    /**
     * False while AudioManager has not been obtained.
     */
    private boolean isScoOn() {
        if (audioManager != null) {
            return audioManager.isBluetoothScoOn();
        }
        return false;
    }

    private boolean isBluetoothConnected() {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            return true;
        }

        return false;
    }

    /**
     * Needs an enabled adapter and an AudioManager. A NullPointerException from startBluetoothSco
     * is only printed, and setBluetoothScoOn(true) still runs.
     */
    private void startSco() {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && audioManager != null) {
            VoipLogger.debug(TAG, "startBluetoothSco");
            try {
                audioManager.startBluetoothSco();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            audioManager.setBluetoothScoOn(true);
        }
    }

    /**
     * Needs only the AudioManager, so it also runs when the adapter is off.
     */
    private void stopSco() {
        if (audioManager != null) {
            VoipLogger.debug(TAG, "stopBluetoothSco");
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
    }

    /**
     * Merges updates: any pending delivery is cancelled, and the delay restarts with the new
     * values. Example: updates 500 ms apart give one delivery 2000 ms after the first, carrying
     * the second's values. Nothing is posted while the handler is null.
     */
    private void postStateUpdate(boolean bluetoothConnected, boolean headsetConnected, boolean audioConnected) {
        if (handler != null) {
            handler.removeCallbacks(stateNotifier);
            stateNotifier.setState(bluetoothConnected, headsetConnected, audioConnected);
            int delayMs = 1500;
            handler.postDelayed(stateNotifier, delayMs);
        }
    }


    /**
     * State 1 means plugged: route to the earpiece and report media working. An unplug after a
     * plug keeps the earpiece if voiceMode is EarPhone, which the plug itself set unless the
     * speaker was chosen since; otherwise it goes to the speaker and reports not working.
     */
    class HeadsetPlugReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().compareTo(Intent.ACTION_HEADSET_PLUG) == 0) {
                if (intent.hasExtra("state")) {
                    boolean mediaWorking = false;

                    int headSetState = intent.getIntExtra("state", 0);
                    if (headSetState == 1) {
                        headsetPlugged = true;
                        mediaWorking= true;
                        switchToEarPhone();
                    } else if (headsetPlugged) {
                        if (voiceMode != null && voiceMode == VoiceModeManager.VoiceMode.EarPhone) {
                            mediaWorking = true;
                            switchToEarPhone();
                        } else {
                            switchToSpeaker();
                        }

                        headsetPlugged = false;
                    }

                    // Listeners are told after 1000 ms. mediaWorking is captured now, but
                    // headsetPlugged is read when the runnable runs, so a second broadcast within
                    // that second changes the reported plug state.
                    if (handler != null) {
                        int delayMs = 1000;
                        final boolean finalMediaWorking = mediaWorking;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (listeners != null) {
                                    for (IAVService.MediaStateListener listener : listeners) {
                                        if (listener != null) {
                                            listener.onMediaStateChanged(headsetPlugged, finalMediaWorking);
                                        }
                                    }
                                }
                            }
                        }, delayMs);

                    }
                }
            }
        }
    }



}
