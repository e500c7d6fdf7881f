// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): told the statistics asked for once.
package com.obravex.mediasdk.connection;

import org.webrtc.StatsReport;

public interface AMRTCStatsCallback {
    void onCompleted(boolean success, StatsReport[] statusReports);
}
