/*
 * Draws one row per room user in the raise-hand list and turns taps on its three buttons into
 * property changes sent to all peers through TKRoomManager. onBindData sets the stage status,
 * audio icon and pen icon from the user's publish state and candraw property. For users holding
 * totalauthority, it greys out and disables the stage and pen buttons. initOnClick attaches
 * listeners that check RoomSession and RoomInfo and refuse a change when the publish list is full,
 * then write publishstate, raisehand and candraw. The listeners act on the user object captured at
 * bind time.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.classroomsdk.common.RoomControler;
import com.classroomsdk.tools.VersionJudgeUtil;
import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.velmeren.room.RoomUser;
import com.velmeren.room.TKRoomManager;

import java.util.List;

public class TeacherRaseHandAdapter extends BaseRecyclerViewAdapter<RoomUser> {
	/**
	 * Overwritten on every bind, so these fields hold only the last bound row's views. The
	 * listeners get their own row's views as parameters instead.
	 */
	private ImageView up, pen, audioIcon;
	private List<RoomUser> data;
	private Context context;
	private TextView status;
	private TextView name;
	private RoomUser roomUser;

	public TeacherRaseHandAdapter(Context context, List<RoomUser> datas, int layoutId) {
		super(context, datas, layoutId);
		this.context = context;
		this.data = datas;
	}

	@Override
	protected void onBindData(RecyclerViewHolder holder, RoomUser roomUser, int position) {
		// Kept in a field, but the listeners use the parameter captured for this row, not this
		// field.
		this.roomUser = roomUser;
		status = holder.getTextView(R.id.teacher_rase_hand_adapter_status);
		name = holder.getTextView(R.id.teacher_rase_hand_adapter_name);
		up = holder.getImageView(R.id.teacher_rase_hand_adapter_up);
		pen = holder.getImageView(R.id.teacher_rase_hand_adapter_pen);
		audioIcon = holder.getImageView(R.id.teacher_rase_hand_adapter_adiuo);
		name.setText(roomUser.nickName);
		// Publish states 0 and 5 count as off the stage; every other value counts as on the stage.
		if (roomUser.publishState == 0 || roomUser.publishState == 5) {
			// Users with totalauthority get the disabled stage icon and a button that ignores
			// taps.
			if(istotalauthority(roomUser)) {
				up.setImageResource(R.drawable.tk_button_xiajiangtai_disable);
				up.setEnabled(false);
			}else {
				up.setImageResource(R.drawable.tk_button_xiajiangtai);
				up.setEnabled(true);
			}
			status.setText(R.string.off_the_stage);
			status.setTextColor(context.getResources().getColor(R.color.white));
			status.setBackground(context.getResources().getDrawable(R.drawable.bg_3997f8_4));
		} else {
			if(istotalauthority(roomUser)) {
				up.setImageResource(R.drawable.tk_button_shangjiangtai_disable);
				up.setEnabled(false);
			}else {
				up.setImageResource(R.drawable.tk_button_shangjiangtai);
				up.setEnabled(true);
			}
			status.setText(R.string.on_the_stage);
			status.setBackground(context.getResources().getDrawable(R.drawable.bg_53bc70_4));
		}

		// The audio icon shows closed for states 0, 2 and 4 and open for any other state.
		if (roomUser.publishState != 0 && roomUser.publishState != 2 && roomUser.publishState != 4) {
			audioIcon.setImageResource(R.drawable.tk_button_open_audio);
		} else {
			audioIcon.setImageResource(R.drawable.tk_button_close_audio);
		}
		// A user without a candraw property is shown like one whose candraw is false.
		if (roomUser.properties.containsKey("candraw")) {
			if (Tools.isTure(roomUser.properties.get("candraw"))) {
				if(istotalauthority(roomUser)) {
					pen.setImageResource(R.drawable.tk_button_open_draw_disable);
					pen.setEnabled(false);
				}else {
					pen.setImageResource(R.drawable.tk_button_open_draw);
					pen.setEnabled(true);
				}

			} else {
				if(istotalauthority(roomUser)) {
					pen.setImageResource(R.drawable.tk_button_close_draw_disable);
					pen.setEnabled(false);
				}else {
					pen.setImageResource(R.drawable.tk_button_close_draw);
					pen.setEnabled(true);
				}
			}
		} else {
			if(istotalauthority(roomUser)) {
				pen.setImageResource(R.drawable.tk_button_close_draw_disable);
				pen.setEnabled(false);
			}else {
				pen.setImageResource(R.drawable.tk_button_close_draw);
				pen.setEnabled(true);
			}
		}

		// Listeners are set again on each bind, so a reused row acts on the user it now shows.
		initOnClick(roomUser, up, audioIcon, pen);
	}

	private void initOnClick(final RoomUser roomUser, ImageView up, ImageView audioIcon, ImageView pen) {
		up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stage button does nothing before class begins.
				if (!RoomSession.isClassBegin) {
					return;
				}

				// Refreshes RoomSession.publishState before its size is compared with the room's
				// video limit.
				RoomSession.getInstance().getUserPublishStateList();
				// A full room refuses only users in state 0 or 1. For example, with a limit of 6
				// and 6 publishers, a user in state 1 gets the overload toast, while one in state
				// 3 goes on.
				if (RoomSession.publishState.size() >= RoomInfo.getInstance().getMaxVideo()
						&& roomUser.getPublishState() <= 1) {
					TKToast.showToast(context, R.string.member_overload, Toast.LENGTH_SHORT);
					return;
				} else if (roomUser.role == 1 && !RoomControler.isShowAssistantAV()) {
					return;
				} else if (roomUser.getPublishState() == 0
						&& roomUser.properties.containsKey("isInBackGround")
						&& Tools.isTure(roomUser.properties.get("isInBackGround"))) {
					String hint = roomUser.nickName
							+ context.getResources().getString(R.string.select_back_hint);
					TKToast.showToast(context, hint, Toast.LENGTH_LONG);
					return;
				}

				// This is set on the local user object before either branch runs.
				roomUser.properties.put("passivityPublish", true);

				// States 1 to 4 take the user off the stage. States 0 and 5 go to the else branch
				// and bring the user on.
				if (roomUser.getPublishState() >= 1 && roomUser.getPublishState() != 5) {
					// 让用户下台
					TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "publishstate",
							0);
					if (roomUser.role == 2) {
						TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all",
								"candraw", false);
					}
					TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "raisehand",
							true);
					up.setImageResource(R.drawable.tk_button_xiajiangtai);
				} else {
					// The new state follows the user's devices: 3 for audio and video (1 in an
					// audio-only room), 1 for audio only and 2 for video only.
					if (!roomUser.disablevideo && !roomUser.disableaudio) {
						int publishState = RoomSession.isOnliyAudioRoom
								? 1
								: 3;
						TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "publishstate",
								publishState);
						TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "raisehand",
								false);
					} else if (!roomUser.disableaudio) {
						TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "publishstate",
								1);
						// For role 2 with audio only, candraw is cleared and raisehand set false.
						// Other roles keep raisehand as it was.
						if (roomUser.role == 2) {
							TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all",
									"candraw", false);
							TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "raisehand",
									false);
						}
					} else if (!roomUser.disablevideo) {
						TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "publishstate",
								2);
					} else if (roomUser.disableaudio || roomUser.disablevideo) {
						TKToast.showToast(context, R.string.device_disable, Toast.LENGTH_SHORT);
					}
				}
			}
		});
		audioIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same capacity check as the stage button, but with no class-begun check before
				// it.
				RoomSession.getInstance().getUserPublishStateList();
				if (RoomSession.publishState.size() >= RoomInfo.getInstance().getMaxVideo()
						&& roomUser.getPublishState() <= 1) {
					TKToast.showToast(context, R.string.member_overload, Toast.LENGTH_SHORT);
					return;
				}

				// The pairs are 0 or 4 to 1, 1 to 4, 2 to 3 and 3 to 2. The four ifs are not
				// exclusive and each one re-reads getPublishState, so a later one runs only if the
				// user object now holds its state.
				if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 4) {
					// 第一次打开麦克风
					TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "publishstate",
							1);
					TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "raisehand",
							false);

				}
				if (roomUser.getPublishState() == 1) {
					// 关闭麦克风
					TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "publishstate",
							4);
				}
				if (roomUser.getPublishState() == 2) {
					// 打开麦克风
					TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "publishstate",
							3);
					TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "raisehand",
							false);
				}
				if (roomUser.getPublishState() == 3) {
					// 关闭麦克风
					TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "publishstate",
							2);
				}
			}
		});
		pen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// An outdated client only triggers a warning; the change below still goes ahead.
				if (!VersionJudgeUtil.versionTip(roomUser, "3")) {
					TKToast.showToast(context, R.string.old_version_up_and_page_tip, Toast.LENGTH_LONG);
				}

				if (roomUser.properties.containsKey("candraw")) {
					// Turning drawing off leaves the publish state as it is and sets raisehand
					// true.
					if (Tools.isTure(roomUser.properties.get("candraw"))) {
						// 当前拥有画笔权限，关闭画笔权限
						TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all",
								"candraw", false);
						pen.setImageResource(R.drawable.tk_button_close_draw);
						TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "raisehand",
								true);

					} else {
						// Capacity is checked only when granting drawing, not when removing it.
						RoomSession.getInstance().getUserPublishStateList();
						if (RoomSession.publishState.size() >= RoomInfo.getInstance().getMaxVideo()
								&& roomUser.getPublishState() <= 1) {
							TKToast.showToast(context, R.string.member_overload, Toast.LENGTH_SHORT);
							return;
						} // 当前没有画笔权限，打开画笔权限
						// A user in state 0 is first moved to state 4 with raisehand true, then
						// granted candraw.
						if (roomUser.getPublishState() == 0) {
							TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "publishstate",
									4);

							TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "raisehand",
									true);
						}

						TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all",
								"candraw", true);
						pen.setImageResource(R.drawable.tk_button_open_draw);
						TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "raisehand",
								true);
						// Updates the stage icon directly rather than waiting for the row to be
						// bound again.
						up.setImageResource(R.drawable.tk_button_shangjiangtai);

					}
				} else {
					// 第一次设置画笔设置，打开画笔权限
					RoomSession.getInstance().getUserPublishStateList();
					// A first grant, where candraw was never set, follows the same capacity check
					// and the same step from state 0 to 4.
					if (RoomSession.publishState.size() >= RoomInfo.getInstance().getMaxVideo()
							&& roomUser.getPublishState() <= 1) {
						TKToast.showToast(context, R.string.member_overload, Toast.LENGTH_SHORT);
						return;
					}

					if (roomUser.getPublishState() == 0) {
						TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "publishstate",
								4);
					}
					TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "raisehand", true);
					TKRoomManager.getInstance().changeUserProperty(roomUser.peerId, "__all", "candraw",
							true);
					pen.setImageResource(R.drawable.tk_button_open_draw);
				}
			}
		});

	}

	/**
	 *  是否是总授权
	 * @param roomUser
	 * @return
	 */
	private boolean istotalauthority(RoomUser roomUser) {
		// False when the key is missing; otherwise the result is whatever Tools.isTure returns for
		// the stored value.
		return roomUser.properties.containsKey("totalauthority")
				&& Tools.isTure(roomUser.properties.get("totalauthority"));

	}
}
