package com.alibaba.android.dingtalkim.chat.toolbar.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarItemObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import unnamed.ToolbarLocalSourceImpl;

/**
 * A conversation's toolbar cached in the database comes back with its items: they are stored as
 * a JSON list and must be read back as a list.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolbarEntryTest {

    @Test
    public void toolbarItemsSurviveTheDatabase() {
        DBManager db = DBManager.getInstance();
        db.init(RuntimeEnvironment.getApplication());
        String dbName = "toolbar" + System.nanoTime() + ".db";

        ToolbarObject toolbar = new ToolbarObject();
        toolbar.mVersion = 3;
        toolbar.mItems = new ArrayList<ToolbarItemObject>();
        ToolbarItemObject item = new ToolbarItemObject();
        item.mTitle = "Vote";
        item.mItemId = 11;
        toolbar.mItems.add(item);

        SQLiteStatement stmt = db.compileStatement(dbName, ToolbarEntry.class,
                DatabaseUtils.getInsertStatement(ToolbarEntry.class, ToolbarEntry.TABLE_NAME));
        ToolbarEntry.toDBEntry("cid1", "en", toolbar).bindArgs(stmt);
        stmt.execute();
        stmt.close();

        Cursor c = db.query(dbName, ToolbarEntry.class, ToolbarEntry.TABLE_NAME,
                DatabaseUtils.getColumnNames(ToolbarEntry.class), "cid=?", new String[]{"cid1"}, null, null);
        c.moveToFirst();
        ToolbarEntry entry = new ToolbarEntry();
        entry.fillWithCursor(c);
        c.close();

        ToolbarObject back = ToolbarEntry.fromDB(entry);
        assertEquals(3, back.mVersion);
        assertEquals(1, back.mItems.size());
        assertEquals("Vote", back.mItems.get(0).mTitle);
        assertEquals(11, back.mItems.get(0).mItemId);
    }

    /** A toolbar saved again for its conversation in another language is stored under that language. */
    @Test
    public void aToolbarSavedAgainInAnotherLanguageIsFoundInThatLanguage() {
        DBManager.getInstance().init(RuntimeEnvironment.getApplication());
        ToolbarLocalSourceImpl source = new ToolbarLocalSourceImpl();
        String cid = "cid" + System.nanoTime();
        ToolbarObject toolbar = new ToolbarObject();
        toolbar.mVersion = 1;
        toolbar.mItems = new ArrayList<ToolbarItemObject>();
        assertEquals(1, source.saveToolbar(cid, "en", toolbar));

        toolbar.mVersion = 2;
        assertTrue(source.saveToolbar(cid, "fr", toolbar) > 0);
        assertEquals(2, source.queryToolbar(cid, "fr").mVersion);
    }
}
