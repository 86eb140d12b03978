/*
 * Handles the reply to the configuration request and loads the room manager with the server
 * addresses to use. In normal mode it records document server addresses, the client's IP and
 * location, then builds the signalling server list, the course address list and the name map from
 * the primary and backup address arrays. It hands the first primary address to dealWithConfig. In
 * test-speed mode it reports a URI built from the test address instead. Failed requests are
 * retried with a one-second-per-attempt backoff until the shared retry limit is reached.
 */
package com.velmeren.room;

import com.velmeren.utils.AsyncHttpURLConnection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.text.TextUtils;

import thirdpatry.elvishew.xlog.XLog;

/**
 * Keeps the original request arguments so that a failed call can be reissued through
 * step2GetConfig.
 */
class GetConfigHttpEvents implements AsyncHttpURLConnection.AsyncHttpEvents {
    final TKRoomManagerImpl roomManager;
    final String host;
    final int port;
    final boolean isTestSpeed;
    final int restrict;
    final TKRoomManagerImpl.ClassRoomManagerAsyncHandler onComplete;


    GetConfigHttpEvents(TKRoomManagerImpl roomManager, String host, int port, boolean isTestSpeed, int restrict, TKRoomManagerImpl.ClassRoomManagerAsyncHandler onComplete) {
        this.roomManager = roomManager;
        this.host = host;
        this.port = port;
        this.isTestSpeed = isTestSpeed;
        this.restrict = restrict;
        this.onComplete = onComplete;
    }

    @Override
    public void onHttpComplete(final String response) {
        // Any reply resets the retry counter. Unlike the check-room handler, leaving the room here
        // does not touch the status.
        roomManager.getConfigDelay = 0;
        if (roomManager.isLeaveRoom) { // 如果已经退出房间
            return;
        }

        TKRoomManagerImpl.RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                XLog.i("step2GetConfig success response" + response, TKRoomManagerImpl.TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                JSONObject resJson = null;
                try {
                    resJson = new JSONObject(response);
                } catch (JSONException e) {
                    // A parse failure reports -1 here and nothing further is done.
                    e.printStackTrace();
                    onComplete.onComplete(-1, null);
                    return;
                }
                // check if test speed
                if (roomManager.testIp != null) { // test speed
                    // Concatenation never yields null, so this branch always reports 0. The rest
                    // of the parsed reply is ignored while a test IP is set.
                    roomManager.configRoomUri = roomManager.getHttpOrHttps() + roomManager.testIp + ":" + roomManager.testPort;
                    onComplete.onComplete(roomManager.configRoomUri != null ? 0 : -1, null);
                } else { // normal process
                    if (resJson == null) return; // if resJson is null return
                    // Each key overwrites its field only when present, so a missing key leaves the
                    // value from an earlier reply.
                    if (resJson.has("ClassDocServerAddr")) {
                        roomManager.ClassDocServerAddr = resJson.optString("ClassDocServerAddr");
                    }
                    if (resJson.has("ClassDocServerAddrBackup")) {
                        roomManager.ClassDocServerAddrBackup = resJson.optString("ClassDocServerAddrBackup");
                    }
                    if (resJson.has("selfip")) {
                        roomManager.selfIp = resJson.optString("selfip");
                    }

                    // the service list result is not used here
                    roomManager.getServiceList(new RequestServerListCallback() {
                        @Override
                        public void callBack(int code, ArrayList<Service> lists) {
                        }
                    });
                    if (resJson.has("ipinfo") && !resJson.isNull("ipinfo")) {
                        // The ipinfo value is read as a string and parsed again as JSON. If that
                        // parse fails, the location fields keep their previous values.
                        String ipinfo = resJson.optString("ipinfo");
                        if (!TextUtils.isEmpty(ipinfo) && ipinfo != null) {
                            JSONObject ipinfoJson = null;
                            try {
                                ipinfoJson = new JSONObject(ipinfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (ipinfoJson != null) {
                                // Field mapping follows the reply keys as given: city comes from
                                // "area", region from "city", and both isp and perators from
                                // "perators".
                                roomManager.country = ipinfoJson.optString("country");
                                roomManager.city = ipinfoJson.optString("area");
                                roomManager.region = ipinfoJson.optString("city");
                                roomManager.isp = ipinfoJson.optString("perators");
                                roomManager.perators = ipinfoJson.optString("perators");
                                // Joins the three parts with dots. For example, country "CN", area
                                // "A" and city "B" give "CN.A.B".
                                roomManager.myself.properties.put("tk_area", roomManager.country + "." + roomManager.city + "." + roomManager.region);
                                roomManager.myself.properties.put("tk_carrier", roomManager.perators);
                            }

                        }
                    }


                    // Cleared on every normal reply, so a reply without newcourseaddr leaves the
                    // server list empty. serverListMap and DocServerAddrBackupList are never
                    // cleared here.
                    roomManager.serverList.clear();

                    if (resJson.has("newcourseaddr")) {
                        roomManager.courseAddrIPList.clear();

                        JSONArray newcourseaddr = resJson.optJSONArray("newcourseaddr");
                        JSONArray backcourseaddr = resJson.optJSONArray("backcourseaddr");
                        // Shared by both loops so that at most one empty change value is added to
                        // courseAddrIPList across the primary and backup arrays.
                        boolean isExsit = false;
                        if (newcourseaddr != null && newcourseaddr.length() > 0) {
                            for (int i = 0; i < newcourseaddr.length(); i++) {
                                JSONObject addrObj = newcourseaddr.optJSONObject(i);
                                String signaladdr = addrObj.optString("signaladdr");
                                int signalport = addrObj.optInt("signalport");
                                // Without secure sockets the port is one higher than listed. For
                                // example, 8000 becomes 8001.
                                if (!TKRoomManagerImpl.tk_user_secure_socket) {
                                    signalport += 1;
                                }

                                String url = roomManager.getHttpOrHttps() + signaladdr + ":" + signalport;
                                roomManager.serverList.add(url);
                                String courseChange = addrObj.optString("change");
                                String courseName = addrObj.optString("name");
                                // Entries with no change key are all mapped under "empty", so the
                                // last such entry's name wins.
                                if (courseChange.isEmpty()) {
                                    roomManager.serverListMap.put("empty", courseName);
                                    if (!isExsit) {
                                        roomManager.courseAddrIPList.add(courseChange);
                                        isExsit = true;
                                    }
                                } else {
                                    roomManager.courseAddrIPList.add(courseChange);
                                    roomManager.serverListMap.put(courseChange, courseName);
                                }

                                JSONArray docaddrarr = addrObj.optJSONArray("docaddr");
                                for (int j = 0; j < docaddrarr.length(); j++) {
                                    String docaddr = docaddrarr.optString(j);
                                    // Only non-empty document addresses are appended, and they
                                    // accumulate across replies.
                                    if (!docaddr.isEmpty()) {
                                        roomManager.DocServerAddrBackupList.add(docaddr);
                                    }
                                }
                            }


                            JSONObject addrObj = newcourseaddr.optJSONObject(0);
                            // The first primary entry goes to dealWithConfig before the backup
                            // addresses are appended below. On success this handler calls
                            // onComplete only in the test-speed and parse-failure paths.
                            roomManager.dealWithConfig(host, addrObj, onComplete);
                        }
                        // Backup entries add URLs and names, but a non-empty change value is not
                        // added to courseAddrIPList and their docaddr lists are not read. If the
                        // primary array is empty, dealWithConfig is never called.
                        if (backcourseaddr != null && backcourseaddr.length() > 0) {
                            for (int i = 0; i < backcourseaddr.length(); i++) {
                                JSONObject addrObj = backcourseaddr.optJSONObject(i);
                                String signaladdr = addrObj.optString("signaladdr");
                                int signalport = addrObj.optInt("signalport");
                                if (!TKRoomManagerImpl.tk_user_secure_socket) {
                                    signalport += 1;
                                }
                                String url = roomManager.getHttpOrHttps() + signaladdr + ":" + signalport;

                                roomManager.serverList.add(url);
                                String courseChange = addrObj.optString("change");
                                String courseName = addrObj.optString("name");
                                if (courseChange.isEmpty()) {
                                    if (!isExsit) {
                                        roomManager.courseAddrIPList.add(courseChange);
                                        isExsit = true;
                                    }
                                    roomManager.serverListMap.put("empty", courseName);
                                } else {
                                    roomManager.serverListMap.put(courseChange, courseName);
                                }
                            }

                        }
                    }
                }
            }
        });

    }

