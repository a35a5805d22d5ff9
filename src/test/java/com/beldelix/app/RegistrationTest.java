/*
 * Tests first-run registration from the splash screen through the welcome screen against the test
 * backend, with NFC reported as absent. One path registers and reaches the home screen with a
 * subscriber id and user name stored; the other makes the server unreachable and expects a
 * no-network message.
 */
package com.beldelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldelix.app.activity.ApplicationHomeActivity;
import com.beldelix.app.activity.SplashActivity;
import com.beldelix.app.activity.WelcomeActivity;
import com.beldelix.app.framework.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.backend();
		// NFC is reported absent so the welcome screen offers the non-NFC route used below.
		StartApp.phoneFeatures(false);
	}

	private WelcomeActivity welcomeFromSplash() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Four seconds of looper time cover the splash delay before the welcome screen starts.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		Intent welcome = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
	}

	@Test
	public void newDeviceRegistersAndGoesHome() throws Exception {
		WelcomeActivity welcome = welcomeFromSplash();
		welcome.findViewById(R.id.nonnfcbtn).performClick();
		TestSupport.waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		assertEquals(ApplicationHomeActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(AppUtil.getSubscriberId(welcome));
		assertNotNull(AppUtil.getUserName(welcome));
	}

	@Test
	public void registrationWithoutServerSaysNoNetwork() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Binding port 0 takes a free port, and closing the socket leaves it with nothing
		// listening, so requests through the proxy fail.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			WelcomeActivity welcome = welcomeFromSplash();
			welcome.findViewById(R.id.nonnfcbtn).performClick();
			TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& "Nätverk ej tillgängligt.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		} finally {
			// Restored in finally so later tests reach the backend through the original proxy
			// port.
			System.setProperty("http.proxyPort", port);
		}
	}
}
