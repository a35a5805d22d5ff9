/*
 * Shows a map of nearby stores, or of one offer's outlet, and lets the user check in at the store
 * whose pin was tapped. On first launch onResume gets a position from a recent cached fix, or from
 * GPS and then the network provider via tickStopped, falling back to default coordinates.
 * startMapCommand then queues a MapCommand; its listener stores the results in mData, and
 * showMapView builds the pin and position overlays on the UI thread. mLatitude and mLongitude are
 * shared by the location steps, the position overlay and the map centering. Pin taps set
 * indexPinClicked, which onClickCheckin reads to pick the store whose distance decides between a
 * check-in and an alert.
 */
package com.beldelix.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.beldelix.app.R;
import com.beldelix.app.commands.MapCommand;
import com.beldelix.app.framework.AbstractMapActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.location.ILocationListener;
import com.beldelix.app.location.LocationUtil;
import com.beldelix.app.mapoverlay.BalloonItemizedOverlay;
import com.beldelix.app.mapoverlay.BalloonOverlayView;
import com.beldelix.app.model.Entity;
import com.beldelix.app.model.GeoLocation;
import com.beldelix.app.model.MapDetail;
import com.beldelix.app.parser.Outlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MapTabActivity extends AbstractMapActivity {
	final int AUTHORIZE_ACTIVITY_RESULT_CODE = 0;
	private Drawable drawable;
	private Bitmap bmp;
	private Paint paint;
	private Point myScreenCoords;
	/**
	 * Results of the last MapCommand, in pin order, so a pin index is also an index into this
	 * list; set even when the fetch returns null or an empty list.
	 */
	protected ArrayList<? extends Entity> mData;
	private MapView mapView;
	private boolean isFromCategory = false;
	private List<Overlay> mapOverlays;
	private Outlet outlet;
	protected double mLatitude;
	protected double mLongitude;
	protected boolean mLocationFetched;
	/**
	 * Which provider the current tick is waiting on; tickStopped moves it from GPS_MODE to
	 * NETWORK_MODE.
	 */
	private int mLocationMode = GPS_MODE;
	private static final int GPS_MODE = 11, NETWORK_MODE = 22;
	protected AlertDialog alertDialog;
	/**
	 * Stays true until showMapView runs, so a later onResume only recenters the map instead of
	 * fetching a location and stores again.
	 */
	private boolean mActivityLaunchedFirstTime = true;
	/**
	 * Set by MyItemizedOverlay.onClickPin and read by onClickCheckin; it is 0 if no pin has been
	 * tapped yet.
	 */
	public int indexPinClicked;
	private String placeId;
	private String shopName;
	private MapDetail mapDetail;
	private String distance, distance1;

	public void onClickCheckin(View v) {
		System.out.println("item clicked  " + indexPinClicked);
		// mData must be non-null here, since the check-in button is only reachable once a map has
		// been built from it.
		mapDetail = (MapDetail) mData.get(indexPinClicked);
		// An offer's map shows one pin, its outlet: the check-in goes to the fetched outlet with
		// that outlet's id.
		for (int i = 0; isFromCategory && i < mData.size(); i++) {
			if (((MapDetail) mData.get(i)).getId().equals(outlet.getId())) {
				mapDetail = (MapDetail) mData.get(i);
			}
		}
		// If the offer loop finds no matching id, the entry at the tapped index is kept.
		placeId = mapDetail.getFacebookId();
		shopName = mapDetail.getAddress().trim();
		distance = mapDetail.getDistance().trim();
		System.out.println("FAFCEBOOK ADDRESS : " + mapDetail.getAddress());
		System.out.println("FAFCEBOOK ID : " + mapDetail.getFacebookId());

		// Splits the distance text at its first space, e.g. "0.8 km" gives distance "0.8" and
		// distance1 " km". A string with no space makes indexOf return -1, and substring(0, -1)
		// then throws StringIndexOutOfBoundsException.
		distance = mapDetail.getDistance().substring(0,
				mapDetail.getDistance().indexOf(" "));
		distance1 = mapDetail.getDistance().substring(
				mapDetail.getDistance().indexOf(" "),
				mapDetail.getDistance().length());
		System.out.println("FAFCEBOOK DISTANCE  sgs  : " + distance);
		System.out.println("FAFCEBOOK DISTANCE  hkim  : " + distance1);
		System.out.println("FAFCEBOOK DISTANCE  : " + mapDetail.getDistance());
		// "km" is tested before "m" because " km" also contains "m". For example, "1.4 km" parses
		// to 1.4, which is greater than 1, so the too-far alert is shown.
		if (distance1.contains("km")) {
			if (Float.parseFloat(distance.toString()) > 1f) {
				showAlert1("Du är inte tillräckligt nära butiken för att checka in.");
			} else {
				onClickCheckInPlace(mapDetail.getFacebookId(), mapDetail.getAddress());
			}
		} else if (distance1.contains("m")) {

			// Metres: for example, "1200 m" exceeds 999 and is refused, while "850 m" goes on to
			// the check-in.
			if (Float.parseFloat(distance.toString()) > 999) {
				showAlert1("Du är inte tillräckligt nära butiken för att checka in.");
			} else {
				onClickCheckInPlace(mapDetail.getFacebookId(), mapDetail.getAddress());
			}
		} else {
			// Any other unit skips the distance limit and checks in directly.
			onClickCheckInPlace(mapDetail.getFacebookId(), mapDetail.getAddress());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.map);

		paint = new Paint();
		paint.setStrokeWidth(1);
		paint.setARGB(255, 255, 255, 255);
		paint.setStyle(Paint.Style.STROKE);

		bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.current_pos);

		drawable = this.getResources().getDrawable(R.drawable.pin);

		myScreenCoords = new Point();
		mapView = (MapView) findViewById(R.id.mapview);

		// Set when the map is opened for one offer's outlet. The extras then carry that outlet and
		// its coordinates, and the default coordinates are used if they are missing.
		isFromCategory = getIntent().getBooleanExtra("is_from_category", false);
		mActivityLaunchedFirstTime = true;
		if (isFromCategory) {
			Bundle bundle = getIntent().getBundleExtra("bundle");
			mLatitude = bundle.getDouble("latitude", Constants.LATITUDE);
			mLongitude = bundle.getDouble("longitude", Constants.LONGITUDE);
			outlet = (Outlet) bundle.get("outlet");
			// Only this mode shows the header with a back button, which simply finishes the
			// activity.
			RelativeLayout rel = (RelativeLayout) findViewById(R.id.headerlayout);
			rel.setVisibility(View.VISIBLE);
			Button button = (Button)findViewById(R.id.back_button);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

		}
	}

	public MapTabActivity() {
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	public void requestUserData() {
		Bundle params = new Bundle();
		params.putString("fields", "name, picture");
	}

	@Override
	public void setup() {
	}

	@Override
	public void tearDown() {
		// Releases everything the map built. The location and dialog listeners are nulled too, so
		// nothing may register or show dialogs after this.
		if (mData != null) {
			mData.clear();
			mData = null;
		}
		alertDialog = null;
		mapView = null;
		if (mapOverlays != null) {
			mapOverlays.clear();
			mapOverlays = null;
		}
		outlet = null;
		paint = null;
		myScreenCoords = null;
		// The bitmap is recycled, so MyLocationOverlay must not draw again once teardown has run.
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
		drawable = null;
		mLocationCallbackListener = null;
		mPosListener = null;
		mNegListener = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		showToast("mActivityStarted = " + mActivityLaunchedFirstTime);
		// Once the map has been shown, returning to the activity only re-centres it on the current
		// coordinates.
		if (!mActivityLaunchedFirstTime) {
			showMapView(false);
		} else {
			// A recent cached fix skips provider lookup entirely and loads stores for those
			// coordinates at once.
			if (isPreviousLocationValid()) {
				startMapCommand(mLatitude, mLongitude);
			} else {
				// check for location providers
				if (!AppUtil.checkForLocationProviders(getApplicationContext())) {

					// When providers are off, no lookup starts. The positive button opens
					// settings, and the negative button sets the coordinates to 0.0.
					alertDialog = null;
					alertDialog = AppUtil
							.getAlertDialog(
									this,
									"Info",
									"Vänligen aktivera både Plats Providers!",
									"Aktivera", mPosListener, "Cancel",
									mNegListener, null, null);
					alertDialog.show();

				} else {
					// Starts the GPS attempt: the flag is cleared so tickStopped can tell whether
					// a fix arrived before the tick ran out.
					mLocationFetched = false;
					mLocationMode = GPS_MODE;
					showProgressBarNonCancellable("Hämtar information...");
					LocationUtil.registerForGpsLocation(this,
							mLocationCallbackListener);
					startTick(2);
				}

			}
		}
	}

	@Override
	protected void tickStopped() {
		super.tickStopped();
		// Runs when a tick ends. It does nothing if the listener already delivered a fix;
		// otherwise it steps GPS to network to the default position.
		if (!mLocationFetched) {
			if (mLocationMode == GPS_MODE) {
				// deregister gps listener
				LocationUtil.unregisterForLocationUpdates(this,
						mLocationCallbackListener,
						LocationManager.GPS_PROVIDER);
				// Switches to the network provider and starts a second tick of the same length.
				mLocationMode = NETWORK_MODE;
				// register network listener
				// make tick
				LocationUtil.registerForNetworkLocation(this,
						mLocationCallbackListener);
				startTick(2);
			} else if (mLocationMode == NETWORK_MODE) {
				// deregister network listener
				// no current location, fall back to the default position
				LocationUtil.unregisterForLocationUpdates(this,
						mLocationCallbackListener,
						LocationManager.NETWORK_PROVIDER);
				// Both providers failed, so stores are loaded around the default coordinates from
				// Constants.
				mLatitude = Constants.LATITUDE;
				mLongitude = Constants.LONGITUDE;
				hideProgressBar();
				startMapCommand(mLatitude, mLongitude);
			}
		}
	}

	private ILocationListener mLocationCallbackListener = new ILocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			// Both providers are unregistered, because the fix may come in either mode and the
			// other registration could still be active.
			unregisterLocationUpdates();
			Log.e(TAG, "location fetched = ");
			hideProgressBar();
			mLocationFetched = true;
			mLatitude = location.getLatitude();
			mLongitude = location.getLongitude();
			// Caches the fix so isPreviousLocationValid can reuse it on a later launch.
			AppUtil.cacheLocation(MapTabActivity.this, location);
			startMapCommand(location.getLatitude(), location.getLongitude());
		}

		@Override
		public void onProviderDisabled(String provider) {
			Log.e(TAG, provider + "Provider Disabled  !");
		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.i(TAG, "Provider Enabled  !");
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.e(TAG, provider + " Status Changed !");
		}

		@Override
		public void gpsProviderMissing() {
			Log.e(TAG, "GPS Provider Missing !");
		}

		@Override
		public void networkProviderMissing() {
			Log.e(TAG, "Network Provider Missing !");
		}

		@Override
		public void locationProvidersMissing() {
			Log.e(TAG, "Please Turn-On At Least One Location Provider !");

			// Shown when the utility reports no usable provider. It uses the same listeners as the
			// onResume dialog.
			alertDialog = null;
			alertDialog = AppUtil.getAlertDialog(MapTabActivity.this, "Info",
					"Vänligen aktivera minst en plats Provider !", "Aktivera",
					mPosListener, "Continue", mNegListener, null, null);
			alertDialog.show();
		}

		@Override
		public void networkNotConnected() {
			hideProgressBar();
		}

		@Override
		public void locationFetchFailed() {
			hideProgressBar();
		}

	};

	private void unregisterLocationUpdates() {
		LocationUtil.unregisterForLocationUpdates(this,
				mLocationCallbackListener, LocationManager.NETWORK_PROVIDER);
		LocationUtil.unregisterForLocationUpdates(this,
				mLocationCallbackListener, LocationManager.GPS_PROVIDER);
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Only dismisses the dialog; used by the distance and check-in alerts.
	 */
	private DialogInterface.OnClickListener mPosListener1 = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {

			dialog.dismiss();
		}
	};

	/**
	 * Opens the device settings so the user can enable a location provider.
	 */
	private DialogInterface.OnClickListener mPosListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			AppUtil.showSettingsScreen(MapTabActivity.this);
		}
	};

	/**
	 * Zeroes the coordinates after a declined provider dialog. startMapCommand is not called here.
	 */
	private DialogInterface.OnClickListener mNegListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			mLongitude = 0.0;
			mLatitude = 0.0;
		}
	};

	protected void startMapCommand(double latitude, double longitude) {
		// Swaps the location progress bar for the temporary one. commandStarted swaps back when
		// the command actually begins.
		hideProgressBar();
		showTempProgressBarNonCancellable();
		String subscriberId = AppUtil.getSubscriberId(MapTabActivity.this);
		Bundle bundle = new Bundle();
		bundle.putString("subscriberId", subscriberId);
		// Coordinates travel as strings: StringBuilder.append(double) formats like
		// Double.toString, so 59.33 becomes "59.33".
		bundle.putString("latitude", new StringBuilder().append(latitude)
				.toString());
		bundle.putString("longitude", new StringBuilder().append(longitude)
				.toString());
		// Queued at maximum priority with mMapListener, which receives the lifecycle callbacks and
		// the fetched list.
		MapCommand mapCommand = new MapCommand(this, Constants.Commands.COMMAND_ID_MAP,
				Constants.Commands.COMMAND_TAG_MAP, mMapListener, Command.PRIORITY_MAX, bundle);
		queueCommand(mapCommand, true);
	}

	private IDataCommandListener mMapListener = new IDataCommandListener() {
		public void commandStarted(Command cmd) {
			showProgressBarNonCancellable("Hämtar butiker ...");
			hideTempProgressBarNonCancellable();
		}

		public void commandInProgress(Command cmd) {
		}

		public void commandFailed(Command cmd) {
			hideProgressBar();
			showAlertDialog(cmd.getErrorMessage());
		}

		public void commandCompleted(Command cmd) {
			hideProgressBar();
		}

		public void commandCancelled(Command cmd) {
			hideProgressBar();
		}

		// The list is stored even when it is empty, but the map is only built for a non-empty
		// result.
		public void onDataFetched(ArrayList<? extends Entity> data) {
			mData = data;
			if (data != null && data.size() > 0) {
				updateUIOnce();
			}
		}
	};

	protected void updateUIOnce() {
		// The result may arrive off the main thread, and views may only be changed on the UI
		// thread.
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showMapView(true);
			}
		});
	}

	private void showMapView(boolean initiateMapView) {
		// Cleared here, so later resumes take the recentre-only path in onResume.
		mActivityLaunchedFirstTime = false;
		if (initiateMapView) {
			mapView.setEnabled(true);
			// Overlays are cleared before rebuilding, so repeated fetches do not stack duplicate
			// pins.
			mapView.getOverlays().clear();
			mapView.setClickable(true);
			mapOverlays = mapView.getOverlays();

			MyItemizedOverlay itemizedOverlay = new MyItemizedOverlay(drawable,
					mapView);

			// Offer mode places a single pin from the outlet and ignores mData for pins.
			if (isFromCategory) {
				if (outlet != null) {
					OverlayItem overlayItem = new OverlayItem(getPoint(
							Double.valueOf(outlet.getLatitude()),
							Double.valueOf(outlet.getLongitude())), outlet
							.getAddress().trim(),
							"Distans :" + outlet.getDistance().trim());
					itemizedOverlay.addOverlay(overlayItem, true);

				}
			} else {

				if (mData != null) {

					// Each entry becomes a pin titled with its address and a snippet with its
					// distance, added in list order so pin indices match mData.
					for (int i = 0; i < mData.size(); i++) {
						mapDetail = ((MapDetail) mData.get(i));
						Log.i("FACEBOOK CHECKIN ID :",
								"" + mapDetail.getFacebookId());
						OverlayItem overlayItem = new OverlayItem(getPoint(
								Double.valueOf(((MapDetail) mData.get(i)).getLatitude()),
								Double.valueOf(((MapDetail) mData.get(i)).getLongitude())),
								((MapDetail) mData.get(i)).getAddress().trim(),
								"Distans :"
										+ ((MapDetail) mData.get(i))
												.getDistance().trim());
						itemizedOverlay.addOverlay(overlayItem, false);
					}
				}
			}
			// The position overlay is added after the pin overlay, so it comes later in the
			// overlay list.
			mapOverlays.add(itemizedOverlay);

			MyLocationOverlay myLocationOverlay = new MyLocationOverlay();
			List<Overlay> list = mapView.getOverlays();
			list.add(myLocationOverlay);

			mapView.getController().setZoom(12);
			mapView.setBuiltInZoomControls(true);
		}
		// Runs in both modes and centres the map on the coordinates the location steps last
		// stored.
		mapView.getController().animateTo(getPoint(mLatitude, mLongitude));
	}

	class MyLocationOverlay extends Overlay {

		public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
				long when) {
			super.draw(canvas, mapView, shadow);

			// Reads the shared coordinates on every draw, so the marker follows any later change
			// to mLatitude and mLongitude.
			double coords[] = new double[2];
			coords[0] = mLatitude;
			coords[1] = mLongitude;

			mapView.getProjection().toPixels(
					getPoint(coords[0], coords[1]), myScreenCoords);
			// The bitmap's top-left corner is placed on the projected point; it is not centred on
			// it.
			canvas.drawBitmap(bmp, myScreenCoords.x, myScreenCoords.y, paint);
			return true;
		}
	}

	/**
	 * Pin overlay whose taps feed check-in, the info balloon and the call button. isOffer decides
	 * whether details come from the outlet or from mData.
	 */
	public class MyItemizedOverlay extends BalloonItemizedOverlay<OverlayItem> {
		private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
		private Context context;
		private boolean isOffer;

		public MyItemizedOverlay(Drawable defaultMarker, MapView mapView) {
			super(boundCenter(defaultMarker), mapView);
			context = mapView.getContext();
		}

		public void addOverlay(OverlayItem overlay, boolean isOfferDetail) {
			// isOffer takes the value of the last pin added, which is the same for every pin that
			// showMapView adds.
			isOffer = isOfferDetail;
			mOverlays.add(overlay);
			// populate() must follow each change to mOverlays so that size() and createItem()
			// stay consistent with what the map shows.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return mOverlays.get(i);
		}

		@Override
		public int size() {
			return mOverlays.size();
		}

		@Override
		protected void onClickPin(int index) {
			// Only records the index; onClickCheckin uses it later.
			indexPinClicked = index;
			System.out.println("inside pin click " + index);
		}

		@Override
		protected boolean onBalloonTap(int index, OverlayItem item,
				BalloonOverlayView<OverlayItem> ballon) {
			TextView textView = (TextView) ballon.findViewById(R.id.address);
			Button button = (Button) ballon.findViewById(R.id.ring);

			String text = "";
			// Fills the balloon with shop hours rendered as HTML. The call button shows only when
			// the contact number is longer than one character.
			if (isOffer) {
				if (outlet != null) {
					text = outlet.getShopTimings();
					if (outlet.getContactNo() != null
							&& outlet.getContactNo().length() > 1) {
						button.setVisibility(View.VISIBLE);

					} else {
						button.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				// The tapped index is used directly as an mData index, which holds because pins
				// were added in list order.
				if (mData != null && mData.get(index) != null) {
					MapDetail detail = (MapDetail) mData.get(index);
					text = detail.getShopTimings();
					if (detail.getContactNo() != null
							&& detail.getContactNo().length() > 1) {
						button.setVisibility(View.VISIBLE);

					} else {
						button.setVisibility(View.INVISIBLE);
					}
				}
			}

			// If no source applies, the empty default text is shown.
			textView.setText(Html.fromHtml(text.trim()));
			return true;
		}

		@Override
		protected boolean onRingTap(int index) {
			String number = "";
			if (isOffer) {
				if (outlet != null) {
					number = outlet.getContactNo();
				}
			} else {
				if (mData != null && mData.get(index) != null) {
					MapDetail detail = (MapDetail) mData.get(index);
					number = detail.getContactNo();
				}
			}
			// Dials only a number whose trimmed length is above one. ACTION_CALL places the call
			// directly rather than opening the dialer.
			if(number.toString().trim().length() > 1){
				Intent intent = new Intent(android.content.Intent.ACTION_CALL,
						Uri.parse("tel:" + (number.toString().trim())));
				context.startActivity(intent);
			}
			return true;
		}
	}

	private void onClickCheckInPlace(String placeId, String shopName) {
		checkIN(placeId, shopName);
	}

	private void checkIN(String placeId, String shopName) {
		// The coordinates sent with the check-in are the default constants, not the fetched
		// position.
		JSONObject coord = new JSONObject();

		try {
			coord.put("latitude", Constants.LATITUDE);
			coord.put("longitude", Constants.LONGITUDE);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Posts to me/checkins through the Facebook SDK. Any exception is only printed, and the
		// confirmation alert is shown either way.
		Bundle parameters = new Bundle();
		parameters.putString("access_token", "YOUR_FACEBOOK_APP_ID");
		parameters.putString("place", placeId);
		parameters.putString("message", "ICA To Go");
		parameters.putString("coordinates", coord.toString());
		try {
			new Facebook(Constants.FACEBOOK_APP_ID).request("me/checkins", parameters, "POST");
		} catch (Exception e) {
			e.printStackTrace();
		}
		showAlert(shopName);

	}

	/**
	 * A one-button alert: the empty negative label and null listener leave only the dismiss
	 * button.
	 */
	private void showAlert1(String alert) {
		alertDialog = null;
		alertDialog = AppUtil
				.getAlertDialog(
						this,
						"ICA TO Go",
						""+ alert,
						"Okej", mPosListener1, "",
						null, null, null);
		alertDialog.show();
	}

	/**
	 * Confirmation alert that includes the shop name passed from onClickCheckin, which is the
	 * store's address.
	 */
	private void showAlert(String shopName) {

		alertDialog = null;
		alertDialog = AppUtil
				.getAlertDialog(
						this,
						"ICA TO Go",
						"Du har kontrollerats för att "+shopName,
						"Okej", mPosListener1, "",
						null, null, null);
		alertDialog.show();

	}

	protected boolean isPreviousLocationValid() {
		boolean isLocValid = false;
		GeoLocation prevLoc = AppUtil.getLocation(this);
		// The cached fix counts only if it is under VALID_TIME_FOR_LOC (120000 ms) old. Only in that case
		// are mLatitude and mLongitude overwritten with the cached values.
		if (System.currentTimeMillis() - prevLoc.getTimeStamp() < Constants.VALID_TIME_FOR_LOC) {
			isLocValid = true;
			mLatitude = prevLoc.getLatitude();
			mLongitude = prevLoc.getLongitude();
		}
		return isLocValid;
	}

	private GeoPoint getPoint(double lat, double lon) {
		// Converts degrees to the integer microdegrees GeoPoint takes, truncating toward zero; for
		// example, 59.3293 becomes 59329300.
		return (new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)));
	}

}
