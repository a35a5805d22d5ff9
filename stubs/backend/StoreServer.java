/*
 * Stand-in for the store's servers: every host that the app's *ConnectionManager classes and the
 * image URLs of its data name. It listens on 127.0.0.1 and is reached as the HTTP proxy of the
 * whole process (http.proxyHost / http.proxyPort), so no URL in the app changes. It answers each
 * method the app sends with the XML that ParserUtil reads, computed from store.xml beside this
 * file and from what the app has sent before; any path that is not a .html page gets image.png.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

public class StoreServer {

	private static final Path DIR = Paths.get("stubs", "backend");
	private static StoreServer running;

	private final HttpServer server;
	private Element data;
	private final Map<String, List<Map<String, String>>> records = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, Subscriber> subscribersByDevice = new HashMap<String, Subscriber>();
	private final Map<String, Subscriber> subscribers = new HashMap<String, Subscriber>();
	private final Map<String, Integer> couponsLeft = new HashMap<String, Integer>();
	/** Tip code to the card kind or campaign it was sent for, and the number it went to. */
	private final Map<String, String[]> tips = new LinkedHashMap<String, String[]>();
	private int nextId;

	private static class Subscriber {
		String id;
		String name;
		String pushToken;
		String dob;
		boolean birthday;
		String currentKind;
		final Map<String, Integer> ratings = new HashMap<String, Integer>();
		final Set<String> coupons = new HashSet<String>();
		final List<Card> cards = new ArrayList<Card>();
	}

	private static class Card {
		String id;
		Map<String, String> kind;
		int stamps;
		boolean fbStamp;
		boolean redeemed;

		boolean full() {
			return stamps >= Integer.parseInt(kind.get("gridCount"));
		}
	}

	/** Starts the server once for this process and points Java's HTTP proxy at it. */
	public static synchronized StoreServer start() throws Exception {
		if (running == null) {
			running = new StoreServer();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
		}
		return running;
	}

	private StoreServer() throws Exception {
		reset();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Forgets everything the app has sent and reads store.xml again. */
	public synchronized void reset() throws Exception {
		data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(DIR.resolve("store.xml").toFile()).getDocumentElement();
		records.clear();
		subscribersByDevice.clear();
		subscribers.clear();
		tips.clear();
		couponsLeft.clear();
		for (Map<String, String> campaign : records("Campaign")) {
			couponsLeft.put(campaign.get("id"), Integer.valueOf(campaign.get("couponCount")));
		}
		nextId = 1;
	}

	/** The tip code last sent to this number, or null. */
	public synchronized String tipCodeFor(String mobileNo) {
		String code = null;
		for (Map.Entry<String, String[]> tip : tips.entrySet()) {
			if (tip.getValue()[1].equals(mobileNo)) {
				code = tip.getKey();
			}
		}
		return code;
	}

	/** The push token stored for this subscriber, or null. */
	public synchronized String pushToken(String subscriberId) {
		Subscriber subscriber = subscribers.get(subscriberId);
		return subscriber == null ? null : subscriber.pushToken;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		int code = 200;
		byte[] body;
		String type = "text/xml; charset=UTF-8";
		try {
			if (exchange.getRequestURI().getPath().endsWith(".html")) {
				body = answer(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
			} else {
				body = Files.readAllBytes(DIR.resolve("image.png"));
				type = "image/png";
			}
		} catch (Exception e) {
			code = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String rawQuery) throws Exception {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return query;
	}

	private String answer(Map<String, String> q) throws Exception {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		String method = String.valueOf(q.get("method"));
		Subscriber s = "activateUser".equals(method) ? subscriberOfDevice(q.get("deviceId"))
				: subscriber(q.get("subscriberId"));
		switch (method) {
		case "activateUser":
			xml.append("<SubscriberActivation>");
			element(xml, "status", "200");
			element(xml, "subscriberId", s.id);
			element(xml, "userName", s.name);
			xml.append("</SubscriberActivation>");
			break;
		case "activateNfc":
			punchCards(xml, s, texts("stickerCode").contains(q.get("qrCode")));
			break;
		case "deactivateSettings":
			s.birthday = false;
			campaigns(xml, s);
			break;
		case "getBasicCampaigns":
			campaigns(xml, s);
			break;
		case "getCampaign":
			campaign(xml, s, q);
			break;
		case "rateCampaign":
			rate(xml, s, q.get("campaignId"), q.get("rating"));
			break;
		case "getOfferKupon":
			offerCoupon(xml, s, q.get("campaignId"));
			break;
		case "getBasicMenus":
		case "getSubMenu":
			menus(xml, q.get("parentId"));
			break;
		case "getOutlets":
			outlets(xml, record("Outlet", null), q);
			break;
		case "getPunchCards":
			punchCards(xml, s, true);
			break;
		case "updatePunchCard":
			Map<String, String> kind = stampCodes().get(q.get("stampCode"));
			if (kind != null) {
				stamp(s, kind);
			}
			punchCards(xml, s, kind != null);
			break;
		case "redeemPunchCard":
			redeem(xml, card(s, q.get("userPunchCardId")));
			break;
		case "stampForFbShare":
			// One stamp for sharing a card, on the open card of its kind; none on a repeat.
			Card shared = card(s, q.get("userPunchCardId"));
			boolean stamped = shared != null && !shared.fbStamp;
			if (stamped) {
				shared.fbStamp = true;
				stamp(s, shared.kind);
			}
			punchCards(xml, s, stamped);
			break;
		case "tipPunchCard":
		case "tipCampaign":
			tip(xml, s, method, q);
			break;
		case "acceptTipCode":
			String[] tip = tips.remove(q.get("tipCode"));
			if (tip != null) {
				stamp(s, kindOf(tip[0]));
			}
			punchCards(xml, s, tip != null);
			break;
		case "getCampaignFBData":
		case "getPunchCardFBData":
			facebook(xml, q);
			break;
		case "getAboutUs":
			aboutUs(xml);
			break;
		case "getSubAboutUs":
			open(xml, "SubAboutUs", record("SubAboutUs", q.get("subAboutUsId")));
			element(xml, "status", "200");
			xml.append("</SubAboutUs>");
			break;
		case "updateUserPreference":
			userPreference(xml, s, q);
			break;
		case "getAlertData":
			xml.append("<TappingAlert>");
			element(xml, "status", "200");
			element(xml, "tappingAlertText", texts("tappingAlertText").get(0));
			xml.append("</TappingAlert>");
			break;
		default:
			throw new IllegalArgumentException("unknown method " + method);
		}
		return xml.toString();
	}

	private Subscriber subscriberOfDevice(String deviceId) {
		Subscriber s = subscribersByDevice.get(deviceId);
		if (s == null) {
			s = subscriber(String.valueOf(1000 + nextId++));
			s.name = "Medlem " + s.id;
			subscribersByDevice.put(deviceId, s);
		}
		return s;
	}

	private Subscriber subscriber(String id) {
		Subscriber s = subscribers.get(id);
		if (s == null) {
			s = new Subscriber();
			s.id = id;
			s.currentKind = records("PunchCard").get(0).get("id");
			subscribers.put(id, s);
		}
		return s;
	}

	private void campaigns(StringBuilder xml, Subscriber s) {
		xml.append("<Campaigns><campaigns>");
		for (Map<String, String> campaign : records("Campaign")) {
			xml.append("<Campaign>");
			for (String field : Arrays.asList("id", "title", "subTitle", "imageUrl", "category")) {
				element(xml, field, campaign.get(field));
			}
			element(xml, "isKupongAvailable", kupongAvailable(campaign));
			xml.append("</Campaign>");
		}
		xml.append("</campaigns>");
		Map<String, String> birthday = records("birthday").get(0);
		for (Map.Entry<String, String> text : birthday.entrySet()) {
			element(xml, text.getKey(), text.getValue());
		}
		element(xml, "isSettingsUpdated", s.birthday);
		element(xml, "daysRemaining", s.birthday ? daysToBirthday(s.dob) : "");
		xml.append("</Campaigns>");
	}

	private boolean kupongAvailable(Map<String, String> campaign) {
		return "true".equals(campaign.get("isKupongAvailable")) && couponsLeft.get(campaign.get("id")) > 0;
	}

	private void campaign(StringBuilder xml, Subscriber s, Map<String, String> q) {
		Map<String, String> campaign = record("Campaign", q.get("campaignId")).get(0);
		open(xml, "Campaign", Arrays.asList(campaign), "imageUrl", "couponCount", "isKupongAvailable",
				"outlets", "validityText", "validityTime");
		element(xml, "campaignImageUrl", campaign.get("imageUrl"));
		element(xml, "couponCount", couponsLeft.get(campaign.get("id")));
		element(xml, "isKupongAvailable", kupongAvailable(campaign));
		element(xml, "isCouponRedeemed", s.coupons.contains(campaign.get("id")));
		element(xml, "status", "200");
		List<Map<String, String>> outlets = new ArrayList<Map<String, String>>();
		for (String id : campaign.get("outlets").split(" ")) {
			outlets.addAll(record("Outlet", id));
		}
		outlets(xml, outlets, q);
		xml.append("</Campaign>");
	}

	/** The outlets, nearest first, each with its distance from the position in the request. */
	private void outlets(StringBuilder xml, List<Map<String, String>> outlets, Map<String, String> q) {
		double latitude = Double.parseDouble(q.get("latitude"));
		double longitude = Double.parseDouble(q.get("longitude"));
		List<Map<String, String>> sorted = new ArrayList<Map<String, String>>(outlets);
		sorted.sort(Comparator.comparingDouble(outlet -> metres(latitude, longitude, outlet)));
		xml.append("<Outlets>");
		for (Map<String, String> outlet : sorted) {
			open(xml, "Outlet", Arrays.asList(outlet));
			double metres = metres(latitude, longitude, outlet);
			element(xml, "distance", metres < 1000 ? Math.round(metres) + " m"
					: String.format(Locale.ROOT, "%.1f km", metres / 1000));
			xml.append("</Outlet>");
		}
		xml.append("</Outlets>");
	}

	private static double metres(double latitude, double longitude, Map<String, String> outlet) {
		double lat1 = Math.toRadians(latitude);
		double lat2 = Math.toRadians(Double.parseDouble(outlet.get("latitude")));
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(Double.parseDouble(outlet.get("longitude")) - longitude);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static void rate(StringBuilder xml, Subscriber s, String campaignId, String rating) {
		int value;
		try {
			value = Integer.parseInt(rating);
		} catch (NumberFormatException e) {
			value = 0;
		}
		xml.append("<StatusMessage>");
		if (value >= 1 && value <= 5) {
			s.ratings.put(campaignId, value);
			element(xml, "status", "Tack för ditt betyg!");
		} else {
			element(xml, "status", "Betyget måste vara mellan 1 och 5.");
		}
		xml.append("</StatusMessage>");
	}

	private void offerCoupon(StringBuilder xml, Subscriber s, String campaignId) {
		Map<String, String> campaign = record("Campaign", campaignId).get(0);
		int left = couponsLeft.get(campaignId);
		xml.append("<Kupong>");
		if (left > 0) {
			couponsLeft.put(campaignId, left - 1);
			s.coupons.add(campaignId);
			coupon(xml, campaignId, campaign.get("title"), campaign.get("subTitle"), campaign.get("description"), campaign);
			element(xml, "couponCount", left - 1);
			element(xml, "isCouponRedeemed", true);
		} else {
			element(xml, "status", "Tyvärr! Kupongerna är slut.");
		}
		xml.append("</Kupong>");
	}

	/** The fields of a handed-out coupon with a new code. */
	private void coupon(StringBuilder xml, String id, String title, String subTitle, String text, Map<String, String> source) {
		element(xml, "status", "200");
		element(xml, "id", id);
		element(xml, "couponCode", String.format(Locale.ROOT, "%s-%04d", id, nextId++));
		element(xml, "title", title);
		element(xml, "subTitle", subTitle);
		element(xml, "text", text);
		for (String field : Arrays.asList("validityText", "validityTime", "alertBeforeRedeem")) {
			element(xml, field, source.get(field));
		}
		element(xml, "url", source.get("imageUrl"));
	}

	private void menus(StringBuilder xml, String parentId) {
		xml.append("<Menus>");
		for (Map<String, String> menu : records("Menu")) {
			if (parentId == null ? menu.get("parentId") == null : parentId.equals(menu.get("parentId"))) {
				open(xml, "Menu", Arrays.asList(menu));
				if (parentId != null) {
					element(xml, "parentMenu", record("Menu", parentId).get(0).get("categoryName"));
				}
				xml.append("</Menu>");
			}
		}
		xml.append("</Menus>");
	}

	/** The subscriber's cards, one open card of each kind at least; an empty list when not ok. */
	private void punchCards(StringBuilder xml, Subscriber s, boolean ok) {
		xml.append("<PunchCardsInfo>");
		if (!ok) {
			xml.append("<punchCards/></PunchCardsInfo>");
			return;
		}
		for (Map<String, String> kind : records("PunchCard")) {
			if (openCard(s, kind) == null && s.cards.stream().noneMatch(c -> c.kind == kind && !c.redeemed)) {
				newCard(s, kind);
			}
		}
		element(xml, "availableRedeemText", texts("availableRedeemText").get(0));
		xml.append("<punchCards>");
		for (Card card : s.cards) {
			if (!card.redeemed) {
				open(xml, "PunchCard", Arrays.asList(card.kind));
				element(xml, "userPunchCardId", card.id);
				element(xml, "stampCount", card.stamps);
				element(xml, "isCurrentCard", card == openCard(s, kindOf(s.currentKind)));
				element(xml, "isRedeemAvailable", card.full());
				xml.append("</PunchCard>");
			}
		}
		xml.append("</punchCards></PunchCardsInfo>");
	}

	private static Card openCard(Subscriber s, Map<String, String> kind) {
		for (Card card : s.cards) {
			if (card.kind == kind && !card.full()) {
				return card;
			}
		}
		return null;
	}

	private Card newCard(Subscriber s, Map<String, String> kind) {
		Card card = new Card();
		card.id = String.valueOf(5000 + nextId++);
		card.kind = kind;
		s.cards.add(card);
		return card;
	}

	/** One stamp on the open card of this kind; a full card opens the next. */
	private void stamp(Subscriber s, Map<String, String> kind) {
		Card card = openCard(s, kind);
		(card == null ? newCard(s, kind) : card).stamps++;
		s.currentKind = kind.get("id");
	}

	private static Card card(Subscriber s, String userPunchCardId) {
		for (Card card : s.cards) {
			if (card.id.equals(userPunchCardId)) {
				return card;
			}
		}
		return null;
	}

	/** A card kind by its id; else the first kind. */
	private Map<String, String> kindOf(String id) {
		for (Map<String, String> kind : records("PunchCard")) {
			if (kind.get("id").equals(id)) {
				return kind;
			}
		}
		return records("PunchCard").get(0);
	}

	/** The stamp codes of the data, each to its card kind. */
	private Map<String, Map<String, String>> stampCodes() {
		Map<String, Map<String, String>> codes = new HashMap<String, Map<String, String>>();
		for (Element code : elements("stampCode")) {
			codes.put(code.getTextContent(), kindOf(code.getAttribute("card")));
		}
		return codes;
	}

	private void redeem(StringBuilder xml, Card card) {
		xml.append("<Kupong>");
		if (card != null && card.full() && !card.redeemed) {
			card.redeemed = true;
			coupon(xml, card.id, card.kind.get("redeemTitle"), card.kind.get("redeemSubTitle"),
					card.kind.get("redeemText"), card.kind);
		} else {
			element(xml, "status", card == null ? "Kortet finns inte." : card.kind.get("redeemErrorText"));
		}
		xml.append("</Kupong>");
	}

	/** A status line for each number of the comma-separated list; a campaign's also tells of its coupons. */
	private void tip(StringBuilder xml, Subscriber s, String method, Map<String, String> q) {
		boolean card = "tipPunchCard".equals(method);
		String about = card ? q.get("punchCardId") : q.get("campaignId");
		xml.append(card ? "<TipFriends>" : "<TipCampaigns>");
		for (String number : String.valueOf(q.get("mobileNos")).split(",")) {
			if (number.isEmpty() || "null".equals(number)) {
				continue;
			}
			boolean valid = number.matches("\\+?[0-9 -]{6,}");
			if (valid) {
				tips.put(String.format(Locale.ROOT, "TIPS%04d", nextId++), new String[] {about, number});
			}
			xml.append(card ? "<TipFriend>" : "<TipCampaign><TipFriends>");
			element(xml, "mobileNo", number);
			element(xml, card ? "punchCardId" : "campaignId", about);
			element(xml, "sentOn", LocalDate.now());
			element(xml, "status", valid ? "Tipset har skickats." : "Ogiltigt nummer.");
			if (!card) {
				Map<String, String> campaign = record("Campaign", about).get(0);
				element(xml, "alertBeforeRedeem", campaign.get("alertBeforeRedeem"));
				element(xml, "redeemButtonText", campaign.get("redeemButtonText"));
				element(xml, "isCouponRedeemed", s.coupons.contains(about));
				element(xml, "couponCount", couponsLeft.get(about));
			}
			xml.append(card ? "</TipFriend>" : "</TipFriends></TipCampaign>");
		}
		xml.append(card ? "</TipFriends>" : "</TipCampaigns>");
	}

	private void facebook(StringBuilder xml, Map<String, String> q) {
		boolean card = "getPunchCardFBData".equals(q.get("method"));
		String id = card ? q.get("punchCardId") : q.get("campaignId");
		Map<String, String> source = card ? kindOf(id) : record("Campaign", id).get(0);
		xml.append("<ShareOnFacebook>");
		element(xml, "status", "200");
		element(xml, card ? "punchCardId" : "campaignId", id);
		element(xml, "shareText", source.get("fbText"));
		element(xml, "pageUrl", texts("pageUrl").get(0));
		element(xml, "imageUrl", source.get("imageUrl"));
		xml.append("</ShareOnFacebook>");
	}

	private void aboutUs(StringBuilder xml) {
		open(xml, "AboutUs", records("AboutUs"));
		element(xml, "status", "200");
		xml.append("<subAboutUsList>");
		for (Map<String, String> page : records("SubAboutUs")) {
			open(xml, "SubAboutUs", Arrays.asList(page));
			xml.append("</SubAboutUs>");
		}
		xml.append("</subAboutUsList></AboutUs>");
	}

	/** A push token alone, or the birthday sign-up: name, date of birth, e-mail and gender. */
	private void userPreference(StringBuilder xml, Subscriber s, Map<String, String> q) {
		if (q.get("deviceToken") != null && !q.get("deviceToken").isEmpty()) {
			s.pushToken = q.get("deviceToken");
		}
		xml.append("<root>");
		if (q.containsKey("dob")) {
			element(xml, "daysRemaining", daysToBirthday(q.get("dob")));
			s.dob = q.get("dob");
			s.birthday = true;
			element(xml, "settingsResponseText", records("birthday").get(0).get("settingsResponseText"));
		}
		element(xml, "status", "200");
		xml.append("</root>");
	}

	private static long daysToBirthday(String dob) {
		LocalDate today = LocalDate.now();
		LocalDate born = LocalDate.parse(dob, DateTimeFormatter.ofPattern("y-M-d"));
		LocalDate next = born.withYear(today.getYear());
		if (next.isBefore(today)) {
			next = next.plusYears(1);
		}
		return ChronoUnit.DAYS.between(today, next);
	}

	private List<Element> elements(String tag) {
		List<Element> elements = new ArrayList<Element>();
		NodeList children = data.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element && tag.equals(children.item(i).getNodeName())) {
				elements.add((Element) children.item(i));
			}
		}
		return elements;
	}

	private List<String> texts(String tag) {
		List<String> texts = new ArrayList<String>();
		for (Element element : elements(tag)) {
			texts.add(element.getTextContent());
		}
		return texts;
	}

	/**
	 * The records of the data with this tag, each as its child elements' names and texts. They are
	 * read once, so a record is the same object on every call.
	 */
	private List<Map<String, String>> records(String tag) {
		return records.computeIfAbsent(tag, name -> {
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			for (Element element : elements(name)) {
				Map<String, String> fields = new LinkedHashMap<String, String>();
				for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
					if (child instanceof Element) {
						fields.put(child.getNodeName(), child.getTextContent());
					}
				}
				found.add(fields);
			}
			return found;
		});
	}

	/** The records with this tag and id; all of them for a null id. */
	private List<Map<String, String>> record(String tag, String id) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> fields : records(tag)) {
			if (id == null || id.equals(fields.get("id"))) {
				found.add(fields);
			}
		}
		if (found.isEmpty()) {
			throw new IllegalArgumentException("no " + tag + " " + id);
		}
		return found;
	}

	/** Opens the element and writes the fields of the first record, less the skipped ones. */
	private static void open(StringBuilder xml, String tag, List<Map<String, String>> records, String... skipped) {
		xml.append('<').append(tag).append('>');
		for (Map.Entry<String, String> field : records.get(0).entrySet()) {
			if (!Arrays.asList(skipped).contains(field.getKey())) {
				element(xml, field.getKey(), field.getValue());
			}
		}
	}

	private static void element(StringBuilder xml, String tag, Object text) {
		xml.append('<').append(tag).append('>')
				.append(String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
				.append("</").append(tag).append('>');
	}
}
