/*
 * Contract for a pager indicator: implementations are bound to a ViewPager, optionally at a
 * starting position, and, by extending OnPageChangeListener, also receive its page-change
 * callbacks.
 */
package com.beldelix.app.pagerutil;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Interface Used to define ViewPager Indicator
 * 
 */
public interface PageIndicator extends OnPageChangeListener {

	public void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(OnPageChangeListener listener);

	public void notifyDataSetChanged();

}
