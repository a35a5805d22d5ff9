/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves as a
 * working library: only the members the app calls. It keeps overlays and items and tells an
 * ItemizedOverlay which item was tapped; it draws no map.
 */
package com.google.android.maps;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Items that a subclass makes from createItem after populate(); a tap within the marker's reach
 * of an item calls onTap with that item's index.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable mDefaultMarker;
	private final List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		mDefaultMarker = defaultMarker;
	}

	protected static Drawable boundCenter(Drawable balloon) {
		int width = balloon.getIntrinsicWidth();
		int height = balloon.getIntrinsicHeight();
		balloon.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
		return balloon;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		mItems.clear();
		for (int i = 0; i < size(); i++) {
			mItems.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return mItems.get(position);
	}

	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Point tapped = mapView.getProjection().toPixels(point, new Point());
		int reach = Math.max(24, Math.max(mDefaultMarker.getIntrinsicWidth(), mDefaultMarker.getIntrinsicHeight()));
		for (int i = 0; i < mItems.size(); i++) {
			Point item = mapView.getProjection().toPixels(mItems.get(i).getPoint(), new Point());
			if (Math.abs(item.x - tapped.x) <= reach / 2 && Math.abs(item.y - tapped.y) <= reach / 2) {
				return onTap(i);
			}
		}
		return false;
	}
}
