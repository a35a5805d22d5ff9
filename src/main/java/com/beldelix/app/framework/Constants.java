/*
 * Holds the string keys, method names, URL pieces and numeric ids that the request builders and
 * the command queue read; nothing here runs except static initialisers. The connection managers
 * join BASE_URL, a URL_SEGMENT value and KEY_/METHOD_ pairs into GET query strings. The nested
 * Commands ids tell commands apart, and COMMAND_ID_NULL is the value the command worker thread
 * treats as its stop signal. Several keys share the same text, so editing one value can change
 * more than one request.
 */
package com.beldelix.app.framework;

import android.os.Environment;

/**
 * Every field here is implicitly public, static and final because this is an interface, so entries
 * written without modifiers behave like the rest. Each String literal value is a compile-time
 * constant that Java copies into the classes using it, so those classes must be recompiled after
 * an edit.
 */
public interface Constants {

	public static final String APPLICATION_PREF = "ICAToGo";
	
	public static final String C2DM_REGISTRATION_ID = "registration_id";
	
	/**
	 * Base of each request URL built by the connection managers shown. The segments appended after
	 * it end in '?' and add no slash of their own, so this value must keep its trailing slash.
	 */
	public static final String BASE_URL= "http://backend.example/mk/";
	
    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
    public static final String EMAIL_ID = "YOUR_SENDER_ID";
    /**
     * Sent as the advertiserId parameter by the map, Facebook, deactivate and email/dob request
     * builders, which all read this constant directly.
     */
    public static final String ADVERTISER_ID = "56926";

	/**
	 * Query parameter name whose value is one of the METHOD_ constants below; the map request, for
	 * example, produces method=getOutlets.
	 */
	public static final String KEY_METHOD = "method";
	public static final String KEY_ABOUT_US_DETAIL_ID = "about_us_detail";
	public static final String KEY_FBPUNCHCARD_ID = "punchCardId";

	public static final String KEY_SUBSCRIBER_ID = "subscriberId";
	public static final String KEY_ADVERTISER_ID = "advertiserId";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_MIN_COUNT = "minCount";
	public static final String KEY_MAX_COUNT = "maxCount";
	public static final String KEY_RATING = "rating";
	/**
	 * Same text as KEY_RATING, so either constant gives the same parameter name.
	 */
	public static final String KEY_RATING_CAMP = "rating";
	public static final String KEY_TIP_FRIEND_NAME = "name";
	public static final String KEY_TIP_FRIEND_CODE = "tipFriendCode";
	String KEY_TIPCODE = "tipCode";
	public static final String KEY_QR_CODE = "stampCode";
	public static final String KEY_OUTPUT_TYPE = "outputType";
	public static final String KEY_CATEGORY_TYPE = "category_type";

	public static final String KEY_DEVICE_TYPE = "deviceType";
	
	public static final String KEY_CATEGORY_LIST_ID = "categoryListId";
	public static final String KEY_CATEGORY_NAME = "header";
	
	public static final String KEY_TAG = "tag";
	
	public static final String KEY_C2DM_REGISTRATION_ID = "Registration_ID";
	public static final String KEY_DEVICE_ID = "deviceId";
	public static final String KEY_TIMESTAMP = "loc_time";
	
	public static final String KEY_PARENT_ID = "parentId";
	
	public static final String KEY_ABOUT_US_ID = "subAboutUsId";
	public static final String RESPONSE_FILE_NAME = "response";
	
	public static final String KEY_ABOUT_ID = "about_id";

	public static final String KEY_OFFER_ID = "offer_id";
	
	public static final String KEY_USERNAME_ID = "username";
	
	public static final String KEY_EMAIL_VALUE = "email";
	public static final String KEY_PHONE_NUMBERS = "phone_numbers";
	public static final String KEY_DOB_VALUE = "dob";
	
	public static final String KEY_USER_PUNCHCARD_ID = "userPunchCardId";
	public static final String NO_IMAGE_THUMB = "no_image";
	
	/**
	 * Unlike the literal constants, this is computed once, when the interface is first
	 * initialised, from the path text of the external storage directory with '/cache/' added; it
	 * does not follow later changes to that directory.
	 */
	public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/cache/";
	public static final String TEMP_DIR_NAME = "cache";
	
