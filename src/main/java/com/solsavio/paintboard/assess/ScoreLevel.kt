/*
 * Converts assessment scores into progress values, offsets, display strings, level names and level
 * icons.
 */
package com.solsavio.paintboard.assess

import com.impactedu.app.R
import kotlin.math.max
import kotlin.math.roundToInt

object ScoreLevel {

    /**
     * A missing score or a zero score is treated as a full 100.
     */
    fun scoreOf(score: Float?): Float {
        return if (score == null || score == 0f) 100f else score
    }

    /**
     * Maps a score of 0 to 5 onto 50 to 100; for example, 2.5 gives 75.
     */
    fun toProgress(score: Float): Int {
        return (50 + score / 5 * 50).roundToInt()
    }

    fun toOffset(score: Float?): Float {
        return (scoreOf(score) - 50) / 10
    }

    fun formatScore(score: Float?): String {
        // Divides by 20 but never shows less than 4.0, so 60 gives 4.0 and null gives 5.0; the
        // decimal separator follows the default locale.
        return String.format("%.1f", max(scoreOf(score) / 20f, 4f))
    }

    fun levelName(progress: Int): String {
        return when {
            progress > 15 -> "精通"
            progress > 12 -> "独立应用"
            progress > 6 -> "进阶"
            progress > 0 -> "基础"
            else -> "入门"
        }
    }

    /**
     * Icons change every three steps, while levelName uses wider bands.
     */
    fun levelIcon(progress: Int): Int {
        return when {
            progress > 15 -> R.drawable.ff_shape_assess_level_16to18
            progress > 12 -> R.drawable.ff_shape_assess_level_13to15
            progress > 9 -> R.drawable.ff_shape_assess_level_10to12
            progress > 6 -> R.drawable.ff_shape_assess_level_7to9
            progress > 3 -> R.drawable.ff_shape_assess_level_4to6
            progress > 0 -> R.drawable.ff_shape_assess_level_1to3
            else -> R.drawable.ff_shape_assess_level_0
        }
    }

}
