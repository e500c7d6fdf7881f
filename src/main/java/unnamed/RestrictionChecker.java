package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.obvivex.emmsdk.base.model.ViolationModel;

import java.util.List;

/**
 * The device side of the compliance actions: whether a violation still stands, undoing its actions, locking the
 * device with a password.
 */
public final class RestrictionChecker {
    private static final String TAG = "RestrictionChecker";

    private RestrictionChecker() {
    }

    /** Applies the restrictions of the stored compliance policies once the device is registered (runs a check). */
    public static void applyRestrictions(Context context) {
        ViolationUtil.startViolationCheck(context);
    }

    /** Drops the compliance restrictions kept from before the registration. */
    public static void clearRestrictions() {
        AppCleanupUtil.clearRestrictions();
    }

    /** True while the stored record of the violation says the device violates it (status -1). */
    public static boolean isViolated(Context context, ViolationModel violation) {
        return violation != null && violation.getViolation_status() == -1;
    }

    /** The undoing of the strategies' actions for a violation that has cleared. */
    public static Recovery createRecovery(Context context, ViolationModel violation, List<ProcessStrategyModel> strategies) {
        return new Recovery(context, violation, strategies);
    }

    /** The password a lock action sets when the strategy names none: the user's EMM password. */
    public static String getDefaultLockPassword() {
        return PasswordCrypto.decrypt(UserPrefs.getUserEmmPassword());
    }

    /** Sets the lock password (when there is one) and locks the screen. */
    public static void lockDevice(Context context, String password) {
        DeviceAdminHelper helper = DeviceAdminHelper.getInstance(context);
        if (!TextUtils.isEmpty(password)) {
            helper.resetPassword(password);
        }
        helper.lockScreen();
    }

    /** Locks the device and keeps it on the lock screen of the EMM (which tells the user why). */
    public static void lockWithMessage(Context context, String password) {
        lockDevice(context, password);
        PushPolicyUtil.setLocked(true);
    }

    /** Undoes the actions of a violation and marks it compliant again. */
    public static final class Recovery {
        private final Context context;
        private final ViolationModel violation;
        private final List<ProcessStrategyModel> strategies;

        Recovery(Context context, ViolationModel violation, List<ProcessStrategyModel> strategies) {
            this.context = context;
            this.violation = violation;
            this.strategies = strategies;
        }

        public void execute() {
            Logger8.debug(TAG, "recover violation " + violation.getViolation_id());
            AppCleanupUtil.restoreActions(context, strategies);
            violation.setViolation_status(0);
            ViolationSaver.saveViolation(context, violation);
        }
    }
}
