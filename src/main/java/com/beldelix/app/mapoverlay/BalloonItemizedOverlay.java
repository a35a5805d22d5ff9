/*
 * Opens one shared balloon view at the tapped pin of a map overlay. onTap first tells the subclass
 * the index through onClickPin. On the first tap it creates the balloon and adds it to the map. It
 * then moves the balloon to the pin's screen point, fills the title and snippet, and points the
 * call button at onRingTap. Finally it hands the balloon to onBalloonTap so the subclass can fill
 * the rest.
 */
package com.beldelix.app.mapoverlay;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.beldelix.app.R;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

/**
 * An ItemizedOverlay whose tapped item opens a balloon at its pin. The subclass is told the pin's
 * index (onClickPin), fills the balloon (onBalloonTap), and handles its call button (onRingTap).
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private final MapView mMapView;
	/**
	 * Created on the first tap and reused for every later one, so the map holds one balloon at
	 * most.
	 */
	private BalloonOverlayView<Item> mBalloonView;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		mMapView = mapView;
	}

	protected void onClickPin(int index) {
	}

	protected boolean onBalloonTap(int index, Item item, BalloonOverlayView<Item> balloonView) {
		return false;
	}

	protected boolean onRingTap(int index) {
		return false;
	}

	@Override
	protected boolean onTap(final int index) {
		onClickPin(index);
		if (mBalloonView == null) {
			mBalloonView = new BalloonOverlayView<Item>(mMapView.getContext());
			mMapView.addView(mBalloonView);
		}
		Item item = getItem(index);
		Point pin = mMapView.getProjection().toPixels(item.getPoint(), new Point());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Margins are clamped at zero. A pin left of or above the view, for example x = -30, puts
		// the balloon at the edge instead of off-screen.
		params.leftMargin = Math.max(0, pin.x);
		params.topMargin = Math.max(0, pin.y);
		mBalloonView.setLayoutParams(params);
		mBalloonView.setData(item);
		// The listener is replaced on each tap, so the call button reports the index of the pin
		// tapped last.
		mBalloonView.findViewById(R.id.ring).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRingTap(index);
			}
		});
		mBalloonView.setVisibility(View.VISIBLE);
		onBalloonTap(index, item, mBalloonView);
		// Returning true marks the tap as handled, whatever onBalloonTap returns.
		return true;
	}
}
