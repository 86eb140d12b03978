/*
 * A ButterKnife view binder for ChatInputDialog. Its constructor looks up the camera, message and
 * send views in the source view and stores them, cast to their types, into the dialog's fields. It
 * also wires camera clicks to onTakePhoto, send clicks to onSendClick and after-text-change events
 * to onTextChanged. The binder keeps its own references to those views and to the text watcher, so
 * unbind can detach every listener and null the dialog's fields. unbind works once; a second call
 * throws.
 */
package com.cytato.liveui.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.cytato.liveui.R;

public class ChatInputDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null value marks the binding as cleared.
   */
  private ChatInputDialog target;

  private View cameraView;

  private TextWatcher messageViewTextWatcher;

  private View messageView;

  private View sendView;

  @UiThread
  public ChatInputDialog_ViewBinding(final ChatInputDialog target, View source) {
    this.target = target;

    View cameraView;
      int id = R.id.iv_camera;
    // findRequiredView throws if the id is absent from the source view, using the description in
    // its message. castView throws if the view is not an ImageView.
    target.ivCamera = Utils.castView(cameraView = Utils.findRequiredView(source, id, "field 'ivCamera' and method 'onTakePhoto'"), id, "field 'ivCamera'", ImageView.class);
    this.cameraView = cameraView;
    // A debouncing listener drops repeated clicks that arrive before it re-enables, so a fast
    // double tap runs onTakePhoto once.
    cameraView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakePhoto();
      }
    });
    View messageView;
      id = R.id.et_message;
    target.etMessage = Utils.castView(messageView = Utils.findRequiredView(source, id, "field 'etMessage' and method 'onTextChanged'"), id, "field 'etMessage'", EditText.class);
    this.messageView = messageView;
    // Only afterTextChanged forwards to the dialog, matching the AFTER_TEXT_CHANGED callback
    // declared on onTextChanged.
    messageViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged(p0);
      }
    };
    ((TextView) messageView).addTextChangedListener(messageViewTextWatcher);
    View sendView;
      id = R.id.btn_send;
    target.btnSend = Utils.castView(sendView = Utils.findRequiredView(source, id, "field 'btnSend' and method 'onSendClick'"), id, "field 'btnSend'", RoundTextView.class);
    this.sendView = sendView;
    // Debounced like the camera button, so a fast double tap on send calls onSendClick once.
    sendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatInputDialog target = this.target;
    // A second unbind call finds target already null and throws, so listeners are never detached
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCamera = null;
    target.etMessage = null;
    target.btnSend = null;

    // Listeners are removed from the views so the views no longer call into the dialog after
    // unbinding.
    cameraView.setOnClickListener(null);
    cameraView = null;
    ((TextView) messageView).removeTextChangedListener(messageViewTextWatcher);
    messageViewTextWatcher = null;
    messageView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
