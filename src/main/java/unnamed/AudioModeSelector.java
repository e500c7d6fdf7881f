/*
 * Picks one audio-mode strategy per device, once, in a static initializer that matches build model
 * and brand strings, and hands it to the AudioRouter singleton through prepare. Each ModeStrategy
 * pairs an enable step with a disable step, which AudioRouter runs before switching the
 * speakerphone on and off. The strategies differ in which AudioManager mode each step sets and on
 * which SDK levels. The shared helpers consult checkConcurrencyDisabled() to choose between
 * MODE_IN_COMMUNICATION and MODE_IN_CALL, and they skip work when the manager is null.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Build.VERSION_CODES;

import java.lang.reflect.Method;

/**
 * 通过这个类返回一个配置了对应于设备的模式策略的AudioRouter。
 * <p/>
 * 每一个设备一个策略类，设置不同版本或者不同设备使用的选择策略。
 */

public class AudioModeSelector {

    /**
     * Build values are read once at class load, and the strategy chosen from them is never
     * re-evaluated.
     */
    private final static int SDK_VERSION = Build.VERSION.SDK_INT;
    private final static String MODEL = android.os.Build.MODEL;
    private final static String BRAND = android.os.Build.BRAND;

    /**
     * 配置audioManager使用Voip路由
     */
    private static ModeStrategy strategy;

    static {
        // Checks run top to bottom and the first match wins, so a model listed in two branches
        // gets the earlier strategy. Plain equals is case-sensitive, and contains matches any
        // model holding that substring. A device that matches nothing falls through to
        // LegacyModeStrategy.
        if ("MB860".equals(MODEL) || "Galaxy Nexus".equals(MODEL)) {
            strategy = new DefaultStrategy();
        } else if ("M040".equals(MODEL)) {
            strategy = new ModeHelperStrategy();

            //==========Samsung===========
        } else if (isSamsung()) {
            // Within this brand, three listed models or any device at API 26 or above get
            // ModernStrategy; every other device of the brand gets SamsungStrategy.
            if (MODEL.equals("SM-G9350") || MODEL.equals("SM-G9500") || MODEL.equals("SM-G9550") || SDK_VERSION >= VERSION_CODES.O
                    ) {
                strategy = new ModernStrategy();
            } else {
                strategy = new SamsungStrategy();
            }
        } else if ("MI 3".equals(MODEL) || "HTC One X".equals(MODEL) || "Che2-TL00".equals(MODEL) || "PRO 5".equals(MODEL)
                || "HONOR".equalsIgnoreCase(BRAND) && "CHM-TL00H".equalsIgnoreCase(MODEL)
                || MODEL.contains("ZD-P1-TJ3")
                || MODEL.contains("Doov L5P_M")) {
            // Reached for several exact models, one brand-and-model pair compared
            // case-insensitively, and two model substrings.
            strategy = new SdkModeStrategy();
        } else if ("MI 2SC".equals(MODEL) || "MI 2A".equals(MODEL) || "Coolpad 5891".equals(MODEL)) {
            strategy = new ForceUseStrategy();
        } else if ("vivo X6S A".equalsIgnoreCase(MODEL) || MODEL.contains("OPPO R9s")
                || ("Meizu".equalsIgnoreCase(BRAND) && "15".equalsIgnoreCase(MODEL))
                || ("Meizu".equalsIgnoreCase(BRAND) && "15 Plus".equalsIgnoreCase(MODEL))) {
            strategy = new ModernStrategy();
        } else if ("Le X820".equalsIgnoreCase(MODEL)) {
            strategy = new ModeResetStrategy();
        } else {
            strategy = new LegacyModeStrategy();
        }

    }

    /**
     * AudioRouter calls enable just before turning the speakerphone on and disable just before
     * turning it off. Both receive the router's AudioManager, which is null if the router was
     * built without a Context.
     */
    public interface ModeStrategy {
        void enable(AudioManager audioManager);

        void disable(AudioManager audioManager);
    }


    //=========================== modes ================================


    public static AudioRouter prepare(Context context) {
        // Returns the process-wide router. Each call reinstalls the same static strategy, so
        // repeated calls leave the choice unchanged.
        AudioRouter regulator = AudioRouter.getInstance(context);
        regulator.setModeStrategy(strategy);
        return regulator;
    }

