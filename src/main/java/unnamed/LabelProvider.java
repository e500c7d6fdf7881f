/*
 * Supplies a context-based label, a priority and the FilterHandler types it supports.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface LabelProvider {
    String getLabel(Context context);
    int getPriority();
    List<Class<? extends DaoBase.FilterHandler>> getSupportedTypes();
}
