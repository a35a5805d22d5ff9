/*
 * Subclasses Gallery to report horizontal flings as page steps to an optional OnScrollListener,
 * then hands the fling to the base gallery with zero horizontal velocity. onFling always returns
 * false.
 */
package com.beldelix.app.ui.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class Gallery extends android.widget.Gallery {
	private OnScrollListener mOnScrollListener;
	/**
	 * All three limits are raw pixels or pixels per second, not scaled for screen density.
	 */
	private static final int SWIPE_MIN_DISTANCE = 130;
    private static final int SWIPE_MAX_OFF_PATH = 130;
    private static final int SWIPE_THRESHOLD_VELOCITY = 130;
     
	
	public interface OnScrollListener {
        /**
         * previous is true for a left-to-right fling and false for right-to-left.
         */
        public void onScroll(boolean previous);
    }
	public Gallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	private static final String TAG = Gallery.class.getSimpleName();
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		mOnScrollListener = onScrollListener;
	}

	public Gallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Gallery(Context context) {
		super(context);
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {		
		super.onScrollChanged(l, t, oldl, oldt);		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Example: a fling from y=100 to y=250 drifts 150, over 130, so it is dropped with no
		// callback and no scrolling.
		if(Math.abs((e1.getY() - e2.getY())) > SWIPE_MAX_OFF_PATH) {
	        return false;
	    } else {
	    	// Start x minus end x above 130 means a leftward move, e.g. 400 to 200 is 200,
	    	// reported as false; either way the speed must exceed 130.
	    	if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	    		 if(mOnScrollListener!= null) {
	                 mOnScrollListener.onScroll(false);
	             }
	    	}else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	    		 if(mOnScrollListener!= null) {
	                 mOnScrollListener.onScroll(true);
	             }
	    	}	    	
	            // Runs for every accepted fling, and zero horizontal velocity stops the base
	            // gallery from carrying horizontal momentum.
	            super.onFling(e1, e2, 0, velocityY);   
	    }
		return false;   
	}   
		
	
}
