/*
 * Turns an AvailableOrderTime response into a two-level TreeMap with both key levels sorted, for
 * use as an Rx map step.
 */
package com.solsavio.paintboard.features.schedule

import com.solsavio.paintboard.repository.pojo.AvailableOrderTime
import io.reactivex.functions.Function
import java.util.TreeMap

object AvailableTimeTableMapper:Function<AvailableOrderTime, TreeMap<String,TreeMap<String,Boolean>>> {

    override fun apply(it: AvailableOrderTime): TreeMap<String, TreeMap<String, Boolean>> {
        val sortedOuter = it.data?.toSortedMap(OuterKeyComparator)
        val tree = sortedOuter as TreeMap<String, Map<String, Boolean>>
        tree.entries.forEach {
            // Each inner map is swapped for a sorted copy, so the final cast to a TreeMap of
            // TreeMaps holds.
            it.setValue(it.value.toSortedMap(InnerKeyComparator))
        }
        return tree as TreeMap<String, TreeMap<String, Boolean>>
    }
}
