/*
 * A FrameLayout that sizes itself as one video tile: one sixth of the screen's longer side minus 1
 * dp wide, with a 16:9 height. The sizing is posted from the constructor, so it runs after the
 * view has been created and given layout params by its parent. The results are kept as the
 * standard width and height whatever the shouldSetSize flag is. The flag only controls whether the
 * view's own layout params are overwritten. Callers can also reach the student and teacher video
 * containers, toggle a highlight overlay and tag the tile with a user id.
 */
package com.cytato.liveui.smallclass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.cytato.commonutils.Utils;
import com.cytato.liveui.R;

public class VideoWindow extends FrameLayout {

    private int standardHeight;
    private int standardWidth;
    private boolean shouldSetSize = true; // 是否应该设置大小
    private String userId = "";

    public VideoWindow(@NonNull Context context) {
        this(context, null);
    }

    public VideoWindow(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Deferred to the message queue; if layout params are still null when it runs, only the
        // standard sizes are stored.
        post(() -> setSize());
    }

    private void setSize() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // Taking the longer side gives the same tile size in portrait and landscape.
            int w = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
            // 留着线
            w = (w - Utils.dp2px(getContext(), 1.0F)) / 6;
            //以16比9来计算
            int h = w * 9 / 16;
            if (shouldSetSize) {
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null) {
                    params.width = w;
                    params.height = h;
                    setLayoutParams(params);
                }
            }
            standardWidth = w;
            standardHeight = h;
        }
    }

    /**
     * Zero until the posted setSize has run.
     */
    public int getStandardWidth() {
        return standardWidth;
    }

    public int getStatndardHeight() {
        return standardHeight;
    }

    public FrameLayout getStudentVideoView() {
        return findViewById(R.id.student_video); // 学生视频区域
    }

    public FrameLayout getTeacherVideoView() {
        return findViewById(R.id.teacher_video); // 老师视频区域
    }


    public String getUserId() {
        return userId;
    }

    /**
     * Needs a child with id frontView in the inflated layout; GONE rather than INVISIBLE so the
     * hidden overlay takes no space.
     */
    public void setHighLight(boolean highLight) {
        (findViewById(R.id.frontView)).setVisibility(highLight ? VISIBLE : GONE);
    }

    /**
     * Has effect only if called before the posted setSize runs, for example right after
     * construction.
     */
    public void setShouldSetSize(boolean shouldSetSize) {
        this.shouldSetSize = shouldSetSize;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
