/*
 * Violation handler that reports a violation when DeviceUtil2.getFlagStatus returns 1, and labels
 * it with a root-violation description.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.obvivex.emmsdk.base.model.ViolationModel;
import com.obvivex.emmsdk.component.violation.ViolationHandler;

import java.util.List;

public final class RootViolation extends ViolationHandler
{
    public RootViolation(Context context, ViolationModel violation, List<ProcessStrategyModel> strategies)
    {
        super(context, violation, strategies);
    }

    @Override
    public final boolean isViolated()
    {
        // Any other value, including 0 or negative ones, counts as no violation.
        boolean violated = DeviceUtil2.getFlagStatus() == 1;
        Logger8.d("RootViolation", "ROOT违规判断结果：" + violated);
        return violated;
    }

    @Override
    public final void initDescription()
    {
        this.description = "The  System  Root  violation  :";
    }
}
