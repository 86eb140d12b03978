/*
 * Base observer for API calls that can show a cancelable ProgressDialog while a request runs,
 * checks connectivity when it starts, and funnels every failure into the overridable
 * onError(ApiException). onNext calls the subclass's onSuccess and then hides the dialog. The
 * final onError(Throwable) hides the dialog and converts other throwables with
 * ApiException.handleException. Cancelling the dialog disposes the observer.
 */
package com.cytato.commonutils.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.cytato.commonutils.display.ToastUtils;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.net.ConnectException;

/**
 * 功能:封装加动画
 */
public abstract class BaseSubscriber<T> extends DisposableObserver<T> {
    /**
     * Null when built with the boolean-only constructor, so onStart returns at once and the
     * default error handler shows no toast.
     */
    private WeakReference<Context> contextWeakReference;
    private ProgressDialog pd;
    @SuppressWarnings("FieldCanBeLocal")
    private Context mContext;
    private boolean showToast = false;
    private boolean showLoading = false;

    public BaseSubscriber(Context context) {
        this.mContext = context;
        showLoading = false;
        this.contextWeakReference = new WeakReference(mContext);
    }

    public BaseSubscriber(Context context, boolean showLoading) {
        this.showLoading = showLoading;
        this.mContext = context;
        this.contextWeakReference = new WeakReference(mContext);
    }

    public BaseSubscriber(boolean showToast) {
        this.showToast = showToast;
    }

    public void hideLoadingView() {
        if (pd == null) {
            return;
        }
        Activity ownerActivity = pd.getOwnerActivity();
        // Dismisses only when an owner activity is set, which showLoadingView does.
        if (pd.isShowing() && ownerActivity != null) {
            pd.dismiss();
        }
    }

    public void onComplete() {
        if (showLoading) {
            hideLoadingView();
        }
    }

    public abstract void onSuccess(T t);

    /**
     * The default handling toasts the message only on the main thread and only while the context
     * is still reachable.
     */
    public void onError(ApiException e) {
        //如果是主线程，才显示拿到上下文
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (contextWeakReference != null) {
                Context context = contextWeakReference.get();
                if (context != null) {
                    ToastUtils.show(context, e.getMessage());
                }

            }
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
        if (showLoading) {
            hideLoadingView();
        }
    }

    @Override
    protected void onStart() {
        if (contextWeakReference == null || contextWeakReference.get() == null) {
            return;
        }
        if (showLoading) {
            showLoadingView();
        }
        Context context = contextWeakReference.get();
        // When offline, the fixed toast is shown, then a ConnectException goes through the
        // Throwable overload and handleException, which may toast again, and the observer is
        // disposed.
        if (!NetWorkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, "网络连接失败，请检查");
            onError(new ConnectException());
            dispose();
        }
    }

    public void showLoadingView() {
        if (pd == null) {
            pd = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            // With showLoading true the context must be an Activity, or this cast throws
            // ClassCastException.
            pd.setOwnerActivity((Activity) mContext);
            pd.setMessage("正在加载...");
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(true);
            // Cancelling with back disposes the observer, so no further callbacks arrive.
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dispose();
                }
            });
        }
        if (!pd.isShowing()) {
            pd.show();
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (showLoading) {
            hideLoadingView();
        }
        if (e instanceof ApiException) {
            onError((ApiException) e);
        } else {
            onError(ApiException.handleException(e));
        }
    }
}