	public static final String DEVICE_TYPE = "android";
	public static final String IS_FROM_CATEGORY = "is_from_category";
	public static final String KEY_IS_FROM_PUNCHCARD = "is_from_punchcard";
    public static final String URL_FEED = "http://api.oodle.com/api/v2/listings?key=TEST&region=chicago&category=vehicle/car";
    public static final String METHOD_BASIC_CAMP = "getBasicCampaigns";
    public static final String METHOD_BASIC_CAMP_DETAIL = "getCampaign";
    public static final String METHOD_BASIC_MENU = "getBasicMenus";
    public static final String METHOD_BASIC_SUB_MENU = "getSubMenu";
    public static final String METHOD_ABOUT_US = "getAboutUs";
    public static final String METHOD_SUB_ABOUT_US = "getSubAboutUs";
    public static final String METHOD_MAP = "getOutlets";
    public static final String METHOD_GET_PUNCHCARDS = "getPunchCards";
    public static final String METHOD_REDEEM_PUNCHCARD = "redeemPunchCard";
    public static final String METHOD_REDEEM_OFFERS = "getOfferKupon";
    public static final String METHOD_GET_UPDATED_PUNCHCARDS = "updatePunchCard";
    public static final String METHOD_TIP_FRIEND = "tipPunchCard";
    public static final String METHOD_RATE_CAMP = "rateCampaign";
    public static final String METHOD_GET_ACCEPT_TIP_CODE = "acceptTipCode";
    public static final String METHOD_TIP_FRIEND_OFFERS = "tipCampaign";
    public static final String METHOD_TIP_MOBILE = "mobileNos";
    public static final String METHOD_TIP_SENDER_NAME = "senderName";
    public static final String METHOD_TIP_PUNCHCARD_ID = "punchCardId";

    public static final String METHOD_FACEBOOK_PUNCHCARD = "getPunchCardFBData";
    public static final String METHOD_FACEBOOK_OFFER = "getCampaignFBData";
    public static final String TIP_FRIEND_POPUP = "tip_friend_dialog";
    public static final String TIP_FRIEND_TEXT = "tip_friend_text";
    public static final String NFC_ENABLED = "nfc_enabled";

    public static final int COMMAND_FETCH_THUMBNAIL = 3;
    public static final int COMMAND_FETCH_FEED = 1;
    public static final int COMMAND_LOGIN = 2;

    /**
     * Fallback coordinates: OfferDetailConnectionManager uses them when its Bundle has no latitude
     * or longitude entry.
     */
    public static final double LATITUDE = 59.3043705461848;
    public static final double LONGITUDE = 18.0771901778222;
    
    /**
     * Kept as strings so they can go straight into query text. The deactivate request writes the
     * same 0 and 19 as literals, so both places must change together.
     */
    public static final String MIN_COUNT = "0";
    public static final String MAX_COUNT = "19";
    
    public static final String OUTPUT_TYPE = "xml";
    public static final String ACTIVE = "y";

    public static final int TIME_OUT_READ = 30000;
    /**
     * 2*60*1000 evaluates to 120000, which is two minutes when read as milliseconds.
     */
    public static final int VALID_TIME_FOR_LOC = 2*60*1000;
    //URL segments
    public static final String URL_SEGMENT_WELCOME = "activation.html?";
    public static final String URL_SEGMENT_CATEGORYS = "menu.html?";
    public static final String URL_SEGMENT_MAP = "map.html?";
    public static final String URL_SEGMENT_OFFERS = "offers.html?";
    public static final String URL_SEGMENT_ABOUTUS = "about.html?";
    public static final String URL_SEGMENT_FACEBOOK = "fb.html?";
    public static final String URL_SEGMENT_TIP_FRIEND = "invite.html?";
	public static final String URL_PUNCHCARDS = "punchCard.html?";
	public static final String URL_REGISTER_C2DM = "notify.html?";
	
	//activation step 1
	public static final String URL_SEGMENT_ACTIVATE = "activation.html?";
	public static final String METHOD_WELCOME_ACTIVATION= "activateUser";
	
	/**
	 * These values overlap with the COMMAND_FETCH_ and COMMAND_LOGIN values above (1 appears in
	 * both sets), so a value alone does not show which set it came from.
	 */
	public static final int COMMAND_NETWORK  = 0;
	public static final int COMMAND_DATABASE = 1;

	String COMMAND_NAME_NETWORK = "FeedCommand";
	String COMMAND_NAME_DATABASE = "DatabaseCommand";
	String COMMAND_NAME_FACEBOOK = "FacebookCommand";
	String KEY_BUNDLE = "bundle";
	String KEY_CAT_OBJECT="cat_obj";
	
	String KEY_IS_ACTIVE = "active";
	String KEY_HAVE_NFC_STICKER = "haveNfcSticker";
	String ACTIVATE_NFC = "activateNfc";
	String ACTIVATE_USER = "activateUser";
	
	public static final String KEY_QR_URL = "qr_url";
	
