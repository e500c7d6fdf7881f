/*
 * Mutable wrapper holding one Bundle reference in a public field.
 */
package unnamed;

import android.os.Bundle;

public class BundleHolder {
    public Bundle bundle;

    public BundleHolder(Bundle bundle) {
        this.bundle = bundle;
    }
}
