/*
 * Turns XML responses read from a stream into lists of model objects, with one public method per
 * response shape. Most methods share one XmlPullParser loop: a container start tag creates a fresh
 * object, each field start tag moves the parser onto its text and stores it through a setter, and
 * the container's end tag appends the object to the result list. Nested lists are read by helpers
 * that take over the caller's parser and stop at the list's end tag, so the caller's loop resumes
 * from wherever the helper left the stream. Exceptions inside a loop are logged and the objects
 * finished so far are returned. The static settingLinkHashmap is the one piece of state kept
 * across calls.
 */
package com.beldelix.app.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.model.AboutUsDetails;
import com.beldelix.app.model.BirthdayPromoSettings;
import com.beldelix.app.model.Category;
import com.beldelix.app.model.EmailDob;
import com.beldelix.app.model.Entity;
import com.beldelix.app.model.HamtaKupong;
import com.beldelix.app.model.MapDetail;
import com.beldelix.app.model.Offer;
import com.beldelix.app.model.OffersRating;
import com.beldelix.app.model.PunchCard;
import com.beldelix.app.model.TappaAlertText;
import com.beldelix.app.model.TipFriend;
import com.beldelix.app.model.Welcome;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Has only static members: tag-name constants, one shared map, and parse methods that each build
 * their own parser from the stream they are given, so two calls share nothing except
 * settingLinkHashmap.
 */
public class ParserUtil {
	/**
	 * Log tag for every Log.i and Log.e call in this class, taken from the class's simple name.
	 */
	private static final String TAG = ParserUtil.class.getSimpleName();

	/**
	 * Element that wraps an offer's outlet list. parseOfferDetail hands the parser to parseOutlets
	 * when this start tag appears, and parseOutlets gives it back when this end tag appears.
	 */
	private static final String TAG_OFFER_DETAIL_OUTLETS = "Outlets";
	// image
	private static final String TAG_OFFER_DETAIL_IMAGE_URL = "campaignImageUrl";
	/**
	 * Field names read inside each Outlet element by parseOutlets. Some, such as id, share their
	 * text with offer-level tags, but parseOutlets owns the parser for the whole Outlets element,
	 * so these values never reach parseOfferDetail's branches.
	 */
	private static final String TAG_OUTLET = "Outlet";
	private static final String TAG_OUTLET_ADDRESS = "address";
	private static final String TAG_OUTLET_CITY = "city";
	private static final String TAG_OUTLET_CONTACTNO = "contactNo";
	private static final String TAG_OUTLET_COUNTRY = "country";
	private static final String TAG_OUTLET_DISTANCE = "distance";
	private static final String TAG_OUTLET_LAT = "latitude";
	private static final String TAG_OUTLET_LONG = "longitude";
	private static final String TAG_OUTLET_MESSAGE = "message";
	private static final String TAG_OUTLET_NAME = "name";
	private static final String TAG_OFFER_DETAIL_SUB_TITLE = "subTitle";
	private static final String TAG_OUTLET_POSTALCODE = "postalCode";
	private static final String TAG_OUTLET_SHOP_TIMING = "shopTimings";
	private static final String TAG_OFFER_DETAIL_SLOGAN = "slogan";
	private static final String TAG_OFFER_DETAIL_FBTEXT = "fbText";
	private static final String TAG_OFFER_DETAIL_TIPFRNDTEXT = "tipFriendText";
	private static final String TAG_OFFER_DETAIL_VALID_TILL = "validTill";
	private static final String TAG_OFFER_DETAIL_TITLE = "title";
	private static final String TAG_OFFER_DETAIL_STATUS = "status";

	/* Offer rating data xml tags */
	private static final String TAG_OFFER_RATING_STATUS_MSG = "StatusMessage";
	/**
	 * Shares its text with the other status constants; offerRating reads it only inside a
	 * StatusMessage element.
	 */
	private static final String TAG_OFFER_RATING_STATUS = "status";

	/**
	 * Tags read by parseMap for each Outlet element of a map response. Their texts match the
	 * outlet constants above, so either set names the same XML elements.
	 */
	private static final String TAG_MAP_OUTLET = "Outlet";
	private static final String TAG_MAP_ADDRESS = "address";
	private static final String TAG_MAP_CITY = "city";
	private static final String TAG_MAP_CONTACT_NO = "contactNo";
	private static final String TAG_MAP_COUNTRY = "country";
	private static final String TAG_MAP_DISTANCE = "distance";
	private static final String TAG_MAP_ID = "id";
	private static final String TAG_MAP_LATITUDE = "latitude";
	private static final String TAG_MAP_LONGITUDE = "longitude";
	private static final String TAG_MAP_NAME = "name";
	private static final String TAG_MAP_POSTAL_CODE = "postalCode";
	private static final String TAG_MAP_SHOP_TIMING = "shopTimings";

	/* Tag for parsing tip a friend status */
	private static final String TAG_TIP_STATUS = "status";

	/*
	 * Campaigns
	 */
	private static final String TAG_OFFER_DETAIL_CAMPAIGN = "Campaign";

	/*
	 * Welcome SCreen tags
	 */
	private static final String TAG_SUBSCRIBER_ACTIVATION = "SubscriberActivation";

	/*
	 * Punchcard tags
	 */
	private static final String TAG_PCARD = "PunchCard";
	/**
	 * Field names inside a PunchCard element. A few, such as fbText and validityText, have the
	 * same text as tags of other responses, but each parser compares names only in its own loop,
	 * so they stay separate.
	 */
	private static final String TAG_PCARD_ALERT_BEFORE_REDEEM = "alertBeforeRedeem";
	private static final String TAG_PCARD_FBTEXT = "fbText";
	private static final String TAG_PCARD_FBSHARETIP = "fbShareTip";
	private static final String TAG_PCARD_ISCURRENTCARD = "isCurrentCard";
	private static final String TAG_PCARD_ISREDEEMAVAILABLE = "isRedeemAvailable";
	private static final String TAG_PCARD_NFCDESC = "nfcDescription";
	private static final String TAG_PCARD_NONNFCDESC = "nonNfcDescription";
	private static final String TAG_PCARD_REDEEMERRORTEXT = "redeemErrorText";
	private static final String TAG_PCARD_REDEEMTEXT = "redeemText";
	private static final String TAG_PCARD_REDEEMSUBTITLE = "redeemSubTitle";
	private static final String TAG_PCARD_REDEEMTITLE = "redeemTitle";
	private static final String TAG_PCARD_TERMSTEXT = "termsText";
	private static final String TAG_PCARD_TIPLINKTEXT = "tipLinkText";
	private static final String TAG_PCARD_TIPTEXT = "tipText";
	private static final String TAG_PCARD_VALIDITYTEXT = "validityText";
	private static final String TAG_PCARD_USERPUNCHCARDID = "userPunchCardId";
	private static final String TAG_PCARD_VALIDITYTIME = "validityTime";
	private static final String TAG_PCARD_NAME = "name";
	private static final String TAG_PCARD_STAMPCOUNT = "stampCount";
	private static final String TAG_PCARD_GRIDCOUNT = "gridCount";
	private static final String TAG_PCARD_GRIDFORMAT = "gridFormat";
	private static final String TAG_PARENT_MENU = "parentMenu";
	private static final String TAG_PRICE = "price";

	/* Punchcard constants */
	private static final String TAG_PCARDS = "punchCards";

	/**
	 * Read by both tip-friend parsers. It has the same text as TAG_SUBSCRIBER_ID, which the punch
	 * card and welcome parsers use.
	 */
	private static final String TAG_TIP_SUBSCRIBER_ID = "subscriberId";
	/**
	 * Static map kept for the whole process. parsePunchCardsInfo, parsePunchCards and
	 * parseActivateUser write the key AvailableRedeemText whenever an availableRedeemText element
	 * is read, replacing any earlier value. An empty element stores null. Nothing in this class
	 * clears the map.
	 */
	public static HashMap<String, String> settingLinkHashmap = new HashMap<String, String>();

	private static final String TAG_USER_NAME = "userName";

	private static final String TAG_SUBSCRIBER_ID = "subscriberId";

	/*
	 * Facebook shatring data xml tags
	 */
	private static final String TAG_FACEBOOK = "ShareOnFacebook";
	/**
	 * Field names inside a ShareOnFacebook element, read by parseFacebook. campaignId is also read
	 * by parseTipFriendCampaign.
	 */
	private static final String TAG_FACEBOOK_CAMPAIGN_ID = "campaignId";
	private static final String TAG_FACEBOOK_MEDIA_DATA = "mediaData";
	private static final String TAG_FACEBOOK_MEDIA_TYPE = "mediaType";
	/**
	 * Besides its Facebook meaning, parseMap reads this element into each map entry's facebook id.
	 */
	private static final String TAG_FACEBOOK_CHECKIN_ID = "facebookPageId";
	private static final String TAG_FACEBOOK_PAGE_URL = "pageUrl";
	private static final String TAG_FACEBOOK_PUNCHCARD_ID = "punchCardId";
	private static final String TAG_FACEBOOK_SHARE_TEXT = "shareText";
	private static final String TAG_FACEBOOK_STATUS = "status";
	private static final String TAG_FACEBOOK_ADVERTISEMENT_ID = "advertiserId";
	private static final String TAG_FACEBOOK_IMAGE_URL = "imageUrl";

	// Campaigns
	private static final String TAG_CAMPAIGN = "Campaign";

