/*
 * Runs the app's commands through TestSupport.run against the server from TestSupport.backend()
 * and checks the entities each command returns. The @Before method registers through
 * WelcomeCommand and keeps the subscriber id, which params() puts into every request bundle. Some
 * tests switch to a new device to act as another subscriber. Within a test the steps share the
 * server's state. Stamping, redeeming, tipping and coupon fetching therefore depend on the calls
 * before them, and reordering them changes the expected counts.
 */
package com.beldelix.app;

import static com.beldelix.app.TestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.beldelix.app.commands.AboutUsCommand;
import com.beldelix.app.commands.AboutUsDetailCommand;
import com.beldelix.app.commands.AcceptTipFriendCommand;
import com.beldelix.app.commands.ActivateCommand;
import com.beldelix.app.commands.CategoryCommand;
import com.beldelix.app.commands.CategoryListCommand;
import com.beldelix.app.commands.EmailDobCommand;
import com.beldelix.app.commands.EmailDobDeactivateCommand;
import com.beldelix.app.commands.FacebookCommand;
import com.beldelix.app.commands.MapCommand;
import com.beldelix.app.commands.OfferDetailCommand;
import com.beldelix.app.commands.OffersCommand;
import com.beldelix.app.commands.OffersHamtaKupongCommand;
import com.beldelix.app.commands.PunchCardCommand;
import com.beldelix.app.commands.PunchCardFacebookUpdateCommand;
import com.beldelix.app.commands.PunchCardHamtaKupongCommand;
import com.beldelix.app.commands.PunchCardUpdateCommand;
import com.beldelix.app.commands.RatingCommand;
import com.beldelix.app.commands.RegisterC2dmCommand;
import com.beldelix.app.commands.TappaAlertCommand;
import com.beldelix.app.commands.TipFriendCommand;
import com.beldelix.app.commands.WelcomeCommand;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.model.AboutUsDetails;
import com.beldelix.app.model.BirthdayPromoSettings;
import com.beldelix.app.model.Category;
import com.beldelix.app.model.EmailDob;
import com.beldelix.app.model.Entity;
import com.beldelix.app.model.HamtaKupong;
import com.beldelix.app.model.MapDetail;
import com.beldelix.app.model.OffersRating;
import com.beldelix.app.model.PunchCard;
import com.beldelix.app.model.TappaAlertText;
import com.beldelix.app.model.TipFriend;
import com.beldelix.app.model.Welcome;
import com.beldelix.app.parser.AboutUs;
import com.beldelix.app.parser.FacebookData;
import com.beldelix.app.parser.OfferDetail;
import com.beldelix.app.parser.ParserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.StoreServer;

/** The app's commands against the backend stand-in: what they send, and how their answers parse. */
@RunWith(RobolectricTestRunner.class)
public class BackendCommandsTest {

	/**
	 * Read directly for the tip code sent to a number and for the push token stored for a
	 * subscriber.
	 */
	private StoreServer backend;
	/**
	 * Set by register() and replaced when a test moves to a new device.
	 */
	private String subscriberId;

	@Before
	public void register() throws Exception {
		backend = TestSupport.backend();
		// WelcomeCommand runs with no params, and its first entity carries the new subscriber id.
		Welcome welcome = (Welcome) run((c, l, p) -> new WelcomeCommand(c, 10, "welcome", l, 1, p), null).get(0);
		subscriberId = welcome.getSubscriberId();
	}

	/**
	 * Pairs are key then value. For example, params("offer_id", "101") holds subscriberId and
	 * offer_id. An odd count of strings throws on the last key.
	 */
	private Bundle params(String... pairs) {
		Bundle bundle = new Bundle();
		bundle.putString("subscriberId", subscriberId);
		for (int i = 0; i < pairs.length; i += 2) {
			bundle.putString(pairs[i], pairs[i + 1]);
		}
		return bundle;
	}

