package com.tools.zhgjm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tools.zhgjm.R;

/**
 * A ListView that pages: its footer row, tapped or scrolled to, asks the listener for the next
 * page once, until stopLoadMore. A bottom bar handed to it hides while the list is scrolled away
 * from its first row.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private View mFooterView;
	private View mBottomBar;
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * Adds the footer row; call it before setAdapter.
	 */
	public void setPullLoadEnable(boolean enable) {
		if (enable && mFooterView == null) {
			mFooterView = LayoutInflater.from(getContext()).inflate(
					R.layout.xlistview_footer, null);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
			addFooterView(mFooterView);
		} else if (!enable && mFooterView != null) {
			removeFooterView(mFooterView);
			mFooterView = null;
		}
	}

	/**
	 * There is no pull-to-refresh header: the only caller switches refreshing off.
	 */
	public void setPullRefreshEnable(boolean enable) {
	}

	public void stopRefresh() {
	}

	public void stopLoadMore() {
		mPullLoading = false;
	}

	public void setBottomBar(View bottomBar) {
		mBottomBar = bottomBar;
	}

	private void startLoadMore() {
		if (!mPullLoading && mListener != null) {
			mPullLoading = true;
			mListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scrolling that comes to rest on the footer row asks for the next page.
		if (scrollState == SCROLL_STATE_IDLE && mFooterView != null
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mBottomBar != null) {
			mBottomBar.setVisibility(firstVisibleItem == 0 ? VISIBLE : GONE);
		}
	}
}