	// advertisment id
	private static final String TAG_ADVERTISER_ID = "advertiserId";
	/**
	 * Title, subtitle and image URL tags used by the category, offer and punch card parsers. Each
	 * parser checks them only while its own object is current.
	 */
	private static final String TAG_TITLE = "title";
	private static final String TAG_SUB_TITLE = "subTitle";
	private static final String TAG_IMAGE_URL = "imageUrl";

	// category
	private static final String TAG_MENU = "Menu";
	/**
	 * categoryName and description are read by the category parsers. description also fills offer
	 * details, and in parseAboutDetail it starts a new entry.
	 */
	private static final String TAG_CATEGORY_NAME = "categoryName";
	private static final String TAG_DESCRIPTION = "description";

	/**
	 * Read only by parseCategorysList, along with parentMenu and price.
	 */
	private static final String TAG_PARENT_ID = "parentId";

	// ID

	private static final String TAG_ID = "id";

	// Hamta button
	private static final String TAG_HAMTA_BUTTON_TEXT = "hamtaButtonText";

	// isCoupon Aviable
	private static final String TAG_IS_KUPONG_AVAILABLE = "isKupongAvailable";

	// tip friend
	private static final String TAG_TIP_FRIEND_MSG = "TipFriend";
	/**
	 * Field names inside a TipFriend element, used by both tip-friend parsers.
	 */
	private static final String TAG_TIP_SENT_ON = "sentOn";
	private static final String TAG_TIP_MOBILE_NUMBER = "mobileNo";
	private static final String TAG_TIP_PUNCHCARD_ID = "punchCardId";
	private static final String TAG_TIP_ADVERTISEMENT_ID = "advertiserId";
	private static final String TAG_MESSAGE = "message";

	// kupong
	private static final String TAG_HAMTA_KUPONG_MSG = "Kupong";
	/**
	 * Read by parseHamtaKupong inside each Kupong element.
	 */
	private static final String TAG_COUPON_CODE = "couponCode";

	// tappa alert text
	private static final String TAG_TAPPA_ALERT_TEXT = "TappingAlert";
	/**
	 * text and url fill a kupong's text and image URL. The validity tags have the same texts as
	 * the punch card ones.
	 */
	private static final String TAG_TEXT = "text";
	private static final String TAG_URL = "url";
	private static final String TAG_VALIDITY_TEXT = "validityText";
	private static final String TAG_VALIDITY_TIME = "validityTime";

	private static final String TAG_SUB_ABOUT_US_TITLE = "title";

	/**
	 * Container elements for parseAboutUs and parseSubAboutUs. The field names below are shared
	 * with parseAboutDetail.
	 */
	private static final String TAG_ABOUT_US = "AboutUs";
	private static final String TAG_SUB_ABOUT_US = "SubAboutUs";
	private static final String TAG_SUB_ABOUT_US_ID = "id";
	private static final String TAG_SUB_ABOUT_US_DESC = "description";
	private static final String TAG_SUB_ABOUT_US_IMAGE_URL = "imageUrl";
	private static final String TAG_SUB_ABOUT_US_IS_ACTIVE = "isActive";
	private static final String TAG_SUB_ABOUT_US_SHOW_IMAGE = "showImage";
	private static final String TAG_SUB_ABOUT_US_SUB_TITLE = "subTitle";
	private static final String TAG_SUB_ABOUT_US_MESSAGE = "message";
	/**
	 * Company-level fields of an AboutUs element. subAboutUsList marks the nested list that
	 * parseSubAboutUs reads.
	 */
	private static final String TAG_ABOUT_COMPANY = "aboutCompany";
	private static final String TAG_ABOUT_COMPANY_NAME = "companyName";
	private static final String TAG_ABOUT_COMPANY_IMAGE_URL = "companyImageUrl";
	private static final String TAG_SUB_ABOUT_LIST = "subAboutUsList";

	/* common xml tags */

	private static final String TAG_STATUS = "status";

	/**
	 * Boolean elements are tested as TRUE.equals(text), so only the exact lowercase text true
	 * counts. Any other case, other text, or a null from an empty element gives false without
	 * throwing.
	 */
	private static final String TRUE = "true";
	private static final String FALSE = "false";
	

	/**
	 * Parse punch card objects.
	 * 
	 * @param context
	 *            the context.
	 * @param in
	 *            the stream.
	 * @return list of punch cards.
	 * @throws Exception
	 *             if exception occures while parsing.
	 */
	public static ArrayList<PunchCard> parsePunchCardsInfo(Context context,
			InputStream in) throws Exception {
		XmlPullParserFactory pullParserFactory;
		// Stays null unless a punchCards start tag is reached, so a response without one makes the
		// method return null rather than an empty list.
		ArrayList<PunchCard> punchCards = null;
		pullParserFactory = XmlPullParserFactory.newInstance();
		// setInput is given null as the encoding, which lets the parser detect it from the stream.
		// A failure creating the parser or setting its input happens outside the try and is thrown
		// to the caller. Anything that fails later is only logged.
		XmlPullParser parser = pullParserFactory.newPullParser();
		// giving input to parser from stream
		parser.setInput(in, null);
		try {
			int eventType = parser.getEventType();
			// parse through complete xml
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();

					// The text event right after the start tag becomes the map value. An empty
					// element leaves the parser on its end tag, where getText returns null, and
					// that null is stored.
					if ("availableRedeemText".equals(name)) {
						parser.next();
						String availableRedeemText = parser.getText();
						settingLinkHashmap.put("AvailableRedeemText",
								availableRedeemText);
						Log.i(TAG, "availableRedeemText = " + availableRedeemText);
					}

					// looking for punch card tags
					if (TAG_PCARDS.equals(name)) {
						// parsePunchCards takes over this parser and reads on to the end of the
						// document, not just to the closing punchCards tag. Every later tag,
						// including a following availableRedeemText, is therefore handled there
						// rather than in this loop.
						punchCards = parsePunchCards(context, parser);
					}
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			// Failures in the loop are logged and swallowed. The caller gets whatever punchCards
			// holds, which is null if the failure came before the punchCards tag.
			Log.e(TAG, "parsing exception = " + e);
		}
		return punchCards;
	}

