/*
 * A screen for sending a tip about one offer to phone numbers picked from the contacts. Tapping
 * the number field opens the contact picker. The picked contact goes to ChooseNumberActivity, and
 * each number that comes back is appended to a comma-terminated list. Sending puts sender name,
 * numbers, subscriber id and offer id into a TipFriendCommand. Its TipFriend results fill an info
 * dialog on the UI thread and set the alert, redeem-button, redeemed-flag and coupon-count fields.
 * The back button, the back key and OK in the no-number alert all call
 * appendAlertAndRedeemedTextData before finish, so the caller gets those values.
 */
package com.beldelix.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldelix.app.R;
import com.beldelix.app.commands.TipFriendCommand;
import com.beldelix.app.framework.AbstractActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.model.Entity;
import com.beldelix.app.model.TipFriend;

import java.util.ArrayList;

public class TipFriendOffersActivity extends AbstractActivity {

	/**
	 * The two request codes tell onActivityResult whether a contact was picked or a number was
	 * chosen for it.
	 */
	private static final int REQUESTCODE_PICK_CONTACT = 2;
	private static final int REQUESTCODE_ADD_NUMBER = 3;
	private EditText name, mobileNo;
	/**
	 * numbers builds up the chosen numbers, each followed by a comma; choosing 123 and then 456
	 * leaves "123,456," in the number field.
	 */
	private String sendername,numbers=null;
	/**
	 * Cleared when the tip command starts and set in onDataFetched; the UI-thread runnable reads
	 * it.
	 */
	protected ArrayList<? extends Entity> mData = null;
	private String mOfferID = "", mTipFriendText = "";
	private Long mContactId;
	private String mContactName;
    /**
     * These four values are overwritten for each TipFriend processed, so the last entity handled
     * wins. They stay at "" and 0 if no result arrived, and are returned to the caller through
     * appendAlertAndRedeemedTextData.
     */
    private String	alertText = "";
    private String	redeemBtnText = "";
    private int		tipCouponCount = 0;
    private String	isCouponRedeemed = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tip_friendoffers);

 		// Get offer_id from the Intent
		mOfferID = getIntent().getStringExtra("offer_id");

		// Get the text information from the intent
		mTipFriendText = getIntent().getStringExtra("tipFriendText");
		// mTipFriendText is null when the launching intent lacks the extra, so the view falls back
		// to an empty string below.
		TextView textView = (TextView) findViewById(R.id.textView1);

		Button btn = (Button) findViewById(R.id.back_button);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result must be set before finish so the caller receives the latest alert and
				// coupon values.
				appendAlertAndRedeemedTextData();
				finish();
			}
		});

		// Show the tip text

		if (mTipFriendText != null) {
			textView.setText(mTipFriendText);
		} else {
			textView.setText("");
		}

		mobileNo = (EditText) findViewById(R.id.contact_text);
		// Clicking the number field starts the contacts picker; the answer comes back to
		// onActivityResult under REQUESTCODE_PICK_CONTACT.
		mobileNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(contactPickerIntent,
						REQUESTCODE_PICK_CONTACT);
			}
		});
		name = (EditText) findViewById(R.id.enter_Edittext);
	}

	/**
	 * Wraps the contact id and display name as extras for ChooseNumberActivity;
	 * getChooseNumberActivity uses this after a contact is picked.
	 */
	public Intent getIntentForChoosingNumber(Context context,
			final long contactId, String contactName) {

		Intent chooseNumberActivityIntent = new Intent(context,
				ChooseNumberActivity.class);
		chooseNumberActivityIntent.putExtra("contactId", contactId);
		chooseNumberActivityIntent.putExtra("contactName", contactName);
		return chooseNumberActivityIntent;
	}

	/**
	 * An empty name field sends an empty sender name. An empty number field shows alertMessage
	 * instead of sending anything.
	 */
	public void onClickSendMsg(View v) {

		if (name.getText().toString().equals("")) {
			sendername = "";
		} else {

			sendername = name.getText().toString();
		}

		if (mobileNo.getText().toString().equals("")) {
			alertMessage("V\u00c3\u00a4lj ett nummer ");

		} else {
			numbers ="";
			String numbers = mobileNo.getText().toString();
			// The field is cleared as soon as its text is captured, before the command is queued.
			mobileNo.setText("");
			Bundle params = new Bundle();

			String subscriberId = AppUtil.getSubscriberId(this);
			params.putString("subscriberId", subscriberId);
			params.putString("phone_numbers", numbers);
			params.putString("name", sendername);
			params.putString("offer_id", mOfferID);

			// Important from where activity call te command
			params.putString("TAB_OFFERS_PUNCHCARD", "1");
			
			TipFriendCommand tipFriendCommand = new TipFriendCommand(this,
					Constants.Commands.COMMAND_ID_TIP_FRIEND, Constants.Commands.COMMAND_TAG_TIP_FRIEND,
					mTipFriendListener, Command.PRIORITY_MAX, params);

			queueCommand(tipFriendCommand, true);

		}

	}

	/**
	 * Shows a non-cancellable progress bar while the command runs and hides it on every outcome; a
	 * failure shows the command's own error message.
	 */
	private IDataCommandListener mTipFriendListener = new IDataCommandListener() {

		@Override
		public void commandStarted(final Command command) {
			mData = null;
			showProgressBarNonCancellable("H\u00c3\u00a4mtar information ....");
		}

		@Override
		public void commandInProgress(final Command command) {
		}

		@Override
		public void commandFailed(final Command command) {
			hideProgressBar();
			showAlertDialog(command.getErrorMessage());

		}

		@Override
		public void commandCompleted(final Command command) {
			hideProgressBar();
		}

		@Override
		public void commandCancelled(final Command command) {
			hideProgressBar();
		}

		@Override
		public void onDataFetched(final ArrayList<? extends Entity> data) {
			hideProgressBar();
			mData = data;
			// Dialogs must be built on the UI thread, so the update is posted through
			// runOnUiThread rather than run inside this callback.
			updateStatusForTipFriend();
		}
	};

	private void updateStatusForTipFriend() {
		runOnUiThread(mUpdateTipStatus);
	}

	private Runnable mUpdateTipStatus = new Runnable() {
		@Override
		public void run() {
			
			// Nothing is shown when the command returned null or an empty list.
			if (mData != null) {
				if (mData.size() > 0) {
					
					String htmlText = new String();
					for (int i = 0; i < mData.size(); i++) {
						
						TipFriend tf = (TipFriend) mData.get(i);
						alertText = tf.getAlertBeforeRedeem();
						redeemBtnText = tf.getRedeemButtonText();
						tipCouponCount = tf.getCouponCount();
						isCouponRedeemed = tf.getIsCouponRedeemed();  
						
						// Each entity with both a mobile number and a status adds a "number -
						// status<br>" line. The first entity lacking either replaces all text with
						// the fixed message and ends the loop; its alert and coupon fields were
						// still taken first. For example, entities ("123","sent") then
						// ("456",null) show only the fixed message.
						if (tf.getMobileNo() != null && tf.getStatus() != null) {
							htmlText += tf.getMobileNo() + " - " + tf.getStatus()
									+ "<br>";
						}
						else{
							htmlText = new String();
							htmlText = "Ditt tips meddelande a\u00cc\u02c6r nu skickat. Vi meddelar dig na\u00cc\u02c6r dina tipsade kompisar sta\u00cc\u02c6mplar sitt fo\u00cc\u02c6rsta ko\u00cc\u02c6p";
							break;
						}
					}
					// Html.fromHtml turns each <br> into a line break, and concatenating with ""
					// turns the result into a plain String for the dialog.
					AlertDialog dialog = AppUtil.getAlertDialog(
							TipFriendOffersActivity.this, "Info",
							"" + Html.fromHtml(htmlText), "OK", null, "", null,
							null, null);
					dialog.show();

				}
			}
		}
	};

	/**
	 * Builds a cancelable dialog whose content is a centred, padded white TextView, used here when
	 * no number has been chosen.
	 */
	public void alertMessage(String strMessage) {

		TextView alertTextView = new TextView(TipFriendOffersActivity.this);

		alertTextView.setText(strMessage);
		alertTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		alertTextView.setMinHeight(50);
		alertTextView.setPadding(6, 6, 6, 6);
		alertTextView.setTextColor(getResources().getColor(android.R.color.white));
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(this);
		// The OK button closes the whole screen, not just the dialog, and hands back the tip results.
		builder.setView(alertTextView).setCancelable(true)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						appendAlertAndRedeemedTextData();
						finish();
					}
				});
		AlertDialog alert = builder.create();
		// A failure to show the dialog is printed rather than propagated.
		try {
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled picker, are ignored.
		if (resultCode == RESULT_OK) {

			switch (reqCode) {
			case REQUESTCODE_PICK_CONTACT:
				Bundle extras = data.getExtras();
				Uri contactData = null;
				// Without extras, the name is read from the DISPLAY_NAME column of the returned
				// contact URI, or "" if the cursor is empty. With extras, it comes from
				// EXTRA_SHORTCUT_NAME. In both cases the number chooser starts next.
				if (extras == null) {
					contactData = data.getData();
					Cursor c = managedQuery(contactData, null, null, null, null);

					if (c.moveToFirst()) {

						String name = c
								.getString(c
										.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
						mContactName = name;
					} else {
						mContactName = "";
					}
					// The contact id is the URI's last path segment parsed as a number; for
					// example, a URI ending in /42 gives 42.
					Long contactId = Long.valueOf(contactData
							.getLastPathSegment());

					mContactId = contactId;

					getChooseNumberActivity();

				} else {
					contactData = data.getData();
					String name = (String) extras
							.get(Intent.EXTRA_SHORTCUT_NAME);
					Long contactId = Long.valueOf(contactData
							.getLastPathSegment());

					mContactName = name;
					mContactId = contactId;

					getChooseNumberActivity();

				}
				break;

			case REQUESTCODE_ADD_NUMBER:
				String chosenNumber = (String) data.getSerializableExtra("chosenNumber");
				String contactName = (String) data.getSerializableExtra("contactName");
				// The chooser returns the id boxed as a Serializable, so it is cast to Long and
				// unboxed.
				long contactId = (Long) data.getSerializableExtra("contactId");
				// Appends the chosen number plus a comma, so repeated picks build one
				// comma-separated list in the field.
				if(numbers!=null){
				numbers =numbers+chosenNumber+",";
				}
				else{
					numbers =chosenNumber+",";
				}
				mobileNo.setText(numbers);


			}

		}
	}

	/**
	 * Reads mContactId and mContactName, so it must run after onActivityResult has set them from
	 * the picked contact.
	 */
	public void getChooseNumberActivity() {
		Intent addNumberActivityIntent = getIntentForChoosingNumber(this,
				mContactId, mContactName);
		startActivityForResult(addNumberActivityIntent,
				REQUESTCODE_ADD_NUMBER);

	}

	@Override
	public void setup() {
	}

	@Override
	public void tearDown() {
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean consumedEvent = true;
		switch (keyCode) {
		// Back sets the result and finishes without calling super; other keys go to the default
		// handling.
		case KeyEvent.KEYCODE_BACK:
			// finish the activity
			consumedEvent = false;
			appendAlertAndRedeemedTextData();
			finish();
			break;
		default:
			consumedEvent = super.onKeyDown(keyCode, event);
		}
		return consumedEvent;
	}

	
	/**
	 * Packs the four values from the last tip result into a RESULT_OK intent; it must run before
	 * finish to reach the caller.
	 */
	private void appendAlertAndRedeemedTextData(){
    	Intent intent = new Intent();
    	intent.putExtra("alertBeforeRedeem", alertText);
    	intent.putExtra("redeemButtonText", redeemBtnText);
    	intent.putExtra("isCouponRedeemed", isCouponRedeemed);
    	intent.putExtra("tipCouponCount", tipCouponCount);
    	setResult(RESULT_OK, intent);
	}
}
