/*
 * Wraps the Matisse picker as a lazily created singleton. pickPhoto opens a single-image,
 * portrait-locked chooser with an in-picker camera. The hosting activity forwards its results to
 * onActivityResult, which recognises them by REQUEST_CODE_CHOOSE.
 */
package com.cytato.liveui.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.cytato.liveui.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

public class TakePhotoHelper {

    /**
     * Request code passed to forResult and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_CHOOSE = 0x23;
    private static TakePhotoHelper sHelper;
    private UploadImageListener listener;
    private static final String TAG = TakePhotoHelper.class.getSimpleName();

    private TakePhotoHelper() {

    }

    /**
     * Double-checked locking creates the instance once. After destory clears it, the next call
     * builds a fresh helper with no listener.
     */
    public static TakePhotoHelper getHelper() {
        if (sHelper == null) {
            synchronized (TakePhotoHelper.class) {
                if (sHelper == null) {
                    sHelper = new TakePhotoHelper();
                }
            }
        }
        return sHelper;
    }

    public void destory() {
        if (sHelper != null) {
            sHelper = null;
        }
        if (listener != null) {
            listener = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results for other request codes are ignored.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            Matisse.obtainPathResult(data);
        }
    }

    public void pickPhoto(Activity activity) {
        Matisse.from(activity)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                //展示拍照 && 使用FileProvider
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, activity.getPackageName() + ".fileprovider"))
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new GlideImageEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    public void setListener(UploadImageListener listener) {
        this.listener = listener;
    }


    public interface UploadImageListener {
        void uploadSuccess();

        void uploadFail();
    }
}
