/*
 * Playback-screen panel showing the teacher's name, the online count, a notice bar and an embedded
 * ChatView. Every constructor ends in initView, which inflates the layout into this
 * RelativeLayout, binds the annotated fields with ButterKnife and only then installs the ChatView
 * listener, since that listener needs the bound fields. Notices and mute state come in from the
 * chat view through that listener, a click on the chat input icon goes to the listener set by
 * setOnClickChatBtnListener, and the remaining ITeacherAndChatView methods are called by the
 * owner.
 */
package com.cytato.liveui.playback.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.device.DevicesUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.utils.ChatUtils;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;

public class TeacherAndChatView extends RelativeLayout implements ITeacherAndChatView {

    private static final String TAG = TeacherAndChatView.class.getSimpleName();

    @BindView(R2.id.text_view_online_num)
    TextView mTvNumber;
    @BindView(R2.id.text_view_teacher_name)
    TextView mTvTeacherName;
    @BindView(R2.id.web_view_chat)
    ChatView mChatView;
    @BindView(R2.id.image_view_chat_hook)
    ImageView mImgHookv;
    @BindView(R2.id.text_view_notice_bar)
    TextView mTvNoticeBar;
    @BindView(R2.id.img_chat_input_tag)
    ImageView mImageViewChatTag;
    @BindView(R2.id.img_no_teacher_tag_prepare)
    ImageView mImageViewNoTeacherTag;

    /**
     * Receives clicks on the chat input icon; null means those clicks are ignored.
     */
    private ITeacherAndChatView.OnClickChatBtnListener mListener;

    /**
     * Both shorter constructors chain to the three-argument one, so inflation and binding happen
     * once for each way of creating the view.
     */
    public TeacherAndChatView(Context context) {
        this(context,null);
    }

    public TeacherAndChatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TeacherAndChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates with this as parent, so bind can then find the child views by id.
        inflate(getContext(), R.layout.liveui_layout_play_back_teacher_chat_view, this);
        ButterKnife.bind(this);
        setViews();
    }

    private void setViews() {
        mChatView.setListener(new ChatView.SimpleListener() {

            @Override
            public void noticeNotify(String notice) {
                if (mTvNoticeBar != null) {
                    // A null or empty notice shows a fixed placeholder; otherwise the notice is
                    // run through DevicesUtils.toDBC and placed after the same label prefix.
                    if (TextUtils.isEmpty(notice)) {
                        mTvNoticeBar.setText("\u516c\u544a: \u6682\u65e0\u516c\u544a");
                    } else {
                        mTvNoticeBar.setText(String.format("\u516c\u544a: %s", DevicesUtils.toDBC(notice)));
                    }
                    LiveRoomManager.logger().logTag(TAG, "displayNoticeBar---:" + notice);
                }
            }

            @Override
            public void unspeakState(boolean isunspeak) {
                // While speaking is disabled the chat input icon is hidden, so the user has no way
                // to open the input.
                if (isunspeak) {
                    mImageViewChatTag.setVisibility(View.GONE);
                } else {
                    mImageViewChatTag.setVisibility(View.VISIBLE);
                }
                LiveRoomManager.logger().logTag(TAG, "unspeakState 【 " + isunspeak + " 】");
            }
        });
    }

    @Override
    public void init(WcrClassJoinInfo wcrClassJoinInfo) {
        // Expects non-null join info carrying class info.
        String name = wcrClassJoinInfo.getClassInfo().getTeacherName();
        mTvTeacherName.setText(name);
    }

    @Override
    public void initChatPage(Room room) {
        if (room == null)
            return;

        // A null room leaves the chat view uninitialised.
        mChatView.initChatView(ChatUtils.makeChatConfigData(room.getWcrContext()));
    }

    @Override
    public boolean onBackForward() {
        // Returns false when the chat view is not bound; otherwise the chat view decides whether
        // it handled the back press.
        return mChatView != null && mChatView.onBackForward();
    }

    @Override
    public void sendChatMessage(String text) {
        if (mChatView != null) {
            mChatView.sendChatMessage(text);
        }
    }

    @OnClick(R2.id.img_chat_input_tag)
    public void sendMessage() {
        if (mListener != null) {
            mListener.onClick();
        }
    }

    @Override
    public void setImageViewNoTeacherTagVisibility(int visibility) {
        if (mImageViewNoTeacherTag != null) {
            mImageViewNoTeacherTag.setVisibility(visibility);
        }
    }

    @Override
    public void setOnClickChatBtnListener(ITeacherAndChatView.OnClickChatBtnListener listener) {
        this.mListener = listener;
    }

    @Override
    public void showOnlineCount(int onlineNum) {
        // Shows the count as plain decimal text.
        mTvNumber.setText(String.format("%s", onlineNum));
    }
}
