package com.beldelix.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.CommandController;
import com.beldelix.app.framework.NullCommand;
import com.beldelix.app.framework.ICommandListener;
import com.beldelix.app.activity.IDataCommandListener;
import com.beldelix.app.model.Entity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.StoreServer;

/** What the tests share: the backend stand-in, this phone's device id, and waiting for the command thread. */
final class TestSupport {

	private static final AtomicInteger DEVICES = new AtomicInteger();

	private TestSupport() {
	}

	/** Starts the backend stand-in with its data as shipped, and gives the phone a device id of its own. */
	static StoreServer backend() throws Exception {
		StoreServer server = StoreServer.start();
		server.reset();
		// The phone's clock shows today, as the app's location and coupon times expect.
		android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
		newDevice();
		// The app's cache lives on the external storage, which the phone keeps between tests.
		new java.io.File(com.beldelix.app.framework.Constants.CACHE_DIR).mkdirs();
		return server;
	}

	/** Gives the phone a device id that the backend has not seen. */
	static void newDevice() {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("35-" + DEVICES.incrementAndGet());
	}

	/** Runs the main looper until the condition holds, while the command thread works. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Waits until the command thread has run every command queued before this call. */
	static void commandsRun() throws Exception {
		java.util.concurrent.atomic.AtomicBoolean ran = new java.util.concurrent.atomic.AtomicBoolean();
		CommandController.getInstance().queueCommand(new NullCommand(RuntimeEnvironment.getApplication(), 0, "sync",
				new ICommandListener() {
					public void commandStarted(Command c) {
					}

					public void commandInProgress(Command c) {
					}

					public void commandCompleted(Command c) {
						ran.set(true);
					}

					public void commandCancelled(Command c) {
					}

					public void commandFailed(Command c) {
					}
				}, Command.PRIORITY_NORMAL, null));
		waitUntil(ran::get);
	}

	/** Clicks the view under root that shows this text. */
	static void clickText(android.view.View root, String text) {
		if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
			root.performClick();
		} else if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				clickText(((android.view.ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	/** Runs a command on this thread, as the command thread does, and returns what it fetched. */
	static ArrayList<? extends Entity> run(CommandFactory factory, android.os.Bundle params) throws Exception {
		final ArrayList<ArrayList<? extends Entity>> fetched = new ArrayList<ArrayList<? extends Entity>>();
		Command command = factory.create(RuntimeEnvironment.getApplication(), new IDataCommandListener() {
			public void onDataFetched(ArrayList<? extends Entity> data) {
				fetched.add(data);
			}

			public void commandStarted(Command c) {
			}

			public void commandInProgress(Command c) {
			}

			public void commandCompleted(Command c) {
			}

			public void commandCancelled(Command c) {
			}

			public void commandFailed(Command c) {
			}
		}, params);
		command.init();
		command.execute();
		return fetched.isEmpty() ? null : fetched.get(0);
	}

	interface CommandFactory {
		Command create(Context context, ICommandListener listener, android.os.Bundle params);
	}
}
