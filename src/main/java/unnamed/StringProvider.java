/*
 * String lookups: by resource id, nullable lookup by name, a two-string match check and key
 * translation.
 */
package unnamed;

import android.support.annotation.Nullable;

public interface StringProvider {

    public String getString(int resId);

    public @Nullable
    String findString(String name);

    public boolean matches(String first, String second);


    public String translate(String key);
}
