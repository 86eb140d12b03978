/*
 * Binds each room user to a row of control buttons and, when the viewer's own role is 0, wires
 * those buttons to room actions. onBindData reads the bound RoomUser's publishState, role and
 * properties map (disablechat, candraw, devicetype, isInBackGround) to decide which buttons show
 * and which icon each carries. Most actions go out as property changes for that peer, sent to
 * "__all" through TKRoomManager; only eviction also removes the row from mData. Several handlers
 * first call RoomSession.getInstance().getUserPublishStateList() and compare
 * RoomSession.publishState.size() with RoomInfo.getMaxVideo() as a seat limit.
 */
package com.zalnotra.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnotra.R;
import com.zalnotra.TkStatisticsManager;
import com.zalnotra.interfaces.OnMultiClickListener;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.utils.SharePreferenceUtil;
import com.velmeren.room.RoomUser;
import com.velmeren.room.TKRoomManager;

import java.util.List;

/**
 * 用户列表
 */
public class LiveUserListAdapter extends BaseRecyclerViewAdapter<RoomUser> {
    public LiveUserListAdapter(Context mContext, List<RoomUser> mData, int mItemLayoutId) {
        super(mContext, mData, mItemLayoutId);
    }

    /**
     * Rows whose user has role -1 get view type 0 and all others type 1; onBindData likewise skips
     * the name and device text for role -1.
     */
    @Override
    public int getItemViewType(int position) {
        return mData.get(position).role == -1 ? 0 : 1;
    }

