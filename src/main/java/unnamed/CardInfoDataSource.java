/*
 * Stores interactive card objects in the tb_interactive_card table and reads them back, as the
 * database-backed DataSource. Every read builds a Cursor through dbManager, turns each row into a
 * card with readCard, and closes the cursor in a finally block. Inserts and updates run inside one
 * transaction each, begun and ended on the same database name. Successful calls record "200" with
 * DataCenterMonitor and caught errors record "401". The methods that catch errors log them and
 * return 0, null or an empty list instead of throwing. The verifier from setVerifier decides
 * whether an incoming card may replace or update a stored one; with none set, inserts of already
 * stored cards and all updates are skipped.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local.db.CardInfoEntry;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class CardInfoDataSource extends AbsDataSource implements DataSource<InteractiveCardObject> {

    /**
     * Null until setVerifier is called; while it is null, validate rejects cards that are already
     * stored and update skips every card.
     */
    private DataVerifier<InteractiveCardObject> verifier;
    /**
     * Maps a column name to its index. It is filled from the first cursor that asks and reused by
     * later cursors. This is consistent because readCard only sees cursors built with the
     * DatabaseUtils.getColumnNames(CardInfoEntry.class) projection.
     */
    private final Map<String, Integer> columnIndexCache = new HashMap<>();

    public CardInfoDataSource() {
    }

    @Override
    public Collection<InteractiveCardObject> query(String targetColumn, String... params) {
        // A null column or no params gives an empty list before any SQL runs.
        if (targetColumn == null || params == null || params.length == 0) {
            CardLogger.log("CardInfoDataSourceImpl", "query(String, String...), param is null.");

            return Collections.emptyList();
        }

        // SqlParam.inClause builds the selection and its args for targetColumn matching any of
        // params. querySql then returns every matching row, with no limit.
        SqlParam sqlParam = SqlParam.inClause(targetColumn, params);

        return querySql(sqlParam);
    }

    @Override
    public long getMaxValue(String column) {
        // Returns 0 for an empty or unmapped column, a null cursor, no row, or any error. A result
        // of 0 therefore can't be told apart from a stored maximum of 0.
        if (TextUtils.isEmpty(column)) {
            CardLogger.log("CardInfoDataSourceImpl", "max(String), param is null.");

            return 0l;
        }

        // Only the name returned by SqlParam.columnName is put into the SQL text; an empty result
        // stops here, before any query runs.
        String columnName = SqlParam.columnName(column);
        if (TextUtils.isEmpty(columnName)) {
            CardLogger.log("CardInfoDataSourceImpl", "max(String), param is illegal, the column is null, param:", column);

            return 0l;
        }

        Cursor cursor = null;
        long result = 0;
        try {
            cursor = dbManager.queryRaw(getDatabaseName(), CardInfoEntry.class, "SELECT max(" + columnName + ") FROM tb_interactive_card", null);
            if (cursor == null) {
                CardLogger.log("CardInfoDataSourceImpl", "max(String) cursor return null.");
                return 0l;
            }

            if (!cursor.moveToFirst()) {
                return 0l;
            }

            // max() yields a single column, which is read at index 0.
            result = cursor.getLong(0);

            DataCenterMonitor.getInstance().recordSuccessRate("200", 1);
        } catch (Throwable t) {
            result = 0l;

            DataCenterMonitor.getInstance().recordSuccessRate("401", 1);

            CardLogger.log("CardInfoDataSourceImpl", "max() error: ", t.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    @Override
    public InteractiveCardObject getById(long id) {
        return queryByInstanceId(id);
    }

    @Override
    public InteractiveCardObject getFromMemory(long id) {
        return queryMemoryByInstanceId(id);
    }

    public InteractiveCardObject queryByInstanceId(long id) {
        // Ids of 0 or below return null without a query; otherwise at most one row whose
        // instance_id equals id is read.
        if (id <= 0) {
            CardLogger.log("CardInfoDataSourceImpl", "queryByUniqueId(long), id is illegal:", String.valueOf(id));

            return null;
        }

        Cursor cursor = null;
        InteractiveCardObject result = null;
        try {
            String tableName = "tb_interactive_card";

            String selection = "instance_id=?";
            String[] selectionArgs = new String[] {String.valueOf(id)};
            String limit = "1";

            cursor = dbManager.query(getDatabaseName(), CardInfoEntry.class, tableName, DatabaseUtils.getColumnNames(CardInfoEntry.class),
                    selection, selectionArgs, null, limit);
            if (cursor == null) {
                CardLogger.log("CardInfoDataSourceImpl", "queryByUniqueId(long) cursor return null, id ", String.valueOf(id));
                return null;
            }

            if (!cursor.moveToFirst()) {
                return null;
            }

            result = readCard(cursor);

            DataCenterMonitor.getInstance().recordSuccessRate("200", 1);
        } catch (Throwable throwable) {
            result = null;

            DataCenterMonitor.getInstance().recordSuccessRate("401", 1);

            CardLogger.log("CardInfoDataSourceImpl", "queryByUniqueId occur error, id:", String.valueOf(id), ", error: ", throwable.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public InteractiveCardObject queryMemoryByInstanceId(long id) {
        CardLogger.log("CardInfoDataSourceImpl", "queryMemoryByUniqueId(long) illegal method call!");

        return null;
    }

    @Override
    public int getCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            // Counts every row in the table. A null cursor, a missing row or any error gives 0.
            cursor = dbManager.queryRaw(getDatabaseName(), CardInfoEntry.class, "SELECT count(*) FROM tb_interactive_card", null);
            if (cursor == null) {
                CardLogger.log("CardInfoDataSourceImpl", "getRecordAmount() cursor return null.");
                return 0;
            }

            if (!cursor.moveToFirst()) {
                return 0;
            }

            count = cursor.getInt(0);

            DataCenterMonitor.getInstance().recordSuccessRate("200", 1);
        } catch (Throwable t) {
            DataCenterMonitor.getInstance().recordSuccessRate("401", 1);

            CardLogger.log("CardInfoDataSourceImpl", "queryAllRecommends() error: ", t.getMessage());

            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    @Override
    public long insert(Collection<InteractiveCardObject> dataCollection) {
        long affectRow = 0;
        if (CollectionUtils5.isEmpty(dataCollection)) {
            CardLogger.log("CardInfoDataSourceImpl", "insert(Collection), param is null.");

            return 0l;
        }

        // filterValid drops nulls, cards with an id of 0 or below, and stored cards the verifier
        // rejects. Its database lookups run before the transaction begins.
        Collection<InteractiveCardObject> cardObjects = filterValid(dataCollection);
        if (CollectionUtils5.isEmpty(cardObjects)) {
            CardLogger.log("CardInfoDataSourceImpl", "not exist valid object.");

            return 0l;
        }

        SQLiteStatement insertStatement = null;
        try{
            // Every row is written in one transaction. setTransactionSuccessful is reached only
            // when the loop finishes without throwing, and endTransaction in finally closes the
            // transaction either way.
            dbManager.beginTransaction(getDatabaseName());

            // One statement built from DatabaseUtils.getReplaceStatement is compiled once and
            // reused for every card.
            String insertSql = DatabaseUtils.getReplaceStatement(CardInfoEntry.class, "tb_interactive_card");

            insertStatement = dbManager.compileStatement(getDatabaseName(), CardInfoEntry.class, insertSql);
            for (InteractiveCardObject object : cardObjects) {
                if (object == null) {
                    continue;
                }

                // A card that CardInfoEntry.toDatabaseEntry can't convert is logged, skipped and
                // not counted.
                CardInfoEntry entry = CardInfoEntry.toDatabaseEntry(object);
                if (entry == null) {
                    CardLogger.log("CardInfoDataSourceImpl", "db insert warning, entry is null!, card ", object.toString());
                    continue;
                }
                entry.bindArgs(insertStatement);

                long executeResult = insertStatement.executeInsert();
                // executeInsert returns -1 on failure, so only accepted rows add to affectRow. For
                // example, 3 bound cards with one -1 result return 2.
                if (executeResult != -1L) {
                    affectRow++;
                }

                // Clearing the bindings stops values from one card carrying into the next card's
                // bind.
                insertStatement.clearBindings();
            }

            dbManager.setTransactionSuccessful(getDatabaseName());

            DataCenterMonitor.getInstance().recordSuccessRate("200", (int)affectRow);
        } catch (Throwable t) {
            // Any throw discards the count and returns 0. It records "401" once per filtered card
            // and commits an alarm with the error message, url "interactivecard" and version 2251.
            affectRow = 0;

            DataCenterMonitor.getInstance().recordSuccessRate("401", cardObjects.size());

            RequestInfo alarmIdl = new RequestInfo();
            Map<String, String> ext = new HashMap<>(2);
            ext.put("error", t.getMessage());
            alarmIdl.headers = ext;
            alarmIdl.url = "interactivecard";
            alarmIdl.version = 2251;
            alarmIdl.token = "推送新数据saveDB失败";

            AnalyticsServiceManager.getInstance().commitAlarm(alarmIdl);

            CardLogger.log("CardInfoDataSourceImpl", TextHelper.concat("insert() error: ", t.getMessage()));
        } finally {
            // The statement is closed before endTransaction runs.
            closeStatement(insertStatement);

            dbManager.endTransaction(getDatabaseName());
        }

        return affectRow;
    }

    public long updateParams(long id, Map<String, String> paramMap) {
        // Writes the mapped columns onto the row whose instance_id equals id and returns how many
        // rows changed. A null map or a caught error gives 0.
        ContentValues contentValues = toContentValues(paramMap);
        if (contentValues == null) {
            return 0;
        }

        try {
            int update = dbManager.update(getDatabaseName(), CardInfoEntry.class, "tb_interactive_card", contentValues, "instance_id=?", new String[]{String.valueOf(id)});
            DataCenterMonitor.getInstance().recordSuccessRate("200", update);

            return update;
        } catch (Throwable t) {
            DataCenterMonitor.getInstance().recordSuccessRate("401", 1);

            CardLogger.log("CardInfoDataSourceImpl", TextHelper.concat("update() ", String.valueOf(id), " error: ", t.getMessage()));
        }

        return 0l;
    }

    @Override
    public long update(Collection<InteractiveCardObject> updateParams) {
        long affectRow = 0;
        if (CollectionUtils5.isEmpty(updateParams)) {
            CardLogger.log("CardInfoDataSourceImpl", "updateVersions(), param is null.");

            return 0l;
        }

        try{
            // All version writes in this call share one transaction.
            dbManager.beginTransaction(getDatabaseName());

            Map<String, String> versionMap = null; // reuse map
            for (InteractiveCardObject cardInfo : updateParams) {
                if (cardInfo == null) {
                    continue;
                }

                // Only cards already stored are changed. A card missing from the table is logged
                // and skipped, so this method never inserts.
                InteractiveCardObject dbCard = queryByInstanceId(cardInfo.cardInstanceId);
                if (dbCard == null) {
                    CardLogger.log("CardInfoDataSourceImpl", "update card ", String.valueOf(cardInfo.cardInstanceId), ", version but insert.：", String.valueOf(affectRow));
                    continue;
                }

                // With no verifier, or one that rejects the stored card paired with the incoming
                // card, the card is left unchanged.
                if (verifier == null || !verifier.verify(dbCard, cardInfo)) {
                    continue;
                }
                CardLogger.log("CardInfoDataSourceImpl", "before update card ", dbCard.toString());

                // The map is created at the first accepted card and holds only the key "version".
                // Each put overwrites the previous card's value, so only the version column is
                // written.
                if (versionMap == null) {
                    versionMap = new HashMap<>(2);
                }

                versionMap.put("version", String.valueOf(cardInfo.version));
                // updateParams catches its own errors and returns 0, so a failed row adds nothing
                // without aborting the transaction. For example, two accepted cards that each
                // change one row give affectRow 2.
                affectRow += updateParams(cardInfo.cardInstanceId, versionMap);

                CardLogger.log("CardInfoDataSourceImpl", "update card ", String.valueOf(cardInfo.cardInstanceId), " version success.：", String.valueOf(affectRow));
            }

            dbManager.setTransactionSuccessful(getDatabaseName());

            DataCenterMonitor.getInstance().recordSuccessRate("200", (int)affectRow);
        } catch (Throwable t) {
            // On a throw the result becomes 0, and the alarm uses version 2252 with its own token.
            affectRow = 0;

            DataCenterMonitor.getInstance().recordSuccessRate("401", updateParams.size());

            RequestInfo alarmIdl = new RequestInfo();
            Map<String, String> ext = new HashMap<>(2);
            ext.put("error", t.getMessage());
            alarmIdl.headers = ext;
            alarmIdl.url = "interactivecard";
            alarmIdl.version = 2252;
            alarmIdl.token = "推送更新saveDB失败";
            AnalyticsServiceManager.getInstance().commitAlarm(alarmIdl);

            CardLogger.log("CardInfoDataSourceImpl", TextHelper.concat("update() error: ", t.getMessage()));
        } finally {
            dbManager.endTransaction(getDatabaseName());
        }

        return affectRow;
    }

    @Override
    public long deleteAll(boolean onlyClearMemoryCache) {
        // With onlyClearMemoryCache set, nothing is deleted here and 0 is returned. Otherwise
        // every row is deleted and the count is returned. The delete call is not inside a try, so
        // its exceptions reach the caller.
        if (onlyClearMemoryCache) {
            return 0L;
        }

        long deletedSize = dbManager.delete(getDatabaseName(), CardInfoEntry.class, "tb_interactive_card", null, null);
        CardLogger.log("CardInfoDataSourceImpl", "deleteAll(boolean) clear db data, size:", String.valueOf(deletedSize));

        return deletedSize;
    }

    @Override
    public void setVerifier(DataVerifier<InteractiveCardObject> dataVerify) {
        verifier = dataVerify;
    }

    private Collection<InteractiveCardObject> querySql(SqlParam sqlParam) {
        String selection = null;
        String[] selectionArgs = null;
        // A null sqlParam leaves the selection and its args null, which reads every row in the
        // table.
        if (sqlParam != null) {
            selection = sqlParam.selection;
            selectionArgs = sqlParam.selectionArgs;
        }

        Cursor cursor = null;
        try {
            String tableName = "tb_interactive_card";

            String limit = null;

            cursor = dbManager.query(getDatabaseName(), CardInfoEntry.class, tableName, DatabaseUtils.getColumnNames(CardInfoEntry.class),
                    selection, selectionArgs, null, limit);
            if (cursor == null) {
                return Collections.emptyList();
            }

            Collection<InteractiveCardObject> dbCards = new ArrayList<>();
            // Each row becomes one card, in cursor order.
            while (cursor.moveToNext()) {
                InteractiveCardObject card = readCard(cursor);
                if (card != null) {
                    dbCards.add(card);
                }
            }

            DataCenterMonitor.getInstance().recordSuccessRate("200", 1);

            return dbCards;
        } catch (Throwable t) {
            DataCenterMonitor.getInstance().recordSuccessRate("401", 1);

            CardLogger.log("CardInfoDataSourceImpl", "query method error: ", t.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return Collections.emptyList();
    }

    private Collection<InteractiveCardObject> filterValid(Collection<InteractiveCardObject> dataCollection) {
        // A HashSet is used, so cards equal by InteractiveCardObject.equals are written once and
        // the input order is not kept.
        Collection<InteractiveCardObject> validCards = new HashSet<>();

        for (InteractiveCardObject obj : dataCollection) {
            InteractiveCardObject validCard = validate(obj);
            if (validCard != null) {
                validCards.add(obj);
            }
        }

        return validCards;
    }

    /**
     * Returns the card if it is new or accepted by the verifier against the stored one, otherwise null.
     */
    private InteractiveCardObject validate(InteractiveCardObject cardObj) {
        if (cardObj == null) {
            CardLogger.log("CardInfoDataSourceImpl", "getValidCardObjects object is null");
            return null;
        }

        long id = 0;
        // Ids of 0 or below are rejected before any database lookup.
        if (cardObj.cardInstanceId > 0) {
            id = cardObj.cardInstanceId;
        } else {
            CardLogger.log("CardInfoDataSourceImpl", "getValidCardObjects object is null");
            return null;
        }

        InteractiveCardObject dbObj = queryByInstanceId(id);
        if (dbObj == null) {
            return cardObj;
        }

        // The stored card is passed first and the incoming card second, the same order that update
        // uses.
        if (verifier != null && verifier.verify(dbObj, cardObj)) {
            return cardObj;
        }

        return null;
    }

    private ContentValues toContentValues(Map<String, String> paramMap) {
        if (paramMap == null) {
            CardLogger.log("CardInfoDataSourceImpl", "getContentValuesFromMap(Map) param is null.");

            return null;
        }

        // Keys that are empty or that SqlParam.columnName can't map are skipped, and values go in
        // as strings. A map with no usable keys gives empty ContentValues, not null.
        ContentValues contentValues = new ContentValues();

        for (String column : paramMap.keySet()) {
            if (TextUtils.isEmpty(column)) {
                continue;
            }

            String key = SqlParam.columnName(column);
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            contentValues.put(key, paramMap.get(column));
        }

        return contentValues;
    }

    private int getColumnIndex(Cursor cursor, String column) {
        if (cursor == null || column == null) {
            CardLogger.log("CardInfoDataSourceImpl", "getColumnIndex() cursor or column is null.");
            return -1;
        }

        // The first index found for a column is kept for the life of this object. This includes -1
        // when the cursor lacks the column.
        Integer index = columnIndexCache.get(column);
        if (index == null) {
            index = cursor.getColumnIndex(column);
            columnIndexCache.put(column, index);
        }

        return NumberParser.toInt(index);
    }

    private InteractiveCardObject readCard(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        // Copies the nine stored columns into a new card, reading each index through
        // getColumnIndex's cache.
        InteractiveCardObject card = new InteractiveCardObject();
        card.cardInstanceId = cursor.getLong(getColumnIndex(cursor, "instance_id"));
        card.miniAppId = cursor.getString(getColumnIndex(cursor, "mini_app_id"));
        card.cardData = cursor.getString(getColumnIndex(cursor, "data"));
        card.privateCardData = cursor.getString(getColumnIndex(cursor, "private_data"));
        card.version = cursor.getLong(getColumnIndex(cursor, "version"));
        card.localVersion = cursor.getLong(getColumnIndex(cursor, "local_version"));
        card.distPlatform = cursor.getString(getColumnIndex(cursor, "platform"));
        card.platformBizId = cursor.getString(getColumnIndex(cursor, "platform_biz_id"));
        card.widgetName = cursor.getString(getColumnIndex(cursor, "widget_name"));

        return card;
    }
}
