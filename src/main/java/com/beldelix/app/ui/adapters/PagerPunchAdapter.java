/*
 * Feeds a view pager with one PunchCardFragment per punch card, each built in setData with its
 * position and the shared touch listener. getItemPosition reports a fragment's place in the
 * current list, or POSITION_NONE once setData has replaced it. So after notifyDataSetChanged the
 * pager drops stale pages and asks getItem for the new fragments.
 */
package com.beldelix.app.ui.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.beldelix.app.activity.PunchCardFragment;
import com.beldelix.app.model.PunchCard;

import java.util.ArrayList;

public class PagerPunchAdapter extends FragmentStatePagerAdapter {
	private static final String TAG = PagerPunchAdapter.class.getSimpleName();
	private ArrayList<PunchCardFragment> punchCardFragments = new ArrayList<PunchCardFragment>();
	private ArrayList<PunchCard> mData = new ArrayList<PunchCard>();
	private View.OnTouchListener mListener;

	public PagerPunchAdapter(FragmentManager fm, Context context, View.OnTouchListener listener) {
		super(fm);

		mListener = listener;
	}

	/**
	 * punchCards must not be null. Its items are copied into this adapter's own list, so later
	 * changes to the caller's list don't reach the pager until setData is called again.
	 */
	public void setData(ArrayList<PunchCard> punchCards) {
		mData.clear();
		mData.addAll(punchCards);

		punchCardFragments.clear();
		if (mData != null && mData.size() > 0) {
			for (int i = 0; i < mData.size(); i++) {
				punchCardFragments.add(new PunchCardFragment(mData.get(i), i, mListener));
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return punchCardFragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		int index = POSITION_NONE;
		PunchCardFragment f = (PunchCardFragment) object;
		for (int i = 0; i < getCount(); i++) {
			PunchCardFragment item = (PunchCardFragment) this.getItem(i);
			if (item.equals(f)) {
				index = i;
				break;
			}
		}
		return index;
	}

	@Override
	public Fragment getItem(int pos) {

		return punchCardFragments.get(pos);
	}

}
