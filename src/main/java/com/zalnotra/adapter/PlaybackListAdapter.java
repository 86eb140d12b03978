/*
 * Shows a list of recordings as rows with a title, a duration and a state icon, and lets a tap
 * pick one row at a time. onCreateViewHolder inflates each row, and MyRecyclerHolder looks up its
 * four views. onBindViewHolder paints the icon and title color from the item's play state and
 * wires up the row click. A tap on a row not already in state 1 marks it 1 and every other row 3
 * in the shared list, then passes the position to the subclass through itemClick.
 */
package com.zalnotra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.entity.PlayBackListBean;

import java.util.ArrayList;
import java.util.List;

public abstract class PlaybackListAdapter extends RecyclerView.Adapter<PlaybackListAdapter.MyRecyclerHolder> {

    public Context context;
    private View view;
    /**
     * The constructor replaces this with the caller's own list object, so the caller and the
     * adapter read and write the same items.
     */
    public List<PlayBackListBean.RecordlistBean> userList = new ArrayList<>();

    public PlaybackListAdapter(Context context, ArrayList<PlayBackListBean.RecordlistBean> userList) {
        this.context = context;
        this.userList = userList;
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull MyRecyclerHolder holder, @SuppressLint("RecyclerView") final int position) {
        // States 1 and 2 both highlight the title but use different pause icons. Any other value,
        // such as the 3 given to untapped rows, shows the play icon with a white title.
        if (userList.get(position).getPlayState() == 1) {
            holder.live_adapter_iv.setImageResource(R.drawable.tk_live_pause);
            holder.live_adapter_name.setTextColor(context.getResources().getColor(R.color.color_306fff));
        } else if (userList.get(position).getPlayState() == 2) {
            holder.live_adapter_iv.setImageResource(R.drawable.tk_play_back_pause);
            holder.live_adapter_name.setTextColor(context.getResources().getColor(R.color.color_306fff));
        } else {
            holder.live_adapter_iv.setImageResource(R.drawable.tk_live_play);
            holder.live_adapter_name.setTextColor(context.getResources().getColor(R.color.white));
        }
        holder.live_adapter_name.setText(userList.get(position).getRecord_title());
        holder.live_adapter_time.setText(userList.get(position).getDuration_text());
        holder.live_adapter_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row already in state 1 does nothing, so itemClick fires only when
                // the chosen row changes.
                if (userList.get(position).getPlayState() != 1) {
                    // Example with three rows and a tap on row 1: the states become 3, 1, 3.
                    // Nothing here redraws the list, so the new icons appear only when the rows
                    // are bound again.
                    for (int i = 0; i < userList.size(); i++) {
                        if (i == position) {
                            userList.get(position).setPlayState(1);
                        } else {
                            userList.get(i).setPlayState(3);
                        }
                    }
                    itemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public MyRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches rows itself.
        view = LayoutInflater.from(context).inflate(R.layout.play_back_list_adapter, parent, false);
        return new MyRecyclerHolder(view);
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    protected abstract void itemClick(int position);

    public class MyRecyclerHolder extends RecyclerView.ViewHolder {
        TextView live_adapter_name;
        ImageView live_adapter_iv;
        TextView live_adapter_time;
        ConstraintLayout live_adapter_cl;

        public MyRecyclerHolder(View itemView) {
            super(itemView);
            live_adapter_cl = itemView.findViewById(R.id.live_adapter_cl);
            live_adapter_iv = itemView.findViewById(R.id.live_adapter_iv);
            live_adapter_name = itemView.findViewById(R.id.live_adapter_name);
            live_adapter_time = itemView.findViewById(R.id.live_adapter_time);
        }
    }
}
