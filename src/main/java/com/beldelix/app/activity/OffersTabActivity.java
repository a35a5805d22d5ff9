/*
 * Shows fetched offers as a swipeable image flow and routes broadcasts and taps to offer detail,
 * activation or deactivation screens. onCreate registers for C2DM when a Google account is logged
 * in, puts the subscriber id in a bundle and queues the offers command. The command's listener
 * stores the fetched entities, reads the first one as BirthdayPromoSettings holding the offer
 * list, rebuilds the adapter on the UI thread and queues thumbnail downloads. Two broadcast
 * receivers, live between onResume and onPause, open an offer by its id text or by its list
 * position. Touching the deactivate button asks for confirmation and then queues a deactivation
 * command, which leads to the home activity when it returns data.
 */
package com.beldelix.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.beldelix.app.R;
import com.beldelix.app.c2dm.C2DMUtil;
import com.beldelix.app.c2dm.GoogleAccountUtil;
import com.beldelix.app.commands.EmailDobDeactivateCommand;
import com.beldelix.app.commands.OffersCommand;
import com.beldelix.app.framework.AbstractActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.model.BirthdayPromoSettings;
import com.beldelix.app.model.Entity;
import com.beldelix.app.model.Offer;
import com.beldelix.app.ui.adapters.CircleFlowIndicator;
import com.beldelix.app.ui.adapters.OfferImageAdapter;
import com.beldelix.app.ui.adapters.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;

public class OffersTabActivity extends AbstractActivity 
{
	
	/**
	 * Tag given to every OffersCommand; onCreate sets it to "offers" before the first command is
	 * queued.
	 */
	private String  mTag;
	/**
	 * Request arguments for every offers command, holding the subscriber id; receivedBroadcast
	 * reuses it for its refresh.
	 */
	private Bundle bundle;
	private AlertDialog alertDialog;
	
	//View
	private ViewFlow viewFlow;
	
	private OfferImageAdapter eventLogAdapter;
	
	/**
	 * Entities from the last offers fetch, null until one arrives; every reader casts element 0 to
	 * BirthdayPromoSettings, so a fetch must put that type first.
	 */
	protected ArrayList<? extends Entity> mData;
	
	/**
	 * Offer list taken from element 0 of mData; the SEND_OFFERS broadcast picks an offer from it
	 * by position.
	 */
	private ArrayList<Offer> mOffersData;
	
