/*
 * Walks the app screen by screen under Robolectric, starting from the intent the package manager
 * gives as the package's launch intent. start() prepares the backend and the phone's hardware
 * first, because the first activity is created and set up at once. Each loop prints a screen, lets
 * its main-looper work run, and then builds whatever activity that screen started. activityClass
 * turns each intent into a class, and print walks the views from the window's decor view down.
 */
package com.beldelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): starts the backend stand-in, then the launcher activity as
 * Android does, and prints the texts of each screen that comes up. -Dnfc=true gives the phone NFC
 * hardware.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.backend();
		// Boolean.getBoolean reads a system property, so a missing -Dnfc or any value other than
		// "true" gives a phone without NFC.
		phoneFeatures(Boolean.getBoolean("nfc"));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
		while (screen != null) {
			print(screen);
			// Advances five seconds of simulated time, so that delayed posts on the main looper
			// (such as a timed hand-off) run before the next started activity is read.
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
			// Reading the next started activity consumes it, and the loop ends at the first screen
			// that starts nothing.
			Intent next = shadowOf(screen).getNextStartedActivity();
			screen = next == null ? null : Robolectric.buildActivity(activityClass(next), next).setup().get();
		}
	}

	/** The hardware a phone lists: a touch screen, and NFC when asked. */
	static void phoneFeatures(boolean nfc) {
		// Touchscreen is always listed, and NFC is added only when asked for.
		for (String name : nfc ? new String[] {PackageManager.FEATURE_TOUCHSCREEN, PackageManager.FEATURE_NFC}
				: new String[] {PackageManager.FEATURE_TOUCHSCREEN}) {
			FeatureInfo feature = new FeatureInfo();
			feature.name = name;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addSystemAvailableFeature(feature);
		}
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// The intent is resolved through the package manager, so an intent with only an action
			// still yields the activity class declared for it.
			return (Class<? extends Activity>) Class.forName(intent.resolveActivity(
					RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Invisible and gone views return before their children are visited, so a hidden group
		// hides all the text inside it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped so that blank labels and fields add no empty lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
