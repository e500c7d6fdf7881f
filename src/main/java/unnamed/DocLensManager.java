/*
 * Supplies process-wide DocLens settings. One lazily created manager hands out a navigator, a
 * feature set and a policy, each built on its first request and then returned unchanged for the
 * manager's lifetime. The navigator's loadLibrary loads a native library and reports the outcome
 * through an optional callback instead of throwing. The feature set answers each question with a
 * fixed value, and the policy answers true to each of its three questions. Each getter
 * synchronizes on the manager, so threads racing on a first call still share one object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.dingtalk.doclens.DocLensNavFrom;
import com.alibaba.wukong.Callback;

import java.io.File;
import java.util.ArrayList;

public class DocLensManager {

    /**
     * Volatile so that a thread which sees a non-null value through the unlocked first check also
     * sees a fully constructed manager.
     */
    private volatile static DocLensManager instance = null;

    /**
     * Built by getNavigator on first use and reused afterwards; getFeatures and getPolicy fill the
     * next two fields the same way.
     */
    private DocLensNavigator navigator;

    private DocLensFeatures features;

    private DocLensPolicy policy;

    /**
     * The outer check skips locking once the manager exists; the inner check stops two threads
     * that both saw null from each creating a manager.
     */
    public static DocLensManager getInstance() {
        if (instance == null) {
            synchronized (DocLensManager.class) {
                if (instance == null) {
                    instance = new DocLensManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain a manager.
     */
    private DocLensManager() {
    }

    /**
     * Synchronized so two first callers cannot each build a navigator and see different objects.
     */
    public synchronized DocLensNavigator getNavigator() {
        if (navigator == null) {
            navigator = new DocLensNavigator() {
                @Override
                public void uploadDocument(String filePath, Callback<Void> callback) {

                }

                @Override
                public void openDocuments(Activity activity, ArrayList<String> pdfPath, DocLensNavFrom navFrom) {

                }

                @Override
                public void openDocumentsPreview(Activity activity, ArrayList<String> pdfPath, DocLensNavFrom navFrom) {

                }

                @Override
                public void openDocument(Activity activity, String pdfPath, DocLensNavFrom navFrom) {

                }

                @Override
                public void openDocumentPreview(Activity activity, String pdfPath, DocLensNavFrom navFrom) {

                }

                @Override
                public void openScanner(Activity activity) {

                }

                // Outcome goes only to the callback: onException with code "-1" and the linker
                // message on failure, onSuccess(null) otherwise; a null callback makes the call
                // silent.
                @Override
                public void loadLibrary(String libraryName, Callback<Void> callback) {
                    try {
                        // The platform maps the bare name to its library file, so "foo" loads
                        // libfoo.so on Android.
                        System.loadLibrary(libraryName);
                    } catch (UnsatisfiedLinkError e) {
                        if (callback != null) {
                            callback.onException("-1", e.getMessage());
                        }
                        // Returning here keeps a failed load from also reporting success below.
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            };
        }
        return navigator;
    }

    /**
     * Created once and reused. Only crop, filter and rotate report enabled, getFileName and
     * getFileType return null and wrapContext returns its argument.
     */
    public synchronized DocLensFeatures getFeatures() {
        // The check runs under the method's lock, so the anonymous features object is created at
        // most once.
        if (features == null) {
            features = new DocLensFeatures() {

                @Override
                public boolean isLargeScreen() {
                    return false;
                }

                @Override
                public boolean isCheckBoxEnabled() {
                    return false;
                }

                @Override
                public boolean isPhotoDealV2() {
                    return false;
                }

                @Override
                public boolean isCloudUploadEnabled() {
                    return false;
                }

                @Override
                public boolean isOcrEnabled() {
                    return false;
                }

                @Override
                public boolean isPdfExportEnabled() {
                    return false;
                }

                @Override
                public Context wrapContext(Context context) {
                    return context;
                }

                @Override
                public void openRepathUrl(Activity activity, String originalUrl, String repathUrl) {

                }

                @Override
                public boolean isWatermarkEnabled() {
                    return false;
                }

                @Override
                public boolean isCropEnabled() {
                    return true;
                }

                @Override
                public boolean isArgb8888() {
                    return false;
                }

                @Override
                public boolean isFilterEnabled() {
                    return true;
                }

                @Override
                public boolean isRotateEnabled() {
                    return true;
                }

                @Override
                public boolean isBatchModeEnabled() {
                    return false;
                }

                @Override
                public boolean isShareEnabled() {
                    return false;
                }

                @Override
                public String getFileName(@Nullable File file) {
                    return null;
                }

                @Override
                public boolean isTableRecognitionEnabled() {
                    return false;
                }

                @Override
                public boolean isTranslationEnabled() {
                    return false;
                }

                @Override
                public boolean isSignatureEnabled() {
                    return false;
                }

                @Override
                public boolean isIdCardModeEnabled() {
                    return false;
                }

                @Override
                public boolean isBusinessCardModeEnabled() {
                    return false;
                }

                @Override
                public boolean isHandwritingRemovalEnabled() {
                    return false;
                }

                @Override
                public boolean isTraceEnabled() {
                    return false;
                }

                @Override
                public boolean isKeepImageQueryEnabled() {
                    return false;
                }

                @Override
                public boolean isDownloadOptEnabled() {
                    return false;
                }

                @Override
                public boolean isCameraScanEnabled() {
                    return false;
                }

                @Override
                public boolean isFileDecodeEnabled() {
                    return false;
                }

                @Override
                public boolean isFormatCheckEnabled() {
                    return false;
                }

                @Override
                public String getFileType(@Nullable File file) {
                    return null;
                }

                @Override
                public boolean useVideoLoadV2() {
                    return false;
                }

                @Override
                public boolean useAsyncLoadThumb() {
                    return false;
                }
            };
        }
        return features;
    }

    /**
     * Created once and reused. Upload, share and the space entry are allowed.
     */
    public synchronized DocLensPolicy getPolicy() {
        // Same create-once pattern as getFeatures, under the manager's lock.
        if (policy == null) {
            policy = new DocLensPolicy() {
                @Override
                public boolean isUploadAllowed() {
                    return true;
                }

                @Override
                public boolean isShareAllowed() {
                    return true;
                }

                @Override
                public boolean isSpaceEntryEnabled() {
                    return true;
                }
            };
        }
        return policy;
    }
}
