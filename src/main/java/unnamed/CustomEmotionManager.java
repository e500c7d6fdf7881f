/*
 * Keeps one process-wide in-memory list of custom emotions, stores them in the local emotion
 * source under package id 1, and keeps both in step with the notify service. The public add,
 * remove and sync calls each start an RPC. Its reply triggers a DB write run through
 * ToastUtils5.createThread, and in those paths only a successful write changes customEmotions.
 * Caller callbacks and the registered CustomEmotionListeners are then posted through
 * MainHandler2's handler. loadCustomEmotions fills the list from the DB, and the contains checks
 * and getCustomEmotions read whatever the list holds at that moment.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionFileStruct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CustomEmotionManager {
    private static final String TAG = CustomEmotionManager.class.getSimpleName();

    /**
     * Registered change listeners. addListener refuses null but keeps duplicates, so a listener
     * added twice is notified twice.
     */
    private List<CustomEmotionListener> listeners = new ArrayList();
    /**
     * Synchronized wrapper because threads started through ToastUtils5.createThread change this
     * list while other methods read it.
     */
    private List<EmotionDetailObject> customEmotions = Collections.synchronizedList(new ArrayList());
    /**
     * Set true when a sync request is sent, and set back to false when that request answers with
     * data or with an error.
     */
    private boolean syncing = false;
    /**
     * Created lazily by getInstance.
     */
    private static CustomEmotionManager instance;
    /**
     * Example: emotion ids 3, null, 7 sort to 7, 3, null.
     */
    private Comparator<EmotionDetailObject> emotionIdComparator = new Comparator<EmotionDetailObject>() {

        // nulls last, otherwise by emotionId descending
        public int compare(EmotionDetailObject o1, EmotionDetailObject o2) {
            return o1 == null && o2 == null ? 0 : (o1 == null && o2 != null ? 1 : (o1 != null && o2 == null ? -1 : Long.compare(o2.emotionId, o1.emotionId)));
        }
    };

    private CustomEmotionManager() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CustomEmotionManager getInstance() {
        if (instance == null) {
            instance = new CustomEmotionManager();
        }

        return instance;
    }

    public void addListener(CustomEmotionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(CustomEmotionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns a snapshot copy. Later changes to the manager's list do not show in it, and edits to
     * it do not reach the manager.
     */
    public List<EmotionDetailObject> getCustomEmotions() {
        return new ArrayList(this.customEmotions);
    }

    /**
     * Linear scan for an entry whose emotionMediaId equals mediaId. Null or empty input returns
     * false without scanning, and null entries are skipped.
     */
    public boolean containsMediaId(String mediaId) {
        boolean bContains = false;
        if (!TextUtils.isEmpty(mediaId)) {
            Iterator emotionIterator = this.customEmotions.iterator();

            while(emotionIterator.hasNext()) {
                EmotionDetailObject emotion = (EmotionDetailObject)emotionIterator.next();
                if (emotion != null && TextUtils.equals(emotion.emotionMediaId, mediaId)) {
                    bContains = true;
                    break;
                }
            }
        }

        return bContains;
    }

    /**
     * Same scan as containsMediaId, matched on authMediaId instead.
     */
    public boolean containsAuthMediaId(String authMediaId) {
        boolean bContains = false;
        if (!TextUtils.isEmpty(authMediaId)) {
            Iterator emotionIterator = this.customEmotions.iterator();

            while(emotionIterator.hasNext()) {
                EmotionDetailObject emotion = (EmotionDetailObject)emotionIterator.next();
                if (emotion != null && TextUtils.equals(emotion.authMediaId, authMediaId)) {
                    bContains = true;
                    break;
                }
            }
        }

        return bContains;
    }

    /**
     * Shared tail of both add flows. A null result reports code "0" with the unknown-error string.
     * Otherwise the emotion is stored on a worker thread, and either success or "DB insert failed"
     * is posted to the listener. addCustomEmotion also returns true for a null emotion or an
     * already-known emotion, so those cases still report success and notify listeners.
     */
    private void handleAddResult(final CustomEmotionAddResult addResult, final DataListener2<Void> listener) {
        if (addResult == null) {
            if (listener != null) {
                Application application = DingtalkBase.getInstance().getApplication();
                listener.onException("0", application.getString(ResourceIds.StringIds.unknown_error));
            }

            TraceLogger2.logError("im","traceEmotion", "addEmotionNativeAsyn addResultObject null");
        } else {
            ToastUtils5.createThread(TAG).start(new Runnable() {
                public void run() {
                    if (CustomEmotionManager.this.addCustomEmotion(addResult.customEmotion)) {
                        CustomEmotionManager.this.notifyListeners();
                        MainHandler2.getHandler().post(new Runnable() {
                            public void run() {
                                if (listener != null) {
                                    listener.onDataReceived(null);
                                }

                            }
                        });
                    } else {
                        MainHandler2.getHandler().post(new Runnable() {
                            public void run() {
                                if (listener != null) {
                                    listener.onException(null, "DB insert failed");
                                }

                            }
                        });
                    }

                }
            });
        }
    }

    /**
     * At least one of mediaId and authMediaId must be non-empty. If both are empty, no request is
     * made and the listener, if any, gets code "0" with the unknown-error string.
     */
    public void addCustomAuthEmotion(final String mediaId, final String authMediaId, final String spaceCode, final DataListener2<Void> apiEventListener) {
        if (!TextUtils.isEmpty(mediaId) || !TextUtils.isEmpty(authMediaId)) {
            // An auth id equal to mediaId is sent as null. For example, ("m1", "m1") sends null as
            // the auth id, while ("", "a1") sends "a1".
            final String realAuthMediaId = TextUtils.equals(mediaId, authMediaId) ? null : authMediaId;
            ServiceHub.getInstance().getNotifyService().queryDynamicEmotions(null, mediaId, realAuthMediaId, spaceCode, new DataListener2<CustomEmotionAddResult>() {
                // A null reply is only logged and does not reach apiEventListener.
                public void onDataReceived(CustomEmotionAddResult addResult) {
                    if (addResult == null) {
                        TraceLogger2.logError("im","traceEmotion", "addCustomAuthEmotion rpc return null");
                    } else {
                        CustomEmotionManager.this.handleAddResult(addResult, apiEventListener);
                    }

                }

                public void onProgress(Object data, int progress) {
                }

                // RPC errors are passed unchanged to the caller's listener.
                public void onException(String errorCode, String errorReason) {
                    TraceLogger2.logError("im","traceEmotion", TextHelper.concat("addCustomLoginAuthEmotion rpc error,code=",errorCode,",reason=",errorReason));
                    if (apiEventListener != null) {
                        apiEventListener.onException(errorCode, errorReason);
                    }

                }
            });
        } else if (apiEventListener != null) {
            Application application = DingtalkBase.getInstance().getApplication();
            apiEventListener.onException("0", application.getString(ResourceIds.StringIds.unknown_error));
            TraceLogger2.logError("im","traceEmotion", "addCustomAuthEmotion mediaId all null");
        }

    }

    /**
     * Same shape as addCustomAuthEmotion, but it queries by tag with the login-auth id and sends
     * that id even when it equals mediaId.
     */
    public void addCustomLoginAuthEmotion(final String mediaId, String loginAuthMediaId, final DataListener2<Void> apiEventListener) {
        if (!TextUtils.isEmpty(mediaId) || !TextUtils.isEmpty(loginAuthMediaId)) {
            ServiceHub.getInstance().getNotifyService().queryDynamicEmotionsByTag(null, mediaId, loginAuthMediaId, new DataListener2<CustomEmotionAddResult>() {
                public void onDataReceived(CustomEmotionAddResult addResult) {
                    if (addResult == null) {
                        TraceLogger2.logError("im", "traceEmotion", "addCustomLoginAuthEmotion rpc return null");
                    } else {
                        CustomEmotionManager.this.handleAddResult(addResult, apiEventListener);
                    }
                }

                public void onProgress(Object data, int progress) {
                }

                public void onException(String errorCode, String errorReason) {
                    TraceLogger2.logError("im", "traceEmotion", TextHelper.concat("addCustomLoginAuthEmotion rpc error,code=",errorCode,",reason=",errorReason));
                    if (apiEventListener != null) {
                        apiEventListener.onException(errorCode, errorReason);
                    }

                }
            });
        } else if (apiEventListener != null) {
            Application application = DingtalkBase.getInstance().getApplication();
            apiEventListener.onException("0", application.getString(ResourceIds.StringIds.unknown_error));
            TraceLogger2.logError("im", "traceEmotion", "addCustomLoginAuthEmotion mediaId all null");
        }

    }

    /**
     * Removal goes to the server first, then to local storage. The RPC reply value is only logged,
     * and any reply starts the DB delete. A null or empty id list only logs and calls no listener.
     */
    public void removeCustomEmotions(final List<Long> emotionIds, final DataListener2<Void> listener) {
        if (emotionIds != null && emotionIds.size() > 0) {
            ServiceHub.getInstance().getNotifyService().getDynamicEmotionCount(emotionIds, new DataListener2<Long>() {
                public void onDataReceived(Long aLong) {
                    TraceLogger2.logError("im","traceEmotion", "remove custom rpc result=" + aLong);
                    ToastUtils5.createThread(TAG).start(new Runnable() {
                        public void run() {
                            // customEmotions and the listeners are touched only if the DB delete
                            // succeeded.
                            if (CustomEmotionManager.this.removeEmotionsFromDb(emotionIds)) {
                                CustomEmotionManager.this.notifyListeners();
                                MainHandler2.getHandler().post(new Runnable() {
                                    public void run() {
                                        if (listener != null) {
                                            listener.onDataReceived(null);
                                        }

                                    }
                                });
                            } else {
                                MainHandler2.getHandler().post(new Runnable() {
                                    public void run() {
                                        if (listener != null) {
                                            listener.onException(null, "DB delete failed");
                                        }

                                    }
                                });
                            }

                        }
                    });
                }

                public void onProgress(Object data, int progress) {
                }

                public void onException(String errorCode, String errorReason) {
                    TraceLogger2.logError("im","traceEmotion", "remove custom rpc error,code=" + errorCode + ",reason=" + errorReason);
                    if (listener != null) {
                        listener.onException(errorCode, errorReason);
                    }

                }
            });
        } else {
            TraceLogger2.logError("im","traceEmotion", "remove custom id empty");
        }

    }

    /**
     * Incremental sync keyed by the version stored under CUSTOM_EMOTION_PACKAGE_VERSION. The
     * stored version advances only after the synced emotions are saved, and only to a positive
     * version. A failed save or a returned version of 0 therefore repeats the same request next
     * time.
     */
    public void syncCustomEmotions(final DataListener2<Void> listener) {
        long nPreVersion = PreferenceUtils2.getLong("CUSTOM_EMOTION_PACKAGE_VERSION");
        TraceLogger2.logError("im","traceEmotion", "sync custom,pre ver=" + nPreVersion);
        this.syncing = true;
        ServiceHub.getInstance().getNotifyService().getDynamicEmotionListResult(nPreVersion, new DataListener2<CustomEmotionPackage>() {
            public void onDataReceived(CustomEmotionPackage customEmotionPackage) {
                CustomEmotionManager.this.syncing = false;
                // A null package or a null emotion list counts as nothing new. The listener gets
                // success right in this callback, with no DB work.
                if (customEmotionPackage != null && customEmotionPackage.customEmotions != null) {
                    ToastUtils5.createThread(TAG).start(new Runnable() {
                        public void run() {
                            if (CustomEmotionManager.this.saveSyncedEmotions(customEmotionPackage.customEmotions)) {
                                if (customEmotionPackage.version > 0L) {
                                    PreferenceUtils2.putLong("CUSTOM_EMOTION_PACKAGE_VERSION", customEmotionPackage.version);
                                }

                                MainHandler2.getHandler().post(new Runnable() {
                                    public void run() {
                                        if (listener != null) {
                                            listener.onDataReceived(null);
                                        }

                                    }
                                });
                                // The caller's success is posted before the CustomEmotionListeners
                                // notification is posted.
                                CustomEmotionManager.this.notifyListeners();
                            } else {
                                MainHandler2.getHandler().post(new Runnable() {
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
                    TraceLogger2.logError("im","traceEmotion", "sync custom result empty");
                    if (listener != null) {
                        listener.onDataReceived(null);
                    }
                }

            }

            public void onProgress(Object data, int progress) {
            }

            // Errors clear syncing and go to the listener unchanged, and the stored version is
            // kept.
            public void onException(String errorCode, String errorReason) {
                CustomEmotionManager.this.syncing = false;
                if (listener != null) {
                    listener.onException(errorCode, errorReason);
                }

            }
        });
    }

    /**
     * Stamps the emotion with package id 1, the same id that loadCustomEmotions and
     * removeEmotionsFromDb use for the DB. Its type is derived from emotionMediaId through
     * EmotionFileStruct.
     */
    private void fillPackageInfo(EmotionDetailObject customEmotion) {
        if (customEmotion != null) {
            customEmotion.packageId = 1L;
            customEmotion.type = EmotionFileStruct.getMediaType(customEmotion.emotionMediaId);
        }

    }

    /**
     * Reads package 1 from the emotion source, sorts it with emotionIdComparator and copies it
     * into customEmotions. A null list is logged as size 0 and is still passed to
     * EmotionTabHelper.copyList.
     */
    public void loadCustomEmotions() {
        List<EmotionDetailObject> list = ImDataSourceManager.getInstance().getEmotionSource().getEmotions(1L);
        TraceLogger2.logError("im","traceEmotion", TextHelper.concat(new String[]{"load custom emotion: size=",list == null ? "0" : String.valueOf(list.size())}));
        if (list != null && !list.isEmpty()) {
            Collections.sort(list, this.emotionIdComparator);
        }
        EmotionTabHelper.copyList(list, this.customEmotions);
    }

    /**
     * Returns true at the first non-null entry with this emotionId, and false once the iterator
     * runs out, including on an empty list.
     */
    private boolean containsEmotionId(long emotionId) {
        Iterator emotionIterator = this.customEmotions.iterator();

        EmotionDetailObject old;
        do {
            if (!emotionIterator.hasNext()) {
                return false;
            }

            old = (EmotionDetailObject)emotionIterator.next();
        } while(old == null || old.emotionId != emotionId);

        return true;
    }

    /**
     * Returns false only when the DB insert yields an id of 0 or less. A null emotion, or an
     * emotionId already in the list, returns true without writing, so callers treat it as success.
     * A new emotion goes to index 0 of the list after the insert.
     */
    private boolean addCustomEmotion(EmotionDetailObject customEmotion) {
        if (customEmotion == null) {
            TraceLogger2.logError("im","traceEmotion", "add custom customEmotion null");
            return true;
        } else {
            this.fillPackageInfo(customEmotion);
            if (this.containsEmotionId(customEmotion.emotionId)) {
                TraceLogger2.logError("im","traceEmotion", "add custom alredy in list");
                return true;
            } else {
                long id = ImDataSourceManager.getInstance().getEmotionSource().saveEmotion(customEmotion);
                if (id > 0L) {
                    this.customEmotions.add(0, customEmotion);
                    return true;
                } else {
                    TraceLogger2.logError("im","traceEmotion", "add custom insert db error");
                    return false;
                }
            }
        }
    }

    /**
     * Deletes the package 1 rows for the ids first. Only if that succeeds is every in-memory entry
     * with a listed id removed. For example, ids [5, 9] drop all entries with id 5 or 9 and ignore
     * ids not present.
     */
    private boolean removeEmotionsFromDb(List<Long> emotionIds) {
        boolean bRet;
        if (ImDataSourceManager.getInstance().getEmotionSource().deleteEmotions(1L, emotionIds)) {
            Iterator idIterator = emotionIds.iterator();

            while(idIterator.hasNext()) {
                Long emotionId = (Long)idIterator.next();
                long tmpId = NumberParser.toLong(emotionId);
                Iterator emotionIterator = this.customEmotions.iterator();

                while(emotionIterator.hasNext()) {
                    EmotionDetailObject old = (EmotionDetailObject)emotionIterator.next();
                    if (old != null && old.emotionId == tmpId) {
                        emotionIterator.remove();
                    }
                }
            }

            bRet = true;
        } else {
            bRet = false;
            TraceLogger2.logError("im","traceEmotion", "remove custom db error");
        }

        return bRet;
    }

    /**
     * Applies a sync batch: each entry gets package info, the whole batch is saved, and only on
     * success is it sorted and copied into customEmotions. A null or empty batch returns true and
     * leaves both the DB and memory as they are.
     */
    private boolean saveSyncedEmotions(List<EmotionDetailObject> newCustomEmotions) {
        if (newCustomEmotions != null && newCustomEmotions.size() > 0) {
            Iterator emotionIterator = newCustomEmotions.iterator();

            while(emotionIterator.hasNext()) {
                EmotionDetailObject detail = (EmotionDetailObject)emotionIterator.next();
                this.fillPackageInfo(detail);
            }

            boolean bRet = ImDataSourceManager.getInstance().getEmotionSource().saveEmotions(newCustomEmotions);
            if (bRet) {
                Collections.sort(newCustomEmotions, this.emotionIdComparator);
                EmotionTabHelper.copyList(newCustomEmotions, this.customEmotions);
            } else {
                TraceLogger2.logError("im","traceEmotion", "sync custom db error");
            }

            return bRet;
        } else {
            TraceLogger2.logError("im","traceEmotion", "sync custom emotions empty");
            return true;
        }
    }

    /**
     * Posts one runnable that hands each non-null listener the shared customEmotions list itself,
     * not a copy as getCustomEmotions returns. With no listeners, nothing is posted.
     */
    private void notifyListeners() {
        if (this.listeners.size() > 0) {
            MainHandler2.getHandler().post(new Runnable() {
                public void run() {
                    Iterator listenerIterator = CustomEmotionManager.this.listeners.iterator();

                    while(listenerIterator.hasNext()) {
                        CustomEmotionManager.CustomEmotionListener listener = (CustomEmotionManager.CustomEmotionListener)listenerIterator.next();
                        if (listener != null) {
                            listener.onCustomEmotionsChanged(CustomEmotionManager.this.customEmotions);
                        }
                    }

                }
            });
        }

    }

    /**
     * Called through notifyListeners after a successful add, remove or sync save.
     */
    public interface CustomEmotionListener {
        void onCustomEmotionsChanged(List<EmotionDetailObject> customEmotions);
    }
}