	/**
	 * Parse punch accordingly and same will be passed on other classes too.
	 * 
	 * @param context
	 *            the context.
	 * @param parser
	 *            the parser.
	 * @return the list of punch cards.
	 * @throws Exception
	 *             if exception occures while parsing.
	 */
	public static ArrayList<PunchCard> parsePunchCards(Context context,
			XmlPullParser parser) throws Exception {

		// Filled only on PunchCard end tags. A card whose end tag is never reached, for example
		// because an exception stopped the loop, is left out.
		ArrayList<PunchCard> punchCardList = new ArrayList<PunchCard>(1);
		// The card currently being filled. Field tags write into it without a null check, so they
		// must come after a PunchCard start tag; otherwise the setter call throws and the catch
		// ends the parse.
		PunchCard punchcard = null;
		// parse through complete array of punchcards

		try {
			// The loop starts from the caller's current event, normally the punchCards start tag,
			// which matches none of the branches below.
			int eventType = parser.getEventType();
			// parsing inside single punch card
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();

					if (TAG_PCARD.equals(name)) {
						punchcard = new PunchCard();

						// The scanning flag is the opposite of AppUtil.isNfcEnabled for the given
						// context. It is checked once per card as the card is created, so all
						// cards of one parse get the same value unless that result changes
						// mid-parse.
						if (AppUtil.isNfcEnabled(context)) {
							punchcard.setScanning(false);
						} else {

							punchcard.setScanning(true);
						}

					} else if (TAG_ADVERTISER_ID.equals(name)) {
						parser.next();
						String advId = parser.getText();
						punchcard.setAdvertiserId(advId);
					} else if (TAG_ID.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setId(value);
						// The local image name comes from the id; for example id 12 gives
						// PunchCard12. An empty id element gives getText null, and string
						// concatenation turns that into PunchCardnull.
						punchcard.setImageLocalFileName("PunchCard" + value);
					} else if (TAG_STATUS.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setStatus(value);
					} else if (TAG_PCARD_ALERT_BEFORE_REDEEM.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setAlertBeforeRedeem(value);
					} else if (TAG_PCARD_FBSHARETIP.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setFbShareTip(value);
					} else if (TAG_PCARD_FBTEXT.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setFbText(value);
					} else if (TAG_PCARD_GRIDCOUNT.equals(name)) {
						parser.next();
						String value = parser.getText();
						// Unlike stampCount, this is parsed only when the text is non-empty, so an
						// empty gridCount element leaves the card's default grid count unchanged.
						if (!TextUtils.isEmpty(value)) {
							punchcard.setGridCount(Integer.parseInt(value));
						}
					} else if (TAG_PCARD_GRIDFORMAT.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setGridFormat(value);
						// Splits on the letter x: 4x3 gives strs of 4 and 3, so the grid has 4
						// rows and 3 columns. Text without a lowercase x leaves one part and
						// reading strs[1] throws; an empty element gives null and split throws.
						// Either way the catch ends the parse and the current card is not added.
						String strs[] = value.split("x");
						punchcard.setGridRowNum(Integer.parseInt(strs[0]));
						punchcard.setGridColNum(Integer.parseInt(strs[1]));
					} else if (TAG_IMAGE_URL.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setImageUrl(value);
					} else if (TAG_PCARD_ISCURRENTCARD.equals(name)) {
						parser.next();
						String value = parser.getText();
						if (TRUE.equals(value)) {
							punchcard.setCurrentCard(true);
						} else {
							punchcard.setCurrentCard(false);
						}
					} else if (TAG_PCARD_ISREDEEMAVAILABLE.equals(name)) {
						parser.next();
						String isredeemAvailable = parser.getText();
						// Same boolean rule as isCurrentCard, written as a single expression; a
						// missing or empty value means redeem is not available.
						boolean isredeemAvailableBool = TRUE
								.equals(isredeemAvailable);
						punchcard.setRedeemAvailable(isredeemAvailableBool);

					} else if (TAG_MESSAGE.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setMessage(value);
					} else if (TAG_PCARD_NAME.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setName(value);
					}

					else if (TAG_SUB_TITLE.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setSubTitle(value);
					} else if (TAG_PCARD_NFCDESC.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setNfcDescription(value);
					} else if (TAG_PCARD_NONNFCDESC.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setNonNfcDescription(value);
					} else if (TAG_PCARD_REDEEMERRORTEXT.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setRedeemErrorText(value);
					}

					else if (TAG_PCARD_REDEEMSUBTITLE.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setRedeemSubTitle(value);
					} else if (TAG_PCARD_REDEEMTEXT.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setRedeemText(value);
					} else if (TAG_PCARD_REDEEMTITLE.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setRedeemTitle(value);
					} else if (TAG_PCARD_STAMPCOUNT.equals(name)) {
						parser.next();
						String value = parser.getText();
						// Parsed without a guard, so an empty or non-numeric stampCount throws
						// NumberFormatException. The catch then ends the parse and the card being
						// filled is dropped.
						punchcard.setStampCount(Integer.parseInt(value));
					} else if (TAG_SUBSCRIBER_ID.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setSubscriberId(value);
					} else if (TAG_PCARD_TERMSTEXT.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setTermsText(value);
					} else if (TAG_PCARD_TIPLINKTEXT.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setTipLinkText(value);
					} else if (TAG_PCARD_TIPTEXT.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setTipText(value);
					} else if (TAG_PCARD_USERPUNCHCARDID.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setUserPunchCardId(value);
					} else if (TAG_PCARD_VALIDITYTEXT.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setValidityText(value);
					} else if (TAG_PCARD_VALIDITYTIME.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setValidityTime(value);
					} else if (TAG_HAMTA_BUTTON_TEXT.equals(name)) {
						parser.next();
						String value = parser.getText();
						punchcard.setHamtaButtonText(value);
					} else if ("availableRedeemText".equals(name)) {
						parser.next();
						String availableRedeemText = parser.getText();
						settingLinkHashmap.put("AvailableRedeemText",
								availableRedeemText);
						Log.i(TAG, "userSettingText = " + availableRedeemText);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if (TAG_PCARD.equals(name)) {
						// Cards are appended in document order. The reference is not reset
						// afterwards, so a field tag between two PunchCard elements would write
						// into the card already in the list.
						punchCardList.add(punchcard);
					}
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			Log.e(TAG, "parsing exception = " + e);
		}
		// Never null: a stream with no complete PunchCard element gives an empty list.
		return punchCardList;
	}

	/**
	 * parse tip a friend response
	 * 
	 * @param dataStream
	 *            the stream
	 * @return this returns list of TipFriend objects
	 * @throws Exception
	 */

	public static ArrayList<? extends Entity> parseTipFriend(
			InputStream dataStream) throws Exception {
		// Gets one TipFriend per TipFriend element, appended on its end tag in document order.
		ArrayList<TipFriend> tipFriendList = new ArrayList<TipFriend>(1);
		TipFriend tipFriend = null;
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		// giving input to parser from stream
		parser.setInput(dataStream, null);
		// Declared before the try so the catch can log the event type reached when parsing
		// stopped.
		int eventType = XmlPullParser.START_DOCUMENT;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// looking for tip friend tag
					if (TAG_TIP_FRIEND_MSG.equals(name)) {
						// Field tags other than status are written without a null check, so they
						// must come inside a TipFriend element.
						tipFriend = new TipFriend();
					} else if (TAG_TIP_ADVERTISEMENT_ID.equals(name)) {
						parser.next();
						String status = parser.getText();
						tipFriend.setAdvertiserId(status);
					} else if (TAG_TIP_MOBILE_NUMBER.equals(name)) {
						parser.next();
						String status = parser.getText();
						tipFriend.setMobileNo(status);
					} else if (TAG_TIP_PUNCHCARD_ID.equals(name)) {
						parser.next();
						String status = parser.getText();
						tipFriend.setPunchCardId(status);
					} else if (TAG_TIP_SENT_ON.equals(name)) {
						parser.next();
						String status = parser.getText();
						tipFriend.setSentOn(status);
					} else if (TAG_TIP_SUBSCRIBER_ID.equals(name)) {
						parser.next();
						String status = parser.getText();
						tipFriend.setSubscriberId(status);
					} else if (TAG_TIP_STATUS.equals(name)) {
						// Only status is checked for a missing object, so a status before the
						// first TipFriend element, such as a response-level one, is skipped. Once
						// an object exists, a later status overwrites that object's status even
						// after it was added to the list.
						if (tipFriend != null) {
							parser.next();
							String status = parser.getText();
							tipFriend.setStatus(status);
						}
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if (TAG_TIP_FRIEND_MSG.equals(name)) {
						tipFriendList.add(tipFriend);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Logs the exception and the event type. The list built so far is still returned.
			Log.e(TAG,
					"parsing offer Rating exception = " + e + " / "
							+ eventType);
		}
		return tipFriendList;
	}

	/**
	 * parse facebook data
	 * 
	 * @param dataStream
	 *            the stream
	 * @return this returns list of FacebookData objects
	 * @throws Exception
	 */
	public static ArrayList<? extends Entity> parseFacebook(InputStream dataStream)
			throws Exception {
		// Gets one FacebookData per ShareOnFacebook element, in document order.
		ArrayList<FacebookData> facebookList = new ArrayList<FacebookData>();
		FacebookData facebookData = null;
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		// giving input to parser from stream
		parser.setInput(dataStream, null);
		int eventType = XmlPullParser.START_DOCUMENT;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// looking for facebook tag
					if (TAG_FACEBOOK.equals(name)) {
						// Field tags are written to the current object without a null check, so
						// they must follow a ShareOnFacebook start tag or the setter call ends the
						// loop through the catch.
						facebookData = new FacebookData();
					} else if (TAG_FACEBOOK_ADVERTISEMENT_ID.equals(name)) {
						parser.next();
						String advId = parser.getText();
						facebookData.setAdvertiserId(advId);
					} else if (TAG_FACEBOOK_CAMPAIGN_ID.equals(name)) {
						parser.next();
						String result = parser.getText();
						facebookData.setCampaignId(result);
					} else if (TAG_FACEBOOK_MEDIA_DATA.equals(name)) {
						parser.next();
						String result = parser.getText();
						facebookData.setMediaData(result);
					} else if (TAG_FACEBOOK_IMAGE_URL.equals(name)) {
						parser.next();
						String result = parser.getText();
						facebookData.setFacebookImageURL(result);
						// Every entry that has an imageUrl gets the same local file name,
						// facebook, whatever its image URL.
						facebookData.setImageLocalFileName("facebook");

					} else if (TAG_FACEBOOK_MEDIA_TYPE.equals(name)) {
						parser.next();
						String result = parser.getText();
						facebookData.setMediaType(result);
					} else if (TAG_FACEBOOK_STATUS.equals(name)) {
						parser.next();
						String result = parser.getText();
						facebookData.setStatus(result);
					} else if (TAG_FACEBOOK_PAGE_URL.equals(name)) {
						parser.next();
						String result = parser.getText();
						facebookData.setPageUrl(result);
					} else if (TAG_FACEBOOK_PUNCHCARD_ID.equals(name)) {
						parser.next();
						String result = parser.getText();
						facebookData.setPunchCardId(result);
					} else if (TAG_FACEBOOK_SHARE_TEXT.equals(name)) {
						parser.next();
						String result = parser.getText();
						facebookData.setShareText(result);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					// looking for facebook tag
					if (TAG_FACEBOOK.equalsIgnoreCase(name)) {
						facebookList.add(facebookData);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "parsing exception = " + e);
		}
		return facebookList;
	}

	/**
	 * parse HamtaKupong
	 * 
	 * @param in
	 *            the stream
	 * @return this returns list of HamtaKupong objects
	 * @throws Exception
	 */
	public static ArrayList<? extends Entity> parseHamtaKupong(InputStream in)
			throws Exception {
		// Gets one HamtaKupong per Kupong element, appended on its end tag.
		ArrayList<HamtaKupong> hamtaKupongList = new ArrayList<HamtaKupong>(1);
		HamtaKupong hamtaKupong = null;
		XmlPullParserFactory pullParserFactory;
		pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		// giving input to parser from stream
		parser.setInput(in, null);
		// Kept outside the try so the catch can report the event type reached.
		int eventType = -2;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// looking for tags
					if (TAG_HAMTA_KUPONG_MSG.equals(name)) {
						hamtaKupong = new HamtaKupong();
					} else if (TAG_COUPON_CODE.equals(name)) {
						parser.next();
						String status = parser.getText();
						hamtaKupong.setCouponCode(status);
					} else if ("couponCount".equals(name)) {
						parser.next();

						// An empty couponCount element leaves the parser on its end tag, where
						// getText returns null, and that case stores 0. Any text that is present
						// must be a plain integer, or parseInt throws and the parse ends.
						if (parser.getText() == null) {
							hamtaKupong.setCoupanCount(0);
						} else {
							int status = Integer.parseInt(parser.getText());
							hamtaKupong.setCoupanCount(status);
						}
					} else if (TAG_PCARD_ALERT_BEFORE_REDEEM.equals(name)) {
						parser.next();
						String status = parser.getText();
						hamtaKupong.setAlertBeforeRedeem(status);
					} else if ("isCouponRedeemed".equals(name)) {
						parser.next();
						String status = parser.getText();
						hamtaKupong.setIsCouponRedeemed(status);
					} else if (TAG_ID.equals(name)) {
						parser.next();
						String status = parser.getText();
						hamtaKupong.setId(status);
						// The id also names the local image; for example id 5 gives offerKupong5.
						hamtaKupong.setImageLocalFileName("offerKupong"
								+ status);
					} else if (TAG_STATUS.equals(name)) {
						parser.next();
						String status = parser.getText();
						hamtaKupong.setStatus(status);
					} else if (TAG_SUB_TITLE.equals(name)) {
						parser.next();
						String status = parser.getText();
						hamtaKupong.setSubTitle(status);
					} else if (TAG_TEXT.equals(name)) {
						parser.next();
						String status = parser.getText();
						hamtaKupong.setText(status);
					} else if (TAG_OFFER_DETAIL_TITLE.equals(name)) {
						parser.next();
						String status = parser.getText();
						hamtaKupong.setTitle(status);
					} else if (TAG_URL.equals(name)) {
						parser.next();
						String status = parser.getText();
						// The url element supplies the kupong's image URL.
						hamtaKupong.setImageUrl(status);
					} else if (TAG_VALIDITY_TEXT.equals(name)) {
						parser.next();
						String status = parser.getText();
						hamtaKupong.setValidityText(status);
					} else if (TAG_VALIDITY_TIME.equals(name)) {
						parser.next();
						String status = parser.getText();
						hamtaKupong.setValidityTime(status);
					} else if ("isRedeemAvailable".equals(name)) {
						parser.next();
						String status = parser.getText();
						// Passed to the setter as raw text, unlike the boolean conversions in the
						// punch card and offer parsers.
						hamtaKupong.setRedeemAvailable(status);
					} else if ("redeemButtonText".equals(name)) {
						parser.next();
						String status = parser.getText();
						hamtaKupong.setRedeemedButtonText(status);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if (TAG_HAMTA_KUPONG_MSG.equals(name)) {
						hamtaKupongList.add(hamtaKupong);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Logs the exception with the event type; the kupongs finished so far are still
			// returned.
			Log.e(TAG, "parsing offer Rating exception = " + e + " / "
					+ eventType);
		}
		return hamtaKupongList;
	}

	/**
	 * parse the punch cards of a tip friend code response
	 * 
	 * @param context
	 *            the context
	 * @param stream
	 *            the stream
	 * @return this returns list of punch cards
	 * @throws Exception
	 */
	public static ArrayList<? extends Entity> parseTipFriendCode(
			Context context, InputStream stream) throws Exception {
		// Null unless a punchCards tag appears. This loop does not handle availableRedeemText
		// itself, but parsePunchCards still records one that follows the punchCards start tag.
		ArrayList<PunchCard> punchCards = null;
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		// giving input to parser from stream
		parser.setInput(stream, null);
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// looking for punch card tags
					if (TAG_PCARDS.equals(name)) {
						// Since parsePunchCards reads to the end of the document, any later
						// punchCards element is handled inside that call and only the one list it
						// builds is returned.
						punchCards = parsePunchCards(context, parser);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "parsing exception = " + e);
		}
		return punchCards;
	}

	/**
	 * This method is used to parse offer details xml response.
	 * 
	 * @param fis
	 *            the data input stream object.
	 * @return this returns list of offer details
	 * @exception Exception
	 *                generates exception.
	 * */
	public static ArrayList<OfferDetail> parseOfferDetail(InputStream fis)
			throws Exception {
		// Gets one OfferDetail per Campaign element, each holding the outlets that parseOutlets
		// adds.
		ArrayList<OfferDetail> offerDetailList = new ArrayList<OfferDetail>();
		OfferDetail offerDetail = null;
		XmlPullParserFactory pullParserFactory;
		pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		// giving input to parser from stream
		parser.setInput(fis, null);
		int eventType = -2;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();

					// looking for OfferDetail string
					if (TAG_OFFER_DETAIL_CAMPAIGN.equals(name)) {
						// Field tags are written without a null check, so each must come inside a
						// Campaign element.
						offerDetail = new OfferDetail();
					} else if (TAG_DESCRIPTION.equals(name)) {
						parser.next();
						String description = parser.getText();
						offerDetail.setDescription(description);
					} else if ("couponCount".equals(name)) {
						parser.next();
						// isEmpty covers both the null from an empty element and an empty string.
						// In either case the count is left as OfferDetail starts it instead of
						// calling parseInt.
						if (!TextUtils.isEmpty(parser.getText())) {
							int couponCount = Integer.parseInt(parser.getText());
							offerDetail.setCoupanCount(couponCount);
						}
					} else if (TAG_OFFER_DETAIL_IMAGE_URL.equals(name)) {
						parser.next();
						String imageUrl = parser.getText();
						offerDetail.setImageUrl(imageUrl);
					} else if (TAG_ADVERTISER_ID.equals(name)) {
						parser.next();
						String value = parser.getText();
						offerDetail.setAdvertiserId(value);
					} else if (TAG_PCARD_ALERT_BEFORE_REDEEM
							.equals(name)) {
						parser.next();
						String value = parser.getText();
						offerDetail.setAlertBeforeRedeem(value);
					} else if (TAG_OFFER_DETAIL_FBTEXT.equals(name)) {
						parser.next();
						String value = parser.getText();
						offerDetail.setFbText(value);
					} else if (TAG_ID.equals(name)) {
						parser.next();
						String value = parser.getText();
						offerDetail.setId(value);
						// The id also names the local image; for example id 42 gives
						// offerDetail42.
						offerDetail.setImageLocalFileName("offerDetail"
								+ value);
					} else if (TAG_IS_KUPONG_AVAILABLE.equals(name)) {
						parser.next();
						String kupongAvailable = parser.getText();
						// Only the exact text true marks a kupong as available.
						boolean isKuponAvailable = TRUE
								.equals(kupongAvailable);
						offerDetail.setKupongAvailable(isKuponAvailable);
					} else if ("isCouponRedeemed".equals(name)) {
						parser.next();
						String couponRedeemed = parser.getText();
						boolean isCouponRedeemed = TRUE
								.equals(couponRedeemed);
						offerDetail.setCupongRedeemed(isCouponRedeemed);
					} else if (TAG_OFFER_DETAIL_STATUS.equals(name)) {
						parser.next();
						String value = parser.getText();
						offerDetail.setStatus(value);
					} else if (TAG_OFFER_DETAIL_SLOGAN.equals(name)) {
						parser.next();
						String value = parser.getText();
						offerDetail.setSlogan(value);
					} else if (TAG_OFFER_DETAIL_SUB_TITLE.equals(name)) {
						parser.next();
						String value = parser.getText();
						offerDetail.setSubTitle(value);
					} else if (TAG_OFFER_DETAIL_TIPFRNDTEXT.equals(name)) {
						parser.next();
						String value = parser.getText();
						offerDetail.setTipFriendText(value);
					} else if ("redeemButtonText".equals(name)) {
						parser.next();
						String value = parser.getText();
						offerDetail.setRedeemButtonText(value);
					} else if ("tipFriendButtonText".equals(name)) {
						parser.next();
						String value = parser.getText();
						offerDetail.setTipFriendButtonText(value);
					} else if (TAG_OFFER_DETAIL_TITLE.equals(name)) {
						parser.next();
						String value = parser.getText();
						offerDetail.setTitle(value);
					} else if (TAG_OFFER_DETAIL_VALID_TILL.equals(name)) {
						parser.next();
						String value = parser.getText();
						offerDetail.setValidTill(value);
					} else if (TAG_OFFER_DETAIL_OUTLETS.equals(name)) {
						// parseOutlets reads every Outlet inside this element and returns with the
						// parser on the Outlets end tag. Outlet fields such as id therefore never
						// reach the branches here and cannot overwrite the offer's own id.
						parseOutlets(parser, offerDetail);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if (TAG_OFFER_DETAIL_CAMPAIGN.equals(name)) {
						// The offer is added with all its outlets, since the Outlets element
						// closes before the Campaign does.
						offerDetailList.add(offerDetail);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Logs the exception with the event type; the offers finished before the failure are
			// still returned.
			Log.e(TAG, "parsing offer detail exception = " + e + " / "
					+ eventType);
		}
		return offerDetailList;
	}

	/**
	 * parse tappa text
	 * 
	 * @param in
	 *            the stream
	 * @return this returns list of tapping alert texts
	 * @throws Exception
	 */
	public static ArrayList<? extends Entity> parseTappaText(InputStream in)
			throws Exception {
		// Gets one TappaAlertText per TappingAlert element.
		ArrayList<TappaAlertText> tappaTextList = new ArrayList<TappaAlertText>(
				1);
		TappaAlertText tappaText = null;
		XmlPullParserFactory pullParserFactory;
		pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		// giving input to parser from stream
		parser.setInput(in, null);
		int eventType;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// status and tappingAlertText are written to the current object without a null
					// check, so they must come inside a TappingAlert element.
					if (TAG_TAPPA_ALERT_TEXT.equals(name)) {
						tappaText = new TappaAlertText();
					} else if (TAG_STATUS.equals(name)) {
						parser.next();
						String status = parser.getText();
						tappaText.setStatus(status);
					} else if ("tappingAlertText".equals(name)) {
						parser.next();
						String status = parser.getText();
						tappaText.setTappingAlertText(status);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if (TAG_TAPPA_ALERT_TEXT.equals(name)) {
						tappaTextList.add(tappaText);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "parsing exception = " + e);
		}
		return tappaTextList;
	}

	/**
	 * parse activate user
	 * 
	 * @param context
	 *            the context
	 * @param in
	 *            the stream
	 * @return this returns list of punch cards
	 * @throws Exception
	 */
	public static ArrayList<? extends Entity> parseActivateUser(Context context,
			InputStream in) throws Exception {

		XmlPullParserFactory pullParserFactory;
		// Like parsePunchCardsInfo: null unless a punchCards tag appears, in which case
		// parsePunchCards reads the rest of the stream.
		ArrayList<PunchCard> punchCards = null;
		pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		// giving input to parser from stream
		parser.setInput(in, null);
		int eventType;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();

					// Stores an availableRedeemText seen before the punchCards element. One seen
					// after it is stored by parsePunchCards.
					if ("availableRedeemText".equals(name)) {
						parser.next();
						String availableRedeemText = parser.getText();
						settingLinkHashmap.put("AvailableRedeemText",
								availableRedeemText);
						Log.i(TAG, "userSettingText = " + availableRedeemText);
					}

					// looking for punch card tags
					if (TAG_PCARDS.equals(name)) {
						punchCards = parsePunchCards(context, parser);
					}
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			Log.e(TAG, "parsing exception = " + e);
		}
		return punchCards;
	}

	/**
	 * parse registered_c2dm
	 * 
	 * @param dataStream
	 *            the stream
	 * @return this returns list
	 * @throws Exception
	 */
	public static ArrayList<? extends Entity> parseRegisterdC2dm(
			InputStream dataStream) throws Exception {
		// Reads the same TappingAlert structure as parseTappaText and builds the same kind of
		// list.
		ArrayList<TappaAlertText> tappaTextList = new ArrayList<TappaAlertText>(
				1);
		TappaAlertText tappaText = null;
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
		// As in the other parsers, null lets the parser detect the encoding, and a failure here is
		// thrown to the caller instead of being logged.
		xmlPullParser.setInput(dataStream, null);
		int eventType;
		try {

			eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = xmlPullParser.getName();
					if (TAG_TAPPA_ALERT_TEXT.equals(name)) {
						tappaText = new TappaAlertText();
					} else if (TAG_STATUS.equals(name)) {
						xmlPullParser.next();
						String status = xmlPullParser.getText();
						tappaText.setStatus(status);
					} else if ("tappingAlertText".equals(name)) {
						xmlPullParser.next();
						String status = xmlPullParser.getText();
						tappaText.setTappingAlertText(status);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = xmlPullParser.getName();
					if (TAG_TAPPA_ALERT_TEXT.equals(name)) {
						tappaTextList.add(tappaText);
					}
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "parsing exception = " + e);
		}
		return tappaTextList;
	}

	/**
	 * parse emailDob text
	 * 
	 * @param stream
	 *            the stream
	 * @return this returns list
	 * @throws Exception
	 */
	public static ArrayList<? extends Entity> parseEmailDobText(InputStream stream)
			throws Exception {
		// One EmailDob per element named root, appended on its end tag.
		ArrayList<EmailDob> emailDobList = new ArrayList<EmailDob>(1);
		EmailDob emailDob = null;
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		// giving input to parser from stream
		parser.setInput(stream, null);
		int eventType;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// Logs every start tag name, so the log shows the order of elements in the
					// response.
					Log.i(TAG, "tag start name = " + name);
					// The object is created on an element named root. If the document element has
					// another name, the first field tag calls a setter on null and the catch ends
					// the parse with an empty list.
					if ("root".equals(name)) {
						emailDob = new EmailDob();
					} else if ("status".equals(name)) {
						parser.next();
						String status = parser.getText();
						emailDob.setStatus(status);
						Log.i(TAG, "status  = " + status);
					} else if ("daysRemaining".equals(name)) {

						parser.next();
						String status = parser.getText();
						emailDob.setDaysRemaining(status);
						Log.i(TAG, "days remain = " + status);

					} else if ("settingsResponseText".equals(name)) {

						parser.next();
						String status = parser.getText();
						emailDob.setSettingResponseText(status);
						Log.i(TAG, "settings response = " + status);

					}
				}

				else if (eventType == XmlPullParser.END_TAG) {

					String name = parser.getName();
					if ("root".equals(name)) {
						// Added only when the root element closes, after all its fields are read.
						emailDobList.add(emailDob);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "parsing exception = " + e);
		}
		return emailDobList;
	}

	/**
	 * parse emailDob deactivation
	 * 
	 * @param dataStream
	 *            the stream
	 * @return always null
	 */
	public static ArrayList<? extends Entity> parseEmailDobDeactivation(
			InputStream dataStream) {
		return null;
	}

	/**
	 * Tip A friend campagn
	 * 
	 * @param stream
	 *            the stream
	 * @return this returns list of TipFriend Object
	 */
	public static ArrayList<? extends Entity> parseTipFriendCampaign(
			InputStream stream) throws Exception {
		// Objects are appended on TipCampaign end tags, not on the TipFriends tag that creates
		// them.
		ArrayList<TipFriend> tipFriendList = new ArrayList<TipFriend>(1);
		TipFriend tipFriend = null;
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		// giving input to parser from stream
		parser.setInput(stream, null);
		int eventType = -2;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// looking for tip friend tag
					if ("TipFriends".equals(name)) {
						// Starting at TipFriends and appending at a TipCampaign end gives one
						// entry per TipCampaign end tag, each time the most recently started
						// object. A response with no TipCampaign element gives an empty list.
						tipFriend = new TipFriend();
					} else if (TAG_TIP_ADVERTISEMENT_ID.equals(name)) {
						parser.next();
						String status = parser.getText();
						tipFriend.setAdvertiserId(status);
					} else if (TAG_TIP_MOBILE_NUMBER.equals(name)) {
						parser.next();
						String status = parser.getText();
						tipFriend.setMobileNo(status);
					} else if (TAG_PCARD_ALERT_BEFORE_REDEEM.equals(name)) {
						parser.next();
						String status = parser.getText();
						tipFriend.setAlertBeforeRedeem(status);
					} else if ("redeemButtonText".equals(name)) {
						parser.next();
						String status = parser.getText();
						tipFriend.setRedeemButtonText(status);
					} else if ("isCouponRedeemed".equals(name)) {
						parser.next();
						String status = parser.getText();
						tipFriend.setIsCouponRedeemed(status);
					} else if ("couponCount".equals(name)) {
						parser.next();
						// An empty element, which leaves getText null, or an empty string stores
						// 0. Any other text must be an integer or parseInt throws.
						if (parser.getText() != null
								&& parser.getText().length() > 0) {
							int status = Integer.parseInt(parser.getText());
							tipFriend.setCouponCount(status);
						} else {
							tipFriend.setCouponCount(0);
						}
					} else if (TAG_TIP_PUNCHCARD_ID.equals(name)) {
						parser.next();
						String status = parser.getText();
						tipFriend.setPunchCardId(status);
					} else if (TAG_FACEBOOK_CAMPAIGN_ID.equals(name)) {
						parser.next();
						String status = parser.getText();
						// campaignId is stored through setPunchCardId, the same setter as
						// punchCardId, so when both appear the one later in the document is kept.
						tipFriend.setPunchCardId(status);
					} else if (TAG_TIP_SENT_ON.equals(name)) {
						parser.next();
						String status = parser.getText();
						tipFriend.setSentOn(status);
					} else if (TAG_TIP_SUBSCRIBER_ID.equals(name)) {
						parser.next();
						String status = parser.getText();
						tipFriend.setSubscriberId(status);
					} else if (TAG_TIP_STATUS.equals(name)) {
						// status is the one field checked for a missing object, so a status before
						// the first TipFriends element is skipped.
						if (tipFriend != null) {
							parser.next();
							String status = parser.getText();
							tipFriend.setStatus(status);
						}
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					// See the TipFriends branch above: this end tag, not the TipFriends one,
					// decides when an object joins the list.
					if ("TipCampaign".equals(name)) {
						tipFriendList.add(tipFriend);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG,
					"parsing offer Rating exception = " + e + " / "
							+ eventType);
		}
		return tipFriendList;
	}

	/**
	 * Expects the parser on the Outlets start tag. Reads each Outlet into offerDetail and returns
	 * with the parser on the Outlets end tag. Failures are logged, not rethrown, so
	 * parseOfferDetail carries on from wherever the parser stopped and keeps the outlets already
	 * added.
	 */
	private static void parseOutlets(XmlPullParser parser, OfferDetail offerDetail)
			throws Exception {
		XmlPullParserFactory.newInstance();
		// Null until the first Outlet start tag. Every field except message is written without a
		// check, so fields must sit inside an Outlet element.
		Outlet outlet = null;
		try {

			int eventType = parser.getEventType();
			// looking for tag
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if (TAG_OUTLET.equals(name)) {
						outlet = new Outlet();
					} else if (TAG_ID.equals(name)) {
						parser.next();
						outlet.setId(parser.getText());
					} else if (TAG_OUTLET_ADDRESS.equals(name)) {
						parser.next();
						String value = parser.getText();
						outlet.setAddress(value);
					} else if (TAG_OUTLET_CITY.equals(name)) {
						parser.next();
						String value = parser.getText();
						outlet.setCity(value);
					} else if (TAG_OUTLET_CONTACTNO.equals(name)) {
						parser.next();
						String value = parser.getText();
						outlet.setContactNo(value);
					} else if (TAG_OUTLET_COUNTRY.equals(name)) {
						parser.next();
						String value = parser.getText();
						outlet.setCountry(value);
					} else if (TAG_OUTLET_LAT.equals(name)) {
						parser.next();
						String value = parser.getText();
						outlet.setLatitude(value);
					} else if (TAG_OUTLET_LONG.equals(name)) {
						parser.next();
						String value = parser.getText();
						outlet.setLongitude(value);
					} else if (TAG_OUTLET_DISTANCE.equals(name)) {
						parser.next();
						String value = parser.getText();
						outlet.setDistance(value);
					} else if (TAG_OUTLET_MESSAGE.equals(name)) {
						// Message is the one field checked for a missing outlet, so a message
						// before the first Outlet is skipped. A message after an Outlet has closed
						// goes to that outlet.
						if (outlet != null) {
							parser.next();
							String value = parser.getText();
							outlet.setMessage(value);
						}
					} else if (TAG_OUTLET_NAME.equals(name)) {
						parser.next();
						String value = parser.getText();
						outlet.setName(value);
					} else if (TAG_OUTLET_POSTALCODE.equals(name)) {
						parser.next();
						String value = parser.getText();
						outlet.setPostalCode(value);
					} else if (TAG_OUTLET_SHOP_TIMING.equals(name)) {
						parser.next();
						String value = parser.getText();
						outlet.setShopTimings(value);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if (TAG_OFFER_DETAIL_OUTLETS.equals(name)) {
						// Leaving on this end tag, rather than at the end of the document, hands
						// the rest of the stream back to parseOfferDetail.
						break;
					} else if (TAG_OUTLET.equals(name)) {
						// Outlets are added when they close, so two Outlet elements give two
						// entries in document order.
						offerDetail.addOutlet(outlet);
					}
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			Log.e(TAG, "parsing exception = " + e);
		}
	}

	/**
	 * This method is used to parse Welcome xml response.
	 * 
	 * @param dataStream
	 *            the data input stream object.
	 * @return this returns welcomeDetail
	 * @exception Exception
	 *                generates exception.
	 * */
	public static ArrayList<Welcome> parseWelcomeScreen(
			InputStream dataStream) throws Exception {
		// One Welcome per SubscriberActivation element.
		ArrayList<Welcome> welcomeDetails = new ArrayList<Welcome>();
		Welcome welcome = null;
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();

		// giving input to parser from stream
		parser.setInput(dataStream, null);
		int eventType;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// looking for tags

					if (TAG_SUBSCRIBER_ACTIVATION.equals(name)) {
						// status, subscriberId and userName are written without a null check, so
						// they must come inside a SubscriberActivation element.
						welcome = new Welcome();
					} else if (TAG_STATUS.equals(name)) {
						parser.next();
						String status = parser.getText();
						welcome.setStatus(status);
					} else if (TAG_SUBSCRIBER_ID.equals(name)) {
						parser.next();
						String subId = parser.getText();
						welcome.setSubscriberId(subId);
					} else if (TAG_USER_NAME.equals(name)) {
						parser.next();
						String username = parser.getText();
						welcome.setUserName(username);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if (TAG_SUBSCRIBER_ACTIVATION.equals(name)) {
						welcomeDetails.add(welcome);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "parsing exception = " + e);
		}
		return welcomeDetails;

	}

	/**
	 * This method is used to parse OffersRating xml response.
	 * 
	 * @param in
	 *            the data input stream object.
	 * @return this returns OffersRating object
	 * @exception Exception
	 *                generates exception.
	 * */
	public static ArrayList<OffersRating> offerRating(InputStream in)
			throws Exception {
		// One OffersRating per StatusMessage element.
		ArrayList<OffersRating> offerRatingList = new ArrayList<OffersRating>(1);
		OffersRating offersRating = null;

		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		// giving input to parser from stream
		parser.setInput(in, null);
		int eventType = -2;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// looking for tags
					if (TAG_OFFER_RATING_STATUS_MSG.equals(name)) {
						// Only status is read from inside a StatusMessage; other elements are
						// passed over.
						offersRating = new OffersRating();
					} else if (TAG_OFFER_RATING_STATUS.equals(name)) {
						parser.next();
						String status = parser.getText();
						offersRating.setStatus(status);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if (TAG_OFFER_RATING_STATUS_MSG.equals(name)) {
						offerRatingList.add(offersRating);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "parsing offer Rating exception = " + e + " / "
					+ eventType);
		}
		return offerRatingList;
	}

	/**
	 * This method is used to parse Map xml response.
	 * 
	 * @param in
	 *            the data input stream object.
	 * @return this returns list of map details
	 * @exception Exception
	 *                generates exception.
	 * */
	public static ArrayList<? extends Entity> parseMap(InputStream in)
			throws Exception {
		// One MapDetail per Outlet element of the response.
		ArrayList<MapDetail> mapList = new ArrayList<MapDetail>();
		MapDetail mapDetail = null;
		XmlPullParserFactory pullParserFactory;
		pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		// giving input to parser from stream
		parser.setInput(in, null);
		mapList.clear();
		int eventType;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// looking for outlet tag
					if (TAG_MAP_OUTLET.equals(name)) {
						// Field tags are written without a null check, so they must come inside an
						// Outlet element.
						mapDetail = new MapDetail();
					} else if (TAG_MAP_ADDRESS.equals(name)) {
						parser.next();
						String address = parser.getText();
						mapDetail.setAddress(address);
					} else if (TAG_MAP_CITY.equals(name)) {
						parser.next();
						String city = parser.getText();
						mapDetail.setCity(city);
					} else if (TAG_MAP_CONTACT_NO.equals(name)) {
						parser.next();
						String contactNo = parser.getText();
						mapDetail.setContactNo(contactNo);
					} else if (TAG_MAP_COUNTRY.equals(name)) {
						parser.next();
						String country = parser.getText();
						mapDetail.setCountry(country);
						// The local image name is set when the country is read and is the fixed
						// text aboutUs, so every outlet with a country shares the name that
						// parseAboutUs also uses.
						mapDetail.setImageLocalFileName("aboutUs");

					} else if (TAG_MAP_DISTANCE.equals(name)) {
						parser.next();
						String distance = parser.getText();
						mapDetail.setDistance(distance);
					} else if (TAG_FACEBOOK_CHECKIN_ID.equals(name)) {
						parser.next();
						String facebookPageId = parser.getText();
						// The facebookPageId element fills the entry's facebook id.
						mapDetail.setFacebookId(facebookPageId);
					} else if (TAG_MAP_ID.equals(name)) {
						parser.next();
						String id = parser.getText();
						mapDetail.setId(id);
					} else if (TAG_MAP_LATITUDE.equals(name)) {
						parser.next();
						String latitude = parser.getText();
						mapDetail.setLatitude(latitude);
					} else if (TAG_MAP_LONGITUDE.equals(name)) {
						parser.next();
						String longitude = parser.getText();
						mapDetail.setLongitude(longitude);
					} else if (TAG_MAP_NAME.equals(name)) {
						parser.next();
						String outletName = parser.getText();
						mapDetail.setName(outletName);
					} else if (TAG_OUTLET_SHOP_TIMING.equals(name)) {
						parser.next();
						String shopTimings = parser.getText();
						mapDetail.setShopTimings(shopTimings);
					} else if (TAG_MAP_POSTAL_CODE.equals(name)) {
						parser.next();
						String postalCode = parser.getText();
						mapDetail.setPostalCode(postalCode);
					}
				}

				else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if (TAG_MAP_OUTLET.equals(name)) {
						// Entries are appended when their Outlet closes, in document order.
						mapList.add(mapDetail);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "parsing exception = " + e);
		}
		return mapList;
	}

