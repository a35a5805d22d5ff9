package com.beldelix.app.mapoverlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldelix.app.R;
import com.google.android.maps.OverlayItem;

/**
 * The balloon of a map pin: the item's title and snippet, a text the overlay fills, a call button
 * and a check-in button.
 */
public class BalloonOverlayView<Item extends OverlayItem> extends FrameLayout {

	public BalloonOverlayView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.balloon_overlay, this);
	}

	public void setData(Item item) {
		((TextView) findViewById(R.id.balloon_item_title)).setText(item.getTitle());
		((TextView) findViewById(R.id.balloon_item_snippet)).setText(item.getSnippet());
	}
}