    public static final boolean isSamsung() {
        // A null brand counts as no match instead of throwing.
        return BRAND != null ? "samsung".equalsIgnoreCase(BRAND) : false;
    }


    /**
     * set communication mode. 适用于以下场景：<br>
     * enableSpeakerphone disableSpeakerphone.
     *
     * @param audioManager audioManager
     */
    private static void setCommunicationMode(AudioManager audioManager) {
        // Writes the mode only when it differs from the target. Example: with concurrency disabled
        // and the current mode MODE_IN_CALL, it switches to MODE_IN_COMMUNICATION. With
        // concurrency enabled and the mode already MODE_IN_CALL, it does nothing.
        if (audioManager != null) {
            if (ConcurrencyChecker.getInstance().checkConcurrencyDisabled()) {
                if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }
            } else if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
    }

    private static void resetMode(AudioManager audioManager) {
        // Returns to MODE_NORMAL only from the mode that setCommunicationMode would pick under the
        // same concurrency setting. Any other mode is left untouched, such as MODE_IN_CALL while
        // concurrency is disabled.
        if (audioManager != null) {
            if (ConcurrencyChecker.getInstance().checkConcurrencyDisabled()) {
                if (audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
            } else if (audioManager.getMode() == AudioManager.MODE_IN_CALL) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
    }

    // 两种情况下都设置为MODE_IN_COMMUNICATION
    private static void setInCallMode(AudioManager audioManager) {
        // Only the concurrency-disabled branch checks the current mode first; the other branch
        // writes the mode every time.
        if (audioManager != null) {
            if (ConcurrencyChecker.getInstance().checkConcurrencyDisabled()) {
                if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }
            } else {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }
    }

    // Android 2.0 - 2.1 (API 5 - 7)
    private static boolean isLegacyAndroid() {
        // API 3 and 4 fall outside this range and are tested separately by SdkModeStrategy and
        // LegacyModeStrategy.
        return SDK_VERSION >= VERSION_CODES.ECLAIR && SDK_VERSION <= VERSION_CODES.ECLAIR_MR1;
    }

    /*========================= strategies ==========================*/

    /*package*/
    static class ModeResetStrategy implements ModeStrategy {

        private ModeResetStrategy() {
        }

        @Override
        public void enable(AudioManager audioManager) {
            // Writes MODE_NORMAL unconditionally, even when it is already set. Disable instead
            // goes through the conditional communication-mode helper.
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }

        @Override
        public void disable(AudioManager audioManager) {
            AudioModeSelector.setCommunicationMode(audioManager);
        }
    }

    /*package*/
    static class ForceUseStrategy implements ModeStrategy {

        private ForceUseStrategy() {
        }

        @Override
        public void enable(AudioManager audioManager) {
            // 通过隐藏接口AudioSystem.setForceUse调整通话路由
            try {
                // The hidden method is looked up by reflection on every call. If the class or
                // method is absent, or the invocation fails, the stack trace is printed and the
                // mode reset below still runs.
                Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
                Method setForceUse = audioSystemClass.getDeclaredMethod("setForceUse", int.class, int.class);
                if (setForceUse != null) {
                    // The method is static, hence the null receiver; disable passes the same first
                    // argument with 0 as the second.
                    setForceUse.invoke(null, 0, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the force-use attempt whether or not that attempt succeeded.
            AudioModeSelector.resetMode(audioManager);
        }

        @Override
        public void disable(AudioManager audioManager) {
            // Reflection failures here are swallowed without printing, and the communication mode
            // is still set afterwards.
            try {
                Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
                Method setForceUse = audioSystemClass.getDeclaredMethod("setForceUse", int.class, int.class);
                if (setForceUse != null) {
                    setForceUse.invoke(null, 0, 0);
                }
            } catch (Exception e) {
            }
            AudioModeSelector.setCommunicationMode(audioManager);
        }
    }

    /*package*/
    static class SdkModeStrategy implements ModeStrategy {

        private SdkModeStrategy() {
        }

        @Override
        public void enable(AudioManager audioManager) {
            // API 3 or 4, and every level outside 3 to 7, go to MODE_NORMAL; only API 5 to 7 get a
            // call mode, chosen by the concurrency check. Example: on API 6 with concurrency
            // disabled, enable sets MODE_IN_COMMUNICATION.
            if (VERSION_CODES.CUPCAKE == SDK_VERSION || VERSION_CODES.DONUT == SDK_VERSION) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } else if (AudioModeSelector.isLegacyAndroid()) {
                if (ConcurrencyChecker.getInstance().checkConcurrencyDisabled()) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            } else {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }

        @Override
        public void disable(AudioManager audioManager) {
            // API 3 or 4 get the call mode, and API 5 to 7 return to MODE_NORMAL. All other levels
            // set MODE_IN_COMMUNICATION directly, without the helper's concurrency check or
            // same-mode check.
            if (VERSION_CODES.CUPCAKE == SDK_VERSION || VERSION_CODES.DONUT == SDK_VERSION) {
                if (ConcurrencyChecker.getInstance().checkConcurrencyDisabled()) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            } else if (AudioModeSelector.isLegacyAndroid()) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }
    }

    /*package*/
    static class DefaultStrategy implements ModeStrategy {

        private DefaultStrategy() {
        }

        @Override
        public void enable(AudioManager audioManager) {
            // Enable always writes MODE_NORMAL, whatever the SDK level.
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }

        @Override
        public void disable(AudioManager audioManager) {
            // Below the SDK level checked here, disable leaves the mode unchanged.
            if (BaseModelImpl.isSdkAtLeast(11)) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        }
    }

    /*package*/
    static class ModeHelperStrategy implements ModeStrategy {

        private ModeHelperStrategy() {
        }

        @Override
        public void enable(AudioManager audioManager) {
            // Enable clears the communication mode and disable sets it, each only when the current
            // mode calls for it.
            AudioModeSelector.resetMode(audioManager);
        }

        @Override
        public void disable(AudioManager audioManager) {
            AudioModeSelector.setCommunicationMode(audioManager);
        }
    }

    /*package*/
    static class SamsungStrategy implements ModeStrategy {

        private SamsungStrategy() {
        }

        @Override
        public void enable(AudioManager audioManager) {
            // On API 5 to 7, enable sets a call mode and disable returns to MODE_NORMAL. On every
            // other level, the shared helpers take over: enable resets the mode and disable sets
            // the communication mode.
            if (isLegacyAndroid()) {
                if (ConcurrencyChecker.getInstance().checkConcurrencyDisabled()) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            } else {
                AudioModeSelector.resetMode(audioManager);
            }
        }

        @Override
        public void disable(AudioManager audioManager) {
            if (isLegacyAndroid()) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } else {
                AudioModeSelector.setCommunicationMode(audioManager);
            }
        }
    }

    /*package*/
    static class ModernStrategy implements ModeStrategy {

        private ModernStrategy() {
        }

        @Override
        public void enable(AudioManager audioManager) {

            // Outside API 5 to 7, enable and disable both end in MODE_IN_COMMUNICATION, so
            // toggling the speakerphone does not change the mode on those levels.
            if (isLegacyAndroid()) {
                if (ConcurrencyChecker.getInstance().checkConcurrencyDisabled()) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }
                else {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            }
            else {
                AudioModeSelector.setInCallMode(audioManager);
            }
        }

        @Override
        public void disable(AudioManager audioManager) {

            if (isLegacyAndroid()) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
            else {
                AudioModeSelector.setInCallMode(audioManager);
            }
        }
    }

    /*package*/
    static class LegacyModeStrategy implements ModeStrategy {

        private LegacyModeStrategy() {
        }

        @Override
        public void enable(AudioManager audioManager) {
            // Enable follows the same three SDK bands as SdkModeStrategy.
            if (VERSION_CODES.CUPCAKE == SDK_VERSION || VERSION_CODES.DONUT == SDK_VERSION) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } else if (AudioModeSelector.isLegacyAndroid()) {
                if (ConcurrencyChecker.getInstance().checkConcurrencyDisabled()) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            } else {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }

        @Override
        public void disable(AudioManager audioManager) {
            if (VERSION_CODES.CUPCAKE == SDK_VERSION || VERSION_CODES.DONUT == SDK_VERSION) {
                if (ConcurrencyChecker.getInstance().checkConcurrencyDisabled()) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            } else if (AudioModeSelector.isLegacyAndroid()) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } else {
                // Differs from SdkModeStrategy only here: setInCallMode skips the write when
                // concurrency is disabled and the mode already matches.
                AudioModeSelector.setInCallMode(audioManager);
            }
        }
    }
}
