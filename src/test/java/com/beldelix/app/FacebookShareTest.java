/*
 * Drives the Facebook share screen under Robolectric against the test backend, with subscriber
 * 1001 stored first. share builds the screen from an intent, waits for its text, compares it, taps
 * the Swedish share button and returns the result code the finishing screen set. Punch-card
 * intents are shared twice and a campaign intent once.
 */
package com.beldelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beldelix.app.activity.FacebookIcaActivity;
import com.beldelix.app.framework.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {

	@Before
	public void setUp() throws Exception {
		// The backend is set up before the subscriber id is stored, so every screen built in a
		// test finds both in place.
		TestSupport.backend();
		AppUtil.setSubscriberId(RuntimeEnvironment.getApplication(), "1001");
	}

	/** Opens the share screen, checks the text it shows, shares, and gives the result code. */
	static int share(Intent intent, String text) throws Exception {
		FacebookIcaActivity screen = Robolectric.buildActivity(FacebookIcaActivity.class, intent).setup().get();
		// The text is filled in later, so the helper waits for a non-empty view; comparing at once
		// could see an empty string.
		TestSupport.waitUntil(() -> MenuTest.text(screen.getWindow().getDecorView(), R.id.facebook_text).length() > 0);
		assertEquals(text, MenuTest.text(screen.getWindow().getDecorView(), R.id.facebook_text));
		TestSupport.clickText(screen.getWindow().getDecorView(), "Dela på Facebook");
		assertTrue(screen.isFinishing());
		return shadowOf(screen).getResultCode();
	}

	@Test
	public void punchCardShareIsTakenOnceThenRefusedAsRepeat() throws Exception {
		Intent card = new Intent().putExtra("is_from_punchcard", true).putExtra("punchcardid", "2");
		assertEquals(Activity.RESULT_OK, share(card, "Jag samlar stämplar på kaffekortet!"));
		// The same card intent shared a second time returns result code 2 instead of RESULT_OK
		// (-1).
		assertEquals(2, share(card, "Jag samlar stämplar på kaffekortet!"));
	}

	@Test
	public void offerShareTakesTheCampaignsText() throws Exception {
		Intent offer = new Intent().putExtra("campaignId", "101").putExtra("is_from_punchcard", false);
		assertEquals(Activity.RESULT_OK, share(offer, "Matlåda för 49 kr hela veckan!"));
	}
}