	/**
	 * Reads Menu elements into Category objects like parseCategorys, but also takes description,
	 * parentId, parentMenu and price, and names images categorylist plus the id. The declared
	 * exceptions can come only from creating the parser and setting its input, because everything
	 * in the loop is caught.
	 */
	public static ArrayList<? extends Entity> parseCategorysList(InputStream in)
			throws XmlPullParserException, FileNotFoundException {
		ArrayList<Category> categoryList = new ArrayList<Category>(1);
		Category category = null;
		XmlPullParserFactory pullParserFactory;
		pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();

		// giving input to parser from stream
		parser.setInput(in, null);
		int eventType;
		categoryList.clear();
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// Each Menu start tag begins a new Category; the fields below must come inside
					// one, since they are written without a null check.
					if (TAG_MENU.equals(name)) {
						category = new Category();
					} else if (TAG_ADVERTISER_ID
							.equals(name)) {
						parser.next();
						String advId = parser.getText();
						category.setAdvertiserId(advId);
					} else if (TAG_CATEGORY_NAME
							.equals(name)) {
						parser.next();
						String categoryName = parser.getText();
						category.setCategoryName(categoryName);
					} else if (TAG_DESCRIPTION
							.equals(name)) {
						parser.next();
						String description = parser.getText();
						category.setDescription(description);
					} else if (TAG_ID.equals(name)) {
						parser.next();
						String offerId = parser.getText();
						category.setCategoryId(offerId);
						// The id also names the local image; for example id 7 gives categorylist7.
						category.setImageLocalFileName("categorylist" + offerId);
					} else if (TAG_IMAGE_URL
							.equals(name)) {
						parser.next();
						String imageURL = parser.getText();
						category.setImageUrl(imageURL);
					}

					else if (TAG_PARENT_ID.equals(name)) {
						parser.next();
						String parentID = parser.getText();
						category.setParentId(parentID);
					} else if (TAG_PARENT_MENU.equals(name)) {
						parser.next();
						String parentMenu = parser.getText();
						category.setParentMenu(parentMenu);
					} else if (TAG_PRICE.equals(name)) {
						parser.next();
						String price = parser.getText();
						category.setPrice(price);
					} else if (TAG_SUB_TITLE
							.equals(name)) {
						parser.next();
						String subTitle = parser.getText();
						category.setSubTitle(subTitle);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if (TAG_MENU.equals(name)) {
						// Categories are added when their Menu element closes.
						categoryList.add(category);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "parsing exception = " + e);
		}
		return categoryList;
	}

