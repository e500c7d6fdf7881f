/*
 * Decides whether file encryption is degraded for an org id. It is degraded outright when
 * release-mode switches and the org config say so, or dynamically when a self-test that encrypts a
 * one-byte cache file fails. Test results are cached per id in resultCache. An id that reached
 * SUCCESS is not tested again, while any other outcome is retested on each call. On the main
 * thread the test runs on a background thread and the answer uses the previously cached result, so
 * the first such call returns false. On other threads the test runs inline.
 */
package com.alibaba.android.dingtalkim.encrypt;

import android.content.Context;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.base.model.CryptionDo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppUtils;
import unnamed.ChatTextUtils;
import unnamed.ConversationUtils;
import unnamed.CryptoAlarmReporter;
import unnamed.CryptoHelper;
import unnamed.FileUtils4;
import unnamed.ImLogger;

public class EncryptDegradeManager {

    /**
     * Static, so one test directory path is shared by all callers. It stays null until
     * initCacheDir manages to create or find the directory.
     */
    private static String cacheDirPath;

    /**
     * Written from background test threads and read from callers, so every access synchronizes on
     * the cache itself.
     */
    private final LongSparseArray<FileEncryptTestResult> resultCache = new LongSparseArray<>();

    /**
     * True only when all three hold: release running mode, an open global switch, and either cid 0
     * or the org's config switch being on. In any non-release mode this is false whatever the
     * switches say.
     */
    private boolean isAllDegraded(long cid) {
        return Doraemon.getRunningMode() == Doraemon.MODE_RELEASE
            //功能开关
            && FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_encrypt_all_degrade_enable")
            //开关优先级低于组织ID，如果组织配置降级，降级
            && (cid == 0 || ContactInterface.getInterfaceImpl().getConfigSwitch("third_party_encrypt_degraded", cid));
    }

    private EncryptDegradeManager() {
    }

    public static EncryptDegradeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which happens on the first
     * getInstance call.
     */
    static class SingletonHolder {
        private static EncryptDegradeManager INSTANCE = new EncryptDegradeManager();

        private SingletonHolder() {
        }
    }

    public boolean isAllDegradedByOrg(long cid) {
        return isAllDegraded(cid);
    }

    public boolean isDegraded(long cid) {
        //直接降级和动态降级
        return isAllDegraded(cid) || shouldDegradeByFileTest(cid);
    }

