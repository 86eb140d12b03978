/*
 * Carries one material record, with an optional package summary and an optional list of
 * preparation materials, so it can pass between Android components inside a Parcel. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them. The preparation
 * list is stored as a count followed by each element. MaterialPackageBase follows the same scheme
 * for its own fields.
 */
package com.solsavio.paintboard.repository.pojo

import android.os.Parcel
import android.os.Parcelable

data class Material(
    val id: Int,
    val package_id: Int,
    val order: Int,
    val name: String,
    val description: String?,
    val file: String,
    val pages: Int,
    val size: Int,
    val ext: String,
    val md5: String?,
    val copy_id: Int,
    val preview_url: List<String>,
    val `package`: MaterialPackageBase?,
    val velmeren_id: String?,
    val prepare_materials: List<PreClassMaterial>?
) : Parcelable {
    /**
     * Each read consumes the next value, so reordering any step shifts every later field. The `!!`
     * reads throw if that slot held a null string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.createStringArrayList()!!,
        parcel.readInt().takeIf {
            it!=0
        }?.let {
            MaterialPackageBase(parcel)
        },
        parcel.readString(),
        parcel.takeIf {
            it.readInt()!=0
        }?.let {
            val size = it.readInt()
            val prepareMaterials =  ArrayList<PreClassMaterial>(size)
            for(i in 0 until  size){
                // This relies on PreClassMaterial reading back exactly what its own writeToParcel
                // wrote, or later reads desynchronise.
                prepareMaterials.add(PreClassMaterial.CREATOR.createFromParcel(it))
            }
            prepareMaterials
        }
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(package_id)
        parcel.writeInt(order)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(file)
        parcel.writeInt(pages)
        parcel.writeInt(size)
        parcel.writeString(ext)
        parcel.writeString(md5)
        parcel.writeInt(copy_id)
        // Read back with createStringArrayList.
        parcel.writeStringList(preview_url)
        // Nullable values are preceded by a flag: 1 when present, 0 when null
        `package`?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel,0)
        } ?: parcel.writeInt(0)
        parcel.writeString(velmeren_id)
        prepare_materials?.let {
            parcel.writeInt(1)
            // The count goes before the elements so the reader can presize the list and knows how
            // many records to read.
            it.size .let { size -> parcel.writeInt(size)}
            it.forEach { prepareMaterial ->
                prepareMaterial.writeToParcel(parcel,0)
            }
        }?: parcel.writeInt(0)

    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Material> {
        override fun createFromParcel(parcel: Parcel): Material {
            return Material(parcel)
        }

        override fun newArray(size: Int): Array<Material?> {
            return arrayOfNulls(size)
        }
    }


    data class MaterialPackageBase(
        val id: Int,
        val name: String,
        val en_name: String,
        val school_id: Int,
        val active: Boolean,
        val `public`: Boolean,
        val parent_id: Int
    ) : Parcelable {
        /**
         * Reads mirror writeToParcel: the two booleans come back true for any nonzero int.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
            parcel.writeString(en_name)
            parcel.writeInt(school_id)
            // Booleans are stored as ints: active=true writes 1, false writes 0.
            parcel.writeInt(if (active) 1 else 0)
            parcel.writeInt(if (`public`) 1 else 0)
            parcel.writeInt(parent_id)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MaterialPackageBase> {
            override fun createFromParcel(parcel: Parcel): MaterialPackageBase {
                return MaterialPackageBase(parcel)
            }

            override fun newArray(size: Int): Array<MaterialPackageBase?> {
                return arrayOfNulls(size)
            }
        }

    }


}
