/*
 * Defines the Room database holding ding read-info rows and staff rows in two tables.
 * createOpenHelper wraps a delegate that creates, drops and validates the schema in a
 * RoomOpenHelper, and passes it to the configured SQLite open helper factory; Room calls the
 * delegate when the file is created, opened or migrated. The invalidation tracker watches both
 * tables, clearAllTables empties them, and each DAO accessor lazily builds one instance bound to
 * this database.
 */
package com.alibaba.taurus.android.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.DingReadInfoDao;
import unnamed.DingReadInfoDaoImpl;
import unnamed.StaffDao;
import unnamed.StaffDaoImpl;

public class TaurusRoomDatabase_Impl extends TaurusRoomDatabase {
  /**
   * Built on first use; volatile so the unlocked null check in the accessor sees a fully
   * constructed instance.
   */
  private volatile DingReadInfoDao dingReadInfoDao;

  private volatile StaffDao staffDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the first string after the delegate is the identity hash checked on open
    // and equals the value createAllTables writes into room_master_table, so a schema change must
    // update both together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DingReadInfoPO` (`dingId` TEXT NOT NULL, `sourceId` TEXT NOT NULL, `readInfo` TEXT NOT NULL, PRIMARY KEY(`dingId`))");
        // validateMigration expects this index under the same name, so renaming it here means
        // renaming it there too.
        _db.execSQL("CREATE  INDEX `index_DingReadInfoPO_dingId` ON `DingReadInfoPO` (`dingId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StaffEntity` (`uid` TEXT NOT NULL, `staffId` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `staffCode` TEXT NOT NULL, `staffContent` TEXT NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE  INDEX `index_StaffEntity_staffId` ON `StaffEntity` (`staffId`)");
        _db.execSQL("CREATE  INDEX `index_StaffEntity_tenantId_staffCode` ON `StaffEntity` (`tenantId`, `staffCode`)");
        // Room's bookkeeping table keeps a single row with id 42 holding the identity hash; INSERT
        // OR REPLACE keeps it one row if the tables are created again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"97c322559256727473023861fa953b11\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `DingReadInfoPO`");
        _db.execSQL("DROP TABLE IF EXISTS `StaffEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection before initializing the invalidation tracker, so the tracker uses
        // it; user callbacks run last, in list order.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // on disk; the first mismatch throws IllegalStateException with both descriptions, and
        // DingReadInfoPO is checked before StaffEntity.
        final HashMap<String, TableInfo.Column> _columnsDingReadInfoPO = new HashMap<String, TableInfo.Column>(3);
        // Arguments are name, type, not-null flag and primary-key position; 1 marks dingId as the
        // only key column, and 0 means the column is not part of the key.
        _columnsDingReadInfoPO.put("dingId", new TableInfo.Column("dingId", "TEXT", true, 1));
        _columnsDingReadInfoPO.put("sourceId", new TableInfo.Column("sourceId", "TEXT", true, 0));
        _columnsDingReadInfoPO.put("readInfo", new TableInfo.Column("readInfo", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDingReadInfoPO = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDingReadInfoPO = new HashSet<TableInfo.Index>(1);
        _indicesDingReadInfoPO.add(new TableInfo.Index("index_DingReadInfoPO_dingId", false, Arrays.asList("dingId")));
        final TableInfo _infoDingReadInfoPO = new TableInfo("DingReadInfoPO", _columnsDingReadInfoPO, _foreignKeysDingReadInfoPO, _indicesDingReadInfoPO);
        final TableInfo _existingDingReadInfoPO = TableInfo.read(_db, "DingReadInfoPO");
        if (! _infoDingReadInfoPO.equals(_existingDingReadInfoPO)) {
          throw new IllegalStateException("Migration didn't properly handle DingReadInfoPO(com.alibaba.taurus.android.database.ding.model.DingReadInfoPO).\n"
                  + " Expected:\n" + _infoDingReadInfoPO + "\n"
                  + " Found:\n" + _existingDingReadInfoPO);
        }
        final HashMap<String, TableInfo.Column> _columnsStaffEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsStaffEntity.put("uid", new TableInfo.Column("uid", "TEXT", true, 1));
        _columnsStaffEntity.put("staffId", new TableInfo.Column("staffId", "TEXT", true, 0));
        _columnsStaffEntity.put("tenantId", new TableInfo.Column("tenantId", "TEXT", true, 0));
        _columnsStaffEntity.put("staffCode", new TableInfo.Column("staffCode", "TEXT", true, 0));
        _columnsStaffEntity.put("staffContent", new TableInfo.Column("staffContent", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStaffEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStaffEntity = new HashSet<TableInfo.Index>(2);
        _indicesStaffEntity.add(new TableInfo.Index("index_StaffEntity_staffId", false, Arrays.asList("staffId")));
        _indicesStaffEntity.add(new TableInfo.Index("index_StaffEntity_tenantId_staffCode", false, Arrays.asList("tenantId", "staffCode")));
        final TableInfo _infoStaffEntity = new TableInfo("StaffEntity", _columnsStaffEntity, _foreignKeysStaffEntity, _indicesStaffEntity);
        final TableInfo _existingStaffEntity = TableInfo.read(_db, "StaffEntity");
        if (! _infoStaffEntity.equals(_existingStaffEntity)) {
          throw new IllegalStateException("Migration didn't properly handle StaffEntity(com.alibaba.taurus.android.database.user.model.StaffEntity).\n"
                  + " Expected:\n" + _infoStaffEntity + "\n"
                  + " Found:\n" + _existingStaffEntity);
        }
      }
    }, "97c322559256727473023861fa953b11", "77dc1abfc1b6a5caa22854ec7a2a9e02");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "DingReadInfoPO","StaffEntity");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread, because the deletes, checkpoint and VACUUM below run
    // synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      _db.execSQL("DELETE FROM `DingReadInfoPO`");
      _db.execSQL("DELETE FROM `StaffEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so the checkpoint happens even when a delete throws.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so compaction is skipped while an enclosing
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DingReadInfoDao dingReadInfoDao() {
    // Double-checked locking: the fast path reads the volatile field without locking, and the
    // second check under the lock stops two threads from each building a DaoImpl.
    if (dingReadInfoDao != null) {
      return dingReadInfoDao;
    } else {
      synchronized(this) {
        if(dingReadInfoDao == null) {
          dingReadInfoDao = new DingReadInfoDaoImpl(this);
        }
        return dingReadInfoDao;
      }
    }
  }

  @Override
  public StaffDao readInfoDao() {
    if (staffDao != null) {
      return staffDao;
    } else {
      synchronized(this) {
        if(staffDao == null) {
          staffDao = new StaffDaoImpl(this);
        }
        return staffDao;
      }
    }
  }
}
