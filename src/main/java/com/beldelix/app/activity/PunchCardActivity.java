/*
 * Shows a user's punch cards in a swipeable pager and keeps them in step with server replies.
 * Stamps arrive from several paths: an NFC broadcast, a launch intent carrying a tag URL, a QR
 * scan result, a friend-tip code or a Facebook share result. Each path queues a command whose
 * reply goes to mUpdatePunchCardListener, which filters and reorders the cards into mData before
 * updateUIAgain rebinds the adapter on the UI thread. A second broadcast either triggers a full
 * reload through mPunchCardListener or shows a redeem alert. Leaving through back hands the last
 * unfiltered update reply to the caller.
 */
package com.beldelix.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.beldelix.app.R;
import com.beldelix.app.commands.AcceptTipFriendCommand;
import com.beldelix.app.commands.PunchCardCommand;
import com.beldelix.app.commands.PunchCardFacebookUpdateCommand;
import com.beldelix.app.commands.PunchCardUpdateCommand;
import com.beldelix.app.commands.TappaAlertCommand;
import com.beldelix.app.framework.AbstractActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.model.Entity;
import com.beldelix.app.model.PunchCard;
import com.beldelix.app.model.TappaAlertText;
import com.beldelix.app.pagerutil.CirclePageIndicator;
import com.beldelix.app.pagerutil.PageIndicator;
import com.beldelix.app.ui.adapters.PagerPunchAdapter;

import java.util.ArrayList;

public class PunchCardActivity extends AbstractActivity {
	
	/**
	 * Request codes passed when launching for a result and matched in onActivityResult to tell
	 * which screen returned.
	 */
	public static final int REQ_CODE_QR = 121; 
	
	public static final int INTENT_TIPFRIEND_DIALOG = 131;
	
	public static final int INTENT_UPDATE_FROM_FACEBOOK = 141;
	
	/**
	 * Each alert path overwrites this reference before showing a new dialog, so only the most
	 * recently shown dialog is held.
	 */
	private AlertDialog alertDialog;
	
	/**
	 * Forwards "PUNCHCARD" broadcasts; it is registered in onResume and removed in onPause, so it
	 * only receives while the activity is resumed.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			receivedBroadcast(intent);
		}
	};
	
	/**
	 * Chooses by the REDEEM_BOOLEAN_ALERT extra: false with a non-empty INDEX_PUNCHCARD plays the
	 * blip and reloads all cards; true with a non-empty message shows a one-button alert whose
	 * button sets globalPush. Any other combination does nothing. The intent must carry extras,
	 * since getExtras() is read directly.
	 */
	private void receivedBroadcast(Intent i) {
			String index = i.getExtras().getString("INDEX_PUNCHCARD");
			boolean showRedeemAlert = i.getExtras().getBoolean("REDEEM_BOOLEAN_ALERT");
			String redeemAlertStr = i.getExtras().getString("REDEEM_ALERT_MESSAGE");
			System.out.println("redeemAlertStr :"+redeemAlertStr);
			if (showRedeemAlert == false && !TextUtils.isEmpty(index)) {
				Log.i("RECIEVED FROM BROADCAST :", "INDEX :" + index);
				playSound();
				punchCardWebservice();
			} else if (showRedeemAlert == true && !TextUtils.isEmpty(redeemAlertStr)) {
				alertDialog = null;
				alertDialog = AppUtil.getAlertDialog(this, "ICA To Go", redeemAlertStr, "Ja",
						mPosCloseListener, null, null, null, null);
				alertDialog.show();
			}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppUtil.setTipFriendDialog(this, false);
		IntentFilter mintentfilter = new IntentFilter();
		mintentfilter.addAction("PUNCHCARD");
		registerReceiver(mBroadcastReceiver, mintentfilter);
	}
	
	@Override
	public void setup() {
	}
	
