package com.solsavio.paintboard.repository.pojo

import android.os.Parcel
import android.os.Parcelable

/**
 * The user record (student, teacher or creator) that classes, courses and lesson plans carry; the
 * same shape as OmoClass.UserBase. writeToParcel and createFromParcel use the same field order.
 */
data class UserBase(
    val id: Int,
    val name: String?,
    val number: String?,
    val gender: Int,
    val role: Int,
    val avatar: String?,
    val nickname: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(number)
        dest.writeInt(gender)
        dest.writeInt(role)
        dest.writeString(avatar)
        dest.writeString(nickname)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserBase> {
        override fun createFromParcel(parcel: Parcel): UserBase {
            return UserBase(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserBase?> {
            return arrayOfNulls(size)
        }
    }
}
