// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): told the media statistics gathered periodically.
package com.obravex.mediasdk.connection;

public interface AMRTCStatsGroupListener {
    void onGetStatsGroup(String mediaStats);
}
