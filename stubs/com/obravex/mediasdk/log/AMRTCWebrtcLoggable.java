// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): where the WebRTC engine's own log lines go: the engine's log.
package com.obravex.mediasdk.log;

import org.webrtc.Logging;
import org.webrtc.Loggable;

public class AMRTCWebrtcLoggable implements Loggable {
    private static final AMRTCWebrtcLoggable INSTANCE = new AMRTCWebrtcLoggable();

    public static AMRTCWebrtcLoggable getInstance() {
        return INSTANCE;
    }

    @Override
    public void onLogMessage(String message, Logging.Severity severity, String tag) {
        AMRTCLogger.debug(tag, message);
    }
}
