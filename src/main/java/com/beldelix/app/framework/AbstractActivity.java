/*
 * Base activity that connects screens to the command framework and manages their dialogs,
 * thumbnails and a one-second timer. Subclasses supply setup, which onCreate calls after the
 * handler exists, and tearDown, which onDestroy calls. Commands queued through queueCommand are
 * tracked in mQueueVector so that onDestroy can remove them from CommandController. Progress
 * dialogs, the error dialog and adapter refreshes are posted with runOnUiThread using prebuilt
 * Runnables. onDestroy releases those Runnables, the dialogs, the adapter, the handler and the
 * drawable callbacks in the view tree.
 */
package com.beldelix.app.framework;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.beldelix.app.R;
import com.beldelix.app.model.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public abstract class AbstractActivity extends FragmentActivity implements IDependencyTaskListener {

	protected static final String TAG = AbstractActivity.class.getSimpleName();

	/**
	 * Created in onCreate and set to null in onDestroy. The tick loop checks for null, so a
	 * message still pending after destroy ends the loop instead of rescheduling it.
	 */
	private Handler mHandler;
	/**
	 * Whenever we send a {@link Command} for execution to {@link CommandController}, we will also add it to this Vector
	 * so that we can later remove it manually.
	 */
	private Vector<Command> mQueueVector = new Vector<Command>(1);
	/**
	 * Cancelled and released in onDestroy.
	 */
	protected Toast mToast;

	protected CustomBaseAdapter adapter;

	/**
	 * Built on the first show and reused after that. Each show resets its title and cancellable
	 * flag.
	 */
	private AlertDialog mProgressBar;
	protected AlertDialog mTempProgressBar;
	private AlertDialog mErrorDialog;

	/**
	 * The show methods write this before posting, and the Runnable reads it later on the UI
	 * thread, so the message must be set first.
	 */
	private String mProgressMessage;
	private String mErrorMessage;
	private String mMessage;

	/**
	 * Start time in wall-clock milliseconds for the current tick run. The duration next to it is
	 * also in milliseconds, and a duration of 0 ends the run at the next message.
	 */
	private long mStartTickTime;
	private long mTickDuration;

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
	 * Given to each ThumbnailCommand. A completed or failed thumbnail hides the progress bar. Each
	 * fetched thumbnail refreshes the adapter, or calls updateScreen when there is no adapter.
	 */
	protected IThumbCommandListener mThumbnailListener = new IThumbCommandListener() {
		public void commandStarted(Command command) {
			// DO Nothing

		}

		public void commandInProgress(Command command) {
			// DO Nothing

		}

		public void commandFailed(Command command) {
			hideProgressBar();
		}

		public void commandCompleted(Command command) {
			hideProgressBar();
		}

		public void commandCancelled(Command command) {
			// DO Nothing

		}

		public void onThumbnailFetched() {
			updateThumbnailOnUI();
		}
	};

	private Runnable mUpdateNonAdapterUI = new Runnable() {

		public void run() {
			updateScreen();
		}
	};

	private Runnable mUpdateAdapterUI = new Runnable() {
		public void run() {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};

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

	/**
	 * Builds a new dialog on each run with the current mErrorMessage. Pressing the button finishes
	 * the activity.
	 */
	private Runnable mErrorRunnable = new Runnable() {
		public void run() {
			DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			};
			mErrorDialog = AppUtil.getAlertDialog(AbstractActivity.this, "Store App !", mErrorMessage, "Okej", posListener, null, null, null, null);
			mErrorDialog.show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// startTick sends messages through this handler, so it is created before setup runs.
		mHandler = new CustomHandler();

		setup();
	}

	public abstract void setup();

	/**
	 * @param command
	 *            {@link Command} to be queued
	 * @param isAsynch
	 *            If this is true, the {@link Command} is queued on {@link CommandController} directly.
	 * 
	 *            If this is false, the {@link Command} parameter of this method is a {@link DependencyCommand}, whose
	 *            dependency task is performed first; {@link #dependencyTaskCompleted(Command)} then queues the
	 *            resulting {@link Command}.
	 */
	protected void queueCommand(Command command, boolean isAsynch) {
		// Keep track of the command so it can be removed when this activity is destroyed.
		mQueueVector.add(command);

		// The command is already tracked at this point, even if queuing throws, so onDestroy will
		// still try to remove it.
		try {
			if (isAsynch) {
				CommandController.getInstance().queueCommand(command);
			} else {
				// Passing a command that is not a DependencyCommand with isAsynch false throws
				// ClassCastException, which the catch below prints and swallows.
				DependencyCommand dependencyCommand = (DependencyCommand) command;
				dependencyCommand.performDependencyTask(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called only from onDestroy. It removes each tracked command from the shared controller, then
	 * empties and drops the vector.
	 */
	private void clearQueue() {
		int listSize = mQueueVector.size();
		for (int i = 0; i < listSize; i++) {
			CommandController.getInstance().removeCommand(mQueueVector.get(i));
		}

		mQueueVector.clear();
		mQueueVector = null;
	}

	/**
	 * Called when the dependency task of a {@link DependencyCommand} is done.
	 * 
	 * @param command
	 *            {@link Command} to be queued on {@link CommandController}.
	 */
	public void dependencyTaskCompleted(Command command) {
		try {
			CommandController.getInstance().queueCommand(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Progree bar related stuff comes here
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

	/**
	 * Runs on the UI thread. The dialog is built once; later calls only update its title and
	 * cancellable flag, so changing messages reuse the same window.
	 */
	private void show(boolean cancellable) {
		if (mProgressBar == null) {
			mProgressBar = AppUtil.getProgressBar(this, null, mProgressMessage, cancellable);
		}
		mProgressBar.setTitle(mProgressMessage);
		mProgressBar.setCancelable(cancellable);
		mProgressBar.show();
	}

	private void hide() {
		if (mProgressBar != null) {
			mProgressBar.dismiss();
		}
	}

	// Activity launching related stuff starts here
	public void launchActivity(Class className) {
		Intent intent = new Intent(this, className);
		startActivity(intent);
	}

	public void launchActivityForResult(Class className, int requestCode) {
		Intent intent = new Intent(this, className);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Each map entry becomes a String extra under the same key. The map must not be null, because
	 * keySet is called on it directly.
	 */
	public void launchActivity(Class className, HashMap<String, String> map) {
		Intent intent = new Intent(this, className);
		Set<String> keySet = map.keySet();
		Iterator<String> iterator = keySet.iterator();

		while (iterator.hasNext()) {
			String key = iterator.next();
			intent.putExtra(key, map.get(key));
		}
		startActivity(intent);

	}

	/**
	 * The whole bundle is nested under the single extra key bundle, so the target activity must
	 * read it back from that key.
	 */
	public void launchActivity(Class className, Bundle map) {
		Intent intent = new Intent(this, className);
		intent.putExtra("bundle", map);
		startActivity(intent);

	}


	@Override
	protected void onDestroy() {
		// Besides clearing Runnable fields, this unbinds drawables under the view with id root.
		nullifyRunnables();
		mErrorMessage = null;
		mErrorDialog = null;
		if (adapter != null) {
			adapter.destroy();
			adapter = null;
		}
		// Dialogs still showing are dismissed, so their windows do not outlive this activity.
		hide();
		// Dismisses the small progress dialog as well.
		hideTemp(false);
		mProgressBar = null;
		tearDown();
		mHandler = null;

		// Remove any commands this activity queued that have not run yet.
		clearQueue();
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = null;
		super.onDestroy();
	}

	private void nullifyRunnables() {
		mUpdateNonAdapterUI = null;
		mUpdateAdapterUI = null;
		mShowTempProgressNonCancellableRunnable = null;
		mHideTempProgressNonCancellableRunnable = null;
		mShowProgressNonCancellableRunnable = null;
		mHideProgressRunnable = null;
		// If the layout has no view with this id, findViewById returns null and unbindDrawables
		// returns at once.
		unbindDrawables(findViewById(R.id.root));
	}

	/**
	 * Works depth-first. It clears each background's callback so the drawable no longer refers to
	 * its view, recurses into the children, then removes all children of a group after its subtree
	 * is done.
	 */
	private void unbindDrawables(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}

	}

	/**
	 * 
	 * Tell {@link AbstractActivity} to call {@link AbstractActivity#onTick()} every second
	 * 
	 * @param seconds
	 *            For how long? (in seconds)
	 * 
	 */
	public void startTick(long seconds) {
		// Example: startTick(3) sets 3000 ms. Messages then call onTick at about 0, 1 and 2
		// seconds, and tickStopped at about 3 seconds, when the elapsed time is no longer below
		// 3000.
		mTickDuration = seconds * 1000;
		mHandler.sendEmptyMessage(0);
		mStartTickTime = System.currentTimeMillis();
		tickStarted();
	}

	/**
	 * Takes effect at the next message, within about a second: the elapsed-time check fails and
	 * tickStopped is called.
	 */
	public void stopTick() {
		mTickDuration = 0;
	}

	protected void tickStarted() {
		Log.d(TAG, "Tick Started !!! ");
	}

	protected void onTick() {
	}

	protected void tickStopped() {
		Log.d(TAG, "Tick Stopped !!! ");
	}

	public abstract void tearDown();

	private class CustomHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// While time remains, the handler schedules the next message one second ahead on the
			// uptime clock before calling onTick. The elapsed time is measured on the wall clock
			// from mStartTickTime.
			if (mHandler != null && (System.currentTimeMillis() - mStartTickTime) < mTickDuration) {
				final long SECS = 1;
				long uptimeMillis = SystemClock.uptimeMillis() + SECS * 1000;
				mHandler.sendEmptyMessageAtTime(0, uptimeMillis);
				AbstractActivity.this.onTick();
			} else {
				AbstractActivity.this.tickStopped();
			}
		}
	}

	/**
	 * Queues one asynchronous ThumbnailCommand per entity. Each gets the entity serialized in its
	 * own bundle and uses mThumbnailListener as its listener. An empty list queues nothing.
	 */
	protected void queueForThumbnailDownload(ArrayList<? extends Entity> data) {
		for (int count = 0; count < data.size(); count++) {
			Entity entity = data.get(count);
			Bundle bundle = new Bundle();
			bundle.putSerializable("entity", entity);
			ThumbnailCommand thumbnailCommand = new ThumbnailCommand(this, Constants.Commands.COMMAND_TAG_THUMB, Constants.Commands.COMMAND_ID_THUMB, mThumbnailListener, Command.PRIORITY_NORMAL, bundle);

			queueCommand(thumbnailCommand, true);
		}
	}

	/**
	 * Both branches post to the UI thread: the adapter refresh when an adapter is set, and
	 * updateScreen otherwise.
	 */
	protected void updateThumbnailOnUI() {
		if (adapter != null) {
			runOnUiThread(mUpdateAdapterUI);
		} else {
			runOnUiThread(mUpdateNonAdapterUI);
		}

	}

	protected void updateScreen() {

	}

	// Small progress bar stuff starts here
	public void showTempProgressBarNonCancellable() {
		runOnUiThread(mShowTempProgressNonCancellableRunnable);
	}

	/**
	 * Built once with a fixed message and reused; only the cancellable flag is applied again on
	 * later calls.
	 */
	private void showTemp(boolean cancellable) {
		if (mTempProgressBar == null) {
			mTempProgressBar = AppUtil.getProgressBar(this, null, "Hämtar information...", cancellable);
		}

		mTempProgressBar.setCancelable(cancellable);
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

	/**
	 * The message is stored before posting because mErrorRunnable reads the field when it runs. A
	 * second call before the first post runs replaces the message for both.
	 */
	public void showAlertDialog(String errorMessage) {

		mErrorMessage = errorMessage;
		runOnUiThread(mErrorRunnable);
	}

}
