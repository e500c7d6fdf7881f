/*
 * Makes a downloaded native library directory visible to the class loader that loaded this class,
 * and checks per ABI that each requested .so is present and matches its hash, downloading it when
 * not. checkDynamicSo first expands an entry from the dependencies map into an ordered list and
 * walks it through checkSoNamesInOrder, running one checkDynamicSoDirectly per name; without
 * dependencies it calls checkDynamicSoDirectly alone. Each direct check retries the class-loader
 * hook through addToNativeLibraryPath and resolves the entry with findDynamicSo. It then tries, in
 * order, the enabled flag, the in-memory checkedSoNames set, a hash check on a worker thread and
 * finally DynamicSoDownloader. Results reach the caller's DynamicSoCallback; after the worker
 * thread has run, they come from the main handler.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wukong.Callback;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 负责so文件的动态检查与下载.
 *
 */
public class DynamicSoManager {

    /**
     * Created lazily by the synchronized getInstance, so callers share one manager.
     */
    private static DynamicSoManager instance;
    /**
     * Set once addToNativeLibraryPath succeeds; while it is false, every direct check retries the
     * hook before doing anything else.
     */
    private boolean pathReady;
    /**
     * Reason left by the last failed addToNativeLibraryPath. It is null for an empty directory or
     * an unrecognised nativeLibraryDirectories type, and the logs then show "unknown error".
     */
    private String errorMessage;
    /**
     * Entries keyed by DynamicSoInfo.buildKey(soName, abi); findDynamicSo probes this map once per
     * supported ABI.
     */
    private Map<String, DynamicSoInfo> dynamicSos = new HashMap<String, DynamicSoInfo>();
    /**
     * Holds getPath() values that passed the hash check or finished downloading during this
     * process. It is synchronized because it is filled from main-thread tasks and read by whatever
     * thread calls isSoReady or checkDynamicSo.
     */
    private Set<String> checkedSoNames = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Maps a so name to the names that must pass their check before it; it is read only by
     * checkDependencies.
     */
    private Map<String, DependencyInfo> dependencies = new HashMap<String, DependencyInfo>();
    /**
     * Passed to addToNativeLibraryPath on each retry; when it is empty, the hook fails without a
     * message.
     */
    private String soDirectory;// so下载到的目录

    /**
     * Synchronized so that two threads calling it at once still share one instance.
     */
    public static synchronized DynamicSoManager getInstance() {
        if (instance == null) {
            instance = new DynamicSoManager();
        }
        return instance;
    }

