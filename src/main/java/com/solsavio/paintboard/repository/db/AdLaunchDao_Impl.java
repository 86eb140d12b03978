/*
 * Stores AdLaunch objects in the ad_launch table of a Room database and reads them back. The three
 * writes (batch insert, delete by id, delete all) are suspending calls, and each runs inside its
 * own transaction. The three reads return LiveData whose query runs again whenever the ad_launch
 * table is reported changed, so writes made through this class refresh active observers. The
 * nested creator (User) and School values are flattened into their own columns on write and
 * rebuilt on read. A null nested value is stored as all-null columns. The database and the write
 * statements are set up once in the constructor and shared by every call.
 */
package com.solsavio.paintboard.repository.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of the AdLaunchDao queries; every method goes through the single database
 * passed to the constructor.
 */
public final class AdLaunchDao_Impl implements AdLaunchDao {
  /**
   * Database that runs every statement and transaction and whose invalidation tracker drives the
   * LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the 14-column INSERT used by insertAll.
   */
  private final EntityInsertionAdapter<AdLaunch> __insertionAdapterOfAdLaunch;

  /**
   * Deletes one row matched only by its id; no other field of the passed object is read.
   */
  private final EntityDeletionOrUpdateAdapter<AdLaunch> __deletionAdapterOfAdLaunch;