	/**
	 * The punch-card commands return PunchCard entities, so the list is cast unchecked.
	 */
	@SuppressWarnings("unchecked")
	private List<PunchCard> cards(TestSupport.CommandFactory command, Bundle params) throws Exception {
		return (List<PunchCard>) run(command, params);
	}

	private List<PunchCard> cards() throws Exception {
		return cards((c, l, p) -> new PunchCardCommand(c, 11, "punchcard", l, 1, p), params());
	}

	private List<PunchCard> stamp(String code) throws Exception {
		return cards((c, l, p) -> new PunchCardUpdateCommand(c, 13, "punchcardupdate", l, 1, p), params("qr_url", code));
	}

	/**
	 * Redeemable, that is full, cards are skipped. After a card fills, this finds the new card of
	 * the same kind. It returns null when no card matches.
	 */
	private static PunchCard card(List<PunchCard> cards, String kind) {
		for (PunchCard card : cards) {
			if (card.getId().equals(kind) && !card.isRedeemAvailable()) {
				return card;
			}
		}
		return null;
	}

	@Test
	public void registrationKeepsOneSubscriberADevice() throws Exception {
		// A second registration from the same device gets the same subscriber id back.
		Welcome again = (Welcome) run((c, l, p) -> new WelcomeCommand(c, 10, "welcome", l, 1, p), null).get(0);
		assertEquals(subscriberId, again.getSubscriberId());
		assertFalse(again.getUserName().isEmpty());
		// After newDevice the welcome call registers a different subscriber.
		TestSupport.newDevice();
		Welcome other = (Welcome) run((c, l, p) -> new WelcomeCommand(c, 10, "welcome", l, 1, p), null).get(0);
		assertNotEquals(subscriberId, other.getSubscriberId());
	}

	@Test
	public void offersDetailsRatingAndCoupons() throws Exception {
		BirthdayPromoSettings offers = (BirthdayPromoSettings) run((c, l, p) -> new OffersCommand(c, 1, "offers", l, 1, p), params()).get(0);
		assertEquals(3, offers.getOffersList().size());
		assertEquals("false", offers.getIsSettingsUpdated());
		assertEquals("Fyller du år snart?", offers.getSettingsHeader());

		Bundle position = params("offer_id", "101");
		// Position goes in as doubles here, while MapCommand below takes it as strings.
		position.putDouble("latitude", 59.3155);
		position.putDouble("longitude", 18.0718);
		OfferDetail detail = (OfferDetail) run((c, l, p) -> new OfferDetailCommand(c, 6, "offerdetails", l, 1, p), position).get(0);
		assertEquals("Matlåda 49 kr", detail.getTitle());
		assertEquals(3, detail.getCoupanCount());
		// Outlet order and distance texts depend on the position sent above.
		assertEquals("0 m", detail.getOutletList().get(0).getDistance());
		assertEquals("2.7 km", detail.getOutletList().get(1).getDistance());

		OffersRating rated = (OffersRating) run((c, l, p) -> new RatingCommand(c, 0, "rating", l, 1, p), params("offer_id", "101", "rating", "4")).get(0);
		assertEquals("Tack för ditt betyg!", rated.getStatus());
		// A rating outside 1 to 5 still returns an entity, with the refusal as its status instead
		// of an error.
		OffersRating refused = (OffersRating) run((c, l, p) -> new RatingCommand(c, 0, "rating", l, 1, p), params("offer_id", "101", "rating", "6")).get(0);
		assertEquals("Betyget måste vara mellan 1 och 5.", refused.getStatus());

		List<String> codes = new ArrayList<String>();
		// Offer 102 has two coupons. The two fetches report 1 and then 0 left, each with a
		// different code, and a third fetch gets a status text instead of "200".
		for (int left = 1; left >= 0; left--) {
			HamtaKupong coupon = (HamtaKupong) run((c, l, p) -> new OffersHamtaKupongCommand(c, 14, "offersHamta", l, 1, p), params("offer_id", "102")).get(0);
			assertEquals("200", coupon.getStatus());
			assertEquals(left, coupon.getCoupanCount());
			codes.add(coupon.getCouponCode());
		}
		assertNotEquals(codes.get(0), codes.get(1));
		HamtaKupong none = (HamtaKupong) run((c, l, p) -> new OffersHamtaKupongCommand(c, 14, "offersHamta", l, 1, p), params("offer_id", "102")).get(0);
		assertEquals("Tyvärr! Kupongerna är slut.", none.getStatus());
	}

