/*
 * Feeds a RecyclerView with a list of line strings and labels each row by its 1-based index
 * instead of the string itself. It tracks one highlighted row. A click reports the row's string
 * and position to the ItemClickListener, then moves the highlight and rebinds every row;
 * setSelectPosition moves the highlight without any callback.
 */
package com.cytato.liveui.playback.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytato.liveui.R;

import java.util.ArrayList;
import java.util.List;

public class SelectLinesAdapter extends RecyclerView.Adapter<SelectLinesAdapter.ViewHolder> {
    public SelectLinesAdapter() {
    }
    /**
     * Replaced wholesale by setData without copying; if a null list is set, getItemCount reports
     * 0.
     */
    private List<String> dataList = new ArrayList<>();

    /**
     * Starts at 0, so the first row is highlighted before any click or setSelectPosition call.
     */
    private int selectPosition = 0;
    private ItemClickListener mOnClickListener;
    private boolean currentVisible = false;


    public boolean isCurrentNeedVisible() {
        return currentVisible;
    }

    public void setCurrentVisible(boolean currentVisible) {
        this.currentVisible = currentVisible;
    }

    public interface ItemClickListener {
        void OnItemClick(String name, int position);
    }

    public List<String> getDataList() {
        return dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.liveui_layout_popup_select_lines_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String item = dataList.get(position);
        // The label comes only from the position, so item is used only when it is passed to the
        // listener on click.
        holder.linesName.setText("线路" + (position + 1));
        if (selectPosition != position) {
            holder.linesName.setTextColor(Color.BLACK);
        } else {
            holder.linesName.setTextColor(0XFF5FA2EE);
        }

        //添加点击事件
        holder.itemView.setOnClickListener(v -> handleItemClick(item, position, v));

        // The last row's divider is INVISIBLE, which hides it but keeps its space; with 3 items,
        // only position 2 hides it.
        if (position == dataList.size() - 1) {
            holder.divideView.setVisibility(View.INVISIBLE);
        } else {
            holder.divideView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * The highlight moves only when a listener is set. The listener runs first, so it still sees
     * the old selectPosition; the full refresh then turns the previous row black again.
     */
    private void handleItemClick(String item, int position, View v) {
        if (mOnClickListener != null) {
            mOnClickListener.OnItemClick(item, position);
            selectPosition = position;
            notifyDataSetChanged();
        }

    }

    /**
     * 设置数据源。
     *
     * @param data 数据源。
     */
    public void setData(List<String> data) {
        dataList = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mOnClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView linesName;//text_view_lines_item
        public final View divideView;//item_divide_line

        public ViewHolder(View view) {
            super(view);
            linesName = view.findViewById(R.id.text_view_lines_item);
            divideView = view.findViewById(R.id.item_divide_line);
        }
    }

    /**
     * 设置当前线路。
     *
     * @param position 当前播放视频对应的线路位置。
     */
    public void setSelectPosition(int position) {
        if (dataList == null) {
            return;
        }
        // Only in-range indices apply: with 3 items, 0 to 2 are accepted and others are silently
        // ignored; an empty list accepts none because size - 1 is -1.
        if (position <= dataList.size() - 1 && position >= 0) {
            selectPosition = position;
            notifyDataSetChanged();
        }

    }

}
