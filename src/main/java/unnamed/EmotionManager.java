/*
 * Keeps the in-memory catalog of emotion packages and the per-user install records, and moves each
 * package from purchase through zip download, unzip, JSON parsing and a check to installed. Both
 * caches are loaded from the data sources once per user and refreshed from the settings service,
 * using a version and locale kept in preferences. Database writes run on background threads.
 * Downloads run one at a time: extra downloaders wait in a queue, and a keyed map stops the same
 * package from being fetched twice. Each status change updates the install record first and is
 * then posted to the registered DownloadObserver instances on the main thread.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionDownloader;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionFileStruct;
import com.alibaba.android.dingtalkim.models.EmotionInstallPackageObject;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Process-wide singleton whose state is shared between callers and the worker threads it starts
 * through ToastUtils5.getThread.
 */
public class EmotionManager {
   
    /**
     * Also names the worker threads used for the database load and for installing.
     */
    private static final String TAG = EmotionManager.class.getSimpleName();
    private static EmotionManager instance;
    
    /**
     * Keys of the params map attached to each downloader; the status listener and installPackage
     * read the package id and the download type back from it.
     */
    public static String KEY_DOWNLOAD_TYPE = "downloadType";
    public static String KEY_DATA_ID = "dataId";
    
    /**
     * Lazy creation under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized EmotionManager getInstance() {
        if (instance == null) {
            instance = new EmotionManager();
        }
        return instance;
    }

    
    /**
     * Uid whose data was last loaded, set only after loading finishes. It starts at 0, so a
     * current uid of 0 never triggers a load.
     */
    private long dbUid = 0;
    /**
     * Loads once per user: a repeat call for the same uid returns at once, while a changed uid
     * reloads everything on a worker thread.
     */
    public void initDatabase() {
        final long currentUid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        if (currentUid == dbUid) {
            TraceLogger2.log("im", "traceEmotion", "db init needn't" + dbUid);
            return;
        }
        
        ToastUtils5.getThread(TAG).start(new Runnable() {
            @Override
            public void run() {
                // Order matters here: both caches must be filled before resumeIncompleteDownloads,
                // which scans installPackages for Incomplete records and, through startDownload,
                // looks each one up in packageObjects.
                loadFromDb();
                CustomEmotionManager.getInstance().loadCustomEmotions();
                dbUid = currentUid;
                resumeIncompleteDownloads();
                
                TraceLogger2.log("im", "traceEmotion", "db init,uid=" + dbUid);
            }
        });
    }
    
    /**
     * Downloaders created while another one is running; startNextDownload polls them in FIFO
     * order.
     */
    private Queue<EmotionDownloader> pendingLoaders = new ConcurrentLinkedQueue();
    /**
     * True while a downloader holds the single running slot; volatile because several threads read
     * and write it.
     */
    private volatile boolean requesting = false;
    /**
     * Catalog of packages from the settings service. The field is never reassigned, only refilled,
     * so references already handed out keep seeing updates.
     */
    private List<EmotionPackageObject> packageObjects = Collections.synchronizedList(new ArrayList<EmotionPackageObject>());
    /**
     * Install records; lookups return the first record with a matching id, and updateStatus and
     * updateEmotions add a record only when none exists.
     */
    private List<EmotionInstallPackageObject> installPackages = Collections.synchronizedList(new ArrayList<EmotionInstallPackageObject>());
    /**
     * Read on the main thread each time a posted notification runs, so the current contents at
     * that moment receive the event.
     */
    private List<DownloadObserver> listeners = new ArrayList();
    
    /**
     * Duplicates are not checked, so a listener added twice receives each event twice.
     */
    public void addListener(DownloadObserver listener) {
        this.listeners.add(listener);
    }
    
