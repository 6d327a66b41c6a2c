/*
 * Implements ResourceDataBase on SQLite through the factory in the DatabaseConfiguration. On a new
 * file it creates both tables and the room_master_table and records the identity hash. On every
 * open it checks each table's columns against the exact shape expected for the entities, and it
 * fails validation on any difference. It also sets up invalidation tracking on both tables and
 * hands out one DAO instance of each kind, created lazily under the database's lock.
 */
package com.weldemex.cloud.core.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.weldemex.cloud.core.data.database.M3U8FileDao;
import com.weldemex.cloud.core.data.database.M3U8FileDao_Impl;
import com.weldemex.cloud.core.data.database.UploadResourceDao;
import com.weldemex.cloud.core.data.database.UploadResourceDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database at schema version 1 with the tables m3u8_resource and upload_resource. Each DAO is
 * created on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ResourceDataBase_Impl extends ResourceDataBase {
  // volatile so a DAO published under the lock is fully visible to threads taking the unlocked
  // fast path.
  private volatile M3U8FileDao _m3U8FileDao;

  private volatile UploadResourceDao _uploadResourceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 1 here must track the version in ResourceDataBase's @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // no is a nullable TEXT primary key, and the four integer columns are NOT NULL; any edit
        // here must be matched in onValidateSchema and the identity hash, or opening fails
        // validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `m3u8_resource` (`no` TEXT, `content` TEXT, `offline_content` TEXT, `length` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `subtitleOffset` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`no`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `upload_resource` (`no` TEXT, `gen` TEXT, `upload_status` TEXT, PRIMARY KEY(`no`))");
        // The master table stores the identity hash, which Room compares on open with the hash
        // passed to RoomOpenHelper below; if they differ, Room refuses to open the database.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e2d7c1b5a4f3e6d9c0b1a2f3e4d5c6b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Room calls this when it rebuilds the schema destructively, so both entity tables are
        // dropped and then recreated by createAllTables.
        db.execSQL("DROP TABLE IF EXISTS `m3u8_resource`");
        db.execSQL("DROP TABLE IF EXISTS `upload_resource`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The open handle is stored before the tracker is set up, because the tracker works on
        // this database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsM3u8Resource = new HashMap<String, TableInfo.Column>(7);
        // The arguments are name, type, not-null, primary-key position and default: "no" is
        // nullable and is the first and only key column, matching the CREATE statement.
        _columnsM3u8Resource.put("no", new TableInfo.Column("no", "TEXT", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3u8Resource.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3u8Resource.put("offline_content", new TableInfo.Column("offline_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3u8Resource.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3u8Resource.put("offset", new TableInfo.Column("offset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3u8Resource.put("subtitleOffset", new TableInfo.Column("subtitleOffset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsM3u8Resource.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoM3u8Resource = new TableInfo("m3u8_resource", _columnsM3u8Resource,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the table as it actually exists in the file, for comparison with the expected
        // shape.
        final TableInfo _existingM3u8Resource = TableInfo.read(db, "m3u8_resource");
        // Any difference in a column's name, type, nullability or key position returns an invalid
        // result carrying the expected and found text, and Room then refuses the open.
        if (!_infoM3u8Resource.equals(_existingM3u8Resource)) {
          return new RoomOpenHelper.ValidationResult(false, "m3u8_resource(com.weldemex.cloud.core.entity.M3U8Resource).\n"
                  + " Expected:\n" + _infoM3u8Resource + "\n"
                  + " Found:\n" + _existingM3u8Resource);
        }
        final HashMap<String, TableInfo.Column> _columnsUploadResource = new HashMap<String, TableInfo.Column>(3);
        _columnsUploadResource.put("no", new TableInfo.Column("no", "TEXT", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadResource.put("gen", new TableInfo.Column("gen", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadResource.put("upload_status", new TableInfo.Column("upload_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoUploadResource = new TableInfo("upload_resource", _columnsUploadResource,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingUploadResource = TableInfo.read(db, "upload_resource");
        if (!_infoUploadResource.equals(_existingUploadResource)) {
          return new RoomOpenHelper.ValidationResult(false, "upload_resource(com.weldemex.cloud.core.entity.UploadResource).\n"
                  + " Expected:\n" + _infoUploadResource + "\n"
                  + " Found:\n" + _existingUploadResource);
        }
        // Reached only when both tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8e2d7c1b5a4f3e6d9c0b1a2f3e4d5c6b", "5b0c9a8f7e6d5c4b3a2f1e0d9c8b7a6f");
    // config.name is the name given to Room's databaseBuilder, "cloud_resource" in
    // ResourceDataBase.inject.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so only writes to these two tables notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "m3u8_resource", "upload_resource");
  }

  @Override
  public void clearAllTables() {
    // performClear's false tells Room there are no foreign keys, so rows are deleted from both
    // tables without toggling constraint checks.
    super.performClear(false, "m3u8_resource", "upload_resource");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO reports the type converters it needs, so Room can check that they were supplied
    // before handing out the DAO.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(M3U8FileDao.class, M3U8FileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UploadResourceDao.class, UploadResourceDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // An empty list means no automatic migrations exist for any version.
    return new ArrayList<Migration>(Arrays.<Migration>asList());
  }

  @Override
  public M3U8FileDao m3u8FileDao() {
    // The unlocked read serves every call after the first without synchronizing.
    if (_m3U8FileDao != null) {
      return _m3U8FileDao;
    } else {
      synchronized(this) {
        // The re-check inside the lock means two threads racing on first use still receive the
        // same DAO instance.
        if(_m3U8FileDao == null) {
          _m3U8FileDao = new M3U8FileDao_Impl(this);
        }
        return _m3U8FileDao;
      }
    }
  }

  @Override
  public UploadResourceDao uploadResourceDao() {
    if (_uploadResourceDao != null) {
      return _uploadResourceDao;
    } else {
      synchronized(this) {
        // Same double-checked creation as m3u8FileDao, guarded by the same lock on this database.
        if(_uploadResourceDao == null) {
          _uploadResourceDao = new UploadResourceDao_Impl(this);
        }
        return _uploadResourceDao;
      }
    }
  }
}
