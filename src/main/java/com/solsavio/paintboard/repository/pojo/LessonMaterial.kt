/*
 * Groups the materials of an optional prepared lesson with an optional standalone material list,
 * and gives flat views over both. getAllMaterials and getAllPreClassMaterials merge the two
 * sources into fresh lists, lesson entries first. The class and its nested PrepareLesson are
 * Parcelable, each nullable part preceded by a 1 or 0 presence flag, and the CREATOR objects read
 * the fields back in the order the writers emit them.
 */
package com.solsavio.paintboard.repository.pojo

import android.os.Parcel
import android.os.Parcelable

class LessonMaterial(val lesson: PrepareLesson?, val materials: List<Material>?) : Parcelable {
    /**
     * Returns a new list even when both sources are null, in which case it is empty; entries that
     * appear in both sources are kept twice.
     */
    fun getAllMaterials(): List<Material> {
        val list = mutableListOf<Material>()
        this.lesson?.materials?.apply {
            list.addAll(this)
        }
        this.materials?.apply {
            list.addAll(this)
        }
        return list
    }

    /**
     * Flattens the prepare_materials of every Material from both sources, treating a null
     * prepare_materials as empty.
     */
    fun getAllPreClassMaterials(): List<PreClassMaterial> {
        val list = mutableListOf<PreClassMaterial>()
        this.lesson?.materials?.forEach { material ->
            list.addAll(material.prepare_materials ?: emptyList())
        }
        this.materials?.forEach { material ->
            list.addAll(material.prepare_materials ?: emptyList())
        }
        return list
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For example a null lesson and a list holding one material a are written as 0, 1, 1, a; a
     * lesson whose materials are null is written as 1 followed by its own 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (this.lesson != null) {
            dest.writeInt(1)
            // PrepareLesson writes its own presence flag and count, so both the outer flag and the
            // inner one appear in the stream.
            this.lesson.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (this.materials != null) {
            dest.writeInt(1)
            dest.writeInt(this.materials?.size ?: 0)
            this.materials.forEach {
                it.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
    }

    /**
     * Holds only the material list of a prepared lesson; a null list is parcelled as a single 0
     * and read back as null, not as an empty list.
     */
    class PrepareLesson(val materials: List<Material>?) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (this.materials != null) {
                dest.writeInt(1)
                dest.writeInt(this.materials.size)
                this.materials.forEach {
                    it.writeToParcel(dest, 0)
                }
            } else {
                dest.writeInt(0)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PrepareLesson> {
                override fun newArray(size: Int): Array<PrepareLesson?> {
                    return arrayOfNulls(size)
                }

                override fun createFromParcel(source: Parcel): PrepareLesson {
                    var materials: ArrayList<Material>? = null
                    val hasMaterials = source.readInt()
                    if (hasMaterials != 0) {
                        val listSize = source.readInt()
                        materials = ArrayList(listSize)
                        var size = listSize;
                        while (size != 0) {
                            materials.add(Material.CREATOR.createFromParcel(source))
                            size--
                        }
                    }
                    return PrepareLesson(materials)
                }

            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LessonMaterial> {
            override fun newArray(size: Int): Array<LessonMaterial?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): LessonMaterial {
                val hasLesson = source.readInt()
                // The lesson is read before the material list because writeToParcel wrote it
                // first.
                val lesson = if (hasLesson != 0) PrepareLesson.CREATOR.createFromParcel(source) else null
                var materials: ArrayList<Material>? = null
                val hasMaterials = source.readInt()
                if (hasMaterials != 0) {
                    val listSize = source.readInt()
                    materials = ArrayList(listSize)
                    var size = listSize;
                    while (size != 0) {
                        materials.add(Material.CREATOR.createFromParcel(source))
                        size--
                    }
                }
                return LessonMaterial(
                    lesson,
                    materials
                )
            }

        }
    }
}
