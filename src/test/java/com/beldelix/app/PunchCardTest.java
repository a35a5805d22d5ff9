/*
 * Robolectric tests that drive the punch-card screens against the test backend. They cover the
 * two-kind card grid, the card pager, stamping by QR image, by NFC tag and by scanned URL,
 * redeeming a full card, sharing, tipping a friend and activating by sticker code. Before each
 * test, setUp runs as subscriber "1001". Most tests chain grid, which waits for both cells, then
 * openCell, which taps a cell and takes the started intent, then first, which reads that intent's
 * card list. Backend state carries over between steps within a test, so later stamp counts build
 * on earlier ones.
 */
package com.beldelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.beldelix.app.activity.HamtaRedeemActivity;
import com.beldelix.app.activity.PunchCardActivity;
import com.beldelix.app.activity.PunchCardTabActivity;
import com.beldelix.app.activity.ScanQrCodeActivity;
import com.beldelix.app.activity.TipFriendActivity;
import com.beldelix.app.activity.TipFriendDialog;
import com.beldelix.app.commands.PunchCardUpdateCommand;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.model.PunchCard;
import com.beldelix.app.parser.ParserUtil;
import com.beldelix.app.ui.adapters.ImageAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import backend.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class PunchCardTest {

	/**
	 * Test server obtained anew in setUp; the tip test reads a sent tip's code back from it.
	 */
	private StoreServer backend;

	@Before
	public void setUp() throws Exception {
		backend = TestSupport.backend();
		// Every test starts as subscriber "1001"; the tip test switches to "2002" midway to act as
		// the friend.
		AppUtil.setSubscriberId(RuntimeEnvironment.getApplication(), "1001");
	}

	/** Points the camera at a QR code holding this text. */
	private static void cameraSees(String text) throws Exception {
		// Encoded at 200x200 so each matrix cell maps to exactly one pixel of the picture below.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage picture = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				// Set modules become black (0) and unset ones white, giving the dark-on-light code
				// a scanner expects.
				picture.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		File file = File.createTempFile("camera", ".png");
		ImageIO.write(picture, "png", file);
		// The tests call this before building the capture activity, so the path is already set
		// when that activity starts.
		System.setProperty("camera.image", file.getPath());
	}

	/**
	 * Sends only an ACTION_DOWN at (1,1) with no matching ACTION_UP, so it reaches views that
	 * react to the touch-down itself; plain click listeners that wait for the release are not
	 * fired.
	 */
	static void press(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** The view with this id that is shown, on the pager's page of the card it belongs to. */
	private static View shown(View root, int id) {
		// isShown also requires every ancestor to be visible, which picks the on-screen copy when
		// pager pages repeat the same id.
		if (root.getId() == id && root.isShown()) {
			return root;
		}
		// Depth-first search that returns the first match; a leaf that isn't a ViewGroup fails the
		// loop test at once and yields null.
		for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
			View found = shown(((android.view.ViewGroup) root).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Presses the button until the screen starts another activity, as its listener comes with the card image. */
	private static Intent pressUntilStarted(Activity screen, int button) throws Exception {
		// Presses again on every poll, because until the listener is attached a press does
		// nothing; peek leaves the intent queued so it can be taken after the wait.
		TestSupport.waitUntil(() -> {
			View shown = shown(screen.getWindow().getDecorView(), button);
			if (shown != null) {
				press(shown);
			}
			return shadowOf(screen).peekNextStartedActivity() != null;
		});
		return shadowOf(screen).getNextStartedActivity();
	}

	private static String dialogMessage() {
		// String.valueOf turns a null message into the text "null" instead of throwing, so polling
		// comparisons simply fail until the dialog appears.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static PunchCardTabActivity grid(Intent intent) throws Exception {
		PunchCardTabActivity tab = Robolectric.buildActivity(PunchCardTabActivity.class, intent).setup().get();
		// Waits for both card kinds of the test backend to be loaded, because the grid fills only
		// after the fetch completes.
		TestSupport.waitUntil(() -> tab.findViewById(R.id.gridView1) != null
				&& ((GridView) tab.findViewById(R.id.gridView1)).getAdapter().getCount() == 2);
		return tab;
	}

	/** Taps the grid cell and gives the cards of that kind that the card screen is opened with. */
	@SuppressWarnings("unchecked")
	static Intent openCell(PunchCardTabActivity tab, int position) {
		GridView grid = tab.findViewById(R.id.gridView1);
		// The cell view is built fresh from the adapter, and the position also serves as the row
		// id; each call takes one started intent off the queue.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return shadowOf(tab).getNextStartedActivity();
	}

	/** Presses the card screen's back button until it hands back the updated cards. */
	@SuppressWarnings("unchecked")
	private static ArrayList<PunchCard> cardsHandedBack(PunchCardActivity card) throws Exception {
		// The back button is clicked repeatedly because the result intent is only set once the
		// screen has its cards.
		TestSupport.waitUntil(() -> {
			card.findViewById(R.id.back_button).performClick();
			return shadowOf(card).getResultIntent() != null;
		});
		return (ArrayList<PunchCard>) shadowOf(card).getResultIntent().getSerializableExtra("UPDATED_PUNCHCARD_ARRAY_LIST");
	}

	/**
	 * Throws IndexOutOfBoundsException if the card list in the intent is empty.
	 */
	@SuppressWarnings("unchecked")
	static PunchCard first(Intent cards) {
		return ((ArrayList<PunchCard>) cards.getSerializableExtra("PUNCHCARD_ARRAY_LIST")).get(0);
	}

	@Test
	public void gridThenCardPagerAndQrStamps() throws Exception {
		PunchCardTabActivity tab = grid(new Intent());
		GridView grid = tab.findViewById(R.id.gridView1);
		// Cell 0 is the lunch card and cell 1 the coffee card; later tests rely on this order.
		assertEquals("Matlådekortet", MenuTest.text(grid.getAdapter().getView(0, null, grid), R.id.pheader_textView));
		Intent coffee = openCell(tab, 1);
		assertEquals("Kaffekortet", first(coffee).getName());

		PunchCardActivity card = Robolectric.buildActivity(PunchCardActivity.class, coffee).setup().get();
		assertEquals(1, ((android.support.v4.view.ViewPager) card.findViewById(R.id.pager)).getAdapter().getCount());
		Intent capture = pressUntilStarted(card, R.id.scanna_btn);
		cameraSees("http://stamp.example/s/kaffe");
		CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
		shadowOf(card).receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		ArrayList<PunchCard> updated = cardsHandedBack(card);
		for (PunchCard each : updated) {
			// Only the coffee card (id "2") gains one stamp; every other card in the list must
			// stay at 0.
			assertEquals("2".equals(each.getId()) ? 1 : 0, each.getStampCount());
		}

		PunchCardActivity again = Robolectric.buildActivity(PunchCardActivity.class, coffee).setup().get();
		Intent unknown = pressUntilStarted(again, R.id.scanna_btn);
		cameraSees("http://stamp.example/s/okand");
		CaptureActivity camera2 = Robolectric.buildActivity(CaptureActivity.class, unknown).setup().get();
		shadowOf(again).receiveResult(unknown, shadowOf(camera2).getResultCode(), shadowOf(camera2).getResultIntent());
		TestSupport.waitUntil(() -> "QR-kod är ogiltig.. ".equals(dialogMessage()));

		// Opened with a scanned code, the card screen shows its cards and stamps them.
		PunchCardActivity tagged = Robolectric.buildActivity(PunchCardActivity.class,
				new Intent(coffee).putExtra("qr_url", "http://stamp.example/s/kaffe")).setup().get();
		ArrayList<PunchCard> stamped = cardsHandedBack(tagged);
		// Two stamps in total: the earlier scan plus the one triggered by the qr_url extra.
		assertEquals(2, stamped.stream().filter(each -> "2".equals(each.getId())).findFirst().get().getStampCount());
	}

	/**
	 * Builds a card in memory for the adapter test; the id doubles as the kind key of the map
	 * handed to setDetails.
	 */
	private static PunchCard card(String kind, String name, String subTitle) {
		PunchCard card = new PunchCard();
		card.setId(kind);
		card.setName(name);
		card.setSubTitle(subTitle);
		card.setGridFormat("2x3");
		return card;
	}

	@Test
	public void gridCellReusedForAnotherCardShowsThatCardsTexts() throws Exception {
		PunchCardTabActivity tab = grid(new Intent());
		GridView grid = tab.findViewById(R.id.gridView1);
		// Template whose #REDEEM_COUNT# and #CARD_TITLE# placeholders the cell fills in.
		ParserUtil.settingLinkHashmap.put("AvailableRedeemText", "#REDEEM_COUNT# fullt #CARD_TITLE#");
		PunchCard plain = card("1", null, null);
		PunchCard named = card("2", "Kaffe $1", "Sjätte koppen");
		HashMap<String, ArrayList<PunchCard>> kinds = new HashMap<String, ArrayList<PunchCard>>();
		kinds.put("1", new ArrayList<PunchCard>(Arrays.asList(plain)));
		kinds.put("2", new ArrayList<PunchCard>(Arrays.asList(named, named)));
		ImageAdapter cells = new ImageAdapter(tab);
		cells.setDetails(new ArrayList<PunchCard>(Arrays.asList(plain, named)), kinds);
		View cell = cells.getView(1, cells.getView(0, null, grid), grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.pheader_textView).getVisibility());
		assertEquals(View.VISIBLE, cell.findViewById(R.id.psubheader_textView).getVisibility());
		// The expected text keeps "$1" literally, so the title must be inserted without regex
		// group substitution.
		assertEquals("1 fullt Kaffe $1", MenuTest.text(cell, R.id.coupancode_textView));
	}

	/** The till's NFC tag holding this URL, as Android's NFC service delivers it. */
	private static Intent tag(String url) {
		return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED, Uri.parse(url));
	}

	@Test
	public void nfcTagStampsWithTheCardsClosedOrInFront() throws Exception {
		// Reports NFC as present so that the tag routes to the punch-card screen.
		StartApp.phoneFeatures(true);
		assertEquals(PunchCardTabActivity.class, StartApp.activityClass(tag("http://stamp.example/s/matlada")));
		ActivityController<PunchCardTabActivity> screen = Robolectric.buildActivity(PunchCardTabActivity.class,
				tag("http://stamp.example/s/matlada")).setup();
		PunchCardTabActivity tab = screen.get();
		TestSupport.waitUntil(() -> tab.findViewById(R.id.gridView1) != null
				&& ((GridView) tab.findViewById(R.id.gridView1)).getAdapter().getCount() == 2);
		assertEquals(1, first(openCell(tab, 0)).getStampCount());
		screen.newIntent(tag("http://stamp.example/s/matlada"));
		// Polled with fresh cell taps, since the stamp from newIntent lands after a backend round
		// trip.
		TestSupport.waitUntil(() -> first(openCell(tab, 0)).getStampCount() == 2);
		screen.newIntent(tag("http://stamp.example/s/okand"));
		TestSupport.waitUntil(() -> "QR-kod är ogiltig.. ".equals(dialogMessage()));
	}

	@Test
	public void fullCardIsRedeemedIntoACoupon() throws Exception {
		stamp("http://stamp.example/s/kaffe", 6);
		PunchCardTabActivity tab = grid(new Intent());
		Intent coffee = openCell(tab, 1);
		assertTrue(first(coffee).isRedeemAvailable());
		PunchCardActivity card = Robolectric.buildActivity(PunchCardActivity.class, coffee).setup().get();
		TestSupport.waitUntil(() -> card.findViewById(R.id.hamta_btn) != null);
		press(card.findViewById(R.id.hamta_btn));
		assertEquals("Visa kupongen i kassan. Den gäller i 15 minuter.", dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posts, so the started activity is recorded before it
		// is read.
		ShadowLooper.idleMainLooper();
		Intent redeem = shadowOf(card).getNextStartedActivity();
		assertEquals(22, redeem.getBundleExtra("bundle").getInt("tag"));
		HamtaRedeemActivity coupon = Robolectric.buildActivity(HamtaRedeemActivity.class, redeem).setup().get();
		TestSupport.waitUntil(() -> coupon.findViewById(R.id.hamatcoupanid_editText1) != null);
		assertTrue(MenuTest.text(coupon.getWindow().getDecorView(), R.id.hamatcoupanid_editText1)
				.startsWith(first(coffee).getUserPunchCardId() + "-"));
	}

	/** The grid's cards of this kind, as a tap on its cell opens them. */
	private static Intent cardsOfKind(PunchCardTabActivity tab, String kind) {
		// Relies on the grid having exactly two cells: if cell 0 is not of this kind, cell 1 is
		// taken. Each tap uses up one started intent.
		Intent cards = openCell(tab, 0);
		return kind.equals(first(cards).getId()) ? cards : openCell(tab, 1);
	}

	@Test
	public void sharingAFullCardStampsTheNextCardOnceThenThanksForTheRepeat() throws Exception {
		stamp("http://stamp.example/s/matlada", 10);
		Intent lunch = cardsOfKind(grid(new Intent()), "1");
		PunchCardActivity card = Robolectric.buildActivity(PunchCardActivity.class, lunch).setup().get();
		Intent share = pressUntilStarted(card, R.id.facebook_btn);
		int result = FacebookShareTest.share(share, "Jag samlar stämplar på matlådekortet!");
		shadowOf(card).receiveResult(share, result, new Intent());
		ArrayList<PunchCard> updated = cardsHandedBack(card);
		StringBuilder lunchStamps = new StringBuilder();
		for (PunchCard each : updated) {
			lunchStamps.append("1".equals(each.getId()) ? each.getStampCount() + " " : "");
		}
		// Lunch stamp counts in list order: the full card still at 10, then the new card at 1.
		assertEquals("10 1 ", lunchStamps.toString());

		PunchCardActivity again = Robolectric.buildActivity(PunchCardActivity.class, cardsOfKind(grid(new Intent()), "1")).setup().get();
		Intent repeat = pressUntilStarted(again, R.id.facebook_btn);
		assertEquals(2, FacebookShareTest.share(repeat, "Jag samlar stämplar på matlådekortet!"));
		shadowOf(again).receiveResult(repeat, 2, null);
		TestSupport.waitUntil(() -> "Tack för att du tipsade igen.".equals(dialogMessage()));
	}

	/** Stamps the subscriber's card as this many scans of the till's code do. */
	static void stamp(String code, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			TestSupport.run((c, l, p) -> new PunchCardUpdateCommand(c, 13, "punchcardupdate", l, 1, p),
					bundle("subscriberId", "1001", "qr_url", code));
		}
	}

	/**
	 * Takes alternating keys and values; an odd count makes the last key read past the end of the
	 * array and throw.
	 */
	static android.os.Bundle bundle(String... pairs) {
		android.os.Bundle bundle = new android.os.Bundle();
		for (int i = 0; i < pairs.length; i += 2) {
			bundle.putString(pairs[i], pairs[i + 1]);
		}
		return bundle;
	}

	@Test
	public void tipSentThenItsCodeStampsTheNewUsersCardOnce() throws Exception {
		PunchCardTabActivity tab = grid(new Intent());
		press(tab.findViewById(R.id.tellFriendLayout));
		TipFriendActivity tip = Robolectric.buildActivity(TipFriendActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
		assertEquals("Tipsa en kompis", MenuTest.text(tip.getWindow().getDecorView(), R.id.textView1));
		((EditText) tip.findViewById(R.id.contact_text)).setText("0705551234,");
		TestSupport.clickText(tip.getWindow().getDecorView(), "Skicka");
		TestSupport.waitUntil(() -> dialogMessage().contains("0705551234"));
		String code = backend.tipCodeFor("0705551234");

		AppUtil.setSubscriberId(RuntimeEnvironment.getApplication(), "2002");
		AppUtil.setTipFriendDialog(RuntimeEnvironment.getApplication(), true);
		PunchCardTabActivity friend = grid(new Intent());
		// The code dialog is started after a delay, so two seconds are idled before reading the
		// started activity.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent dialog = shadowOf(friend).getNextStartedActivityForResult().intent;
		assertEquals(TipFriendDialog.class.getName(), dialog.getComponent().getClassName());
		TipFriendDialog codeDialog = Robolectric.buildActivity(TipFriendDialog.class, dialog).setup().get();
		((EditText) codeDialog.findViewById(R.id.editCode)).setText(code);
		codeDialog.findViewById(R.id.sendBtn).performClick();
		shadowOf(friend).receiveResult(dialog, shadowOf(codeDialog).getResultCode(), shadowOf(codeDialog).getResultIntent());
		TestSupport.waitUntil(() -> first(openCell(friend, 0)).getStampCount() == 1);

		// A fresh launch after the code is used must not open the dialog again, which the flag
		// check below confirms.
		Robolectric.buildActivity(PunchCardTabActivity.class).setup();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(!AppUtil.showTipFriendPopUp(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void stickerCodeActivatesAPhoneWithoutNfc() throws Exception {
		PunchCardTabActivity tab = grid(new Intent());
		PunchCardActivity card = Robolectric.buildActivity(PunchCardActivity.class, openCell(tab, 0)).setup().get();
		// The button appears only once the card loads, so it is pressed on each poll until a
		// dialog mentioning NFC is shown.
		TestSupport.waitUntil(() -> {
			if (card.findViewById(R.id.NFC_Button) != null) {
				press(card.findViewById(R.id.NFC_Button));
			}
			return ShadowAlertDialog.getLatestAlertDialog() != null && dialogMessage().contains("NFC");
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent scan = shadowOf(card).getNextStartedActivity();
		assertEquals(ScanQrCodeActivity.class.getName(), scan.getComponent().getClassName());

		ScanQrCodeActivity wrong = Robolectric.buildActivity(ScanQrCodeActivity.class, scan).setup().get();
		((EditText) wrong.findViewById(R.id.sqrc_editText1)).setText("NFC-9999");
		TestSupport.clickText(wrong.getWindow().getDecorView(), "Skicka");
		// This dialog shows its message in a custom TextView rather than through setMessage, so
		// the text is read from that view.
		TestSupport.waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof android.widget.TextView
				&& "QR-kod är ogiltig".equals(((android.widget.TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString()));
		assertTrue(!AppUtil.userActivated(wrong));

		// A new screen is built from the same intent so the wrong code's state plays no part.
		ScanQrCodeActivity right = Robolectric.buildActivity(ScanQrCodeActivity.class, scan).setup().get();
		((EditText) right.findViewById(R.id.sqrc_editText1)).setText("NFC-2024-0001");
		TestSupport.clickText(right.getWindow().getDecorView(), "Skicka");
		TestSupport.waitUntil(right::isFinishing);
		assertTrue(AppUtil.userActivated(right));
	}
}
