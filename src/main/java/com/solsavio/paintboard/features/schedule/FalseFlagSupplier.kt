/*
 * Supplies a new MutableLiveData<Boolean> already holding false, used as a lazy initializer for
 * the flag.
 */
package com.solsavio.paintboard.features.schedule

import androidx.lifecycle.MutableLiveData

object FalseFlagSupplier : Function0<MutableLiveData<Boolean>> {
	override fun invoke(): MutableLiveData<Boolean> {
		return MutableLiveData<Boolean>().apply {
			this.value = false
		}
	}
}
