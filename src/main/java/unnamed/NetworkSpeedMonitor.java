/*
 * Wraps the bandwidth sampler. startMonitoring starts its meter at most once per process, and
 * getNetworkSpeed maps the sampler's code to a NetworkSpeed, falling back to Fast when the lookup
 * throws.
 */
package unnamed;

import anet.channel.monitor.BandWidthSampler;
import anet.channel.monitor.NetworkSpeed;
import anet.channel.util.ALog;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkSpeedMonitor {

    static AtomicBoolean meterStarted = new AtomicBoolean(false);

    public static synchronized void startMonitoring() {
        // compareAndSet alone makes repeat calls no-ops; only the first caller that flips false to
        // true starts the meter.
        if (meterStarted.compareAndSet(false, true)) {
            BandWidthSampler.getInstance().startNetworkMeter();
        }
    }

    public static NetworkSpeed getNetworkSpeed() {
        NetworkSpeed networkSpeed = NetworkSpeed.Fast;

        try {
            int speedCode = BandWidthSampler.getInstance().getNetworkSpeed();
            networkSpeed = NetworkSpeed.valueOfCode(speedCode);
        } catch (Throwable e) {
            ALog.e("anet.Monitor", "getNetworkSpeed failed", null, e);
        }
        return networkSpeed;
    }
}
