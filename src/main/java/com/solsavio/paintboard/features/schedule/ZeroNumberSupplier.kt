/*
 * Supplies a new MutableLiveData<Int> already holding 0, used as a lazy initializer for gender.
 */
package com.solsavio.paintboard.features.schedule

import androidx.lifecycle.MutableLiveData

object ZeroNumberSupplier : Function0<MutableLiveData<Int>> {
	override fun invoke(): MutableLiveData<Int> {
		return MutableLiveData<Int>().apply {
			this.value = 0
		}
	}
}
