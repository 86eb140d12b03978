/*
 * Small replacement for the XBanner library (com.stx.xhb.xbanner), which can't be had from a
 * registry here. Written from the project's callers, not from the library's code.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner that pages through its items in a ViewPager. Each page is inflated from the layout
 * given to setBannerData and filled by the loadImage callback. With more than one item the pages
 * loop, and startAutoPlay switches to the next page every five seconds until stopAutoPlay.
 */
public class XBanner extends RelativeLayout {

    private static final int AUTO_PLAY_INTERVAL = 5000;

    /**
     * With more than one item the adapter reports this many rounds of the items, and paging starts
     * in the middle, so the user can swipe either way without reaching an end.
     */
    private static final int LOOP_ROUNDS = 1000;

    private final ViewPager mViewPager;

    private final List<BaseBannerInfo> mModels = new ArrayList<>();

    @LayoutRes
    private int mLayoutResId;

    private XBannerAdapter mAdapter;

    private OnItemClickListener mOnItemClickListener;

    private boolean mAutoPlay;

    private final Runnable mAutoSwitchTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= adapter.getCount()) {
                    mViewPager.setCurrentItem(middlePosition(), false);
                } else {
                    mViewPager.setCurrentItem(next, true);
                }
            }
            scheduleAutoSwitch();
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new BannerPagerAdapter());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the given items, each on a page inflated from layoutResId.
     */
    public void setBannerData(@LayoutRes int layoutResId, List<? extends BaseBannerInfo> models) {
        mLayoutResId = layoutResId;
        mModels.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        mViewPager.setCurrentItem(middlePosition(), false);
    }

    /**
     * The callback that fills each page view with its item.
     */
    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setPageTransformer(Transformer transformer) {
        // Default is a plain slide, so no transformation is installed.
        mViewPager.setPageTransformer(false, null);
    }

    /**
     * Gap between two pages, in dp.
     */
    public void setViewPagerMargin(int viewPagerMargin) {
        mViewPager.setPageMargin(dpToPx(viewPagerMargin));
    }

    /**
     * Insets the pager by this many dp on the left and right, and lets the neighbouring pages show
     * in the inset.
     */
    public void setClipChildrenLeftRightMargin(int clipChildrenLeftRightMargin) {
        int margin = dpToPx(clipChildrenLeftRightMargin);
        LayoutParams params = (LayoutParams) mViewPager.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        mViewPager.setLayoutParams(params);
        setClipChildren(false);
    }

    public void startAutoPlay() {
        mAutoPlay = true;
        scheduleAutoSwitch();
    }

    public void stopAutoPlay() {
        mAutoPlay = false;
        removeCallbacks(mAutoSwitchTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto play waits while the user holds or drags a page.
        if (mAutoPlay) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    removeCallbacks(mAutoSwitchTask);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    scheduleAutoSwitch();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlay) {
            scheduleAutoSwitch();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoSwitchTask);
        super.onDetachedFromWindow();
    }

    private void scheduleAutoSwitch() {
        removeCallbacks(mAutoSwitchTask);
        if (mAutoPlay) {
            postDelayed(mAutoSwitchTask, AUTO_PLAY_INTERVAL);
        }
    }

    private int middlePosition() {
        int size = mModels.size();
        return size > 1 ? (LOOP_ROUNDS / 2) * size : 0;
    }

    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int size = mModels.size();
            return size > 1 ? size * LOOP_ROUNDS : size;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int realPosition = position % mModels.size();
            final Object model = mModels.get(realPosition);
            final View view = LayoutInflater.from(getContext()).inflate(mLayoutResId, container, false);
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, model, view, realPosition);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(XBanner.this, model, v, realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // New banner data rebuilds every page.
            return POSITION_NONE;
        }
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
