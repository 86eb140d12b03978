/*
 * Initializer for the view model's lazy status LiveData, which starts in the loading state so
 * observers see loading before loadSlots posts anything.
 */
package com.solsavio.paintboard.features.schedule

import androidx.lifecycle.MutableLiveData
import com.solsavio.paintboard.widgets.StatusLayout

internal object StatusLiveDataFactory : Function0<MutableLiveData<StatusLayout.StatusState>> {
    override fun invoke(): MutableLiveData<StatusLayout.StatusState> {
        val mutableStatus = MutableLiveData<StatusLayout.StatusState>()
        mutableStatus.value = StatusLayout.StatusState("status_loading")
        return mutableStatus
    }
}
