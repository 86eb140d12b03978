/*
 * Keeps the scores and comment text of a class evaluation form in lazily created LiveData, so they
 * outlive configuration changes and screens can observe them.
 */
package com.solsavio.paintboard.features.evaluation

import android.text.Editable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class EvaluateClassViewModel : ViewModel() {
    /**
     * No field gets a starting value, so observers receive nothing until something sets it.
     */
    val teachingScore by lazy { MutableLiveData<Float>() }
    val interactionScore by lazy { MutableLiveData<Float>() }
    val contentScore by lazy { MutableLiveData<Float>() }
    val attitudeScore by lazy { MutableLiveData<Float>() }
    val progressScore by lazy { MutableLiveData<Float>() }
    val effectScore by lazy { MutableLiveData<Float>() }
    val overallScore by lazy { MutableLiveData<Float>() }
    val commentsText by lazy { MutableLiveData<Editable>() }
}
