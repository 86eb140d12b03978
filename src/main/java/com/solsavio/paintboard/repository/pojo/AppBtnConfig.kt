/*
 * Describes app button settings and survey state, with property names matching the snake_case JSON
 * keys directly; each ConfigItem holds optional mini, app and url details.
 */
package com.solsavio.paintboard.repository.pojo

data class AppBtnConfig(
    val configs: List<ConfigItem>?,
    val survey_id: Int,
    val survey_stopped: Boolean
) {
    data class ConfigItem (
        val icon: String,
        val name: String,
        val type: String,
        val mini: MiniConfig?,
        val app: AppConfig?,
        val url: String?
    )

    data class MiniConfig(
        val scope: Int = 0,
        val ora_id: String,
        val path: String
    )

    data class AppConfig (
        var intent: String?,
        val bundle: String?
    )
}
