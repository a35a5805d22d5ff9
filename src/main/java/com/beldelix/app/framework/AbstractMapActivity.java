/*
 * Base for map screens that handles common UI chores: progress and error dialogs, launching other
 * activities, a one-second timer, and queuing commands, including one thumbnail download per
 * entity. Subclasses supply setup, which runs at the end of onCreate once the handler exists, and
 * tearDown, which runs first in onDestroy. The public show, hide and alert methods store their
 * message in a field and post a runnable with runOnUiThread, so callers on any thread get their
 * dialog work done on the UI thread. Thumbnail commands report to one shared listener that hides
 * the progress bar and refreshes either the adapter or the whole screen.
 */
package com.beldelix.app.framework;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.google.android.maps.MapActivity;
import com.beldelix.app.model.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class AbstractMapActivity extends MapActivity implements
		IDependencyTaskListener {

	/**
	 * Text for the next main progress bar; it is set before the show runnable is posted and read
	 * when that runnable runs.
	 */
	private String mProgressMessage;

	protected AlertDialog mTempProgressBar;

	protected String mErrorMessage;

	private AlertDialog mErrorDialog;

	private AlertDialog mProgressBar;

	protected static final String TAG = AbstractMapActivity.class
			.getSimpleName();

	protected Toast mToast;

	private Handler mHandler;

	/**
	 * Timer length in milliseconds, converted from the seconds passed to startTick.
	 */
	private long mTickDuration;

	private long mStartTickTime;

	/** The adapter. Have to set in subclass if you want it to be updated **/
	protected BaseAdapter adapter;

	private String mMessage;

	private Runnable showToast = new Runnable() {
		public void run() {
			if (mToast == null) {
				mToast = Toast.makeText(getApplicationContext(), mMessage,
						Toast.LENGTH_SHORT);
			}
			mToast.show();
		}
	};

	protected void showToast(String message) {
	}

	/**
	 * Asynchronous commands go to the CommandController queue; synchronous ones must be
	 * DependencyCommands, because any other type fails the cast, and that failure is only printed.
	 */
	protected void queueCommand(Command command, boolean isAsynch) {
		try {
			if (isAsynch) {
				CommandController.getInstance().queueCommand(command);
			} else {
				DependencyCommand dependencyCommand = (DependencyCommand) command;
				dependencyCommand.performDependencyTask(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected Runnable mShowProgressNonCancellableRunnable = new Runnable() {
		public void run() {
			show(false);
		}
	};

	protected Runnable mShowProgressCancellableRunnable = new Runnable() {
		public void run() {
			show(true);
		}
	};

	protected Runnable mHideProgressRunnable = new Runnable() {
		public void run() {
			hide();
		}
	};

	/**
	 * Shared by every thumbnail command, so each completion or failure hides the main progress bar
	 * and each fetched thumbnail triggers a UI refresh.
	 */
	protected IThumbCommandListener mThumbnailListener = new IThumbCommandListener() {

		public void commandStarted(Command command) {
		}

		public void commandInProgress(Command command) {
		}

		public void commandFailed(Command command) {
			hideProgressBar();
		}

		public void commandCompleted(Command command) {
			hideProgressBar();
		}

		public void commandCancelled(Command command) {
		}

		public void onThumbnailFetched() {
			updateThumbnailOnUI();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is created before setup, so subclasses may call startTick from inside setup.
		mHandler = new CustomHandler();
		setup();
	}

	public abstract void setup();

	public abstract void tearDown();

	/**
	 * Hands the command to the CommandController queue.
	 */
	public void dependencyTaskCompleted(Command command) {
		try {
			CommandController.getInstance().queueCommand(command);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The message is stored first so the posted runnable picks it up when it builds the dialog.
	 */
	public void showProgressBarNonCancellable(String progressMessage) {
		mProgressMessage = progressMessage;
		runOnUiThread(mShowProgressNonCancellableRunnable);
	}

	public void showProgressBarCancellable(String progressMessage) {
		mProgressMessage = progressMessage;
		runOnUiThread(mShowProgressCancellableRunnable);
	}

	public void hideProgressBar() {
		runOnUiThread(mHideProgressRunnable);
	}

	private void show(boolean cancellable) {
		// A bar still showing is dismissed first, as its reference is replaced here.
		hide();
		mProgressBar = AppUtil.getProgressBar(this, null, mProgressMessage,
				cancellable);
		mProgressBar.show();
	}

	/**
	 * The reference is kept after dismissal, so later calls dismiss the same dialog again.
	 */
	private void hide() {
		if (mProgressBar != null) {
			mProgressBar.dismiss();
		}
	}

	public void launchActivity(Class className) {
		Intent intent = new Intent(this, className);
		startActivity(intent);
	}

	public void launchActivity(Class className, HashMap<String, String> map) {
		Intent intent = new Intent(this, className);
		Set<String> keySet = map.keySet();
		// Each map entry becomes a string extra under its own key; a null map throws before any
		// activity starts.
		for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			intent.putExtra(key, map.get(key));
		}
		startActivity(intent);
	}

	public void launchActivity(Class className, Bundle map) {
		Intent intent = new Intent(this, className);
		// The whole bundle travels as one extra under the key "bundle", which the started activity
		// must read back by that key.
		intent.putExtra("bundle", map);
		startActivity(intent);
	}

	/**
	 * This method set's appropriate pointers to null so that GC can do its work
	 * without calling it. Also, if you override this method then call
	 * super.onDestroy(); as last statement.
	 **/
	@Override
	protected void onDestroy() {
		tearDown();
		hide();
		mErrorMessage = null;
		mErrorDialog = null;
		// A tick message still queued then finds no handler and calls stopTick instead of
		// scheduling another tick.
		mHandler = null;
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = null;
		super.onDestroy();
	}

	private class CustomHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler reschedules itself every second of uptime while wall-clock time since
			// start is below the duration; for example, startTick(5) gives 5000 ms, ticks run at
			// about 0 to 4 s, and the tick at about 5 s calls stopTick.
			if (mHandler != null
					&& (System.currentTimeMillis() - mStartTickTime) < mTickDuration) {
				long next = SystemClock.uptimeMillis() + 1000L;
				mHandler.sendEmptyMessageAtTime(0, next);
			} else {
				stopTick();
			}

		}
	};

	/** If you want a timer functionality use this method **/
	public void startTick(final long tickDuration) {
		// Queue the duration in millis
		mTickDuration = (1000 * tickDuration);
		// Keep track of the start time
		mStartTickTime = System.currentTimeMillis();
		mHandler.sendEmptyMessage(0);
		// Notify all
		tickStarted();
	}

	/** If you want a timer functionality use this method **/
	public void stopTick() {
		// Only runs the tickStopped hook; an active tick loop keeps going until its duration has
		// elapsed.
		tickStopped();
	}

	protected void tickStarted() {
	}

	protected void tickStopped() {
	}

	/** Pass an array of entities and starts downloading the thumbnail for each **/
	protected void queueForThumbnailDownload(
			ArrayList<? extends Entity> data) {
		// Builds one ThumbnailCommand per entity, passing the entity serialized under "entity"; an
		// empty list queues nothing.
		for (int index = 0; index < data.size(); index++) {
			Entity entity = data.get(index);
			Bundle extraParams = new Bundle();
			extraParams.putSerializable("entity", entity);
			ThumbnailCommand thumbnailCommand = new ThumbnailCommand(this,
					Constants.Commands.COMMAND_TAG_THUMB, Constants.Commands.COMMAND_ID_THUMB, mThumbnailListener, Command.PRIORITY_NORMAL, extraParams);
			queueCommand(thumbnailCommand, true);
		}
	}

	/**
	 * Both branches use runOnUiThread, so the refresh runs on the UI thread whichever thread
	 * reports the fetch.
	 */
	protected void updateThumbnailOnUI() {
		if (adapter != null) {
			runOnUiThread(mUpdateAdapterUI);
		} else {
			runOnUiThread(mUpdateNonAdapterUI);
		}
	}

	private Runnable mUpdateNonAdapterUI = new Runnable() {
		public void run() {
			updateScreen();
		}
	};

	private Runnable mUpdateAdapterUI = new Runnable() {
		public void run() {
			// Checked again because the adapter may have been cleared between posting and running.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	protected void updateScreen() {

	}

	protected Runnable mShowTempProgressNonCancellableRunnable = new Runnable() {
		public void run() {
			showTemp(false);
		}
	};

	private Runnable mHideTempProgressNonCancellableRunnable = new Runnable() {
		public void run() {
			hideTemp(false);
		}
	};

	public void showTempProgressBarNonCancellable() {
		runOnUiThread(mShowTempProgressNonCancellableRunnable);
	}
	
	/**
	 * A dialog separate from the main progress bar, so each can be shown and hidden independently;
	 * its message is fixed.
	 */
	private void showTemp(boolean cancellable) {
		mTempProgressBar = AppUtil.getProgressBar(this, null,
				"Hämtar butiker ...", cancellable);
		mTempProgressBar.show();
	}
	public void hideTempProgressBarNonCancellable() {
		runOnUiThread(mHideTempProgressNonCancellableRunnable);
	}

	private void hideTemp(boolean cancellable) {
		if (mTempProgressBar != null) {
			mTempProgressBar.dismiss();
		}
	}

	private Runnable mErrorRunnable = new Runnable() {
		public void run() {
			DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// Confirming the error dialog closes this activity.
					finish();
				}

			};
			mErrorDialog = AppUtil.getAlertDialog(AbstractMapActivity.this,
					"Error !", mErrorMessage, "Okej", posListener, null, null,
					null, null);
			mErrorDialog.show();
		}
	};

	public void showAlertDialog(String errorMessage) {
		mErrorMessage = errorMessage;
		runOnUiThread(mErrorRunnable);
	}
}
