/*
 * Tests offers end to end: offer pages, offer details with distances to outlets, the outlet map
 * and its check-in, rating, coupon fetching, tipping friends by phone number, and the birthday
 * sign-up and sign-off. setUp prepares the backend, subscriber 1001, the location providers and a
 * bound location service. details opens an offer screen, then sends a GPS position and waits for
 * the title. Contacts answers contact queries with three numbers for contact 7 and an empty cursor
 * for any other id. Dialogs are read through the latest alert dialog, and the MapTest and MenuTest
 * helpers are reused.
 */
package com.beldelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.beldelix.app.activity.ApplicationHomeActivity;
import com.beldelix.app.activity.ChooseNumberActivity;
import com.beldelix.app.activity.EmailDobActivateActivity;
import com.beldelix.app.activity.EmailDobDeactivateActivity;
import com.beldelix.app.activity.HamtaRedeemActivity;
import com.beldelix.app.activity.MapTabActivity;
import com.beldelix.app.activity.OfferDetailsActivity;
import com.beldelix.app.activity.OffersTabActivity;
import com.beldelix.app.activity.TipFriendOffersActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.location.IcaLocationService;
import com.beldelix.app.ui.adapters.ViewFlow;
import com.facebook.android.Facebook;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {

	/** The phone's contacts: contact 7 has two mobile numbers. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor numbers = new MatrixCursor(new String[] {"_id", ContactsContract.CommonDataKinds.Phone.NUMBER});
			// args[0] is taken as the contact id, so a query without selection arguments throws
			// here; contact 7 gets three rows, the last a three-digit number.
			if ("7".equals(args[0])) {
				numbers.addRow(new Object[] {1, "070-111 22 33"});
				numbers.addRow(new Object[] {2, "+46709876543"});
				numbers.addRow(new Object[] {3, "112"});
			}
			return numbers;
		}

		/**
		 * Writes and type lookups are not served: they return null or 0.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Set in setUp and used by details, so each test's positions reach the same location manager.
	 */
	private LocationManager locationManager;

	@Before
	public void setUp() throws Exception {
		TestSupport.backend();
		AppUtil.setSubscriberId(RuntimeEnvironment.getApplication(), "1001");
		locationManager = MapTest.locationProviders();
		IcaLocationService service = Robolectric.setupService(IcaLocationService.class);
		// The service's binder is registered for its component, so a bindService call for
		// IcaLocationService connects to this instance.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), IcaLocationService.class), service.onBind(null));
	}

	private static View decor(android.app.Activity activity) {
		return activity.getWindow().getDecorView();
	}

	private static String dialogMessage() {
		// String.valueOf turns a missing message into the text null, so waitUntil loops can poll
		// before a message is set.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** The details of an offer, with the phone's GPS at this position. */
	private OfferDetailsActivity details(Intent intent, double latitude, double longitude) throws Exception {
		OfferDetailsActivity details = Robolectric.buildActivity(OfferDetailsActivity.class, intent).setup().get();
		// The looper is idled before the position is sent so that work posted during setup has
		// already run.
		ShadowLooper.idleMainLooper();
		MapTest.gpsFix(locationManager, latitude, longitude);
		TestSupport.waitUntil(() -> MenuTest.text(decor(details), R.id.title).length() > 0);
		return details;
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Down and up carry the same time; the touch lands at pixel (1,1) with whatever action the
		// caller gives.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	@Test
	public void offerPagesOpenDetailsWithDistancesFromThePosition() throws Exception {
		ActivityController<OffersTabActivity> screen = Robolectric.buildActivity(OffersTabActivity.class).setup();
		OffersTabActivity offers = screen.get();
		ViewFlow flow = offers.findViewById(R.id.viewflow);
		TestSupport.waitUntil(() -> flow.getChildCount() == 1);
		// Three offer pages are loaded, the first titled Matlåda 49 kr.
		assertEquals(3, flow.getAdapter().getCount());
		assertEquals("Matlåda 49 kr", MenuTest.text(flow.getChildAt(0), R.id.header_text));
		// Swipe to the second page, pause and resume, then tap: exactly one details screen, for
		// offer 102, must open.
		MenuTest.swipe(flow, 300, 20);
		screen.pause().resume();
		MenuTest.swipe(flow, 100, 100);
		Intent opened = shadowOf(offers).getNextStartedActivity();
		assertEquals("102", opened.getStringExtra("offer_id"));
		assertNull(shadowOf(offers).getNextStartedActivity());

		// The position sits at the first outlet, which reads 0 m; the second outlet reads 2.7 km
		// from here.
		OfferDetailsActivity details = details(opened, 59.3326, 18.0379);
		assertEquals("Kaffe och bulle 25 kr", MenuTest.text(decor(details), R.id.title));
		LinearLayout outlets = details.findViewById(R.id.layout_holder);
		assertEquals(3, outlets.getChildCount());
		assertEquals("Fleminggatan 20", MenuTest.text(outlets.getChildAt(0), R.id.outlet_name));
		assertEquals("0 m", MenuTest.text(outlets.getChildAt(0), R.id.flag));
		assertEquals("2.7 km", MenuTest.text(outlets.getChildAt(1), R.id.flag));

		// A touch that is cancelled, as when the row is scrolled, opens no map.
		touch(outlets.getChildAt(1).findViewById(R.id.relative_OfferDetail), MotionEvent.ACTION_CANCEL);
		assertNull(shadowOf(details).getNextStartedActivity());
		// A tap on row 1 opens a map with one pin, Götgatan 10, and a visible header.
		MapTabActivity map = outletMap(details, outlets, 1);
		MapView mapView = map.findViewById(R.id.mapview);
		assertEquals(1, ((ItemizedOverlay<?>) mapView.getOverlays().get(0)).size());
		assertEquals("Götgatan 10", ((ItemizedOverlay<?>) mapView.getOverlays().get(0)).getItem(0).getTitle());
		assertEquals(View.VISIBLE, map.findViewById(R.id.headerlayout).getVisibility());
		// The check-in goes to the outlet shown, not the nearest store.
		int posts = Facebook.posts().size();
		MapTest.tapPin(mapView, 0);
		TestSupport.clickText(mapView, "Checka in");
		// The phone is still at the first outlet, so the check-in at Götgatan 10 is refused and no
		// post is added.
		assertEquals("Du är inte tillräckligt nära butiken för att checka in.", dialogMessage());
		assertEquals(posts, Facebook.posts().size());
		map.findViewById(R.id.back_button).performClick();
		// The back button finishes the map screen.
		assertTrue(map.isFinishing());

		// Row 0 is the outlet the phone is at, so its check-in succeeds and adds a post for place
		// 9002.
		MapView near = outletMap(details, outlets, 0).findViewById(R.id.mapview);
		MapTest.tapPin(near, 0);
		TestSupport.clickText(near, "Checka in");
		assertEquals("Du har kontrollerats för att Fleminggatan 20", dialogMessage());
		assertTrue(MapTest.checkedIn("9002"));
	}

	/** The map that a tap on the outlet row opens, with its pins shown. */
	private static MapTabActivity outletMap(OfferDetailsActivity details, LinearLayout outlets, int row) throws Exception {
		// The next started activity is popped from the details screen's queue, so an earlier
		// intent left unread would be taken instead of the map.
		touch(outlets.getChildAt(row).findViewById(R.id.relative_OfferDetail), MotionEvent.ACTION_UP);
		MapTabActivity map = Robolectric.buildActivity(MapTabActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
		MapView mapView = map.findViewById(R.id.mapview);
		// Two overlays mean the pins are loaded, as in MapTest.
		TestSupport.waitUntil(() -> mapView.getOverlays().size() == 2);
		return map;
	}

	@Test
	public void ratingShowsTheServersAnswer() throws Exception {
		OfferDetailsActivity details = details(new Intent().putExtra("offer_id", "101"), 59.3155, 18.0718);
		((RatingBar) details.findViewById(R.id.ratingBar)).setRating(4);
		// Setting four stars on the rating bar is the only step; the test then waits for the
		// server's thank-you dialog.
		TestSupport.waitUntil(() -> "Tack för ditt betyg!".equals(dialogMessage()));
	}

	@Test
	public void couponsAreFetchedUntilTheServerRefuses() throws Exception {
		OfferDetailsActivity details = details(new Intent().putExtra("offer_id", "102"), 59.3155, 18.0718);
		// For offer 102 the coupon button shows a 15-minute notice, and its OK starts the redeem
		// screen for a result with tag 11.
		details.findViewById(R.id.ham_pong_button).performClick();
		assertEquals("Visa kupongen i kassan. Den gäller i 15 minuter.", dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent redeem = shadowOf(details).getNextStartedActivityForResult().intent;
		assertEquals(11, redeem.getIntExtra("tag", -1));
		// The same redeem intent yields two coupons, each with an id starting 102- and a validity
		// line; a third attempt brings the coupons-out message.
		for (int coupon = 0; coupon < 2; coupon++) {
			HamtaRedeemActivity screen = Robolectric.buildActivity(HamtaRedeemActivity.class, redeem).setup().get();
			TestSupport.waitUntil(() -> screen.findViewById(R.id.hamatcoupanid_editText1) != null);
			assertTrue(MenuTest.text(decor(screen), R.id.hamatcoupanid_editText1).startsWith("102-"));
			assertTrue(MenuTest.text(decor(screen), R.id.validity_text_time).startsWith("Gäller till: "));
			screen.findViewById(R.id.redeem_klar_btn).performClick();
			// Each finished redeem reports isCouponRedeemed as the string true, not as a boolean
			// extra.
			assertEquals("true", shadowOf(screen).getResultIntent().getStringExtra("isCouponRedeemed"));
		}
		Robolectric.buildActivity(HamtaRedeemActivity.class, redeem).setup();
		TestSupport.waitUntil(() -> "Tyvärr! Kupongerna är slut.".equals(dialogMessage()));

		// Back on a coupon screen that fetched nothing closes it, and its spinner goes with it.
		ActivityController<HamtaRedeemActivity> nothing = Robolectric.buildActivity(HamtaRedeemActivity.class).setup();
		nothing.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(nothing.get().isFinishing());
		nothing.destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void tipToTwoPickedNumbersShowsEachStatusThenTheCouponIsFetched() throws Exception {
		// Registering Contacts under the contacts authority sends the app's contact queries to the
		// provider above.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		OfferDetailsActivity details = details(new Intent().putExtra("offer_id", "101"), 59.3155, 18.0718);
		details.findViewById(R.id.tip_friend_button).performClick();
		Intent tipping = shadowOf(details).getNextStartedActivityForResult().intent;
		TipFriendOffersActivity tip = Robolectric.buildActivity(TipFriendOffersActivity.class, tipping).setup().get();
		// Send with no number entered yet shows a dialog.
		TestSupport.clickText(decor(tip), "Skicka");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// Each round picks contact 7 and chooses number row 0, then row 1; results are handed back
		// to the tip screen by hand, as no real activity returns them.
		for (int row = 0; row < 2; row++) {
			tip.findViewById(R.id.contact_text).performClick();
			Intent pick = shadowOf(tip).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			Intent contact = new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"))
					.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Anna");
			shadowOf(tip).receiveResult(pick, android.app.Activity.RESULT_OK, contact);
			Intent choose = shadowOf(tip).getNextStartedActivityForResult().intent;
			ChooseNumberActivity numbers = Robolectric.buildActivity(ChooseNumberActivity.class, choose).setup().get();
			ListView list = numbers.getListView();
			list.getAdapter().getView(row, null, list).performClick();
			shadowOf(tip).receiveResult(choose, shadowOf(numbers).getResultCode(), shadowOf(numbers).getResultIntent());
		}
		// Each chosen number is followed by a comma, and +46709876543 is kept without its plus
		// sign.
		assertEquals("070-111 22 33,46709876543,", ((EditText) tip.findViewById(R.id.contact_text)).getText().toString());
		TestSupport.clickText(decor(tip), "Skicka");
		// Statuses come one line per number; the test waits for the second before checking that
		// the first line comes first.
		TestSupport.waitUntil(() -> dialogMessage().contains("46709876543 - Tipset har skickats."));
		assertTrue(dialogMessage().startsWith("070-111 22 33 - Tipset har skickats.\n46709876543"));
		ChooseNumberActivity shortNumber = Robolectric.buildActivity(ChooseNumberActivity.class,
				new Intent().putExtra(ChooseNumberActivity.EXTRA_CONTACT_ID, 7L)).setup().get();
		// Row 2 is the three-digit number; choosing it returns no number extra.
		shortNumber.getListView().getAdapter().getView(2, null, shortNumber.getListView()).performClick();
		assertNull(shadowOf(shortNumber).getResultIntent().getStringExtra(ChooseNumberActivity.EXTRA_CHOOSEN_NUMBER));

		// Sending again with no number asks for one, and its OK closes the screen with the tip's results.
		TestSupport.clickText(decor(tip), "Skicka");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The closing result carries tipCouponCount 3, which the details screen receives next.
		assertEquals(3, shadowOf(tip).getResultIntent().getIntExtra("tipCouponCount", -1));
		shadowOf(details).receiveResult(tipping, shadowOf(tip).getResultCode(), shadowOf(tip).getResultIntent());
		details.findViewById(R.id.ham_pong_button).performClick();
		// After the tip the coupon notice reads 30 minutes instead of 15, and the coupon for 101
		// hides its validity line.
		assertEquals("Visa kupongen i kassan. Den gäller i 30 minuter.", dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		HamtaRedeemActivity coupon = Robolectric.buildActivity(HamtaRedeemActivity.class,
				shadowOf(details).getNextStartedActivityForResult().intent).setup().get();
		TestSupport.waitUntil(() -> coupon.findViewById(R.id.hamatcoupanid_editText1) != null
				&& MenuTest.text(decor(coupon), R.id.hamatcoupanid_editText1).startsWith("101-"));
		assertEquals(View.GONE, coupon.findViewById(R.id.validity_text_time).getVisibility());
	}

	@Test
	public void birthdaySignUpAndSignOff() throws Exception {
		OffersTabActivity offers = Robolectric.setupActivity(OffersTabActivity.class);
		ViewFlow flow = offers.findViewById(R.id.viewflow);
		TestSupport.waitUntil(() -> flow.getChildCount() == 1);
		// A SEND_OFFERS broadcast with index 2 opens the sign-up form.
		offers.sendBroadcast(new Intent("SEND_OFFERS").putExtra("INDEX_OFFERS", 2));
		ShadowLooper.idleMainLooper();
		Intent signUp = shadowOf(offers).getNextStartedActivity();
		EmailDobActivateActivity form = Robolectric.buildActivity(EmailDobActivateActivity.class, signUp).setup().get();
		assertEquals("Fyller du år snart?", MenuTest.text(decor(form), R.id.email_textView1));
		((EditText) form.findViewById(R.id.name_editText)).setText("Anna Berg");
		form.findViewById(R.id.female_imageButton).performClick();
		((EditText) form.findViewById(R.id.date_editText)).setText("5");
		((EditText) form.findViewById(R.id.month_editText)).setText("1");
		((EditText) form.findViewById(R.id.year_editText)).setText("1990");
		((EditText) form.findViewById(R.id.email_editText)).setText("anna@");
		form.findViewById(R.id.checkBox1).performClick();
		form.findViewById(R.id.send_button).performClick();
		// An address without a domain is refused by toast; the date is checked only after the
		// address passes.
		assertEquals("Ogiltig e-postadress Addresss", ShadowToast.getTextOfLatestToast());

		// A date field emptied after a valid date is refused.
		((EditText) form.findViewById(R.id.email_editText)).setText("anna@example.se");
		((EditText) form.findViewById(R.id.date_editText)).setText("");
		// An emptied date field is refused with the same toast as a date that is not in the past.
		form.findViewById(R.id.send_button).performClick();
		assertEquals("Datum är större eller lika med dagens datum ", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.date_editText)).setText("5");

		// After a valid date, a year after this one is refused and nothing is sent.
		((EditText) form.findViewById(R.id.email_editText)).setText("anna@example.se");
		((EditText) form.findViewById(R.id.year_editText)).setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
		// With next year in the year field the date is refused, and after queued work runs no
		// screen has been started.
		form.findViewById(R.id.send_button).performClick();
		assertEquals("Datum är större eller lika med dagens datum ", ShadowToast.getTextOfLatestToast());
		TestSupport.commandsRun();
		assertNull(shadowOf(form).peekNextStartedActivity());

		((EditText) form.findViewById(R.id.year_editText)).setText("1990");
		// Back at 1990 the form is accepted and the confirmation screen opens.
		form.findViewById(R.id.send_button).performClick();
		TestSupport.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent confirmation = shadowOf(form).getNextStartedActivity();
		assertEquals(EmailDobDeactivateActivity.class.getName(), confirmation.getComponent().getClassName());
		EmailDobDeactivateActivity signedUp = Robolectric.buildActivity(EmailDobDeactivateActivity.class, confirmation).setup().get();
		// The confirmation shows only digits in textView3.
		assertTrue(MenuTest.text(decor(signedUp), R.id.textView3).matches("[0-9]+"));
		// No log line may hold the e-mail address, neither plain nor URL-encoded.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("anna@example.se") || log.msg.contains("anna%40example.se")));

		// The offers fetched again show the sign-up's confirmation page.
		android.widget.Adapter before = flow.getAdapter();
		// An OFFERS broadcast with an offer id opens that offer's details, and the offers fetched
		// again replace the adapter.
		offers.sendBroadcast(new Intent("OFFERS").putExtra("INDEX_OFFERS", "101"));
		ShadowLooper.idleMainLooper();
		assertEquals("101", shadowOf(offers).getNextStartedActivity().getStringExtra("offer_id"));
		TestSupport.waitUntil(() -> flow.getAdapter() != before);
		// Two leftward swipes reach the third page, which now holds the sign-up's deactivate
		// button.
		MenuTest.swipe(flow, 300, 20);
		MenuTest.swipe(flow, 300, 20);
		assertTrue(flow.getChildAt(0).findViewById(R.id.deactivate_button) != null);

		// Signing off and confirming leads to the home screen.
		signedUp.findViewById(R.id.deactivate_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil(() -> shadowOf(signedUp).peekNextStartedActivity() != null);
		assertEquals(ApplicationHomeActivity.class.getName(), shadowOf(signedUp).getNextStartedActivity().getComponent().getClassName());
	}
}