	/**
	 * This method is used to parse Categorys xml response.
	 * 
	 * @param in
	 *            the data input stream object.
	 * @return this returns Category object
	 * @exception Exception
	 *                generates exception.
	 * */
	public static ArrayList<Category> parseCategorys(InputStream in)
			throws XmlPullParserException, FileNotFoundException {
		// Reads only advertiser id, name, image URL, subtitle and id from each Menu element. Other
		// elements are passed over.
		ArrayList<Category> categoryList = new ArrayList<Category>(1);
		Category category = null;
		XmlPullParserFactory pullParserFactory;
		pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();

		// giving input to parser from stream
		parser.setInput(in, null);
		int eventType;
		categoryList.clear();
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if (TAG_MENU.equals(name)) {
						category = new Category();
					} else if (TAG_ADVERTISER_ID.equals(name)) {
						parser.next();
						String advId = parser.getText();
						category.setAdvertiserId(advId);
					} else if (TAG_CATEGORY_NAME.equals(name)) {
						parser.next();
						String categoryName = parser.getText();
						category.setCategoryName(categoryName);
					} else if (TAG_IMAGE_URL.equals(name)) {
						parser.next();
						String imageURL = parser.getText();
						category.setImageUrl(imageURL);
					} else if (TAG_SUB_TITLE.equals(name)) {
						parser.next();
						String subTitle = parser.getText();
						category.setSubTitle(subTitle);
					} else if (TAG_ID.equals(name)) {
						parser.next();
						String offerId = parser.getText();
						category.setCategoryId(offerId);
						// For example id 7 gives category7, so the same id gets a different local
						// name here than in parseCategorysList.
						category.setImageLocalFileName("category" + offerId);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if (TAG_MENU.equals(name)) {
						categoryList.add(category);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "parsing exception = " + e);
		}
		return categoryList;
	}

