/*
 * Home screen: onCreate shows the home layout, and each click handler starts one section's screen
 * through AbstractActivity.launchActivity. The handlers take the clicked View and do not use it.
 */
package com.beldelix.app.activity;

import android.os.Bundle;
import android.view.View;

import com.beldelix.app.R;
import com.beldelix.app.framework.AbstractActivity;

/**
 * The home screen: one button a section of the app, each opening that section's screen.
 */
public class ApplicationHomeActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
	}

	public void onClickOffers(View view) {
		launchActivity(OffersTabActivity.class);
	}

	public void onClickMenu(View view) {
		launchActivity(CategoryTabActivity.class);
	}

	public void onClickPunchCards(View view) {
		launchActivity(PunchCardTabActivity.class);
	}

	public void onClickMap(View view) {
		launchActivity(MapTabActivity.class);
	}

	public void onClickAboutUs(View view) {
		launchActivity(AboutUsActivity.class);
	}

	/**
	 * Left empty because the screen keeps no fields to prepare or release.
	 */
	@Override
	public void setup() {
	}

	@Override
	public void tearDown() {
	}
}