    /**
     * Appends filePath to the class loader's native search path by reflection. It reads
     * BaseDexClassLoader.pathList and adds a File to DexPathList.nativeLibraryDirectories. When
     * the nativeLibraryPathElements field exists, it also appends a matching element there.
     * Returns true only when every step ran; on failure, errorMessage holds the reason.
     */
    private boolean addToNativeLibraryPath(String filePath) {
        boolean hook = false;

        // An empty path fails with no message, so callers log "unknown error".
        if (TextUtils.isEmpty(filePath)) {
            errorMessage = null;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            errorMessage = "sdk version error";
        } else {
            try {
                // getPathList
                ClassLoader pathClassLoader = getClass().getClassLoader();
                // The field is looked up on BaseDexClassLoader but read from this class's own
                // loader, so that loader must be a BaseDexClassLoader; otherwise field.get throws
                // and the catch records the message.
                Class clazz = Class.forName("dalvik.system.BaseDexClassLoader");
                Field field = clazz.getDeclaredField("pathList");
                field.setAccessible(true);
                Object dexPathList = field.get(pathClassLoader);
                if (dexPathList == null) {
                    errorMessage = "get pathList fail";
                    return false;
                }

                // addNativeLibDir
                Class dexPathListClass = Class.forName("dalvik.system.DexPathList");
                Field natifLibDirs = dexPathListClass.getDeclaredField("nativeLibraryDirectories");
                natifLibDirs.setAccessible(true);
                Object nativeLibraryDirectories = natifLibDirs.get(dexPathList);
                if (nativeLibraryDirectories == null) {
                    errorMessage = "get nativeLibraryDirectories fail";
                    return false;
                }

                // A List is changed in place. A File[] cannot grow, so a copy one element longer
                // is built and written back into the field.
                if (nativeLibraryDirectories instanceof List) {
                    ((List)nativeLibraryDirectories).add(new File(filePath));
                } else if (nativeLibraryDirectories instanceof File[]) {
                    // append to original array
                    Object[] nativeLibraryDirectoriesArray =
                        appendToArray((Object[])nativeLibraryDirectories, new File(filePath), File.class);
                    natifLibDirs.set(dexPathList, nativeLibraryDirectoriesArray);
                } else {
                    // Any other field type leaves the path unchanged and returns false.
                    errorMessage = null;
                    return false;
                }

                // addNativeLibPathElements
                Field nativeLibPathElements = null;
                // The field can be absent; then only nativeLibraryDirectories is changed and the
                // hook still counts as successful.
                try {
                    nativeLibPathElements = dexPathListClass.getDeclaredField("nativeLibraryPathElements");
                } catch (Exception e) {
                }
                if (nativeLibPathElements != null) {
                    nativeLibPathElements.setAccessible(true);
                    Object elements = nativeLibPathElements.get(dexPathList);
                    if (elements == null) {
                        errorMessage = "get nativeLibraryPathElements fail";
                        return false;
                    }

                    Class elementsType;
                    Object element;
                    // From API 26 the element type is built from the directory alone. Before that,
                    // the four-argument Element constructor gets the directory, true and two
                    // nulls.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        elementsType = Class.forName("dalvik.system.DexPathList$NativeLibraryElement");
                        Constructor constructor = elementsType.getConstructor(File.class);
                        constructor.setAccessible(true);
                        element = constructor.newInstance(new File(filePath));
                    } else {
                        elementsType = Class.forName("dalvik.system.DexPathList$Element");
                        Constructor constructor = elementsType.getConstructor(
                            File.class, boolean.class, File.class, Class.forName("dalvik.system.DexFile"));
                        constructor.setAccessible(true);
                        element = constructor.newInstance(new File(filePath), true, null, null);
                    }
                    // The new element is placed after the existing entries in a fresh array typed
                    // as elementsType.
                    Object elementsArray[] = appendToArray((Object[])elements, element, elementsType);
                    nativeLibPathElements.set(dexPathList, elementsArray);
                }

                // Reached only when no step returned early or threw.
                hook = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Any reflective failure lands here, and its message becomes errorMessage.
                errorMessage = e.getMessage();
                hook = false;
            }
        }
        return hook;
    }

    @SuppressWarnings({"SuspiciousSystemArraycopy"})
    private static Object[] appendToArray(Object[] array, Object valueToAppend, Class elementsType) {
        Object[] newArray;
        // Without a type the result is a plain Object[], which could not be assigned to a File[]
        // field.
        if (elementsType == null) {
            newArray = new Object[(array != null ? array.length : 0) + 1];
        } else {
            newArray = (Object[])Array.newInstance(
                elementsType, (array != null ? array.length : 0) + 1);
        }
        if (array == null) {
            newArray[0] = valueToAppend;
        } else {
            System.arraycopy(array, 0, newArray, 0, array.length);
            newArray[array.length] = valueToAppend;
        }
        return newArray;
    }

    /**
     * Filled on first use by getSupportedAbis and never refreshed.
     */
    private static String[] abis;

    /**
     * From API 21 this uses the device's ABI list in its given order. Before that it uses only the
     * primary and secondary ABI, and the secondary one may be empty.
     */
    private static String[] getSupportedAbis() {
        if (abis == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                abis = Build.SUPPORTED_ABIS;
            } else {
                abis = new String[] {Build.CPU_ABI, Build.CPU_ABI2};
            }
        }
        return abis;
    }

    /**
     * Tries each supported ABI in order and returns the first registered entry, so an earlier ABI
     * in the device list wins when several have entries. Returns null with an error log when no
     * ABI matches, and null without logging for an empty name.
     */
    public DynamicSoInfo findDynamicSo(String soName) {
        DynamicSoInfo dynamicSo = null;

        if (!TextUtils.isEmpty(soName)) {
            String[] abis = getSupportedAbis();
            for (String abi : abis) {
                // Blank ABI strings are skipped rather than turned into keys.
                if (!TextUtils.isEmpty(abi)) {
                    String key = DynamicSoInfo.buildKey(soName, abi);
                    if (dynamicSos.containsKey(key)) {
                        dynamicSo = dynamicSos.get(key);
                        break;
                    }
                }
            }

            if (dynamicSo == null) {
                TraceLogger2.logError(
                    "dynamic_so", "checkDynamicSo",
                    TextHelper.concat("can't find dynamicSo, abis:", Arrays.toString(abis), ", mDynamicSos keys:",
                        Arrays.toString(dynamicSos.keySet().toArray())));
            }
        }

        return dynamicSo;
    }

    /**
     * Needs at most one file existence test. The name is ready if its entry is enabled, or its
     * path was verified or downloaded in this process, or a file exists at getPath(). That last
     * test does not compare the hash the way checkDynamicSoDirectly does. An empty or unknown name
     * gives false.
     */
    public boolean isSoReady(String soName) {
        boolean ready = false;

        if (!TextUtils.isEmpty(soName)) {
            DynamicSoInfo dynamicSo = findDynamicSo(soName);
            if (dynamicSo != null) {
                ready = dynamicSo.isEnabled();
                if (!ready) {
                    String key = dynamicSo.getPath();
                    ready = checkedSoNames.contains(key);
                    if (!ready) {
                        final File soFile = new File(dynamicSo.getPath());
                        ready = soFile.exists();
                    }
                }
            }
        }

        return ready;
    }

    /**
     * 动态so检查回调
     */
    public interface DynamicSoCallback extends Callback<Void> {
        /*
         * 开始下载
         */
        public void onStart();
    }

    /**
     * Checks soNames one at a time and starts the next name only from the previous name's
     * onSuccess, so a later name never starts before an earlier one passes. The first failure is
     * forwarded and ends the chain. isDownloadStarted is a single flag shared by the whole chain,
     * so callback.onStart fires at most once. A null or empty list, or an index past the end,
     * succeeds at once.
     */
    private void checkSoNamesInOrder(final String[] soNames, final int index, final boolean[] isDownloadStarted, /* 是否下载开始过了 */
                                     final DynamicSoCallback callback) {
        if (soNames == null || soNames.length == 0 || index >= soNames.length) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            final String soName = soNames[index];
            final DynamicSoCallback callbackImpl = new DynamicSoCallback() {
                @Override
                public void onSuccess(Void data) {
                    // The last name's success is the success of the whole chain.
                    if (index == soNames.length - 1) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    } else {
                        checkSoNamesInOrder(soNames, index + 1, isDownloadStarted, callback);
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    TraceLogger2.logError(
                        "dynamic_so", "checkDynamicSo",
                        TextHelper.concat("checkDynamicSo failed, name=", soName, ", code=", code, ", reason=",
                            reason));
                    if (callback != null) {
                        callback.onException(code, reason);
                    }
                }

                @Override
                public void onProgress(Void data, int progress) {
                    if (callback != null) {
                        // Each name gets an equal integer share of 0–100. Example with three
                        // names: index 1 at 50% gives 33*1 + 50/3 = 33 + 16 = 49. The last name at
                        // 100% gives 66 + 33 = 99, so integer rounding can keep the total below
                        // 100.
                        int eachProcess = 100 / soNames.length;
                        callback.onProgress(data, eachProcess * index + progress / soNames.length);
                    }
                }

                @Override
                public void onStart() {
                    if (isDownloadStarted != null && isDownloadStarted.length > 0
                        && !isDownloadStarted[0] && callback != null) {
                        callback.onStart();
                        isDownloadStarted[0] = true;
                    }
                }

            };
            // Names inside the chain are checked directly, so their own dependency entries are not
            // expanded.
            checkDynamicSoDirectly(soName, callbackImpl);
        }
    }

    /**
     * Returns true when name has a non-empty dependency list and the ordered check has started;
     * the chain then drives callback. False means the caller must check name itself. Example:
     * dependencies {a, b} for c give the order [a, b, c].
     */
    private boolean checkDependencies(String name, final DynamicSoCallback callback) {
        boolean hasDependency;
        final DependencyInfo dependencyInfo = dependencies.get(name);
        if (dependencyInfo == null || dependencyInfo.soNames == null || dependencyInfo.soNames.length == 0) {
            hasDependency = false;
        } else {
            TraceLogger2.logError(
                "dynamic_so", "checkDynamicSoWithDependency", "start checkDynamicSo name:" + name);
            String[] soNames = new String[dependencyInfo.soNames.length + 1];
            int index = 0;
            for (String soName : dependencyInfo.soNames) {
                soNames[index++] = soName;
            }
            soNames[soNames.length - 1] = name;

            checkSoNamesInOrder(soNames, 0, new boolean[] {false}, callback);
            hasDependency = true;
        }
        return hasDependency;
    }

    /**
     * The callback fires synchronously for the quick outcomes, or later from the main handler once
     * the worker thread has run.
     */
    public void checkDynamicSo(final String name, final DynamicSoCallback callback) {
        TraceLogger2.logError("dynamic_so", "checkDynamicSo",
            "start checkDynamicSo name:" + name);
        if (!checkDependencies(name, callback)) {
            checkDynamicSoDirectly(name, callback);
        }
    }

    /**
     * Each failure branch reports onException with a string resource message and returns. An
     * enabled or already checked entry gets onSuccess at once. Otherwise onStart is sent and the
     * file is verified off the calling thread.
     */
    private void checkDynamicSoDirectly(String name, final DynamicSoCallback callback) {
        TraceLogger2.logError("dynamic_so", "checkDynamicSoDirectly",
            "start checkDynamicSoDirectly name:" + name);
        // The hook is retried on every call until it succeeds once.
        if (!pathReady) {
            TraceLogger2.logError("dynamic_so", "checkDynamicSo",
                TextUtils.isEmpty(errorMessage) ? "unknown error" : errorMessage);
            TraceLogger2.logError("dynamic_so", "checkDynamicSo",
                "retry appendDynamicSoDirToNativeLibraryDirectories");
            pathReady = addToNativeLibraryPath(soDirectory);
        }

        if (!pathReady) {
            TraceLogger2.logError("dynamic_so", "checkDynamicSo",
                TextUtils.isEmpty(errorMessage) ? "unknown error" : errorMessage);
            if (callback != null) {
                callback.onException(null,
                    DingtalkBase.getInstance().getApplication().getString(
                        ResourceIds14.StringIds.dt_dynamic_so_error_msg_hook_system_fail));
            }
            return;
        }

        if (TextUtils.isEmpty(name)) {
            TraceLogger2.logError("dynamic_so", "checkDynamicSo", "name is empty");
            if (callback != null) {
                callback.onException(null,
                    DingtalkBase.getInstance().getApplication().getString(
                        ResourceIds14.StringIds.dt_dynamic_so_error_msg_params_error));
            }
            return;
        }

        // When no supported ABI has an entry, the failure is reported with the CPU-not-supported
        // message.
        final DynamicSoInfo dynamicSo = findDynamicSo(name);
        if (dynamicSo == null) {
            if (callback != null) {
                callback.onException(null,
                    DingtalkBase.getInstance().getApplication().getString(
                        ResourceIds14.StringIds.dt_dynamic_so_error_msg_cpu_no_support));
            }
            return;
        }

        TraceLogger2.logError("dynamic_so", "checkDynamicSo",
            "find dynamicSo:" + dynamicSo.toString());

        // 判断ignore
        if (dynamicSo.isEnabled()) {
            // An enabled entry counts as ready without any file check.
            if (callback != null) {
                callback.onSuccess(null);
            }
            TraceLogger2.logError("dynamic_so", "checkDynamicSo", "ignore so:" + dynamicSo.toString());
            return;
        } else {
            TraceLogger2.logError("dynamic_so", "checkDynamicSo", "start fast check");

            // 判断fast check标识，hash不匹配 不会标识
            String key = dynamicSo.getPath();
            // Only a matching hash or a finished download adds a path to this set, so a hit skips
            // all file work.
            if (checkedSoNames.contains(key)) {
                TraceLogger2.logError("dynamic_so", "checkDynamicSo", "fast check match");
                if (callback != null) {
                    callback.onSuccess(null);
                }
                return;
            } else {
                TraceLogger2.logError("dynamic_so", "checkDynamicSo", "fast check not match");
                TraceLogger2.logError("dynamic_so", "checkDynamicSo", "start slow check");

                // onStart is sent before the worker starts, even if the file then turns out to
                // match.
                if (callback != null) {
                    callback.onStart();
                }

                // File reading and hashing run on a separate thread. Every callback after this
                // point is posted back to the main handler.
                ToastUtils5.createThread(DynamicSoManager.class.getName(), 1)
                    .start(new Runnable() {
                    public void run() {
                        final File soFile = new File(dynamicSo.getPath());
                        if (soFile.exists()) {
                            // FileVerifier.verify compares the file against the entry's expected
                            // hash.
                            boolean match = FileVerifier.verify(soFile, dynamicSo.getHash());
                            if (match) {
                                MainHandler2.getInstance().post(new Runnable() {
                                    public void run() {
                                        TraceLogger2.logError("dynamic_so", "checkDynamicSo",
                                            TextHelper.concat("slow check match and fill checkTime key:",
                                                dynamicSo.getTargetAbi()));
                                        // The path is recorded on the main thread so that a later
                                        // check or isSoReady can skip hashing.
                                        checkedSoNames.add(dynamicSo.getPath());
                                        if (callback != null) {
                                            callback.onSuccess(null);
                                        }
                                    }
                                });
                                // Returns so that a matching file does not fall through to the
                                // download.
                                return;
                            } else {
                                TraceLogger2.logError("dynamic_so", "checkDynamicSo",
                                    "slow check not match cause hash not match");
                                // A file whose hash does not match is deleted before a replacement
                                // is downloaded.
                                soFile.delete();// 删除脏文件
                            }
                        } else {
                            TraceLogger2.logError("dynamic_so", "checkDynamicSo",
                                "slow check not match cause file not exists");
                        }

                        // 回到主线程下载
                        MainHandler2.getInstance().post(new Runnable() {
                            public void run() {
                                TraceLogger2.logError("dynamic_so", "checkDynamicSo", "start download");

                                // Download progress is passed on unchanged; inside a dependency
                                // chain, checkSoNamesInOrder rescales it.
                                DynamicSoDownloader.getInstance().download(dynamicSo, new Callback<Void>() {
                                    @Override
                                    public void onProgress(Void data, int progress) {
                                        if (callback != null) {
                                            callback.onProgress(data, progress);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(Void data) {
                                        TraceLogger2.logError("dynamic_so", "checkDynamicSo",
                                            TextHelper.concat("download success and fill checkTime key:",
                                                dynamicSo.getTargetAbi()));
                                        // A finished download is added without another hash check.
                                        checkedSoNames.add(dynamicSo.getPath());
                                        if (callback != null) {
                                            callback.onSuccess(data);
                                        }
                                    }

                                    @Override
                                    public void onException(String code, String reason) {
                                        TraceLogger2.logError("dynamic_so", "checkDynamicSo",
                                            "download fail reason:" + reason);
                                        if (callback != null) {
                                            callback.onException(code, reason);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Value type of the dependencies map; soNames is checked in array order.
     */
    public static class DependencyInfo {

        public String[] soNames; // 依赖的so, 按顺序先于自身检查

    }

}