    @Override
    public void onHttpError(final String errorMessage) {
        TKRoomManagerImpl.RunOnUIThread(new Runnable() {
            @Override
            public void run() {
                XLog.i("step2GetConfig errormsg = " + errorMessage, TKRoomManagerImpl.TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                // Leaving the room drops the error without a callback or a retry.
                if (roomManager.isLeaveRoom) { // 如果已经退出房间
                    return;
                }

                // Same limit rule as the check-room retry: -1 retries forever, and otherwise the
                // failure after the limit-th retry reports 11 and cancels the queued retry.
                if (roomManager.getConfigDelay >= roomManager.tk_max_reconnect_count && roomManager.tk_max_reconnect_count != -1) {
                    onComplete.onComplete(11, errorMessage);
                    roomManager.getConfigHandler.removeCallbacks(roomManager.getConfigRunnable);
                    roomManager.getConfigDelay = 0;
                } else {
                    roomManager.getConfigDelay = roomManager.getConfigDelay + 1;
                    // The runnable is stored so that removeCallbacks can cancel it. The delay
                    // grows by one second per consecutive failure.
                    roomManager.getConfigHandler.postDelayed(roomManager.getConfigRunnable = new Runnable() {
                        @Override
                        public void run() {
                            TKRoomManagerImpl._host = host; // 初始化 _host 赋值 host，
                            if (!TKRoomManagerImpl._host.substring(0, TKRoomManagerImpl._host.indexOf(".")).equals("global")) {
                                TKRoomManagerImpl._host = "global" + host.substring(host.indexOf('.'));
                            }
                            // The static _host is set to the global form, but the request is
                            // reissued with the host originally passed in.
                            roomManager.step2GetConfig(host, port, isTestSpeed, restrict, onComplete);
                        }
                    }, roomManager.getConfigDelay * 1000);
                }
            }
        });
    }
}
