/*
 * Identifies a widget by numeric app id and name, for use as a hash key. Two keys are equal when
 * both fields match, with null names equal to each other.
 */
package unnamed;

import android.text.TextUtils;

public class WidgetKey {

    private long appId;

    private String widgetName;

    @Override public int hashCode() {

        int hashCode = 0;

        // A null name contributes 0, so a key with a null name and appId 5 hashes to 5.
        hashCode = 31 * hashCode + (widgetName != null ? widgetName.hashCode() : 0);

        // Long.hashCode folds the high and low 32 bits of appId together.
        hashCode = 31 * hashCode + Long.valueOf(appId).hashCode();

        return hashCode;

    }

    @Override public boolean equals(Object o) {

        if (o == this) {

            return true;

        } else if (!(o instanceof WidgetKey)) {

               return false;

        } else {
            return appId == ((WidgetKey) o).appId && TextUtils.equals(widgetName, ((WidgetKey) o).widgetName);
        }

    }
}