    @Override
    protected void onBindData(final RecyclerViewHolder holder, final RoomUser bean, final int position) {
        int publishState = bean.getPublishState();
        // isLine starts true only for a user in publishState 0, and it gates two button groups in
        // opposite ways: remove and mute show when it is true, while more, audio and draw are
        // hidden.
        boolean isLine = (publishState == 0) ? true : false;

        // For a role 4 viewer this forces remove and mute hidden in every row.
        if (TKRoomManager.getInstance().getMySelf().role == 4) {
            /** 角色 4 不显示移出和禁言按钮 */
            isLine = false;
        }
        if (isLine) {
            holder.getImageView(R.id.iv_out_room).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.iv_no_speak).setVisibility(View.VISIBLE);
        } else {
            holder.getImageView(R.id.iv_out_room).setVisibility(View.GONE);
            holder.getImageView(R.id.iv_no_speak).setVisibility(View.GONE);
        }
        holder.getImageView(R.id.iv_out_room).setImageResource(bean.role == 1 ? R.drawable.tk_remove_disable : R.drawable.tk_button_remove);
        // A missing disablechat key counts as false; a present one is cast to boolean. A role 1
        // user gets the disabled mute icon, otherwise true maps to tk_button_can_speak and false
        // to tk_button_not_speak.
        boolean noSpeaking = bean.properties.containsKey("disablechat") ? (boolean) bean.properties.get("disablechat") : false;
        holder.getImageView(R.id.iv_no_speak).setImageResource(bean.role == 1 ? R.drawable.tk_button_speak_disable : noSpeaking ? R.drawable.tk_button_can_speak : R.drawable.tk_button_not_speak);
        // Flipping isLine to true for a role 4 viewer then hides more, audio and draw as well, and
        // img_up_sd is hidden below. Example: role 4 viewer, user in state 3: isLine goes false,
        // then true, so all five buttons are gone.
        if (TKRoomManager.getInstance().getMySelf().role == 4) {
            /** 角色 4 不显示授权操作按钮 */
            isLine = true;
        }
        // For other viewers, a non-publishing or role 1 user has no more, audio or draw button; a
        // publishing user of any other role shows them.
        holder.getImageView(R.id.iv_student_more).setVisibility((bean.role == 1 || isLine) ? View.GONE : View.VISIBLE);
        holder.getImageView(R.id.img_audio).setVisibility((bean.role == 1 || isLine) ? View.GONE : View.VISIBLE);
        holder.getImageView(R.id.img_draw).setVisibility((bean.role == 1 || isLine) ? View.GONE : View.VISIBLE);
        holder.getImageView(R.id.img_up_sd).setVisibility(TKRoomManager.getInstance().getMySelf().role == 4 ? View.GONE : View.VISIBLE);
        holder.getImageView(R.id.img_audio).setImageResource(bean.publishState == 1 || bean.publishState == 3 ? R.drawable.tk_button_open_audio : R.drawable.tk_button_close_audio);
        holder.getImageView(R.id.img_draw).setImageResource(Tools.isTure(bean.properties.get("candraw")) ? R.drawable.tk_button_open_draw : R.drawable.tk_button_close_draw);
        holder.getImageView(R.id.img_up_sd).setImageResource(bean.publishState > 0 ? R.drawable.tk_button_shangjiangtai : R.drawable.tk_button_xiajiangtai);
        // This call replaces the icon set just above: role 1 gets the disabled icon, otherwise any
        // publishState above 0 picks tk_button_shangjiangtai and 0 picks tk_button_xiajiangtai.
        holder.getImageView(R.id.img_up_sd).setImageResource(bean.role == 1 ? R.drawable.tk_button_xiajiangtai_disable : (bean.publishState > 0 ? R.drawable.tk_button_shangjiangtai : R.drawable.tk_button_xiajiangtai));
        if (bean.role != -1) {
            holder.getTextView(R.id.tv_student_name).setText(bean.nickName);
            // INVISIBLE keeps the device label's space in the layout when the devicetype key is
            // absent.
            holder.getTextView(R.id.tv_student_equipment).setVisibility(!bean.properties.containsKey("devicetype") ? View.INVISIBLE : View.VISIBLE);
            if (bean.properties.containsKey("devicetype")) {
                // If devicetype is not a String, its value is converted to text.
                String device = (bean.properties.get("devicetype") instanceof String) ? (String) bean.properties.get("devicetype") : String.valueOf(bean.properties.get("devicetype"));
                holder.getTextView(R.id.tv_student_equipment).setText(device);
            }
        }
        // Only a role 0 viewer gets click handlers; for every other role the method ends here, so
        // the more button's tag and listener below are left unset too.
        if (TKRoomManager.getInstance().getMySelf().role != 0) {
            return;
        }
        holder.getImageView(R.id.iv_out_room).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Eviction waits for confirmation in a dialog; nothing is sent if it is not
                // confirmed.
                Tools.showDialog(mContext, R.string.remind, mContext.getString(R.string.sure_get_out_the_people), new Tools.OnDialogClick() {
                    @Override
                    public void dialog_ok(Dialog dialog) {
                        // Reason code 1 is passed to evictUser. The user's row is then dropped
                        // locally, and the whole list is redrawn.
                        TKRoomManager.getInstance().evictUser(bean.peerId, 1);
                        dialog.dismiss();
                        // mData.remove(bean) finds the user by equality rather than by the
                        // position captured at bind time.
                        mData.remove(bean);
                        notifyDataSetChanged();
                    }
                });
            }
        });

        holder.getImageView(R.id.iv_no_speak).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                try {
                    // The flag is read again at click time, and the icon is switched to the look
                    // onBindData gives the toggled value before the change is sent.
                    boolean disableChat = bean.properties.containsKey("disablechat") ? (boolean) bean.properties.get("disablechat") : false;
                    ((ImageView) view).setImageResource(disableChat ? R.drawable.tk_button_not_speak : R.drawable.tk_button_can_speak);
                    // Disabled chat is re-enabled and selfIsOrNotChat is stored as yes; allowed
                    // chat is disabled and it is stored as no.
                    if (disableChat) {
                        TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "disablechat", false);
                        SharePreferenceUtil.putString(mContext, "selfIsOrNotChat", "yes");
                    } else {
                        TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "disablechat", true);
                        SharePreferenceUtil.putString(mContext, "selfIsOrNotChat", "no");
                    }
                } catch (Exception e) {
                    // A disablechat value that is not a Boolean fails the cast before the icon
                    // changes, so it lands here with nothing sent and the icon untouched.
                    e.printStackTrace();
                }
            }
        });

        holder.getImageView(R.id.img_audio).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                RoomSession.getInstance().getUserPublishStateList();
                // When the entry count has reached getMaxVideo(), a user in state 0 or 1 is
                // refused with the overload toast. Example: max 6, six entries, user in state 1:
                // toast, nothing sent; a user in state 3 passes.
                if (RoomSession.publishState.size() >= RoomInfo.getInstance().getMaxVideo() && bean.getPublishState() <= 1) {
                    TKToast.showToast(mContext, R.string.member_overload, Toast.LENGTH_SHORT);
                    return;
                }
                // Turning audio on: state 2 becomes 3, states 0 and 4 become 1, and the raised
                // hand is cleared.
                if (bean.getPublishState() == 0 || bean.getPublishState() == 4 || bean.getPublishState() == 2) {
                    TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "publishstate", bean.getPublishState() == 2 ? 3 : 1);
                    TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "raisehand", false);
                }
                // Turning audio off uses 5 - state, so 1 becomes 4 and 3 becomes 2. The icon set
                // afterwards follows the state as read, the reverse of onBindData's mapping.
                if (bean.getPublishState() == 1 || bean.getPublishState() == 3) {
                    TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "publishstate", 5 - bean.getPublishState());
                }
                ((ImageView) view).setImageResource(bean.publishState == 1 || bean.publishState == 3 ? R.drawable.tk_button_close_audio : R.drawable.tk_button_open_audio);
            }
        });
        // Drawing is granted or revoked through the candraw property; granting goes through the
        // same seat check as audio.
        holder.getImageView(R.id.img_draw).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // A present true value revokes drawing and clears the raised hand; a present false
                // value grants it, moving a state 0 user to state 4 first.
                if (bean.properties.containsKey("candraw")) {
                    if (Tools.isTure(bean.properties.get("candraw"))) {
                        TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "candraw", false);
                        TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "raisehand", false);
                    } else {
                        RoomSession.getInstance().getUserPublishStateList();
                        if (RoomSession.publishState.size() >= RoomInfo.getInstance().getMaxVideo() && bean.getPublishState() <= 1) {
                            TKToast.showToast(mContext, R.string.member_overload, Toast.LENGTH_SHORT);
                            return;
                        }
                        if (bean.getPublishState() == 0) {
                            TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "publishstate", 4);
                            TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "raisehand", false);
                        }
                        TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "candraw", true);
                        TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "raisehand", false);
                    }
                } else {
                    // An absent candraw key is handled like a false one.
                    RoomSession.getInstance().getUserPublishStateList();
                    if (RoomSession.publishState.size() >= RoomInfo.getInstance().getMaxVideo() && bean.getPublishState() <= 1) {
                        TKToast.showToast(mContext, R.string.member_overload, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (bean.getPublishState() == 0) {
                        TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "publishstate", 4);
                    }
                    TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "raisehand", false);
                    TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "candraw", true);
                }

                ((ImageView) view).setImageResource(!Tools.isTure(bean.properties.get("candraw")) ? R.drawable.tk_button_open_draw : R.drawable.tk_button_close_draw);
                // The icon and the statistics label both test candraw as read after the changes
                // were sent, so while the bean still shows drawing off they take the grant form.
                TkStatisticsManager.getInstance().onEventUserListClick("pencil_authorization",
                        !Tools.isTure(bean.properties.get("candraw")) ? "画笔授权" : "取消画笔授权");
            }
        });
        // Toggles whether the user publishes at all, and does nothing before class begins.
        holder.getImageView(R.id.img_up_sd).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (!RoomSession.isClassBegin) return;

                RoomSession.getInstance().getUserPublishStateList();
                // Here only a state 0 user is refused when seats are full, so a publishing user
                // can always be taken down.
                if (RoomSession.publishState.size() >= RoomInfo.getInstance().getMaxVideo() && bean.getPublishState() < 1) {
                    TKToast.showToast(mContext, R.string.member_overload, Toast.LENGTH_SHORT);
                    return;
                }
                // A role 1 user is left alone when RoomControler.isShowAssistantAV() is false.
                if (bean.role == 1 && !RoomControler.isShowAssistantAV()) {//隐藏小助手视频
                    return;
                }
                // A non-publishing user whose isInBackGround is true is not brought up; the toast
                // text starts with their nickname.
                if (bean.getPublishState() == 0 && bean.properties.containsKey("isInBackGround") && Tools.isTure(bean.properties.get("isInBackGround"))) {
                    TKToast.showToast(mContext, bean.nickName + mContext.getResources().getString(R.string.select_back_hint), Toast.LENGTH_LONG);
                    return;
                }
                // passivityPublish is put on the local bean before any change is sent, in both
                // directions.
                bean.properties.put("passivityPublish", true);
                // Taking down: state becomes 0, raisehand is cleared, and a role 2 user also loses
                // candraw.
                if (bean.getPublishState() >= 1) {
                    TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "publishstate", 0);
                    if (bean.role == 2) {
                        TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "candraw", false);
                    }
                    TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "raisehand", false);
                } else {
                    // Bringing up follows the user's device flags: neither disabled gives 3, or 1
                    // in an audio-only room; only video disabled gives 1; only audio disabled
                    // gives 2; both disabled sends nothing.
                    if (!bean.disablevideo && !bean.disableaudio) {
                        TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "publishstate", RoomSession.isOnliyAudioRoom ? 1 : 3);
                        TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "raisehand", false);
                    } else {
                        // Only in the audio-only case does a role 2 user lose candraw and have
                        // raisehand cleared; the video-only case sends just publishstate.
                        if (!bean.disableaudio) {
                            TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "publishstate", 1);
                            if (bean.role == 2) {
                                TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "candraw", false);
                                TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "raisehand", false);
                            }
                        } else {
                            if (!bean.disablevideo) {
                                TKRoomManager.getInstance().changeUserProperty(bean.peerId, "__all", "publishstate", 2);
                            } else {
                                // Both flags are already known to be true here, so the
                                // device_disable toast always shows.
                                if (bean.disableaudio || bean.disablevideo) {
                                    TKToast.showToast(mContext, R.string.device_disable, Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }
                }
            }
        });
        /** tag标识当前item info */
        holder.getImageView(R.id.iv_student_more).setTag(position);
        // The adapter itself handles this click; the tag set above carries the position bound to
        // this row.
        holder.getImageView(R.id.iv_student_more).setOnClickListener(this);
    }
}
