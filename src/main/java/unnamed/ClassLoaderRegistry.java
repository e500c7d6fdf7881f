/*
 * Collects class loaders in a static set; null is ignored and duplicates collapse into one entry.
 */
package unnamed;

import java.util.HashSet;

@SuppressWarnings("WeakerAccess")
public class ClassLoaderRegistry {

    private static HashSet<ClassLoader> classLoaders = new HashSet<>();

    public static void register(ClassLoader cl) {
        if (cl != null) {
            classLoaders.add(cl);
        }
    }
}
