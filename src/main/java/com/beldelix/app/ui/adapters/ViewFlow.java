package com.beldelix.app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one view of its adapter at a time; a fling sideways turns to the next or previous page.
 * A tap on a page is broadcast with the page's position: "SEND_CATEGORY" with "INDEX_CATEGORY"
 * when mStarter is "CATEGORY_ACTIVITY", "SEND_OFFERS" with "INDEX_OFFERS" when it is
 * "OFFER_ACTIVITY".
 */
public class ViewFlow extends FrameLayout {

	/** Which screen owns this flow, and so which broadcast a tap sends. */
	public String mStarter;

	private Adapter mAdapter;
	private int mCurrentPosition;
	private FlowIndicator mIndicator;
	private final GestureDetector mGestureDetector;

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			showPage(mCurrentPosition);
		}
	};

	/**
	 * Told each time another page is shown.
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				sendTap();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) > Math.abs(velocityY)) {
					showPage(mCurrentPosition + (velocityX < 0 ? 1 : -1));
				}
				return true;
			}
		});
	}

	public void setAdapter(Adapter adapter, int initialPosition) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mDataSetObserver);
		showPage(initialPosition);
	}

	public Adapter getAdapter() {
		return mAdapter;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
		mIndicator.onSwitched(getChildCount() > 0 ? getChildAt(0) : null, mCurrentPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		showPage(mCurrentPosition);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * The adapter is asked for the page with no view to reuse, so it fills a new one each time.
	 */
	private void showPage(int position) {
		removeAllViews();
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		int oldPosition = mCurrentPosition;
		mCurrentPosition = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		View page = mAdapter.getView(mCurrentPosition, null, this);
		addView(page);
		if (mIndicator != null) {
			mIndicator.onScrolled(mCurrentPosition * getWidth(), 0, oldPosition * getWidth(), 0);
			mIndicator.onSwitched(page, mCurrentPosition);
		}
	}

	private void sendTap() {
		Intent intent = null;
		if ("CATEGORY_ACTIVITY".equals(mStarter)) {
			intent = new Intent("SEND_CATEGORY").putExtra("INDEX_CATEGORY", mCurrentPosition);
		} else if ("OFFER_ACTIVITY".equals(mStarter)) {
			intent = new Intent("SEND_OFFERS").putExtra("INDEX_OFFERS", mCurrentPosition);
		}
		if (intent != null && mAdapter != null && mAdapter.getCount() > 0) {
			getContext().sendBroadcast(intent);
		}
	}
}