    /**
     * Removes only the first occurrence of the listener.
     */
    public void removeListener(DownloadObserver listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
    
    /**
     * Snapshot for display: Uninstall when there is no record, otherwise the record's status and
     * progress. A new object is built each call, so later changes do not show in it.
     */
    public EmotionDownloader.DownloaderData getDownloadData(long packageId) {
        EmotionDownloader.DownloaderData data = new EmotionDownloader.DownloaderData();
        data.status = EmotionDownloader.DownloadStatus.Uninstall;
        
        if (installPackages != null && installPackages.size() > 0) {
            for (EmotionInstallPackageObject pkg : installPackages) {
                if (pkg != null && pkg.packageId == packageId) {
                    data.status = pkg.installStatus;
                    data.progress = pkg.installProgress;
                    break;
                }
            }
        }
        
        return data;
    }
    
    /**
     * Returns the live record, not a copy; null when the id has no record.
     */
    public EmotionInstallPackageObject getInstallPackage(long emotionPackageId) {
        for (EmotionInstallPackageObject installPackage: installPackages) {
            if (installPackage != null && installPackage.packageId == emotionPackageId) {
                return installPackage;
            }
        }
        return null;
    }
    
    /**
     * Sorts the shared list in place by descending order before filtering, so it also reorders
     * installPackages itself. Incomplete packages are returned along with Installed ones, and the
     * result is null rather than empty when there are no records.
     */
    public List<EmotionInstallPackageObject> getInstalledPackages() {
        if (installPackages != null && installPackages.size() > 0) {
            sortByOrder(installPackages);
            List<EmotionInstallPackageObject> packages = new ArrayList();
            for (EmotionInstallPackageObject pkg: installPackages) {
                if (pkg != null && (pkg.installStatus == EmotionDownloader.DownloadStatus.Installed || pkg.installStatus == EmotionDownloader.DownloadStatus.Incomplete)) {
                    packages.add(pkg);
                }
            }
            return packages;
        }
        return null;
    }
    
    /**
     * Feeds resumeIncompleteDownloads; it returns null when there are no records at all, but an
     * empty list when records exist and none is Incomplete.
     */
    private List<EmotionInstallPackageObject> getIncompletePackages() {
        if (installPackages != null && installPackages.size() > 0) {
            List<EmotionInstallPackageObject> packages = new ArrayList();
            for (EmotionInstallPackageObject pkg: installPackages) {
                if (pkg != null && pkg.installStatus == EmotionDownloader.DownloadStatus.Incomplete) {
                    packages.add(pkg);
                }
            }
            return packages;
        }
        return null;
    }
    
    /**
     * Exchange sort, descending by order, O(n²). Example with orders [1, 3, 2]: i=0 swaps 1 and 3
     * giving [3, 1, 2]; i=1 swaps 1 and 2 giving [3, 2, 1]. It is not stable, and every element
     * must be non-null because order is read directly.
     */
    private static void sortByOrder(List<EmotionInstallPackageObject> list) {
        EmotionInstallPackageObject temp;
        int size = list.size();
        for (int i = 0; i < size - 1; i++) {
            for (int j = i + 1; j < size; j++) {
                if (list.get(i).order < list.get(j).order) {
                    temp = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, temp);
                }
            }
        }
    }
    
