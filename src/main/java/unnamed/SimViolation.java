/*
 * Violation handler that flags a SIM change by comparing the current IMSI text with a reference
 * IMSI kept in AppPrefs. Before comparing it may replace that reference with a backed-up value and
 * hands backup and first-IMSI handling to AppCleanupUtil; the result is also passed to
 * AppCleanupUtil.setSimChanged.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.obvivex.emmsdk.base.model.ViolationModel;
import com.obvivex.emmsdk.component.violation.ViolationHandler;

import java.util.List;

public final class SimViolation extends ViolationHandler
{
    public SimViolation(Context context, ViolationModel violation, List<ProcessStrategyModel> strategies)
    {
    	super(context, violation, strategies);
    }

    @Override
    public final boolean isViolated()
    {
    	String curImsi = DeviceUtil2.getImsis(this.context);
        Logger8.d("SimViolation", "curImsi:" + curImsi);

        // The current IMSI is saved on every call, before any comparison.
        AppPrefs.setImsi(curImsi);
        String backupImsi = AppPrefs.getBackupViolationImsiKey();
        // Stays empty when the update flag is set, so the comparison below then runs against "".
        String violationImsi = "";
        if (!AppPrefs.getUpdateViolationImsi())
        {
            // Prefer a single backed-up IMSI when the current value lists several
            if ((!TextUtils.isEmpty(backupImsi)) && 
                    (!backupImsi.contains("/")) && 
                    (!TextUtils.isEmpty(curImsi)) && 
                    (curImsi.contains("/")))
            {
                violationImsi = backupImsi;
                AppPrefs.setViolationImsi(backupImsi);
            }
            else
            {
                violationImsi = AppPrefs.getViolationImsi();
            }
            if ((!TextUtils.isEmpty(backupImsi)) && (!TextUtils.isEmpty(curImsi))) {
                AppCleanupUtil.handleImsiBackup();
            }
        }
        // Checks the stored violation IMSI, which the branch above may just have set, not the
        // local violationImsi.
        if ((TextUtils.isEmpty(AppPrefs.getViolationImsi())) && (!TextUtils.isEmpty(curImsi))) {
            AppCleanupUtil.handleFirstImsi(this.context);
        }
        boolean changed;
        ChangeChecker.getInstance(this.context);
        Logger8.d("SimViolation", "violationImsi:" + violationImsi);
        // Compares against the local reference, so ChangeChecker sees whichever value the
        // update-flag branch chose.
        changed = ChangeChecker.isChanged(violationImsi, curImsi);
        AppCleanupUtil.setSimChanged(Boolean.valueOf(changed));
        return changed;
    }

    @Override
    public final void initDescription()
    {
        this.description = "The  Sim  Card   violation  :";
    }
}
