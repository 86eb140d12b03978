/*
 * Handles the reply to the room-check HTTP request and turns it into room state and a single
 * result code for the caller. On success it parses the JSON on the UI thread, and fills the shared
 * statics and the room manager: room properties, the user's role, nickname and peer id, room id,
 * and video and audio settings. Failures are retried after a growing delay until the retry limit
 * is reached. The retry counter and pending retry runnable are shared with the room manager.
 */
package com.velmeren.room;

import com.velmeren.utils.AsyncHttpURLConnection;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import thirdpatry.elvishew.xlog.XLog;
import thirdpatry.elvishew.xlog.printer.RemotePrinter;

/**
 * Keeps the original host, port, params and callback so that a failed request can be reissued
 * unchanged through step1Checkroom.
 */
class CheckRoomHttpEvents implements AsyncHttpURLConnection.AsyncHttpEvents {
    final TKRoomManagerImpl roomManager;
    final String host;
    final int port;
    final Map params;
    final TKRoomManagerImpl.ClassRoomManagerAsyncHandler onComplete;


    CheckRoomHttpEvents(TKRoomManagerImpl roomManager, String host, int port, Map params, TKRoomManagerImpl.ClassRoomManagerAsyncHandler onComplete) {
        this.roomManager = roomManager;
        this.host = host;
        this.port = port;
        this.params = params;
        this.onComplete = onComplete;
    }

    @Override
    public void onHttpComplete(final String response) {
        // Any reply, including one with a failing result code, resets the retry counter, so the
        // next run of errors starts backing off again from one second.
        roomManager.checkRoomDelay = 0;
        // Once the room has been left, the status is reset and the callback is never invoked.
        if (roomManager.isLeaveRoom) { // 如果已经退出房间
            roomManager._status = 0;
            return;
        }
        TKRoomManagerImpl.RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 if the reply is valid JSON but the room has no serial; any JSON failure
                // is reported as -1 by the catch block.
                int resultcode = -1;
                XLog.i("checkroom  success  = " + response, TKRoomManagerImpl.TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                try {
                    JSONObject res = new JSONObject(response);
                    // getInt throws when "result" is missing, which lands in the catch block and
                    // reports -1.
                    resultcode = res.getInt("result");
                    if (resultcode == 0) {
                        JSONObject room = res.getJSONObject("room");
                        // A missing or null serial makes the reply count as failed, so none of the
                        // room state below is written.
                        if (room.isNull("serial")) { // 当 room 对象中没有 serial 视为无效
                            resultcode = -1;
                        } else {
                            // The room object itself is stored in a static field, so the two URL
                            // keys added next also end up inside the parsed response.
                            TKRoomManagerImpl.roomProperties = room;
                            if (res.has("helpcallbackurl")) {
                                TKRoomManagerImpl.roomProperties.put("helpcallbackurl", res.getString("helpcallbackurl"));
                            }
                            if (res.has("classoverurl")) {
                                TKRoomManagerImpl.roomProperties.put("classoverurl", res.getString("classoverurl"));
                            }
                            // getString throws on a missing roomname and reports -1, even though
                            // roomProperties has already been replaced.
                            roomManager.roomName = room.getString("roomname");
                            roomManager.roomType = room.optInt("roomtype");
                            TKRoomManagerImpl.myself.role = res.optInt("roomrole");
                            // optInt gives 0 when roomrole is absent, so a reply without a role
                            // leaves the user able to draw; only roles 2 and above cannot draw.
                            TKRoomManagerImpl.myself.canDraw = TKRoomManagerImpl.myself.role < 2;
                            TKRoomManagerImpl.myself.nickName = res.optString("nickname");

                            String thirdId = res.optString("thirdid");
                            // A thirdid of "", "0" or absent keeps the current peer id, and a UUID
                            // is generated only if there is none yet.
                            if (thirdId != null && !thirdId.isEmpty() && !thirdId.equals("0")) {
                                TKRoomManagerImpl.myself.peerId = thirdId;
                            } else {
                                if(TKRoomManagerImpl.myself.peerId == null || TKRoomManagerImpl.myself.peerId.isEmpty()) {
                                    TKRoomManagerImpl.myself.peerId = UUID.randomUUID().toString();
                                }
                            }
                            // Rewrites thirdid in the response to the resolved peer id before it
                            // is posted for whiteboard loading. For example, "0" is replaced by
                            // the generated UUID.
                            if(res.has("thirdid")){
                                res.put("thirdid",TKRoomManagerImpl.myself.peerId);
                            }


                            //处理白板加载
                            if (TKRoomManagerImpl.tk_hasWhiteboard) {
                                TKNotificationCenter.getInstance().postNotificationName(1002, res);
                            }

                            if (TKRoomManagerImpl.recordFilePath == null || TKRoomManagerImpl.recordFilePath.isEmpty()) {
                                roomManager.roomId = room.getString("serial");
                            } else {
                                // In playback mode the id joins serial, peer id and a suffix. For
                                // example, serial "123" and peer "p1" give "123_p1:playback".
                                roomManager.roomId = room.getString("serial") + "_" + TKRoomManagerImpl.myself.peerId + ":playback";
                            }

                            /* set video codec */
                            roomManager.videoCodec = room.optInt("vcodec");

                            // Explicit dimensions are used only when both width and height are
                            // non-zero; otherwise the configuration is derived from room type,
                            // role and video type.
                            if(room.optInt("videowidth") != 0 && room.optInt("videoheight") != 0){
                                roomManager.dealWithVideoConfig(room.optInt("videowidth"),room.optInt("videoheight"),room.optInt("videoframerate"));
                            }else {
                                roomManager.dealWithVideoConfig(roomManager.roomType,TKRoomManagerImpl.myself.role,room.optInt("videotype"),room.optInt("videoframerate"));
                            }

                            roomManager.dealWithScreenConfig();

                            /* set audio quality */
                            roomManager.audioBitrate = room.optInt("audioBitrate");

                            // Runs after roomId and peerId are final, so remote log output is
                            // tagged with the values this reply resolved.
                            RemotePrinter.setValue(TKRoomManagerImpl.ApplicationContext,TKRoomManagerImpl.myself.peerId,roomManager.roomId,TKRoomManagerImpl._host);
                            XLog.addPrinters(RemotePrinter.getInstance());

                        }
                    }
                    // For this code only the room properties are kept, and nothing else is parsed.
                    if (resultcode == 3003) {
                        if (res.has("room")) {
                            TKRoomManagerImpl.roomProperties = res.getJSONObject("room");
                        }
                    }
                    // Only this code passes the raw response to the callback; every other code
                    // passes null.
                    if (resultcode == 4117) {
                        onComplete.onComplete(resultcode, response);
                    } else {
                        onComplete.onComplete(resultcode, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onComplete.onComplete(-1, null);
                }
            }
        });
    }