	 /**
	  * Shows a blocking progress bar while the offers command runs, hides it when the command ends
	  * in any way, and shows the command's error text on failure.
	  */
	 private IDataCommandListener mOfferCommandListener = new IDataCommandListener() 
	 {

		@Override
		public void commandStarted(Command command) 
		{
			// The temporary bar shown by setup is hidden before the bar with a message replaces
			// it.
			hideTempProgressBarNonCancellable();
			showProgressBarNonCancellable("Hämtar erbjudanden ....");
		
		}

		@Override
		public void commandInProgress(Command command) {

		}

		@Override
		public void commandFailed(Command command) 
		{
			hideProgressBar();

			showAlertDialog(command.getErrorMessage());
		}

		@Override
		public void commandCompleted(Command command) 
		{
			hideProgressBar();
		}

		@Override
		public void commandCancelled(Command command) 
		{
			hideProgressBar();
		}

		@Override
		public void onDataFetched(ArrayList<? extends Entity> data) {

			// Expects at least one entity, with a BirthdayPromoSettings first, since element 0 is
			// read without a size check.
			mData = data;
			//for OfferDetails 
			BirthdayPromoSettings offerList = (BirthdayPromoSettings) mData.get(0);
			mOffersData = offerList.getOffersList();
		
			// updateUI goes through runOnUiThread, so the adapter rebuild runs on the UI thread
			// whichever thread delivers this callback.
			updateUI();
			
			//Call Autodownloader here
			queueForThumbnailDownload(mOffersData);
		
		}
	};
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			receivedBroadcast(intent);

		}
	};
	/**
	 * Handles "OFFERS" broadcasts whose INDEX_OFFERS extra is an offer id as text; a missing or
	 * empty id does nothing. It queues a fresh fetch, then looks the id up in the data already
	 * held and opens OfferDetailsActivity.
	 */
	private void receivedBroadcast(Intent i) {
		String index= i.getStringExtra("INDEX_OFFERS");

		Log.i("RECIEVED FROM BROADCAST :",  "INDEX :"+index);
		if(!TextUtils.isEmpty(index))
		{

			// The lookup below reads mData as it stands when queueCommand returns, so with no
			// earlier fetch it stops here without opening details.
			offerCommand();
			if(mData == null || mData.isEmpty())
			{
				return;
			}
			BirthdayPromoSettings offerList = (BirthdayPromoSettings) mData.get(0);
			mOffersData = offerList.getOffersList();
			if(mOffersData == null || mOffersData.isEmpty())
			{
				return;
			}
			// Stays -1 when no offer id matches the index, and then no image is sent along with the
			// requested id.
			int position = -1;
			// Ids are compared ignoring case: with ids "A1" and "b2" and index "B2", position
			// becomes 1; with index "c3" it stays -1.
			for(int s = 0;s < mOffersData.size();s++)
			{
				Offer offer = mOffersData.get(s);
				Log.i("RECIEVED FROM OFFER ID  :",  ""+offer.getOfferId());
				// an offer without id stops the search and falls back to the first offer
				if(offer == null || offer.getOfferId() == null)
				{
					position = 0;
					break;
				}
				if(offer.getOfferId().equalsIgnoreCase(index))
				{
					position = s;
					break;				  
				}

			}

			// The requested id is always passed, even when no offer matched; hamta_img is the
			// matched offer's local image file name, or null.
			HashMap<String, String> params = new HashMap<String, String>(1);
			params.put("offer_id", index);
			params.put("hamta_img", position < 0 ? null : mOffersData.get(position).getImageLocalFileName());
			launchActivity(OfferDetailsActivity.class, params);
		}

	}
	 @Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			// requestWindowFeature has to run before setContentView, otherwise Android throws when
			// the content is already set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		            				WindowManager.LayoutParams.FLAG_FULLSCREEN );
        	setContentView(R.layout.circle_layout);

			registerC2DM();
			
			viewFlow =(ViewFlow)findViewById(R.id.viewflow);
		
			// mTag and bundle must be set before offerCommand, because the command is built from
			// both.
			mTag = "offers";
			bundle = new Bundle();
			String subscriberId = AppUtil.getSubscriberId(OffersTabActivity.this);
			bundle.putString("subscriberId", subscriberId);
			offerCommand();
		
		}
	 
	

	/**
	 * Registers with C2DM only when loggedInGoogleAccount returns a non-null account.
	 */
	private void registerC2DM()
	{
		// get the accounts
		GoogleAccountUtil u = new GoogleAccountUtil();
		String accounts = u.loggedInGoogleAccount(getApplicationContext());	    			

		if (accounts != null) 
		{
			C2DMUtil c2dmUtil = new C2DMUtil(getApplicationContext());
			c2dmUtil.registerToC2DM();
		}



	}

	/**
	 * Builds an offers command at maximum priority, reporting to mOfferCommandListener, from the
	 * current mTag and bundle.
	 */
	private void offerCommand() 
	{		
		OffersCommand command = new OffersCommand(
				OffersTabActivity.this,
				Constants.Commands.COMMAND_ID_OFFERS,
				mTag,
				mOfferCommandListener, Command.PRIORITY_MAX, bundle);
		queueCommand(command, true);

		

	}
	/**
	 * The temporary non-cancellable bar shown here is hidden by the offers listener's
	 * commandStarted before its own bar appears.
	 */
	@Override
	public void setup() 
	{
		showTempProgressBarNonCancellable();
	}

	@Override
	public void tearDown() 
	{

	}
	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);

		// Passes the new configuration on to the flow view.
		viewFlow.onConfigurationChanged(newConfig);

	}

	@Override
	protected void updateScreen() 
	{
		super.updateScreen();

		// eventLogAdapter is only assigned in mUpdateUI, so this relies on a fetch having been
		// shown first.
		eventLogAdapter.notifyDataSetChanged();

	}

	protected void updateUI()
	{
		runOnUiThread(mUpdateUI);
	}

	/**
	 * Rebuilds the flow from mData: reads the offer list again from element 0, marks the flow as
	 * started from the offers screen, gives it a new adapter and attaches the circle indicator.
	 * Any exception here is logged under TAG and not rethrown.
	 */
	private Runnable mUpdateUI = new Runnable() 
	{
		@Override
		public void run() {
			if(mData != null)
			{
				BirthdayPromoSettings offerList = (BirthdayPromoSettings) mData.get(0);
				// This local list shadows the field but is read from the same element of mData.
				ArrayList<Offer> mOffersData = offerList.getOffersList();

			    viewFlow.mStarter = "OFFER_ACTIVITY";
			    try {
	                // Each fetched list gets an adapter of its own, as an adapter keeps the list it was
	                // built with; notifyDataSetChanged in updateScreen then shows its images.
	                eventLogAdapter = new OfferImageAdapter(OffersTabActivity.this, mOffersData, mData, mOnTouchListener);
	                viewFlow.setAdapter(eventLogAdapter,0);
	                CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
	                viewFlow.setFlowIndicator(indic);
	           } catch (Exception e) {
	                Log.d(TAG,"OffersTabActivity Exception!!!");
	            }	


			}
		}
	};	
	/**
	 * Acts only on ACTION_DOWN and then returns true for any view, consuming the event even when
	 * it is not the deactivate button; other actions return false.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() 
    {
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			boolean consumed = false;
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				Log.d(TAG, "Button CLicked !!!! ");
				switch(v.getId())
				{
				case R.id.deactivate_button:
					alertDialog = null;
					// Uses the server's deactivation alert text when it is non-empty, else the
					// fixed default text below; both dialogs share the same buttons.
					String deactivateAlertText = ((BirthdayPromoSettings)mData.get(0)).getUserSettingDeactivationAlert();
					if(!TextUtils.isEmpty(deactivateAlertText))
					{
						alertDialog= AppUtil.getAlertDialog(OffersTabActivity.this, "ICA To Go", deactivateAlertText, "Okej ", mPosListener, "Nej", mNegListener,null,null);
					}else
					{
						String defaultDeactivateAlertText = "Är du säker på att du vill avregistrera dig? Viktigt! Du kommer inte att kunna anmäla dig på nytt.";
						alertDialog= AppUtil.getAlertDialog(OffersTabActivity.this, "ICA To Go", defaultDeactivateAlertText , "Okej ", mPosListener, "Nej", mNegListener,null,null);
					}
					alertDialog.show();

					break;
				}
				consumed = true;
			}

			return consumed;
		}
    };

    /**
     * "Okej" in the confirmation dialog starts deactivation; "Nej" only dismisses the dialog.
     */
    private DialogInterface.OnClickListener mPosListener = new DialogInterface.OnClickListener() 
    {
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			 deacticateUser();
		}
	};
    private DialogInterface.OnClickListener mNegListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			dialog.dismiss();

		}
	};
	/**
	 * Builds its own local bundle, shadowing the offers bundle, with subscriber id and device id,
	 * and queues the deactivation command at maximum priority.
	 */
	private void deacticateUser() 
	{
			Bundle bundle = new Bundle();
			String subscriberId = AppUtil.getSubscriberId(OffersTabActivity.this);
			String deviceId = AppUtil.gettingDeviceID(this);
			
            bundle.putString("subscriberId", subscriberId);
            bundle.putString("deviceId", deviceId);
			
			
            EmailDobDeactivateCommand emailDobDeactivateCommand = new EmailDobDeactivateCommand(
					OffersTabActivity.this,
					Constants.Commands.COMMAND_ID_EMAILDOB,
					Constants.Commands.COMMAND_TAG_EMAILDOB,
					mEmailDobListener, Command.PRIORITY_MAX, bundle);
            queueCommand(emailDobDeactivateCommand, true);

	}
	
	  /**
	   * Tracks the deactivation command; non-empty fetched data sends the user to
	   * ApplicationHomeActivity, while null or empty data leaves this screen open.
	   */
	  IDataCommandListener mEmailDobListener = new IDataCommandListener() {
	        
	        @Override
	        public void commandStarted(Command command) {
	            // Reuses the same progress text as the offers fetch.
	            showProgressBarNonCancellable("Hämtar erbjudanden ....");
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
	            
	        	hideProgressBar();
	            if (data != null && data.size() > 0) 
	            {
	                launchActivity(ApplicationHomeActivity.class);
	            }
	        }
	    };
	    
	    /**
	     * Receives "SEND_OFFERS" broadcasts whose INDEX_OFFERS extra is an integer position in
	     * mOffersData.
	     */
	    private BroadcastReceiver mBroadcastOnClick = new BroadcastReceiver() {

	    	@Override
	    	public void onReceive(Context context, Intent intent) {

	    		receivedOnClickBroadcast(intent);

	    	}
	    };

	        @Override
		protected void onResume() {
			super.onResume();
			
			// Both receivers are registered on every resume, each under its own action, and
			// unregistered on pause.
			IntentFilter filter = new IntentFilter();
			filter.addAction("OFFERS");						
			registerReceiver(mBroadcastReceiver, filter);
			

			IntentFilter filter1 = new IntentFilter();
			filter1.addAction("SEND_OFFERS");						
			registerReceiver(mBroadcastOnClick, filter1);
			
		}

		@Override
		protected void onPause() {
			super.onPause();
			// Each unregister matches a registration in onResume; unregisterReceiver throws
			// IllegalArgumentException for a receiver that is not registered.
			unregisterReceiver(mBroadcastReceiver);
			unregisterReceiver(mBroadcastOnClick);
		}
			
		private void receivedOnClickBroadcast(Intent i)
	    {
	    	
	    	// A missing extra reads as position 0. With three offers, positions 0 to 2 are
	    	// handled; 3 or -1 return without doing anything, as does a screen with no data yet.
	    	int index= i.getIntExtra("INDEX_OFFERS", 0);
			if(mOffersData == null || index < 0 || index >= mOffersData.size())
			{
				return;
			}
			String categorytype = mOffersData.get(index).getCategoryType();
			
			// The "BIRTHDAY-PROMO" category, in any case, opens a settings screen. Each settings
			// text is copied only when non-empty, so the launched screen finds the key absent
			// rather than holding an empty value.
			if(!TextUtils.isEmpty(categorytype) && categorytype.equalsIgnoreCase("BIRTHDAY-PROMO"))
			{
				HashMap<String, String> params = new HashMap<String, String>(1);
				
				String acceptTerms = ((BirthdayPromoSettings)mData.get(0)).getAcceptTermsText();
				if(!TextUtils.isEmpty(acceptTerms))
                {
					
					params.put("acceptTermsText",acceptTerms);
                }
				String daysRemain = ((BirthdayPromoSettings)mData.get(0)).getDaysRemaining();
				if(!TextUtils.isEmpty(daysRemain))
                {
					
					params.put("daysRemaining",daysRemain);
                }
				
				String isSettingUpdate = ((BirthdayPromoSettings)mData.get(0)).getIsSettingsUpdated();
				if(!TextUtils.isEmpty(isSettingUpdate))
                {
					
					params.put("isSettingsUpdated",isSettingUpdate);
                }
				String settingHeader = ((BirthdayPromoSettings)mData.get(0)).getSettingsHeader();
				if(!TextUtils.isEmpty(settingHeader))
                {
					
					params.put("settingsHeader",settingHeader);
                }
				String settingResponseTxt = ((BirthdayPromoSettings)mData.get(0)).getSettingsResponseText();
				if(!TextUtils.isEmpty(settingResponseTxt))
                {
					
					params.put("settingsResponseText",settingResponseTxt);
                }
				String termsLinkText = ((BirthdayPromoSettings)mData.get(0)).getTermsAndCLinkText();
				if(!TextUtils.isEmpty(termsLinkText))
                {
					
					params.put("termsAndCLinkText",termsLinkText);
                }
				String deactivateAlertText = ((BirthdayPromoSettings)mData.get(0)).getUserSettingDeactivationAlert();
				if(!TextUtils.isEmpty(deactivateAlertText))
                {
					
					params.put("deactivateAlertText",deactivateAlertText);
                }
				String termsText = ((BirthdayPromoSettings)mData.get(0)).getTermsAndCText();
				if(!TextUtils.isEmpty(termsText))
                {
					
					params.put("termsAndCText",termsText);
                }
				
				// Only the exact text "false", in any case, opens the activation screen; any other
				// value, or none, opens the deactivation screen.
				if("false".equalsIgnoreCase(isSettingUpdate))
				{
					launchActivity(EmailDobActivateActivity.class, params);

				}else
				{
					launchActivity(EmailDobDeactivateActivity.class, params);

				}
			}else
			{
				// Any other category opens the offer's details with its id, local image file name
				// and category type.
				HashMap<String, String> params = new HashMap<String, String>(1);
				params.put("offer_id", mOffersData.get(index).getOfferId());
				params.put("hamta_img", mOffersData.get(index).getImageLocalFileName());
				params.put("category_type", mOffersData.get(index).getCategoryType());

				launchActivity(OfferDetailsActivity.class, params);
			}

	    }
	    
}
