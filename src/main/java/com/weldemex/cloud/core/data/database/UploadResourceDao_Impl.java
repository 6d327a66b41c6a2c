/*
 * Keeps UploadResource rows in the `upload_resource` table of a RoomDatabase, with three text
 * columns: `no`, `gen` and `upload_status`. Insert, delete and update each act on a single object
 * through an adapter built in the constructor, and each runs inside its own transaction. Delete
 * and update match the row by `no`. getResource instead looks a row up by `gen` and rebuilds it,
 * or returns null.
 */
package com.weldemex.cloud.core.data.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.cloud.core.entity.UploadResource;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UploadResourceDao_Impl implements UploadResourceDao {
  /**
   * Shared by the three adapters and the lookup query; each write method opens and closes its own
   * transaction on it.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<UploadResource> __insertionAdapterOfUploadResource;

  public final EntityDeletionOrUpdateAdapter<UploadResource> __deletionAdapterOfUploadResource;

  public final EntityDeletionOrUpdateAdapter<UploadResource> __updateAdapterOfUploadResource;

  public UploadResourceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadResource = new EntityInsertionAdapter<UploadResource>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT: a row that breaks a table constraint throws. insert then ends its
        // transaction without setTransactionSuccessful, so nothing is written.
        return "INSERT OR ABORT INTO `upload_resource` (`no`,`gen`,`upload_status`) VALUES (?,?,?)";
      }

      // All three parameters are text; a null getter result binds SQL NULL rather than an empty
      // string.
      @Override
      public void bind(SupportSQLiteStatement stmt, UploadResource value) {
        if (value.getNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNo());
        }
        if (value.getGen() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGen());
        }
        if (value.getUploadStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUploadStatus());
        }
      }
    };
    this.__deletionAdapterOfUploadResource = new EntityDeletionOrUpdateAdapter<UploadResource>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `upload_resource` WHERE `no` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadResource value) {
        if (value.getNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNo());
        }
      }
    };
    this.__updateAdapterOfUploadResource = new EntityDeletionOrUpdateAdapter<UploadResource>(__db) {
      @Override
      public String createQuery() {
        // `no` fills both slot 1 and the WHERE slot 4, so update rewrites `gen` and
        // `upload_status` only on the row already holding that `no` and cannot change `no` itself.
        // A null `no` matches nothing, since `no = NULL` is never true.
        return "UPDATE OR ABORT `upload_resource` SET `no` = ?,`gen` = ?,`upload_status` = ? WHERE `no` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadResource value) {
        if (value.getNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNo());
        }
        if (value.getGen() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGen());
        }
        if (value.getUploadStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUploadStatus());
        }
        if (value.getNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNo());
        }
      }
    };
  }

  @Override
  public void insert(final UploadResource resource) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadResource.insert(resource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UploadResource resource) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle's affected-row count is dropped, so deleting an object that has no matching row
      // passes silently.
      __deletionAdapterOfUploadResource.handle(resource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UploadResource resource) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUploadResource.handle(resource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UploadResource getResource(final String gen) {
    // Looks up by `gen`, not by the `no` column the writes match on.
    final String _sql = "SELECT * FROM UPLOAD_RESOURCE WHERE `gen` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null gen binds NULL; `gen = NULL` is never true, so the method then returns null.
    if (gen == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gen);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
      final int _cursorIndexOfGen = CursorUtil.getColumnIndexOrThrow(_cursor, "gen");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final UploadResource _result;
      // Only the first row is read: if several rows share one `gen`, which one comes back depends
      // on SQLite's row order, and when no row matches the result is null.
      if(_cursor.moveToFirst()) {
        _result = new UploadResource();
        final String _tmpNo;
        if (_cursor.isNull(_cursorIndexOfNo)) {
          _tmpNo = null;
        } else {
          _tmpNo = _cursor.getString(_cursorIndexOfNo);
        }
        _result.setNo(_tmpNo);
        final String _tmpGen;
        if (_cursor.isNull(_cursorIndexOfGen)) {
          _tmpGen = null;
        } else {
          _tmpGen = _cursor.getString(_cursorIndexOfGen);
        }
        _result.setGen(_tmpGen);
        final String _tmpUploadStatus;
        if (_cursor.isNull(_cursorIndexOfUploadStatus)) {
          _tmpUploadStatus = null;
        } else {
          _tmpUploadStatus = _cursor.getString(_cursorIndexOfUploadStatus);
        }
        _result.setUploadStatus(_tmpUploadStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released back to Room even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because each field binds directly as a string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
