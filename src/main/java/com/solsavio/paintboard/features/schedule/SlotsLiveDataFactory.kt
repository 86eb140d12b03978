/*
 * Initializer for the view model's lazy slots LiveData; it creates an empty MutableLiveData that
 * holds no value until a load succeeds.
 */
package com.solsavio.paintboard.features.schedule

import androidx.lifecycle.MutableLiveData
import com.solsavio.paintboard.repository.pojo.AvailableOrderTime
import java.util.TreeMap

internal object SlotsLiveDataFactory: Function0<MutableLiveData<TreeMap<String, Array<AvailableOrderTime.SlotItem>>>> {
    override fun invoke(): MutableLiveData<TreeMap<String, Array<AvailableOrderTime.SlotItem>>> = MutableLiveData()
}
