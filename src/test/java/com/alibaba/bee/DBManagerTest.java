package com.alibaba.bee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.alibaba.android.dingtalkim.db.ChatRecommendEntry;
import com.alibaba.android.dingtalkim.models.ChatRecommendObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM database layer as the data sources use it: entries written through compiled insert and
 * replace statements, read back through query and fillWithCursor.
 */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    private DBManager db;
    private String dbName;

    @Before
    public void setUp() {
        db = DBManager.getInstance();
        db.init(RuntimeEnvironment.getApplication());
        dbName = "t" + System.nanoTime() + ".db";
    }

    private void write(String sql, ChatRecommendObject... objs) {
        SQLiteStatement stmt = db.compileStatement(dbName, ChatRecommendEntry.class, sql);
        try {
            for (ChatRecommendObject obj : objs) {
                ChatRecommendEntry.toDBEntry(obj).bindArgs(stmt);
                stmt.execute();
                stmt.clearBindings();
            }
        } finally {
            stmt.close();
        }
    }

    private List<ChatRecommendObject> readAll() {
        Cursor c = db.query(dbName, ChatRecommendEntry.class, ChatRecommendEntry.TABLE_NAME,
                ChatRecommendEntry.getColumnNames(ChatRecommendEntry.class), null, null, "sort ASC", null);
        List<ChatRecommendObject> list = new ArrayList<ChatRecommendObject>();
        ChatRecommendEntry entry = new ChatRecommendEntry();
        while (c.moveToNext()) {
            entry.reset();
            entry.fillWithCursor(c);
            list.add(ChatRecommendEntry.fromDB(entry));
        }
        c.close();
        return list;
    }

    private static ChatRecommendObject rec(long uid, String nick, int sort) {
        ChatRecommendObject o = new ChatRecommendObject(uid);
        o.targetNick = nick;
        o.sort = sort;
        return o;
    }

    @Test
    public void insertCreatesTableAndRowsReadBack() {
        assertNull(db.query(dbName, ChatRecommendEntry.class, ChatRecommendEntry.TABLE_NAME, null, null, null,
                null, null));
        write(DatabaseUtils.getInsertStatement(ChatRecommendEntry.class, ChatRecommendEntry.TABLE_NAME),
                rec(7, "b", 2), rec(5, "a", 1));
        List<ChatRecommendObject> all = readAll();
        assertEquals(2, all.size());
        assertEquals(5, all.get(0).targetUid);
        assertEquals("a", all.get(0).targetNick);
        assertEquals("b", all.get(1).targetNick);
        assertEquals(2, all.get(1).sort);
    }

    /** uid carries the unique index: a replace of the same uid leaves one row. */
    @Test
    public void replaceKeepsOneRowPerUniqueKey() {
        String replace = DatabaseUtils.getReplaceStatement(ChatRecommendEntry.class, ChatRecommendEntry.TABLE_NAME);
        write(replace, rec(5, "old", 1));
        write(replace, rec(5, "new", 1));
        List<ChatRecommendObject> all = readAll();
        assertEquals(1, all.size());
        assertEquals("new", all.get(0).targetNick);
    }

    /** A table made by an older version lacks the later columns: the first write adds them. */
    @Test
    public void writeAddsColumnsMissingFromAnOlderTable() {
        db.execRaw(dbName, "CREATE TABLE tb_chat_recommend (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, nick TEXT)");
        write(DatabaseUtils.getInsertStatement(ChatRecommendEntry.class, ChatRecommendEntry.TABLE_NAME),
                rec(9, "c", 3));
        List<ChatRecommendObject> all = readAll();
        assertEquals(1, all.size());
        assertEquals(3, all.get(0).sort);
    }

    /** After a drop the table is made again on the next write. */
    @Test
    public void dropThenWriteRecreatesTable() {
        String insert = DatabaseUtils.getInsertStatement(ChatRecommendEntry.class, ChatRecommendEntry.TABLE_NAME);
        write(insert, rec(1, "x", 1));
        db.execRaw(dbName, "DROP TABLE tb_chat_recommend");
        write(insert, rec(2, "y", 1));
        List<ChatRecommendObject> all = readAll();
        assertEquals(1, all.size());
        assertEquals(2, all.get(0).targetUid);
    }
}
