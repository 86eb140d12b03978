/*
 * Opens the live class screen that matches a class join record. A caller either enters directly
 * through joinRoom, or first asks the server for the class's current status. The direct path
 * validates the record, applies a start-time gate for type 9 and starts the activity built by
 * createIntent. The server path writes the start/end times and class state into the same
 * WcrClassJoinInfo and then re-enters joinRoom. Because createIntent checks the class state before
 * the type, a class the server reports as over goes to the playback screen, and only after the
 * replay status has been fetched.
 */
package com.cytato.liveui.helper;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytato.commonutils.RetryWhen;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.network.ApiException;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.commonutils.network.HttpManager;
import com.cytato.commonutils.network.RxUtils;
import com.cytato.commonutils.time.TimeUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.ReplayVideoState;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.ApiManger;
import com.cytato.liveui.api.ApiService;
import com.cytato.liveui.bean.JoinRoomResult;
import com.cytato.liveui.groupclass.GroupClassRoomActivity;
import com.cytato.liveui.largeclass.LargeClassRoomActivity;
import com.cytato.liveui.one2one.One2OneClassActivity;
import com.cytato.liveui.playback.VideoPlayBackActivity;
import com.cytato.liveui.smallclass.SmallClassActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class JoinRoomHelper {
    private static final String TAG = JoinRoomHelper.class.getSimpleName();


    /**
     * Sends the class UUID as "id" with the user token in a Bearer header. RetryWhen governs
     * retries, and results are observed on the main thread, so the toasts and the eventual
     * startActivity run there.
     */
    private static void checkClassStatus(final Context context, final  WcrClassJoinInfo joinInfo) {
        String classId = joinInfo.getClassInfo().getClassUUID();
        Map<String, String> map = new HashMap<>();
        map.put("id",classId);
        String userToken = joinInfo.getUser().getUserToken();

        HttpManager.getInstance().getNetworkApi(URL.APIHOSTURL, ApiService.class)
                .apiJoinRoom("Bearer "+ userToken, map)
                .retryWhen(new RetryWhen())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<JoinRoomResult>(context, true) {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(context, "进房失败，请稍候再试");
                        LiveRoomManager.logger().logTagE(TAG, "get class status from server onError:\n " + e.getMessage());
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onSuccess(JoinRoomResult joinRoomResult) {
                        // Any server status other than "ok" stops here with a toast and leaves
                        // joinInfo unchanged.
                        if (!joinRoomResult.getStatus().equals("ok")) {
                            LiveRoomManager.logger().logTagE(TAG, "get class status from server onError:\n " + joinRoomResult);
                            ToastUtils.show(context, "进房失败，请稍候再试");
                            return;
                        }
                        LiveRoomManager.logger().logTag(TAG, "get class status from server:\n " + joinRoomResult);
                        // These setters change the caller's joinInfo object, so createIntent later
                        // reads the server's values from it.
                        joinInfo.getClassInfo().setActualStartClassTime(joinRoomResult.getData().getActual_start_time());
                        joinInfo.getClassInfo().setActualEndClassTime(joinRoomResult.getData().getActual_end_time());
                        //更新课堂状态
                        if (joinRoomResult.getData().getStatus() == 0) {
                            joinInfo.getClassInfo().setClassState(ClassStatus.CLASS_PREPARE);
                        } else if (joinRoomResult.getData().getStatus() == 1) {
                            joinInfo.getClassInfo().setClassState(ClassStatus.CLASS_ONGOING);
                        } else if (joinRoomResult.getData().getStatus() == 2) {
                            joinInfo.getClassInfo().setClassState(ClassStatus.CLASS_OVER);
                        }

                        // A status outside 0 to 2 keeps the previous class state. Status 2
                        // (CLASS_OVER) asks for the replay state before entering; every other
                        // status enters at once.
                        if (joinRoomResult.getData().getStatus() == 2) {
                            // takeUntil ends the stream after the first item whose status_code is
                            // 200. That item and every item before it still reach onSuccess below.
                            ApiManger.getInstance().getReplayStatus(joinInfo)
                                    .compose(RxUtils.io_main())
                                    .takeUntil(replayVideoState -> replayVideoState.getStatus_code() == 200)
                                    .subscribeWith(new BaseSubscriber<ReplayVideoState>(context, true) {
                                        @Override
                                        public void onSuccess(ReplayVideoState replayVideoState) {
                                            ReplayVideoState.MetaBean metaBean = replayVideoState.getMeta();
                                            // A null meta does nothing: no toast and no entry.
                                            if (metaBean != null) {
                                                if (metaBean.getCode() == 0) {  //正确跳转到回放页面
                                                    // joinInfo now holds CLASS_OVER, so createIntent
                                                    // picks the playback screen.
                                                    joinRoom(context, joinInfo);
                                                } else { //错误, 显示error信息
                                                   ToastUtils.show(context, metaBean.getMsg());
                                                }
                                            }
                                        }
                                    });

                        } else {
                            joinRoom(context, joinInfo);
                        }
                    }
                });
    }

    /**
     * A null record fails without any message. Otherwise, every class type except 1 and 6 must
     * carry a non-empty user id, with a toast on failure. Class info is read directly, so a
     * non-null record must also have non-null class info.
     */
    private static boolean checkedJoinInfoValid(Context context, WcrClassJoinInfo info) {
        if (info == null) {
            //info is empty
            return false;
        }
        int classType = info.getClassInfo().getClasstype();

        if (classType != 1 &&
                classType != 6) {
            if (TextUtils.isEmpty(info.getUser().getUserId())) {
                ToastUtils.show(context, "用户ID为空");
                LiveRoomManager.logger().logTagE(TAG, "用户ID为空");
                return false;
            }
        }
        return true;
    }

    /**
     * The record travels to the target activity as the Parcelable extra "joinInfo".
     */
    private static Intent createIntent(Context context, WcrClassJoinInfo info) {
        int classType = info.getClassInfo().getClasstype();
        WcrClassJoinInfo result = info;
        Bundle bundle = new Bundle();
        bundle.putParcelable("joinInfo", result);

        Intent intent = null;
        // A finished class always goes to playback, whatever its type. Otherwise the type picks
        // the live screen, and an unlisted type such as 3, 4 or 8 leaves intent null.
        if (result.getClassInfo().getClassState() == ClassStatus.CLASS_OVER) {
            intent = new Intent(context, VideoPlayBackActivity.class);
        } else {
            switch (classType) {
                case 0:
                    intent = new Intent(context, One2OneClassActivity.class);
                    break;
                case 1:
                case 2:
                case 5:
                case 6:
                    intent = new Intent(context, LargeClassRoomActivity.class);
                    break;
                case 7:
                    intent = new Intent(context, SmallClassActivity.class);
                    break;
                case 9:
                    intent = new Intent(context, GroupClassRoomActivity.class);
                    break;
            }
        }
        if (intent == null) {
            return null;
        }

        intent.putExtras(bundle);

        // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK,
        // because there is no calling activity task to join.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // REORDER_TO_FRONT brings an already running instance of the target activity forward
        // instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        return intent;
    }

    /**
     * Direct entry path: it uses whatever class state is already on info and makes no server call.
     */
    public static void joinRoom(Context context, WcrClassJoinInfo info) {
        LiveRoomManager.logger().logTag(TAG, "Activity is " + context + " info is " + info);
        LiveRoomManager.logger().logTag(TAG, "versionName is " + TimeUtils.versionName);
        if (!checkedJoinInfoValid(context, info)) {
            return;
        }

        if (info.getClassInfo().getClasstype() == 9) {
            // Times are compared in seconds, so type 9 can be entered from one hour before the
            // estimated start. With a start of 10000, a clock of 6000 is below 6400 and is
            // refused, while 6500 proceeds.
            if (System.currentTimeMillis() / 1000 < (info.getClassInfo().getEstimatedStartTime() - 3600)) {
                //没到课堂时间
                ToastUtils.show(context, "课程未开始哦");
                return;
            }
        }
        Intent intent = createIntent(context, info);
        // A null intent means an unlisted class type; nothing starts and no message is shown.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * With needCheckClassStatus true, the activity starts only after the asynchronous server call
     * succeeds, and may not start at all.
     */
    public static void joinRoom(Context context, WcrClassJoinInfo info, boolean needCheckClassStatus) {
        if (needCheckClassStatus) {
            checkClassStatus(context, info);
        } else {
            joinRoom(context, info);
        }
    }
}