    /**
     * Returns the record's own emotions list, so callers share it; null when there is no record or
     * the record has no list.
     */
    public List<EmotionDetailObject> getEmotions(long packageId) {
        if (installPackages != null && installPackages.size() > 0) {
            for (EmotionInstallPackageObject pkg : installPackages) {
                if (pkg != null && pkg.packageId == packageId) {
                    return pkg.emotions;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Linear search within one package; null if either the package or the emotion is not found.
     */
    public EmotionDetailObject getEmotion(long packageId, long emotionId) {
        List<EmotionDetailObject> emotions = getEmotions(packageId);
        
        if (emotions != null && emotions.size() > 0) {
            for (EmotionDetailObject emotion : emotions) {
                if (emotion != null && emotion.emotionId == emotionId) {
                    return emotion;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Refreshes the catalog incrementally. With a non-empty cache, a listener and an unchanged
     * locale, the listener first gets a copy of the cache and the request carries the saved
     * version. Otherwise the version stays 0, which asks for the full list. The listener can
     * therefore be called twice: once from the cache and once after the reply.
     */
    public void fetchPackageList(final DataListener2<List<EmotionPackageObject>> listener) {
        long version = 0;
        final String currentLocale = ToastUtils5.getCurrentLocale();
        if (packageObjects != null && packageObjects.size() > 0 && listener != null) {
            String lastLocale = PreferenceUtils2.getString("EMOTION_PACKAGE_LOCALE");
            // A locale change clears the cache and resets the version to 0, so the whole list is
            // fetched again; the listener hears nothing until the reply arrives.
            if (!TextUtils.equals(currentLocale, lastLocale)) {
                TraceLogger2.log("im", "traceEmotion", TextHelper.concat("get package list locale change revert version, currentLocale=", currentLocale, " lastLocale=", lastLocale));
                version = 0;
                packageObjects.clear();
            } else {
                // Example: saved version 12 and the same locale. The listener receives the current
                // cache at once, and the request asks for changes after version 12.
                version = PreferenceUtils2.getLong("EMOTION_PACKAGE_VERSION");
                List<EmotionPackageObject> list = new ArrayList();
                list.addAll(packageObjects);
                if (listener != null) {
                   listener.onDataReceived(list); 
                }
            }
        }

        TraceLogger2.log("im", "traceEmotion", "get package list,ver=" + version);
        ServiceHub.getInstance().getSettingService().getEmotionPackageList(version, new DataListener2() {

            public void handlePackageList(final EmotionPackageList2 object) {
                // A reply with packages is written to the primary source first. The cache and the
                // saved version change only if that write succeeds.
                if (object != null && object.packages != null && object.packages.size() > 0) {
                    ToastUtils5.getThread(TAG).start(new Runnable() {
                        @Override
                        public void run() {
                            if (ImDataSourceManager.getInstance().getPrimarySource().replacePackages(object.packages)) {
                                // A version of 0 or less is not saved, so the next call sends the
                                // previous version again; the locale is stored together with the
                                // version.
                                if (object.version > 0) {
                                    PreferenceUtils2.putLong("EMOTION_PACKAGE_VERSION", object.version);
                                    PreferenceUtils2.putString("EMOTION_PACKAGE_LOCALE", currentLocale);
                                }
                                // The cache is refilled on the worker thread, and the listener
                                // then receives the live packageObjects list, not a copy.
                                EmotionListUtils.replaceAll(object.packages, packageObjects);
                                
                                MainThreadHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onDataReceived(packageObjects);
                                        }
                                    }
                                });
                            } else {
                                TraceLogger2.log("im", "traceEmotion", "get package list db error");
                                MainThreadHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onException(null, "DB insert failed");
                                        }
                                    }
                                });
                            }
                        } 
                    });
                } else {
                    // An empty or missing package list leaves the cache and preferences unchanged
                    // and hands the current cache back.
                    TraceLogger2.log("im", "traceEmotion", "get package list rpc result empty");
                    
                    MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDataReceived(packageObjects);
                            }
                        }
                        
                    });
                }
            }

            @Override
            public void onDataReceived(Object object) {
                handlePackageList((EmotionPackageList2)object);
            }

            @Override
            public void onProgress(Object data, int percent) {
            }

            @Override
            public void onException(String errorCode, String reason) {
                // Errors are passed on directly on the callback's thread, not posted to the main
                // thread like the other outcomes.
                TraceLogger2.log("im", "traceEmotion", "get package list rpc error,code=" + errorCode + ",reason=" + reason);

                if (listener != null) {
                    listener.onException(errorCode, reason);
                }
            }
        });
    }
    
    /**
     * Acts only when an install record exists. It drops the record from memory, notifies
     * observers, deletes the package files, then removes the database row on a worker thread. The
     * catalog entry in packageObjects is kept.
     */
    public void removePackage(final long packageId) {
        EmotionInstallPackageObject p = null;
        for (EmotionInstallPackageObject pkg: installPackages) {
            if (pkg != null && pkg.packageId == packageId) {
                p = pkg;
                break;
            }
        }
        
        if (p != null) {
            installPackages.remove(p);
            
            notifyRemoved(packageId);
            
            EmotionFileStruct.deleteEmotionPackage(packageId);
            
            ToastUtils5.getThread(EmotionManager.class.getSimpleName()).start(new Runnable() {
                
                @Override
                public void run() {
                    ImDataSourceManager.getInstance().getSecondarySource().removeInstalledPackage(packageId);
                }
            });
        }
        
    }
    
    /**
     * Catalog lookup used by startDownload and when a new install record is linked to its catalog
     * entry.
     */
    public EmotionPackageObject getPackage(long packageId) {
        if (packageObjects != null && packageObjects.size() > 0) {
            for (EmotionPackageObject model : packageObjects) {
                if (model != null && model.packageId == packageId) {
                    return model;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Adds a catalog entry only when no entry has the same id. The memory list changes at once,
     * and the primary source is written on a worker thread.
     */
    public void addPackage(final EmotionPackageObject packageObject) {
        if (packageObject != null) {
            boolean flag = false;
            for (EmotionPackageObject model : packageObjects) {
                if (model.packageId == packageObject.packageId) {
                    flag = true;
                    break;
                }
            }
            
            if (!flag) {
                packageObjects.add(packageObject);

                ToastUtils5.getThread("insert2DB").start(new Runnable() {
                    @Override
                    public void run() {
                        ImDataSourceManager.getInstance().getPrimarySource().savePackage(packageObject);
                    }
                });
            }
        }
    }
    
    /**
     * Marks the package Init before the purchase call so observers show it at once. A successful
     * purchase goes straight to startDownload; a failure marks the record Error and shows the
     * error.
     */
    public void purchasePackage(final long packageId) {
        TraceLogger2.log("im", "traceEmotion", "start purchase,pid=" + packageId);
        notifyInit(packageId);
        ServiceHub.getInstance().getSettingService().purchaseEmotionPackage(packageId, new DataListener2() {

            public void handlePurchased(Void object) {
                startDownload(packageId);
            }

            @Override
            public void onDataReceived(Object object) {
                handlePurchased((Void) object);
            }

            @Override
            public void onProgress(Object data, int percent) {
            }

            @Override
            public void onException(String errorCode, String reason) {
                TraceLogger2.log("im", "traceEmotion", "purchase err, code=" + errorCode + ",reason=" + reason + ",pid=" +  packageId);
                notifyError(packageId, reason);
                ToastUtils5.showError(errorCode, reason);
            }
        });
 
    }
    
    // Retries incomplete packages at most once a day.
    private void resumeIncompleteDownloads() {
        // 86400000 ms is 24 hours. Example: after a run at 09:00, a call at 08:59 the next day is
        // skipped and one at 09:00 proceeds.
        if (System.currentTimeMillis() - PreferenceUtils2.getLong("PREF_KEY_LAST_DOWNLOAD_INCOMPLETE_PACKAGE_TIME") >= 86400000) {
            List<EmotionInstallPackageObject> list = getIncompletePackages();
            if (list != null && list.size() > 0) {
                for (EmotionInstallPackageObject pkg : list) {
                    if (pkg != null) {
                        startDownload(pkg.packageId);
                    }
                }
                // The time is stored only when at least one incomplete package was found, so with
                // none found every later call checks again.
                PreferenceUtils2.putLong("PREF_KEY_LAST_DOWNLOAD_INCOMPLETE_PACKAGE_TIME", System.currentTimeMillis());
            }
        }
    }
    
    /**
     * Creates and queues the zip downloader on a worker thread. A package missing from
     * packageObjects is skipped with only a log line, so no observer hears about it.
     */
    private void startDownload(final long packageId) {
        TraceLogger2.log("im", "traceEmotion", "start download zip,pid=" + packageId);
        
        ToastUtils5.getThread("downloadZip").start(new Runnable() {  
            @Override
            public void run() {
                EmotionPackageObject model = getPackage(packageId);
                if (model == null) {
                    TraceLogger2.log("im", "traceEmotion", "model null,pid=" + packageId);
                } else {
                    String key = buildKey(model.packageId);
                    // hasLoader is a quick check; putLoader repeats it atomically under the lock,
                    // so two threads racing for the same package still register only one
                    // downloader.
                    if (hasLoader(key)) {
                        TraceLogger2.log("im", "traceEmotion", "in loaders,pid=" + packageId);
                    } else {
                        // Directory and zip path are derived from the package id; the downloader
                        // is given the media id from the catalog entry.
                        String fileDir = EmotionFileStruct.getPidDir(String.valueOf(model.packageId));
                        String fileName = EmotionFileStruct.getZipPath(String.valueOf(model.packageId));
                        
                        final EmotionDownloader loader = new EmotionDownloader(fileDir, fileName, model.packageMediaId);
                        if (!putLoader(key, loader)) {
                            TraceLogger2.log("im", "traceEmotion", "in loaders,pid=" + packageId);
                            return;
                        }
                        loader.setListener(new EmotionDownloader.StatusListener() {
                            @Override
                            public void onStatusChanged(final HashMap<String, Object> params, final EmotionDownloader.DownloaderData data) {
                                // The id is read from this downloader's params rather than the
                                // enclosing variable, which is why setParams below must run before
                                // start.
                                long packageId = NumberParser.toLong((Long)params.get(KEY_DATA_ID));
                                String key = buildKey(packageId);
                                switch (data.status) {
                                    case Init: {
                                        notifyInit(packageId);
                                    }
                                    // falls through to report the initial progress
                                    case Downloading: {
                                        notifyProgress(packageId, data.progress);
                                        break;
                                    }
                                    // Installing means the zip is fully downloaded. The queue
                                    // moves on at once, so the next zip downloads while this one
                                    // installs on its own worker thread. The key stays registered
                                    // until installPackage ends, which blocks a second download of
                                    // this package meanwhile.
                                    case Installing: {
                                        notifyInstalling(packageId);
                                        startNextDownload();
                                        
                                        ToastUtils5.getThread(TAG).start(new Runnable() {
                                            @Override
                                            public void run() {
                                                installPackage(params, data);
                                            }
                                            
                                        });
                                        
                                        break;
                                    }
                                    // Freeing the key lets a later startDownload retry the
                                    // package.
                                    case Error: {
                                        notifyError(packageId, data.error.getMessage());
                                        startNextDownload();
                                        removeLoader(key);
                                        
                                        break;
                                    }
                                    // Cancel only moves the queue on; cancelDownload has already
                                    // removed the key and the package record.
                                    case Cancel: {
                                        startNextDownload();
                                        break;
                                    }
                                }
                            }
                        });
                        
                        // Params are set before the loader can start, because the status listener
                        // reads the package id and type from them.
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put(KEY_DATA_ID, model.packageId);
                        params.put(KEY_DOWNLOAD_TYPE, EmotionDownloader.DownloadType.ZIP);
                        loader.setParams(params);
                        
                        TraceLogger2.log("im", "traceEmotion", "isRequesting=" + requesting + ",pid=" + packageId);
                        
                        // Only one loader runs at a time. Others wait in pendingLoaders, and each
                        // terminal status (Installing, Error, Cancel) starts the next one through
                        // startNextDownload. The flag is set before start: the download can end, and
                        // clear it, before start returns.
                        if (requesting) {
                            pendingLoaders.add(loader);
                        } else {
                            requesting = true;
                            loader.start();
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Called on each terminal status to pass the running slot on. The flag is cleared first and
     * set again only when a queued downloader is taken, so with an empty queue the next
     * startDownload starts its loader directly.
     */
    private void startNextDownload() {
        requesting = false;
        EmotionDownloader loader = pendingLoaders.poll();
        if (loader != null) {
            requesting = true;
            loader.start();
        }
    }
    
    /**
     * loaderMap is touched only through this method and the two other synchronized helpers, which
     * all lock this instance.
     */
    private synchronized EmotionDownloader removeLoader(String key) {
        return loaderMap.remove(key);
    }
    
    /**
     * Removes the key, drops the downloader from the wait queue if it has not started, and cancels
     * it. The package record and files are removed even when no downloader was found.
     */
    public void cancelDownload(long packageId) {
        TraceLogger2.log("im", "traceEmotion", "stop download,pid" + packageId);
        
        String key = buildKey(packageId);
        EmotionDownloader loader = removeLoader(key);
        if (loader != null) {
            pendingLoaders.remove(loader);
            loader.cancel();
        }
        removePackage(packageId); 
    }
    
    /**
     * Maps buildKey keys to downloaders that are queued, running or installing; an entry blocks a
     * second download of that package until success or failure removes it.
     */
    private HashMap<String, EmotionDownloader> loaderMap = new HashMap<String, EmotionDownloader>();
    
    private synchronized boolean putLoader(String key, EmotionDownloader loader) {
        if (!loaderMap.containsKey(key)) {
            loaderMap.put(key, loader);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Example: package 42 gives "ZIP#42".
     */
    private static String buildKey(long packageId) {
        return EmotionDownloader.DownloadType.ZIP.name() + "#" + String.valueOf(packageId);
    }
    
    private synchronized boolean hasLoader(String key) {
        return loaderMap.containsKey(key);
    }
    
    /**
     * Runs after download as three chained steps, each started from the previous step's success
     * callback: unzip the archive, parse the package info JSON into emotions, then check the
     * unpacked package. Each failure path reports Error and frees the loader key so the package
     * can be tried again. Only the final success marks the package Installed and persists it.
     */
    private void installPackage(final HashMap<String, Object> params, final EmotionDownloader.DownloaderData data) {
        final long packageId = NumberParser.toLong((Long)params.get(KEY_DATA_ID));
        final String key = buildKey(packageId);
        TraceLogger2.log("im", "traceEmotion", "start install,pid=" + packageId);
        
        EmotionDownloader.DownloadType type = (EmotionDownloader.DownloadType)params.get(KEY_DOWNLOAD_TYPE);
        // Only ZIP downloads are installed here; any other type ends as an error.
        if (type != EmotionDownloader.DownloadType.ZIP) {
            TraceLogger2.log("im", "traceEmotion", "zip type incorrect");
            notifyError(packageId, "Zip type incorrect");
            removeLoader(key);
        } else {
            String fileDir = data.fileDir;
            String fileName = data.fileName;
            // Joins directory and file name with exactly one separator: "/x/pid" with "a.zip"
            // gives "/x/pid/a.zip", and so does "/x/pid/".
            if (!fileDir.endsWith(File.separator)) {
                fileDir = fileDir + File.separator + fileName;
            } else {
                fileDir += fileName;
            }
            
            File file = new File(fileDir);
            String folderPath = EmotionFileStruct.getUnzipDir(String.valueOf(packageId));
            UnzipStep upzipStep = new UnzipStep(file, folderPath);
            upzipStep.setObserver(new StepObserver() {
                
                @Override
                public void onStepSuccess(Step step) {
                    String jsonFilePath = EmotionFileStruct.getInfoPath(String.valueOf(packageId));
                    // An empty info path is treated like an unreadable JSON file.
                    if (TextUtils.isEmpty(jsonFilePath)) {
                        TraceLogger2.log("im", "traceEmotion", "json path=" + jsonFilePath);
                        notifyError(packageId, "Parse json failed");
                        removeLoader(key);
                    } else {
                        File jsonFile = new File(jsonFilePath);
                        if (jsonFile.exists() && jsonFile.isFile()) {
                            final EmotionInstallStep infostep = new EmotionInstallStep(jsonFile);
                            infostep.setCid(String.valueOf(packageId));
                            infostep.setObserver(new StepObserver() {

                                @Override
                                public void onStepSuccess(Step step) {
                                    EmotionInstallPackageObject pkg = infostep.getInstallPackage();
                                    // Paths and emotions are attached to the in-memory record
                                    // before the check runs; if the check fails, the record keeps
                                    // them but its status becomes Error.
                                    updateEmotions(packageId, pkg.emotions);
                                    
                                    SinglePackageCheckStep checkStep = new SinglePackageCheckStep(String.valueOf(packageId));
                                    checkStep.setObserver(new StepObserver() {
                                        @Override
                                        public void onStepSuccess(Step step) {
                                            // notifyInstalled runs first: its status update writes
                                            // Installed to the secondary source and takes the
                                            // display order from it. persistInstalled then stores
                                            // the icon path and the emotions.
                                            notifyInstalled(packageId);
                                            persistInstalled(packageId);
                                            removeLoader(key);
                                            
                                            TraceLogger2.log("im", "traceEmotion", "install finish,pid" + packageId);
                                        }

                                        @Override
                                        public void onStepFailed(Step step, boolean pauseStep) {
                                            notifyError(packageId, "Package check failed");
                                            removeLoader(key);
                                        }
                                    });
                                    checkStep.execute();
                                }

                                @Override
                                public void onStepFailed(Step step, boolean pauseStep) {
                                    notifyError(packageId, "Parse json failed");
                                    removeLoader(key);
                                }
                            });
                            // The parse step is started with parseInstallPackage, and its result
                            // reaches the observer set above.
                            infostep.parseInstallPackage();
                        } else {
                            TraceLogger2.log("im", "traceEmotion", "json file not exist,path=" + jsonFilePath);
                            notifyError(packageId, "Parse json failed");
                            removeLoader(key);
                        }
                    }
                }

                @Override
                public void onStepFailed(Step step, boolean pauseStep) {
                    notifyError(packageId, "Upzip failed");
                    removeLoader(key);
                }
            });
            upzipStep.execute();
        }
    }
    
    /**
     * Gets or creates the install record and links a new record to its catalog entry. It then
     * points each emotion's origin and thumbnail paths at files under the package directory. A
     * null or empty list changes nothing, yet the install flow still goes on to the check step.
     */
    private void updateEmotions(long packageId, List<EmotionDetailObject> emotions) {
        if (emotions != null && emotions.size() > 0) {
            EmotionInstallPackageObject pkg = getInstallPackage(packageId);
            if (pkg == null) {
                pkg = new EmotionInstallPackageObject(packageId);
                pkg.setEmotionPackageObject(getPackage(packageId));
                installPackages.add(pkg);
            }
            
            pkg.iconPath = EmotionFileStruct.getIconPath(String.valueOf(packageId));
            
            for (EmotionDetailObject emotion : emotions) {
                emotion.originPath = EmotionFileStruct.getEmotionFilePath(String.valueOf(packageId), emotion.emotionId, emotion.type);
                emotion.thumnailPath = EmotionFileStruct.getThumbnailPath(String.valueOf(packageId), emotion.emotionId);
            }
            
            pkg.emotions = emotions;
        }
    }
    
    /**
     * Nothing is written without a record. The icon path is stored through setPackageVersion, and
     * the emotions through the emotion source.
     */
    private void persistInstalled(long packageId) {
        EmotionInstallPackageObject pkg = getInstallPackage(packageId);
        if (pkg != null) {
            ImDataSourceManager.getInstance().getSecondarySource().setPackageVersion(packageId, pkg.iconPath);
            ImDataSourceManager.getInstance().getEmotionSource().saveEmotions(pkg.emotions);
        }
    }
    
    /**
     * Both caches are refilled through EmotionListUtils.replaceAll instead of being reassigned, so
     * the lists already handed out stay the same objects.
     */
    private void loadFromDb() {
        List<EmotionInstallPackageObject> models = ImDataSourceManager.getInstance().getSecondarySource().getInstalledPackages();
        EmotionListUtils.replaceAll(models, installPackages);

        List<EmotionPackageObject> packages = ImDataSourceManager.getInstance().getPrimarySource().getAllPackages();
        EmotionListUtils.replaceAll(packages, packageObjects);
    }
    
    /**
     * Only Installed reaches the database; Init, Downloading, Installing and Error change the
     * in-memory record only. The order returned by that write replaces the record's order, and -1
     * means the current order is kept. Example: notifyProgress(7, 40) sets Downloading and 40 in
     * memory, creating a record for package 7 if it had none.
     */
    private void updateStatus(long packageId, EmotionDownloader.DownloadStatus status, int progress) {
        int order = -1;
        if (status == EmotionDownloader.DownloadStatus.Installed) {
            order = ImDataSourceManager.getInstance().getSecondarySource().updateDownloadStatus(packageId, status, progress);
        }
        
        EmotionInstallPackageObject pkg = getInstallPackage(packageId);
        if (pkg == null) {
            pkg = new EmotionInstallPackageObject(packageId);
            pkg.setEmotionPackageObject(getPackage(packageId));
            installPackages.add(pkg);

        }
        pkg.installStatus = status;
        pkg.installProgress = progress;
        
        if (order != -1) {
            pkg.order = order;
        }
    }
    
    /**
     * Each notify method updates the record on the caller's thread, then posts one task that calls
     * each listener on the main thread. Nothing is posted when no listener is registered at the
     * time of the call.
     */
    private void notifyInit(final long packageId) {
        updateStatus(packageId, EmotionDownloader.DownloadStatus.Init, 0);
        if (listeners.size() > 0) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadObserver listener : listeners) {
                        if (listener != null) {
                            listener.onInit(packageId);
                        }
                    }
                }
            });
        }
    }
    
    private void notifyProgress(final long packageId, final int progress) {
        updateStatus(packageId, EmotionDownloader.DownloadStatus.Downloading, progress);
        if (listeners.size() > 0) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadObserver listener : listeners) {
                        if (listener != null) {
                            listener.onProgress4(packageId, progress);
                        }
                    }
                }
            });
        }
    }
    
    /**
     * Progress is set to 100 because the download part is finished.
     */
    private void notifyInstalling(final long packageId) {
        updateStatus(packageId, EmotionDownloader.DownloadStatus.Installing, 100);
        if (listeners.size() > 0) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadObserver listener : listeners) {
                        if (listener != null) {
                            listener.onInstalling(packageId);
                        }
                    }
                }
            });
        }
    }
    
    private void notifyInstalled(final long packageId) {
        updateStatus(packageId, EmotionDownloader.DownloadStatus.Installed, 100);
        if (listeners.size() > 0) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadObserver listener : listeners) {
                        if (listener != null) {
                            listener.onInstalled(packageId);
                        }
                    }
                }
            });
        }
    }
    
    /**
     * Error resets progress to 0.
     */
    private void notifyError(final long packageId, final String error) {
        updateStatus(packageId, EmotionDownloader.DownloadStatus.Error, 0);
        if (listeners.size() > 0) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadObserver listener : listeners) {
                        if (listener != null) {
                            listener.onError(packageId, error);
                        }
                    }
                }
            });
        }
    }
    
    /**
     * No status update here, because removePackage has already dropped the record.
     */
    private void notifyRemoved(final long packageId) {
        if (listeners.size() > 0) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadObserver listener : listeners) {
                        if (listener != null) {
                            listener.onRemoved(packageId);
                        }
                    }
                }
            });
        }
    }
    
    /**
     * Public trigger that asks observers to reload; it changes no state.
     */
    public void notifyRefresh() {
        if (listeners.size() > 0) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadObserver listener : listeners) {
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                }
            });
        }
    }
    
    /**
     * Callbacks for package lifecycle events; the notify methods deliver them on the main thread
     * and skip null entries in the list.
     */
    public interface DownloadObserver {

        public void onInit(long packageId);
        public void onProgress4(long packageId, int progress);
        public void onInstalling(long packageId);
        public void onInstalled(long packageId);
        public void onError(long packageId, String error);
        public void onRemoved(long packageId);
        public void onRefresh();
    }
}
