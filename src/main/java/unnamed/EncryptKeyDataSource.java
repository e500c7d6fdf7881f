/*
 * Reads and writes rows of the tb_encrypt_key table, converting between EncryptKeyObject values
 * and EncryptKeyEntry rows. replaceAll writes a batch inside one database transaction through a
 * single compiled REPLACE statement. queryByCorpIds fetches keys for a list of corp ids using a
 * placeholder IN clause built by CorpIdWhereBuilder. Both go through the inherited dbManager and
 * getDatabaseName.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.android.dingtalkim.imtools.encrypt.EncryptKeyEntry;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 提供tb_encrypt_key表的访问接口
 */
public class EncryptKeyDataSource extends AbsDataSource {
    public static final String TAG = EncryptKeyDataSource.class.getSimpleName();

    /**
     * 批量替换
     */
    public int replaceAll(final EncryptKeyObjectMap encrpytKeyModels) {

        if (encrpytKeyModels == null || encrpytKeyModels.keys == null) {
            return -1;
        }

        // An AtomicInteger lets the anonymous Runnable update the count, since captured locals
        // must be effectively final.
        final AtomicInteger result = new AtomicInteger(0);

        dbManager.execInTransaction(getDatabaseName(), new Runnable() {
            @Override
            public void run() {

                SQLiteStatement sqLiteStatement = null;
                try {
                    // One REPLACE statement is compiled once and reused for every row.
                    // clearBindings resets it between rows.
                    sqLiteStatement = dbManager.compileStatement(getDatabaseName(),EncryptKeyEntry.class,DatabaseUtils.getReplaceStatement(EncryptKeyEntry.class, "tb_encrypt_key"));
                    for (EncryptKeyObject model : encrpytKeyModels.keys) {

                        if (model == null) {
                            continue;
                        }

                        // Null models, and models that convert to null, are skipped and not
                        // counted, so the count can be below the list size.
                        EncryptKeyEntry entry = EncryptKeyObject.toEntry(model);
                        if (entry == null) {
                            continue;
                        }

                        entry.bindArgs(sqLiteStatement);
                        sqLiteStatement.execute();
                        sqLiteStatement.clearBindings();
                        result.incrementAndGet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result.set(-1);
                    throw new RuntimeException(e);
                } finally {
                    closeStatement(sqLiteStatement);
                }
            }
        }, null);

        return result.intValue();
    }

    /**
     * 根据corpids来查询对应的加密key
     *
     */
    public List<EncryptKeyObject> queryByCorpIds(List<String> corpIds) {

        String whereClause = CorpIdWhereBuilder.buildWhereClause(corpIds);
        if (TextUtils.isEmpty(whereClause)) {
            return null;
        }

        String[] whereArgs = null;
        int size = corpIds.size();
        whereArgs = new String[size];
        for (int i = 0; i < size; i++) {
            whereArgs[i] = String.valueOf(corpIds.get(i));
        }

        // Each corp id binds to one placeholder, and the row limit is the id count. For example,
        // three ids give the where clause "corpid in ( ?,?,?)" with limit "3".
        final Cursor cursor = dbManager.query(getDatabaseName(),EncryptKeyEntry.class, "tb_encrypt_key", EncryptKeyEntry.getColumnNames(EncryptKeyEntry.class), whereClause,whereArgs, null, String.valueOf(size));
        if (cursor != null) {
            List<EncryptKeyObject> models = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    EncryptKeyEntry entry = new EncryptKeyEntry();
                    entry.fillWithCursor(cursor);

                    EncryptKeyObject encrpytKeyModel = EncryptKeyObject.fromEntry(entry);
                    if(encrpytKeyModel != null){
                        models.add(encrpytKeyModel);
                    }
                }
            } catch (Exception e)
            {e.printStackTrace();
            } finally
            {cursor.close();
            }
            return models;
        }
        return null;
    }

    static final class CorpIdWhereBuilder {
        private CorpIdWhereBuilder() {
        }

        /**
         * Emits one "?" per id, separated by commas, and closes with ")" after the last one. A
         * null or empty list returns null.
         */
        public static String buildWhereClause(List<String> corpIds) {
            String where = null;
            if (corpIds != null && corpIds.size() > 0) {
                where = "corpid in ( ";
                DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
                sb.append(where);

                for (int i = 0, size = corpIds.size(); i < size; i++) {
                    if (i == (size - 1)) {
                        sb.append("?");
                        sb.append(")");
                    } else {
                        sb.append("?");
                        sb.append(",");
                    }
                }
                where = sb.toString();
            }
            return where;
        }
    }
}
