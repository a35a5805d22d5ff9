/*
 * Collects a name, a gender, a birth date typed as separate day, month and year fields, and an
 * optional email address, then queues a command that sends them to the server. When the server
 * answers with a success status, it opens the deregistration screen with texts taken from the
 * response. onCreate reads optional texts for the header, checkbox and terms from the intent,
 * inflates the layout and wires every listener in initializeComponenets. A send click checks the
 * date with compareDate, then the email pattern and the consent checkbox, and passes the data to
 * submitDetailsToServer. That method also needs a name and the genderSelected value that the two
 * gender buttons set, and mEmailDobListener handles the command's progress and response.
 */
package com.beldelix.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.beldelix.app.R;
import com.beldelix.app.commands.EmailDobCommand;
import com.beldelix.app.framework.AbstractActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.model.EmailDob;
import com.beldelix.app.model.Entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class EmailDobActivateActivity extends AbstractActivity {

	private EditText nameEditField;
	private ArrayList<? extends Entity> mEmailData;
	private String checkBoxText,termsLinkText,termsText,emailHeader ="";
	private CheckBox checkBoxTxt;
	private ImageButton maleBtn,femaleBtn;
	private String genderSelected =""; 

	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");

	private boolean checkEmail(String email) {

		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	@Override
	public void setup() {
	}

	@Override
	public void tearDown() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws, so the title bar
		// is removed before the layout is inflated below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Any of these extras may be missing and become null; every later use goes through
		// TextUtils.isEmpty, which treats null as empty, so the layout's own texts stay in place.
		Intent intent = getIntent();
		if (intent != null) {
			checkBoxText = intent.getStringExtra("acceptTermsText");
			emailHeader = intent.getStringExtra("settingsHeader");
			termsLinkText = intent.getStringExtra("termsAndCLinkText");
			termsText = intent.getStringExtra("termsAndCText");

		}
		setContentView(R.layout.email_dob_new);
		initializeComponenets();
	}

	private void initializeComponenets() {
		nameEditField = (EditText) findViewById(R.id.name_editText);
		TextView headerText = (TextView) findViewById(R.id.email_textView1);
		headerText.setTypeface(IcaApplication.getOldLightTypeFace(this));
		if(!TextUtils.isEmpty(emailHeader))
			headerText.setText(emailHeader);
		
      // Each gender button swaps the drawables of both buttons so only the chosen one looks
      // selected, and stores "M" or "F"; submitDetailsToServer refuses to send while
      // genderSelected is still empty.
      maleBtn = (ImageButton) findViewById(R.id.male_imageButton);
		
		   maleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				genderSelected = "";
				maleBtn.setBackgroundResource(R.drawable.male);
				femaleBtn.setBackgroundResource(R.drawable.newfemale);
				genderSelected = "M";
				
			}
		});
		femaleBtn = (ImageButton) findViewById(R.id.female_imageButton);
		
	   femaleBtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			genderSelected = "";
			maleBtn.setBackgroundResource(R.drawable.newmale);
			femaleBtn.setBackgroundResource(R.drawable.female);
			genderSelected = "F";
		}
	});
		
		Button backBtn = (Button) findViewById(R.id.back_button_emaildob);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
			final EditText dateText = (EditText) findViewById(R.id.date_editText);
		final EditText monthText = (EditText) findViewById(R.id.month_editText);
		final EditText yearText = (EditText) findViewById(R.id.year_editText);
		final EditText emailText = (EditText) findViewById(R.id.email_editText);
		
		Calendar c = Calendar.getInstance();
		// The year is taken once, when the screen is built, and the send check compares the typed
		// year against it.
		mCurrentYear = c.get(Calendar.YEAR);
		

		Button sendBtn = (Button) findViewById(R.id.send_button);
		sendBtn.setTypeface(IcaApplication.getOldLightTypeFace(this));
		sendBtn.setOnClickListener(new View.OnClickListener() {
			
			// This flag lives in the listener and is cleared on each click, so only a date
			// compared on this click is sent; an empty date field sends nothing.
			private boolean dateSelected_bool = false;
			@Override
			public void onClick(View v) {
				dateSelected_bool = false;
			
				
				String dateTxt = dateText.getText().toString();
				String monthTxt = monthText.getText().toString();
				String yearTxt = yearText.getText().toString();
				
				// The fields are joined as year-month-day without zero padding, so day "5", month
				// "3", year "1990" gives "1990-3-5"; the "yyyy-MM-dd" parser in compareDate still
				// reads this, because letter counts do not fix digit counts when parsing numbers
				// separated by dashes.
				String date = yearTxt+ "-" + monthTxt +"-"+ dateTxt;
				if(!TextUtils.isEmpty(dateTxt) && !TextUtils.isEmpty(monthTxt) && !TextUtils.isEmpty(yearTxt) ){
					int yearDif = mCurrentYear - Integer.parseInt(yearTxt); 
					
					// Only upper bounds are checked here; a value such as day 31 with month 2
					// passes this step and is left to the date parsing in compareDate.
					if(Integer.parseInt(dateTxt)<=31 && Integer.parseInt(monthTxt)<=12 &&  Integer.parseInt(yearTxt)<=mCurrentYear){
						 
						 boolean temp = compareDate(date);
						 dateSelected_bool = temp;
						
					}else{
						dateSelected_bool = false;
						Toast.makeText(EmailDobActivateActivity.this, "Datum är större eller lika med dagens datum ", Toast.LENGTH_SHORT).show();
					}
					
				}
				// The email is optional: an empty field sends "" with no pattern or consent check,
				// while a non-empty one must match the pattern and needs the checkbox ticked.
				if(dateSelected_bool){
				String emailTxt = emailText.getText().toString(); 
				if(emailTxt !=null && emailText.length() >0){
				if (checkEmail(emailTxt)) {
					if(checkBoxTxt.isChecked()){
					submitDetailsToServer(date, emailTxt);
					}
					else{
						showAlertDialog1("Du måste samtycka till att få information från oss via epost. Vänligen markera rutan.");
					}
				} else {
					
				
					Toast.makeText(EmailDobActivateActivity.this, "Ogiltig e-postadress Addresss", Toast.LENGTH_SHORT).show();				
				}
				}else{
					submitDetailsToServer(date, "");
				}
				
			}
				else{
					Toast.makeText(EmailDobActivateActivity.this, "Datum är större eller lika med dagens datum ", Toast.LENGTH_SHORT).show();
				}
		}
		});
		
		// The checkbox is looked up after the send listener is created but still inside this
		// method, so it is set before any click can reach checkBoxTxt.isChecked().
		checkBoxTxt = (CheckBox) findViewById(R.id.checkBox1);
		checkBoxTxt.setTypeface(IcaApplication.getBoldTypeFace(this));
		if(!TextUtils.isEmpty(checkBoxText))
			checkBoxTxt.setText(checkBoxText);
		
		
		TextView terms_linkText = (TextView) findViewById(R.id.terms_link_text);
		terms_linkText.setTypeface(IcaApplication.getBoldTypeFace(this));
		if(!TextUtils.isEmpty(termsLinkText)){
			// The underline is applied only together with a text from the intent, so the layout's
			// default text keeps its plain style.
			terms_linkText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
			terms_linkText.setText(termsLinkText);
		}
		
		terms_linkText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The terms text from the intent is shown in the message dialog; if none was
				// passed, the click does nothing.
				if(!TextUtils.isEmpty(termsText))
					showAlertDialog1(termsText);
				
			}
		});

	}

	private int mCurrentYear;
	
	private String mErrorMessage;
	private AlertDialog mErrorDialog;
	/**
	 * The message goes through a field because the runnable takes no arguments. Called from a
	 * click handler, runOnUiThread runs it at once; from another thread the runnable reads
	 * whatever mErrorMessage holds when it executes.
	 */
	private void showAlertDialog1(String errorMessage) {
		mErrorMessage = null; // release any previous message.
		mErrorMessage = errorMessage;
		runOnUiThread(mErrorRunnable);
	}
	private Runnable mErrorRunnable = new Runnable() {

		public void run() {
			mErrorDialog = null;
			DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			mErrorDialog = getAlertDialog(EmailDobActivateActivity.this,
					"ICA To Go !", mErrorMessage, "Okej",
					posListener, null, null, null, null);
			mErrorDialog.show();
		}
	};

	/**
	 * Each part is added only when supplied, and a button appears if either its label or its
	 * listener is given; mErrorRunnable passes just a positive button, so the dialog has one
	 * button.
	 */
	private AlertDialog getAlertDialog(Context context, String title,
			String message, String posButtonMessage,
			DialogInterface.OnClickListener posListener,
			String negButtonMessage,
			DialogInterface.OnClickListener negListener, View view,
			DialogInterface.OnCancelListener cancelListener) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		alertDialog.setTitle(title);
		if (!TextUtils.isEmpty(message))
			alertDialog.setMessage(message);

		if (posListener != null || !TextUtils.isEmpty(posButtonMessage))
			alertDialog.setPositiveButton(posButtonMessage, posListener);

		if (cancelListener != null)
			alertDialog.setOnCancelListener(cancelListener);

		if (negListener != null || !TextUtils.isEmpty(negButtonMessage))
			alertDialog.setNegativeButton(negButtonMessage, negListener);
		if (view != null)
			alertDialog.setView(view);
		return alertDialog.create();
	}
	

	/**
	 * A date, a name and a gender must all be non-empty, or only a toast is shown. The bundle
	 * carries the form fields under these keys together with the subscriber, device and
	 * registration ids from AppUtil, and the queued command reports back through
	 * mEmailDobListener.
	 */
	protected void submitDetailsToServer(String dobTxt, String emailTxt) {
		if (!TextUtils.isEmpty(dobTxt) && !TextUtils.isEmpty(nameEditField.getText().toString()) && !TextUtils.isEmpty(genderSelected)) {
			Bundle bundle = new Bundle();
			
			String subscriberId = AppUtil.getSubscriberId(EmailDobActivateActivity.this);
			String deviceId = AppUtil.gettingDeviceID(EmailDobActivateActivity.this);
			String registrationId = AppUtil.getRegistrationId(this);
			
			bundle.putString("NAME", nameEditField.getText().toString());
			bundle.putString("dob", dobTxt);
			bundle.putString("email", emailTxt);
			bundle.putString("GENDER", genderSelected);
			bundle.putString("subscriberId", subscriberId);
			bundle.putString("deviceId", deviceId);
			bundle.putString("Registration_ID", registrationId);
			EmailDobCommand emailDobCommand = new EmailDobCommand(
					EmailDobActivateActivity.this, Constants.Commands.COMMAND_ID_EMAILDOB, Constants.Commands.COMMAND_TAG_EMAILDOB,mEmailDobListener,
					Command.PRIORITY_MAX, bundle);
			queueCommand(emailDobCommand, true);
		} else {
			Toast.makeText(EmailDobActivateActivity.this, "Fyll alla fält. ", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * The listener shows a non-cancellable progress bar when the command starts and hides it in
	 * every ending callback, so the bar cannot stay up after a failure, a cancel or a completion.
	 */
	IDataCommandListener mEmailDobListener = new IDataCommandListener() {

		
		@Override
		public void commandStarted(Command command) {

			showProgressBarNonCancellable("Sparar information....");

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
			
			 // Only the first entity is read, cast to EmailDob. The status text must contain
			 // "200"; any other status just leaves this screen open with the progress bar hidden.
			 if (data != null  && data.size() > 0) {
				 
				 EmailDob emailDobResponseText = (EmailDob) data.get(0);
				 if(emailDobResponseText != null  && emailDobResponseText.getStatus()!=null){
					 
					 alertText = emailDobResponseText.getStatus();
					 if(alertText.contains("200")){
						 String days = "";
						 String settingText = "";
						if(!TextUtils.isEmpty(emailDobResponseText.getDaysRemaining())){
						 days = emailDobResponseText.getDaysRemaining();
						}
						if(!TextUtils.isEmpty(emailDobResponseText.getSettingResponseText())){
							 settingText = emailDobResponseText.getSettingResponseText();
						}
						
						
						 // If the response gives no confirmation text for deregistering, the fixed
						 // text below is used, so the next screen's dialog always has a message.
						 if(!TextUtils.isEmpty(emailDobResponseText.getDeactivateAlert()))
						 deactivateAlertText  = emailDobResponseText.getDeactivateAlert();
						 else 
							 deactivateAlertText = "Är du säker på att du vill avregistrera dig? Viktigt! Du kommer inte att kunna anmäla dig på nytt.";
						 
						 // The deregistration screen reads these three keys back as intent extras.
						 // Missing values are passed as "", which that screen treats as absent.
						 HashMap<String,String> params = new HashMap<String, String>(1);
						 params.put("daysRemaining", days);
						 params.put("settingsResponseText", settingText);
						 params.put("deactivateAlertText", deactivateAlertText);
						 launchActivity(EmailDobDeactivateActivity.class,params);
						 // Finishing removes this form from the back stack, so going back from the
						 // deregistration screen does not return here.
						 finish();
					 }
				 }
			 }

		}
	};
	private String deactivateAlertText = "";
	private String alertText = "" ;
	/**
	 * The runnable shows alertText, which onDataFetched sets to the last status received, and
	 * updateAlertText posts it to the UI thread.
	 */
	private Runnable mAlertBoxUI = new Runnable() {

		@Override
		public void run() {
			showAlertDialog(alertText);
		}

	};
	
	protected void updateAlertText() {
		
		runOnUiThread(mAlertBoxUI);
	}
	private String getCurrentTimeStamp() {
		// Formatting today as "yyyy-MM-dd" and parsing it again in compareDate gives midnight of
		// the current day in the default time zone, so the comparison works on whole days.
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		return sdfDate.format(now);
		}

	 // Returns true only if the selected date lies before today.
	 private boolean compareDate(String selectedDate)
	    {
	    	boolean flag = false;
	      
	    	String currentDate =  getCurrentTimeStamp();
	    	Log.i("current date :",""+currentDate);
	    	Log.i("selected date of user :",""+selectedDate);
	    	
	    	try {
	             SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	            Date date1 = sdf.parse(selectedDate);
	            Date date2 = sdf.parse(currentDate);
	            System.out.println("selected date :"+sdf.format(date1));
	            System.out.println("current date :"+sdf.format(date2));

	            // A future date (compareTo > 0) or today (== 0) leaves flag false. A
	            // ParseException also leaves it false, so an unparsable date blocks sending;
	            // "1990-3-5" compares below today and sets flag true.
	            if(date1.compareTo(date2)>0) {
	                System.out.println("Date of birth is greater than current date");
	            } else if(date1.compareTo(date2)<0) {
	            	flag = true;
	                System.out.println("Date1 is before Date2");

	            } else if(date1.compareTo(date2)==0){
	                System.out.println("Date of birth is equal to current date");
	            } else{
	                System.out.println("How to get here?");
	            } 

	        } catch (ParseException ex) {
	            ex.printStackTrace();
	        }	
	    	return flag;
	    }

}
