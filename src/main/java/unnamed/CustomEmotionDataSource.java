/*
 * Stores custom emotions in the tb_custom_emotion table by package id and emotion id, converting
 * between EmotionDetailObject and EmotionItemEntry in both directions. Writes go through
 * saveEmotion, which replaces one row, or through saveEmotions, which converts a list and passes
 * it to insertAll to clear the package and insert the batch in one transaction. getEmotions reads
 * a package back and drops local file paths that no longer exist on disk. When an emotion has
 * neither file left, it reports the package as incomplete to the secondary source. All database
 * access goes through the inherited dbManager and getDatabaseName.
 */
package unnamed;

import android.database.Cursor;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.db.EmotionItemEntry;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionDownloader;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Disk cache for custom emotions that protected by db manager
 */
public class CustomEmotionDataSource extends AbsDataSource implements EmotionDataSource{
    
    /**
     * Copies the detail fields into a new entry one for one; a null input yields null, which
     * saveEmotion and saveEmotions use to skip the item.
     */
    private EmotionItemEntry toEntry(EmotionDetailObject obj) {
        EmotionItemEntry entry = null;
        if (obj != null) {
            entry = new EmotionItemEntry();
            entry.emotionId = obj.emotionId;
            entry.packageId = obj.packageId;
            entry.emotionMediaId = obj.emotionMediaId;
            entry.authMediaId = obj.authMediaId;
            entry.authCode = obj.authCode;
            entry.emotionName = obj.name;
            entry.emotionType = obj.type;
            entry.emotionOriginalUrl = obj.originPath;
            entry.emotionThumbUrl = obj.thumnailPath;
        }
        return entry;
    }
    
    /**
     * Reverses toEntry, but keeps a local path only if a file exists there; a path stored as the
     * empty string by insertAll also ends up null, since new File("").exists() is false.
     */
    private EmotionDetailObject toDetailObject(EmotionItemEntry entry) {
        EmotionDetailObject detailObj = null;
        if (entry != null) {
            detailObj = new EmotionDetailObject();
            detailObj.emotionId = entry.emotionId;
            detailObj.packageId = entry.packageId;
            detailObj.name = entry.emotionName;
            detailObj.emotionMediaId = entry.emotionMediaId;
            detailObj.authMediaId = entry.authMediaId;
            detailObj.authCode = entry.authCode;
            detailObj.type = entry.emotionType;
            detailObj.originPath = entry.emotionOriginalUrl;
            if (detailObj.originPath != null) {
                File file = new File(detailObj.originPath);
                if (!file.exists()) {
                    detailObj.originPath = null;
                }
            }
            detailObj.thumnailPath = entry.emotionThumbUrl;
            if (detailObj.thumnailPath != null) {
                File file = new File(detailObj.thumnailPath);
                if (!file.exists()) {
                    detailObj.thumnailPath = null;
                }
            }
        }
        return detailObj;
    }
    
    /**
     * Returns true for a null or empty list and false only when an exception interrupts the batch.
     */
    private boolean insertAll(List<EmotionItemEntry> entries) {
        boolean result = true;
        if (entries == null || entries.size() == 0) {
            return result;
        }
        // Clears only the rows of the first entry's package, so the batch is treated as one
        // package's full contents; this delete runs before beginTransaction and so stays outside
        // the transaction below.
        deleteByPackage(entries.get(0).packageId);
        SQLiteStatement statement = null;
        DDStringBuilder sbSql = DDStringBuilderProxy.getDDStringBuilder();
        sbSql.append("INSERT INTO ");
        sbSql.append("tb_custom_emotion");
        sbSql.append("(");
        sbSql.append("emotion_id,");
        sbSql.append("emotion_package_id,");
        sbSql.append("emotion_name,");
        sbSql.append("emotion_media_id,");
        sbSql.append("emotion_auth_media_id,");
        sbSql.append("emotion_auth_code,");
        sbSql.append("emotion_type,");
        sbSql.append("emotion_original_url,");
        sbSql.append("emotion_thumb_url) VALUES(?,?,?,?,?,?,?,?,?)");
        String insertSql = sbSql.toString();
        String mDatabaseName = getDatabaseName();
        try {
            // All inserts share one transaction and one compiled statement;
            // setTransactionSuccessful is reached only after every insert ran, and endTransaction
            // runs in finally on every path.
            dbManager.beginTransaction(mDatabaseName);
            statement = dbManager.compileStatement(mDatabaseName, EmotionItemEntry.class, insertSql);
            for (EmotionItemEntry dto : entries) {
                statement.bindLong(1, dto.emotionId);
                statement.bindLong(2, dto.packageId);
                // Null text fields are bound as empty strings rather than as null.
                statement.bindString(3, dto.emotionName == null ? "" : dto.emotionName);
                statement.bindString(4, dto.emotionMediaId == null ? "" : dto.emotionMediaId);
                statement.bindString(5, dto.authMediaId == null ? "" : dto.authMediaId);
                statement.bindString(6, dto.authCode == null ? "" : dto.authCode);
                statement.bindLong(7, dto.emotionType);
                statement.bindString(8, dto.emotionOriginalUrl == null ? "" : dto.emotionOriginalUrl);
                statement.bindString(9, dto.emotionThumbUrl == null ? "" : dto.emotionThumbUrl);
                statement.executeInsert();
            }
            dbManager.setTransactionSuccessful(mDatabaseName);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            closeStatement(statement);
            dbManager.endTransaction(mDatabaseName);
        }
        return result;
    }

