/*
 * Checks where the splash screen leads and how the welcome screen follows the phone's hardware.
 * Each test builds an activity under Robolectric and inspects either the intent it started or the
 * views it inflated. The splash tests advance four seconds of simulated time first, so that work
 * the splash posts to the main looper within that span has run.
 */
package com.beldelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldelix.app.activity.ApplicationHomeActivity;
import com.beldelix.app.activity.SplashActivity;
import com.beldelix.app.activity.WelcomeActivity;
import com.beldelix.app.framework.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void newUserGoesFromSplashToWelcome() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void registeredUserGoesFromSplashToHome() {
		// A stored subscriber id is what separates this case from the new user in the test above,
		// which sets none.
		AppUtil.setSubscriberId(RuntimeEnvironment.getApplication(), "7");
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ApplicationHomeActivity.class.getName(), next.getComponent().getClassName());
		// On the home path the splash also finishes itself, so it does not stay beneath the home
		// screen.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void welcomePageFollowsNfcHardware() {
		// NFC is added before the activity is set up, so that the feature is already listed when
		// the layout is chosen.
		StartApp.phoneFeatures(true);
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		assertNotNull(welcome.findViewById(R.id.nfc_wft_imageButton1));
		// Only the NFC layout's button may be present; the one for phones without NFC must not be
		// inflated.
		assertNull(welcome.findViewById(R.id.nonnfcbtn));
		assertTrue(AppUtil.isNfcEnabled(welcome));
	}
}
