package unnamed;

import android.content.Context;
import android.os.Environment;

import com.nq.sandbox.provider.ProviderMap;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where the sandbox keeps a wrapped app's shared files: paths on external storage are mapped into
 * the app's private sandbox directory, and the sandbox's file provider (authority
 * {@link #authority}) hands out content URIs for files under {@link #roots}.
 */
public final class PathMapper {
    /** Authority of the sandbox's file provider: the package name + ".sandbox.fileprovider". */
    public static String authority = "";
    /** Root name -> directory the file provider may serve. */
    public static final Map<String, File> roots = new LinkedHashMap<>();
    private static String externalRoot;
    private static String sandboxRoot;

    private PathMapper() {
    }

    /** Works out the authority and the roots for this app. */
    public static synchronized void prepare(Context context) {
        authority = context.getPackageName() + ".sandbox.fileprovider";
        File sandbox = new File(context.getFilesDir(), "sandbox");
        sandboxRoot = sandbox.getPath();
        externalRoot = Environment.getExternalStorageDirectory().getPath();
        roots.clear();
        roots.put("sandbox", sandbox);
        roots.put("cache", context.getCacheDir());
        roots.put("files", context.getFilesDir());
    }

    /**
     * The sandbox location of a path or file URL on external storage; any other value is returned
     * unchanged.
     */
    public static String mapPath(String path) {
        if (path == null || externalRoot == null) {
            return path;
        }
        String scheme = "";
        String rest = path;
        if (rest.startsWith("file://")) {
            scheme = "file://";
            rest = rest.substring(scheme.length());
        }
        if (rest.equals(externalRoot) || rest.startsWith(externalRoot + "/")) {
            return scheme + sandboxRoot + rest.substring(externalRoot.length());
        }
        return path;
    }

    /**
     * Puts the sandbox's map in place of the support FileProvider's cache of path strategies, so
     * the strategy of the sandbox authority is wrapped by the hooks.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void install(Context context) {
        if (roots.isEmpty()) {
            prepare(context);
        }
        try {
            Class<?> provider = Class.forName("android.support.v4.content.FileProvider");
            Field cache = provider.getDeclaredField("sCache");
            cache.setAccessible(true);
            Object old = cache.get(null);
            ProviderMap map = new ProviderMap();
            if (old instanceof HashMap) {
                for (Map.Entry<Object, Object> e : ((HashMap<Object, Object>) old).entrySet()) {
                    map.put(e.getKey(), e.getValue());
                }
            }
            cache.set(null, map);
        } catch (Throwable e) {
            SandboxLog.logWarning("PathMapper", "install: " + e);
        }
    }
}
