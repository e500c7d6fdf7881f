// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): told the outcome of a relay detection.
package com.obravex.mediasdk.connection;

import java.util.List;

public interface AMRTCDetectCompletionHandler {
    boolean onDetectComplete(List<AMRTCDetectPublicInfo> peerReflexiveCandidates, List<AMRTCDetectRelayInfo> iceRTTs, String localIp);
}