	/**
	 * This method is used to parse About us details
	 * 
	 * @param stream
	 *            the data input stream object.
	 * @return this returns About us details
	 * @exception Exception
	 *                generates exception.
	 * */
	public static ArrayList<AboutUsDetails> parseAboutDetail(InputStream stream)
			throws Exception {
		// Entries are appended on SubAboutUs end tags, but a new object is created by the
		// description tag.
		ArrayList<AboutUsDetails> aboutUsDetailList = new ArrayList<AboutUsDetails>(
				1);
		AboutUsDetails aboutusDetails = null;
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		// giving input to parser from stream
		parser.setInput(stream, null);
		int eventType;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// a description tag starts a new detail entry
					if (TAG_SUB_ABOUT_US_DESC.equals(name)) {
						// Because the object is created here and not at the SubAboutUs start tag,
						// description must be each entry's first field. Fields before it go to the
						// previous entry, or hit null if there is none.
						aboutusDetails = new AboutUsDetails();
						parser.next();
						String description = parser.getText();
						aboutusDetails.setDescription(description);
					} else if (TAG_SUB_ABOUT_US_ID.equals(name)) {
						parser.next();
						String detailId = parser.getText();
						aboutusDetails.setId(detailId);
						// For example id 3 gives AboutDetail3 as the local image name.
						aboutusDetails.setImageLocalFileName("AboutDetail"
								+ detailId);
					} else if (TAG_SUB_ABOUT_US_IMAGE_URL.equals(name)) {
						parser.next();
						String imageUrl = parser.getText();
						aboutusDetails.setImageUrl(imageUrl);
					} else if (TAG_STATUS.equals(name)) {
						parser.next();
						String status = parser.getText();
						aboutusDetails.setStatus(status);
					} else if (TAG_SUB_ABOUT_US_IS_ACTIVE.equals(name)) {
						parser.next();
						String subAboutUsIsActive = parser.getText();
						if (TRUE.equals(subAboutUsIsActive)) {
							aboutusDetails.setActive(true);
						} else {
							aboutusDetails.setActive(false);
						}
					} else if (TAG_SUB_ABOUT_US_SHOW_IMAGE.equals(name)) {
						parser.next();
						String subAboutUsShowImage = parser.getText();
						if (TRUE.equals(subAboutUsShowImage)) {
							aboutusDetails.setShowImage(true);
						} else {
							aboutusDetails.setShowImage(false);
						}

					} else if (TAG_SUB_ABOUT_US_SUB_TITLE.equals(name)) {
						parser.next();
						String subTitle = parser.getText();
						aboutusDetails.setSubTitle(subTitle);
					} else if (TAG_SUB_ABOUT_US_TITLE.equals(name)) {
						parser.next();
						String title = parser.getText();
						aboutusDetails.setTitle(title);
					}

				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if (TAG_SUB_ABOUT_US.equals(name)) {
						// An entry with no description element adds the previous object to the
						// list a second time.
						aboutUsDetailList.add(aboutusDetails);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "parsing exception = " + e);
		}
		return aboutUsDetailList;
	}

	/**
	 * This method is used to parse AboutUs xml response.
	 * 
	 * @param dataStream
	 *            the data input stream object.
	 * @return this returns About us object
	 * @exception Exception
	 *                generates exception.
	 * */
	public static ArrayList<? extends Entity> parseAboutUs(InputStream dataStream)
			throws Exception {
		// One AboutUs per AboutUs element, each holding the SubAboutUs entries added by
		// parseSubAboutUs.
		ArrayList<AboutUs> aboutUsList = new ArrayList<AboutUs>(1);
		AboutUs aboutUs = null;
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		// giving input to parser from stream
		parser.setInput(dataStream, null);
		int eventType;
		aboutUsList.clear();
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// looking for tags
					if (TAG_ABOUT_US.equals(name)) {
						// Field tags are written without a null check, so they must come inside an
						// AboutUs element.
						aboutUs = new AboutUs();
					} else if (TAG_ADVERTISER_ID.equals(name)) {
						parser.next();
						String advId = parser.getText();
						aboutUs.setAdvertiserId(advId);
					} else if (TAG_ABOUT_COMPANY.equals(name)) {
						parser.next();
						String aboutCompany = parser.getText();
						aboutUs.setAboutCompany(aboutCompany);
					} else if (TAG_ABOUT_COMPANY_NAME.equals(name)) {
						parser.next();
						String aboutCompanyName = parser.getText();
						aboutUs.setCompanyName(aboutCompanyName);
					} else if (TAG_ABOUT_COMPANY_IMAGE_URL.equals(name)) {
						parser.next();
						String companyImageUrl = parser.getText();
						aboutUs.setCompanyImageUrl(companyImageUrl);
						// Every AboutUs with a company image gets the fixed local name aboutUs.
						aboutUs.setImageLocalFileName("aboutUs");
					} else if (TAG_STATUS.equals(name)) {
						parser.next();
						String status = parser.getText();
						aboutUs.setStatus(status);
					} else if (TAG_SUB_ABOUT_LIST.equals(name)) {
						// parseSubAboutUs reads the nested entries into aboutUs and returns on the
						// subAboutUsList end tag. Tags inside the list never reach this loop, so a
						// status inside an entry does not overwrite the AboutUs status.
						parseSubAboutUs(aboutUs, parser);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if (TAG_ABOUT_US.equals(name)) {
						// Added only after its nested list has been read, so the object already
						// holds its sub entries.
						aboutUsList.add(aboutUs);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "parsing exception = " + e);
		}
		return aboutUsList;
	}

	/**
	 * Expects the parser on the subAboutUsList start tag. Adds one SubAboutUs per entry to aboutUs
	 * and returns on the list's end tag, logging failures rather than rethrowing them. aboutUs
	 * must not be null by the time an entry closes.
	 */
	public static void parseSubAboutUs(AboutUs aboutUs, XmlPullParser parser)
			throws Exception {
		SubAboutUs subAboutUs = null;
		// Steps off the list start tag before the loop. This call is outside the try, so a failure
		// here goes to parseAboutUs, whose own catch then ends its loop.
		parser.next();
		try {
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// looking for tags
					if (TAG_SUB_ABOUT_US.equals(name)) {
						// Field tags are written without a null check, so they must come inside a
						// SubAboutUs element.
						subAboutUs = new SubAboutUs();
					} else if (TAG_SUB_ABOUT_US_DESC.equals(name)) {
						parser.next();
						String desc = parser.getText();
						subAboutUs.setDescription(desc);
					} else if (TAG_SUB_ABOUT_US_ID.equals(name)) {
						parser.next();
						String subAboutUsId = parser.getText();

						subAboutUs.setId(subAboutUsId);
						// For example id 9 gives subAboutUs9 as the local image name.
						subAboutUs.setImageLocalFileName("subAboutUs"
								+ subAboutUsId);
					} else if (TAG_SUB_ABOUT_US_IMAGE_URL.equals(name)) {
						parser.next();
						String subAboutImageUrl = parser.getText();
						// The imageUrl of an entry is stored as its company sub-image URL.
						subAboutUs.setCompanySubImageUrl(subAboutImageUrl);

					} else if (TAG_SUB_ABOUT_US_IS_ACTIVE.equals(name)) {
						parser.next();
						String subAboutUsIsActive = parser.getText();
						if (TRUE.equals(subAboutUsIsActive)) {
							subAboutUs.setActive(true);
						} else {
							subAboutUs.setActive(false);
						}
					} else if (TAG_SUB_ABOUT_US_SHOW_IMAGE.equals(name)) {
						parser.next();
						String subAboutUsShowImage = parser.getText();
						if (TRUE.equals(subAboutUsShowImage)) {
							subAboutUs.setShowImage(true);
						} else {
							subAboutUs.setShowImage(false);
						}

					} else if (TAG_SUB_ABOUT_US_TITLE.equals(name)) {
						parser.next();
						String subAboutUsTitle = parser.getText();
						subAboutUs.setTitle(subAboutUsTitle);
					} else if (TAG_SUB_ABOUT_US_SUB_TITLE.equals(name)) {
						parser.next();
						String subAboutUsSubTitle = parser.getText();
						subAboutUs.setSubTitle(subAboutUsSubTitle);
					}

				} else if (eventType == XmlPullParser.END_TAG) {
					// looking for end tags
					String name = parser.getName();
					if (TAG_SUB_ABOUT_US.equals(name)) {
						// Entries are added in document order as each SubAboutUs closes.
						aboutUs.addSubAboutUs(subAboutUs);
					} else if (TAG_SUB_ABOUT_LIST.equals(name)) {
						// Breaking here returns control to parseAboutUs with the parser on this
						// end tag; that loop's next() then moves past it.
						break;
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "parsing exception = " + e);
		}
	}

	/**
	 * Parses the birthday promotion settings together with their offers.
	 * 
	 * @param dataStream
	 *            the stream
	 * @return this returns list of birthday promotion settings
	 * @throws XmlPullParserException
	 * @throws FileNotFoundException
	 */
	public static ArrayList<BirthdayPromoSettings> parseMainOffers(
			InputStream dataStream) throws XmlPullParserException,
			FileNotFoundException {
		// Holds one BirthdayPromoSettings per Campaigns element, each with the offers parseOffers
		// reads into it.
		ArrayList<BirthdayPromoSettings> birthdayOfferList = new ArrayList<BirthdayPromoSettings>();
		BirthdayPromoSettings birthdayOffer = null;
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		// giving input to parser from stream
		parser.setInput(dataStream, null);
		birthdayOfferList.clear();
		int eventType;
		try {
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("Campaigns".equals(name)) {
						// The Campaigns start tag creates the settings object. Settings fields and
						// Campaign elements are written into it without a null check, so they must
						// follow this tag.
						birthdayOffer = new BirthdayPromoSettings();
					} else if (TAG_CAMPAIGN.equals(name)) {
						// Hands over the parser while it still sits on this Campaign start tag.
						// parseOffers consumes the events that follow, so once it returns this
						// loop carries on from wherever that method stopped. When the list was
						// the Campaigns element itself, parseOffers has read its end tag.
						parseOffers(parser, birthdayOffer);
						// The loop's next() below steps past this end tag, so the END_TAG branch
						// never sees it. This check is what records a settings object that has
						// offers; the END_TAG branch adds one only when no Campaign element
						// occurred.
						if ("Campaigns".equals(parser.getName())) {
							birthdayOfferList.add(birthdayOffer);
						}
					} else if ("acceptTermsText".equals(name)) {
						// Settings fields are read only while this loop owns the parser.
						// parseOffers passes over them, so any that appear after the first
						// Campaign element are not stored.
						parser.next();
						String offerDays = parser.getText();
						birthdayOffer.setAcceptTermsText(offerDays);
						Log.i(TAG, "accept terms condition = " + offerDays);
					} else if ("daysRemaining".equals(name)) {
						parser.next();
						String offerDays = parser.getText();
						birthdayOffer.setDaysRemaining(offerDays);
						Log.i(TAG, "tag days remaining = " + offerDays);
					} else if ("isSettingsUpdated".equals(name)) {
						parser.next();
						String offerDays = parser.getText();
						birthdayOffer.setIsSettingsUpdated(offerDays);
						Log.i(TAG, "settings updated  = " + offerDays);
					} else if ("settingsHeader".equals(name)) {
						parser.next();
						String offerDays = parser.getText();
						birthdayOffer.setSettingsHeader(offerDays);
						Log.i(TAG, "settings header = " + offerDays);
					} else if ("settingsResponseText".equals(name)) {
						parser.next();
						String offerDays = parser.getText();
						birthdayOffer.setSettingsResponseText(offerDays);
						Log.i(TAG, "settings response = " + offerDays);
					} else if ("termsAndCLinkText".equals(name)) {
						parser.next();
						String offerDays = parser.getText();
						birthdayOffer.setTermsAndCLinkText(offerDays);
						Log.i(TAG, "terms and condition link = " + offerDays);
					} else if ("termsAndCText".equals(name)) {
						parser.next();
						String offerDays = parser.getText();
						birthdayOffer.setTermsAndCText(offerDays);
						Log.i(TAG, "terms condition detail = " + offerDays);
					} else if ("userSettingDeactivationAlert".equals(name)) {
						parser.next();
						String offerAlert = parser.getText();
						birthdayOffer.setUserSettingDeactivationAlert(offerAlert);
						Log.i(TAG, "deactivation alert  = " + offerAlert);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if ("Campaigns".equals(name)) {
						// Reached only for a Campaigns element with no Campaign inside; otherwise
						// the end tag is handled right after parseOffers returns.
						birthdayOfferList.add(birthdayOffer);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "parsing exception = " + e);
		}
		return birthdayOfferList;
	}

	/**
	 * Parses the offers of a campaign list into the given settings object.
	 * 
	 * @param parser
	 *            the parser positioned on a campaign tag
	 * @param birthdayOfferObj
	 *            the settings that receive the parsed offers
	 * @throws Exception
	 */
	public static void parseOffers(XmlPullParser parser,
			BirthdayPromoSettings birthdayOfferObj) throws Exception {
		// Null until the first Campaign start tag. Field tags are written without a null check, so
		// they must come inside a Campaign element.
		Offer offer = null;
		try {
			int eventType = parser.getEventType();
			// runs until the closing campaigns tag, in either case, or the end of the document
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// The caller passes the parser still on a Campaign start tag, so the first
					// event handled here creates the first Offer.
					if (TAG_CAMPAIGN.equals(name)) {
						offer = new Offer();
					} else if (TAG_ADVERTISER_ID.equals(name)) {
						parser.next();
						String advId = parser.getText();
						offer.setAdvertiserId(advId);
					} else if (TAG_IMAGE_URL.equals(name)) {
						parser.next();
						String imageUrl = parser.getText();
						offer.setImageUrl(imageUrl);
					} else if (TAG_SUB_TITLE.equals(name)) {
						parser.next();
						String subTitle = parser.getText();
						offer.setSubTitle(subTitle);
					} else if (TAG_TITLE.equals(name)) {
						parser.next();
						String title = parser.getText();
						offer.setTitle(title);
					} else if ("category".equals(name)) {
						parser.next();
						String categoryType = parser.getText();
						offer.setCategoryType(categoryType);
					} else if (TAG_IS_KUPONG_AVAILABLE.equals(name)) {
						parser.next();
						String kupongAvailable = parser.getText();
						boolean isKuponAvailable = TRUE.equals(kupongAvailable);
						offer.setKupongAvailable(isKuponAvailable);
					} else if (TAG_ID.equals(name)) {
						parser.next();
						String offerId = parser.getText();
						offer.setOfferId(offerId);
						// For example id 21 gives offer21 as the local image name.
						offer.setImageLocalFileName("offer" + offerId);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if (TAG_CAMPAIGN.equals(name)) {
						// Each finished Offer goes to setOffer when its Campaign element closes,
						// in document order.
						birthdayOfferObj.setOffer(offer);
					}
					if ("campaigns".equalsIgnoreCase(name)) {
						// Returning here leaves the parser on the campaigns end tag, so
						// parseMainOffers can check its name and record the settings object.
						return;
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Failures are logged, not rethrown. parseMainOffers then checks the parser's current
			// name and continues from the event where parsing stopped.
			Log.e(TAG, "parsing exception = " + e);
		}
	}

}
