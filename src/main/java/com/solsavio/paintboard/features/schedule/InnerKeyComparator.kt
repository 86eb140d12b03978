/*
 * Sorts the inner keys of AvailableTimeTableMapper's table in natural String order.
 */
package com.solsavio.paintboard.features.schedule

object InnerKeyComparator:Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        return o1.compareTo(o2)
    }
}
