/*
 * Builds a live classroom room from the join info, hooks the presenter onto the room's view
 * models, and passes their events on to the small-class view. createRoom only builds the room.
 * enterRoom builds it if it is missing, looks up the chat, room-kit, room, recording, document and
 * online-user view models, registers a listener on each, and then enters the room. The send and
 * sync methods use the view models that enterRoom stored, so most of them need enterRoom to have
 * run first. refreshRoom leaves the room and destroys its stream, and enters again only if that
 * call reports code 0. leaveRoom leaves the room and then destroys it.
 */
package com.cytato.liveui.smallclass;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.cytato.chat.channel.model.ChatListener;
import com.cytato.chat.channel.model.HistoryMsg;
import com.cytato.livecore.model.CMDBean;
import com.cytato.livecore.model.ChatMessage;
import com.cytato.livecore.model.ChatNoticeCmd;
import com.cytato.livecore.model.ChatPermissionCmd;
import com.cytato.livecore.model.ChatUser;
import com.cytato.livecore.model.OnlineReadCmd;
import com.cytato.livecore.model.SmallClassGroup;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.model.notify.CompleteResult;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.room.WcrLiveRoom;
import com.cytato.livecore.viewmodel.ChatViewModel;
import com.cytato.livecore.viewmodel.DocumentViewModel;
import com.cytato.livecore.viewmodel.OnlineUserViewModel;
import com.cytato.livecore.viewmodel.RecordingViewModel;
import com.cytato.livecore.viewmodel.RoomKitViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;
import com.cytato.model.DocHandWriterCommand;
import com.cytato.model.DocHandWriterOperateCommand;
import com.cytato.msgchannel.model.StreamMessage;

import java.util.List;

public class SmallClassPresenter implements SmallClassContract.IPresenter {

    private final String TAG = SmallClassPresenter.class.getSimpleName();

    private static final int STOP_INTERACTION_ANIMATION = 0x10;
    private boolean mInteractionPermission = false;

    private Handler mHandler;
    private SmallClassContract.IView mViewInterface;

    private WcrLiveRoom mWcrLiveRoom;
    private RoomKitViewModel mRoomKitViewModel;
    private RoomViewModel mRoomViewModel;
    private RecordingViewModel mRecordingVM;
    private ChatViewModel mChatViewModel;
    private SmallClassActivity mSmallClassActivity;

    private DocumentViewModel mDocumentViewModel;
    private OnlineUserViewModel mUserViewModel;

    private WcrClassJoinInfo mJoinInfo;

    /**
     * The view must be a SmallClassActivity, or this cast throws ClassCastException. createRoom
     * and sendPicture also cast the same view to Context.
     */
    public SmallClassPresenter(SmallClassContract.IView viewInterface, WcrClassJoinInfo joinInfo) {
        mViewInterface = viewInterface;
        mJoinInfo = joinInfo;
        mSmallClassActivity = (SmallClassActivity) viewInterface;
    }

    /**
     * Code 0 counts as success and any other code as failure. The room's channel host is passed to
     * the view either way, so mWcrLiveRoom must already be set when the enter callback fires.
     */
    private void handleEnterResult(CompleteResult result) {
        mViewInterface
            .onEnterResult(
                mWcrLiveRoom.getWcrContext().getChannelHost(), result.getCode() == 0);
    }

    private void backHandle() {
        mSmallClassActivity.finish();
    }

    @Override
    public Room createRoom() {
        // The view serves as the Android Context for the builder, and mJoinInfo comes from the
        // constructor. The builder's result is cast to WcrLiveRoom, so any other Room type would
        // throw here.
        mWcrLiveRoom =
            (WcrLiveRoom) new Room.RoomBuilder().setContext((Context) mViewInterface)
                .setJoinInfo(mJoinInfo).build();
        return mWcrLiveRoom;
    }

