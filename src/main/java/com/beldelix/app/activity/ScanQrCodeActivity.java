/*
 * Activates the app with a code that comes either from a camera scan or from a text field. Both
 * paths put the stored subscriber id and the code into a bundle, wrap it in an ActivateCommand at
 * maximum priority and queue it. The shared listener shows a progress bar while the command runs.
 * When data arrives, it hands the work to mUpdateUI on the UI thread. A non-empty result marks
 * activation as successful and closes the screen; an empty one shows an alert whose Ok button also
 * closes it.
 */
package com.beldelix.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.beldelix.app.R;
import com.beldelix.app.commands.ActivateCommand;
import com.beldelix.app.framework.AbstractActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.model.Entity;

import java.util.ArrayList;

public class ScanQrCodeActivity extends AbstractActivity {

	private static final int INTENT_REQUESTCODE_CAMERA_FROM_WELCOME = 1;
	/**
	 * Evaluates to 1 + 130 = 131. onActivityResult acts on a scan result only when it carries this
	 * request code.
	 */
	public static final int REQ_CODE_QR = INTENT_REQUESTCODE_CAMERA_FROM_WELCOME+130;
	String code =null ; 
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws, so this
		// call stays above the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.scan_qr_code);

		initScanComponents();

	}
	
	private Typeface face;

	private Button backBtn;
	private ImageButton scanQRCodeButton;
	private EditText scanQRCodeEditText;
	private Button scanQRCodeSendButton;
	private TextView scanQRCodeTextView;
	/**
	 * findViewById reads the inflated layout, so this must run after setContentView in onCreate.
	 * Of these views, only the text field is read later, by the manual-entry handler.
	 */
	private void initScanComponents() {

		backBtn = (Button) findViewById(R.id.back_button1);

		scanQRCodeButton = (ImageButton) findViewById(R.id.sqrc_imageButton1);
		scanQRCodeEditText = (EditText) findViewById(R.id.sqrc_editText1);
		scanQRCodeSendButton = (Button) findViewById(R.id.sqrc_imageButton2);
		scanQRCodeTextView = (TextView) findViewById(R.id.wc_textView2);
		scanQRCodeTextView.setTypeface(face);

	}
	
	/**
	 * Closes the screen without activating. The (View) parameter fits a click handler.
	 */
	public void onClickBackScanPage(View v) {
		finish();
	}
	
	public void onClickScanQRCode_Button(View v) {
		Intent cameraintent = new Intent(ScanQrCodeActivity.this,
				CaptureActivity.class);
		// The result comes back through onActivityResult under REQ_CODE_QR.
		startActivityForResult(cameraintent, REQ_CODE_QR);
	}

	public void onClickScanQRCode_Manually_Button(View v) {

		// The field text is sent as typed, with no trimming or empty check, so an empty field
		// still queues a command.
		String code = scanQRCodeEditText.getText().toString();
		Bundle bundle = new Bundle();
		String subscriberId = AppUtil.getSubscriberId(ScanQrCodeActivity.this);
		bundle.putString("subscriberId", subscriberId);
		bundle.putString("activation_code", code);
		ActivateCommand activateCommand = new ActivateCommand(
				ScanQrCodeActivity.this, Constants.Commands.COMMAND_ID_ACTIVATE,
				Constants.Commands.COMMAND_TAG_ACTIVATE, mActivateCommandListener,
				Command.PRIORITY_MAX, bundle);
		queueCommand(activateCommand, true);
	}



	/**
	 * Holds the last data delivered to the listener. mUpdateUI reads it on the UI thread.
	 */
	private ArrayList<? extends Entity> mData;

	/**
	 * Shared by both activation paths, so manual entry and scanning get the same progress and
	 * error handling.
	 */
	private IDataCommandListener mActivateCommandListener = new IDataCommandListener() {

		@Override
		public void onDataFetched(ArrayList<? extends Entity> data) {

			mData = data;
			// A null result triggers no UI update. The progress bar is then cleared only by the
			// completed, failed or cancelled callbacks.
			if (mData != null) {
				updateUI();
			}
		}

		@Override
		public void commandStarted(Command command) {
			// The temporary bar is hidden before the non-cancellable one is shown, so only one
			// indicator is visible at a time.
			hideTempProgressBarNonCancellable();
			showProgressBarNonCancellable("Hämtar information ....");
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
	
	@Override
	public void setup() {
	}

	@Override
	public void tearDown() {
	}

	/**
	 * Decides from the size of mData. For example, a list of 1 item stores the activated flag as
	 * true and finishes; a list of 0 items shows the invalid-code alert and leaves the screen open
	 * until Ok is pressed.
	 */
	private Runnable mUpdateUI = new Runnable() {

		@Override
		public void run() {
			if (mData != null) {

				if (mData.size() > 0) {
					AppUtil.setActivateSuccessFull(ScanQrCodeActivity.this,true);
					finish();
				} else
					alertMessage("QR-kod är ogiltig");
			}
		}
	};

	/**
	 * runOnUiThread runs the runnable at once if already on the UI thread, and posts it otherwise.
	 * This keeps view changes off the command's thread.
	 */
	protected void updateUI() {
		runOnUiThread(mUpdateUI);
	}

	/**
	 * Builds a dialog around a centred white text view. Its Ok button finishes the activity, so
	 * confirming any alert shown this way also leaves the screen.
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

		AlertDialog.Builder builder = new AlertDialog.Builder(
				ScanQrCodeActivity.this);

		builder.setView(textMsg)
		.setCancelable(true).setPositiveButton("Ok",listener);
		AlertDialog alert = builder.create();

		// Any exception from show is printed and not rethrown, so a dialog that cannot be shown
		// does not crash the activity.
		try {
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	private String scannedUrl;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For Barcode scanning
		if (resultCode == RESULT_OK && requestCode == REQ_CODE_QR) {
			// The scanner returns its text under the "qr_url" extra. If that extra is missing,
			// nothing is queued and the screen stays as it is.
			scannedUrl = data.getStringExtra("qr_url");
			if(scannedUrl!=null){
				// This bundle uses the same keys as the manual path, so the command cannot tell
				// which path produced the code.
				Bundle bundle = new Bundle();
				String subscriberId = AppUtil.getSubscriberId(ScanQrCodeActivity.this);
				bundle.putString("subscriberId", subscriberId);
				bundle.putString("activation_code", scannedUrl);
				ActivateCommand activateCommand = new ActivateCommand(
						ScanQrCodeActivity.this, Constants.Commands.COMMAND_ID_ACTIVATE,
						Constants.Commands.COMMAND_TAG_ACTIVATE, mActivateCommandListener,
						Command.PRIORITY_MAX, bundle);
				queueCommand(activateCommand, true);
			}
		}
	}

}