    private boolean shouldDegradeByFileTest(final long orgId) {
        boolean degraded = false;
        if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_crypto_encrypt_file_auto_degree_enable")) {
            FileEncryptTestResult result;
            synchronized (resultCache) {
                result = resultCache.get(orgId);
            }
            // For example, a cached FAIL on the main thread returns true now and schedules a
            // retest. A missing entry on a worker thread runs the test inline and answers from its
            // new result.
            if (result != FileEncryptTestResult.SUCCESS) {
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    AppUtils.createThreadGroup("EncryptDegradeManager", 1, Priority.NORMAL).start(new Runnable() {
                        @Override
                        public void run() {
                            FileEncryptTestResult testResult = runEncryptTest(orgId);
                            synchronized (resultCache) {
                                resultCache.put(orgId, testResult);
                            }
                        }
                    });
                    // Uses the result read before the background test started. A null or UNDO
                    // value counts as not failed, so the main thread never blocks on file I/O.
                    degraded = isTestFailed(result);
                } else {
                    FileEncryptTestResult testResult = runEncryptTest(orgId);
                    synchronized (resultCache) {
                        resultCache.put(orgId, testResult);
                    }
                    degraded = isTestFailed(testResult);
                }
            }
        }
        return degraded;
    }

    private boolean isTestFailed(FileEncryptTestResult result) {
        if (result == FileEncryptTestResult.FAIL) {
            return true;
        }
        return false;
    }

    /**
     * Gives UNDO when the test files cannot be located or the source file ends up empty. It gives
     * SUCCESS or FAIL according to what encryptFile returns, and it writes the encrypted copy to
     * the _dest file.
     */
    private FileEncryptTestResult runEncryptTest(long cid) {
        File srcFile = getTestFile(cid, true);
        File entryFile = getTestFile(cid, false);
        FileEncryptTestResult result = FileEncryptTestResult.UNDO;
        if (srcFile != null && entryFile != null) {
            // The source file is rewritten as the single byte 'a' when it is missing or longer
            // than one byte. An existing file of at most one byte is reused as it is.
            if (!srcFile.exists() || srcFile.length() > 1) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(srcFile);
                    byte[] data = {'a'};
                    fos.write(data);
                } catch (Exception e) {
                    reportWarning(cid, EncryptWarningCode.CreateFileFail, CommonUtils.getStackMsg(e));
                    ImLogger.logInfo("EncryptDegradeManager", ChatTextUtils.concat("EncryptDegradeManager test isFileEncryptEnable exception : ", CommonUtils.getStackMsg(e)));
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            reportWarning(cid, EncryptWarningCode.CreateFileFail, CommonUtils.getStackMsg(e));
                            ImLogger.logInfo("EncryptDegradeManager", ChatTextUtils.concat("EncryptDegradeManager test file close exception : ", CommonUtils.getStackMsg(e)));
                        }
                    }
                }

                // When writing left the source empty, the test stops with UNDO. That result does
                // not degrade, and the id is tested again on the next call.
                if (srcFile.length() <= 0){
                    reportWarning(cid, EncryptWarningCode.CreateFileFail, "createFile length <= 0");
                    ImLogger.logInfo("EncryptDegradeManager", ChatTextUtils.concat("EncryptDegradeManager test file createFile length <= 0, return"));
                    return result;
                }
            }

            CryptionDo testDo = new CryptionDo(cid, srcFile.getPath(), entryFile.getPath());
            boolean cryptMark = CryptoHelper.getInstance().encryptFile(testDo);
            if (!cryptMark) {
                reportWarning(cid, EncryptWarningCode.EncryptFileFail, "encrypt file fail");
                ImLogger.logInfo("EncryptDegradeManager", "EncryptDegradeManager test encrypt file fail");
            }
            result = cryptMark ? FileEncryptTestResult.SUCCESS : FileEncryptTestResult.FAIL;
        } else {
            ImLogger.logInfo("EncryptDegradeManager", ChatTextUtils.concat("EncryptDegradeManager test createFile null"));
            reportWarning(cid, EncryptWarningCode.CreateFileFail, "createFile null");
        }
        return result;
    }


    /**
     * Synchronized so that concurrent tests set up the directory only once. For example, cid 123
     * maps to encrypt_try_123 as the source and encrypt_try_123_dest as the target, both inside
     * the encrypt_try cache folder.
     */
    private synchronized File getTestFile(long cid, boolean isSrc) {
        // 创建测试目录
        if (cacheDirPath == null) {
            initCacheDir();
        }
        File tempFile = null;
        if (cacheDirPath != null) {
            String tempFileFormat = isSrc ? ChatTextUtils.concat("encrypt_try_", String.valueOf(cid)) : ChatTextUtils.concat("encrypt_try_", String.valueOf(cid), "_dest");
            tempFile = new File(cacheDirPath, tempFileFormat);
        } else {
            ImLogger.logInfo("EncryptDegradeManager", ChatTextUtils.concat("EncryptDegradeManager init encrypt_try dir fail : ", cacheDirPath));
        }
        return tempFile;
    }

    /**
     * Leaves cacheDirPath null when the app cache directory is missing or the subfolder cannot be
     * made, so the next getTestFile call tries again.
     */
    private synchronized void initCacheDir() {
        Context context = Doraemon.getContext();
        File cacheDir = FileUtils4.getCacheDir(context);
        if (cacheDir != null && cacheDir.exists()) {
            String cacheTestPath = ChatTextUtils.concat(cacheDir.getPath(), File.separator, "encrypt_try");
            File cache_test_folder = new File(cacheTestPath);
            if (cache_test_folder.exists() || cache_test_folder.mkdir()) {
                cacheDirPath = cacheTestPath;
            } else {
                ImLogger.logInfo("EncryptDegradeManager", "create encrypt_try fold fail");
            }
        } else {
            ImLogger.logInfo("EncryptDegradeManager", "create encrypt_try cacheDir fold not exist");
        }
    }

    /**
     * Null codes and CreateFileFail are dropped, so among the calls in this class only
     * EncryptFileFail reaches the reporter. The message is code.msg alone, or code.msg, a comma
     * and the detail when a detail is given.
     */
    private void reportWarning(long orgId, EncryptWarningCode code, String msg) {
        //无法创建文件的错误不上报
        if (code == null || code == EncryptWarningCode.CreateFileFail) {
            return;
        }
        String cryptFlag = ConversationUtils.getCorpIdFromOrgId(orgId);
        String realMsg = TextUtils.isEmpty(msg) ? code.msg : ChatTextUtils.concat(code.msg, ",", msg);
        CryptoAlarmReporter.reportCryptionWarning(null, 3, cryptFlag, code.code, realMsg, false);
    }

    /**
     * UNDO means the test could not run. Only FAIL makes isTestFailed report degradation, and only
     * SUCCESS stops further retests.
     */
    enum FileEncryptTestResult {
        UNDO,
        FAIL,
        SUCCESS
    }
}
