/*
 * Fetches the share data for an offer or a punch card with one FacebookCommand queued in onCreate.
 * The is-from-punchcard extra chooses which id is sent. The listener keeps the first fetched
 * FacebookData and shows its text and image on the UI thread. onClickShare posts that data to the
 * user's feed and ends the screen with a result code for the caller. Until the data arrives,
 * mFacebookData stays null and a share tap does nothing.
 */
package com.beldelix.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldelix.app.R;
import com.beldelix.app.commands.FacebookCommand;
import com.beldelix.app.framework.AbstractActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.model.Entity;
import com.beldelix.app.parser.FacebookData;
import com.facebook.android.Facebook;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shares an offer ("campaignId") or a punch card ("is_from_punchcard", "punchcardid") on
 * Facebook: fetches the share texts, shows them with the image, and posts them. The result is
 * RESULT_OK when the post is taken, and 2 when Facebook refuses it as a repeat.
 */
public class FacebookIcaActivity extends AbstractActivity {

	/**
	 * A post whose feed answer holds an "error" key ends with this code. It differs from RESULT_OK
	 * (-1) and RESULT_CANCELED (0), so the caller can tell the three outcomes apart.
	 */
	public static final int RESULT_ALREADY_SHARED = 2;

	/**
	 * Set on the UI thread from the first fetched entity. It stays null after a failed or empty
	 * fetch, which keeps onClickShare a no-op.
	 */
	private FacebookData mFacebookData;

	private IDataCommandListener mFacebookListener = new IDataCommandListener() {

		@Override
		public void commandStarted(Command command) {
			// Replaces the temporary spinner that setup() shows with the labelled one while the
			// command runs.
			hideTempProgressBarNonCancellable();
			showProgressBarNonCancellable("Hämtar information ....");
		}

		@Override
		public void commandInProgress(Command command) {
		}

		@Override
		public void commandFailed(Command command) {
			hideProgressBar();
			showAlertDialog(command.getErrorMessage());
		}

		@Override
		public void commandCompleted(Command command) {
			hideProgressBar();
		}

		@Override
		public void commandCancelled(Command command) {
			hideProgressBar();
		}

		@Override
		public void onDataFetched(final ArrayList<? extends Entity> data) {
			// A null or empty answer leaves the text and image blank and mFacebookData null.
			if (data != null && data.size() > 0) {
				// The views are touched inside runOnUiThread, so this callback may arrive on the
				// command's worker thread.
				runOnUiThread(new Runnable() {
					public void run() {
						mFacebookData = (FacebookData) data.get(0);
						((TextView) findViewById(R.id.facebook_text)).setText(mFacebookData.getShareText());
						ImageLoader.getInstance().displayImage(mFacebookData.getFacebookImageURL(),
								(ImageView) findViewById(R.id.facebook_image), AppUtil.getDisplayOption());
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_share);
		boolean isFromPunchcard = getIntent().getBooleanExtra(Constants.KEY_IS_FROM_PUNCHCARD, false);
		Bundle bundle = new Bundle();
		bundle.putBoolean(Constants.KEY_IS_FROM_PUNCHCARD, isFromPunchcard);
		// Both sources use one request-id key. A punch card sends its punch-card id, and an offer
		// sends its campaign id.
		bundle.putString(Constants.KEY_FACEBOOK_REQUEST_ID, getIntent().getStringExtra(
				isFromPunchcard ? Constants.KEY_PUNCHCARD_ID : Constants.KEY_CAMPAIGN_ID));
		FacebookCommand facebookCommand = new FacebookCommand(this, Constants.Commands.COMMAND_ID_FACEBOOK,
				Constants.COMMAND_NAME_FACEBOOK, mFacebookListener, 1, bundle);
		queueCommand(facebookCommand, true);
	}

	public void onClickShare(View view) {
		if (mFacebookData == null) {
			return;
		}
		Bundle post = new Bundle();
		post.putString("message", mFacebookData.getShareText());
		post.putString("link", mFacebookData.getPageUrl());
		post.putString("picture", mFacebookData.getFacebookImageURL());
		try {
			// request returns the raw response text, which is parsed as JSON. Any "error" key
			// counts as an already-shared post, not as a failure.
			JSONObject answer = new JSONObject(new Facebook(Constants.FACEBOOK_APP_ID).request("me/feed", post, "POST"));
			setResult(answer.has("error") ? RESULT_ALREADY_SHARED : RESULT_OK);
			finish();
		} catch (Exception e) {
			// A network or JSON failure keeps the screen open with the generic internal-error
			// text, and no result is set.
			showAlertDialog(Command.errorStrings[Command.ERROR_CODE_INTERNAL_ERROR]);
		}
	}

	public void onClickBack(View view) {
		finish();
	}

	@Override
	public void setup() {
		showTempProgressBarNonCancellable();
	}

	@Override
	public void tearDown() {
	}
}
