/*
 * Supplies a new MutableLiveData that already holds the loading status, so a status stream starts
 * as loading before any request runs.
 */
package com.solsavio.paintboard.features.material

import androidx.lifecycle.MutableLiveData
import com.solsavio.paintboard.widgets.StatusLayout

internal object LoadingStateFactory : () -> MutableLiveData<StatusLayout.StatusState> {

    override fun invoke(): MutableLiveData<StatusLayout.StatusState> {
        return MutableLiveData<StatusLayout.StatusState>().also {
            it.value = StatusLayout.StatusState("status_loading")
        }
    }
}
