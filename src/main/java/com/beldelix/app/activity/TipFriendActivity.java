/*
 * Lets the user send a tip to one or more phone numbers picked from the contacts. Tapping the
 * number field opens the contacts picker. The picked contact's id and name go to
 * ChooseNumberActivity, and the number it returns is appended to numbers with a trailing comma and
 * shown in the field. onClickSendMsg sends the field text, sender name, subscriber id and offer id
 * in a TipFriendCommand. Its listener posts mUpdateTipStatus, which shows the per-number statuses
 * in a dialog.
 */
package com.beldelix.app.activity;

import android.app.Activity;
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

public class TipFriendActivity extends AbstractActivity {

	/**
	 * These two request codes tell apart the two results handled in onActivityResult.
	 */
	private static final int REQUESTCODE_ADD_NUMBER = 3;
	private static final int REQUESTCODE_PICK_CONTACT = 2;
	private EditText mobileNo;
	private EditText name;
	private String sendername;
	/**
	 * Parsed from the last path segment of the picked contact's URI.
	 */
	private Long mContactId;
	private String mContactName;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tip_friend);
		TextView tv = (TextView) findViewById(R.id.textView1);
		Button back_btn = (Button) findViewById(R.id.back_button);
		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// The extras under "bundle" supply the header text and the offer id. Without them, the
		// header is empty and mPunchcardID keeps its initial "".
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			String tipFriendtext = (String) bundle.get("tip_friend_text");
			if (tipFriendtext != null) {
				tv.setText(tipFriendtext);
			}

		} else {
			tv.setText("");
		}
		if (bundle != null) {
			mPunchcardID = (String) bundle.get("offer_id");
		}
		mobileNo = (EditText) findViewById(R.id.contact_text);
		// A click on the field opens the contacts picker. The field's text is then filled from
		// picks in onActivityResult.
		mobileNo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent contactPickerIntent = 
				        new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(contactPickerIntent, REQUESTCODE_PICK_CONTACT);
				
			}
		});		
		 name = (EditText) findViewById(R.id.enter_Edittext);
	}
	
	/**
	 * Packs the contact id and name as extras for ChooseNumberActivity.
	 */
	public Intent getIntentForChoosingNumber(Context context, long contactId,
			String contactName) {

		Intent intentRequest = new Intent(context, ChooseNumberActivity.class);
		intentRequest.putExtra("contactId", contactId);
		intentRequest.putExtra("contactName", contactName);

		return intentRequest;
	}
	
	public void onClickSendMsg(View v) {
		// A blank name is sent as an empty string, not omitted.
		if ( name.getText().toString().equals("")) {
			
			sendername="";
		}
		else{
			sendername =name.getText().toString();
		}
		if (mobileNo.getText().toString().equals("")) {
			// An empty number field shows an alert. Its Ok button finishes the activity, so
			// nothing is sent.
			alertMessage("V\u00c3\u00a4lj ett nummer ");
		}
		else{
			// The accumulated numbers and the field are both cleared before sending, so the next
			// picks start a new list.
			numbers = "";
			String mobiles = mobileNo.getText().toString();
			mobileNo.setText("");
			Bundle bundle = new Bundle();
			String subscriberId = AppUtil.getSubscriberId(TipFriendActivity.this);
			bundle.putString("subscriberId", subscriberId);
			// The field text is sent as it stands. For example, after picking A and then B, it is
			// "A,B," including the trailing comma.
			bundle.putString("phone_numbers", mobiles);
			bundle.putString("name", sendername);
			bundle.putString("offer_id", mPunchcardID);
			bundle.putString("TAB_OFFERS_PUNCHCARD","0");
			TipFriendCommand tipFriendCommand = new TipFriendCommand(
					TipFriendActivity.this, Constants.Commands.COMMAND_ID_TIP_FRIEND,
					Constants.Commands.COMMAND_TAG_TIP_FRIEND, mTipFriendListener,
					Command.PRIORITY_MAX, bundle);

			queueCommand(tipFriendCommand, true);
		}
		}
	/**
	 * Filled by onDataFetched and read by mUpdateTipStatus on the UI thread.
	 */
	protected ArrayList<? extends Entity> mData = null;
	private String mPunchcardID="";
	private IDataCommandListener mTipFriendListener = new IDataCommandListener() {

		@Override
		public void onDataFetched(ArrayList<? extends Entity> data) {
			hideProgressBar();
			mData = data;
			updateStatusForTipFriend();
		}

		@Override
		public void commandStarted(Command command) {
			// Cleared when a command starts, so a list from an earlier send cannot be shown for
			// this one.
			mData = null;
			showProgressBarNonCancellable("HÃ¤mtar information ....");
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
	private String numbers = null;
	@Override
	public void setup() {

	}

	@Override
	public void tearDown() {

	}

	/**
	 * Moves the result handling onto the UI thread, because it shows a dialog.
	 */
	private void updateStatusForTipFriend() {

		runOnUiThread(mUpdateTipStatus);

	}
	/**
	 * Builds one line per entry as "number - status<br>". The first entry missing either value
	 * replaces everything built so far with the fixed message and stops the loop. For example,
	 * entries (A, ok) then (B, null) end with only the fixed message. A null or empty list shows
	 * no dialog.
	 */
	private Runnable mUpdateTipStatus = new Runnable() {

			@Override
			public void run() {
				String message = new String();
				if (mData != null) {

					if (mData.size() > 0) {
						for (int i = 0; i < mData.size(); i++) {
							TipFriend tipFriend = (TipFriend) mData.get(i);
							if (tipFriend.getMobileNo() != null
									&& tipFriend.getStatus() != null) {
								message = message+ tipFriend
										.getMobileNo()
										+ " - "
										+ tipFriend.getStatus()+"<br>";

							} else {
								message = new String();
								message= ("Ditt tips meddelande a\u00cc\u02c6r nu skickat. Vi meddelar dig na\u00cc\u02c6r dina tipsade kompisar sta\u00cc\u02c6mplar sitt fo\u00cc\u02c6rsta ko\u00cc\u02c6p");
							   break;
							}

						}
						
						AlertDialog alertDialog = AppUtil.getAlertDialog(
								TipFriendActivity.this, "Info", Html.fromHtml(message)+"", "OK", null, "", null,
								null, null);
						alertDialog.show();
					}
				}
			}
		};
	/**
	 * Shows a centred white message in a dialog whose Ok button finishes the activity. Any
	 * exception from show is only printed.
	 */
	public void alertMessage(String message){
		final TextView textMsg = new TextView(this); 
		textMsg.setText(message);
		textMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		textMsg.setMinHeight(50);
		textMsg.setPadding(6, 6, 6, 6); 
		textMsg.setTextColor(getResources().getColor(android.R.color.white));
	
		android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				
				finish();
			}
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(TipFriendActivity.this);

		builder.setView(textMsg)
			.setCancelable(true).setPositiveButton("Ok", listener);
		AlertDialog alert = builder.create();
		
		try {
			alert.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		// Only RESULT_OK is handled, so a cancelled pick or number choice leaves the field
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case REQUESTCODE_PICK_CONTACT:				
			{
				// When the picker returns extras, the name comes from the shortcut-name extra.
				// Otherwise it is read from the contact's display-name column, or set to "" when
				// the query returns no row.
				Bundle b = intent.getExtras();
				if (b != null) {
					Uri pickedContact = intent.getData();

					mContactName = (String) b
							.get("android.intent.extra.shortcut.NAME");
					
					// Both branches need the URI to end in a numeric id; otherwise Long.valueOf
					// throws NumberFormatException.
					mContactId = Long.valueOf(pickedContact
							.getLastPathSegment());
					
					getChooseNumberActivity();
				} else {
					Uri pickedContact = intent.getData();
					Cursor cursor = this.managedQuery(pickedContact, null, null,
							null, null);
					if (cursor.moveToFirst()) {
						mContactName = cursor
								.getString(cursor
										.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
					} else {
						mContactName = "";
					}			

					mContactId = Long.valueOf(pickedContact
							.getLastPathSegment());

					getChooseNumberActivity();
				}
				break;
			}
			
			
			case REQUESTCODE_ADD_NUMBER:
			{
				
				// Extract the number
				String chosenNumber = (String) intent
						.getSerializableExtra("chosenNumber");
				// "chosenNumber" is the key where the phone number was stored
				
				
				String contactName = (String) intent
						.getSerializableExtra("contactName");
				long contactId = (Long) intent
						.getSerializableExtra("contactId");
				// Each pick appends the number and a comma. For example, starting from null, a
				// pick of A gives "A," and a pick of B then gives "A,B,". The field is overwritten
				// with this list, so hand edits to it are lost on the next pick.
				if(numbers!=null)
					{numbers = numbers+ chosenNumber+",";
					mobileNo.setText(numbers);}
				else{
					numbers = chosenNumber+",";
					mobileNo.setText(numbers);}

				break;
			}
			default:break;
			}
		}
	}

	/**
	 * The ChooseNumberActivity is invoked to allow the user to select which
	 * number they actually want to choose.
	 */
	public void getChooseNumberActivity() {
		// Started with REQUESTCODE_ADD_NUMBER, so the chosen number comes back through the second
		// case of onActivityResult.
		Intent i = getIntentForChoosingNumber(this, mContactId, mContactName);
		startActivityForResult(i, REQUESTCODE_ADD_NUMBER);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back finishes the activity directly and reports the key as not consumed. Every other key
	    // gets the default handling.
	    boolean ret = false;
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	    	
	    	finish();
	        ret = false;
	        break;
	    default:
	        ret = super.onKeyDown(keyCode, event);
	        break;
	    }
	    return ret;
	}
}
