/*
 * Moves other participants between paired values of the room user property "publishstate" and
 * remembers them in the shared static closeVidePeopleList. openSpeedModeStatus maps 2 to 4 and 3
 * to 1, while closeSpeedModeStatus maps 4 back to 2 and 1 back to 3 and empties the list, so the
 * two undo each other. openSpeedModeStatus or changeSpeedModeStatus must run first to create the
 * list. isShowSpeedPop decides from CPU load and the loss ratio computed by packetsLost.
 */
package com.zalnotra.utils;

import android.content.Context;

import com.zalnotra.room.RoomSession;
import com.velmeren.room.RoomUser;
import com.velmeren.room.TKRoomManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SpeedModeUtil {

	public static List<RoomUser> closeVidePeopleList;

	/**
	 * Replaces the shared list with every participant whose role is not 0 except the local user,
	 * whatever their state, and returns it without changing any property.
	 */
	public static List<RoomUser> changeSpeedModeStatus() {

		List<RoomUser> playingList = RoomSession.playingList;

		if (closeVidePeopleList != null) {
			closeVidePeopleList = null;
		}

		closeVidePeopleList = new ArrayList<>();

		for (int i = 0; i < playingList.size(); i++) {
			RoomUser roomUser = playingList.get(i);
			if (roomUser.role != 0) {
				if (!roomUser.peerId.equals(TKRoomManager.getInstance().getMySelf().peerId)) {
					closeVidePeopleList.add(roomUser);
				}
			}
		}

		return closeVidePeopleList;
	}

	public static void changeVideoChangeUser(String peerId, int publishstate) {
		RoomUser roomUser = getChangeVideoUser(peerId);
		// Requires closeVidePeopleList to be non-null; the contains check keeps a user from being
		// added twice.
		if (roomUser != null && !closeVidePeopleList.contains(roomUser)) {
			closeVidePeopleList.add(roomUser);
		}
	}

	public static void closeSpeedModeStatus() {
		if (closeVidePeopleList != null && closeVidePeopleList.size() != 0) {
			for (int i = 0; i < closeVidePeopleList.size(); i++) {
				RoomUser roomUser = closeVidePeopleList.get(i);
				int publishstate = roomUser.publishState;
				if (publishstate == 4) {
					TKRoomManager.getInstance().changeUserProperty(roomUser.peerId,
							TKRoomManager.getInstance().getMySelf().peerId, "publishstate", 2);

				} else if (publishstate == 1) {
					TKRoomManager.getInstance().changeUserProperty(roomUser.peerId,
							TKRoomManager.getInstance().getMySelf().peerId, "publishstate", 3);
				}
				// Removing and stepping i back keeps the index at 0, so the loop drains the list;
				// users in a state other than 4 or 1 are dropped unchanged.
				closeVidePeopleList.remove(i);
				i--;
			}

		}
	}

	private static RoomUser getChangeVideoUser(String peerId) {
		List<RoomUser> playingList = RoomSession.playingList;
		RoomUser matchedUser = null;
		for (int i = 0; i < playingList.size(); i++) {
			RoomUser roomUser = playingList.get(i);
			// There is no break, so with duplicate peerIds the last match wins; null when none
			// match.
			if (roomUser.peerId.equals(peerId)) {
				matchedUser = roomUser;
			}
		}
		return matchedUser;
	}

	public static boolean isShowSpeedPop(Context context, long audio_packetsent, long audio_packetslost) {
		double audioLostRate = packetsLost(audio_packetsent, audio_packetslost);
		// Example: 8 sent and 1 lost rounds to 0.13, which exceeds 0.12, so the result follows the
		// stored "speedmode" flag; at exactly 0.12 with CPU below 80 the method returns true.
		if (CpuStatUtil.getUsedPercentValue(context) >= 80 || audioLostRate > 0.12) {
			if (SharePreferenceUtil.getBoolean(context, "speedmode", false)) {
				return true;
			}
		} else {
			return true;
		}

		return false;
	}

	public static void openSpeedModeStatus() {
		List<RoomUser> playingList = RoomSession.playingList;

		if (closeVidePeopleList != null) {
			closeVidePeopleList = null;
		}

		closeVidePeopleList = new ArrayList<>();

		for (int i = 0; i < playingList.size(); i++) {
			RoomUser roomUser = playingList.get(i);
			if (roomUser.role != 0) {
				if (!roomUser.peerId.equals(TKRoomManager.getInstance().getMySelf().peerId)) {
					if (roomUser.publishState == 2 || roomUser.publishState == 3) {
						closeVidePeopleList.add(roomUser);
					}
				}
			}
		}

		for (int i = 0; i < closeVidePeopleList.size(); i++) {
			RoomUser roomUser = closeVidePeopleList.get(i);
			int publishState = roomUser.publishState;
			if (publishState == 2) {
				TKRoomManager.getInstance().changeUserProperty(roomUser.peerId,
						TKRoomManager.getInstance().getMySelf().peerId, "publishstate", 4);

			} else if (publishState == 3) {
				TKRoomManager.getInstance().changeUserProperty(roomUser.peerId,
						TKRoomManager.getInstance().getMySelf().peerId, "publishstate", 1);
			}
		}

	}

	/**
	 * 精确的丢包率
	 *
	 * @param sent 分母（发送的包数）
	 * @param lost 分子（丢失的包数）
	 */
	public static double packetsLost(long sent, long lost) {

		// Returning 0 when either count is zero avoids dividing by zero; otherwise the ratio is
		// rounded half-up to two decimals.
		if (sent == 0 || lost == 0) {
			return 0;
		} else {
			BigDecimal sentDecimal = new BigDecimal(Double.toString(sent));
			BigDecimal lostDecimal = new BigDecimal(Double.toString(lost));
			return lostDecimal.divide(sentDecimal, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
	}

}
