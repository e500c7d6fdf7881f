/*
 * Probes ICE servers by creating a throwaway WebRTC peer connection and an audio offer, then
 * collects the candidates it gathers: server-reflexive (public) addresses, relay addresses with
 * their turn round-trip times, and the latest host address. Factory init is asynchronous, so a
 * detect call made before onInitSuccess only stores the servers and sets a flag, and the callback
 * replays it. Results go to the completion handler when gathering ends, when three relays and one
 * public address have been seen, or on a 2-second check with a further 3-second fallback. A
 * single-thread scheduler runs the timers, and release disposes the connection, the factory and
 * the scheduler.
 */
package com.obravex.mediasdk.connection;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obravex.mediasdk.log.AMRTCLogger;
import com.obravex.mediasdk.rtc.AMRTCMediaFactory;
import com.obravex.mediasdk.util.AMRTCUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * the class used to detect local turn server
 */
public class AMRTCMediaLocalTurnDetect implements AMRTCMediaFactory.OnFactoryInitListener {

    private static final String LOG_TAG = "mediaLocalTurnDetect";
    /**
     * Flipped to true under the object lock in onDetectSuccess so only the first trigger reports;
     * release sets it back to false.
     */
    private boolean mIsCompleteDetect = false;
    /**
     * Kept so onInitSuccess can replay a detect that was requested before the factory finished
     * initialising.
     */
    private List<AMRTCIceServer> mIceServers;
    private PeerConnection mPeerConnection;
    private AMRTCMediaFactory mMediaFactory;
    /**
     * Synchronized because observer callbacks append while the scheduler thread reads sizes and
     * the reporting step copies the contents.
     */
    private List<AMRTCDetectPublicInfo> mPublicIpList;
    private List<AMRTCDetectRelayInfo> mRelayList;
    private AMRTCDetectCompletionHandler mDetectCompletionHandler;
    /**
     * Address of the most recent host candidate; stays null if no host candidate arrives.
     */
    private String mLocalIp;
    private boolean mIsFactoryInitSuccess = false;
    /**
     * Set when a detect is requested before factory init, so onInitSuccess knows to start it.
     */
    private boolean mIsNeedDetect = false;
    /**
     * Holds whichever timer is pending, first or second, so release can cancel the current one.
     */
    private ScheduledFuture mTimeCounter;
    /**
     * Single thread, so the two timer tasks never run concurrently with each other.
     */
    private final ScheduledExecutorService mExecutor;

    /**
     * Starts factory init for detection with the data channel and hardware video acceleration
     * turned off, registering this object as the listener whose onInitSuccess may run before or
     * after a detect call.
     */
    public AMRTCMediaLocalTurnDetect(Context context, AMRTCDetectCompletionHandler handler) {
        mIceServers = new ArrayList<>();
        mPublicIpList = Collections.synchronizedList(new ArrayList<AMRTCDetectPublicInfo>());
        mRelayList = Collections.synchronizedList(new ArrayList<AMRTCDetectRelayInfo>());
        mDetectCompletionHandler = handler;
        mExecutor = Executors.newSingleThreadScheduledExecutor();
        mMediaFactory = new AMRTCMediaFactory();
        // init mediaFactory
        AMRTCMediaConnectionConfig mediaConnectionConfig = new AMRTCMediaConnectionConfig.Builder()
                .context(context)
                .dataChannelFlag(false)
                .enableVideoHwAcceleration(false)
                .build();
        mMediaFactory.initForDetect(mediaConnectionConfig, this);
    }

    /**
     * AMRTCMediaFactory init success
     */
    @Override
    public void onInitSuccess() {
        mIsFactoryInitSuccess = true;
        // Replays a deferred detect with the stored server list.
        if (mIsNeedDetect) {
            detectLocalTurnServerWithIceServices(mIceServers);
        }
    }

