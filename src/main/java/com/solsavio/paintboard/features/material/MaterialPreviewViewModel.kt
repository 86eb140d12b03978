/*
 * Fetches a class's material list or one material's preview from MaterialRepository and publishes
 * each as LiveData, along with a StatusLayout state. Both loads share one Disposable, so starting
 * either one disposes the request still running, and only the newest result is posted. Callbacks
 * are moved to the main thread, which lets them set LiveData values directly. initialize chooses
 * which load starts.
 */
package com.solsavio.paintboard.features.material

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solsavio.paintboard.repository.pojo.Material
import com.solsavio.paintboard.repository.pojo.MaterialPreview
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.widgets.StatusLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class MaterialPreviewViewModel : ViewModel() {

    private val listState by lazy { MutableLiveData<List<Material>>() }
    /**
     * Starts in the loading status, so an observer attached before any load sees loading.
     */
    private val loadingState by lazy { LoadingStateFactory() }
    private val repository: MaterialRepository = MaterialRepository()
    private val previewState = MutableLiveData<MaterialPreview>()
    private var disposable: Disposable? = null

    fun observeState(): LiveData<StatusLayout.StatusState> {
        return loadingState
    }

    private fun loadMaterialList(classId: Int) {
        // Drops any earlier list or preview request, so its late result cannot overwrite this one.
        disposable?.dispose()
        loadingState.value = StatusLayout.StatusState("status_loading")
        disposable = repository.getMaterials(classId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    listState.value = CommonUtils.orEmpty(data)
                    // Status becomes empty when there are no materials and content otherwise. The
                    // activity turns empty into a message that closes the screen.
                    loadingState.value = StatusLayout.StatusState(if (CommonUtils.isNullOrEmpty(listState.value))
                        "status_empty" else "status_content")
                }, { throwable ->
                    loadingState.value = StatusLayout.StatusState("status_error", throwable)
                })
    }

    fun loadPreview(materialId: Int) {
        disposable?.dispose()
        loadingState.value = StatusLayout.StatusState("status_loading")
        disposable = repository.getMaterialPreview(materialId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ previewMaterialInfo ->
                    val data = previewMaterialInfo.data
                    // data?.ext == null covers both a missing data object and a missing extension,
                    // and after it data is known to be non-null, so url can be read. Either case,
                    // or an empty url, reports empty and leaves previewState unchanged.
                    if (data?.ext == null || data.url.isEmpty()) {
                        loadingState.value = StatusLayout.StatusState("status_empty")
                    } else {
                        // The preview is set before the status, so the preview observer receives
                        // it first.
                        previewState.value = data
                        loadingState.value = StatusLayout.StatusState("status_content")
                    }
                }, { throwable ->
                    loadingState.value = StatusLayout.StatusState("status_error", throwable)
                })
    }

    override fun onCleared() {
        // Cancels any request still running, so its callbacks stop writing LiveData once the view
        // model is cleared.
        disposable?.dispose()
        super.onCleared()
    }

    fun getMaterialList(): LiveData<List<Material>> {
        return listState
    }

    fun getPreview(): LiveData<MaterialPreview> {
        return previewState
    }

    fun initialize(classId: Int, materialId: Int, material: Material?) {
        // A passed Material skips the network list request and becomes the one-item list at once,
        // after which the activity loads its preview. With no material and no positive id, nothing
        // runs and the status stays at loading.
        when {
            material != null -> {
                listState.value = listOf(material)
                loadingState.value = StatusLayout.StatusState("status_content")
            }
            materialId > 0 -> loadPreview(materialId)
            classId > 0 -> loadMaterialList(classId)
        }
    }
}
