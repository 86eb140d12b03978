/*
 * Defines a FrameLayout for a student video tile whose height comes from an XML attribute in dp,
 * with a default of 53. Its width is derived as a 16:9 width plus 2 dp. After construction, a
 * posted call resizes the tile unless setShouldSetSize(false) was called first.
 */
package com.cytato.liveui.groupclass.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.cytato.commonutils.Utils;
import com.cytato.liveui.R;

public class GroupStudentVideoWindow extends FrameLayout {

    private int standardWidth;
    private int standardHeight;
    private boolean shouldSetSize = true;
    private String userId = "";

    public GroupStudentVideoWindow(@NonNull Context context) {
        this(context, null);
    }


    public GroupStudentVideoWindow(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.liveui_GroupStudentVideoWindow);
        if (typedArray != null) {
            standardHeight = typedArray.getInt(R.styleable.liveui_GroupStudentVideoWindow_liveui_student_window_height, 53);
            typedArray.recycle();
        } else {
            standardHeight = 53;
        }
        standardHeight = Utils.dp2px(getContext(), standardHeight);
        post(() -> setSize());
    }

    private void setSize() {
        // Integer division comes first: a height of 106 px gives 106 / 9 = 11, times 16 = 176, and
        // then the 2 dp term is added. Until this posted call runs, getStandardWidth returns 0.
        // The width is computed even when resizing is turned off.
        standardWidth = standardHeight / 9 * 16 + Utils.dp2px(getContext(), 2);
        if (shouldSetSize) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = standardWidth;
                layoutParams.height = standardHeight;
                setLayoutParams(layoutParams);
            }
        }
    }

    public int getStandardWidth() {
        return standardWidth;
    }

    public int getStatndardHeight() {
        return standardHeight;
    }

    public String getUserId() {
        return userId;
    }

    public void setShouldSetSize(boolean shouldSetSize) {
        this.shouldSetSize = shouldSetSize;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
