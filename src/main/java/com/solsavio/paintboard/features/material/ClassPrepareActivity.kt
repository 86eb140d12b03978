/*
 * Shows a class's preparation screen from a ClazzInfo parcel passed under "arg_clazz_info". The
 * screen has the order name, a cover image and one tappable tile per pre-class material. The cover
 * and the preview button share one listener that opens MaterialPreviewActivity for the class id,
 * while each tile hands its material to PreClassMaterialOpener. ClazzInfo writes and reads its
 * fields in a fixed order so it can travel inside an Intent.
 */
package com.solsavio.paintboard.features.material

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.repository.pojo.PreClassMaterial
import com.solsavio.paintboard.utils.PreClassMaterialOpener
import com.solsavio.paintboard.utils.loadPhoto

class ClassPrepareActivity : BaseActivity() {

    companion object

    /**
     * writeToParcel and createFromParcel must keep the same field order: id, name, material count,
     * then one record per material.
     */
    class ClazzInfo(val clazzId: Int, val orderName: String, val preClassMaterials: List<PreClassMaterial>) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(this.clazzId)
            dest.writeString(this.orderName)
            // The count goes first so the reader knows how many records follow. For example, two
            // materials write 2 and then two records, and the reading loop runs twice.
            dest.writeInt(this.preClassMaterials.size)
            for (pcm in this.preClassMaterials) {
                // Each material writes its own record, and the reader rebuilds it with
                // PreClassMaterial.CREATOR, so both sides rely on that class reading back what it
                // wrote.
                pcm.writeToParcel(dest, 0)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<ClazzInfo> = object : Parcelable.Creator<ClazzInfo> {

                override fun createFromParcel(source: Parcel): ClazzInfo {
                    val clazzId = source.readInt()
                    // The non-null assertion holds because writeToParcel always writes orderName,
                    // which is a non-null String.
                    val orderName = source.readString()!!
                    val preClassMaterials = mutableListOf<PreClassMaterial>()
                    var pcmSize = source.readInt();
                    // Counts down to zero, so a count of zero reads no records and yields an empty
                    // list.
                    while (pcmSize != 0) {
                        val material = PreClassMaterial.CREATOR.createFromParcel(source)
                        preClassMaterials.add(material)
                        pcmSize--
                    }

                    return ClazzInfo(clazzId, orderName, preClassMaterials)
                }

                override fun newArray(size: Int): Array<ClazzInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_class_prepare)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra throws, so callers must put a ClazzInfo under this key.
        val preparationInfo = intent.getParcelableExtra<ClazzInfo>("arg_clazz_info")
                ?: throw IllegalArgumentException("The param `clazzInfo` must not be null")

        findViewById<TextView>(R.id.tv_clazz_name).text = preparationInfo.orderName

        findViewById<ImageView>(R.id.iv_material).loadPhoto("https://cms-admin.courses.example/static/v2/imgs/default_course_cover.jpg")

        // One listener serves both the preview button and the cover image, so both open the same
        // class preview.
        val materialPreviewClickListener = View.OnClickListener {
            startActivity(MaterialPreviewActivity.createIntentForClassId(this@ClassPrepareActivity, preparationInfo.clazzId))
        }
        findViewById<Button>(R.id.tv_preview_btn).setOnClickListener(materialPreviewClickListener)
        findViewById<ImageView>(R.id.iv_material).setOnClickListener(materialPreviewClickListener)

        for (material in preparationInfo.preClassMaterials) {
            val tile = View.inflate(this, R.layout.ff_list_tile, null)
            // The icon is chosen from the material's file extension.
            tile.findViewById<ImageView>(R.id.iv_leading).setImageResource(PreClassMaterialOpener.iconForExtension(material.ext))
            tile.findViewById<TextView>(R.id.tv_title).text = material.input_name

            // The lambda captures this iteration's material, so each tile opens its own file.
            tile.setOnClickListener { PreClassMaterialOpener.openMaterial(material, this@ClassPrepareActivity) }

            findViewById<LinearLayout>(R.id.ll_previews_container).addView(tile)
        }

        // With no materials the loop adds no tiles, and the empty container is hidden.
        if (preparationInfo.preClassMaterials.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_previews_container).visibility = View.GONE
        }
    }

    /**
     * The toolbar's up arrow acts like the back button and reports the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
