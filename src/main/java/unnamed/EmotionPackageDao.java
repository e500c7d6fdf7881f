/*
 * Keeps the install state of emotion packages in the emotion_package_installed table: status,
 * progress, icon path, installed URL and an install_order used for sorting. updateDownloadStatus
 * inserts a row the first time a package is seen, using the current highest order plus one. After
 * that it updates only status and progress, and in both cases it returns the package's order.
 * getInstalledPackages loads every row into a map keyed by package id and matches it with package
 * data from the primary source. Each match is filled with its emotions and the list is sorted.
 * Failed reads and the insert print the exception and fall back to empty, null or zero results
 * instead of throwing.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.android.dingtalkim.db.EmotionPackageInstalledEntry;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionDownloader;
import com.alibaba.android.dingtalkim.models.EmotionInstallPackageObject;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class EmotionPackageDao extends AbsDataSource implements InstalledPackageSource {
    /**
     * Returns the order given to the new row, or 0 for null input. The order is returned even if
     * the write threw, because the exception is only printed. The replace statement overwrites a
     * row that clashes on a unique key instead of failing.
     */
    private int saveInstalledPackage(EmotionInstallPackageObject instPkgObject) {
        if (instPkgObject != null) {
            // 安装表里面保存一个元素即可
            EmotionPackageInstalledEntry instEntry = new EmotionPackageInstalledEntry();
            instEntry.packageId = instPkgObject.packageId;
            instEntry.packageIConUrl = instPkgObject.iconPath;
            instEntry.installStatus = instPkgObject.installStatus.getValue();
            instEntry.installProgress = instPkgObject.installProgress;
            // With the current highest order at 4, the new package gets 5. An empty table gives 1,
            // because getMaxInstallOrder returns 0 in that case.
            instEntry.installOrder = getMaxInstallOrder() + 1; // 添加一个，优先级递加一个

            final AtomicInteger count = new AtomicInteger(0);

            SQLiteStatement pStmtPackage = null;

            try {
                pStmtPackage = dbManager.compileStatement(getDatabaseName(), EmotionPackageInstalledEntry.class, DatabaseUtils.getReplaceStatement(EmotionPackageInstalledEntry.class, "emotion_package_installed"));

                instEntry.bindArgs(pStmtPackage);
                pStmtPackage.execute();
                pStmtPackage.clearBindings();

                count.incrementAndGet();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The compiled statement is closed whether or not execute succeeded.
                closeStatement(pStmtPackage);
            }

            return instEntry.installOrder;
        }

        return 0;
    }

    /**
     * Sorts descending and limits the query to one row, so the first row holds the highest
     * install_order. Returns 0 for an empty table or when the query throws.
     */
    private int getMaxInstallOrder() {
        Cursor c = null;
        try {
            // select install_order from emotion_package_installed order by install_order desc limit 1
            c = dbManager.query(getDatabaseName(), EmotionPackageInstalledEntry.class, "emotion_package_installed", new String[]{
                    "install_order"
            }, null, null, "install_order DESC", "1");
            if (c != null && c.moveToNext()) {
                return c.getInt(c.getColumnIndex("install_order"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return 0;
    }

    @Override
    public boolean removeInstalledPackage(long packageId) {
        // Returns true only when at least one row was deleted. The id is bound as a string
        // argument.
        int count = dbManager.delete(getDatabaseName(), EmotionPackageInstalledEntry.class, "emotion_package_installed",
                "package_id=?", new String[]{Long.toString(packageId)});
        return count > 0;
    }

    @Override
    public List<EmotionInstallPackageObject> getInstalledPackages() {
        // Stays null, not an empty list, when the primary source returns null or no packages, so
        // callers must handle null.
        List<EmotionInstallPackageObject> packages = null;
        HashMap<Long, EmotionInstallPackageObject> installMap = loadInstalledPackageMap();
        List<EmotionPackageObject> packageList = ImDataSourceManager.getInstance().getPrimarySource().getPackagesByInstalled(installMap);
        if (packageList != null && packageList.size() != 0) {
            packages = new ArrayList<>();
            for (EmotionPackageObject epo : packageList) {
                EmotionInstallPackageObject instPkgObject = installMap.get(epo.packageId);
                // Packages from the primary source that have no installed row are skipped.
                if (instPkgObject != null) {
                    // The icon path comes from the installed row and is already null if its file
                    // was missing on disk (see entryToObject).
                    EmotionInstallPackageObject newPackage = new EmotionInstallPackageObject(epo, instPkgObject.iconPath);
                    newPackage.installStatus = instPkgObject.installStatus;
                    newPackage.installProgress = instPkgObject.installProgress;
                    newPackage.order = instPkgObject.order;

                    // 对于已经安装的表情包，将表情数据填充上
                    newPackage.emotions = ImDataSourceManager.getInstance().getEmotionSource().getEmotions(epo.packageId);

                    packages.add(newPackage);
                }
            }

            // Uses EmotionInstallPackageObject's natural ordering, so that class must implement
            // Comparable.
            Collections.sort(packages);
        }

        return packages;
    }

    @Override
    public int updateDownloadStatus(long packageId, EmotionDownloader.DownloadStatus status, int progress) {
        int order = -1;
        // Reading the existing row first decides between inserting a new row and updating the
        // current one.
        EmotionInstallPackageObject instPackageObject = getInstalledPackage(packageId);
        if (instPackageObject == null) {
            // 新增一条
            instPackageObject = new EmotionInstallPackageObject(packageId);
            instPackageObject.installStatus = status;
            instPackageObject.installProgress = progress;
            order = saveInstalledPackage(instPackageObject);
        } else {
            // 更新当前表情包安装状态
            ContentValues values = new ContentValues();
            values.put("install_progress", progress);
            values.put("install_status", status.getValue());

            // Only progress and status change here. The stored order and icon path are kept, and
            // the order returned is the one read before the update.
            dbManager.update(getDatabaseName(), EmotionPackageInstalledEntry.class, "emotion_package_installed", values,
                    "package_id=?", new String[]{Long.toString(packageId)});

            order = instPackageObject.order;
        }

        return order;
    }

    @Override
    public boolean setPackageVersion(long packageId, String packageUrl) {
        boolean result = false;
        if (!TextUtils.isEmpty(packageUrl)) {
            ContentValues values = new ContentValues();
            values.put("package_installed_url", packageUrl);

            int count = dbManager.update(getDatabaseName(), EmotionPackageInstalledEntry.class, "emotion_package_installed", values,
                    "package_id=?", new String[]{Long.toString(packageId)});

            result = count > 0;
        }

        return result;
    }

    /**
     * Writes each object's order inside one transaction. If any update throws,
     * setTransactionSuccessful is never reached, so endTransaction discards all of the writes and
     * the method returns false. A null or empty list returns true without touching the database.
     */
    public boolean updatePackageOrder(List<EmotionInstallPackageObject> changeOrderList) {
        if (changeOrderList != null && changeOrderList.size() > 0) {

            String whereCause = "package_id=?";

            String dbName = getDatabaseName();

            dbManager.beginTransaction(dbName);

            boolean result = true;
            try {
                ContentValues values = new ContentValues();
                for (EmotionInstallPackageObject epo : changeOrderList) {
                    // The same ContentValues is reused, so it is cleared before each package to
                    // keep only install_order.
                    values.clear();
                    values.put("install_order", epo.order);
                    dbManager.update(dbName, EmotionPackageInstalledEntry.class,
                            "emotion_package_installed",
                            values,
                            whereCause,
                            new String[]{Long.toString(epo.packageId)});
                }
                dbManager.setTransactionSuccessful(dbName);
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            } finally {
                dbManager.endTransaction(getDatabaseName());
            }

            return result;
        }

        return true;
    }

    /**
     * Returns null when no row matches or the query throws. If several rows match, the last one
     * read is returned.
     */
    private EmotionInstallPackageObject getInstalledPackage(long packageId) {
        EmotionInstallPackageObject instPackageObject = null;
        Cursor c = null;
        try {
            c = dbManager.query(getDatabaseName(), EmotionPackageInstalledEntry.class, "emotion_package_installed", null, "package_id=?",
                    new String[]{Long.toString(packageId)}, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    EmotionPackageInstalledEntry instPackageEntry = new EmotionPackageInstalledEntry();
                    instPackageEntry.fillWithCursor(c);
                    instPackageObject = entryToObject(instPackageEntry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return instPackageObject;
    }

    /**
     * Turns a stored row into an install object. The stored int status is mapped back to a
     * DownloadStatus, and installOrder becomes order.
     */
    private EmotionInstallPackageObject entryToObject(EmotionPackageInstalledEntry instPackageEntry) {
        EmotionInstallPackageObject instPackageObject = null;
        if (instPackageEntry != null) {
            instPackageObject = new EmotionInstallPackageObject(instPackageEntry.packageId);
            instPackageObject.packageId = instPackageEntry.packageId;
            instPackageObject.iconPath = instPackageEntry.packageIConUrl;
            // An icon path whose file no longer exists is cleared to null, so callers never get a
            // stale path.
            if (instPackageObject.iconPath != null && !new File(instPackageObject.iconPath).exists()) {
                instPackageObject.iconPath = null;
            }
            instPackageObject.installProgress = instPackageEntry.installProgress;
            instPackageObject.installStatus = EmotionDownloader.DownloadStatus.getDownloadStatus(instPackageEntry.installStatus);
            instPackageObject.order = instPackageEntry.installOrder;
        }

        return instPackageObject;
    }

    /**
     * Never returns null: no rows or a failed query give an empty map. A later row with the same
     * package id replaces an earlier one.
     */
    public HashMap<Long, EmotionInstallPackageObject> loadInstalledPackageMap() {
        HashMap<Long, EmotionInstallPackageObject> installList = new HashMap<>();

        Cursor c = null;
        try {
            c = dbManager.query(getDatabaseName(), EmotionPackageInstalledEntry.class, "emotion_package_installed", null, null, null, null, null);

            if (c != null) {
                while (c.moveToNext()) {
                    EmotionPackageInstalledEntry instPackageEntry = new EmotionPackageInstalledEntry();
                    instPackageEntry.fillWithCursor(c);
                    EmotionInstallPackageObject instPackageObject = entryToObject(instPackageEntry);
                    installList.put(instPackageObject.packageId, instPackageObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return installList;
    }
}
