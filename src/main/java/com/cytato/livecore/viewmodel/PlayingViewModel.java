/*
 * Tracks the remote users whose audio and video this client plays in a live room. It turns channel
 * messages into per-user state and Listener callbacks, and it drives a LiveStreamEngine to start,
 * pause and stop streams. Messages arrive through eventListener and are queued in cacheMsgs until
 * an engine is set and logged in; streamEngineDone then replays them through handleChannelMsg,
 * which dispatches on the "api" field. Engine play and sound-level callbacks are mapped back to
 * entries in userMap either by user id or by stream id, depending on streamEngine.isStreamId().
 * goBackground and backForeground pause all playback and defer new-user notices until the app
 * returns; setStreamEngine must be called before any play, pause or mute method, because those
 * check that the engine is not null.
 */
package com.cytato.livecore.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.cytato.commonutils.Utils;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.json.Json;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.channel.DoubleChannelEventListener;
import com.cytato.livecore.model.LeaveMsg;
import com.cytato.livecore.model.Mute;
import com.cytato.livecore.model.StreamAdd;
import com.cytato.livecore.model.StreamJoin;
import com.cytato.livecore.model.StreamRemove;
import com.cytato.livecore.model.StreamctrlBean;
import com.cytato.livecore.model.StreamsyncBean;
import com.cytato.livecore.model.UpdateStreamDeviceStatus;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.model.ZegoPublishStream;
import com.cytato.livecore.network.QualityStateManager;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.WcrLiveRoom;
import com.cytato.livestream.engine.AbstractLiveStreamEngine;
import com.cytato.livestream.interfaces.LiveStreamCallback;
import com.cytato.livestream.interfaces.LiveStreamEngine;
import com.cytato.livestream.interfaces.LiveStreamMessageCallback;
import com.cytato.livestream.interfaces.SoundLevelCallback;
import com.cytato.logger.log.LogManager;
import com.cytato.msgchannel.ChannelService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayingViewModel extends AbstractViewModel {

	/**
	 * Messages received while no engine is set or while it is unavailable, kept in arrival order.
	 * streamEngineDone replays them and then clears the list.
	 */
	private List<String> cacheMsgs = new ArrayList<>();

	private LiveStreamEngine streamEngine;

	/**
	 * Gates whether channel messages are handled at once or queued. It is set false by
	 * setStreamEngine and by a teacher join on a different stream service. It is set true on login
	 * success or by setStreamEngineAvailable.
	 */
	private boolean available;

	private WcrContext wcrContext;

	private Application app;

	private ChannelService channelService;

	/**
	 * Maps a stream id to the view it was started in. Entries are added by playInner, removed by
	 * stopPlaying(String) and cleared by reset.
	 */
	private Map<String, View> playerViews = new HashMap<>();

	/**
	 * Keyed by actor id, as handleAddStream stores it. Insertion order is kept, so getPlayingUsers
	 * lists users in the order they were first added; re-adding an existing key keeps its original
	 * position.
	 */
	private Map<String, WcrUser> userMap = new LinkedHashMap<>();

	/**
	 * Holds users added while inBackground so that backForeground can announce them later.
	 * handleRemoveStream and handleLeave remove from it too, so a user who leaves before the app
	 * returns is never announced.
	 */
	private Map<String, WcrUser> backGroundUserMap = new LinkedHashMap<>();

	private List<Listener> listeners = new ArrayList<>();

	/**
	 * Set by goBackground and cleared at the end of backForeground. While set, add and status
	 * notifications are held back and Zego audio is not started.
	 */
	private boolean inBackground;

	/**
	 * Set only from a zego_publishStream message whose id starts with "audio_". It is replayed on
	 * backForeground and stopped and cleared when the teacher's screen-share stream is removed.
	 */
	private String zegoAudioStreamId;

	/**
	 * Set by the startPlaying overload that takes addresses. Play callbacks whose stream id equals
	 * it are also reported through the onRtmp* listener methods.
	 */
	private String rtmpStreamId;

	/**
	 * setStreamEngine also registers this listener with the engine as a LiveStreamMessageCallback.
	 * Messages from the channel service and from the engine therefore take the same path, and the
	 * cast there requires this anonymous class to implement that interface.
	 */
	ChannelService.EventListener eventListener = new DoubleChannelEventListener() {
		@Override
		public void onMessageRecv(final String msg) {
			JSONObject jsonObject;
			// Text that is not valid JSON is dropped here; it is neither handled nor queued.
			try {
				jsonObject = new JSONObject(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			String api = jsonObject.optString("api");

			// In a class that WcrLiveRoom.isLargeClass does not flag, a teacher joining on a
			// different stream service than the current engine invalidates the engine. This
			// message and every later one are queued, and all known users are marked not joined,
			// until a new engine logs in.
			if ("join".equals(api)) {
				if (!WcrLiveRoom.isLargeClass(wcrContext)) {
					StreamJoin streamJoin = Json.get().toObject(msg, StreamJoin.class);
					if ("teacher".equals(streamJoin.getActorType())
						&& streamEngine != null
						&& !streamEngine.getStreamService().equalsIgnoreCase(streamJoin.getStreamService())) {
						available = false;
						Iterator<WcrUser> iterator = userMap.values().iterator();
						while (iterator.hasNext()) {
							WcrUser wcrUser = iterator.next();
							wcrUser.setJoined(false);
						}
					}
				}
			}

			// A null engine or one still logging in sends the message to the queue instead.
			if (streamEngine != null && available) {
				handleChannelMsg(msg);
			} else {
				cacheMsgs.add(msg);
			}
		}
	};

	private LiveStreamCallback liveStreamCallBack = new AbstractLiveStreamEngine.SimpleLiveStreamCallback() {
		@Override
		public void onLoginChannelSuccess(String channel) {
			super.onLoginChannelSuccess(channel);
			// Login on the engine is the point where queued channel messages become safe to apply.
			streamEngineDone();
		}

		@Override
		public void onPlayError(int retryCount, int errorCode, String streamID) {
			super.onPlayError(retryCount, errorCode, streamID);
			// Only the first failure of a stream (retryCount 0) reaches listeners. A retryCount of
			// 99 is only logged, and any other count is ignored. For example, errors arriving with
			// counts 0, 1 and 2 produce a single onPlayError.
			if (retryCount == 0) {
				//当streamID和userID对不上时，用streamID去寻找对应的user，作为播放回调
				log("sdk %s play stream %s error, errorcode = %s, retryCount = %s",
					streamEngine.getStreamService(), streamID, errorCode, retryCount);
				// Every user whose stream id equals streamID is notified, so two users that share
				// one id both receive the error.
				for (WcrUser wcrUser : userMap.values()) {
					if (!TextUtils.isEmpty(wcrUser.getStreamId())) {
						if (streamID.equals(wcrUser.getStreamId())) {
							if (listeners.size() != 0) {
								for (Listener listener : listeners) {
									if (listener != null) {
										listener.onPlayError(errorCode, wcrUser);
									}
								}
							}
						}
					}
				}
				//rtmp 流回调
				if (!TextUtils.isEmpty(rtmpStreamId)) {
					log("onPlayError() ---> rtmpStreamId = %s, streamID = %s", rtmpStreamId, streamID);
					//判断当前 streamID 是否是传入的 rtmpStreamId
					if (rtmpStreamId.equals(streamID)) {
						if (listeners.size() != 0) {
							for (Listener listener : listeners) {
								if (listener != null) {
									listener.onRtmpPlayError(errorCode, streamID);
								}
							}
						}
					}
				}
			} else if (retryCount == 99) {
				log("sdk %s play stream %s error, errorcode = %s, retryCount = %s",
					streamEngine.getStreamService(), streamID, errorCode, retryCount);
			}
		}

		@Override
		public void onPlaySuccess(String streamID) {
			super.onPlaySuccess(streamID);
			log("sdk %s play stream %s success", streamEngine.getStreamService(), streamID);
			// Screen-share streams produce no user or RTMP callback at all.
			if (WcrLiveRoom.isShareStream(streamID)) {
				return;
			}
			// engines without stream ids report the user id instead
			if (!streamEngine.isStreamId()) {
				WcrUser wcrUser = userMap.get(streamID);
				if (wcrUser != null) {
					if (listeners.size() != 0) {
						for (Listener listener : listeners) {
							if (listener != null) {
								listener.onPlaying(wcrUser);
							}
						}
					}
				}
			} else {
				// Here the engine reports stream ids, so users are matched on getStreamId(); users
				// with an empty stream id can never match.
				for (WcrUser wcrUser : userMap.values()) {
					if (!TextUtils.isEmpty(wcrUser.getStreamId())) {
						if (streamID.equals(wcrUser.getStreamId())) {
							if (listeners.size() != 0) {
								for (Listener listener : listeners) {
									if (listener != null) {
										listener.onPlaying(wcrUser);
									}
								}
							}
						}
					}
				}
			}
			//rtmp 流回调
			if (!TextUtils.isEmpty(rtmpStreamId)) {
				log("onPlaySuccess() ---> rtmpStreamId = %s, streamID = %s", rtmpStreamId, streamID);
				//判断当前 streamID 是否是传入的 rtmpStreamId
				if (rtmpStreamId.equals(streamID)) {
					if (listeners.size() != 0) {
						for (Listener listener : listeners) {
							if (listener != null) {
								listener.onRtmpPlaying(streamID);
							}
						}
					}
				}
			}
		}

		@Override
		public void onPlayStop(String streamID) {
			super.onPlayStop(streamID);
			log("sdk %s stop play stream %s success", streamEngine.getStreamService(), streamID);
			if (WcrLiveRoom.isShareStream(streamID)) {
				return;
			}
			// Stop events use the same two matching modes as onPlaySuccess.
			if (!streamEngine.isStreamId()) {
				WcrUser wcrUser = userMap.get(streamID);
				if (wcrUser != null) {
					if (listeners.size() != 0) {
						for (Listener listener : listeners) {
							if (listener != null) {
								listener.onPlayStop(wcrUser);
							}
						}
					}
				}
			} else {
				for (WcrUser wcrUser : userMap.values()) {
					if (!TextUtils.isEmpty(wcrUser.getStreamId())) {
						if (streamID.equals(wcrUser.getStreamId())) {
							if (listeners.size() != 0) {
								for (Listener listener : listeners) {
									if (listener != null) {
										listener.onPlayStop(wcrUser);
									}
								}
							}
						}
					}
				}
			}
			//rtmp 流回调
			if (!TextUtils.isEmpty(rtmpStreamId)) {
				log("onPlayStop() ---> rtmpStreamId = %s, streamID = %s", rtmpStreamId, streamID);
				//判断当前 streamID 是否是传入的 rtmpStreamId
				if (rtmpStreamId.equals(streamID)) {
					if (listeners.size() != 0) {
						for (Listener listener : listeners) {
							if (listener != null) {
								listener.onRtmpPlayStop(streamID);
							}
						}
					}
				}
			}
		}
	};

	private SoundLevelCallback soundLevelCallBack = new AbstractLiveStreamEngine.SimpleSoundLevelCallback() {
		@Override
		public void onPlaySoundLevelUpdate(String streamID, int soundLevel) {
			super.onPlaySoundLevelUpdate(streamID, soundLevel);
			// Integer division by 10 and a cap of 9 map the engine's level onto 0 to 9 for
			// non-negative input. For example, 57 becomes 5, and 100 becomes 10 and is then capped
			// to 9.
			soundLevel = (soundLevel / 10);
			soundLevel = Math.min(soundLevel, 9);

			WcrUser wcrUser = null;
			if (!streamEngine.isStreamId()) {
				wcrUser = userMap.get(streamID);
			} else {
				// The loop does not break, so if several users share the stream id, the last one
				// in insertion order receives the volume.
				for (WcrUser candidate : userMap.values()) {
					if (!TextUtils.isEmpty(candidate.getStreamId())) {
						if (candidate.getStreamId().equals(streamID)) {
							wcrUser = candidate;
						}
					}
				}
			}
			if (wcrUser != null) {
				if (listeners != null) {
					for (Listener listener : listeners) {
						// Unlike the other notification loops, this one does not skip null
						// listeners.
						listener.onPlayUserVolume(wcrUser, soundLevel);
					}
				}
			}
		}
	};

	public PlayingViewModel() {
	}

	/**
	 * Any view that is not a FrameLayout is cast to TextureView, so other View types throw
	 * ClassCastException. Screen-share streams are started and reported but are neither tracked in
	 * playerViews nor flagged on users. Every user whose stream id matches is marked playing with
	 * the given mode.
	 */
	private void playInner(View playerView, int playMode, String streamId) {
		Utils.checkNotNull(streamEngine);
		if (playerView == null) {
			log("play stream view is null");
			return;
		}
		log("sdk %s start play stream %s", streamEngine.getStreamService(), streamId);
		if (playerView instanceof FrameLayout) {
			streamEngine.startPlay(streamId, (FrameLayout) playerView, playMode);
		} else {
			streamEngine.startPlay(streamId, (TextureView) playerView, playMode);
		}
		Reporter.getInstance().reportStartPull(app, streamId, streamEngine.getStreamService());
		if (WcrLiveRoom.isShareStream(streamId)) {
			return;
		}
		playerViews.put(streamId, playerView);

		for (WcrUser wcrUser : userMap.values()) {
			if (!TextUtils.isEmpty(wcrUser.getStreamId())) {
				if (streamId.equals(wcrUser.getStreamId())) {
					wcrUser.setPlaying(true);
					wcrUser.setPlayMode(playMode);
				}
			}

		}
	}

	/**
	 * Variant for explicit addresses, used for the RTMP stream. Unlike the other playInner, it
	 * records the view and user flags even for screen-share streams.
	 */
	private void playInner(View playerView, int playMode, String streamId, String[] addrs) {
		Utils.checkNotNull(streamEngine);
		if (playerView == null) {
			log("play stream view is null");
			return;
		}
		log("sdk %s start play stream %s", streamEngine.getStreamService(), streamId);
		if (playerView instanceof FrameLayout) {
			streamEngine.startPlay(streamId, (FrameLayout) playerView, playMode, addrs);
		} else {
			streamEngine.startPlay(streamId, (TextureView) playerView, playMode, addrs);
		}
		Reporter.getInstance().reportStartPull(app, streamId, streamEngine.getStreamService());
		playerViews.put(streamId, playerView);

		for (WcrUser wcrUser : userMap.values()) {
			if (streamId.equals(wcrUser.getStreamId())) {
				wcrUser.setPlaying(true);
				wcrUser.setPlayMode(playMode);
			}
		}
	}

	/**
	 * available is set before the replay, so any message handled during the replay is processed
	 * directly instead of being queued again. The list is cleared only after all queued messages
	 * have run.
	 */
	private void streamEngineDone() {
		available = true;
		if (cacheMsgs != null && !cacheMsgs.isEmpty()) {
			for (String cacheMsg : cacheMsgs) {
				handleChannelMsg(cacheMsg);
			}
			cacheMsgs.clear();
		}
	}

	/**
	 * User flags change even while in background; only the listener calls are suppressed, and
	 * backForeground later sends a full status sweep. Whether the change touches the share flags
	 * or the camera flags depends on WcrLiveRoom.isShareStream(url). No listener is called when
	 * actorId is unknown.
	 */
	private void updateUserStatus(int status, boolean isVideo, boolean open,
								  String actorId, String url) {
		if (userMap.isEmpty()) {
			return;
		}
		WcrUser wcrUser = userMap.get(actorId);
		boolean isShareStream = WcrLiveRoom.isShareStream(url);
		if (wcrUser != null) {
			wcrUser.setDeviceStatus(status);
			if (isShareStream) {
				wcrUser.setScreenShareStreamUrl(url);
			}
			if (isVideo) {
				if (isShareStream) {
					wcrUser.setShareVideoOpen(open);
				} else {
					wcrUser.setVideoOpen(open);
				}
				if (!inBackground) {
					if (listeners.size() != 0) {
						for (Listener listener : listeners) {
							if (isShareStream) {
								listener.onPlayUserScreenShareVideoStatusChanged(wcrUser);
							} else {
								listener.onPlayUserVideoStatusChanged(wcrUser, false);
							}
						}
					}
				}
			} else {
				if (isShareStream) {
					wcrUser.setShareAudioOpen(open);
				} else {
					wcrUser.setAudioOpen(open);
				}
				if (!inBackground) {
					if (listeners.size() != 0) {
						for (Listener listener : listeners) {
							if (isShareStream) {
								listener.onPlayUserScreenShareAudioStatusChanged(wcrUser);
							} else {
								listener.onPlayUserAudioStatusChanged(wcrUser, false);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * An "api" value matching no case is ignored. optString returns an empty string when the key
	 * is absent, so the switch never receives null.
	 */
	private void handleChannelMsg(String msg) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			LiveRoomManager.logger().e(LogManager.getErrorInfo(e));
			LiveRoomManager.logger().e("parse command error: %s", msg);
			return;
		}

		String api = jsonObject.optString("api");

		switch (api) {
			case "zego_publishStream":
				handleZegoAudioStream(msg);
				break;
			case "muteAudio":
				handleAudioMute(msg);
				break;
			case "muteVideo": {
				handleVideoMute(msg);
			}
			break;
			// Of the screenshare commands, only teacherPausedScreenshare is acted on.
			case "screenshare":
				String cmd = jsonObject.optString("cmd");
				if (!TextUtils.isEmpty(cmd)) {
					if (cmd.equals("teacherPausedScreenshare")) {
						if (listeners.size() != 0) {
							for (Listener listener : listeners) {
								if (listener != null) {
									listener.onPausedScreenShare();
								}
							}
						}
					}
				}
				break;
			case "streamsync": {
				StreamsyncBean streamsyncBean = JSONUtils.toObject(msg, StreamsyncBean.class);
				if (listeners.size() != 0) {
					for (Listener listener : listeners) {
						if (listener != null) {
							// The status flag passed to listeners is taken from the parsed
							// command, so a message without a command would fail here.
							listener.onStreamsync(streamsyncBean, streamsyncBean.getCommand().isStatus());
						}
					}
				}
				break;
			}
			case "streamctrl": {
				StreamctrlBean streamctrlBean = JSONUtils.toObject(msg, StreamctrlBean.class);
				if (listeners.size() != 0) {
					for (Listener listener : listeners) {
						if (listener != null) {
							listener.onStreamctrl(streamctrlBean, streamctrlBean.getCommand().isStatus());
						}
					}
				}
				break;
			}
			case "removeStream":
				handleRemoveStream(msg);
				break;
			case "addStream":
				handleAddStream(msg);
				break;
			case "leave":
				handleLeave(msg);
				break;
			case "updateStreamDeviceStatus":
				UpdateStreamDeviceStatus updateStreamDeviceBean = JSONUtils.toObject(msg, UpdateStreamDeviceStatus.class);
				// open is true only for status "1". streamType "1" is video and passes the parsed
				// status on, so a non-numeric status throws NumberFormatException. streamType "2"
				// is audio and always passes status 0. Example: status "0" with streamType "1"
				// calls updateUserStatus(0, true, false, actorId, url). Any other stream type is
				// ignored.
				boolean open = updateStreamDeviceBean.getStatus().equals("1");
				if ("1".equals(updateStreamDeviceBean.getStreamType())) {
					updateUserStatus(Integer.parseInt(updateStreamDeviceBean.getStatus()), true, open, updateStreamDeviceBean.getActorId(), updateStreamDeviceBean.getStreamUrl());
				} else if ("2".equals(updateStreamDeviceBean.getStreamType())) {
					updateUserStatus(0, false, open, updateStreamDeviceBean.getActorId(), updateStreamDeviceBean.getStreamUrl());
				}
				break;
		}

	}

	private void handleAudioMute(String msg) {
		// open is the inverse of the mute flag. The URL is null, so the share check runs on null.
		Mute mute = JSONUtils.toObject(msg, Mute.class);
		WcrUser wcrUser = userMap.get(mute.getActorId());
		if (wcrUser != null) {
			updateUserStatus(0, false, !mute.isMute(), wcrUser.getUserId(), null);
		}
	}

	private void handleZegoAudioStream(String msg) {
		Utils.checkNotNull(streamEngine);
		// Applies only to a ZEGO engine and to stream ids prefixed "audio_". The id is stored even
		// in background, so that backForeground can start it later.
		if (streamEngine.getStreamService().equalsIgnoreCase("ZEGO")) {
			ZegoPublishStream publishStream = JSONUtils.toObject(msg, ZegoPublishStream.class);
			if (publishStream.getStreamId().startsWith("audio_")) {
				zegoAudioStreamId = publishStream.getStreamId();
				if (!inBackground) {
					streamEngine.startPlayAudio(publishStream.getStreamId());
				}
			}
		}
	}

	private void handleAddStream(String msg) {
		// An existing user is updated in place, so flags set earlier survive. A new user starts
		// with camera and share audio and video all open.
		StreamAdd streamAdd = JSONUtils.toObject(msg, StreamAdd.class);

		WcrUser wcrUser = userMap.get(streamAdd.getActorId());

		if (null == wcrUser) {
			wcrUser = new WcrUser();
			//默认桌面共享开启
			wcrUser.setVideoOpen(true);
			wcrUser.setAudioOpen(true);
			wcrUser.setShareVideoOpen(true);
			wcrUser.setShareAudioOpen(true);
		}
		wcrUser.setUserName(streamAdd.getActorName());
		wcrUser.setUserId(streamAdd.getActorId());
		wcrUser.setActorType(streamAdd.getActorType());
		wcrUser.setTeacherStreamUrl(streamAdd.getTeacherStreamUrl());
		// Stream type 6 is treated as screen share: its URL goes to screenShareStreamUrl and
		// leaves the camera stream id intact. Any other type replaces the user's stream id.
		if (streamAdd.getStreamType() == 6) {
			wcrUser.setScreenShareStreamUrl(streamAdd.getStreamUrl());
		} else {
			wcrUser.setStreamId(streamAdd.getStreamUrl());
		}
		wcrUser.setScreenStreamUrl(streamAdd.getScreenStreamUrl());
		wcrUser.setStreamType(streamAdd.getStreamType());
		wcrUser.setStreamService(streamAdd.getStreamService());
		wcrUser.setJoined(true);
		wcrUser.setStreamPlayMode(streamAdd.getPlayMode());
		wcrUser.setNewScreenShare(streamAdd.getNewScreenShare());
		userMap.put(streamAdd.getActorId(), wcrUser);

		// In background the user is only remembered. backForeground later sends onScreenShare or
		// onPlayUserAdd, based on the stream type.
		if (inBackground) {
			backGroundUserMap.put(streamAdd.getActorId(), wcrUser);
		} else if (listeners.size() != 0) {
			for (Listener listener : listeners) {
				if (listener != null) {
					if (streamAdd.getStreamType() == 6) {
						listener.onScreenShare(wcrUser);
					} else {
						listener.onPlayUserAdd(wcrUser);
					}
				}
			}
		}
		// The quality manager receives a fresh copy of all users after each add.
		QualityStateManager.getInstance().setUserList(getPlayingUsers());
	}

	private void handleRemoveStream(String msg) {
		StreamRemove streamRemove = JSONUtils.toObject(msg, StreamRemove.class);
		boolean isShareStream = WcrLiveRoom.isShareStream(streamRemove.getStreamUrl());
		// The explicit iterator lets matching users be removed from userMap while the loop is
		// running.
		Iterator<Map.Entry<String, WcrUser>> iterator = userMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, WcrUser> next = iterator.next();
			WcrUser wcrUser = next.getValue();
			boolean streamMatches;
			if (isShareStream) {
				streamMatches = !TextUtils.isEmpty(wcrUser.getScreenShareStreamUrl())
					&& wcrUser.getScreenShareStreamUrl().equals(streamRemove.getStreamUrl());
			} else {
				streamMatches = !TextUtils.isEmpty(wcrUser.getStreamId())
					&& wcrUser.getStreamId().equals(streamRemove.getStreamUrl());
			}

			if (streamMatches) {
				// A matching share stream keeps the user and only stops the ZEGO audio. A matching
				// camera stream removes the user from both maps.
				if (isShareStream) {
					handleZegoAudioStreamRemove(wcrUser);
				} else {
					iterator.remove();
					backGroundUserMap.remove(wcrUser.getUserId());
				}
				if (listeners.size() != 0) {
					for (Listener listener : listeners) {
						if (listener != null) {
							if (isShareStream) {
								listener.onStopScreenShare(wcrUser);
							} else {
								listener.onPlayUserRemove(wcrUser);
							}
						}
					}
				}
			}
		}
	}

	private void handleZegoAudioStreamRemove(WcrUser wcrUser) {
		//老师推桌面流退出时，取消订阅音频流
		if ("teacher".equals(wcrUser.getActorType())
			&& wcrUser.getStreamType() == 6) {
			// Acts only when the user's most recent addStream had type 6 and the engine is ZEGO;
			// clearing the id prevents a second stop and a replay on backForeground.
			if (streamEngine.getStreamService().equalsIgnoreCase("ZEGO")
				&& !TextUtils.isEmpty(zegoAudioStreamId)) {
				streamEngine.stopPlay(zegoAudioStreamId);
				zegoAudioStreamId = null;
			}
		}
	}

	private void handleLeave(String msg) {
		LeaveMsg leaveBean = JSONUtils.toObject(msg, LeaveMsg.class);
		// Removal is by actor id from both maps. Listeners hear of it only if the user was known,
		// while the quality manager is updated in every case.
		WcrUser wcrUser = userMap.remove(leaveBean.getActorId());
		backGroundUserMap.remove(leaveBean.getActorId());
		if (wcrUser != null) {
			if (listeners.size() != 0) {
				for (Listener listener : listeners) {
					if (listener != null) {
						listener.onPlayUserRemove(wcrUser);
					}
				}
			}
		}
		QualityStateManager.getInstance().setUserList(getPlayingUsers());
	}

	private void handleVideoMute(String msg) {
		Mute mute = JSONUtils.toObject(msg, Mute.class);
		WcrUser wcrUser = userMap.get(mute.getActorId());
		if (wcrUser != null) {
			updateUserStatus(0, true, !mute.isMute(), wcrUser.getUserId(), null);
		}
	}

	public void addListener(Listener listener) {
		// Duplicates are detected with equals, so the same listener is notified only once per
		// event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Does nothing unless an engine is set and goBackground ran earlier. Playback resumes without
	 * touching user flags. Deferred adds are announced before the status sweep, so listeners learn
	 * of users before they receive status for them.
	 */
	public void backForeground() {
		if (streamEngine == null) {
			return;
		}

		if (!inBackground) {
			return;
		}
		muteAllPlayerAudio(false, false);

		muteAllPlayerVideo(false, false);

		for (WcrUser wcrUser : backGroundUserMap.values()) {
			if (listeners.size() != 0) {
				for (Listener listener : listeners) {
					if (listener != null) {
						if (wcrUser.getStreamType() == 6) {
							listener.onScreenShare(wcrUser);
						} else {
							listener.onPlayUserAdd(wcrUser);
						}
					}
				}
			}
		}

		backGroundUserMap.clear();

		// Each user gets both status callbacks with fromBackForeground true, covering changes that
		// were suppressed while in background.
		for (WcrUser wcrUser : userMap.values()) {
			if (listeners.size() != 0) {
				for (Listener listener : listeners) {
					if (listener != null) {
						listener.onPlayUserVideoStatusChanged(wcrUser, true);
						listener.onPlayUserAudioStatusChanged(wcrUser, true);
					}
				}
			}
		}

		if (!TextUtils.isEmpty(zegoAudioStreamId)) {
			streamEngine.startPlayAudio(zegoAudioStreamId);
		}

		inBackground = false;
	}

	public void cleanListener() {
		if (listeners != null) {
			listeners.clear();
		}
	}

	public Map<String, WcrUser> getPlayingUserMap() {
		// Returns the live internal map, not a copy, so changes by the caller alter this model's
		// state.
		if (userMap == null) {
			return new HashMap<>();
		}
		return userMap;
	}

	public List<WcrUser> getPlayingUsers() {
		// A copy, so callers may iterate it while the maps change.
		return new ArrayList<>(userMap.values());
	}

	public void goBackground() {
		// Without an engine, the background flag stays unset as well. Passing false for
		// updateUsers keeps user flags intact, so backForeground can resume the same state.
		if (streamEngine == null) {
			return;
		}
		inBackground = true;

		muteAllPlayerAudio(true, false);

		muteAllPlayerVideo(true, false);
	}

	public boolean isAudioOpen(WcrUser wcrUser) {
		Utils.checkNotNull(streamEngine);
		// An AGORA engine keys audio mute by user id, while other engines key it by stream id. The
		// answer comes from the engine, not from the user's stored flags.
		if (streamEngine.getStreamService().equalsIgnoreCase("AGORA")) {
			return !streamEngine.isMuteAudio(wcrUser.getUserId());
		}
		return !streamEngine.isMuteAudio(wcrUser.getStreamId());
	}

	public boolean isVideoOpen(WcrUser wcrUser) {
		Utils.checkNotNull(streamEngine);
		return !streamEngine.isMuteVideo(wcrUser.getStreamId());
	}

	public void muteAllPlayerAudio(boolean mute, boolean updateUsers) {
		Utils.checkNotNull(streamEngine);
		streamEngine.pauseAllAudioPlay(mute);

		// With updateUsers false, only the engine is paused and the users' audio flags keep their
		// last values.
		if (updateUsers) {
			for (WcrUser wcrUser : userMap.values()) {
				wcrUser.setAudioOpen(!mute);
			}
		}
	}

	public void muteAllPlayerVideo(boolean mute, boolean updateUsers) {
		Utils.checkNotNull(streamEngine);
		streamEngine.pauseAllVideoPlay(mute);

		if (updateUsers) {
			// Video muting with updateUsers also clears or sets the playing flag, which audio
			// muting leaves alone.
			for (WcrUser wcrUser : userMap.values()) {
				wcrUser.setPlaying(!mute);
				wcrUser.setVideoOpen(!mute);
			}
		}
	}

	public void removeListener(Listener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	public void reset() {
		// Only the views and users are cleared; listeners, the engine, queued messages and stored
		// stream ids stay as they were.
		playerViews.clear();
		if (userMap != null) {
			userMap.clear();
		}
	}

	public void setApp(Application app) {
		this.app = app;
	}

	public void setChannelService(ChannelService channelService) {
		// The old service is unregistered first, so the listener is attached to one service at a
		// time. A null argument throws at the register call.
		if (this.channelService != null) {
			this.channelService.unregisterEventListener("channel_notify", eventListener);
		}
		this.channelService = channelService;
		this.channelService.registerEventListener("channel_notify", eventListener);
	}

	public void setPlayMode(String streamId, int playMode) {
		Utils.checkNotNull(streamEngine);
		// The engine is updated first; then every user with that stream id records the new mode.
		streamEngine.setPlayMode(streamId, playMode);

		for (WcrUser wcrUser : userMap.values()) {
			if (!TextUtils.isEmpty(wcrUser.getStreamId()) && wcrUser.getStreamId().equals(streamId)) {
				wcrUser.setPlayMode(playMode);
			}
		}
	}

	/**
	 * 在教室已显示用户列表中，改变本端订阅抽风流，音频状态
	 *
	 * @param wcrUser
	 * @param open
	 */
	public void setPlayUserAudio(WcrUser wcrUser, boolean open) {
		// Uses the user's camera stream id, so this overload never targets a screen-share URL.
		setPlayUserAudio(wcrUser.getStreamId(), open);
	}

	/**
	 * 改变本端订阅抽风流，音频状态
	 *
	 * @param wcrUser
	 * @param open
	 */
	public void setPlayUserAudioNotChangeState(WcrUser wcrUser, boolean open) {
		// Only the engine is paused; the user's stored audio flag is left as it is.
		setPlayUserAudioNotChangeState(wcrUser.getStreamId(), open);
	}

	/**
	 * 改变本端订阅抽风流，视屏状态
	 *
	 * @param wcrUser
	 * @param open
	 */
	public void setPlayUserVideo(WcrUser wcrUser, boolean open) {
		setPlayUserVideo(wcrUser.getStreamId(), open);
	}

	/**
	 * 改变本端订阅抽风流，视屏状态
	 *
	 * @param wcrUser
	 * @param open
	 */
	public void setPlayUserVideoNotChangeState(WcrUser wcrUser, boolean open) {
		setPlayUserVideoNotChangeState(wcrUser.getStreamId(), open);
	}

	public void setStreamEngine(LiveStreamEngine streamEngine) {
		// Marked unavailable so that messages queue until the new engine reports a login.
		// Callbacks are removed from the previous engine before being added to the new one, so
		// events from the old engine stop reaching this model.
		available = false;
		if (this.streamEngine != null) {
			this.streamEngine.removeLiveStreamCallback(liveStreamCallBack);
			this.streamEngine.removeSoundCallback(soundLevelCallBack);
			this.streamEngine.removeLiveStreamMessageCallback((LiveStreamMessageCallback) eventListener);
		}
		this.streamEngine = streamEngine;
		this.streamEngine.addLiveStreamCallback(liveStreamCallBack);
		this.streamEngine.addSoundLevelUpdateCallback(soundLevelCallBack);
		this.streamEngine.addLiveStreamMessageCallback((LiveStreamMessageCallback) eventListener);
	}

	public void setStreamEngineAvailable() {
		// Only the flag is set: messages already in cacheMsgs stay queued until a login success
		// runs streamEngineDone.
		available = true;
	}

	public void setWcrContext(WcrContext wcrContext) {
		this.wcrContext = wcrContext;
	}

	public void startPlaying(FrameLayout playerView, int playMode, WcrUser wcrUser) {
		if (streamEngine != null) {
			// A user whose stream service differs, ignoring case, from the engine's is refused. An
			// empty service is accepted. With no engine, the check is skipped and playInner's null
			// check applies.
			if (!TextUtils.isEmpty(wcrUser.getStreamService())
				&& !wcrUser.getStreamService().equalsIgnoreCase(streamEngine.getStreamService())) {
				loge("start playing user [%s]' sdk not match current sdk [%s]",
					wcrUser, streamEngine.getStreamService());
				return;
			}
		}

		playInner(playerView, playMode, wcrUser.getStreamId());

	}


	public void startPlayingAudio(WcrUser wcrUser) {
		startPlayingAudio(wcrUser.getStreamId());
	}

	public void stopPlaying(WcrUser wcrUser) {
		// When the passed user has no stream id, the stored user with the same user id supplies
		// it; an unknown user is logged and ignored.
		String streamId = wcrUser.getStreamId();
		if (TextUtils.isEmpty(streamId)) {
			WcrUser storedUser = userMap.get(wcrUser.getUserId());
			if (storedUser != null) {
				streamId = storedUser.getStreamId();
			} else {
				loge("stopPlaying user [name:%s, id:%s] not exist",
					wcrUser.getUserName(), wcrUser.getUserId());
				return;
			}
		}
		stopPlaying(streamId);
	}

	/**
	 * 在教室已显示用户列表中，改变本端订阅抽风流，音频状态
	 *
	 * @param streamId
	 * @param open
	 */
	public void setPlayUserAudio(String streamId, boolean open) {
		// The engine is paused first. Share-stream ids then update the share audio flag of the
		// user owning that URL, and other ids update the camera audio flag.
		Utils.checkNotNull(streamEngine);
		streamEngine.pauseAudioPlay(streamId, !open);
		boolean isShareStream = WcrLiveRoom.isShareStream(streamId);
		for (WcrUser wcrUser : userMap.values()) {
			if (isShareStream) {
				if (streamId.equals(wcrUser.getScreenShareStreamUrl())) {
					wcrUser.setShareAudioOpen(open);
				}
			} else {
				if (streamId.equals(wcrUser.getStreamId())) {
					wcrUser.setAudioOpen(open);
				}
			}
		}
	}

	/**
	 * 改变本端订阅抽风流，音频状态
	 *
	 * @param streamId
	 * @param open
	 */
	public void setPlayUserAudioNotChangeState(String streamId, boolean open) {
		Utils.checkNotNull(streamEngine);
		// Only the engine state changes here, so isAudioOpen and the user's stored flag may
		// disagree afterward.
		streamEngine.pauseAudioPlay(streamId, !open);
	}

	/**
	 * 改变本端订阅抽风流，视屏状态
	 *
	 * @param streamId
	 * @param open
	 */
	public void setPlayUserVideo(String streamId, boolean open) {
		// Same pattern as setPlayUserAudio, but for video and the video flags.
		Utils.checkNotNull(streamEngine);
		streamEngine.pauseVideoPlay(streamId, !open);
		boolean isShareStream = WcrLiveRoom.isShareStream(streamId);
		for (WcrUser wcrUser : userMap.values()) {
			if (isShareStream) {
				if (streamId.equals(wcrUser.getScreenShareStreamUrl())) {
					wcrUser.setShareVideoOpen(open);
				}
			} else {
				if (streamId.equals(wcrUser.getStreamId())) {
					wcrUser.setVideoOpen(open);
				}
			}
		}
	}

	/**
	 * 改变本端订阅抽风流，视屏状态
	 *
	 * @param streamId
	 * @param open
	 */
	public void setPlayUserVideoNotChangeState(String streamId, boolean open) {
		Utils.checkNotNull(streamEngine);
		// Engine-only pause; the user's stored video flags stay unchanged.
		streamEngine.pauseVideoPlay(streamId, !open);
	}

	public void startPlayingAudio(String streamId) {
		// Matching users are only marked playing; no view is recorded and no pull is reported. A
		// null streamId throws at the comparison.
		Utils.checkNotNull(streamEngine);
		log("start playing audio %s", streamId);
		streamEngine.startPlayAudio(streamId);

		for (WcrUser wcrUser : userMap.values()) {
			if (streamId.equals(wcrUser.getStreamId())) {
				wcrUser.setPlaying(true);
			}
		}
	}

	public void startPlaying(FrameLayout playView, int playMode, String rtmpStreamId, String[] addrs) {
		// Stored before playback starts so that the engine's callbacks can be matched to it. A
		// later call replaces the id, leaving only one RTMP stream tracked.
		this.rtmpStreamId = rtmpStreamId;
		playInner(playView, playMode, rtmpStreamId, addrs);
	}

	public void setPlayMode(WcrUser wcrUser, int playMode) {
		setPlayMode(wcrUser.getStreamId(), playMode);
	}

	public void startPlaying(TextureView playView, int playMode, WcrUser wcrUser) {
		if (streamEngine != null) {
			if (!TextUtils.isEmpty(wcrUser.getStreamService())
				&& !wcrUser.getStreamService().equalsIgnoreCase(streamEngine.getStreamService())) {
				loge("start playing user [%s]' sdk not match current sdk [%s]",
					wcrUser, streamEngine.getStreamService());
				return;
			}
		}
		playInner(playView, playMode, wcrUser.getStreamId());
	}

	public void stopPlaying(String streamId) {
		Utils.checkNotNull(streamEngine);
		// An empty or null id is logged and ignored. Otherwise, the playback, the recorded view
		// and the users' playing flags are all cleared, and the stop is reported.
		if (TextUtils.isEmpty(streamId)) {
			loge("stopPlaying streamId null");
			return;
		}
		log("sdk %s stop play stream %s", streamEngine.getStreamService(), streamId);
		streamEngine.stopPlay(streamId);
		playerViews.remove(streamId);
		for (WcrUser wcrUser : userMap.values()) {
			if (!TextUtils.isEmpty(wcrUser.getStreamId())) {
				if (streamId.equals(wcrUser.getStreamId())) {
					wcrUser.setPlaying(false);
				}
			}
		}
		Reporter.getInstance().reportStopPull(app, streamId, streamEngine.getStreamService());
	}

	public void startPlaying(FrameLayout playView, int playMode, String streamId) {
		// Plays by raw stream id without the stream-service check used for users.
		playInner(playView, playMode, streamId);
	}

	public void startPlaying(TextureView playView, int playMode, String streamId) {
		playInner(playView, playMode, streamId);
	}

	/**
	 * In both status callbacks, fromBackForeground is true when sent from backForeground and false
	 * when sent for a channel status update.
	 */
	public interface Listener {
		void onPlaying(WcrUser wcrUser);

		/**
		 * Sent only for the first failure of a stream, and once for each user with that stream id.
		 */
		void onPlayError(int errCode, WcrUser wcrUser);

		void onPlayStop(WcrUser wcrUser);

		void onPlayUserAdd(WcrUser wcrUser);

		/**
		 * Also sent for every user during backForeground.
		 */
		void onPlayUserAudioStatusChanged(WcrUser wcrUser, boolean fromBackForeground);

		void onPlayUserRemove(WcrUser wcrUser);

		void onPlayUserScreenShareVideoStatusChanged(WcrUser wcrUser);

		void onPlayUserScreenShareAudioStatusChanged(WcrUser wcrUser);

		void onPlayUserVideoStatusChanged(WcrUser wcrUser, boolean fromBackForeground);

		/**
		 * volume is the engine level divided by 10 and capped at 9.
		 */
		void onPlayUserVolume(WcrUser wcrUser, int volume);

		void onStopScreenShare(WcrUser wcrUser);

		/**
		 * Sent for stream type 6 adds, either at once or on return from background.
		 */
		void onScreenShare(WcrUser wcrUser);

		void onStreamsync(StreamsyncBean streamsyncBean, boolean status);

		void onStreamctrl(StreamctrlBean streamctrlBean, boolean status);

		void onPausedScreenShare();

		/**
		 * These three fire only for the stream id passed to the address-taking startPlaying.
		 */
		void onRtmpPlaying(String streamId);

		void onRtmpPlayError(int errCode, String streamId);

		void onRtmpPlayStop(String streamId);
	}

	/**
	 * No-op implementations of every Listener method, so a subclass overrides only the events it
	 * needs.
	 */
	public static class SimpleListener implements Listener {

		public SimpleListener() {
		}

		public void onPlaying(WcrUser wcrUser) {

		}

		public void onPlayError(int errCode, WcrUser wcrUser) {

		}

		public void onPlayStop(WcrUser wcrUser) {

		}

		public void onPlayUserAdd(WcrUser wcrUser) {

		}

		public void onPlayUserAudioStatusChanged(WcrUser wcrUser, boolean fromBackForeground) {

		}

		public void onPlayUserRemove(WcrUser wcrUser) {

		}

		public void onPlayUserScreenShareVideoStatusChanged(WcrUser wcrUser) {

		}

		public void onPlayUserScreenShareAudioStatusChanged(WcrUser wcrUser) {

		}

		public void onPlayUserVideoStatusChanged(WcrUser wcrUser, boolean fromBackForeground) {

		}

		public void onPlayUserVolume(WcrUser wcrUser, int volume) {

		}

		public void onStopScreenShare(WcrUser wcrUser) {

		}

		public void onScreenShare(WcrUser wcrUser) {
		}

		public void onStreamsync(StreamsyncBean streamsyncBean, boolean status) {
		}

		public void onStreamctrl(StreamctrlBean streamctrlBean, boolean status) {
		}

		public void onPausedScreenShare() {

		}

		public void onRtmpPlaying(String streamId) {

		}

		public void onRtmpPlayError(int errCode, String streamId) {

		}

		public void onRtmpPlayStop(String streamId) {

		}
	}
}
