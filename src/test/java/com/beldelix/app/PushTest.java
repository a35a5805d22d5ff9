/*
 * Tests that C2DM push messages reach the app and act on it. Each message goes through
 * C2DMService.send as a key/value bundle, and the main looper then runs. They check push
 * registration reaching the server, punch-card messages refreshing an open grid or asking to open
 * a full card, notifications opening the punch-card screen, and offer messages opening offer
 * details. setUp runs each test as subscriber "1001" against the test backend.
 */
package com.beldelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beldelix.app.activity.OfferDetailsActivity;
import com.beldelix.app.activity.OffersTabActivity;
import com.beldelix.app.activity.PunchCardTabActivity;
import com.beldelix.app.activity.TipFriendActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.model.PunchCard;
import com.beldelix.app.ui.adapters.ViewFlow;
import com.google.android.c2dm.C2DMService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private StoreServer backend;
	/**
	 * Application context, used both to send pushes and to read stored settings.
	 */
	private Context app;

	@Before
	public void setUp() throws Exception {
		backend = TestSupport.backend();
		app = RuntimeEnvironment.getApplication();
		AppUtil.setSubscriberId(app, "1001");
	}

	/**
	 * Keys and values alternate as in PunchCardTest.bundle; idling afterwards runs the handling
	 * the message posts, so assertions see its effects.
	 */
	private void push(String... pairs) {
		Bundle data = new Bundle();
		for (int i = 0; i < pairs.length; i += 2) {
			data.putString(pairs[i], pairs[i + 1]);
		}
		C2DMService.send(app, app.getPackageName(), data);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void offersScreenRegistersForPushAndTheServerGetsTheId() throws Exception {
		// A Google account is present before the offers screen starts, as the registration request
		// follows it.
		shadowOf(AccountManager.get(app)).addAccount(new Account("anna@example.se", "com.google"));
		Robolectric.setupActivity(OffersTabActivity.class);
		Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		// Running the service with the captured REGISTER intent completes registration inside the
		// test.
		Robolectric.buildService(C2DMService.class, register).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		String registrationId = AppUtil.getRegistrationId(app);
		assertTrue(registrationId.startsWith("APA91-"));
		// The id reaches the server asynchronously, so the test polls until the backend holds it
		// for 1001.
		TestSupport.waitUntil(() -> registrationId.equals(backend.pushToken("1001")));
	}

	/** The punch-card screen that the latest notification opens. */
	private PunchCardTabActivity openNotification() {
		// Takes element 0 of the posted notifications and builds the screen from the intent saved
		// in its content intent.
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		return Robolectric.buildActivity(PunchCardTabActivity.class, shadowOf(notification.contentIntent).getSavedIntent())
				.setup().get();
	}

	/** A full coffee card's message; "Ja" on its question opens that card's screen. */
	private PunchCardTabActivity fullCoffeeCardOpensOnYes(java.util.function.Supplier<PunchCardTabActivity> screen) throws Exception {
		// Six coffee stamps make the card redeemable, which the message announces.
		PunchCardTest.stamp("http://stamp.example/s/kaffe", 6);
		push("INDEX_PUNCHCARD", "2", "PUSH_TYPE_PUNCHCARD", "PUNCHCARD-REDEEM-AVAIL", "REDEEM_BOOLEAN_ALERT", "true",
				"REDEEM_ALERT_MESSAGE", "Kaffekortet är fullt. Vill du öppna det?");
		PunchCardTabActivity tab = screen.get();
		assertEquals("Kaffekortet är fullt. Vill du öppna det?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Pressing Yes starts the card screen once the cards are fetched, so the wait covers that
		// round trip.
		TestSupport.waitUntil(() -> shadowOf(tab).peekNextStartedActivity() != null);
		PunchCard card = PunchCardTest.first(shadowOf(tab).getNextStartedActivity());
		assertEquals("2", card.getId());
		assertTrue(card.isRedeemAvailable());
		return tab;
	}

	@Test
	public void punchCardMessagesRefreshTheOpenScreenOrAskToOpenTheCard() throws Exception {
		// With the grid already open, a stamp message must refresh it in place, and the full-card
		// message must ask to open the card.
		PunchCardTabActivity tab = Robolectric.setupActivity(PunchCardTabActivity.class);
		TestSupport.waitUntil(() -> tab.findViewById(R.id.gridView1) != null);
		PunchCardTest.stamp("http://stamp.example/s/matlada", 1);
		push("INDEX_PUNCHCARD", "1", "PUSH_TYPE_PUNCHCARD", "PUNCHCARD-STAMP", "REDEEM_BOOLEAN_ALERT", "false");
		TestSupport.waitUntil(() -> PunchCardTest.first(PunchCardTest.openCell(tab, 0)).getStampCount() == 1);
		fullCoffeeCardOpensOnYes(() -> tab);
	}

	@Test
	public void notificationsOpenThePunchCards() throws Exception {
		PunchCardTest.stamp("http://stamp.example/s/matlada", 1);
		push("INDEX_PUNCHCARD", "1", "PUSH_TYPE_PUNCHCARD", "PUNCHCARD-STAMP", "REDEEM_BOOLEAN_ALERT", "false");
		PunchCardTabActivity cards = openNotification();
		TestSupport.waitUntil(() -> cards.findViewById(R.id.gridView1) != null);
		assertEquals(1, PunchCardTest.first(PunchCardTest.openCell(cards, 0)).getStampCount());
		// The grid that the message's cards fill opens its cells' cards as well.
		assertTrue(PunchCardTest.openCell(fullCoffeeCardOpensOnYes(this::openNotification), 0) != null);

		// Dismissed without fetching, the screen still opens the tip form.
		PunchCardTabActivity dismissed = openNotification();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		PunchCardTest.press(dismissed.findViewById(R.id.tellFriendLayout));
		assertEquals(TipFriendActivity.class.getName(), shadowOf(dismissed).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offerMessageOpensThatOffer() throws Exception {
		// A controller is kept so the screen can be paused and resumed before pushes arrive.
		ActivityController<OffersTabActivity> screen = Robolectric.buildActivity(OffersTabActivity.class).setup();
		OffersTabActivity offers = screen.get();
		ViewFlow flow = offers.findViewById(R.id.viewflow);
		// Waits until the first fetched offer is in the flow before any message is sent.
		TestSupport.waitUntil(() -> flow.getChildCount() == 1);
		screen.pause().resume();
		push("INDEX_OFFERS", "102");
		Intent details = shadowOf(offers).getNextStartedActivity();
		assertEquals(OfferDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("102", details.getStringExtra("offer_id"));
		// The message must start exactly one activity.
		assertNull(shadowOf(offers).getNextStartedActivity());
		// An offer not yet among the fetched ones opens with no other offer's image.
		push("INDEX_OFFERS", "104");
		// Offer 104 is not among those fetched, so the details intent carries no image extra.
		assertNull(shadowOf(offers).getNextStartedActivity().getStringExtra("hamta_img"));
	}
}
