/*
 * Fetches the top-level categories and shows them as pages of a ViewFlow with a circle indicator,
 * then opens CategoryListItemActivity for a category chosen by broadcast. onCreate queues a
 * CategoryCommand with the subscriber id, and mCategoryCommandListener stores the result in mData
 * and posts mUpdateUI to the UI thread, which attaches the image adapter on the first delivery.
 * While the activity is resumed, a receiver for the SEND_CATEGORY action reads an index into
 * mData. It launches the list screen with that category's id and name as the categoryListId and
 * header extras that screen reads. Progress bars follow the command's lifecycle callbacks.
 */
package com.beldelix.app.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.beldelix.app.R;
import com.beldelix.app.commands.CategoryCommand;
import com.beldelix.app.framework.AbstractActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.model.Category;
import com.beldelix.app.model.Entity;
import com.beldelix.app.ui.adapters.CategoryImageAdapter;
import com.beldelix.app.ui.adapters.CircleFlowIndicator;
import com.beldelix.app.ui.adapters.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class CategoryTabActivity extends AbstractActivity {

	private ViewFlow viewFlow;
	protected ArrayList<? extends Entity> mData;
	private CategoryImageAdapter eventLogAdapter;
	private String mTag;
	private Runnable mUpdateUI = new Runnable() {
		@Override
		public void run() {
			viewFlow.mStarter = "CATEGORY_ACTIVITY";

			// The adapter is created and bound at page 0 only on the first run; later runs keep
			// the existing adapter and only reattach the indicator.
			if (viewFlow.getAdapter() == null) {
				eventLogAdapter = new CategoryImageAdapter(
						CategoryTabActivity.this, mData);
				viewFlow.setAdapter(eventLogAdapter, 0);

			}

			CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
			viewFlow.setFlowIndicator(indic);

		}
	};

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			receivedBroadcast(intent);

		}
	};

	private void receivedBroadcast(Intent i) {
		// Extras.
		android.os.Bundle extras = i.getExtras();
		// Broadcasts that arrive before the first fetch, or that carry no extras, are ignored.
		if (extras == null || mData == null) {
			return;
		}

		// A missing extra yields -1, and with four categories an index of 4 also fails the range
		// check below, so only 0 to size-1 launch anything.
		int index = extras.getInt("INDEX_CATEGORY", -1);
		Log.i("RECIEVED FROM BROADCAST :", "INDEX :" + index);
		if (index < 0 || index >= mData.size()) {
			return;
		}
		HashMap<String, String> hmap = new HashMap<String, String>(1);
		
		// Both values come from the same Category and become the extras that
		// CategoryListItemActivity reads as its id and its title.
		hmap.put("categoryListId", ((Category) mData.get(index)).getCategoryId());
		hmap.put("header", ((Category) mData.get(index)).getCategoryName());
		launchActivity(CategoryListItemActivity.class, hmap);

	}

	private IDataCommandListener mCategoryCommandListener = new IDataCommandListener() {

		@Override
		public void commandStarted(Command command) {
			// Replaces the temporary bar from setup with a message bar, which every terminal
			// callback below hides.
			hideTempProgressBarNonCancellable();
			showProgressBarNonCancellable("Hämtar meny ....");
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
		public void onDataFetched(ArrayList<? extends Entity> data) {
			mData = data;
			updateUI();
			queueForThumbnailDownload(mData);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.circle_layout);

		viewFlow = (ViewFlow) findViewById(R.id.viewflow);

		mTag = "category";

		Bundle b = new Bundle();

		String subscriberId = AppUtil.getSubscriberId(this);

		b.putString("subscriberId", subscriberId);

		CategoryCommand categoryCommand = new CategoryCommand(this,
				Constants.Commands.COMMAND_ID_CATEGORY, mTag, mCategoryCommandListener,
				Command.PRIORITY_MAX, b);
		queueCommand(categoryCommand, true);
	}

	@Override
	public void setup() {
		showTempProgressBarNonCancellable();
	}

	@Override
	public void tearDown() {
	}

	@Override
	protected void updateScreen() {
		super.updateScreen();
		// Relies on eventLogAdapter having already been created by mUpdateUI after the first
		// fetch.
		eventLogAdapter.notifyDataSetChanged();
	}

	protected void updateUI() {
		runOnUiThread(mUpdateUI);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded to the ViewFlow as well, since the activity is handling the change itself
		// rather than being recreated.
		viewFlow.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The receiver is registered on every resume and unregistered on pause, so broadcasts are
		// only handled while this activity is resumed.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("SEND_CATEGORY");
		registerReceiver(mBroadcastReceiver, intentFilter);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws, so the two calls must stay balanced.
		unregisterReceiver(mBroadcastReceiver);
	}

}
