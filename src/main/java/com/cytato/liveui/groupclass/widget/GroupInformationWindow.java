/*
 * Defines a LinearLayout that resizes itself to a fixed width and height after construction,
 * through a posted call. The sizes are read in dp from XML attributes, with defaults of 77 by 53.
 * Calling setShouldSetSize(false) before that posted call runs skips the resize. The view also
 * carries a user id string.
 */
package com.cytato.liveui.groupclass.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.cytato.commonutils.Utils;
import com.cytato.liveui.R;

public class GroupInformationWindow extends LinearLayout {

    private int standardWidth;
    private int standardHeight;
    private boolean shouldSetSize = true;
    private String userId = "";

    public GroupInformationWindow(@NonNull Context context) {
        this(context, null);
    }


    public GroupInformationWindow(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Both sizes are read as plain integers in dp and then converted to pixels below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.liveui_GroupInformationWindow);
        if (typedArray != null) {
            standardHeight = typedArray.getInt(R.styleable.liveui_GroupInformationWindow_liveui_group_window_height, 53);
            standardWidth = typedArray.getInt(R.styleable.liveui_GroupInformationWindow_liveui_group_window_width, 77);
            typedArray.recycle();
        } else {
            standardHeight = 53;
            standardWidth = 77;
        }
        standardHeight = Utils.dp2px(getContext(), standardHeight);
        standardWidth = Utils.dp2px(getContext(), standardWidth);
        // Deferred with post because getLayoutParams is null until a parent has given the view its
        // params.
        post(() -> setSize());
    }

    private void setSize(){
        if (shouldSetSize) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // If the view still has no layout params when the posted call runs, the size is never
            // applied.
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
