/*
 * Shows a list of NewPullListBean entries as underlined names in a RecyclerView and draws one
 * selected row in a blue highlight while the others are white. The selection moves in two ways:
 * setSelectPosition checks the index against the current list, and tapping a row tells the
 * listener and then marks that row selected. Both paths call notifyDataSetChanged, so every
 * visible row is rebound with the new colours. The currentVisible flag is only stored and returned
 * here.
 */
package com.cytato.liveui.ui.dialog.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytato.livecore.model.RoomLevelConfigInfo.NewPullListBean;
import com.cytato.liveui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选线数据适配器
 *
 */
public class SettingSelectAdapter extends RecyclerView.Adapter<SettingSelectAdapter.ViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted as soon as data arrives; setData does not reset
     * it, and an index past the new list's end highlights no row.
     */
    private int selectPosition;//当前选中的线路position
    private boolean currentVisible;//当前是否需要显示
    private List<NewPullListBean> dataList;
    private ItemClickListener mOnClickListener;

    public SettingSelectAdapter() {
        selectPosition = 0;
        dataList = new ArrayList<>();
        currentVisible = false;
    }

    public List<NewPullListBean> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        // setData stores whatever reference it is given, including null, so the count falls back
        // to 0 rather than throwing.
        return dataList == null ? 0 : dataList.size();
    }

    public boolean isCurrentNeedVisible() {
        return currentVisible;
    }

    public void setCurrentVisible(boolean currentVisible) {
        this.currentVisible = currentVisible;
    }

    public void setData(List<NewPullListBean> list) {
        // The caller's list is kept as is, so later changes to that list show up only after
        // another notify.
        dataList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mOnClickListener = listener;
    }

    public void setSelectPosition(int position) {
        if (null == dataList) {
            return;
        }
        // Only indices 0 to size-1 are accepted. With 3 items, position 3 or -1 returns with no
        // change, and an empty list rejects every position because size-1 is -1.
        if (position > (dataList.size() - 1) || position < 0) {
            return;
        }
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NewPullListBean item = dataList.get(position);
        holder.linesName.setText(Html.fromHtml("<u>" + item.getName() + "</u>"));
        if (selectPosition != position) {
            holder.linesName.setTextColor(Color.WHITE);
        } else {
            // Opaque ARGB colour used only for the selected row.
            holder.linesName.setTextColor(0xFF5FA2EE);
        }
        // The lambda captures the position from bind time; notifyDataSetChanged rebinds the rows,
        // so each row gets a fresh position.
        holder.itemView.setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.OnItemClick(item, position);
                // The selection moves only when a listener is set. The listener is called first,
                // and the row is highlighted after it returns.
                selectPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.liveui_setting_dialog_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView linesName;

        public ViewHolder(View itemView) {
            super(itemView);
            linesName = itemView.findViewById(R.id.tv_text);
        }
    }

    public interface ItemClickListener {
        void OnItemClick(NewPullListBean item, int position);
    }
}