	@Override
	public void tearDown() {
		
		// Balances the registerReceiver call made for this receiver in onCreate.
		if (mNFCReceiver != null) {
			unregisterReceiver(mNFCReceiver);
		}
		if(mData != null) {
			mData.clear();
			mData = null;
		}
		mPunchCardImg = null;
		subscriberId = null;
		mUserPunchcardId = null;
		mPunchCardId = null;
		posTappaListener = null;
		mUpdatePunchCardListener = null;
		// Releases the player that playSound creates lazily; nulling it lets playSound build a new
		// one if called again.
		if(mp != null) {
		mp.release();
		mp = null;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Built once in onCreate holding only the subscriber id, and reused for every full reload by
	 * punchCardWebservice.
	 */
	private Bundle bundle;
	private String subscriberId;
		
	/**
	 * Cards currently shown; the adapter gets this list through setData, and the listeners either
	 * replace it (full reload) or clear and refill it (update).
	 */
	protected ArrayList<PunchCard> mData = new ArrayList<PunchCard>();
	private PagerPunchAdapter mPagerPunchAdapter;
	private ViewPager mViewPager;
	private PageIndicator mIndicator;
		
	private String tipFriendCode;
	private String scannedUrl;
	private String mUserPunchcardId;
	private String mPunchCardId;
	private String mPunchCardImg;
	/**
	 * The last non-empty update reply before filtering; sendingUpdatedPunchcard returns it to the
	 * caller.
	 */
	private ArrayList<? extends Entity> updatedTempPunchcard;
	private MediaPlayer mp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature and fullscreen flags are set before setContentView, which
		// requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		bundle = new Bundle();
		subscriberId = AppUtil.getSubscriberId(this);
		bundle.putString("subscriberId", subscriberId);
		IntentFilter nfcIntentFilter = new IntentFilter();
		nfcIntentFilter.addAction("ankur");
		registerReceiver(mNFCReceiver, nfcIntentFilter);
		// A "qr_url" extra opens the screen straight into an update, the same path the NFC
		// receiver takes.
		nfcTagData = getIntent().getStringExtra("qr_url");
		if (nfcTagData != null && !nfcTagData.equals("")) {
			nfc(nfcTagData);
		}
		// A tag launch also shows the cards it was given; the update refreshes them.
		punchcardBundleArray = (ArrayList<PunchCard>) getIntent().getSerializableExtra("PUNCHCARD_ARRAY_LIST");
		boolean isMovedToSecondCard = getIntent().getBooleanExtra("MOVE_TO_SECOND_CARD", false);
		// Only a launch list sets punchCardId, from its first card, so that list must not be
		// empty. Without a list the id stays "-1" and mData stays empty, and the update filter
		// then matches only cards whose id is "-1".
		if(punchcardBundleArray != null) {
			 mData = punchcardBundleArray;
			 punchCardId = mData.get(0).getId();
		}
		setContentView(R.layout.punchcard_gallery);

		final Button backBtn = (Button) findViewById(R.id.back_button);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// The on-screen back button uses the same result path as the hardware back key.
			sendingUpdatedPunchcard();
				PunchCardActivity.this.finish();

			}
		});

		mPagerPunchAdapter = new PagerPunchAdapter(getSupportFragmentManager(), PunchCardActivity.this, mClickListener);
		mPagerPunchAdapter.setData(mData);
		System.out.println("mData size :"+mData.size());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mPagerPunchAdapter);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);
        // Opens on the second card only when asked and at least two cards exist; with one card the
        // pager stays on index 0.
        if(isMovedToSecondCard && mData.size() > 1) {
        	mViewPager.setCurrentItem(1);
        }
        // Keeps every card page alive off screen; ViewPager raises a limit below 1 to its default,
        // so an empty list still gives a valid limit.
        mViewPager.setOffscreenPageLimit(mData.size());

	}
	
	/**
	 * Full reload: the reply replaces mData wholesale, without the id filter and reordering used
	 * for updates.
	 */
	private void punchCardWebservice() {

		PunchCardCommand cmd = new PunchCardCommand(this, Constants.Commands.COMMAND_ID_PUNCHCARD, Constants.Commands.COMMAND_TAG_PUNCHCARD, mPunchCardListener, Command.PRIORITY_MAX,bundle);
		queueCommand(cmd, true);
	}
	
	
	private ArrayList<PunchCard> punchcardBundleArray = new ArrayList<PunchCard>();

	/**
	 * Id of the card type this screen shows; the update listener keeps only reply cards with this
	 * id.
	 */
	private String punchCardId = "-1";
	/**
	 * Set by the redeem alert's button so the next mUpdateUIAgain run skips the sound and jumps to
	 * the second card; that run clears it again.
	 */
	private boolean globalPush = false;
	private DialogInterface.OnClickListener mPosCloseListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			globalPush = true;
			updateUIAgain();
			dialog.cancel();
		}
	};
	
	/**
	 * Listener for full reloads; the reply list itself becomes mData before the pager is rebound.
	 */
	private IDataCommandListener mPunchCardListener = new IDataCommandListener() {
		public void commandStarted(Command cmd) {
			showProgressBarNonCancellable("H\u00e4mtar st\u00e4mpelkort....");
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

		public void onDataFetched(ArrayList<? extends Entity> data) {
			mData = (ArrayList<PunchCard>) data;
			updateUIAgain();
			hideProgressBar();
		}
	};
	
	/**
	 * Opens TipFriendDialog for a result; the returned code is handled under
	 * INTENT_TIPFRIEND_DIALOG by queueing AcceptTipFriendCommand.
	 */
	@Override
	protected void tickStopped() {
		super.tickStopped();
		launchActivityForResult(TipFriendDialog.class, INTENT_TIPFRIEND_DIALOG);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}
	
	/**
	 * runOnUiThread runs the dialog code directly when already on the UI thread and posts it
	 * otherwise, so listeners can call this from any thread.
	 */
	protected void updateAlertText() {
		runOnUiThread(mAlertBoxUI);
	}

	/**
	 * Dispatches on ACTION_DOWN by view id; every down event is consumed, even for ids with no
	 * action, while all other actions return false. Views that act on a card carry that card's
	 * mData index as an Integer tag.
	 */
	private View.OnTouchListener mClickListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent m) {

			boolean handled = false;
			if (m.getAction() == MotionEvent.ACTION_DOWN) {
				Log.d(TAG, "Button CLicked !!!! ");
				if (v.getId() == R.id.NFC_Button) {
					Log.d(TAG, "NFC_Button");
					launchTappaProcess();
					// NFC work
				} else if (v.getId() == R.id.QR_Button) {
					Log.d(TAG, "QR_Button");
				} else if (v.getId() == R.id.scanna_btn) {
					Log.d(TAG, "Scanna_Button");
					launchActivityForResult(CaptureActivity.class, REQ_CODE_QR);

				} else if(v.getId() == R.id.mobile_icon){
					
					
				} else if (v.getId() == R.id.tellFriendLayout) {
					Log.d(TAG, "Tip Friend");
					launchTipFriendActivity(v);

				} else if (v.getId() == R.id.hamta_btn) {
					Log.d(TAG, "hamta click ");
					launchHamtaProcess(v);

				} else if (v.getId() == R.id.facebook_btn) {
					Log.d(TAG, "Tip Friend");
					launchFacebookProcess(v);
				}

				handled = true;
			}
			return handled;
		}
	};

	
	/**
	 * Reads the ids and image URL saved by launchHamtaProcess, so that method must have run for
	 * the chosen card first.
	 */
	private DialogInterface.OnClickListener posHamtaListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Bundle bundle = new Bundle();
				bundle.putString("subscriberId", subscriberId);
				bundle.putString("userPunchCardId", mUserPunchcardId );
				bundle.putString("punchcardImgUrl", mPunchcardImgUrl);
				bundle.putString("punchcardid", mPunchCardId);
				bundle.putInt("tag", 22);
				launchActivity(HamtaRedeemActivity.class,bundle);
			}
    };
    
    /**
     * Saves the tapped card's ids and image into fields, then asks for confirmation with the
     * card's own pre-redeem text; only the positive button has a listener, so the negative one
     * just closes the dialog.
     */
    protected void launchHamtaProcess(View view) {
    	int index = (Integer) view.getTag();
    	PunchCard punchcard = mData.get(index);
		mUserPunchcardId = punchcard.getUserPunchCardId();
		mPunchCardId = punchcard.getId();
		mPunchcardImgUrl = punchcard.getImageUrl();
		mPunchCardImg = punchcard.getImageLocalFileName();
		alertDialog = null;
		alertDialog = AppUtil.getAlertDialog(this, "ICA To Go", punchcard.getAlertBeforeRedeem(), "Ja",
				posHamtaListener, "Nej", null, null, null);
		alertDialog.show();
    	
    }
    
    /**
     * Stores the card's ids in fields because the Facebook result comes back through
     * onActivityResult, and the update queued there reads these fields.
     */
    protected void launchFacebookProcess(View view) {
    	Intent intent = new Intent(this, FacebookIcaActivity.class);
    	intent.putExtra("is_from_punchcard", true);
    	int position = (Integer) view.getTag();
    	PunchCard punchCard = mData.get(position);
    	mUserPunchcardId = punchCard.getUserPunchCardId();
		mPunchCardId = punchCard.getId();
		System.out.println("mUserPunchcardId :" +mUserPunchcardId + "mPunchCardId :"+mPunchCardId);
		intent.putExtra("punchcardid",punchCard.getId() );		
		startActivityForResult(intent, INTENT_UPDATE_FROM_FACEBOOK);
    }
    
    private void launchEmailDobActivity(View v) {

	}
    
    private IDataCommandListener mTappaAlertListener = new IDataCommandListener() {
		public void commandStarted(Command cmd) {
			showProgressBarNonCancellable("H\u00e4mtar information ....");
			// The temporary bar shown right after queueing is removed once the command starts,
			// leaving only the non-cancellable one.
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

		// Shows the returned text only when the list is non-empty, the user is not activated and
		// the text is non-null; in every other case it just hides the progress bar.
		public void onDataFetched(ArrayList<? extends Entity> data) {
			hideProgressBar();
			if (data != null && data.size() > 0 && !AppUtil.userActivated(PunchCardActivity.this)) {
				TappaAlertText tappaAlertText = (TappaAlertText) data.get(0);
				if (tappaAlertText != null && tappaAlertText.getTappingAlertText() != null) {
					alertText = tappaAlertText.getTappingAlertText();
					updateAlertText();
				}
			}
		}
	};
	
	/**
	 * Filled by mTappaAlertListener and rewritten in place by mAlertBoxUI.
	 */
	private String alertText = "";
	private String mPunchcardImgUrl = "";
	private Runnable mAlertBoxUI = new Runnable() {
		public void run() {
			if (alertText != null && alertText.length() > 0) {
				// HTML line breaks become newlines for the plain-text dialog; for example "A<br>B"
				// shows as two lines.
				if (alertText.contains("<br>") || alertText.contains("<br/>")) {
					alertText = alertText.replace("<br>", "\n");
					alertText = alertText.replace("<br/>", "\n");
				}
				alertDialog = null;
				alertDialog = AppUtil.getAlertDialog(PunchCardActivity.this, "ICA To Go ", alertText, "Okej", posTappaListener, "Cancel", null,
						null, null);
				alertDialog.show();
			}
		}
	};
	
	/**
	 * Queues the alert-text request only when NFC is off; with NFC on, a tap on the NFC button
	 * does nothing here.
	 */
	protected void launchTappaProcess() {
		if (!AppUtil.isNfcEnabled(PunchCardActivity.this)) {
			TappaAlertCommand cmd = new TappaAlertCommand(this, Constants.Commands.COMMAND_ID_TAPPA_ALERT, Constants.Commands.COMMAND_TAG_TAPPA_ALERT, mTappaAlertListener, Command.PRIORITY_MAX, null);
			queueCommand(cmd, true);

		}

	}
	
	/**
	 * The tapping alert's positive button opens the QR scanner screen.
	 */
	private DialogInterface.OnClickListener posTappaListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			launchActivity(ScanQrCodeActivity.class);

		}
	};
	
	/**
	 * Passes the tapped card's tip text, and its id under "offer_id", to the tip screen.
	 */
	protected void launchTipFriendActivity(View v) {

		int index = (Integer) v.getTag();
		PunchCard ptCard = mData.get(index);
		String txt = ptCard.getTipText();
		String id = ptCard.getId();
		Log.i("ID :", "punchacrd id :" + id);
		Bundle bundle = new Bundle();
		bundle.putString("tip_friend_text", txt);
		bundle.putString("offer_id", id);
		launchActivity(TipFriendActivity.class, bundle);
	}
	private IDataCommandListener mUpdatePunchCardListener = new IDataCommandListener() {
		public void commandStarted(Command cmd) {
			showProgressBarNonCancellable("H\u00e4mtar st\u00e4mpelkort....");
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

		// For shown id A, a reply [A full, A unfinished, B unfinished, A unfinished 2, A full 2]
		// becomes [A unfinished, A full, A full 2]: B fails the id filter and the second
		// unfinished A is dropped by the break.
		public void onDataFetched(ArrayList<? extends Entity> data) {
			if (data != null && data.size() > 0) {
				updatedTempPunchcard = data;
				// Keep only cards of the shown punch card: the first unfinished one, then all full ones
				ArrayList<PunchCard> cardsOfThisId = new ArrayList<PunchCard>();
				for(int n =0; n < data.size(); n++) {
					PunchCard card = (PunchCard) data.get(n);
					if (punchCardId.equals(card.getId())) {
						cardsOfThisId.add(card);
					}
				}
				ArrayList<PunchCard> orderedCards = new ArrayList<PunchCard>();
				for (int index = 0; index < cardsOfThisId.size(); index++) {
					PunchCard tmpPunchCard = cardsOfThisId.get(index);
					if (tmpPunchCard != null) {
						// A card counts as full when its stamp count equals its grid count.
						if (tmpPunchCard.getGridCount() != tmpPunchCard.getStampCount()) {
							orderedCards.add(tmpPunchCard);
							break;
						}
					}
				}
				for (int index = 0; index < cardsOfThisId.size(); index++) {
					PunchCard tmpPunchCard = cardsOfThisId.get(index);
					if (tmpPunchCard != null) {
						if (tmpPunchCard.getGridCount() == tmpPunchCard.getStampCount()) {
							orderedCards.add(tmpPunchCard);
						}
					}
				}
			    // mData is refilled in place and then handed to the adapter again by
			    // updateUIAgain.
			    mData.clear();
				mData.addAll(orderedCards);				
				updateUIAgain();

			} else {
				// A null or empty reply is read as a rejection: after a repeat Facebook share it
				// shows the repeat-share message, otherwise the invalid-code message.
				if(globalFacebookBool) {
					showAlertDialog("Tack f\u00f6r att du tipsade igen.");
				}
				else {
				showAlertDialog("QR-kod \u00e4r ogiltig.. ");
				}
			}
			// A repeated share's thanks answers that share alone.
			globalFacebookBool = false;
			hideProgressBar();
		}
	};
	
	/**
	 * Called by both data listeners and by the redeem alert's button.
	 */
	protected void updateUIAgain() {
		runOnUiThread(mUpdateUIAgain);
	}
	
	private Runnable mUpdateUIAgain = new Runnable() {
		public void run() {
			// The adapter only exists once onCreate has built it, so earlier calls change nothing.
			if (mPagerPunchAdapter != null) {
				if(!globalPush){
					playSound();
				}
				mPagerPunchAdapter.setData(mData);
				mViewPager.invalidate();
				if (globalPush) {
					if(mData.size() > 1) {
						mViewPager.setCurrentItem(1);
					}
				}
				// The redeem alert's jump is made once; later updates play the sound again.
				globalPush = false;
			}

		}
	};

	/**
	 * Holds the latest tag URL from the launch intent or an NFC broadcast.
	 */
	private String nfcTagData = "";

	/**
	 * Registered in onCreate under a custom action; a non-empty "qr_url" extra starts an update,
	 * an empty one shows a toast.
	 */
	private BroadcastReceiver mNFCReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			nfcTagData = intent.getExtras().getString("qr_url");
			if (!TextUtils.isEmpty(nfcTagData))
				nfc(nfcTagData);
			else {
				Toast.makeText(PunchCardActivity.this, "Invalid NFC Tag !", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Queues the update with the subscriber id and the URL; the temporary progress bar shown after
	 * queueing is swapped for the non-cancellable one in commandStarted.
	 */
	private void nfc(String url) {
		scannedUrl = url;
		if (scannedUrl != null) {
			Bundle bundle = new Bundle();
			bundle.putString("subscriberId", subscriberId);
			bundle.putString("qr_url", scannedUrl);
			PunchCardUpdateCommand cmd = new PunchCardUpdateCommand(this, Constants.Commands.COMMAND_ID_UPDATE_PUNCHCARD, Constants.Commands.COMMAND_TAG_UPDATE_PUNCHCARD, mUpdatePunchCardListener, Command.PRIORITY_MAX, bundle);
			queueCommand(cmd, true);
			showTempProgressBarNonCancellable();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode :" + requestCode + "resultCode : " + resultCode);
		// With RESULT_OK, only three request codes are acted on; the QR and tip branches need a
		// non-null string extra, while the Facebook branch reads only fields saved by
		// launchFacebookProcess.
		if(resultCode == Activity.RESULT_OK) {
			if (requestCode == REQ_CODE_QR) {
				scannedUrl = data.getStringExtra("qr_url");
				Log.i("Punchcard Activity ", "qr code :" + scannedUrl);
				if (scannedUrl != null) {
					Bundle bundle = new Bundle();
					bundle.putString("subscriberId", subscriberId);
					bundle.putString("qr_url", scannedUrl);
					PunchCardUpdateCommand cmd = new PunchCardUpdateCommand(this, Constants.Commands.COMMAND_ID_UPDATE_PUNCHCARD, Constants.Commands.COMMAND_TAG_UPDATE_PUNCHCARD,
							mUpdatePunchCardListener, Command.PRIORITY_MAX, bundle);
					queueCommand(cmd, true);
					showTempProgressBarNonCancellable();
				}

			} else if (requestCode == INTENT_TIPFRIEND_DIALOG) {
				tipFriendCode = data.getStringExtra("tipFriendCode");
				if (tipFriendCode != null) {
					Bundle bundle = new Bundle();
					bundle.putString("subscriberId", subscriberId);
					bundle.putString("tipFriendCode", tipFriendCode);
					AcceptTipFriendCommand cmd = new AcceptTipFriendCommand(this, Constants.Commands.COMMAND_ID_TIP_FRIEND, Constants.Commands.COMMAND_TAG_TIP_FRIEND, mUpdatePunchCardListener, Command.PRIORITY_MAX, bundle);
					queueCommand(cmd, true);
					showTempProgressBarNonCancellable();
				}
	
			} else if(requestCode == INTENT_UPDATE_FROM_FACEBOOK) {
				System.out.println("***************************************8");
				Bundle bundle = new Bundle();
				bundle.putString("subscriberId", subscriberId);
				bundle.putString("userPunchCardId", mUserPunchcardId);
				bundle.putString("punchcardid", mPunchCardId);
				PunchCardFacebookUpdateCommand cmd = new PunchCardFacebookUpdateCommand(this, Constants.Commands.COMMAND_ID_UPDATE_PUNCHCARD, Constants.Commands.COMMAND_TAG_UPDATE_PUNCHCARD, mUpdatePunchCardListener, Command.PRIORITY_MAX,
						bundle);
				queueCommand(cmd, true);
				showTempProgressBarNonCancellable();
			}
		} else {
			// A Facebook screen returning code 2 runs the same update but sets globalFacebookBool,
			// so an empty reply shows the repeat-share message instead of the invalid-code one.
			if (requestCode == INTENT_UPDATE_FROM_FACEBOOK && resultCode == 2) {
				System.out.println("***************************************8");
				Bundle bundle = new Bundle();
				bundle.putString("subscriberId", subscriberId);
				bundle.putString("userPunchCardId", mUserPunchcardId);
				bundle.putString("punchcardid", mPunchCardId);
				PunchCardFacebookUpdateCommand cmd = new PunchCardFacebookUpdateCommand(this, Constants.Commands.COMMAND_ID_UPDATE_PUNCHCARD, Constants.Commands.COMMAND_TAG_UPDATE_PUNCHCARD, mUpdatePunchCardListener, Command.PRIORITY_MAX,
						bundle);
				globalFacebookBool = true;
				queueCommand(cmd, true);
				showTempProgressBarNonCancellable();
			}
		}
	
	}
	
	private boolean globalFacebookBool = false;
	
	/**
	 * Copies src into dest and then empties src; with a null dest, mData becomes src itself, so
	 * later changes to either name reach the same list.
	 */
	protected void copyArrayList(ArrayList<PunchCard> src, ArrayList<PunchCard> dest) {

		if (dest != null) {
			dest.clear();
			for (int i = 0; i < src.size(); i++) {
				dest.add(src.get(i));
			}
			src.clear();
		} else {
			mData = src;
		}
	}
	
	/**
	 * The player is created once and reused for each blip; exceptions are caught and dropped, so a
	 * sound failure does not interrupt the caller's update.
	 */
	private void playSound() {
		try {
			if(mp == null) {
				mp = MediaPlayer.create(getApplicationContext(), R.raw.blipp);	
			}
			mp.start();
			
		} catch (Exception e) {

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Handles back at key-down through the same result path that onBackPressed uses.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    	sendingUpdatedPunchcard();
			return false;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		sendingUpdatedPunchcard();
		
	}
	
	/**
	 * Sets RESULT_OK with the last unfiltered reply only if an update arrived; otherwise it
	 * finishes without setting a result, so the caller sees the default cancelled result.
	 */
	private void sendingUpdatedPunchcard() {
		Intent resultIntent = new Intent();
		if(updatedTempPunchcard != null) {
		resultIntent.putExtra("UPDATED_PUNCHCARD_ARRAY_LIST", updatedTempPunchcard);
		setResult(Activity.RESULT_OK, resultIntent);
		}
		finish();
	}
	
}