    @Override
    public void onHttpError(final String errorMessage) {
        // Logged on the calling thread before the work is moved to the UI thread.
        XLog.e("checkroom  errormsg = " + errorMessage, TKRoomManagerImpl.TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
        TKRoomManagerImpl.RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The status is reset before the left-room check, so it is cleared even when no
                // retry follows.
                roomManager._status = 0;
                if (roomManager.isLeaveRoom) {
                    return;
                }
                // A limit of -1 means retrying never stops. With a limit of 3, the counter goes
                // 0→1→2→3 and retries are scheduled 1 s, 2 s and 3 s after each failure; the
                // fourth failure reports 11.
                if (roomManager.checkRoomDelay >= roomManager.tk_max_reconnect_count && roomManager.tk_max_reconnect_count != -1) {
                    onComplete.onComplete(11, errorMessage);
                    // Cancels any retry still queued and resets the counter, so a later check-room
                    // attempt starts from zero.
                    roomManager.checkRoomHandler.removeCallbacks(roomManager.checkRoomRunnable);
                    roomManager.checkRoomDelay = 0;
                } else {
                    roomManager.checkRoomDelay = roomManager.checkRoomDelay + 1;
                    XLog.e("checkroom  reconnect  = " + roomManager.checkRoomDelay + ",tk_max_reconnect_count " + roomManager.tk_max_reconnect_count, TKRoomManagerImpl.TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // Storing the runnable in the shared field is what lets removeCallbacks cancel
                    // it later.
                    roomManager.checkRoomHandler.postDelayed(roomManager.checkRoomRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The rewrite always starts from the host first passed in, not from
                            // the previous retry's host.
                            TKRoomManagerImpl._host = host;
                            // Retries go to the "global" host: "abc.x.com" becomes "global.x.com".
                            // The host must contain a dot.
                            if (!TKRoomManagerImpl._host.substring(0, TKRoomManagerImpl._host.indexOf(".")).equals("global")) {
                                TKRoomManagerImpl._host = "global" + host.substring(host.indexOf('.'));
                            }
                            // Reissues the check with the global host but the same port, params
                            // and callback.
                            roomManager.step1Checkroom(TKRoomManagerImpl._host, port, params, onComplete);
                        }
                    }, roomManager.checkRoomDelay * 1000);
                }
            }
        });
    }
}
