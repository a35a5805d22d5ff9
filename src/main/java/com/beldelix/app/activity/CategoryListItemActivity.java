/*
 * Shows the entries of one category in a list. onCreate reads the category id and header from the
 * launching intent, queues a CategoryListCommand keyed by that id and the subscriber id, and wires
 * the back button to finish. The command reports through mCategoryListCommandListener, whose
 * onDataFetched stores the rows in mData and posts mUpdateUI to the UI thread, which builds the
 * adapter and the row click handler. Tapping a row passes that Category on to
 * CategoryDetailActivity, and tearDown empties mData.
 */
package com.beldelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.beldelix.app.R;
import com.beldelix.app.commands.CategoryListCommand;
import com.beldelix.app.framework.AbstractActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.model.Category;
import com.beldelix.app.model.Entity;
import com.beldelix.app.ui.adapters.CategoryListAdapter;

import java.util.ArrayList;

public class CategoryListItemActivity extends AbstractActivity {

	private ListView mList;
	private Runnable mUpdateUI;
	/**
	 * Rows of the last fetch: set only by onDataFetched, read by mUpdateUI and the row click
	 * handler, and cleared by tearDown.
	 */
	private ArrayList<? extends Entity> mData;
	private String mTag;

	private IDataCommandListener mCategoryListCommandListener = new IDataCommandListener() {

		@Override
		public void commandStarted(Command command) {
			// Swaps the temporary bar shown by setup for one carrying a message, which the
			// completed, failed and cancelled callbacks then hide.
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
			// The list is shown first, and thumbnails are then queued for the same rows.
			queueForThumbnailDownload(mData);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.categorylist_layout);

		mUpdateUI = new Runnable() {

			@Override
			public void run() {
				// Nothing is built until a fetch has delivered data; after that, each run rebuilds
				// the adapter from mData and stores it in the inherited adapter field.
				if (mData != null) {
					adapter = new CategoryListAdapter(CategoryListItemActivity.this,
							mData);

					mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> a, View v,
								int position, long id) {
							Bundle bundle = new Bundle();
							// position indexes mData directly, so each entry must be a Category or
							// this cast throws ClassCastException.
							Category cat = (Category) mData.get(position);
							bundle.putSerializable("cat_obj", cat);
							launchActivity(CategoryDetailActivity.class, bundle);
						}
					});
					mList.setAdapter(adapter);

				}
			}
		};
		mTag = "categorylist";

		// get the intent that started this instance
		Intent i = getIntent();
		String id = null;
		String title = "";
		// Without an intent, the command is sent with a null categoryListId and the header stays
		// empty.
		if (i != null) {
			id = i.getStringExtra("categoryListId");
			title = i.getStringExtra("header");

		}

		Log.i("parent id of category clicked :", "" + id);

		Bundle b = new Bundle();

		String subscriberId = AppUtil.getSubscriberId(this);

		b.putString("subscriberId", subscriberId);
		b.putString("categoryListId", id);

		CategoryListCommand command = new CategoryListCommand(this,
				Constants.Commands.COMMAND_ID_CATEGORY_LIST, mTag,
				mCategoryListCommandListener, Command.PRIORITY_MAX, b);
		queueCommand(command, true);

		// set title
		TextView header = (TextView) findViewById(R.id.header);

		header.setText(title);
		header.setTypeface(IcaApplication.getLightTypeFace(CategoryListItemActivity.this));
		mList = (ListView) findViewById(R.id.listView);

		
		Button mBackButton =(Button)findViewById(R.id.back_button);
		mBackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
	}

	@Override
	public void setup() {
		showTempProgressBarNonCancellable();
	}

	@Override
	public void tearDown() {

		if (mData != null) {
			// The list is emptied before the reference is dropped, so a later mUpdateUI run finds
			// null and builds nothing.
			mData.clear();
			mData = null;
		}
	}

	protected void updateUI() {
		runOnUiThread(mUpdateUI);
	}

}