    @Override
    public int saveEmotion(EmotionDetailObject obj) {
        int result = 0;
        EmotionItemEntry entry = toEntry(obj);
        if (entry != null) {
            SQLiteStatement statement = null;
            final AtomicInteger change = new AtomicInteger(0);
            try {
                String replaceSql = DatabaseUtils.getReplaceStatement(EmotionItemEntry.class, 
                        "tb_custom_emotion");
                statement = dbManager.compileStatement(getDatabaseName(), EmotionItemEntry.class, replaceSql);
                entry.bindArgs(statement);
                statement.execute();
                statement.clearBindings();
                change.incrementAndGet();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeStatement(statement);
            }
            result = change.get();
        }
        return result;
    }

    @Override
    public boolean deleteEmotions(long packageId, List<Long> emotionIds) {
        boolean result = true;
        if (emotionIds == null || emotionIds.size() == 0) {
            return result;
        }
        
        // args[0] holds the package id and args[i + 1] holds the i-th emotion id; for package 7
        // and ids [11, 12] the clause becomes emotion_package_id=? AND (emotion_id=? OR
        // emotion_id=?) with args {"7", "11", "12"}.
        String[] args = new String[emotionIds.size() + 1];
        args[0] = Long.toString(packageId);
        DDStringBuilder whereClause  = DDStringBuilderProxy.getDDStringBuilder();
        whereClause.append("emotion_package_id");
        whereClause.append("=? AND (");
        for (int i = 0; i < emotionIds.size(); ++i) {
            whereClause.append("emotion_id");
            whereClause.append("=?");
            // Leaving out OR after the last id keeps the parenthesised group valid SQL.
            if (i < emotionIds.size() - 1) {
                whereClause.append(" OR ");
            }
            args[i + 1] = Long.toString(emotionIds.get(i));
        }
        whereClause.append(")");
        int deleteCounts = dbManager.delete(getDatabaseName(), EmotionItemEntry.class,
                "tb_custom_emotion", whereClause.toString(), args);
        result = deleteCounts > 0;
        return result;
    }
    
    /**
     * Returns true only if the package had at least one row, so an already empty package gives
     * false.
     */
    public boolean deleteByPackage(long packageId) {
        boolean result = true;
        int deleteCounts = dbManager.delete(getDatabaseName(), EmotionItemEntry.class,
                "tb_custom_emotion", "emotion_package_id=?", new String[]{ Long.toString(packageId) });
        result = deleteCounts > 0;
        return result;
    }

    @Override
    public List<EmotionDetailObject> getEmotions(long packageId) {
        List<EmotionDetailObject> result = new ArrayList<EmotionDetailObject>();
        Cursor cursor = null;
        boolean isIncomplete = false;
        
        try {
            cursor = dbManager.query(getDatabaseName(), EmotionItemEntry.class, "tb_custom_emotion", null,
                    "emotion_package_id=?", new String[]{ Long.toString(packageId) }, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    EmotionItemEntry entry = new EmotionItemEntry();
                    entry.fillWithCursor(cursor);
                    EmotionDetailObject detailObj = toDetailObject(entry);
                    if (detailObj != null) {
                        result.add(detailObj);
                        // A single emotion with neither a thumbnail nor an original file on disk
                        // is enough to flag the whole package.
                        if(detailObj.thumnailPath==null&&detailObj.originPath==null){
                            isIncomplete=true;
                        }
                    }
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
           TraceLogger2.logError("im", "traceEmotion", CommonUtils.getStackMsg(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs after the cursor is closed and sets this package's download status to Incomplete
        // with progress 100 in the secondary source.
        if(isIncomplete){
            ImDataSourceManager.getInstance().getSecondarySource()
            .updateDownloadStatus(packageId, EmotionDownloader.DownloadStatus.Incomplete, 100);
        }
        return result;
    }

    @Override
    public boolean saveEmotions(List<EmotionDetailObject> emotions) {
        boolean result = true;
        if (emotions != null && emotions.size() != 0) {
            List<EmotionItemEntry> entries = new ArrayList<EmotionItemEntry>();
            for (EmotionDetailObject obj : emotions) {
                EmotionItemEntry entry = toEntry(obj);
                if (entry != null) {
                    entries.add(entry);
                }
            }
            result = insertAll(entries);
        }
        return result;
    }
}
