/*
 * Holds a process-wide map from a short tag to a class name, used to find implementation classes.
 * loadClassPaths() fills it from the app's manifest meta-data, and other code can add entries with
 * register(). InterfaceFactory looks up a class's simple name here.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Set;

public class ClassPathRegistry {

    /**
     * Public, static and mutable. A later put with the same tag replaces the earlier class name.
     */
    public static HashMap<String, String> classPaths = new HashMap<String, String>();

    public static void register(String tag, String classPath) {
        classPaths.put(tag, classPath);
    }

    public static String findClassPath(String tag) {
        return classPaths.get(tag);
    }

    /**
     * 从meta-data加载service路径。
     */
    public static void loadClassPaths(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
            // Only the meta-data keys are read; the values are ignored. A missing meta-data bundle
            // throws here and ends up in the generic catch below.
            Set<String> metas=appInfo.metaData.keySet();
            for(String meta:metas){
                String[] items=meta.split(":");
                // A key qualifies when it has exactly three colon-separated parts, starts with
                // "$Classpath", and its third part has the required package prefix. For example,
                // "$Classpath:Foo:<prefix>.FooImpl" registers tag "Foo", while a key with four
                // parts is skipped.
                if (items.length == 3 && items[0].equals("$Classpath") && items[2].startsWith("com.alibaba")) {
                    String tag=items[1];
                    String classPath=items[2];
                    // Entries registered before an exception stay in the map.
                    register(tag,classPath);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
