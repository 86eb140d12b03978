/*
 * Keeps one Room database named ad_database per process, with ad_launch as its only table.
 */
package com.solsavio.paintboard.repository.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [AdLaunch::class], version = 1)
abstract class AppDatabase : RoomDatabase() {

    abstract fun adLaunchDao(): AdLaunchDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * The volatile read skips the lock once the database is built, and the second check inside
         * synchronized stops two threads from both building it.
         */
        fun getDatabase(context: Context): AppDatabase = INSTANCE ?: synchronized(this) {
            val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java, "ad_database").build()
            INSTANCE = instance
            instance
        }
    }
}
