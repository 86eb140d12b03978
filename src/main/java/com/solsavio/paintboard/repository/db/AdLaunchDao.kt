/*
 * Room generates the queries on ad_launch; reads return LiveData that emits again whenever the
 * table changes, while writes suspend and must be called from a coroutine.
 */
package com.solsavio.paintboard.repository.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface AdLaunchDao {

    @Query("SELECT * FROM ad_launch")
    fun getAll(): LiveData<List<AdLaunch>>

    /**
     * 获取有效广告
     */
    @Query("SELECT * FROM ad_launch where expire_time >= :expireTime order by school_id DESC, id DESC")
    fun getFirstEffectiveAd(expireTime: String): LiveData<List<AdLaunch>>

    @Query("SELECT * FROM ad_launch WHERE id IN (:ids)")
    fun loadAllByIds(ids: IntArray): LiveData<List<AdLaunch>>

    /**
     * With the default conflict strategy, a row whose id already exists makes the insert fail.
     */
    @Insert
    suspend fun insertAll(vararg launches: AdLaunch)

    @Delete
    suspend fun delete(launch: AdLaunch)

    @Query("DELETE FROM ad_launch")
    suspend fun deleteAll()
}
