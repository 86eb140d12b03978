/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmeren.room.RoomUser;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.room.RoomClient;

import org.json.JSONObject;

/**
 * The plain stand-in room screen, not a classroom: it names the room and the local user and has a
 * button to leave. RoomClient opens it after a join when the manifest declares it.
 */
public class LargeClassRoomActivity extends TKBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TKRoomManager manager = TKRoomManager.getInstance();
        JSONObject room = manager.getRoomProperties();
        RoomUser me = manager.getMySelf();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        String name = room == null ? "" : room.optString("roomname", room.optString("serial", ""));
        title.setText(manager.isPlayback() ? name + " (回放)" : name);
        root.addView(title);

        TextView user = new TextView(this);
        user.setGravity(Gravity.CENTER);
        user.setText(me == null ? "" : me.nickName + " · " + me.role);
        root.addView(user);

        Button leave = new Button(this);
        leave.setText("离开教室");
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(leave);

        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            RoomClient.getInstance().leaveRoom();
        }
    }
}
