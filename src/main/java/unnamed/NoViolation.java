/*
 * Violation handler that never reports a violation: isViolated always returns false and
 * initDescription leaves description untouched.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.obvivex.emmsdk.base.model.ViolationModel;
import com.obvivex.emmsdk.component.violation.ViolationHandler;

import java.util.List;

public final class NoViolation extends ViolationHandler
{
    public NoViolation(Context context, ViolationModel violation, List<ProcessStrategyModel> strategies)
    {
    	super(context, violation, strategies);
    }

    @Override
    public final boolean isViolated()
    {
        return false;
    }

    @Override
    public final void initDescription()
    {
    }
}