	private static java.io.InputStream xml(String text) {
		return new java.io.ByteArrayInputStream(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	@Test
	public void offerListAndCardTextParseWhereverTheyStand() throws Exception {
		// Parsed on a thread of its own, so a parse that never ends fails the test.
		java.util.concurrent.FutureTask<ArrayList<BirthdayPromoSettings>> parse = new java.util.concurrent.FutureTask<ArrayList<BirthdayPromoSettings>>(
				() -> ParserUtil.parseMainOffers(xml("<Offers><Campaigns><Campaign><id>7</id></Campaign>"
						+ "</Campaigns><isSettingsUpdated>false</isSettingsUpdated></Offers>")));
		Thread parser = new Thread(parse);
		// A daemon thread, so a parse that hangs does not keep the test JVM alive after the
		// timeout.
		parser.setDaemon(true);
		parser.start();
		// Throws TimeoutException after 10 seconds if the parse never returns.
		ArrayList<BirthdayPromoSettings> offers = parse.get(10, java.util.concurrent.TimeUnit.SECONDS);
		// Here the Campaigns list comes before isSettingsUpdated, and both must still be read.
		assertEquals("7", offers.get(0).getOffersList().get(0).getOfferId());
		assertEquals("false", offers.get(0).getIsSettingsUpdated());
		// availableRedeemText sits inside punchCards before any card. The parser keeps it in the
		// static settingLinkHashmap under "AvailableRedeemText".
		ParserUtil.parsePunchCardsInfo(RuntimeEnvironment.getApplication(), xml("<PunchCardsInfo><punchCards>"
				+ "<availableRedeemText>Fullt kort</availableRedeemText><PunchCard><id>1</id></PunchCard></punchCards></PunchCardsInfo>"));
		assertEquals("Fullt kort", ParserUtil.settingLinkHashmap.get("AvailableRedeemText"));
	}

	@Test
	public void menuTreeAndOutletsNearestFirst() throws Exception {
		ArrayList<? extends Entity> menus = run((c, l, p) -> new CategoryCommand(c, 7, "category", l, 1, p), params());
		assertEquals(2, menus.size());
		// Category 2 lists two items; the first one's name and price are checked.
		ArrayList<? extends Entity> salads = run((c, l, p) -> new CategoryListCommand(c, 9, "categorylist", l, 1, p), params("categoryListId", "2"));
		assertEquals("Kycklingsallad", ((Category) salads.get(0)).getCategoryName());
		assertEquals("69 kr", ((Category) salads.get(0)).getPrice());
		assertEquals(2, salads.size());

		// Latitude and longitude are sent as strings. The outlet nearest this point comes first
		// and carries a Facebook id.
		ArrayList<? extends Entity> outlets = run((c, l, p) -> new MapCommand(c, 8, "map", l, 1, p), params("latitude", "59.36", "longitude", "18.0"));
		assertEquals(3, outlets.size());
		assertEquals("Butiken Solna", ((MapDetail) outlets.get(0)).getName());
		assertEquals("9003", ((MapDetail) outlets.get(0)).getFacebookId());
	}

	@Test
	public void stampsRedeemAndFacebookStamp() throws Exception {
		List<PunchCard> cards = cards();
		assertEquals(2, cards.size());
		// Card 1 is the current card and is laid out as 2x5.
		assertTrue(card(cards, "1").isCurrentCard());
		assertEquals("2x5", card(cards, "1").getGridFormat());

		// A known stamp URL returns the updated cards with one stamp on card 2, and an unknown URL
		// returns an empty list.
		assertEquals(1, card(stamp("http://stamp.example/s/kaffe"), "2").getStampCount());
		assertTrue(stamp("http://stamp.example/s/okand").isEmpty());

		PunchCard coffee = card(cards(), "2");
		// Redeeming a card that is not full answers with a status text, not a coupon code.
		HamtaKupong early = (HamtaKupong) run((c, l, p) -> new PunchCardHamtaKupongCommand(c, 0, "redeem", l, 1, p),
				params("userPunchCardId", coffee.getUserPunchCardId(), "punchcardid", "2")).get(0);
		assertEquals("Kortet är inte fullt ännu.", early.getStatus());

		Bundle share = params("userPunchCardId", coffee.getUserPunchCardId(), "punchcardid", "2");
		// The first Facebook share adds a stamp, bringing card 2 to two. Repeating the same share
		// returns no cards.
		assertEquals(2, card(cards((c, l, p) -> new PunchCardFacebookUpdateCommand(c, 0, "fb", l, 1, p), share), "2").getStampCount());
		assertTrue(cards((c, l, p) -> new PunchCardFacebookUpdateCommand(c, 0, "fb", l, 1, p), share).isEmpty());

		// These four stamps and the one after them fill card 2. The last list holds three cards:
		// the full card 2, a new card 2 with one stamp, and card 1.
		for (int i = 0; i < 4; i++) {
			stamp("http://stamp.example/s/kaffe");
		}
		List<PunchCard> full = stamp("http://stamp.example/s/kaffe");
		assertEquals(3, full.size());
		assertEquals(1, card(full, "2").getStampCount());
		// Redeeming with the first card's id gives a coupon with status "200" and removes the full
		// card, which leaves two cards.
		HamtaKupong coupon = (HamtaKupong) run((c, l, p) -> new PunchCardHamtaKupongCommand(c, 0, "redeem", l, 1, p),
				params("userPunchCardId", coffee.getUserPunchCardId(), "punchcardid", "2")).get(0);
		assertEquals("200", coupon.getStatus());
		assertNotNull(coupon.getCouponCode());
		assertEquals(2, cards().size());
	}

	@Test
	public void tipsAndTipCodes() throws Exception {
		// Numbers are comma-separated with a trailing comma. Two numbers give two entities, one
		// for each number.
		ArrayList<? extends Entity> sent = run((c, l, p) -> new TipFriendCommand(c, 12, "tip_friend", l, 1, p),
				params("phone_numbers", "0701234567,0709876543,", "name", "Anna", "TAB_OFFERS_PUNCHCARD", "0", "offer_id", "1"));
		assertEquals(2, sent.size());
		assertEquals("Tipset har skickats.", ((TipFriend) sent.get(1)).getStatus());
		ArrayList<? extends Entity> campaignTips = run((c, l, p) -> new TipFriendCommand(c, 12, "tip_friend", l, 1, p),
				params("phone_numbers", "0701111111,abc,", "name", "Anna", "TAB_OFFERS_PUNCHCARD", "1", "offer_id", "101"));
		// An invalid number gets its own entity with a status text, while the request as a whole
		// still succeeds.
		assertEquals("Ogiltigt nummer.", ((TipFriend) campaignTips.get(1)).getStatus());

		// The code sent to a number is read from the server and accepted by a new subscriber on a
		// new device. It adds one stamp to card 1, and a second use of the same code returns
		// nothing.
		String code = backend.tipCodeFor("0709876543");
		TestSupport.newDevice();
		subscriberId = ((Welcome) run((c, l, p) -> new WelcomeCommand(c, 10, "welcome", l, 1, p), null).get(0)).getSubscriberId();
		List<PunchCard> accepted = cards((c, l, p) -> new AcceptTipFriendCommand(c, 0, "accept", l, 1, p), params("tipFriendCode", code));
		assertEquals(1, card(accepted, "1").getStampCount());
		assertTrue(cards((c, l, p) -> new AcceptTipFriendCommand(c, 0, "accept", l, 1, p), params("tipFriendCode", code)).isEmpty());
	}

	@Test
	public void stickerActivationShareTextsAndAboutUs() throws Exception {
		// A known activation code returns the card list, and an unknown code returns an empty
		// list.
		assertEquals(2, cards((c, l, p) -> new ActivateCommand(c, 17, "activate", l, 1, p), params("activation_code", "NFC-2024-0002")).size());
		assertTrue(cards((c, l, p) -> new ActivateCommand(c, 17, "activate", l, 1, p), params("activation_code", "NFC-9")).isEmpty());

		Bundle card = params("punchcard_id", "2");
		// Flagged as a punch card, so the share text is the card's and not an offer's.
		card.putBoolean("is_from_punchcard", true);
		FacebookData share = (FacebookData) run((c, l, p) -> new FacebookCommand(c, 16, "fb", l, 1, p), card).get(0);
		assertEquals("Jag samlar stämplar på kaffekortet!", share.getShareText());

		AboutUs about = (AboutUs) run((c, l, p) -> new AboutUsCommand(c, 4, "aboutus", l, 1, p), params()).get(0);
		assertEquals("Butiken", about.getCompanyName());
		// Three sub pages, shown in the about-us list under a header row.
		assertEquals(3, about.getSubAboutUsCount());
		AboutUsDetails job = (AboutUsDetails) run((c, l, p) -> new AboutUsDetailCommand(c, 5, "aboutusdetails", l, 1, p), params("about_id", "1")).get(0);
		assertEquals("Jobba hos oss", job.getTitle());
		assertTrue(job.getDescription().contains("#EMAIL:"));
	}

	@Test
	public void birthdaySignUpPushTokenAndAlertText() throws Exception {
		// The stored push token goes along with the birthday sign-up, so the server then holds
		// "token-1" for this subscriber.
		AppUtil.saveRegistrationId(RuntimeEnvironment.getApplication(), "token-1");
		EmailDob signUp = (EmailDob) run((c, l, p) -> new EmailDobCommand(c, 18, "emaildob", l, 1, p),
				params("NAME", "Anna Berg", "dob", "1990-01-05", "email", "anna@example.se", "GENDER", "F")).get(0);
		assertEquals("200", signUp.getStatus());
		assertFalse(signUp.getDaysRemaining().isEmpty());
		assertEquals("token-1", backend.pushToken(subscriberId));
		BirthdayPromoSettings offers = (BirthdayPromoSettings) run((c, l, p) -> new OffersCommand(c, 1, "offers", l, 1, p), params()).get(0);
		// After sign-up the offers answer reports settings as updated, and deactivating turns the
		// flag back to "false".
		assertEquals("true", offers.getIsSettingsUpdated());
		BirthdayPromoSettings off = (BirthdayPromoSettings) run((c, l, p) -> new EmailDobDeactivateCommand(c, 0, "off", l, 1, p), params()).get(0);
		assertEquals("false", off.getIsSettingsUpdated());

		// The app-wide subscriber id is set to this test's id before the push registration runs.
		AppUtil.setSubscriberId(RuntimeEnvironment.getApplication(), subscriberId);
		Bundle token = params("Registration_ID", "token-2");
		// A new registration id replaces the token stored at sign-up.
		run((c, l, p) -> new RegisterC2dmCommand(c, 0, "c2dm", l, 1, p), token);
		assertEquals("token-2", backend.pushToken(subscriberId));

		// TappaAlertCommand runs with no params, like WelcomeCommand.
		TappaAlertText alert = (TappaAlertText) run((c, l, p) -> new TappaAlertCommand(c, 15, "tappaAlert", l, 1, p), null).get(0);
		assertTrue(alert.getTappingAlertText().contains("NFC"));
	}
}
