/*
 * Base activity that builds the screen in a fixed order, tracks lifecycle flags and offers helpers
 * for dialogs, toasts, fragments and permissions. onCreate sets the layout, binds views and
 * creates the permission helper, then calls initData, setViewsValue and initEye in that order.
 * Back-stack pops requested after state is saved are queued until onPostResume replays them. While
 * the activity is stopped, toasts and the loading dialog are suppressed. An overlay over the
 * content view is tinted by openEye and cleared by closeEye.
 */
package com.cytato.liveui.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.ui.ViewUtil;
import com.cytato.liveui.R;
import com.cytato.liveui.interfaces.IInitialize;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:基类
 */
public abstract class BaseActivity extends AppCompatActivity implements IInitialize {
    /**
     * Request code for the app settings screen, returned to onActivityResult when the user comes
     * back.
     */
    public static final int SETTINGS_REQ_CODE = 10001;
    protected final String TAG = this.getClass().getSimpleName();
    protected Unbinder unbinder;
    /**
     * True from onSaveInstanceState until the next onPostResume; while set, fragment pops are
     * queued in penddingOperations instead of run.
     */
    protected boolean isStateSaved;
    private AlertDialog mAlertDialog;
    private Dialog dialog;
    private List<Runnable> penddingOperations = new ArrayList<>();
    protected RxPermissions mRxPermissions;
    /**
     * Set in onStop and cleared in onStart, so it means stopped rather than paused.
     */
    protected boolean isActivityPause;

