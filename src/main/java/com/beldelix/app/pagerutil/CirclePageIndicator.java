/*
 * Draws one dot for each page of an attached ViewPager and fills the dot of the current page.
 * Attaching makes this view the pager's page-change listener. It tracks the selected page itself
 * and forwards every callback to the listener given to setOnPageChangeListener. Callers must
 * therefore register their listener here and not on the pager. Layout and painting come from
 * CircleFlowIndicator.drawDots.
 */
package com.beldelix.app.pagerutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;

import com.beldelix.app.ui.adapters.CircleFlowIndicator;

/**
 * A dot for each page of its ViewPager; the dot of the page shown is filled. Page changes are
 * passed on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private ViewPager mViewPager;
	private OnPageChangeListener mListener;
	private int mCurrentPage;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Dot radius of 4 dp in pixels, for example 8 px at density 2.
	 */
	private final float mRadius;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 4 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// Takes the pager's single listener slot and replaces any listener already there.
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs setViewPager to have run first, since it drives the pager directly.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Redraws with the new filled dot before the outside listener hears of the change.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width follows the parent's spec. Height is fixed at four radii, for example 32 px for an
		// 8 px radius, which leaves room around the dots.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (mRadius * 4));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no pager or no adapter, zero dots are drawn.
		CircleFlowIndicator.drawDots(canvas, this, mPaint, mRadius,
				mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount(), mCurrentPage);
	}
}
