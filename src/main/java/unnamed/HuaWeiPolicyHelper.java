package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.ui.MdmHuaWeiEmptyActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * What the Huawei (EMUI) fences ask while the device is in them, per fence type (time, geo, mix)
 * and fence flow number: calls (voice), messages (sms), GPS and forced GPS (1 allowed or forced,
 * 0 not); whether the device is in a fence of each type now and was at the last check; and the
 * switches still waiting for the plugin to apply them.
 */
public final class HuaWeiPolicyHelper {
    public static final Map<String, Integer> timeVoiceMap = new HashMap<>();
    public static final Map<String, Integer> timeSmsMap = new HashMap<>();
    public static final Map<String, Integer> timeGpsMap = new HashMap<>();
    public static final Map<String, Integer> timeForceGpsMap = new HashMap<>();
    public static final Map<String, Integer> geoVoiceMap = new HashMap<>();
    public static final Map<String, Integer> geoSmsMap = new HashMap<>();
    public static final Map<String, Integer> geoGpsMap = new HashMap<>();
    public static final Map<String, Integer> geoForceGpsMap = new HashMap<>();
    public static final Map<String, Integer> mixVoiceMap = new HashMap<>();
    public static final Map<String, Integer> mixSmsMap = new HashMap<>();
    public static final Map<String, Integer> mixGpsMap = new HashMap<>();
    public static final Map<String, Integer> mixForceGpsMap = new HashMap<>();

    public static volatile boolean timeFenceIn;
    public static volatile boolean geoFenceIn;
    public static volatile boolean mixFenceIn;
    public static volatile boolean lastTimeFence;
    public static volatile boolean lastGeoFence;
    public static volatile boolean lastMixFence;

    public static volatile boolean pendingFlagP;
    public static volatile boolean pendingFlagQ;
    public static volatile boolean pendingFlagR;

    private HuaWeiPolicyHelper() {
    }

    /** Brings the EMM to the front for a moment, so the plugin can act on it. */
    public static void startHuaWeiEmptyActivity(Context context) {
        MdmHuaWeiEmptyActivity.start();
    }
}
