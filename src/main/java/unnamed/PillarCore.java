package unnamed;

import android.util.Log;

import com.melnorix.pillar.business.PillarNative;
import com.melnorix.pillar.interfaces.CipherStateNotifier;
import com.melnorix.pillar.interfaces.Platform;

/**
 * The static methods wrap native calls and map a native return of 0 to true. Every other value,
 * negative ones included, gives false.
 */
public final class PillarCore {
    /*
     * The CipherStateNotifier set by the user, used to notify the user when Pillar cannot work.
     */
    CipherStateNotifier notifier;
    /*
     * The platform providing the notifier executor.
     */
    private Platform platform;

    /**
     * Init PillarCore with a certain platform.
     *
     * @param platform the platform providing the notifier executor.
     */
    public PillarCore(Platform platform) {
        this.platform = platform;
    }

    public static boolean init() {
        Log.d("pillar", "Pillar init V" + "0.2.3.77");
        return PillarNative.init() == 0;
    }

    public static boolean logout() {
        return PillarNative.logout() == 0;
    }

    /**
     * Enter emergency mode.
     *
     * @param force Indicate whether to force the state of emergency.
     * @return true if the native call succeeded.
     */
    public static boolean enterEmergency(boolean force) {
        // true passes 1 and false passes 2, so 0 is never sent.
        return PillarNative.enterEmergency(force ? 1 : 2) == 0;
    }

    public static boolean enableNewProtocol(boolean enable) {
        return PillarNative.enableNewProtocol(enable) == 0;
    }

    /**
     * Install notification callback to Pillar. Callback used while Pillar need some special
     * notifications to user when cannot work.
     *
     * @param listener the CipherStateNotifier object.
     */
    public final void setNotifier(CipherStateNotifier listener) {
        notifier = listener;
        // Passing null uninstalls the notifier and tells the native side false, so native status
        // reporting follows whether a notifier is set.
        PillarNative.statusReport(notifier != null);
    }

    /**
     * Notify the user of a status when a notifier is installed and the status means
     * no channel has been negotiated.
     *
     * @param status Status corresponding to the problem
     */
    public final void notifyState(int status) {
        // Statuses that are not no-channel codes are dropped, and so is every status while no
        // notifier is installed.
        if (notifier == null || !ResultCodes.isNoChannel(status)) {
            return;
        }
        Log.d("pillar", "You need negotiated first!");
        // Deliver the status on the platform's notifier executor.
        platform.notifierExecutor().execute(new NotifyRunnable(this, status));
    }
}
