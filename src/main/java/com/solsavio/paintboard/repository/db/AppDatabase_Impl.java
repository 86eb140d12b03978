/*
 * Opens the app database at schema version 1 through a RoomOpenHelper whose delegate creates,
 * drops and opens the single ad_launch table and runs the registered callbacks at each of those
 * steps. An InvalidationTracker watches ad_launch, clearAllTables empties it off the main thread,
 * and adLaunchDao hands out one shared DAO, created on first use. The same identity hash is
 * written into room_master_table when tables are created and passed to RoomOpenHelper, which
 * checks the stored value when the file is opened.
 */
package com.solsavio.paintboard.repository.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What Room's compiler makes of {@link AppDatabase} (version 1, the ad_launch table of
 * {@link AdLaunch} with its embedded creator and school columns), as Room.databaseBuilder looks it
 * up by name. The columns are those {@link AdLaunchDao_Impl} writes and reads.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private static final String IDENTITY_HASH = "7d0b9f5e2f1c4a1e8c3b6a5d4e2f1a0b";

  /**
   * Volatile so the unlocked read in adLaunchDao sees a DAO that another thread has fully built
   * under the lock.
   */
  private volatile AdLaunchDao _adLaunchDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Embedded creator and school fields (user_id, nickname, number, school_id, name) are
        // nullable, unlike the ad's own columns, so an ad can exist without them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ad_launch` (`id` INTEGER NOT NULL, `cover_url` TEXT NOT NULL, `details_url` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `order_base` INTEGER NOT NULL, `effect_time` TEXT NOT NULL, `expire_time` TEXT NOT NULL, `recommend_category` INTEGER NOT NULL, `user_id` INTEGER, `nickname` TEXT, `number` TEXT, `school_id` INTEGER, `name` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only ad_launch is dropped; the callbacks are then told of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `ad_launch`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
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
        // The open database is stored and the tracker set up before any callback runs, so a
        // callback's queries run on a tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // Name and factory come from the builder's configuration, so the file name chosen in
    // Room.databaseBuilder decides where this database lives.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Empty shadow and view maps: ad_launch is the only table whose changes reach observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ad_launch");
  }

  @Override
  public void clearAllTables() {
    // The delete runs inside a transaction on the writable database, which must not happen on the
    // main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ad_launch`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even if the delete failed: the WAL checkpoint is followed by VACUUM only
      // when no outer transaction is still open, since SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // AdLaunchDao needs no type converters, hence the empty list.
    _typeConvertersMap.put(AdLaunchDao.class, new ArrayList<Class<?>>());
    return _typeConvertersMap;
  }

  @Override
  public AdLaunchDao adLaunchDao() {
    // Double-checked locking: the first caller creates AdLaunchDao_Impl under the lock, and later
    // calls return that same instance.
    if (_adLaunchDao != null) {
      return _adLaunchDao;
    } else {
      synchronized (this) {
        if (_adLaunchDao == null) {
          _adLaunchDao = new AdLaunchDao_Impl(this);
        }
        return _adLaunchDao;
      }
    }
  }
}
