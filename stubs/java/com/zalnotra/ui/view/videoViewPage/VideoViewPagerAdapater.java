/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.ui.view.videoViewPage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zalnotra.ui.holder.VideoItemToMany;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages of the video row, VideoViewPagerManager.pageNumber tiles a page. Each page is a root
 * holding a placeholder layer under a video layer; the three are kept by page in the maps below
 * (keys: page + PAGER_KEY for the root and the video layer, page + PLACEHOLDER_KEY for the
 * placeholders) until removed there or onDestory.
 */
public class VideoViewPagerAdapater extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<VideoItemToMany> mList;
    private final HashMap<String, RelativeLayout> videoRootMap = new HashMap<>();
    private final HashMap<String, RelativeLayout> videoMap = new HashMap<>();
    private final HashMap<String, RelativeLayout> placeRootMap = new HashMap<>();

    public VideoViewPagerAdapater(Context context, ArrayList<VideoItemToMany> list) {
        this.mContext = context;
        this.mList = list;
    }

    public HashMap<String, RelativeLayout> getVideoRootMap() {
        return videoRootMap;
    }

    public HashMap<String, RelativeLayout> getVideoMap() {
        return videoMap;
    }

    public HashMap<String, RelativeLayout> getPlaceRootMap() {
        return placeRootMap;
    }

    /**
     * @return pages needed for the list, at least 1
     */
    @Override
    public int getCount() {
        int size = mList == null ? 0 : mList.size();
        int pages = (size + VideoViewPagerManager.pageNumber - 1) / VideoViewPagerManager.pageNumber;
        return Math.max(1, pages);
    }

    /**
     * Builds the page the first time, then reuses it, so the manager may call this before the
     * pager does.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RelativeLayout root = videoRootMap.get(position + VideoViewPagerManager.PAGER_KEY);
        if (root == null) {
            root = new RelativeLayout(mContext);
            RelativeLayout placeHolder = new RelativeLayout(mContext);
            RelativeLayout videos = new RelativeLayout(mContext);
            root.addView(placeHolder, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.addView(videos, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoRootMap.put(position + VideoViewPagerManager.PAGER_KEY, root);
            videoMap.put(position + VideoViewPagerManager.PAGER_KEY, videos);
            placeRootMap.put(position + VideoViewPagerManager.PLACEHOLDER_KEY, placeHolder);
        }
        if (root.getParent() != container) {
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            container.addView(root);
        }
        return root;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void onDestory() {
        videoRootMap.clear();
        videoMap.clear();
        placeRootMap.clear();
    }
}
