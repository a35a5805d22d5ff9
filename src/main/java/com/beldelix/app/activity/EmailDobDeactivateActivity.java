/*
 * Shows what the server confirmed after registration, namely a settings text and a days-remaining
 * count passed in as intent extras, and lets the user deregister. The deactivate button opens a
 * confirmation dialog whose positive button queues EmailDobDeactivateCommand with the subscriber
 * and device ids. Any non-empty response then sends the user to the home screen. The back button
 * and the system back key also go home, not to the previous screen.
 */
package com.beldelix.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelix.app.R;
import com.beldelix.app.commands.EmailDobDeactivateCommand;
import com.beldelix.app.framework.AbstractActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.model.Entity;

import java.util.ArrayList;

public class EmailDobDeactivateActivity extends AbstractActivity {

  private TextView emailConfirmTextView;
  
  
  private Button deactivateBtn;
  private AlertDialog alertDialog;
  private String daysRemaining="";
  private String settingsResponseText="";
  private ArrayList<? extends Entity> mEmailData;
  private TextView daysRemainingText;
  @Override
  public void setup() {

  }

  @Override
  public void tearDown() {

  }

  @Override
  protected
  void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
    Intent intent = getIntent();
    // Missing extras become null; the text views below check isEmpty first, so their layout
    // defaults remain.
    if(intent != null){
      daysRemaining = intent.getStringExtra("daysRemaining");
      settingsResponseText =  intent.getStringExtra("settingsResponseText");
      deactivateAlertText = intent.getStringExtra("deactivateAlertText");
    }

    setContentView(R.layout.email_dob_confirmation);
    
    // The header layout is made visible in code for this screen.
    RelativeLayout headerLayout =  (RelativeLayout) findViewById(R.id.headerlayout);
    headerLayout.setVisibility(View.VISIBLE);

    initializeComponenets();
  }

  @Override
  public void onBackPressed() {
    // Launching home before finishing replaces the usual return to the previous screen; the
    // registration form finished itself after opening this one.
    launchActivity(ApplicationHomeActivity.class);
    finish();
    super.onBackPressed();
  }

  private void initializeComponenets() {
      
      Button backBtn =  (Button) findViewById(R.id.back_button_confirmemaildob);
      backBtn.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          launchActivity(ApplicationHomeActivity.class);
          finish();
        }
      });
      deactivateBtn = (Button) findViewById(R.id.deactivate_button);
      deactivateBtn.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          // A new dialog is built on each click, with the response's alert text as its message:
          // the positive button runs deacticateUser and the negative one only dismisses.
          alertDialog = null;
          alertDialog = AppUtil.getAlertDialog(EmailDobDeactivateActivity.this, "ICA To Go", 
        		  deactivateAlertText, "Okej ", mPosListener, "Nej", mNegListener, null, null);
          alertDialog.show();
          
        }
      });
      
      emailConfirmTextView = (TextView) findViewById(R.id.EmailConfirmTextView);
      if(!TextUtils.isEmpty(settingsResponseText))
      {
    	  // Turn escaped "\n" sequences into line breaks and break after each comma.
    	  settingsResponseText = settingsResponseText.trim();
    	  // The pattern matches a backslash followed by "n" in the text itself. After both
    	  // replacements, the text x,y\nz (with a literal backslash) shows as three lines: "x,",
    	  // "y" and "z".
    	  settingsResponseText = settingsResponseText.replaceAll("\\\\n", "\n");
    	  settingsResponseText = settingsResponseText.replaceAll(",", ",\n");
    	  emailConfirmTextView.setText(settingsResponseText.trim());
      }
      
	LinearLayout linearLayoutYellow = (LinearLayout) findViewById(R.id.linearLayoutYellow);
	
	
	daysRemainingText = (TextView) findViewById(R.id.textView3);
	
	// The days-remaining text replaces the layout's text only when the registration response
	// supplied one.
	if (!TextUtils.isEmpty(daysRemaining))
		daysRemainingText.setText(daysRemaining);
	
  }

  private DialogInterface.OnClickListener mPosListener = new
      DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          deacticateUser();
        }

      };

  private DialogInterface.OnClickListener mNegListener = new
      DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }

      };
  /**
   * Only the subscriber and device ids are sent. The command reuses the registration's command id
   * and tag, and its callbacks arrive in mEmailDobListener below.
   */
  private void deacticateUser() {
	  Bundle bundle = new Bundle();
	  
	  
	   String subscriberId = AppUtil.getSubscriberId(EmailDobDeactivateActivity.this);
	   String deviceId = AppUtil.gettingDeviceID(EmailDobDeactivateActivity.this);
	
	  bundle.putString("subscriberId", subscriberId);
	  bundle.putString("deviceId", deviceId);
	 
		EmailDobDeactivateCommand emailDobDeactivateCommand = new EmailDobDeactivateCommand(
				EmailDobDeactivateActivity.this, Constants.Commands.COMMAND_ID_EMAILDOB, Constants.Commands.COMMAND_TAG_EMAILDOB,mEmailDobListener,
				Command.PRIORITY_MAX, bundle);
		queueCommand(emailDobDeactivateCommand, true);
  }
	/**
	 * Progress is shown while the request runs and hidden in every ending callback, and a failure
	 * shows the command's error message.
	 */
	IDataCommandListener mEmailDobListener = new IDataCommandListener() {

		 
		@Override
		public void commandStarted(Command command) {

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
			 
			 // Any non-empty result counts as success and leads home; an empty or null list leaves
			 // this screen open.
			 if (data != null  && data.size() > 0) {
				
				launchActivity(ApplicationHomeActivity.class);
				finish();
		      }
			
		}
	};
	private String deactivateAlertText = "";
	private String alertText = "" ;
	/**
	 * updateAlertText posts this runnable so the dialog is always created on the UI thread.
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
}
