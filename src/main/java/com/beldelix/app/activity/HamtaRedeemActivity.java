/*
 * Fetches one coupon, shows it, and hands its redemption state back to the calling screen.
 * onCreate reads a tag and ids from either a "bundle" extra or plain extras, then queues an offers
 * or punch-card fetch command; both report to mOffersHamtaListener. On a status containing "200"
 * the listener posts mUiRunnable, which inflates the layout and fills the text views; the
 * updateScreen override fills the two image views and needs those views to have been looked up
 * first. Error dialogs, the Klar button and the back key all leave through
 * sendMessageToPreviousActivity, and tearDown recycles the bitmaps and drops the views and data.
 */
package com.beldelix.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldelix.app.R;
import com.beldelix.app.commands.OffersHamtaKupongCommand;
import com.beldelix.app.commands.PunchCardHamtaKupongCommand;
import com.beldelix.app.framework.AbstractActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.model.Entity;
import com.beldelix.app.model.HamtaKupong;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HamtaRedeemActivity extends AbstractActivity {
	private ArrayList<HamtaKupong> mData;
	private ImageView coupanImage;
	private ImageView coupanImage1;
	/**
	 * True when no local hamta image path was passed in; updateScreen then loads punchCardImgUrl
	 * through the image loader instead of decoding a cached file.
	 */
	private boolean mShowResBmp = false;
	private Bitmap mBmp;

	/**
	 * Tag values read in onCreate pick the fetch command; any other tag, including the -1 default,
	 * queues nothing.
	 */
	public static final int TAG_OFFERS=11;
	public static final int TAG_PUNCHCARD=22;
	private String punchcardID="";
	/**
	 * Filled only from plain extras; when a "bundle" extra is present these stay null.
	 */
	private String mSubsId,mCampaignId;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private String punchCardImgUrl="";
	private AlertDialog mErrorDialog;
	/**
	 * Set by showAlertDialog1 and read by mErrorRunnable when it runs, so the message must be
	 * stored before the runnable is posted.
	 */
	private String mErrorMessage;
	
	/**
	 * Only the first entry of the list is used. A status containing "200" shows the coupon, any
	 * other non-empty status is shown as a dialog, and an empty status or an empty list gets the
	 * expiry message.
	 */
	private IDataCommandListener mOffersHamtaListener = new IDataCommandListener() {
		
		@Override
		public void onDataFetched(ArrayList<? extends Entity> data) {
			// Only the first entry's status decides the outcome.
			mData = (ArrayList<HamtaKupong>) data;
			String status = (data != null && data.size() > 0) ? mData.get(0).getStatus() : null;
			// Example: a status of "200 OK" contains "200" and shows the coupon, while
			// "Fel<br>igen" is shown as "Fel" and "igen" on two lines.
			if(!TextUtils.isEmpty(status)){
				if(status.contains("200")){
					if ((data != null) && (data.size() > 0)) {
						queueForThumbnailDownload(data);
						updateUIOnce();
					} 
				}else{
					// Both break forms are replaced so HTML line breaks appear as newlines in the
					// plain dialog text.
					status = status.replace("<br>", "\n"); status = status.replace("<br/>", "\n");
					showAlertDialog1(""+status);
				}
			}else{
				showAlertDialog("Tyv\u00e4rr! \n Kupongens giltighetstid har g\u00e5tt ut. Tipsa en kompis eller k\u00f6p fler matl\u00e5dor f\u00f6r nya st\u00e4mplar!" );
			}
		}
		
		@Override
		public void commandStarted(Command command) {
			// Swaps the temporary bar from setup for a labelled non-cancellable one for the length
			// of the fetch.
			hideTempProgressBarNonCancellable();
			showProgressBarNonCancellable("H\u00e4mtar kupong....");
			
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
	};

	/**
	 * Inflates the layout; every findViewById lookup in updateHamtaRedeemUi depends on this
	 * setContentView running first.
	 */
	private Runnable mUiRunnable = new Runnable() {

		@Override
		public void run() {
			setContentView(R.layout.hamta_redeem_layout);
			updateHamtaRedeemUi();
		}
	};
	private Bitmap mHamtaImgBmp;
	private String mHamtaImgPath;

	/**
	 * runOnUiThread runs the runnable at once on the UI thread, otherwise posts it there.
	 */
	protected void updateUIOnce() {
		runOnUiThread(mUiRunnable);
	}
	@Override
	protected void updateScreen() {
		super.updateScreen();
		
		// Reads coupanImage and coupanImage1, which are assigned only in updateHamtaRedeemUi, so
		// that method must already have run.
		String localFileName = mData.get(0).getImageLocalFileName();
		mData.get(0).getIsCouponRedeemed();
		mBmp = AppUtil.decodeBitmapFromFile(Constants.CACHE_DIR + localFileName, false, 0);
		if(!mShowResBmp){
			mHamtaImgBmp=AppUtil.decodeBitmapFromFile(Constants.CACHE_DIR + mHamtaImgPath, true, 2);
			// Kept for tearDown, which recycles it.
			hamtaBitmap = mHamtaImgBmp;

			coupanImage1.setImageBitmap(mHamtaImgBmp);	
		}
		else{
			
			// With no local path, the punch-card URL is loaded asynchronously using the options
			// from AppUtil.getDisplayOption.
			imageLoader.displayImage(punchCardImgUrl, coupanImage1, options);
		}
		
		coupanImage.setImageBitmap(mBmp);
		coupanImage1.setVisibility(View.VISIBLE);
		
	}
	/**
	 * Builds a dialog whose only button, "Okej", returns through sendMessageToPreviousActivity, so
	 * dismissing any message shown this way closes the screen.
	 */
	private Runnable mErrorRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			mErrorDialog = null;

			DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					sendMessageToPreviousActivity();
				}
			};
			mErrorDialog = getAlertDialog(HamtaRedeemActivity.this, "ICA To Go !", mErrorMessage,
												"Okej", posListener, null,null, null, null);

		
			
			mErrorDialog.show();

		}
	};
	/**
	 * Holds only bitmaps decoded here; it stays null when the image loader fills the view, so
	 * tearDown never recycles loader-managed bitmaps.
	 */
	private Bitmap hamtaBitmap;

	/*
	 * Initializes the Klar button, which returns to the previous screen.
	 */
	private void initializeBackButton()
	{
		Button klarButton = (Button) findViewById(R.id.redeem_klar_btn);
		klarButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				sendMessageToPreviousActivity();
			}
		});
		
		
		
	}

	/**
	 * Every exit (Klar button, back key, dialog OK) goes through here, so the caller always
	 * receives these four extras with RESULT_OK. Without a fetched coupon the screen just closes.
	 */
	private void sendMessageToPreviousActivity(){
		if (mData == null || mData.isEmpty()) {
			finish();
			return;
		}
		Log.i("", ""+mData.get(0).getRedeemAvailable());
		Log.i("", ""+mData.get(0).getRedeemedButtonText());
		Log.i("", ""+mData.get(0).getIsCouponRedeemed());
		Intent resultIntent = new Intent();
		resultIntent.putExtra("isCouponRedeemed",mData.get(0).getIsCouponRedeemed());
		resultIntent.putExtra("alertBeforeRedeem",mData.get(0).getAlertBeforeRedeem());
		resultIntent.putExtra("isRedeemAvailable",mData.get(0).getRedeemAvailable());
		resultIntent.putExtra("redeemButtonText",mData.get(0).getRedeemedButtonText());
		// The result must be set before finish for the caller to receive it.
		setResult(Activity.RESULT_OK, resultIntent);		
		finish();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		
	}
	/**
	 * Runs inside mUiRunnable after setContentView.
	 */
	private void updateHamtaRedeemUi() 
	{
		String timeValidUpto=null;
		 Log.i("coupan Count", ""+mData.get(0).getCoupanCount());
		 Log.i("previous value :", ""+OfferDetailsActivity.coupanCount);
		 Log.i("hamta coupan count :", ""+mData.get(0).getCoupanCount());
		 
		 
		 
		 
		 // OfferDetailsActivity.coupanCount holds the count from the previous fetch; for example a
		 // previous 3 and a current 2 shows the alertBeforeRedeem text as a dialog, whose OK
		 // closes the screen.
		 if( OfferDetailsActivity.coupanCount >mData.get(0).getCoupanCount()){
			 showAlertDialog1(mData.get(0).getAlertBeforeRedeem());
			
		 }
		 
		 // Setting previous value
		 
		 OfferDetailsActivity.coupanCount=mData.get(0).getCoupanCount();
		HamtaKupong kupong = mData.get(0);

		coupanImage1 = (ImageView) findViewById(R.id.imageView3);
		
		TextView headerTxt = (TextView) findViewById(R.id.headerTxt);
		TextView subTitle = (TextView) findViewById(R.id.subtitle_textView2);
		TextView validityTimetext =(TextView) findViewById(R.id.validity_text_time);
		TextView coupanId = (TextView) findViewById(R.id.hamatcoupanid_editText1);
		coupanImage = (ImageView) findViewById(R.id.webView1);
		TextView description =(TextView) findViewById(R.id.redeem_description_text);
		
		// Today's date; the validity line shows it with the computed time, for example "Gäller
		// till: <today> 14:40".
		CharSequence date = DateFormat.format("yyyy-MM-dd", new Date());
		String timeSt=  date.toString();
		
		
		
		if (mData.get(0).getTitle() != null) {
			headerTxt.setText( mData.get(0).getTitle());
			headerTxt.setTypeface(IcaApplication.getBoldTypeFace(this));
		} else {
			headerTxt.setVisibility(View.GONE);
		}
		if(mData !=null && mData.get(0).getValidityText() !=null){
			if(mData.get(0).getValidityText() !=null){
				timeValidUpto=mData.get(0).getValidityTime();
				System.out.println("timeValidUpto"+timeValidUpto);
				
				// Overwrites the raw validity time with now plus its minutes; for example "00:30"
				// read at 14:10 gives "14:40".
				timeValidUpto= showingCurrentTime();
		}
			if(mData.get(0).getValidityText().contains("#")){
				// Any "#" triggers this path, but only the exact #VALIDITY_TIME# placeholder is
				// replaced, and with the raw validity time rather than the computed one.
				String validText=mData.get(0).getValidityText().replaceAll("#VALIDITY_TIME#", mData.get(0).getValidityTime());
				validityTimetext.setText("G\u00e4ller till: " +timeSt + " " + timeValidUpto+"\n"+validText);
			}else{
				validityTimetext.setText("G\u00e4ller till: " +timeSt + " " + timeValidUpto+"\n"+mData.get(0).getValidityText());
			}
			validityTimetext.setTypeface(IcaApplication.getBoldTypeFace(this));
			
		} else {
			validityTimetext.setVisibility(View.GONE);
		}
		if (mData.get(0).getText() != null) {
			description.setText(mData.get(0).getText());
			description.setTypeface(IcaApplication.getBoldTypeFace(this));
		} else {
			description.setVisibility(View.GONE);
		}
		if (mData.get(0).getSubTitle() != null) {
			subTitle.setText(mData.get(0).getSubTitle());
			subTitle.setTypeface(IcaApplication.getLightTypeFace(this));
		} else {
			subTitle.setVisibility(View.GONE);
		}
		// When null, the layout's own text is kept.
		if (mData.get(0).getCouponCode()!=null) {
			coupanId.setText(mData.get(0).getCouponCode());
		}

		// The Klar button exists only after the layout is inflated.
		initializeBackButton();
	}
	/**
	 * Only the field after the first colon is used as minutes, so "01:15" adds 15 minutes and the
	 * hour part is ignored. A time without a colon throws ArrayIndexOutOfBoundsException, and a
	 * non-numeric field throws NumberFormatException.
	 */
	private String showingCurrentTime(){
		
		String time=mData.get(0).getValidityTime();
		
		String splidVal[]=time.split(":");
		int minutesValue= Integer.parseInt(splidVal[1]);
		
		Calendar date = Calendar.getInstance();
		  date.add(Calendar.MINUTE,minutesValue );

		 // 24-hour local time of the device clock.
		 SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		 System.out.println("Timer :"+df.format(date.getTime()));
		 
		  return df.format(date.getTime());
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any content is set, which here happens only later in mUiRunnable.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		final int tag;
		options=AppUtil.getDisplayOption();
		
		// Two launch shapes: the bundle form carries the punch-card image URL, the plain form
		// carries the subscriber and offer ids.
		Bundle bundle=getIntent().getBundleExtra("bundle");
		
		if(bundle !=null){
			tag = bundle.getInt("tag", -1);
			punchcardID=bundle.getString("punchcardid");
			punchCardImgUrl=bundle.getString("punchcardImgUrl");
			mHamtaImgPath=bundle.getString("hamta_img");
		}else{
			 tag = getIntent().getIntExtra("tag", -1);
			punchcardID=getIntent().getStringExtra("punchcardid");
			mHamtaImgPath=getIntent().getStringExtra("hamta_img");
			mSubsId = getIntent().getStringExtra("subscriberId");
			mCampaignId = getIntent().getStringExtra("offer_id");
		}
		
		if(tag==TAG_OFFERS){
			Bundle params = new Bundle();
			params.putString("subscriberId", mSubsId);
			params.putString("offer_id", mCampaignId);
			OffersHamtaKupongCommand hamtaCommand = new OffersHamtaKupongCommand(this, Constants.Commands.COMMAND_ID_OFFERS_HAMTA, Constants.Commands.COMMAND_TAG_OFFERS_HAMTA, mOffersHamtaListener, Command.PRIORITY_MAX, params);
			mShowResBmp=false;
			queueCommand(hamtaCommand, true);
		}else if(tag==TAG_PUNCHCARD){
			// Receives the whole bundle, which is null when the screen was started with plain
			// extras.
			PunchCardHamtaKupongCommand hamtaCommand = new PunchCardHamtaKupongCommand(this, Constants.Commands.COMMAND_ID_OFFERS_HAMTA, Constants.Commands.COMMAND_TAG_OFFERS_HAMTA, mOffersHamtaListener, Command.PRIORITY_MAX, bundle);
			queueCommand(hamtaCommand, true);
		}
		// Runs after the fetch is queued, so the image source is fixed before any result can
		// arrive on the UI thread.
		if(TextUtils.isEmpty(mHamtaImgPath))
			mShowResBmp=true;
	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}


	public void showAlertDialog1(String errorMessage)
	{
		mErrorMessage = null;
		mErrorMessage = errorMessage;
		runOnUiThread(mErrorRunnable);
	}
	/**
	 * Back is consumed so the caller still gets the result extras; other keys keep the default
	 * behaviour.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean res = false;

		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				sendMessageToPreviousActivity();
				res = true;
				break;
			}
			default:
			{
				res = super.onKeyDown(keyCode, event);
			}
		}

		return res;
	}
	
	@Override
	public void setup()
	{
		// Hidden again in commandStarted.
		showTempProgressBarNonCancellable();
	}

	/**
	 * After this, mData is null, so a later exit only finishes without setting a result.
	 */
	@Override
	public void tearDown()
	{
		if(mBmp!=null){
			mBmp.recycle();
			mBmp = null;
		}
		if(coupanImage!=null){
			coupanImage.setBackgroundDrawable(null);
			coupanImage.setImageBitmap(null);
			coupanImage=null;
		}
		if(hamtaBitmap!=null){
			hamtaBitmap.recycle();
			hamtaBitmap=null;
		}
		if(coupanImage1!=null){
			coupanImage1.setBackgroundDrawable(null);
			coupanImage1.setImageBitmap(null);
			coupanImage1=null;
		}
		if (mData!=null){
			mData.clear();
			mData=null;
		}
		mUiRunnable = null;
	}

	
	/**
	 * A button is added when either its label or its listener is given; mErrorRunnable passes only
	 * "Okej" and a listener, giving one positive button, no custom view and no cancel listener.
	 */
	private AlertDialog getAlertDialog(Context context, String title, String message,
			String posButtonMessage, DialogInterface.OnClickListener posListener,
			String negButtonMessage, DialogInterface.OnClickListener negListener, View view,
			DialogInterface.OnCancelListener cancelListener)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		alertDialog.setTitle(title);

		if (!TextUtils.isEmpty(message))
		{
			alertDialog.setMessage(message);
		}

		if ((posListener) != null || (!TextUtils.isEmpty(posButtonMessage)))
		{
			alertDialog.setPositiveButton(posButtonMessage, posListener);
		}
		if (cancelListener != null)
			alertDialog.setOnCancelListener(cancelListener);

		if ((negListener) != null || (!TextUtils.isEmpty(negButtonMessage)))
		{
			alertDialog.setNegativeButton(negButtonMessage, negListener);
		}
		
		if (view != null)
		{
			alertDialog.setView(view);
		}
		return alertDialog.create();
	}
	
}
