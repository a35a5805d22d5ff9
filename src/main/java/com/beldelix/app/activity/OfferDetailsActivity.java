/*
 * Shows the details of one offer, named by the "offer_id" extra, and lets the user redeem a
 * coupon, tip a friend, rate the offer, open Facebook or open an outlet on the map. On the first
 * resume it takes a recent cached location, or binds IcaLocationService and waits for a fix, or
 * falls back to fixed coordinates, and then queues OfferDetailCommand with the subscriber id,
 * offer id and coordinates. Element 0 of the fetched list is the OfferDetail: updateUITextViews
 * fills the texts, buttons, rating bar and outlet rows from it, and updateScreen draws its cached
 * campaign image. The redeem and tip-friend screens return through onActivityResult and change the
 * button label and the alert and redeemed state that the coupon click reads. tearDown unbinds the
 * service and drops the bitmap, data and listeners.
 */
package com.beldelix.app.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.beldelix.app.R;
import com.beldelix.app.commands.OfferDetailCommand;
import com.beldelix.app.commands.RatingCommand;
import com.beldelix.app.framework.AbstractActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.location.ILocationListener;
import com.beldelix.app.location.IcaLocationService;
import com.beldelix.app.model.Entity;
import com.beldelix.app.model.GeoLocation;
import com.beldelix.app.model.OffersRating;
import com.beldelix.app.parser.OfferDetail;
import com.beldelix.app.parser.Outlet;

import java.util.ArrayList;

/**
 * Location, service binding, command listeners and dialog listeners are all kept as fields, so
 * tearDown can null or release each of them.
 */
public class OfferDetailsActivity extends AbstractActivity {

