/*
 * Persists emotion package metadata in tb_emotion_package, mapping rows to EmotionPackageObject
 * and back through toPackageObject and toPackageEntry. savePackage adds a single package only when
 * no row with its package id exists. replacePackages swaps the whole table for a new list in one
 * transaction. getPackagesByInstalled looks up rows whose package id is a key of the installed
 * map, and getAllPackages returns every row. The read methods catch exceptions and return what
 * they collected; all access uses the inherited dbManager and getDatabaseName.
 */
package unnamed;

import android.database.Cursor;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.android.dingtalkim.db.EmotionPackageEntry;
import com.alibaba.android.dingtalkim.models.EmotionInstallPackageObject;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Disk cache for emotion packages that protected by db manager
 */
public class EmotionPackageDataSource extends AbsDataSource implements EmotionPackageSource{
    
    @Override
    public boolean savePackage(EmotionPackageObject obj) {
        boolean result = true;
        if (obj == null) {
            return result;
        }
        
        // id stays 0 unless a row matches; with several matches the last one's _id is kept, and
        // any nonzero value skips the save.
        long id = 0;
        Cursor cursor = null;
        try {
            // This query has no catch, so an exception from it reaches the caller, while finally
            // still closes the cursor.
            cursor = dbManager.query(getDatabaseName(), EmotionPackageEntry.class, 
                    "tb_emotion_package", new String[]{"_id"}, "package_id=?", new String[]{ 
                    Long.toString(obj.packageId)}, null, null);
            if (cursor != null) {
                while(cursor.moveToNext()) {
                    id = cursor.getInt(cursor.getColumnIndex("_id"));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // if exists, don't save
        if (id == 0) {
            EmotionPackageEntry entry = toPackageEntry(obj);
            if (entry == null) {
                return result;
            }
            SQLiteStatement statement = null;
            final AtomicInteger change = new AtomicInteger(0);
            try {
                String replaceSql = DatabaseUtils.getReplaceStatement(EmotionPackageEntry.class, 
                        "tb_emotion_package");
                statement = dbManager.compileStatement(getDatabaseName(), EmotionPackageEntry.class, replaceSql);
                entry.bindArgs(statement);
                statement.execute();
                statement.clearBindings();
                change.incrementAndGet();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeStatement(statement);
            }
            // change is 1 only if execute completed without an exception.
            result = change.get() > 0;
        }
        return result;
    }

    @Override
    public boolean replacePackages(List<EmotionPackageObject> packages) {
        boolean result = true;
        if (packages == null || packages.size() == 0) {
            return result;
        }
        // The loop below iterates over this snapshot instead of the caller's list.
        List<EmotionPackageObject> copy = new ArrayList<EmotionPackageObject>();
        copy.addAll(packages);
        SQLiteStatement statement = null;
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("INSERT INTO ");
        sbSql.append("tb_emotion_package");
        sbSql.append("(");
        sbSql.append("package_id,");
        sbSql.append("package_name,");
        sbSql.append("package_media_id,");
        sbSql.append("package_icon_media_id,");
        sbSql.append("package_desc,");
        sbSql.append("package_price,");
        sbSql.append("package_state) VALUES(?,?,?,?,?,?,?)");
        String insertSql = sbSql.toString();
        String mDatabaseName = getDatabaseName();
        try {
            dbManager.beginTransaction(mDatabaseName);
            // This delete of every row runs inside the transaction, so it is rolled back if the
            // inserts below fail.
            dbManager.delete(mDatabaseName, EmotionPackageEntry.class, "tb_emotion_package",
                    null, null);
            statement = dbManager.compileStatement(mDatabaseName, EmotionPackageEntry.class, insertSql);
            for (EmotionPackageObject dto : copy) {
                // Values are bound in the order of the column list above, and text fields are
                // bound as given, without replacing null with an empty string.
                statement.bindLong(1, dto.packageId);
                statement.bindString(2, dto.name);
                statement.bindString(3, dto.packageMediaId);
                statement.bindString(4, dto.iconMediaId);
                statement.bindString(5, dto.shortDesc);
                statement.bindLong(6, dto.price);
                statement.bindLong(7, dto.state);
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
    public List<EmotionPackageObject> getPackagesByInstalled(
            HashMap<Long, EmotionInstallPackageObject> installedMaps) {
        List<EmotionPackageObject> result = new ArrayList<EmotionPackageObject>();
        if (installedMaps == null || installedMaps.size() == 0) {
            return result;
        }
        Cursor cursor = null;
        try {
            // At most 500 ids go into one query, so with more keys only the first 500 in HashMap
            // iteration order, which is unspecified, are looked up.
            String[] args = new String[installedMaps.size() > 500 ? 500 : installedMaps.size()];
            StringBuffer sbSql = new StringBuffer();
            int index = 0;
            for (Iterator<Map.Entry<Long,EmotionInstallPackageObject>> iter = installedMaps.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<Long, EmotionInstallPackageObject> p = iter.next();
                if(index>=500){
                    break;
                }
                args[index] = Long.toString(p.getKey());
                sbSql.append("package_id=?");
                // Comparing with args.length rather than the map size keeps a trailing OR off the
                // last term even when the map is capped; for 3 keys the clause is package_id=? OR
                // package_id=? OR package_id=?.
                if (index < args.length - 1) {
                    sbSql.append(" OR ");
                }
                index++;
            }
            cursor = dbManager.query(getDatabaseName(), EmotionPackageEntry.class,
                    "tb_emotion_package", null, sbSql.toString(), args, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    EmotionPackageEntry entry = new EmotionPackageEntry();
                    entry.fillWithCursor(cursor);
                    EmotionPackageObject obj = toPackageObject(entry);
                    if (obj != null) {
                        result.add(obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public List<EmotionPackageObject> getAllPackages() {
        List<EmotionPackageObject> result = new ArrayList<EmotionPackageObject>();
        Cursor cursor = null;
        try {
            cursor = dbManager.query(getDatabaseName(), EmotionPackageEntry.class, 
                    "tb_emotion_package", null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    EmotionPackageEntry entry = new EmotionPackageEntry();
                    entry.fillWithCursor(cursor);
                    EmotionPackageObject obj = toPackageObject(entry);
                    if (obj != null) {
                        result.add(obj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
    
    /**
     * Field-by-field copy; a null entry gives null, which the read loops skip.
     */
    private EmotionPackageObject toPackageObject(EmotionPackageEntry entry) {
        EmotionPackageObject obj = null;
        if (entry != null) {
            obj = new EmotionPackageObject();
            obj.packageId = entry.packageId;
            obj.name = entry.name;
            obj.iconMediaId = entry.iconMediaId;
            obj.packageMediaId = entry.packageMediaId;
            obj.price = entry.price;
            obj.shortDesc = entry.shortDesc;
            obj.state = entry.state;
        }
        return obj;
    }
    
    /**
     * Mirror of toPackageObject for writing; a null object gives null, which savePackage treats as
     * nothing to save.
     */
    private EmotionPackageEntry toPackageEntry(EmotionPackageObject obj) {
        EmotionPackageEntry entry = null;
        if (obj != null) {
            entry = new EmotionPackageEntry();
            entry.packageId = obj.packageId;
            entry.name = obj.name;
            entry.iconMediaId = obj.iconMediaId;
            entry.packageMediaId = obj.packageMediaId;
            entry.price = obj.price;
            entry.shortDesc = obj.shortDesc;
            entry.state = obj.state;
        }
        return entry;
    }
}