  /**
   * One reusable compiled statement for deleteAll, taken with acquire and handed back with release
   * on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AdLaunchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdLaunch = new EntityInsertionAdapter<AdLaunch>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions follow this column list, so bind must use the same numbering: id
        // is 1, user_id is 10, school_id is 13 and name is 14. Under OR ABORT, a row that breaks a
        // table constraint makes the insert throw instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `ad_launch` (`id`,`cover_url`,`details_url`,`title`,`description`,`order_base`,`effect_time`,`expire_time`,`recommend_category`,`user_id`,`nickname`,`number`,`school_id`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdLaunch value) {
        // id, order_base and recommend_category are primitive ints, so they are bound directly;
        // each String field gets bindNull when it is null, because bindString does not accept
        // null.
        stmt.bindLong(1, value.getId());
        if (value.getCover_url() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCover_url());
        }
        if (value.getDetails_url() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDetails_url());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        stmt.bindLong(6, value.getOrder_base());
        if (value.getEffect_time() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEffect_time());
        }
        if (value.getExpire_time() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExpire_time());
        }
        stmt.bindLong(9, value.getRecommend_category());
        // The creator object fills columns 10 to 12. A present User always binds a non-null
        // user_id, which is what lets the read side tell it apart from an absent one.
        final AdLaunch.User _tmpCreate_by = value.getCreate_by();
        if (_tmpCreate_by != null) {
          stmt.bindLong(10, _tmpCreate_by.getUser_id());
          if (_tmpCreate_by.getNickname() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpCreate_by.getNickname());
          }
          if (_tmpCreate_by.getNumber() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpCreate_by.getNumber());
          }
        } else {
          // A missing creator is stored as three NULLs. On read, the same all-null test turns this
          // back into a null User.
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
        // School fills columns 13 and 14, following the same null rule as the creator: absent
        // means both columns are NULL.
        final AdLaunch.School _tmpSchool = value.getSchool();
        if (_tmpSchool != null) {
          stmt.bindLong(13, _tmpSchool.getSchool_id());
          if (_tmpSchool.getName() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpSchool.getName());
          }
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
      }
    };
    this.__deletionAdapterOfAdLaunch = new EntityDeletionOrUpdateAdapter<AdLaunch>(__db) {
      @Override
      public String createQuery() {
        // The row is matched on id alone. If no row has that id, the delete changes nothing and
        // raises no error.
        return "DELETE FROM `ad_launch` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdLaunch value) {
        // Only the key is bound, so a partly filled AdLaunch with the right id still deletes the
        // stored row.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the whole table. Observers of the reads below then
        // receive an empty list.
        final String _query = "DELETE FROM ad_launch";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final AdLaunch[] ad, final Continuation<? super Unit> continuation) {
    // The true flag asks CoroutinesRoom to run the block on Room's transaction executor and
    // suspend the caller until it finishes. The returned Object is the coroutine result that
    // Kotlin expects from a suspend function.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole array is written inside one transaction, so either every row is committed or
          // none is. An empty array inserts nothing and commits an empty transaction.
          __insertionAdapterOfAdLaunch.insert(ad);
          // This is reached only if every insert succeeded. If any insert throws, it is skipped
          // and endTransaction rolls back the rows already written in this batch.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on failure alike, so the transaction is always closed and the
          // exception, if any, still reaches the caller.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final AdLaunch ad, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the id through the deletion adapter and runs the DELETE inside the
          // transaction opened just above.
          __deletionAdapterOfAdLaunch.handle(ad);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is taken before the transaction starts and returned in the finally
        // block. This keeps the single compiled statement from being held after the call, even
        // when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes after endTransaction so the statement is back in the shared slot only
          // once its work is committed or rolled back.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<AdLaunch>> getAll() {
    // Returns every row in no stated order, because the query has no ORDER BY.
    final String _sql = "SELECT * FROM ad_launch";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the ad_launch table and calls the Callable again after each reported
    // change. The false flag means each query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ad_launch"}, false, new Callable<List<AdLaunch>>() {
      @Override
      protected void finalize() {
        // The bound query is reused every time the LiveData re-runs call, so it cannot be released
        // after one read. It is handed back only when this Callable itself is collected.
        _statement.release();
      }

      @Override
      public List<AdLaunch> call() throws Exception {
        // Runs the shared query. The cursor is closed in the finally block, even if mapping a row
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up once by column name, not by position, and getColumnIndexOrThrow
          // fails at once if a column is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
          final int _cursorIndexOfDetailsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "details_url");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfOrderBase = CursorUtil.getColumnIndexOrThrow(_cursor, "order_base");
          final int _cursorIndexOfEffectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_time");
          final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
          final int _cursorIndexOfRecommendCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_category");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // The list is presized to the row count, so an empty table yields an empty list, never
          // null.
          final List<AdLaunch> _result = new ArrayList<AdLaunch>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdLaunch _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCover_url;
            _tmpCover_url = _cursor.getString(_cursorIndexOfCoverUrl);
            final String _tmpDetails_url;
            _tmpDetails_url = _cursor.getString(_cursorIndexOfDetailsUrl);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final int _tmpOrder_base;
            _tmpOrder_base = _cursor.getInt(_cursorIndexOfOrderBase);
            final String _tmpEffect_time;
            _tmpEffect_time = _cursor.getString(_cursorIndexOfEffectTime);
            final String _tmpExpire_time;
            _tmpExpire_time = _cursor.getString(_cursorIndexOfExpireTime);
            final int _tmpRecommend_category;
            _tmpRecommend_category = _cursor.getInt(_cursorIndexOfRecommendCategory);
            final AdLaunch.User _tmpCreate_by;
            // A User is built unless user_id, nickname and number are all NULL. For example, a row
            // with only nickname set still yields a User, while a row written with a null creator
            // yields null.
            if (! (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfNumber))) {
              final int _tmpUser_id;
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
              final String _tmpNickname;
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              final String _tmpNumber;
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
              _tmpCreate_by = new AdLaunch.User(_tmpUser_id,_tmpNickname,_tmpNumber);
            } else {
              _tmpCreate_by = null;
            }
            final AdLaunch.School _tmpSchool;
            // School is rebuilt under the same rule, from school_id and name: both NULL gives
            // null; either one set gives a School.
            if (! (_cursor.isNull(_cursorIndexOfSchoolId) && _cursor.isNull(_cursorIndexOfName))) {
              final int _tmpSchool_id;
              _tmpSchool_id = _cursor.getInt(_cursorIndexOfSchoolId);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _tmpSchool = new AdLaunch.School(_tmpSchool_id,_tmpName);
            } else {
              _tmpSchool = null;
            }
            // Constructor arguments follow the entity order: id, the four strings, order_base, the
            // two time strings, recommend_category, then the two nested values.
            _item = new AdLaunch(_tmpId,_tmpCover_url,_tmpDetails_url,_tmpTitle,_tmpDescription,_tmpOrder_base,_tmpEffect_time,_tmpExpire_time,_tmpRecommend_category,_tmpCreate_by,_tmpSchool);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public LiveData<List<AdLaunch>> loadAllByIds(final int[] launchIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ad_launch WHERE id IN (");
    // Reading length here means launchIds must not be null. Its values are bound now, once, so
    // later edits to the array do not change this query.
    final int _inputSize = launchIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    int _argIndex = 1;
    // The argument count equals the number of ids. For example, three ids give the SQL WHERE id IN
    // (?,?,?) with arguments bound at positions 1, 2 and 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    // Positions start at 1, as SQLite argument numbering requires. Duplicate ids are harmless,
    // because IN matches each row at most once.
    for (int _item : launchIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Re-runs with the same bound ids whenever ad_launch changes, so a newly inserted row with a
    // listed id appears in the list without a new call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ad_launch"}, false, new Callable<List<AdLaunch>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<AdLaunch> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
          final int _cursorIndexOfDetailsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "details_url");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfOrderBase = CursorUtil.getColumnIndexOrThrow(_cursor, "order_base");
          final int _cursorIndexOfEffectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_time");
          final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
          final int _cursorIndexOfRecommendCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_category");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final List<AdLaunch> _result = new ArrayList<AdLaunch>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdLaunch _item_1;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCover_url;
            _tmpCover_url = _cursor.getString(_cursorIndexOfCoverUrl);
            final String _tmpDetails_url;
            _tmpDetails_url = _cursor.getString(_cursorIndexOfDetailsUrl);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final int _tmpOrder_base;
            _tmpOrder_base = _cursor.getInt(_cursorIndexOfOrderBase);
            final String _tmpEffect_time;
            _tmpEffect_time = _cursor.getString(_cursorIndexOfEffectTime);
            final String _tmpExpire_time;
            _tmpExpire_time = _cursor.getString(_cursorIndexOfExpireTime);
            final int _tmpRecommend_category;
            _tmpRecommend_category = _cursor.getInt(_cursorIndexOfRecommendCategory);
            final AdLaunch.User _tmpCreate_by;
            if (! (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfNumber))) {
              final int _tmpUser_id;
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
              final String _tmpNickname;
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              final String _tmpNumber;
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
              _tmpCreate_by = new AdLaunch.User(_tmpUser_id,_tmpNickname,_tmpNumber);
            } else {
              _tmpCreate_by = null;
            }
            final AdLaunch.School _tmpSchool;
            if (! (_cursor.isNull(_cursorIndexOfSchoolId) && _cursor.isNull(_cursorIndexOfName))) {
              final int _tmpSchool_id;
              _tmpSchool_id = _cursor.getInt(_cursorIndexOfSchoolId);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _tmpSchool = new AdLaunch.School(_tmpSchool_id,_tmpName);
            } else {
              _tmpSchool = null;
            }
            _item_1 = new AdLaunch(_tmpId,_tmpCover_url,_tmpDetails_url,_tmpTitle,_tmpDescription,_tmpOrder_base,_tmpEffect_time,_tmpExpire_time,_tmpRecommend_category,_tmpCreate_by,_tmpSchool);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public LiveData<List<AdLaunch>> getFirstEffectiveAd(final String currentTimeLong) {
    // Keeps rows whose expire_time is not below the argument, then sorts by school_id and then id,
    // both descending. Under SQLite's descending order, NULL school_id sorts last. For example,
    // (school 5, id 2), (school 5, id 9) and (no school, id 20) come out as id 9, id 2, id 20.
    final String _sql = "SELECT * FROM ad_launch where expire_time >= ? order by school_id DESC, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as NULL. Under SQL rules, comparing with NULL is never true, so the
    // list is empty in that case.
    if (currentTimeLong == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The argument is bound as text, so the comparison with expire_time follows SQLite's rules
      // for the stored column values, not Java number ordering.
      _statement.bindString(_argIndex, currentTimeLong);
    }
    // The cut-off value is bound once, so each re-run after a table change uses the same time and
    // does not advance it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ad_launch"}, false, new Callable<List<AdLaunch>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<AdLaunch> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
          final int _cursorIndexOfDetailsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "details_url");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfOrderBase = CursorUtil.getColumnIndexOrThrow(_cursor, "order_base");
          final int _cursorIndexOfEffectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "effect_time");
          final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time");
          final int _cursorIndexOfRecommendCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_category");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // Every matching row is returned; selecting only the first is left to the caller, which
          // receives them already in the sort order given above.
          final List<AdLaunch> _result = new ArrayList<AdLaunch>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdLaunch _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCover_url;
            _tmpCover_url = _cursor.getString(_cursorIndexOfCoverUrl);
            final String _tmpDetails_url;
            _tmpDetails_url = _cursor.getString(_cursorIndexOfDetailsUrl);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final int _tmpOrder_base;
            _tmpOrder_base = _cursor.getInt(_cursorIndexOfOrderBase);
            final String _tmpEffect_time;
            _tmpEffect_time = _cursor.getString(_cursorIndexOfEffectTime);
            final String _tmpExpire_time;
            _tmpExpire_time = _cursor.getString(_cursorIndexOfExpireTime);
            final int _tmpRecommend_category;
            _tmpRecommend_category = _cursor.getInt(_cursorIndexOfRecommendCategory);
            final AdLaunch.User _tmpCreate_by;
            // The same creator rule as in the other reads applies, so all three reads build
            // identical objects from identical rows.
            if (! (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfNumber))) {
              final int _tmpUser_id;
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
              final String _tmpNickname;
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              final String _tmpNumber;
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
              _tmpCreate_by = new AdLaunch.User(_tmpUser_id,_tmpNickname,_tmpNumber);
            } else {
              _tmpCreate_by = null;
            }
            final AdLaunch.School _tmpSchool;
            if (! (_cursor.isNull(_cursorIndexOfSchoolId) && _cursor.isNull(_cursorIndexOfName))) {
              final int _tmpSchool_id;
              _tmpSchool_id = _cursor.getInt(_cursorIndexOfSchoolId);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _tmpSchool = new AdLaunch.School(_tmpSchool_id,_tmpName);
            } else {
              _tmpSchool = null;
            }
            // Each mapped row is appended in cursor order, which keeps the ORDER BY result intact
            // in the returned list.
            _item = new AdLaunch(_tmpId,_tmpCover_url,_tmpDetails_url,_tmpTitle,_tmpDescription,_tmpOrder_base,_tmpEffect_time,_tmpExpire_time,_tmpRecommend_category,_tmpCreate_by,_tmpSchool);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