	/**
	 * Read from the launching intent and sent with the detail, rating, redeem and tip-friend
	 * requests.
	 */
	private String mOfferId;
	/**
	 * Set only in onServiceConnected; while it is null, onResume may bind and the stop and
	 * unregister helpers do nothing.
	 */
	protected IcaLocationService mServiceInstance;
	/**
	 * Filled from the cached location, a live fix or the Constants fallback, or set to 0 when the
	 * user declines the provider dialog; sent with the detail command and passed on to the map
	 * screen.
	 */
	protected double mLatitude;
	protected double mLongitude;
	/**
	 * Tracks the binding so that unbindService is only called while bound.
	 */
	protected boolean mServiceConnected;
	/**
	 * Written by the rating listener just before it posts mThreadShowRatingDialog, which reads it.
	 */
	protected String mRatingMessage;
	/**
	 * Null until a fetch returns at least one entity, and null again after tearDown; element 0 is
	 * always cast to OfferDetail.
	 */
	protected ArrayList<? extends Entity> mData;
	private AlertDialog alertDialog;
	private ImageView campaignImageView;
	/**
	 * Decoded in updateScreen and recycled in tearDown.
	 */
	private Bitmap bitmap;
	/**
	 * Stays true until startDetailCommand runs, so onResume keeps checking location until a fetch
	 * is queued, and later resumes do nothing.
	 */
	private boolean mActivityLaunchedFocussedTime = true;
	private String mHamtaImg;
	/**
	 * Compared without case against "Welcome" and "Birthday" in updateScreen; it may become null
	 * from the intent, which TextUtils.isEmpty accepts.
	 */
	private String mCategoryType = "";
	private String message = "";
	/**
	 * Assigned in updateUITextViews; onActivityResult relabels it when the redeem or tip-friend
	 * screen returns.
	 */
	private Button hamtaKupong;
	/**
	 * Alert text returned by the redeem or tip-friend screen; it can replace the offer's own alert
	 * in the coupon dialog.
	 */
	private String alertText;
	/**
	 * Set when the user answers "Nej" in the coupon dialog; after that, every click uses a
	 * returned alertText.
	 */
	private boolean ysClick_bool;
	/**
	 * Set when a result returns and cleared by the next coupon click, so the returned text is used
	 * once through this path.
	 */
	private boolean alertText_bool;
	private String subscriberId;
	/**
	 * Static, so one value is shared by all instances and is overwritten each time details are
	 * shown.
	 */
	public static int coupanCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.offersdetail);
		mActivityLaunchedFocussedTime = true;
		LinearLayout fbLayout = (LinearLayout) findViewById(R.id.facebook_layout);
		// Wired before any data arrives; launchFaceBookActivity checks mData, so an early click
		// does nothing.
		fbLayout.setOnClickListener(mFBClickListener);
		Intent intent = getIntent();
		if (intent != null) {
			mOfferId = intent.getStringExtra("offer_id");
			mHamtaImg = intent.getStringExtra("hamta_img");
			// getStringExtra gives null for an extra that is missing.
			mCategoryType = (String) intent.getStringExtra("category_type");

		}
	}

	@Override
	public void setup() {
	}

	@Override
	public void tearDown() {
		// Unbinds only while bound, and catches anything unbinding throws so the rest of the
		// cleanup still runs.
		if (mServiceConnection != null && mServiceConnected) {
			try {
				unbindService(mServiceConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mServiceConnection = null;
		mServiceInstance = null;
		if (mData != null) {
			mData.clear();
			mData = null;
		}
		// The drawable callback and image are cleared before the bitmap is recycled, so the view
		// never draws a recycled bitmap.
		if (campaignImageView != null) {
			if (campaignImageView.getBackground() != null)
				campaignImageView.getBackground().setCallback(null);
			campaignImageView.setImageDrawable(null);
			campaignImageView.setImageBitmap(null);
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		mOfferId = null;
		subscriberId = null;
		alertDialog = null;
		mPosListener = null;
		mNegListener = null;
		mOfferDetailListener = null;
		mLocationCallbackListener = null;
		mRatingListener = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "mActivityStarted = " + mActivityLaunchedFocussedTime);
		if (mActivityLaunchedFocussedTime) {
			// Besides returning the result, a valid cached location is copied into mLatitude and
			// mLongitude.
			if (!isPreviousLocationValid()) {
				if (!AppUtil.checkForLocationProviders(this)) {
					alertDialog = null;
					alertDialog = AppUtil.getAlertDialog(this, "Info", "Vänligen aktivera både Plats Providers!", "Ja", mPosListener, "Nej", mNegListener,
							null, null);
					alertDialog.show();
					killService();
				} else if (mServiceInstance == null) {
					showProgressBarNonCancellable("Hämtar information....");
					Intent locationServiceIntent = new Intent(this, IcaLocationService.class);
					// BIND_AUTO_CREATE creates the service if it is not running;
					// onServiceConnected then asks it for a GPS fix.
					bindService(locationServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
					Log.i(TAG, "Starting Service !");
				}
			} else {
				startDetailCommand();
			}
		}
	}

	/**
	 * Removes location updates first, then unbinds and stops the service.
	 */
	private void killService() {
		unregisterForLocationUpdates();
		stopLocationService();
	}

	private void stopLocationService() {
		if (mServiceInstance != null) {
			try {
				if (mServiceConnected)
					unbindService(mServiceConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// stopSelf runs even when unbinding threw, since the exception is caught above.
			mServiceInstance.stopSelf();
			Log.e(TAG, "Locations Service Stopped ! ");
		}
	}

	private void unregisterForLocationUpdates() {
		if (mServiceInstance != null) {
			mServiceInstance.removeLocationUpdates();
			Log.e(TAG, "Unregistered for location updates ! ");
		}
	}

	private void startDetailCommand() {
		// Cleared first, so no later onResume queues a second fetch.
		mActivityLaunchedFocussedTime = false;
		subscriberId = AppUtil.getSubscriberId(this);
		Bundle bundle = new Bundle();
		bundle.putString("subscriberId", subscriberId);
		bundle.putString("offer_id", mOfferId);
		bundle.putDouble("latitude", mLatitude);
		bundle.putDouble("longitude", mLongitude);
		OfferDetailCommand offerDetailCommand = new OfferDetailCommand(this, Constants.Commands.COMMAND_ID_OFFER_DETAILS, Constants.Commands.COMMAND_TAG_OFFER_DETAILS,
				mOfferDetailListener, Command.PRIORITY_MAX, bundle);
		// Results arrive through mOfferDetailListener; the temporary progress bar shown next is
		// hidden in commandStarted.
		queueCommand(offerDetailCommand, true);
		showTempProgressBarNonCancellable();
	}

	private IDataCommandListener mOfferDetailListener = new IDataCommandListener() {

		@Override
		public void commandStarted(Command command) {
			// Replaces the temporary and earlier progress indicators with a single non-cancellable
			// one for the fetch.
			hideTempProgressBarNonCancellable();
			hideProgressBar();
			showProgressBarNonCancellable("Hämtar erbjudanden ....");
		}

		@Override
		public void commandInProgress(Command command) {

		}

		@Override
		public void commandFailed(Command command) {
			hideProgressBar();
			// The command's own error message is shown and no data is kept.
			showAlertDialog(command.getErrorMessage());

		}

		@Override
		public void commandCompleted(Command command) {
			hideProgressBar();
		}

		@Override
		public void commandCancelled(Command command) {
			hideProgressBar();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onDataFetched(ArrayList<? extends Entity> data) {
			// mData is kept, and the screen filled, only when at least one entity arrived; element
			// 0 is taken as the OfferDetail.
			if (data != null && data.size() > 0) {
				mData = (ArrayList<? extends Entity>) data;
				OfferDetail offerDetail = (OfferDetail) data.get(0);
				// The whole list goes to the thumbnail download queue; the campaign image itself
				// is drawn in updateScreen from the cached file.
				queueForThumbnailDownload((ArrayList<Entity>) data);
				updateUIOnce();
			}

		}
	};

	protected void updateUIOnce() {
		// The view work is posted to the UI thread, whatever thread delivered the data.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updateUITextViews();
			}
		});
	}

	/* ********** LOCATION UPDATE CALLBACK START ************ */

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Keeps stopLocationService and tearDown from unbinding after the system dropped the
			// connection.
			mServiceConnected = false;
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mServiceConnected = true;
			// The binder is cast to the service's LocalBinder to reach the service object, which
			// is then asked for a GPS fix reported to mLocationCallbackListener.
			mServiceInstance = ((IcaLocationService.LocalBinder) service).getService();
			mServiceInstance.requestGPSLocation(mLocationCallbackListener);

		}
	};

	private ILocationListener mLocationCallbackListener = new ILocationListener() {

		@Override
		public void onProviderEnabled(String provider) {
			Log.i(TAG, "Provider Enabled  !");

		}

		@Override
		public void onProviderDisabled(String provider) {
			Log.e(TAG, provider + "Provider Disabled  !");
		}

		@Override
		public void onLocationChanged(Location location) {
			Log.e(TAG, "location fetched = " );
			// Each call queues a new detail command with the coordinates just received.
			mLatitude = location.getLatitude();
			mLongitude = location.getLongitude();
			// Cached so that isPreviousLocationValid can reuse this fix on a later resume within
			// the valid time.
			AppUtil.cacheLocation(getApplicationContext(), location);
			startDetailCommand();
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
			alertDialog = null;
			// Uses the same two listeners as the provider dialog in onResume: open settings, or
			// give up and finish.
			alertDialog = AppUtil.getAlertDialog(OfferDetailsActivity.this, "Info", "Please Activate At Least One Location Provider !", "Activate",
					mPosListener, "Continue", mNegListener, null, null);
			alertDialog.show();
		}

		@Override
		public void networkNotConnected() {
			// Only the progress bar is hidden; no fetch is queued here.
			hideProgressBar();
		}

		@Override
		public void locationFetchFailed() {
			// fall back to a fixed default position
			hideProgressBar();
			mLatitude = Constants.LATITUDE;
			mLongitude = Constants.LONGITUDE;
			startDetailCommand();
		}

	};
	/**
	 * Opens the settings screen; since no fetch was queued, the launch flag is still true and
	 * onResume checks the providers again on return.
	 */
	private DialogInterface.OnClickListener mPosListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			AppUtil.showSettingsScreen(OfferDetailsActivity.this);
		}
	};

	private DialogInterface.OnClickListener mNegListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Coordinates are zeroed, updates removed and the screen closed.
			mLongitude = 0;
			mLatitude = 0;
			hideProgressBar();
			unregisterForLocationUpdates();
			finish();
		}
	};


	/**
	 * Opens the redeem screen with request code 1, passing the ids, the image extra and a "tag" of
	 * 11; its result is read in onActivityResult.
	 */
	private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			Intent i = new Intent(OfferDetailsActivity.this, HamtaRedeemActivity.class);
			i.putExtra("subscriberId", subscriberId);
			i.putExtra("offer_id", mOfferId);
			i.putExtra("tag", 11);
			i.putExtra("hamta_img", mHamtaImg);
			OfferDetailsActivity.this.startActivityForResult(i,1);
			
	
		}
	};

	private DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Makes later coupon clicks keep using a returned alertText.
			ysClick_bool = true;
			dialog.cancel();
		}
	};

	/**
	 * Set from the tip-friend result; when it is not 0, a click still proceeds even if the offer
	 * says its coupon is redeemed.
	 */
	private int tipCouponCount =0;
	/**
	 * Kept as a string; the coupon click only goes on while it equals "false", and a result can
	 * replace it.
	 */
	private String isCoupanRedeemed = "false";
	/**
	 * Gates whether updateUITextViews attaches the rating listener; a rating change sets it false
	 * and the rating dialog sets it true again.
	 */
	private boolean ratingClicked = true;
	/**
	 * Shows the yellow tab while an outlet row is pressed, restores the white tab on lift or
	 * cancel, and opens the map on lift.
	 */
	private class DetailButtonTouch implements OnTouchListener {
		private Outlet mOutlet;
		private View parentView;
		public DetailButtonTouch(View v, Outlet outlet) {
			parentView = v;
			mOutlet = outlet;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				// The tab is looked up in the row view given to the constructor, not in the
				// touched view.
				ImageView rel = (ImageView) parentView.findViewById(R.id.relative_OfferDetail);
				rel.setBackgroundResource(R.drawable.yellow_tab);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				ImageView rel = (ImageView) parentView.findViewById(R.id.relative_OfferDetail);
				rel.setBackgroundResource(R.drawable.white_tab);
				// Both lift and cancel reset the highlight; only a lift opens the map. Returning
				// true consumes the touch so that the UP or CANCEL event still reaches this listener.
				if (action == MotionEvent.ACTION_UP) {
					moveToMapTab(parentView.getId(),mOutlet);
				}
			}
			return true;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1: coupon redeem screen, 2: tip a friend screen
		if (requestCode == 1) {
			if (data != null) {
				// For code 1 the one-shot alert flag is set only when data came back; for code 2
				// it is set even without data.
				alertText_bool = true;
				boolean isRedeemAvailable = data.getBooleanExtra("isRedeemAvailable", false);
				alertText = data.getStringExtra("alertBeforeRedeem");
				Log.i("alert text from hamta coupan :", "" + alertText);
				String buttonText = data.getStringExtra("redeemButtonText");
			    String iscoupanRedeemed = data.getStringExtra("isCouponRedeemed");
				this.isCoupanRedeemed = iscoupanRedeemed;
				Log.i("isCoupanRedeemed :", "" + isCoupanRedeemed);
				Log.i("setting text on button :", "" + buttonText);
				// An empty or missing label falls back to the default button text.
				if (!TextUtils.isEmpty(buttonText)) {
					hamtaKupong.setText(buttonText);
				} else {
					hamtaKupong.setText("Hämta kupong");
				}
			}
		}else if(requestCode==2){
			alertText_bool = true;
			if(data != null){
				alertText = data.getStringExtra("alertBeforeRedeem");
				Log.i("alert text from tip friend :", "" + alertText);
				String buttonText = data.getStringExtra("redeemButtonText");
				String iscoupanRedeemed = data.getStringExtra("isCouponRedeemed");
				this.isCoupanRedeemed = iscoupanRedeemed;
				Log.i("coupan redeemed :", "" + isCoupanRedeemed);
				Log.i("setting text on button :", "" + buttonText);
			    // Defaults to 0 when the extra is missing, which restores the redeemed check on
			    // the next click.
			    tipCouponCount = data.getIntExtra("tipCouponCount", 0);
			    Log.i("tipCouponCount :", "" + tipCouponCount);
			    if (!TextUtils.isEmpty(buttonText)) {
					hamtaKupong.setText(buttonText);
				} else {
					hamtaKupong.setText("Hämta kupong");
				}
			}
			
		}
	}

	/**
	 * Binds all views and click handlers from element 0 of mData; it runs on the UI thread through
	 * updateUIOnce after each non-empty fetch.
	 */
	protected void updateUITextViews() {

		final OfferDetail offerDetail = (OfferDetail) mData.get(0);
		if (mData != null) {

			TextView titleTextView = (TextView) findViewById(R.id.title);
			TextView titleSmallTextView = (TextView) findViewById(R.id.title1);
			TextView descriptionTextView = (TextView) findViewById(R.id.slogan);
			// Captured as finals so the click listener reads the values the offer had when this
			// ran.
			final String hamtaButtonText = offerDetail.getRedeemButtonText();
			final String tipFriendButtonText = offerDetail.getTipFriendButtonText();
			final boolean cupongRedeemed = offerDetail.isCupongRedeemed();
			Log.i("COUPAN COUNT",""+offerDetail.getCoupanCount());
			coupanCount = offerDetail.getCoupanCount();
			Log.i("COUPAN _ COUNT",""+coupanCount);
			Log.i("hamtaButtonText :", "hamtaButtonText :" + hamtaButtonText);
			Log.i("tipFriendButtonText :", "tipFriendButtonText :" + tipFriendButtonText);
			hamtaKupong = (Button) findViewById(R.id.ham_pong_button);
			if(!TextUtils.isEmpty(hamtaButtonText)){
				hamtaKupong.setText(hamtaButtonText);
			}else{
				hamtaKupong.setText("Hämta kupong");
			}
			// Example: with isCoupanRedeemed "false", the offer marked redeemed and tipCouponCount
			// 2 after a tip, the dialog opens; with tipCouponCount 0 only a toast appears.
			hamtaKupong.setOnClickListener(new OnClickListener() {
				
			
				@Override
				public void onClick(View v) {
					if(isCoupanRedeemed.equals("false")){
						if(cupongRedeemed && tipCouponCount==0 ){
							Toast.makeText(OfferDetailsActivity.this, "Ingen kupong till inlösta", Toast.LENGTH_SHORT).show();
						}else{
					
					 	
					    message = offerDetail.getAlertBeforeRedeem();
					
					// When the offer has no alert text, the click does nothing, even if a returned
					// alertText exists.
					if (message != null) {

						// A fresh result's text is used once and the flag cleared; after a "Nej"
						// answer the returned text is used on every click.
						if(alertText_bool == true && alertText != null && alertText.length()>0){
							message = alertText;
							alertText_bool = false;
						}else if(ysClick_bool ==true && alertText !=null && alertText.length()>0){
						
							message = alertText;
						}
							
									// Both tag forms become line breaks, so the dialog shows plain
									// text.
									if (message.contains("<br>") || message.contains("</br>")) {
										message = message.replace("<br>", "\n");
										message = message.replace("</br>", "\n");
										
									}
					         
					                 alertDialog = null;
									// "Ja" opens the redeem screen and "Nej" sets ysClick_bool.
									alertDialog = AppUtil.getAlertDialog(OfferDetailsActivity.this, "ICA To Go", message, "Ja", positiveListener, "Nej", negativeListener, null, null);
									alertDialog.show();
					
					}
						}
					}else{
						Toast.makeText(OfferDetailsActivity.this, "No Kupong to redeemed ", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			final String tipTextText = offerDetail.getTipFriendText();
			Log.i("tipTextText :", "tipTextText :" + tipTextText);
			TextView tipFriendButton = (TextView) findViewById(R.id.tip_friend_button);
			if(!TextUtils.isEmpty(tipFriendButtonText)){
				tipFriendButton.setText(tipFriendButtonText);
			}else{
				tipFriendButton.setText("Tipsa en kompis");	
			}
			// Opens the tip-friend screen with request code 2 and this offer's tip text.
			tipFriendButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(OfferDetailsActivity.this, TipFriendOffersActivity.class);
					i.putExtra("offer_id", OfferDetailsActivity.this.mOfferId);
					i.putExtra("tipFriendText", tipTextText);
					OfferDetailsActivity.this.startActivityForResult(i, 2);
				}
			});

			LinearLayout facebookButton = (LinearLayout) findViewById(R.id.facebook_layout);
			RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
			// When the flag is false the existing listener is left in place and none is attached.
			if (ratingClicked) {
				ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
						ratingClicked = false;
						// The float rating is truncated, so 3.5 stars is sent as "3".
						ratingInt = (int) rating;
						String subscriberId = AppUtil.getSubscriberId(getApplicationContext());
						Bundle bunde = new Bundle();
						bunde.putString("subscriberId", subscriberId);
						bunde.putString("offer_id", mOfferId);
						bunde.putString("rating", ratingInt + "");
						
						// Uses the offer-details command id and tag, but its results go to
						// mRatingListener.
						RatingCommand offerRatingCommand = new RatingCommand(OfferDetailsActivity.this, Constants.Commands.COMMAND_ID_OFFER_DETAILS,
								Constants.Commands.COMMAND_TAG_OFFER_DETAILS, mRatingListener, Command.PRIORITY_MAX, bunde);
						queueCommand(offerRatingCommand, true);

					}
				});
			}

			Button backBtn = (Button) findViewById(R.id.back_button_offerdetail);
			backBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

				}
			});

			if (offerDetail != null) {
				if (!TextUtils.isEmpty(offerDetail.getTitle())) {
					titleTextView.setText(offerDetail.getTitle());
					titleTextView.setTypeface(IcaApplication.getLightTypeFace(this));
				}
				if (!TextUtils.isEmpty(offerDetail.getSubTitle())) {
					titleSmallTextView.setText(offerDetail.getSubTitle());
					titleSmallTextView.setTypeface(IcaApplication.getOldLightTypeFace(this));

				}
				if (offerDetail.getDescription() != null) {

					// The description is rewritten inside the OfferDetail itself, so later passes
					// find no "<br>" or "<br/>" tags left.
					offerDetail.setDescription(offerDetail.getDescription().replace("<br>", "\n"));
					offerDetail.setDescription(offerDetail.getDescription().replace("<br/>", "\n"));
					descriptionTextView.setText(offerDetail.getDescription());
					descriptionTextView.setTypeface(IcaApplication.getOldLightTypeFace(this));
				}
				// The coupon button is hidden when the offer has no coupon, so its listener cannot
				// fire.
				if (!offerDetail.isKupongAvailable()) {
					hamtaKupong.setVisibility(View.GONE);
				}
				// Hidden only for an empty string; a null Facebook text leaves the button shown.
				if (offerDetail.getFbText() != null && offerDetail.getFbText().length() == 0) {
					facebookButton.setVisibility(View.GONE);
				}
			}
			// Adds the outlet rows under the texts.
			updateList(offerDetail);

		}
	}

	private int ratingInt;
	/**
	 * Shows the server status, or the connection-problem string when the status is null; the
	 * dialog's OK closes the screen.
	 */
	private IDataCommandListener mRatingListener = new IDataCommandListener() {

		@Override
		public void commandStarted(Command command) {
			hideTempProgressBarNonCancellable();
			hideProgressBar();
		}

		@Override
		public void commandInProgress(Command command) {

		}

		@Override
		public void commandFailed(Command command) {
			hideProgressBar();
			showAlertDialog(command.getErrorMessage());
		}

		@Override
		public void commandCompleted(Command command) {
			hideProgressBar();

		}

		@Override
		public void commandCancelled(Command command) {
			hideProgressBar();
		}

		@Override
		public void onDataFetched(ArrayList<? extends Entity> data) {
			if (data != null && data.size() > 0) {
				OffersRating offersRating = (OffersRating) data.get(0);
				if (offersRating != null) {
					if (offersRating.getStatus() != null) {
						mRatingMessage = offersRating.getStatus();
					} else {
						mRatingMessage = getString(R.string.connection_problem);
					}
					// The dialog must be built on the UI thread, so it is posted there.
					runOnUiThread(mThreadShowRatingDialog);

				}
			}
		}
	};
	private Runnable mThreadShowRatingDialog = new Runnable() {

		@Override
		public void run() {
			alertDialog = null;
			alertDialog = AppUtil.getAlertDialog(OfferDetailsActivity.this, "Info", mRatingMessage, "OK",
					mRatingsListener, "", null, null, null);
			alertDialog.show();
			// Re-arms ratingClicked after the dialog is shown.
			ratingClicked = true;
		}
	};

	private DialogInterface.OnClickListener mRatingsListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Closing the rating dialog finishes the activity.
			finish();
		}
	};

	/**
	 * Adds one row to layout_holder for each non-null outlet, with its trimmed address, its
	 * trimmed distance on the flag button and the touch handler that opens the map.
	 */
	private void updateList(OfferDetail offerDetail) {
		if (offerDetail != null) {
			LinearLayout linear = (LinearLayout) findViewById(R.id.layout_holder);
			LayoutInflater mInflater = LayoutInflater.from(this);
			ArrayList<Outlet> arrayListOutlet = offerDetail.getOutletList();
			if (arrayListOutlet != null) {
				// Bounded by getOutletCount rather than the list size, so the count must not be
				// larger than the list or get(i) throws.
				for (int i = 0; i < offerDetail.getOutletCount(); i++) {
					Outlet outlet = arrayListOutlet.get(i);

					if (outlet != null) {
						View view = mInflater.inflate(R.layout.offerdetail_row, null);
						// The row's id is its index in the outlet list, passed as the id to
						// moveToMapTab.
						view.setId(i);
						ImageView rel = (ImageView) view.findViewById(R.id.relative_OfferDetail);
						if (rel != null) {
							rel.setOnTouchListener(new DetailButtonTouch(view, outlet));
						}
						if (outlet.getAddress() != null) {
							TextView text = (TextView) view.findViewById(R.id.outlet_name);
							text.setText(outlet.getAddress().trim());

						}
						if (outlet.getDistance() != null) {
							Button button = (Button) view.findViewById(R.id.flag);
							button.setText(outlet.getDistance().trim());
						}
						linear.addView(view);
					}
				}
			}
		}

	}

	/**
	 * The coordinates and the Serializable outlet travel in a nested bundle under "bundle", next
	 * to the "is_from_category" flag.
	 */
	private void moveToMapTab(int id, Outlet outlet) {
		Intent intent = new Intent(this, MapTabActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("is_from_category", true);
		bundle.putDouble("latitude", mLatitude);
		bundle.putDouble("longitude", mLongitude);
		bundle.putSerializable("outlet", outlet);		
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	@Override
	protected void updateScreen() {
		super.updateScreen();
		if (mData != null) {
			OfferDetail offerDetail = (OfferDetail) mData.get(0);
			if (offerDetail != null) {
				bitmap = AppUtil.decodeBitmapFromFile(Constants.CACHE_DIR + offerDetail.getImageLocalFileName(), false, 0);
				Log.d(TAG, "Bitmap");
				if (bitmap != null) {
					Log.d(TAG, "Bitmap Not Null");
					System.out.println("Width :" + bitmap.getWidth() + " height :" + bitmap.getHeight());
					campaignImageView = (ImageView) findViewById(R.id.campaignImage);
					campaignImageView.setImageDrawable(new BitmapDrawable(this.getResources(), bitmap));
					// Example: a view 720 px wide and a 480x320 bitmap give a ratio of 1.5 and a
					// height of 480; a view not yet laid out has width 0 and gets height 0.
					double viewWidthToBitmapWidthRatio = (double)campaignImageView.getWidth() / (double) bitmap.getWidth();
					campaignImageView.getLayoutParams().height = (int)((double)bitmap.getHeight() * viewWidthToBitmapWidthRatio);
					
					// A "Welcome" or "Birthday" category shows its overlay image; any other value
					// shows neither.
					if (!TextUtils.isEmpty(mCategoryType)) {

						if (mCategoryType.equalsIgnoreCase("Welcome")) {
							ImageView welcomeImageView = (ImageView) findViewById(R.id.welcomehand_imgView);
							welcomeImageView.setImageResource(R.drawable.welcomehand);
							welcomeImageView.setVisibility(View.VISIBLE);

						}
						if (mCategoryType.equalsIgnoreCase("Birthday")) {
							ImageView BirthdayImageView = (ImageView) findViewById(R.id.birthdayhand_imgView);
							BirthdayImageView.setImageResource(R.drawable.birthdayhand);
							BirthdayImageView.setVisibility(View.VISIBLE);
						}
					}

				}
			}
		}
	}

	private OnClickListener mFBClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			launchFaceBookActivity();
		}
	};

	/**
	 * Does nothing until details arrive; it sends the offer id as "campaignId" with the punch-card
	 * flag set to false.
	 */
	private void launchFaceBookActivity() {

		if (mData != null) {
			OfferDetail offerDetail = (OfferDetail) mData.get(0);
			Intent facebookIntent = new Intent(this, FacebookIcaActivity.class);
			facebookIntent.putExtra("campaignId", offerDetail.getId());
			facebookIntent.putExtra("is_from_punchcard", false);
			startActivity(facebookIntent);
		}
	}

	/**
	 * Valid when the cached fix is younger than Constants.VALID_TIME_FOR_LOC milliseconds; only
	 * then are its coordinates copied into mLatitude and mLongitude, and otherwise they are left
	 * unchanged.
	 */
	protected boolean isPreviousLocationValid() {
		GeoLocation prevLocation = AppUtil.getLocation(this);
		long prevLocationTime = prevLocation.getTimeStamp();
		boolean validLocation = false;
		if (System.currentTimeMillis() - prevLocationTime < Constants.VALID_TIME_FOR_LOC) {
			validLocation = true;
			mLatitude = prevLocation.getLatitude();
			mLongitude = prevLocation.getLongitude();
		}
		return validLocation;
	}

}