    private View eyeFilterView;
    private ViewGroup content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, since window features can't be
        // requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Binding needs the layout set just above, so it must follow setContentView.
        unbinder = ButterKnife.bind(this);
        mRxPermissions = new RxPermissions(this);
        initData(savedInstanceState);
        setViewsValue();
        // Runs last so the overlay is added after the layout's views, and so draws above them.
        initEye();
    }

    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRxPermissions = null;
        if (mAlertDialog != null) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        }
        mAlertDialog = null;
        dismissLoadingDialog();
    }

    private void popFragmentBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        isStateSaved = false;
        if (null == penddingOperations || penddingOperations.isEmpty()) {
            return;
        }
        for (Runnable operation : penddingOperations) {
            operation.run();
        }
        // Cleared after the loop so each queued operation runs once.
        penddingOperations.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isStateSaved = true;
    }

    protected void removeFragment() {
        // With one entry or none, popping would leave the container empty, so the activity
        // finishes instead; e.g. two entries pop to one, while a single entry finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            if (isStateSaved) {
                // popBackStack after onSaveInstanceState throws IllegalStateException, so the pop
                // waits for onPostResume.
                penddingOperations.add(BaseActivity.this::popFragmentBackStack);
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            finish();
        }
    }

    /**
     * 权限已经勾选了“不再询问”被拒绝后，提示用户去设置页开启权限
     *
     * @param deniedNotice
     */
    public void checkDeniedPermissionsNeverAskAgain(String deniedNotice) {
        if (!isFinishing()) {
            //提示开启权限
            if (mAlertDialog == null) {
                // Built once and reused; each call only replaces the message.
                mAlertDialog = new AlertDialog.Builder(this)
                        .setMessage(deniedNotice)
                        .setPositiveButton(R.string.liveui_setting, this::onSettingsClicked)
                        .setNegativeButton(R.string.liveui_cancel, null)
                        .create();
            }
            mAlertDialog.setMessage(deniedNotice);
            // 防止多次拒绝权限时dialog重复show
            if (!mAlertDialog.isShowing()) {
                mAlertDialog.show();
            }
        }
    }

    /**
     * 提示开启权限对话框，点击了置开启按钮
     *
     * @param dialog
     * @param which
     */
    private void onSettingsClicked(DialogInterface dialog, int which) {
        startAppSettings();
    }

    /**
     * 启动权限设置页
     */
    protected void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens this app's own details page rather than a general settings list.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, SETTINGS_REQ_CODE);
    }

    /**
     * 是否被权限已申请
     *
     * @param permission
     * @return
     */
    public boolean isGranted(String permission) {
        // Returns false once onDestroy has cleared the helper.
        if (mRxPermissions != null) {
            return mRxPermissions.isGranted(permission);
        }
        return false;
    }

    protected void showLoadingDialog(String message) {
        if (isActivityPause) {
            return;
        }
        // Nothing is shown while stopped; otherwise the dialog is built once with the tip layout
        // and a transparent background, then reused on every later call.
        if (dialog == null) {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.liveui_dialog_text_tip);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            if (!TextUtils.isEmpty(message)) {
                tvTitle.setText(message);
            }
        }
        dialog.show();
    }

    protected void dismissLoadingDialog() {
        // Does nothing if the loading dialog was never created, which lets onDestroy call it
        // unconditionally.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected void showToast(String msg) {
        // Dropped, not queued, while the activity is stopped.
        if (isActivityPause) {
            return;
        }
        ToastUtils.show(this, msg);
    }

    protected void showToast(@StringRes int msgRes) {
        if (isActivityPause) {
            return;
        }
        ToastUtils.show(this, msgRes);
    }

    protected void hideToast() {
        ToastUtils.dismiss();
    }

    protected void addFragment(int containerViewId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A null fragment leaves the transaction uncommitted, so nothing changes.
        if (fragment != null) {
            // Replaces the container's fragment and records the step so removeFragment can pop it;
            // the simple class name is both tag and back-stack name. commitAllowingStateLoss lets
            // this run after state is saved, whereas pops are queued.
            transaction.replace(containerViewId, fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    protected void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    protected void startService(Class<? extends Service> clazz) {
        startService(new Intent(this, clazz));
    }

    protected void startActivityForResult(Class<? extends Activity> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    public boolean isActivityPause() {
        return isActivityPause;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityPause = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityPause = false;
    }

    protected void hideView(View view) {
        ViewUtil.hideView(view);
    }

    protected void showView(View view) {
        ViewUtil.showView(view);
    }

    protected void goneView(View view) {
        ViewUtil.goneView(view);
    }

    protected void initEye() {
        content = findViewById(android.R.id.content);
        // A transparent full-size FrameLayout added last to android.R.id.content, so it draws
        // above the layout; its background color is the filter tint.
        eyeFilterView = new FrameLayout(this);
        eyeFilterView.setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        content.addView(eyeFilterView, layoutParams);
    }

    /**
     * eyeFilterView is null until initEye has run in onCreate. Level 30 gives factor 0.375, which
     * yields argb(67, 128, 116, 37).
     */
    public void openEye() {
        eyeFilterView.setBackgroundColor(getFilterColor(30));
    }

    public void closeEye() {
        eyeFilterView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Maps a protection level to a tint whose alpha rises and whose color channels fall as the
     * level grows.
     */
    public int getFilterColor(int eyeProtectLevel) {
        //level is clamped to 10~80
        if (eyeProtectLevel < 10) {
            eyeProtectLevel = 10;
        } else if (eyeProtectLevel > 80) {
            eyeProtectLevel = 80;
        }

        float maxLevel = 80f;
        int maxAlpha = 180;
        int maxRed = 200;
        int maxGreen = 180;
        int maxBlue = 60;

        float factor = (float) eyeProtectLevel / maxLevel;

        // Alpha scales up with factor while each channel falls linearly: red from 200 to 10, green
        // from 180 to 10, blue from 60 to 0; casts truncate. Level 10 (factor 0.125) gives
        // argb(22, 176, 158, 52), and level 80 gives argb(180, 10, 10, 0).
        int alpha = (int) (maxAlpha * factor);
        int red = (int) (maxRed - (maxRed - 10) * factor);
        int green = (int) (maxGreen - (maxGreen - 10) * factor);
        int blue = (int) (maxBlue - maxBlue * factor);

        return Color.argb(alpha, red, green, blue);

    }
}
