/*
 * Violation handler that flags a change of SD card: it reads the current card id, stores it in
 * AppPrefs and compares it with the stored violation card id through ChangeChecker.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.obvivex.emmsdk.base.model.ViolationModel;
import com.obvivex.emmsdk.component.violation.ViolationHandler;

import java.util.List;

public final class SdCardViolation extends ViolationHandler
{
    public SdCardViolation(Context context, ViolationModel violation, List<ProcessStrategyModel> strategies)
    {
    	super(context, violation, strategies);
    }

    @Override
    public final boolean isViolated()
    {
    	boolean violated = false;
        // On this one device model string the check is skipped and the result stays false.
        if (!StoragePaths.deviceModel.equals("vivo X9"))
        {
            String curSdId = DeviceUtil2.getSdcardId2();
            Logger8.d("SdCardViolation", "curSdId:" + curSdId);
            AppPrefs.setSdId(curSdId);
            String violationSdId = AppPrefs.getViolationSdId();
            Logger8.d("SdCardViolation", "violationSD:" + violationSdId);
            // getInstance is called with the context before isChanged; its return value is not
            // used.
            ChangeChecker.getInstance(this.context);
            violated = ChangeChecker.isChanged(violationSdId, curSdId);
        }
        return violated;
    }

    @Override
    public final void initDescription()
    {
        this.description = "The   SD   Card   violation  :";
    }
}
