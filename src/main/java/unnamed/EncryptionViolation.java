/*
 * Decides whether the device's storage encryption status counts as a violation, for the violation
 * framework that calls isViolated and initDescription on each handler.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.obvivex.emmsdk.base.model.ViolationModel;
import com.obvivex.emmsdk.component.violation.ViolationHandler;

import java.util.List;

public final class EncryptionViolation extends ViolationHandler
{
    public EncryptionViolation(Context context, ViolationModel violation, List<ProcessStrategyModel> strategies)
    {
    	super(context, violation, strategies);
    }

    @Override
    public final boolean isViolated()
    {
        Logger8.d("UnEncryptionViolation", "开始检测设备加密是否违规");
        boolean violated = true;
        int status = DeviceUtil2.getStorageEncryptionStatus(this.context);
        // Only the statuses 2, 3, 4, 5, 0 and -1 pass; any other value, for example 1, makes
        // violated true, while 3 makes it false.
        if ((status != 2) && (status != 3) && (status != 4) && (status != 5) && (status != 0) && (status != -1)) {
            violated = true;
        }
        else
        {
            violated = false;
        }
        Logger8.d("UnEncryptionViolation", "isEncryptionViolation result:" + violated + ",current encrypt status:" + status);
        return violated;
    }

    @Override
    public final void initDescription()
    {
        this.description = "The  Encryption  violation  :";
    }
}
