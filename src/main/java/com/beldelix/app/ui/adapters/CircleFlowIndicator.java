/*
 * Draws one dot for each page of an attached ViewFlow. The shown page is tracked through the
 * onSwitched calls the flow makes. The static drawDots does the layout and painting for this view
 * and for CirclePageIndicator.
 */
package com.beldelix.app.ui.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dot for each page of its ViewFlow; the dot of the page shown is filled.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private ViewFlow mViewFlow;
	private int mCurrentPosition;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 4 dp in pixels; onMeasure makes the view four radii tall.
		mRadius = 4 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrentPosition = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		// Scroll offsets are ignored and only a redraw is asked for.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (mRadius * 4));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no flow or no adapter, zero dots are drawn.
		drawDots(canvas, this, mPaint, mRadius,
				mViewFlow == null || mViewFlow.getAdapter() == null ? 0 : mViewFlow.getAdapter().getCount(), mCurrentPosition);
	}

	/** Draws count dots centred in the view, the current one filled. */
	public static void drawDots(Canvas canvas, View view, Paint paint, float radius, int count, int current) {
		// Dot centres are six radii apart, so the row spans (count - 1) * 6r and half the spare
		// width goes on the left. For example, with width 200, count 3 and r 4: left = (200 - 48)
		// / 2 = 76, and the centres fall at 76, 100 and 124.
		float left = (view.getWidth() - (count - 1) * radius * 6) / 2;
		for (int i = 0; i < count; i++) {
			// Style and colour are set for each dot because one Paint is shared by all dots and
			// calls.
			paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(i == current ? Color.DKGRAY : Color.GRAY);
			canvas.drawCircle(left + i * radius * 6, view.getHeight() / 2f, radius, paint);
		}
	}
}