    @Override
    public WcrLiveRoom enterRoom() {
        // Builds the room only when createRoom has not already done so, so calling createRoom
        // first is optional.
        if (mWcrLiveRoom == null) {
            createRoom();
        }
        mChatViewModel = mWcrLiveRoom.getViewModel(ChatViewModel.class);
        // The chat listener is attached only when the room returns a chat view model. The view
        // models below are used without a null check, so each must be present.
        if(mChatViewModel != null) {
            mChatViewModel.setListener(mChatListener);
        }

        mRoomKitViewModel = mWcrLiveRoom.getViewModel(RoomKitViewModel.class);
        mRoomKitViewModel.addListener(mRoomKitListener);
        mRoomViewModel = mWcrLiveRoom.getViewModel(RoomViewModel.class);
        mRoomViewModel.addListener(mRoomVMListener);
        mRecordingVM = mWcrLiveRoom.getViewModel(RecordingViewModel.class);
        mRecordingVM.addListener(mRecordingVMListener);
        mDocumentViewModel = mWcrLiveRoom.getViewModel(DocumentViewModel.class);
        mDocumentViewModel.addListener(mDocumentListener);

        mUserViewModel = mWcrLiveRoom.getViewModel(OnlineUserViewModel.class);
        // Both callbacks react only when the user's actor type equals "teacher" and a view is set.
        // getActorType must not return null, because equals is called on its result.
        mUserViewModel.addListener(new OnlineUserViewModel.SimpleListener() {
            @Override public void onUserJoined(WcrUser user) {
                super.onUserJoined(user);
                if (user.getActorType().equals("teacher") && mViewInterface != null) {
                    mViewInterface.onTeacherLeft();
                }
            }

            @Override public void onUserLeft(WcrUser user) {
                super.onUserLeft(user);
                if (user.getActorType().equals("teacher") && mViewInterface != null) {
                    mViewInterface.onTeacherLeft();
                }
            }
        });

        // handleEnterResult receives the enter outcome. The room listener below is registered
        // after this enter call.
        mWcrLiveRoom.enter(result -> handleEnterResult(result));
        mWcrLiveRoom.registerListener(new Room.SimpleListener() {
            @Override public void onChangeStreamed(String oldStreamService, String newStreamService) {
                super.onChangeStreamed(oldStreamService, newStreamService);
                mViewInterface.onChangedStream();
            }

            @Override public void entered() {
                super.entered();
                mViewInterface.setCameraStatus(mWcrLiveRoom);
            }

            // Only code 1 reaches the view, and only while a view is set. Every other leave code
            // stops after the super call.
            @Override public void beforeLeave(int code) {
                super.beforeLeave(code);
                // code 1: kicked out of the room
                if (code == 1 && mViewInterface != null) {
                    mViewInterface.onKickOut();
                }
            }

            @Override public void beginChangeStream(String oldStreamService, String newStreamService) {
                super.beginChangeStream(oldStreamService, newStreamService);
                mViewInterface.beginChangeStream();
            }
        });

        return mWcrLiveRoom;
    }

