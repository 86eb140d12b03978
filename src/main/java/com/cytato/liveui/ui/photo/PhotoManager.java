/*
 * Gives the app one shared entry point for getting a picture, either chosen from the gallery or
 * taken with the system camera. Each public call is passed on to a replaceable PhotoSelector,
 * which is MatissePhotoSelector by default. Results arrive through the caller's onActivityResult.
 * Gallery picks are read from the returned Intent with getSelectPhotoResult. A camera shot is read
 * with getTakePhotoResult, which returns the file path saved by the last takePhoto on the same
 * selector. So takePhoto must run before getTakePhotoResult, and calling setPhotoSelector between
 * them loses the path.
 */
package com.cytato.liveui.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 获取图片的管理类
 *
 */
public class PhotoManager {

    /**
     * A shared request code that callers can pass as reqCode and match in onActivityResult.
     */
    public static final int REQ_PHOTO = 1111;
    /**
     * volatile makes the double-checked lock publish a fully built instance to other threads.
     */
    private static volatile PhotoManager instance;
    private PhotoSelector photoSelector;

    private PhotoManager() {
        photoSelector = new MatissePhotoSelector();
    }

    /**
     * The outer check skips locking once the instance exists. The inner check, under the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static PhotoManager getInstance() {
        if (instance == null) {
            synchronized (PhotoManager.class) {
                if (instance == null) {
                    instance = new PhotoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 图片选择器接口
     *
     */
    public interface PhotoSelector {
        /**
         * 从Activity的selectPhoto方法或者Fragment的selectPhoto方法中返回的Intent中获取图片结果
         *
         * @param data 图片返回数据
         * @return 获取图片路径
         */
        List<String> getSelectPhotoResult(Intent data);

        /**
         * 获取takePhoto方法拍照保存的图片路径
         *
         * @return 拍照图片路径
         */
        String getTakePhotoResult();

        /**
         * 选择图片
         * <p>
         * 1. 通过startActivityForResult方式启动新的Activity进行图片选择
         * 2. 实现该方法的地方，在获得图片选择结果后需要调用 setResult(Activity.RESULT_OK, data) 返回结果
         *
         * @param activity 上下文环境
         * @param reqCode  请求码
         */
        void selectPhoto(Activity activity, int reqCode);

        /**
         * 调用系统相机拍摄图片
         *
         * @param activity 上下文环境
         * @param reqCode  请求码
         */
        void takePhoto(Activity activity, int reqCode);

        /**
         * Fragment 选择图片
         * <p>
         * 1. 通过startActivityForResult方式启动新的Activity进行图片选择
         * 2. 实现该方法的地方，在获得图片选择结果后需要调用 setResult(Activity.RESULT_OK, data) 返回结果
         *
         * @param fragment 上下文环境
         * @param reqCode  请求码
         */
        void selectPhoto(Fragment fragment, int reqCode);
    }

    /**
     * 使用的图片选择器实现
     *
     */
    public static class MatissePhotoSelector implements PhotoSelector {

        /**
         * Absolute path of the file last handed to the camera. It is null until a takePhoto call
         * gets past directory creation, and each later call overwrites it.
         */
        private String takePhotoUri;

        private File createImageStorageFile(Context context) {
            File sdFile;
            // Without mounted external storage, the app's external cache directory is used.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // With external storage mounted, the photo goes into a Pictures folder at the
                // storage root.
                sdFile = new File(Environment.getExternalStorageDirectory(), "Pictures");
            } else {
                sdFile = new File(context.getExternalCacheDir(), "Pictures");
            }
            // If the directory is missing and cannot be made, null is returned and takePhoto quits
            // without launching the camera.
            if (!sdFile.exists() && !sdFile.mkdirs()) {
                //生成存储目录文件失败
                return null;
            }

            // The name is the local time down to the second, in year-month-day_hour-minute-second
            // order, followed by .jpg.
            String imageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            return new File(sdFile, imageFileName + ".jpg");
        }

        @Override
        public List<String> getSelectPhotoResult(Intent data) {
            // Matisse reads the list of selected file paths from the result Intent it produced.
            return Matisse.obtainPathResult(data);
        }

        @Override
        public String getTakePhotoResult() {
            return takePhotoUri;
        }

        @Override
        public void selectPhoto(Activity activity, int reqCode) {
            // Images only, with at most one pick and a camera tile whose captures use the
            // authority package name plus .fileprovider, which is the same authority takePhoto
            // uses. The picker is locked to portrait, thumbnails are scaled by 0.85 and drawn
            // through Glide4Engine, and the result returns to this activity with reqCode.
            Matisse.from(activity)
                    .choose(MimeType.ofImage(), false)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, activity.getPackageName() + ".fileprovider"))
                    .countable(true)
                    .maxSelectable(1)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new Glide4Engine())
                    .forResult(reqCode);
        }

        @Override
        public void takePhoto(Activity activity, int reqCode) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A null result means no app can handle the capture intent, so nothing is launched and
            // no result will arrive.
            if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = createImageStorageFile(activity);
                if (photoFile == null) {
                    return;
                }
                // Continue only if the File was successfully created
                takePhotoUri = photoFile.getAbsolutePath();
                Uri photoURI;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
                } else {
                    photoURI = Uri.fromFile(photoFile);
                }
                // EXTRA_OUTPUT makes the camera write the full-size image to this file.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                activity.startActivityForResult(cameraIntent, reqCode);
            }
        }

        @Override
        public void selectPhoto(Fragment fragment, int reqCode) {
            // Same settings as the activity version, but the result goes to the fragment's
            // onActivityResult. getContext needs the fragment to be attached.
            Matisse.from(fragment)
                    .choose(MimeType.ofImage(), false)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, fragment.getContext().getPackageName() + ".fileprovider"))
                    .countable(true)
                    .maxSelectable(1)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new Glide4Engine())
                    .forResult(reqCode);
        }
    }

    public void setPhotoSelector(PhotoSelector photoSelector) {
        // Later calls go to the new selector; a path saved by the old one's takePhoto can no
        // longer be read.
        this.photoSelector = photoSelector;
    }

    public void takePhoto(Activity activity, int reqCode) {
        photoSelector.takePhoto(activity, reqCode);
    }

    public List<String> getSelectPhotoResult(Intent data) {
        return photoSelector.getSelectPhotoResult(data);
    }

    public String getTakePhotoResult() {
        return photoSelector.getTakePhotoResult();
    }

    public void selectPhoto(Activity activity, int reqCode) {
        photoSelector.selectPhoto(activity, reqCode);
    }

    public void selectPhoto(Fragment fragment, int reqCode) {
        photoSelector.selectPhoto(fragment, reqCode);
    }
}
