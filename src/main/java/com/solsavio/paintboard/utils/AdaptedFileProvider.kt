/*
 * Subclasses androidx FileProvider without overriding or adding any behaviour.
 */
package com.solsavio.paintboard.utils

import androidx.core.content.FileProvider

class AdaptedFileProvider : FileProvider() {}
