/*
 * Writes an updated violation through the store from DaoProvider.getViolationDao and then closes
 * that store.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.base.model.ViolationModel;

public final class ViolationSaver
{
    public static void saveViolation(Context context, ViolationModel violation)
    {
        ViolationStore store = DaoProvider.getViolationDao(context);
        store.updateViolation(violation);
        if (store != null) store.closeViolations();
    }
}
