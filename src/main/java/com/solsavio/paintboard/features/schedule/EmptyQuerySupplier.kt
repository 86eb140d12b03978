/*
 * Supplies a new MutableLiveData<String> with no value set, used as a lazy initializer.
 */
package com.solsavio.paintboard.features.schedule

import androidx.lifecycle.MutableLiveData

object EmptyQuerySupplier : Function0<MutableLiveData<String>> {
	override fun invoke(): MutableLiveData<String> {
		return MutableLiveData<String>()
	}
}
