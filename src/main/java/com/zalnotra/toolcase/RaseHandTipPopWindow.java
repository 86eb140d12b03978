/*
 * Keeps one lazily created holder for a tip popup shown beside an anchor view. Each show call
 * dismisses and drops any earlier popup, inflates a fresh one, and places it to the anchor's left;
 * resetInstance clears the holder so getInstance builds a new one.
 */
package com.zalnotra.toolcase;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.zalnotra.R;
import com.zalnotra.ui.view.BasePopupWindow;

/**
 * 举手提示弹窗（单例）
 */
public class RaseHandTipPopWindow {
    private static RaseHandTipPopWindow instance;
    public PopupWindow raseHandTipPopWindow;
    private View contentView;

    private RaseHandTipPopWindow() {
        // Refuses a second construction while a holder already exists.
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static RaseHandTipPopWindow getInstance() {

        if (instance == null) {
            synchronized (RaseHandTipPopWindow.class) {
                if (instance == null) {
                    instance = new RaseHandTipPopWindow();
                }
            }
        }
        return instance;
    }

    public void dismiss() {
        if (raseHandTipPopWindow != null) {
            if (raseHandTipPopWindow.isShowing()) {
                raseHandTipPopWindow.dismiss();
            }
            // Clearing the field makes later dismiss calls no-ops until the next show builds a new
            // popup.
            raseHandTipPopWindow = null;
        }
    }

    // 对popWindow进行初始化
    public void initPopupWindow(Context context) {
        contentView = LayoutInflater.from(context).inflate(
                R.layout.tk_rase_hand_tip_pop, null);

        raseHandTipPopWindow = new BasePopupWindow(context);
        raseHandTipPopWindow.setContentView(contentView);
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        raseHandTipPopWindow.setBackgroundDrawable(new BitmapDrawable());

        raseHandTipPopWindow.setFocusable(false);
        // 设置允许在外点击消失
        raseHandTipPopWindow.setOutsideTouchable(true);
    }

    public void resetInstance() {
        instance = null;
    }

    /*
     * 通过PopupWindow的showAsDropDown方法，传入相应的参数进行显示
     */

    public void showPopupWindow(Context mContext, View anchor) {

        dismiss();
        initPopupWindow(mContext);

        // Unspecified measure specs yield the content's natural size, which the offsets below use.
        contentView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        raseHandTipPopWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        // Height follows the anchor plus 20 pixels, not the content's measured height.
        raseHandTipPopWindow.setHeight(anchor.getHeight() + 20);

        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int heightview = anchor.getMeasuredHeight();


        int location[] = new int[2];
        anchor.getLocationOnScreen(location);

        // Example: content 100×40, anchor 60 tall gives offsets (-110, -80), so the right edge
        // sits 10 px left of the anchor and the top 20 px above it.
        raseHandTipPopWindow.showAsDropDown(anchor, -width - 10, -heightview - height/2);
    }
}
