/*
 * Pushes capture size and frame rate to TKRoomManager, taking the default size from the room
 * properties. Both getters read properties captured once at class initialization, return "0" when
 * the key is missing and cache the last value in defultW and defultH; their strings go straight to
 * Integer.parseInt.
 */
package com.zalnotra.utils;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.VideoProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoProfileUtil {

	private static JSONObject jsonObject = TKRoomManager.getInstance().getRoomProperties();
	static VideoProfile videoProfile = null;

	private static String defultW;
	private static String defultH;

	private static String getDefultVideoProfileHeight(){


		// The check searches the serialized text, so the key counts if it appears anywhere in it,
		// even inside a nested object; if getString then throws, the previous cached value, null
		// at first, is returned.
		if(jsonObject.toString().contains("videoheight")){
			try {
				defultH = jsonObject.getString("videoheight");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			defultH = "0";
		}

		return defultH;
	}

	private static String getDefultVideoProfileWidth(){

		if(jsonObject.toString().contains("videowidth")){
			try {
				defultW = jsonObject.getString("videowidth");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			defultW = "0";
		}

		return defultW;
	}

	/**
	 * 设置默认的视频采集标准
	 */
	public static void setSelfVideoChangeDefult() {

		videoProfile = new VideoProfile();
		videoProfile.width = Integer.parseInt(getDefultVideoProfileWidth());
		videoProfile.height = Integer.parseInt(getDefultVideoProfileHeight());
		videoProfile.maxfps = 15;
		TKRoomManager.getInstance().setVideoProfile(videoProfile);
	}

	/**
	 * 根据 searchIndex 选择视频采集分辨率与帧率，默认尺寸更小时不做调整
	 */
	public static void setVideoSize(int searchIndex) {

		// Tiers: up to 6 gives 320x240 at 15 fps, 7 to 12 gives 160x120 at 10, anything higher
		// 80x60 at 10; a tier is skipped only if both default dimensions are smaller, so a 300x480
		// default still gets 320x240.
		if(searchIndex <= 6){
			if(Integer.parseInt(getDefultVideoProfileWidth()) < 320 && Integer.parseInt(getDefultVideoProfileHeight()) < 240){
				return;
			}
			videoProfile = new VideoProfile();
			videoProfile.width = 320;
			videoProfile.height = 240;
			videoProfile.maxfps = 15;
			TKRoomManager.getInstance().setVideoProfile(videoProfile);
		}else if(6 < searchIndex && searchIndex <= 12){
			if(Integer.parseInt(getDefultVideoProfileWidth()) < 160 && Integer.parseInt(getDefultVideoProfileHeight()) < 120){
				return;
			}

			videoProfile = new VideoProfile();
			videoProfile.width = 160;
			videoProfile.height = 120;
			videoProfile.maxfps = 10;
			TKRoomManager.getInstance().setVideoProfile(videoProfile);

		}else{

			if(Integer.parseInt(getDefultVideoProfileWidth()) < 80 && Integer.parseInt(getDefultVideoProfileHeight()) < 60){
				return;
			}

			videoProfile = new VideoProfile();
			videoProfile.width = 80;
			videoProfile.height = 60;
			videoProfile.maxfps = 10;
			TKRoomManager.getInstance().setVideoProfile(videoProfile);
		}
	}
}
