/*
 * Pairs an index into the feedback tag labels with whether it is chosen.
 */
package com.solsavio.paintboard.features.evaluation

data class SelectableTag(val tag: Int, val isSelected: Boolean)
