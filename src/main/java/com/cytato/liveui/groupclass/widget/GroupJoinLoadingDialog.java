/*
 * Shows two modal countdown dialogs for joining a group: a waiting dialog that closes itself after
 * 30 seconds, and a joined dialog that closes after 2 seconds. Both are held in static fields so
 * the dismiss methods can close them from elsewhere. Both schedule their ticks on one main-thread
 * Handler through the shared countDownTask field. Each dialog's dismiss listener removes the
 * pending tick and then calls the caller's listener, so the caller hears about a close by the
 * close icon and by timeout alike.
 */
package com.cytato.liveui.groupclass.widget;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cytato.commonutils.Utils;
import com.cytato.livecore.model.DividerGroupInfo;
import com.cytato.liveui.R;
import com.cytato.liveui.groupclass.GroupClassRoomActivity;

import java.util.concurrent.atomic.AtomicInteger;

public class GroupJoinLoadingDialog {

    static AlertDialog loadingDialog;
    static AlertDialog loadingSuccessDialog;
    /**
     * Holds the tick runnable of whichever dialog was shown last.
     */
    static Runnable countDownTask ;
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    public static void dismissSuccessLoading() {
        if (loadingSuccessDialog != null)
            loadingSuccessDialog.dismiss();
    }

    public static void showGroupDivideLoading(GroupClassRoomActivity context, DialogInterface.OnDismissListener onDismissListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.liveui_dialog_join_group_loading, null);
        // Not cancelable, so only the close icon, the countdown or dismissLoading closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false);
        builder.setView(contentView);
        loadingDialog = builder.create();
        loadingDialog.show();
        WindowManager.LayoutParams attr = loadingDialog.getWindow().getAttributes();
        attr.width = Utils.dp2px(context, 270);
        attr.height = Utils.dp2px(context, 185);
        loadingDialog.getWindow().setAttributes(attr);
        contentView.findViewById(R.id.iv_close).setOnClickListener((v) -> {
            dismissLoading();
        });
        // Ticks run every second, starting one second after show. The first sets the count to 29
        // and shows 29s, and the thirtieth reaches 0 and dismisses without updating the text.
        AtomicInteger countDown = new AtomicInteger(30);
        countDownTask = new Runnable() {
            @Override
            public void run() {
                // A tick that finds the dialog already closed neither updates the text nor
                // reschedules.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    if (countDown.decrementAndGet() == 0) {
                        dismissLoading();
                        return;
                    }
                    ((TextView) (contentView.findViewById(R.id.tv_count_down))).setText(countDown.get() + "s");
                    mainHandler.postDelayed(this, 1000);
                }
            }
        };
        // The dismiss listener keeps this dialog's own runnable, so it still removes the right
        // task if showGroupDivideSuccess later replaces countDownTask.
        Runnable loadingTask = countDownTask;
        loadingDialog.setOnDismissListener((dialog) -> {
            mainHandler.removeCallbacks(loadingTask);
            if (onDismissListener != null)
                onDismissListener.onDismiss(dialog);
        });
        mainHandler.postDelayed(countDownTask, 1000);
    }

    public static void showGroupDivideSuccess(GroupClassRoomActivity context, boolean isVisitor, DividerGroupInfo.GroupBean currentGroupInfo, DialogInterface.OnDismissListener onDismissListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.liveui_dialog_join_group_success, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false);
        builder.setView(contentView);
        // currentGroupInfo must not be null; visitors get the late-arrival title.
        if (isVisitor) {
            ((TextView) (contentView.findViewById(R.id.tv_title))).setText("您已迟到\n您加入了" + currentGroupInfo.getGroup_name());
        } else {
            ((TextView) (contentView.findViewById(R.id.tv_title))).setText("你加入了" + currentGroupInfo.getGroup_name() + "\n即将进入教室...");
        }
        loadingSuccessDialog = builder.create();
        loadingSuccessDialog.show();
        WindowManager.LayoutParams attr = loadingSuccessDialog.getWindow().getAttributes();
        attr.width = Utils.dp2px(context, 270);
        attr.height = Utils.dp2px(context, 185);
        loadingSuccessDialog.getWindow().setAttributes(attr);
        contentView.findViewById(R.id.iv_close).setOnClickListener((v) -> {
            dismissSuccessLoading();
        });
        // With a count of 2, the first tick after one second shows 1s and the second tick
        // dismisses the dialog.
        AtomicInteger countDown = new AtomicInteger(2);
        countDownTask = new Runnable() {
            @Override
            public void run() {
                if (loadingSuccessDialog != null && loadingSuccessDialog.isShowing()) {
                    if (countDown.decrementAndGet() == 0) {
                        dismissSuccessLoading();
                        return;
                    }
                    ((TextView) (contentView.findViewById(R.id.tv_count_down))).setText(countDown.get() + "s");
                    mainHandler.postDelayed(this, 1000);
                }
            }
        };
        loadingSuccessDialog.setOnDismissListener((dialog) -> {
            mainHandler.removeCallbacks(countDownTask);
            if (onDismissListener != null)
                onDismissListener.onDismiss(dialog);
        });
        mainHandler.postDelayed(countDownTask, 1000);
    }
}
