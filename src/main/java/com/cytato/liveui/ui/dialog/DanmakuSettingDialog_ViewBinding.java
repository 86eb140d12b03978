/*
 * Connects a DanmakuSettingDialog to its inflated layout for ButterKnife. The constructor looks up
 * each view by id, casts it, stores it in the dialog's package-visible fields, and attaches click
 * listeners that call the dialog's handler methods. Clickable views are also kept in this object's
 * own fields so unbind can later detach their listeners. unbind clears both sets of references and
 * may run only once; after it the dialog's view fields are null.
 */
package com.cytato.liveui.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytato.liveui.R;

public class DanmakuSettingDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private DanmakuSettingDialog target;

  /**
   * These eight references are kept only so unbind can remove their click listeners.
   */
  private View rlDanmakuStyleBigView;
  private View rlDanmakuStyleMiddleView;
  private View rlDanmakuFullView;
  private View rlDanmakuHalfView;
  private View rlDanmakuTopView;
  private View rlDanmakuStyleSmallView;
  private View ivCloseView;
  private View tvDamakuResetView;

  @UiThread
  public DanmakuSettingDialog_ViewBinding(DanmakuSettingDialog target, View source) {
    this.target = target;

    View view;
    target.mTransparencyProgress = Utils.findRequiredViewAsType(source, R.id.progress_bar_h, "field 'mTransparencyProgress'", SeekBar.class);
    target.mTvTransparency = Utils.findRequiredViewAsType(source, R.id.tv_transparency, "field 'mTvTransparency'", TextView.class);
    // findRequiredView and then castView are used instead of findRequiredViewAsType because the
    // same view is both stored in a field and given a click listener.
    view = Utils.findRequiredView(source, R.id.rl_danmaku_top, "field 'mRlDanmakuTop' and method 'onDanmakuTopClicked'");
    target.mRlDanmakuTop = Utils.castView(view, R.id.rl_danmaku_top, "field 'mRlDanmakuTop'", RelativeLayout.class);
    rlDanmakuTopView = view;
    // DebouncingOnClickListener passes one click, then ignores further clicks until a posted task
    // re-enables them. The flag is shared by all such listeners, so a fast double tap, even on two
    // different controls, reaches only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDanmakuTopClicked();
      }
    });
    target.mIvDanmakuTop = Utils.findRequiredViewAsType(source, R.id.iv_danmaku_top, "field 'mIvDanmakuTop'", ImageView.class);
    target.mTvDanmakuTop = Utils.findRequiredViewAsType(source, R.id.tv_danmaku_top, "field 'mTvDanmakuTop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_danmaku_half, "field 'mRlDanmakuHalf' and method 'onDanmakuHalfClicked'");
    target.mRlDanmakuHalf = Utils.castView(view, R.id.rl_danmaku_half, "field 'mRlDanmakuHalf'", RelativeLayout.class);
    rlDanmakuHalfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDanmakuHalfClicked();
      }
    });
    target.mIvDanmakuHalf = Utils.findRequiredViewAsType(source, R.id.iv_danmaku_half, "field 'mIvDanmakuHalf'", ImageView.class);
    target.mTvDanmakuHalf = Utils.findRequiredViewAsType(source, R.id.tv_danmaku_half, "field 'mTvDanmakuHalf'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_danmaku_full, "field 'mRlDanmakuFull' and method 'onDanmakuFullClicked'");
    target.mRlDanmakuFull = Utils.castView(view, R.id.rl_danmaku_full, "field 'mRlDanmakuFull'", RelativeLayout.class);
    rlDanmakuFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDanmakuFullClicked();
      }
    });
    target.mIvDanmakuFull = Utils.findRequiredViewAsType(source, R.id.iv_danmaku_full, "field 'mIvDanmakuFull'", ImageView.class);
    target.mTvDanmakuFull = Utils.findRequiredViewAsType(source, R.id.tv_danmaku_full, "field 'mTvDanmakuFull'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_danmaku_style_small, "field 'mRlDanmakuStyleSmall' and method 'onDanmakuStyleSmallClicked'");
    target.mRlDanmakuStyleSmall = Utils.castView(view, R.id.rl_danmaku_style_small, "field 'mRlDanmakuStyleSmall'", RelativeLayout.class);
    rlDanmakuStyleSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDanmakuStyleSmallClicked();
      }
    });
    target.mTvDanmakuStyleSmall = Utils.findRequiredViewAsType(source, R.id.tv_danmaku_style_small, "field 'mTvDanmakuStyleSmall'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_danmaku_style_middle, "field 'mRlDanmakuStyleMiddle' and method 'onDanmakuStyleMiddleClicked'");
    target.mRlDanmakuStyleMiddle = Utils.castView(view, R.id.rl_danmaku_style_middle, "field 'mRlDanmakuStyleMiddle'", RelativeLayout.class);
    rlDanmakuStyleMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDanmakuStyleMiddleClicked();
      }
    });
    target.mTvDanmakuStyleMiddle = Utils.findRequiredViewAsType(source, R.id.tv_danmaku_style_middle, "field 'mTvDanmakuStyleMiddle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_danmaku_style_big, "field 'mRlDanmakuStyleBig' and method 'onDanmakuStyleBigClicked'");
    target.mRlDanmakuStyleBig = Utils.castView(view, R.id.rl_danmaku_style_big, "field 'mRlDanmakuStyleBig'", RelativeLayout.class);
    rlDanmakuStyleBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDanmakuStyleBigClicked();
      }
    });
    target.mTvDanmakuStyleBig = Utils.findRequiredViewAsType(source, R.id.tv_danmaku_style_big, "field 'mTvDanmakuStyleBig'", TextView.class);
    // The four dividers are plain Views and need no cast; mSpacePositionRight is looked up by
    // space_position, matching its @BindView id.
    target.mSpacePositionLeft = Utils.findRequiredView(source, R.id.space_position_left, "field 'mSpacePositionLeft'");
    target.mSpacePositionRight = Utils.findRequiredView(source, R.id.space_position, "field 'mSpacePositionRight'");
    target.mSpaceStyleLeft = Utils.findRequiredView(source, R.id.space_style_left, "field 'mSpaceStyleLeft'");
    target.mSpaceStyleRight = Utils.findRequiredView(source, R.id.space_style_right, "field 'mSpaceStyleRight'");
    // Close and reset have click handlers but no field in the dialog, so only this class holds
    // their views.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onIvCloseClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_damaku_reset, "method 'onDanmakuStyleReset'");
    tvDamakuResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDanmakuStyleReset();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DanmakuSettingDialog target = this.target;
    // A second call throws instead of silently doing nothing; target is cleared first so this
    // check trips next time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields drops its references to the view tree; any dialog method that
    // touches a view after this fails with a NullPointerException.
    target.mTransparencyProgress = null;
    target.mTvTransparency = null;
    target.mRlDanmakuTop = null;
    target.mIvDanmakuTop = null;
    target.mTvDanmakuTop = null;
    target.mRlDanmakuHalf = null;
    target.mIvDanmakuHalf = null;
    target.mTvDanmakuHalf = null;
    target.mRlDanmakuFull = null;
    target.mIvDanmakuFull = null;
    target.mTvDanmakuFull = null;
    target.mRlDanmakuStyleSmall = null;
    target.mTvDanmakuStyleSmall = null;
    target.mRlDanmakuStyleMiddle = null;
    target.mTvDanmakuStyleMiddle = null;
    target.mRlDanmakuStyleBig = null;
    target.mTvDanmakuStyleBig = null;
    target.mSpacePositionLeft = null;
    target.mSpacePositionRight = null;
    target.mSpaceStyleLeft = null;
    target.mSpaceStyleRight = null;

    // Each anonymous listener captures target, so removing it breaks the link from the views back
    // to the dialog.
    rlDanmakuTopView.setOnClickListener(null);
    rlDanmakuTopView = null;
    rlDanmakuHalfView.setOnClickListener(null);
    rlDanmakuHalfView = null;
    rlDanmakuFullView.setOnClickListener(null);
    rlDanmakuFullView = null;
    rlDanmakuStyleSmallView.setOnClickListener(null);
    rlDanmakuStyleSmallView = null;
    rlDanmakuStyleMiddleView.setOnClickListener(null);
    rlDanmakuStyleMiddleView = null;
    rlDanmakuStyleBigView.setOnClickListener(null);
    rlDanmakuStyleBigView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvDamakuResetView.setOnClickListener(null);
    tvDamakuResetView = null;
  }
}
