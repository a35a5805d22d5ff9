package com.beldelix.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.beldelix.app.framework.AbstractActivity;

/**
 * Plays the video whose id comes as "video_id" in the phone's YouTube player, then closes.
 */
public class YouTubePlayerActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("vnd.youtube://" + getIntent().getStringExtra("video_id"))));
		finish();
	}

	@Override
	public void setup() {
	}

	@Override
	public void tearDown() {
	}
}
