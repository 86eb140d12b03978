/*
 * Describes one launch advertisement as a Room row in the ad_launch table that can also be handed
 * between Android components as a Parcelable. The nested user and school are embedded, so their
 * fields are stored as extra columns of the same row rather than in tables of their own.
 */
package com.solsavio.paintboard.repository.db

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
@Entity(tableName = "ad_launch")
data class AdLaunch(
        @PrimaryKey val id: Int,

        @ColumnInfo(name = "cover_url") val cover_url: String,
        @ColumnInfo(name = "details_url") val details_url: String,
        @ColumnInfo(name = "title") val title: String,
        @ColumnInfo(name = "description") val description: String,
        @ColumnInfo(name = "order_base") val order_base: Int,
        @ColumnInfo(name = "effect_time") val effect_time: String,
        @ColumnInfo(name = "expire_time") val expire_time: String,
        @ColumnInfo(name = "recommend_category") val recommend_category: Int,

        @Embedded val create_by: User?,
        @Embedded val school: School?
) : Parcelable {

    /**
     * The embedded creator; Gson reads its JSON key "id" into user_id, so that column does not
     * clash with the advertisement's own id.
     */
    @Parcelize
    @Entity
    data class User(
            @SerializedName("id") @PrimaryKey val user_id: Int,
            @ColumnInfo(name = "nickname") val nickname: String,
            @ColumnInfo(name = "number") val number: String
    ) : Parcelable

    /**
     * Embedded like User; school_id is the column the DAO sorts by first.
     */
    @Parcelize
    @Entity
    data class School(
            @SerializedName("id") @PrimaryKey val school_id: Int,
            @ColumnInfo(name = "name") val name: String
    ) : Parcelable
}