    /**
     * start 2 second task task to check if detecting success
     * if not, start second time detect
     */
    private void startFirstTimeCounter() {
        // After 2 seconds, reports at once if anything was gathered; for example one public
        // address and no relays is enough. Otherwise it waits 3 more seconds.
        mTimeCounter = mExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                // Unlocked read; onDetectSuccess rechecks the flag under the lock, so a race here
                // cannot report twice.
                if (!mIsCompleteDetect) {
                    if (mPublicIpList.size() == 0 && mRelayList.size() == 0) {
                        AMRTCLogger.debug(LOG_TAG, "start second time counter");
                        startSecondTimeCounter();
                    } else {
                        AMRTCLogger.debug(LOG_TAG, "first check success");
                        onDetectSuccess();
                    }
                }

            }
        }, 2, TimeUnit.SECONDS);
    }

    /**
     * 3 seconds after first check if detect success
     */
    private void startSecondTimeCounter() {
        // Reports unconditionally, even with empty lists, giving a worst case of about 5 seconds
        // after detection starts.
        mTimeCounter = mExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                AMRTCLogger.debug(LOG_TAG, "end second time counter");
                onDetectSuccess();
            }
        }, 3, TimeUnit.SECONDS);
    }

    /**
     * turn server ip detect with ice servers
     */

    public void detectLocalTurnServerWithIceServices(List<AMRTCIceServer> iceServers) {
        AMRTCLogger.debug(LOG_TAG, "begin detect ice servers is " + JSON.toJSONString(iceServers));
        // A null argument keeps the previously stored list, which is how onInitSuccess reuses it.
        if (iceServers != null) {
            mIceServers = iceServers;
        }

        List<PeerConnection.IceServer> ice_servers = new ArrayList<>();

        for (AMRTCIceServer item : mIceServers) {
            // Null entries are skipped rather than failing the whole detect.
            if (item == null) {
                AMRTCLogger.debug(LOG_TAG, "add ice server but ice server is null");
                continue;
            }
            AMRTCLogger.debug(LOG_TAG, "add ice server " + JSON.toJSONString(item));
            ice_servers.add(item.convertToWebrtcServer());
        }

        if (!mIsFactoryInitSuccess) {
            // not init MediaFactory
            mIsNeedDetect = true;
        } else {
            AMRTCLogger.debug(LOG_TAG, "real start detect" + JSON.toJSONString(ice_servers));
            PeerConnection.RTCConfiguration rtcConfig =
                    new PeerConnection.RTCConfiguration(ice_servers);
            // Continual gathering on all network types so candidates from every interface and
            // server are reported.
            rtcConfig.continualGatheringPolicy =
                    PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
            rtcConfig.candidateNetworkPolicy =
                    PeerConnection.CandidateNetworkPolicy.ALL;

            MediaConstraints mMediaConstraints = new MediaConstraints();
            // Requests audio reception so the offer carries a media section; an offer with none
            // would leave nothing to gather candidates for.
            mMediaConstraints.optional.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));

            mPeerConnection = mMediaFactory.createPeerConnectionWithConfiguration(rtcConfig, mMediaConstraints, new DetectObserver());

            mPeerConnection.createOffer(new SdpObserver() {
                @Override
                public void onCreateSuccess(SessionDescription sessionDescription) {
                    AMRTCLogger.debug(LOG_TAG, "create offer success");
                    // The connection may already have been disposed by release before the offer
                    // callback arrives.
                    if (mPeerConnection != null) {
                        mPeerConnection.setLocalDescription(new SdpObserver() {
                            @Override
                            public void onCreateSuccess(SessionDescription sessionDescription) {

                            }

                            @Override
                            public void onSetSuccess() {
                                AMRTCLogger.debug(LOG_TAG, "set local sdp success");
                            }

                            @Override
                            public void onCreateFailure(String s) {

                            }

                            @Override
                            public void onSetFailure(String s) {
                                AMRTCLogger.debug(LOG_TAG, "set local sdp failed " + s);
                            }
                        }, sessionDescription);
                    }
                }

                @Override
                public void onSetSuccess() {

                }

                @Override
                public void onCreateFailure(String s) {
                    AMRTCLogger.debug(LOG_TAG, "on create offer failed " + s);
                }

                @Override
                public void onSetFailure(String s) {

                }
            }, mMediaConstraints);

            // The timer counts from issuing the offer, not from its completion.
            startFirstTimeCounter();
        }
    }

    /**
     * free detect resource
     */
    public void release() {
        // Resets the completion flag as well as freeing resources.
        mIsCompleteDetect = false;
        if (mPeerConnection != null) {
            mPeerConnection.dispose();
            mPeerConnection = null;
        }
        if (mMediaFactory != null) {
            mMediaFactory.release();
            mMediaFactory = null;
        }

        if (mTimeCounter != null) {
            // Interrupts a running timer task and stops a pending one; shutdown then stops any
            // later scheduling.
            mTimeCounter.cancel(true);
        }
        mExecutor.shutdown();
    }

    /**
     * Reports only on the first trigger since the last release. The handler gets copies of both
     * lists, so later candidates do not change what it sees. It returns whether to release, and
     * with no handler the resources are released at once.
     */
    private void onDetectSuccess() {
        boolean isFirst;
        synchronized (this) {
            isFirst = !mIsCompleteDetect;
            mIsCompleteDetect = true;
        }
        if (isFirst) {
            AMRTCLogger.debug(LOG_TAG, " on detect success");
            if (mDetectCompletionHandler != null) {
                boolean bRelease = mDetectCompletionHandler.onDetectComplete(
                        new ArrayList<>(mPublicIpList), new ArrayList<>(mRelayList), mLocalIp);
                if (bRelease) {
                    release();
                }
            } else {
                release();
            }
        }
    }

    /**
     * webrtc peerConnection Observer
     */
    public class DetectObserver implements PeerConnection.Observer {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {

        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {

        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {

        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {

        }

        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            // A null candidate marks the end of gathering, which completes detection with whatever
            // was found.
            if (iceCandidate != null) {
                // format candidate to object
                Map<String, Object> iceData = convertIceCandidateToMap(iceCandidate.sdp);

                // Missing keys default to empty strings, so a candidate line the parser could not
                // split is logged and ignored.
                String type = AMRTCUtils.getOrDefault(iceData, "type", "").toString();
                String turnIp = AMRTCUtils.getOrDefault(iceData, "address", "").toString();

                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(turnIp)) {
                    AMRTCLogger.debug(LOG_TAG, "on ice candidate , and type is " + type);
                    // Relays are de-duplicated by address and keep the round-trip time WebRTC
                    // measured to that turn server.
                    if (TextUtils.equals(type, "relay")) {
                        if (!isRelayInList(turnIp)) {
                            mRelayList.add(new AMRTCDetectRelayInfo(turnIp, iceCandidate.rttToTurnMs));
                            // Early finish needs three distinct relays and at least one public
                            // address; with two relays and one public address it keeps waiting,
                            // and a third distinct relay address completes.
                            if (mRelayList.size() >= 3 && mPublicIpList.size() >= 1) {
                                AMRTCLogger.debug(LOG_TAG, "relay complete detect in 2s ");
                                onDetectSuccess();
                            }
                        }
                    } else if (TextUtils.equals(type, "srflx")) {
                        // Public addresses are de-duplicated by address and keep the network type
                        // of the candidate.
                        if (!isPublicInList(turnIp)) {
                            mPublicIpList.add(new AMRTCDetectPublicInfo(turnIp, iceCandidate.networkType));
                            if (mRelayList.size() >= 3 && mPublicIpList.size() >= 1) {
                                AMRTCLogger.debug(LOG_TAG, "relay complete detect in 2s ");
                                onDetectSuccess();
                            }
                        }
                    } else if (TextUtils.equals(type, "host")) {
                        // Host candidates are not collected; each one overwrites the previous, so
                        // the last one wins.
                        mLocalIp = turnIp;
                    }
                } else {
                    AMRTCLogger.debug(LOG_TAG, "on ice candidate , but get empty type or turnIp");
                }
            } else {
                AMRTCLogger.debug(LOG_TAG, "ice candidate is null ");
                // all candidate returned, detect complete
                onDetectSuccess();
            }
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {

        }

        @Override
        public void onAddStream(MediaStream mediaStream) {

        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {

        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {

        }

        @Override
        public void onRenegotiationNeeded() {

        }

        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {

        }

        /**
         * Linear scan comparing addresses; the list stays small since early completion needs only
         * three relays.
         */
        private boolean isRelayInList(String turnIp) {
            for (AMRTCDetectRelayInfo item : mRelayList) {
                if (TextUtils.equals(turnIp, item.iceServerIp)) {
                    return true;
                }
            }
            return false;
        }

        private boolean isPublicInList(String turnIp) {
            for (AMRTCDetectPublicInfo item : mPublicIpList) {
                if (TextUtils.equals(turnIp, item.ip)) {
                    return true;
                }
            }
            return false;
        }

        private Map<String, Object> convertIceCandidateToMap(String iceStr) {
            Map<String, Object> ret = new HashMap<>();
            String key = "candidate:";
            int index = iceStr.indexOf(key);
            if (index > -1) {
                iceStr = iceStr.substring(index + key.length());
                String[] fields = iceStr.split(" ");
                if (fields.length >= 8) {
                    ret.put("component", fields[1]);
                    ret.put("type", fields[7]);
                    ret.put("foundation", fields[0]);
                    ret.put("protocol", fields[2]);
                    ret.put("address", fields[4]);
                    ret.put("port", fields[5]);
                    ret.put("priority", fields[3]);
                    // The whole split array is also kept under "fields".
                    ret.put("fields", fields);
                }
            }
            return ret;
        }
    }
}
