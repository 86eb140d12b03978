/*
 * Binds TeacherAndChatView's annotated fields to views found by id and wires the chat input icon's
 * click to sendMessage; unbind undoes both. The constructor looks up each required view under
 * source and fails, naming the field, if one is missing or of the wrong type. The one-argument
 * form uses the target itself as the source. The clicked view is kept in viewChatInputTag so
 * unbind can detach its listener.
 */
package com.cytato.liveui.playback.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytato.chat.ui.ChatView;
import com.cytato.liveui.R;

public class TeacherAndChatView_ViewBinding implements Unbinder {
    private TeacherAndChatView target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View viewChatInputTag;

    @UiThread
    public TeacherAndChatView_ViewBinding(TeacherAndChatView target) {
        this(target, target);
    }

    @UiThread
    public TeacherAndChatView_ViewBinding(final TeacherAndChatView target, View source) {
        this.target = target;

        View view;
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.text_view_online_num, "field 'mTvNumber'", TextView.class);
        target.mTvTeacherName = Utils.findRequiredViewAsType(source, R.id.text_view_teacher_name, "field 'mTvTeacherName'", TextView.class);
        target.mChatView = Utils.findRequiredViewAsType(source, R.id.web_view_chat, "field 'mChatView'", ChatView.class);
        target.mImgHookv = Utils.findRequiredViewAsType(source, R.id.image_view_chat_hook, "field 'mImgHookv'", ImageView.class);
        target.mTvNoticeBar = Utils.findRequiredViewAsType(source, R.id.text_view_notice_bar, "field 'mTvNoticeBar'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_chat_input_tag, "field 'mImageViewChatTag' and method 'sendMessage'");
        target.mImageViewChatTag = Utils.castView(view, R.id.img_chat_input_tag, "field 'mImageViewChatTag'", ImageView.class);
        viewChatInputTag = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before calling sendMessage.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendMessage();
            }
        });
        target.mImageViewNoTeacherTag = Utils.findRequiredViewAsType(source, R.id.img_no_teacher_tag_prepare, "field 'mImageViewNoTeacherTag'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TeacherAndChatView target = this.target;
        // A second unbind throws because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNumber = null;
        target.mTvTeacherName = null;
        target.mChatView = null;
        target.mImgHookv = null;
        target.mTvNoticeBar = null;
        target.mImageViewChatTag = null;
        target.mImageViewNoTeacherTag = null;

        // Detaching the listener stops later clicks from reaching the target after its fields are
        // cleared.
        viewChatInputTag.setOnClickListener(null);
        viewChatInputTag = null;
    }
}