    @Override
    public void leaveRoom() {
        // Leaves before destroying the room, and expects enterRoom or createRoom to have set
        // mWcrLiveRoom first.
        mWcrLiveRoom.leave();
        mWcrLiveRoom.destroy();
    }

    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Removes any pending STOP_INTERACTION_ANIMATION messages before dropping the handler, so
        // none is delivered after destroy. Does nothing when no handler has been set.
        if (mHandler != null) {
            mHandler.removeMessages(STOP_INTERACTION_ANIMATION);
            mHandler = null;
        }
    }

    /**
     * Field initializers build these listener objects when the presenter is constructed; enterRoom
     * registers them on the matching view models.
     */
    private RoomViewModel.SimpleListener mRoomVMListener = new RoomViewModel.SimpleListener() {

        @Override
        public void onClassStatusUpdate(int status, String room, long time) {
            // 0: class started, 1: class ended
            if (status == 0) {
                mViewInterface.onStartClass(time);
            } else if (status == 1) {
                mViewInterface.onEndClass(time);
            }
        }

        @Override
        public void onRoomStatusUpdate(int status) {
            super.onRoomStatusUpdate(status);
            // Only status 5 asks for a message sync; every other status does nothing beyond the
            // super call.
            if (status == 5) {
                requestTimerSync();
            }
        }

        /**
         * 分组情况
         */
        @Override
        public void onSmallClassGroup(SmallClassGroup group, boolean isFirst) {
            mViewInterface.onSmallClassGroup(group, isFirst);
        }
    };

    private RoomKitViewModel.SimpleListener mRoomKitListener = new RoomKitViewModel.SimpleListener() {

        /**
         * 接受到在线客观作答
         */
        @Override
        public void onOnlineTestCmd(String body, long id, String cmd, String url, String args) {
            mViewInterface.onOnlineTestCmd(body, id, cmd, url, args);
        }

        /**
         * 接到红包
         */
        @Override
        public void onRedEnvelope(String body) {
            super.onRedEnvelope(body);
            mViewInterface.onRedEnvelope(body);
        }

        /**
         * 收到roll call
         */
        @Override
        public void onRollcall(String body) {
            super.onRollcall(body);
            mViewInterface.onRollcall(body);
        }

        /**
         * 接到抢答指令
         */
        @Override
        public void onResponder(String body, String cmd, String winUserId, String winUserName) {
            mViewInterface.onResponder(body, cmd, winUserId, winUserName);
        }

        @Override
        public void onSign() {


        }

        /**
         * 骰子
         */
        @Override
        public void onDice(String body, String cmd, int number) {
            mViewInterface.onDiceCommand(body, cmd, number);
        }

        /**
         * 举手
         *
         * @param handUp   true:举手
         */
        @Override
        public void onHandUp(String body, String uid, boolean handUp) {
            mViewInterface.onHandUp(body, uid, handUp);
        }

        /**
         * 计时器消息
         */
        @Override
        public void onTimer(String body, String cmd, String cause, String state, int seconds) {
            mViewInterface.onTimerCommand(body, cmd, cause, state, seconds);
        }

        /**
         * 接收到在线阅读消息
         */
        @Override
        public void onlineRead(String body, String id, String url, OnlineReadCmd.CommandBean.ArgsBean argsBean) {
            super.onlineRead(body, id, url, argsBean);
            new CMDBean();

        }

        @Override
        public void onUndefined(String content) {
            super.onUndefined(content);
            mViewInterface.onUndefined(content);
        }
    };

    private RecordingViewModel.SimpleListener mRecordingVMListener = new RecordingViewModel.SimpleListener() {
        @Override
        public void onMirrorChanged(boolean on) {
            super.onMirrorChanged(on);
            // Applies the reported mirror state back onto the same recording view model.
            mRecordingVM.enableMirror(on);
        }

        @Override
        public void onNetworkQuality(int level) {
            super.onNetworkQuality(level);
            mViewInterface.onNetworkQuality(level);
        }
    };

    /**
     * On code 0 the room is entered again through enter() with no callback, so handleEnterResult
     * and onEnterResult are not called for this re-entry; the view is told refreshSuccess instead.
     * Any other code reports refreshFailed. The view is checked for null in both branches.
     */
    private void handleRefreshResult(CompleteResult result) {
        if (result.getCode() == 0) {
            mWcrLiveRoom.enter();
            if (null != mViewInterface) {
                mViewInterface.refreshSuccess();
            }
        } else {
            if (null != mViewInterface) {
                mViewInterface.refreshFailed();
            }
        }
    }

    @Override
    public void refreshRoom() {
        // Refreshing before any room exists does nothing, and neither refresh callback is sent to
        // the view.
        if (mWcrLiveRoom == null) {
            return;
        }

        // leaveWithDestroyStream ends the current session, and its result decides whether
        // handleRefreshResult enters again.
        mWcrLiveRoom.leaveWithDestroyStream(result -> handleRefreshResult(result));
    }

    @Override
    public void sendHandUp(String userId, boolean status, StreamMessage.Callback callback) {
        mRoomKitViewModel.sendHandUp(userId, status, callback);
    }

    @Override
    public void sendTestAnswer(long id, String answer, StreamMessage.Callback callback) {
        mRoomKitViewModel.sendTestAnswer(id, answer, callback);
    }

    @Override
    public void sendResponder() {
        mRoomKitViewModel.sendResponder();
    }

    @Override
    public void requestTimerSync() {
        // Unlike the send methods, this call does nothing until enterRoom has stored the room-kit
        // view model.
        if (mRoomKitViewModel != null) {
            mRoomKitViewModel.requestMessageSync();
        }
    }

    @Override
    public void sendPicture(String picPath) {
        // Does nothing unless enterRoom found a chat view model. Start and finish each show a
        // short toast; progress and failure updates are received but not acted on.
        if (mChatViewModel != null) {
            mChatViewModel.sendPictureMessage((Context) mViewInterface, picPath, new ChatViewModel.SendPicListener() {
                @Override
                public void startSendPic(String fileName) {
                    Toast.makeText((Context) mViewInterface, "start send pic", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void updateSendProgress(String fileName, int progress) {

                }

                @Override
                public void finishSendPic(String fileName, String picUrl) {
                    Toast.makeText((Context) mViewInterface, "finish send pic", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void sendFaile(String error) {

                }
            });
        }
    }

    /*************************   DocumentViewModel.SimpleListener   *****************************/
    private DocumentViewModel.SimpleListener mDocumentListener = new DocumentViewModel.SimpleListener() {

        // Each handwriting command from the document view model goes straight to the view
        // unchanged.
        @Override
        public void onHandWriter(DocHandWriterCommand docHandWriterCommand) {
            super.onHandWriter(docHandWriterCommand);
            mViewInterface.onHandWriter(docHandWriterCommand);
        }

        /**
         * 电子笔操作
         */
        @Override
        public void onHandWriterOperated(DocHandWriterOperateCommand command) {
            super.onHandWriterOperated(command);
            mViewInterface.onHandWriterOperated(command);
        }

    };

    /*************************   ChatViewModel.Listener   *****************************/
    private ChatViewModel.Listener mChatListener = new ChatViewModel.Listener() {
        // All chat callbacks are accepted but none changes presenter or view state; selfJoinRoom
        // only reads the result code into a local.
        @Override public void receiveNotice(ChatNoticeCmd cmd) {

        }

        @Override public void setChatPermission(ChatPermissionCmd cmd) {

        }

        @Override public void selfJoinRoom(ChatListener.Result<String> result) {
            int resultCode = result.resultCode;
        }

        @Override public void reconneted() {

        }

        @Override public void disconnected() {

        }

        @Override public void userJoinRoom(ChatUser chatUser) {

        }

        @Override public void userLeaveRoom(ChatUser chatUser) {

        }

        @Override public void userOffline(ChatUser chatUser) {

        }

        @Override public void historyMessage(List<HistoryMsg> list) {

        }

        @Override public void receiveMessage(ChatMessage chatMessage) {

        }
    };

    /**
     * Stores the flag in mInteractionPermission, overwriting any earlier value.
     */
    public void setCurrentInteractionPermission(boolean permission) {
        mInteractionPermission = permission;
    }

    public void onStop() {

    }
}
