/*
 * Plain holder pairing a file extension with its preview URLs.
 */
package com.solsavio.paintboard.repository.pojo

data class MaterialPreview(
    val ext:String,
    val url:List<String>
)
