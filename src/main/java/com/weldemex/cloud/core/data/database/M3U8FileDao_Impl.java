/*
 * Stores and reads M3U8Resource rows in the `m3u8_resource` table of a RoomDatabase, with writes
 * and lookups matched on the `no` column. The constructor builds one prepared-statement adapter
 * per write kind: insert, delete by `no`, full-row update by `no`, and clearing the table. Each
 * public write method runs its adapter inside its own begin/setSuccessful/end transaction, so a
 * batch either commits whole or rolls back. Reads build an IN query at call time and map each
 * cursor row into a fresh M3U8Resource.
 */
package com.weldemex.cloud.core.data.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldemex.cloud.core.entity.M3U8Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class M3U8FileDao_Impl implements M3U8FileDao {
  public final RoomDatabase __db;

  /**
   * INSERT OR IGNORE: a row that would break a table constraint is skipped without an error, so
   * insert gives no sign that a row was not written.
   */
  public final EntityInsertionAdapter<M3U8Resource> __insertionAdapterOfM3U8Resource;

  public final EntityDeletionOrUpdateAdapter<M3U8Resource> __deletionAdapterOfM3U8Resource;

  public final EntityDeletionOrUpdateAdapter<M3U8Resource> __updateAdapterOfM3U8Resource;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public M3U8FileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfM3U8Resource = new EntityInsertionAdapter<M3U8Resource>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `m3u8_resource` (`no`,`content`,`offline_content`,`length`,`offset`,`subtitleOffset`,`status`) VALUES (?,?,?,?,?,?,?)";
      }

      // Parameters 1 to 7 follow the INSERT's column order; the three text fields bind NULL when
      // null, while the four numeric fields are always bound as longs.
      @Override
      public void bind(SupportSQLiteStatement stmt, M3U8Resource value) {
        if (value.getNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNo());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        if (value.getOfflineContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOfflineContent());
        }
        stmt.bindLong(4, value.getDownloadLength());
        stmt.bindLong(5, value.getDownloadOffset());
        stmt.bindLong(6, value.getSubtitleOffset());
        stmt.bindLong(7, value.getStatus());
      }
    };
    this.__deletionAdapterOfM3U8Resource = new EntityDeletionOrUpdateAdapter<M3U8Resource>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `m3u8_resource` WHERE `no` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, M3U8Resource value) {
        if (value.getNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNo());
        }
      }
    };
    this.__updateAdapterOfM3U8Resource = new EntityDeletionOrUpdateAdapter<M3U8Resource>(__db) {
      @Override
      public String createQuery() {
        // `no` is bound both as the new value (slot 1) and as the WHERE key (slot 8), so update
        // only rewrites the row already holding this object's `no` and can never change `no`; a
        // null or unmatched `no` updates nothing.
        return "UPDATE OR ABORT `m3u8_resource` SET `no` = ?,`content` = ?,`offline_content` = ?,`length` = ?,`offset` = ?,`subtitleOffset` = ?,`status` = ? WHERE `no` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, M3U8Resource value) {
        if (value.getNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNo());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        if (value.getOfflineContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOfflineContent());
        }
        stmt.bindLong(4, value.getDownloadLength());
        stmt.bindLong(5, value.getDownloadOffset());
        stmt.bindLong(6, value.getSubtitleOffset());
        stmt.bindLong(7, value.getStatus());
        if (value.getNo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNo());
        }
      }
    };
    // Cached clear-table statement; every acquire in deleteAll must be paired with a release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM M3U8_RESOURCE";
        return _query;
      }
    };
  }

  @Override
  public void insert(final M3U8Resource... m3u82s) {
    // Room checks the caller is not inside a suspending transaction before any transaction is
    // opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfM3U8Resource.insert(m3u82s);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final M3U8Resource... m3u82s) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element and sums the rows removed, e.g. three
      // objects of which one has no row give 2.
      _total +=__deletionAdapterOfM3U8Resource.handleMultiple(m3u82s);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final M3U8Resource... m3u82s) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count is discarded, so callers cannot tell an unmatched `no` from a hit.
      __updateAdapterOfM3U8Resource.handleMultiple(m3u82s);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The outer finally hands the statement back even if the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<M3U8Resource> getAllByResourceNo(final String[] no) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM M3U8_RESOURCE WHERE `no` IN (");
    // Placeholders follow the array: {"a","b","c"} builds "IN (?,?,?)" bound to slots 1 to 3. A
    // null array still gets one placeholder bound to NULL, and since `no IN (NULL)` is never true
    // the list comes back empty. Null elements likewise match nothing.
    final int _inputSize = (no == null) ? 1 : no.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (no == null) {
      _statement.bindNull(_argIndex);
    } else {
      for (String _item : no) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex ++;
      }
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the mapping does not depend on the column order of
      // SELECT *; a missing column throws.
      final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfOfflineContent = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_content");
      final int _cursorIndexOfDownloadLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfDownloadOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfSubtitleOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleOffset");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Result order is not tied to the input array's order, and a `no` listed twice still yields
      // its row once.
      final List<M3U8Resource> _result = new ArrayList<M3U8Resource>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final M3U8Resource _item_1;
        _item_1 = new M3U8Resource();
        final String _tmpNo;
        if (_cursor.isNull(_cursorIndexOfNo)) {
          _tmpNo = null;
        } else {
          _tmpNo = _cursor.getString(_cursorIndexOfNo);
        }
        _item_1.setNo(_tmpNo);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item_1.setContent(_tmpContent);
        final String _tmpOfflineContent;
        if (_cursor.isNull(_cursorIndexOfOfflineContent)) {
          _tmpOfflineContent = null;
        } else {
          _tmpOfflineContent = _cursor.getString(_cursorIndexOfOfflineContent);
        }
        _item_1.setOfflineContent(_tmpOfflineContent);
        // These columns are written with bindLong but read back with getInt, with no null check,
        // unlike the text columns above.
        _item_1.setDownloadLength(_cursor.getInt(_cursorIndexOfDownloadLength));
        _item_1.setDownloadOffset(_cursor.getInt(_cursorIndexOfDownloadOffset));
        _item_1.setSubtitleOffset(_cursor.getInt(_cursorIndexOfSubtitleOffset));
        _item_1.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released back to Room even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every field binds directly as a string or a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
