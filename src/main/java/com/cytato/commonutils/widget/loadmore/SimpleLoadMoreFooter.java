/*
 * A footer view for a load-more list that shows a progress bar and a hint text, driven by the
 * adapter through onIdle and onLoading. Both start hidden until the first callback. Labels set
 * through the setters take effect on the next callback, and a null or empty label falls back to a
 * built-in string.
 */
package com.cytato.commonutils.widget.loadmore;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytato.commonutils.R;

public class SimpleLoadMoreFooter extends FrameLayout implements
        LoadMoreRecyclerViewAdapter.ILoadMoreFooter
{
	private ProgressBar mProgressBar;
	private TextView mHintView;
	protected CharSequence mPullText;
	protected CharSequence mRefreshingText;
	protected CharSequence mNoMoreText;

	public SimpleLoadMoreFooter(Context context)
	{
		super(context);

		// Inflating with a null parent drops the layout root's own layout params, so explicit
		// MATCH_PARENT by WRAP_CONTENT params are passed here instead.
		addView(LayoutInflater.from(context).inflate(
						R.layout.pull_to_load_footer, null),
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		mProgressBar = (ProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
		mHintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);

		mProgressBar.setVisibility(View.GONE);
		mHintView.setVisibility(View.GONE);

		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onIdle(boolean hasMore)
	{
		mHintView.setVisibility(View.VISIBLE);
		// When more data exists, the progress bar shows beside the pull hint; otherwise only the
		// no-more text shows.
		if (hasMore)
		{
			mProgressBar.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(mPullText))
			{
				mHintView.setText(R.string.pull_to_refresh_footer_hint_normal);
			} else
			{
				mHintView.setText(mPullText);
			}
		} else
		{
			mProgressBar.setVisibility(View.GONE);
			if (TextUtils.isEmpty(mNoMoreText))
			{
				mHintView.setText("没有更多了");
			} else
			{
				mHintView.setText(mNoMoreText);
			}
		}
	}

	@Override
	public void onLoading()
	{
		mProgressBar.setVisibility(View.VISIBLE);
		mHintView.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(mRefreshingText))
		{
			mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
		} else
		{
			mHintView.setText(mRefreshingText);
		}
	}

	public void setHintTextColor(int color)
	{
		mHintView.setTextColor(color);
	}

	/**
	 * 没有更多了的文字
	 * @param label
	 */
	public void setNoMoreLable(CharSequence label)
	{
		// Only stored; the shown text changes at the next onIdle(false) call.
		mNoMoreText = label;
	}

	/**
	 * 提示去刷新的文字
	 * @param label
	 */
	public void setPullLabel(CharSequence label)
	{
		mPullText = label;
	}

	/**
	 * 正在刷新的文字
	 * @param label
	 */
	public void setRefreshingLabel(CharSequence label)
	{
		mRefreshingText = label;
	}

}
