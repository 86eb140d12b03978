/*
 * Wraps a PopupWindow that lists playback lines through a SelectLinesAdapter. The adapter is
 * created in the constructor, so setData and setCurrentVisible work before the window exists. The
 * window is built lazily on the first showAtLocation call, which wires the adapter's clicks to
 * onLinesItemSelected. A click there forwards the chosen string and its position to the
 * LinesSwitchListener and then closes the popup.
 */
package com.cytato.liveui.playback.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytato.commonutils.display.ScreenUtils;
import com.cytato.liveui.R;
import com.cytato.liveui.playback.adapter.SelectLinesAdapter;

import java.util.List;

public class PlayLinesSwitchPopuWindow {
    private Context mContext;
    private SelectLinesAdapter mSelectAdapter;
    private int offsetDx = 0;
    private PopupWindow mSelectLinesPop;
    private LinesSwitchListener mLinesSwitchListener;

    public void setmLinesSwitchListener(LinesSwitchListener mLinesSwitchListener) {
        this.mLinesSwitchListener = mLinesSwitchListener;
    }

    public interface LinesSwitchListener {
        void onSwitchLines(String lines, int position);
    }

    public PlayLinesSwitchPopuWindow(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        mSelectAdapter = new SelectLinesAdapter();
    }

    private void onLinesItemSelected(String url, int position) {
        // The string is looked up again in the adapter's current list by position. mSelectLinesPop
        // cannot be null here, because this callback is registered only inside showAtLocation
        // after the window is created.
        String clickStr = mSelectAdapter.getDataList().get(position);
        if (mLinesSwitchListener != null) {
            mLinesSwitchListener.onSwitchLines(clickStr, position);
        }
        if (mSelectLinesPop.isShowing()) {
            mSelectLinesPop.dismiss();
        }
    }

    public void dismiss() {
        if (mSelectLinesPop != null) {
            mSelectLinesPop.dismiss();
        }
    }

    /**
     * 是否显示当前。
     *
     * @return 是否显示当前。
     */
    public boolean isShowing() {
        if (mSelectLinesPop != null) {
            return mSelectLinesPop.isShowing();
        }
        return false;
    }

    /**
     * 设置是否显示当前。
     *
     * @param currentNeedVisible 是否显示当前。
     */
    public void setCurrentVisible(boolean currentNeedVisible) {
        if (mSelectAdapter != null) {
            mSelectAdapter.setCurrentVisible(currentNeedVisible);
        }
    }

    /**
     * 设置数据。
     *
     * @param data 弹窗中显示的数据内容。
     */
    public void setData(List<String> data) {
        if (mSelectAdapter != null) {
            mSelectAdapter.setData(data);
        }
    }

    /**
     * 显示弹窗。
     *
     * @param view 视图视图。
     */
    public void showAtLocation(View view) {
        if (mSelectLinesPop == null) {
            View contentView = LayoutInflater.from(mContext)
                    .inflate(R.layout.liveui_popup_window_select_lines_layout, null);
            // Being focusable, combined with the transparent background and outside touchability,
            // lets a tap outside the popup close it.
            mSelectLinesPop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mSelectLinesPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mSelectLinesPop.setOutsideTouchable(true);
            mSelectLinesPop.setTouchable(true);
            RecyclerView mRecyclerView = contentView.findViewById(R.id.recycler_view_lines);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mSelectAdapter.setOnItemClickListener((line, position) -> onLinesItemSelected(line, position));
            mRecyclerView.setAdapter(mSelectAdapter);

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int anchorX = location[0];
            // The content view has not been laid out yet, so it is measured with UNSPECIFIED specs
            // to get its natural width.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int contentWidth = contentView.getMeasuredWidth();
            // Computed once, from the anchor's screen x at the first show; later calls reuse it
            // even if the anchor has moved. E.g. anchorX 900 and contentWidth 300 give (900 - 300)
            // / 2 - 100 = 200.
            offsetDx = (anchorX - contentWidth) / 2 - 100;
        }
        // With Gravity.BOTTOM, the y value of 180 is counted upward from the bottom edge, and
        // offsetDx is used as the x offset.
        mSelectLinesPop.showAtLocation(view, Gravity.BOTTOM, offsetDx,
                180
        );
    }

    /**
     * 计算偏移位置。
     *
     * @param view 视图视图。
     * @return 偏移位置。
     */
    private int calculatedPopWindowOffset(View view) {
        // Takes the view's natural width, scales it by 1.5 and subtracts that from the larger
        // screen dimension. E.g. a 200 px view on a 1080x1920 screen gives 1920 - 300 = 1620.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        double popWidth = view.getMeasuredWidth() * 1.5;
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int screenHeight = ScreenUtils.getScreenHeight(mContext);
        int width = screenWidth > screenHeight ? screenWidth : screenHeight;
        return (int) (width - popWidth);
    }
}