	/**
	 * KEY_CAMPAIGN_ID has the same text as FACEBOOK_CAMPAIGN_ID, and FACEBOOK_PUNCHCARD_ID matches
	 * KEY_FBPUNCHCARD_ID, while KEY_PUNCHCARD_ID and KEY_FACEBOOK_REQUEST_ID use other spellings.
	 * The exact constant chosen therefore decides the parameter name that is sent.
	 */
	public static final String FACEBOOK_CAMPAIGN_ID="campaignId";
	public static final String FACEBOOK_PUNCHCARD_ID="punchCardId";
	public static final String KEY_CAMPAIGN_ID="campaignId";
	public static final String KEY_PUNCHCARD_ID="punchcardid";
	public static final String KEY_FACEBOOK_REQUEST_ID="punchcard_id";
	
	String ACTIVATE_SUCCESSFULL = "acticated";
	public static final String KEY_PUNCHCARD_LIST = "punchcardlist";
	public static final String KEY_PUNCHCARD_IMG_URL = "punchcardImgUrl";
	public static final String KEY_HAMTA_IMG_LOCAL_PATH = "hamta_img";
	
	public static final int LOCATION_TIME_THRESHOLD = 2;
	/**
	 * Same texts as KEY_LATITUDE and KEY_LONGITUDE.
	 */
	public static final String KEY_LAT = "latitude";
	public static final String KEY_LONG = "longitude";

	public static final String KEY_ACTIVATION_CODE = "activation_code";
	public static final String KEY_ENTITY_OBJECT = "entity";
	
	/**
	 * Tags name each command and ids identify it. The ids 0 to 18 are all distinct, and the
	 * command worker relies on this because it stops as soon as it takes a command whose id equals
	 * COMMAND_ID_NULL.
	 */
	interface Commands{
		
		String COMMAND_TAG_CATEGORY = "category";
		String COMMAND_TAG_THUMB = "thumb";
		String COMMAND_TAG_UPDATE_FACEBOOK= "updateFacebook";

		String COMMAND_TAG_REGISTER_C2DM = "c2dm";
		/**
		 * Tag given to the stop command that CommandController.destroy() queues at top priority.
		 */
		String COMMAND_TAG_NULL = "n";
		String COMMAND_TAG_ACTIVATE = "activate";
		String COMMAND_TAG_WELCOME = "welcome";
		String COMMAND_TAG_ABOUT_US = "aboutus";
		String COMMAND_TAG_ABOUT_US_DETAILS = "aboutusdetails";
		String COMMAND_TAG_OFFER_DETAILS = "offerdetails";
		String COMMAND_TAG_OFFERS = "offers";
		String COMMAND_TAG_OFFERS_HAMTA = "offersHamta";
		String COMMAND_TAG_MAP= "map";
		String COMMAND_TAG_PUNCHCARD = "punchcard";
		String COMMAND_TAG_UPDATE_PUNCHCARD = "punchcardupdate";
		String COMMAND_TAG_TIP_FRIEND = "tip_friend";
		String COMMAND_TAG_CATEGORY_LIST= "categorylist";
		String COMMAND_TAG_TAPPA_ALERT= "tappaAlert";
		String COMMAND_TAG_EMAILDOB= "emaildob";

		/***
		 *  Commands Ids
		 */
		int COMMAND_ID_NULL = 3;
		/**
		 * Each id below must differ from COMMAND_ID_NULL: the worker thread compares ids, not
		 * tags, and on a match it exits instead of running the command.
		 */
		int COMMAND_ID_THUMB = 2;
		int COMMAND_ID_REGISTER_C2DM = 0;
		int COMMAND_ID_OFFERS = 1;
		int COMMAND_ID_OFFER_DETAILS = 6;
		int COMMAND_ID_OFFERS_HAMTA = 14;
		int COMMAND_ID_ABOUTUS = 4;
		int COMMAND_ID_ABOUTUSDETAILS = 5;
		int COMMAND_ID_UPDATE_PUNCHCARD = 13;
		int COMMAND_ID_TIP_FRIEND = 12;
		int COMMAND_ID_MAP = 8;
		int COMMAND_ID_PUNCHCARD = 11;
		int COMMAND_ID_WELCOME = 10;
		int COMMAND_ID_CATEGORY = 7;
		int COMMAND_ID_CATEGORY_LIST = 9;
		int COMMAND_ID_TAPPA_ALERT = 15;
		int COMMAND_ID_EMAILDOB = 18;
		
		int COMMAND_ID_FACEBOOK= 16;
		int COMMAND_ID_ACTIVATE= 17;
		
	}
	
	public static final String APP_ID_FACEBOOK = "app-id";
	public static final String DOC_ID = "doc-id";
	
	//bypass thumb image
	public static final String BYPASS_THUMBURL_1 ="http://img.backend.example/advertiser/logo/PROFILE-1322650108930-logo.png";
	
	/**
	 * Five permission names held in one array; since an array is never a compile-time constant, it
	 * is built when the interface is initialised, as CACHE_DIR is.
	 */
	public static final String[] permissions = {"offline_access","publish_stream","user_photos","publish_checkins","photo_upload"};
}
