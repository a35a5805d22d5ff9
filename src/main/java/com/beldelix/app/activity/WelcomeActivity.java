/*
 * A first-run welcome screen that detects NFC hardware, stores the result through AppUtil, and
 * shows an NFC or non-NFC layout to match. The button in either layout calls registration, which
 * queues a WelcomeCommand with mWelcomeListener. When the first Welcome entity has a non-empty
 * subscriber id and user name, both are saved, the tip-friend dialog flag is set and the home
 * screen replaces this one. Another handler opens a video.
 */
package com.beldelix.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.beldelix.app.R;
import com.beldelix.app.commands.WelcomeCommand;
import com.beldelix.app.framework.AbstractActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.model.Entity;
import com.beldelix.app.model.Welcome;

import java.util.ArrayList;

public class WelcomeActivity extends AbstractActivity implements
        OnClickListener {

    protected ArrayList<? extends Entity> mData;
    /**
     * Set once in onCreate, before initWelcomeScreen reads it to choose the layout.
     */
    private boolean nfcHardware_present;
    @Override
    public void setup() {
    }

    @Override
    public void tearDown() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Initialising the Welcome Screen.
        nfcHardware_present = AppUtil.checkForNfcHardware(this);
        // The detection result is saved through AppUtil before the layout choice depends on it.
        AppUtil.setNfcEnabled(this, nfcHardware_present);

        initWelcomeScreen();
    }

    /**
     * setContentView has to come first in each branch because the findViewById lookups resolve
     * against the layout just chosen. Both layouts must contain bottomText.
     */
    private void initWelcomeScreen() {
        // This needs to be done according to nfc or non nfc enabled phones

        if (nfcHardware_present) {
            setContentView(R.layout.welcome_newnfc_page);
            TextView bottomTxt = (TextView) findViewById(R.id.bottomText);
            bottomTxt.setText(R.string.nfcBottomText);
            bottomTxt.setTypeface(IcaApplication.getOldLightTypeFace(this));

            Button yes_button = (Button) findViewById(R.id.nfc_wft_imageButton1);
            yes_button.setOnClickListener(this);
        } else {
            setContentView(R.layout.welcome_nonnfc_page);
            TextView bottomTxt = (TextView) findViewById(R.id.bottomText);
            bottomTxt.setText(R.string.nonNfcBottomText);
            Button button = (Button) findViewById(R.id.nonnfcbtn);
            button.setOnClickListener(this);
            bottomTxt.setTypeface(IcaApplication.getOldLightTypeFace(this));
        }

        // Applied after either branch, so both welcome layouts need header_textView1.
        TextView header = (TextView) findViewById(R.id.header_textView1);
        header.setText("Välkommen \ntill en ny sorts ICA");
        header.setTypeface(IcaApplication.getLightTypeFace(this));

    }

    public void onClickVideo(View view) {
        // Hands a video URI to any app that handles ACTION_VIEW for its scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("vnd.youtube://9LfDXpeNjG4"));
        startActivity(intent);
    }

    private IDataCommandListener mWelcomeListener = new IDataCommandListener() {

        @Override
        public void commandStarted(final Command command) {
            // Any temporary progress bar is hidden before the non-cancellable one is shown, so
            // only one is visible.
            hideTempProgressBarNonCancellable();
            showProgressBarNonCancellable("Hämtar information ....");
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
            // Only the first entity is read; a null or empty list leaves the screen as it is.
            mData = data;
            if (mData != null) {
                if (mData.size() > 0) {

                    Welcome wFTResponse = (Welcome) mData.get(0);

                    String status = wFTResponse.getStatus().toString();
                    String subsId = wFTResponse.getSubscriberId();
                    // The subscriber id and user name are stored even when empty, but the home
                    // screen opens only when both are non-empty. Otherwise the user stays here and
                    // can press the button again.
                    AppUtil.setSubscriberId(WelcomeActivity.this, subsId);
                    String userName = wFTResponse.getUserName();
                    AppUtil.setUserName(WelcomeActivity.this, userName);

                    // check for validity ,then launch the application
                    if ((!TextUtils.isEmpty(subsId))
                            && (!TextUtils.isEmpty(userName))) {
                        AppUtil.setTipFriendDialog(WelcomeActivity.this, true);
                        // Finishing after the launch removes the welcome screen from the back
                        // stack.
                        launchActivity(ApplicationHomeActivity.class);
                        finish();
                    }
                }
            }

        }
    };
    private DialogInterface.OnClickListener mPosListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            AppUtil.showWirelessSettingsScreen(WelcomeActivity.this);
        }
    };
    private DialogInterface.OnClickListener mNegListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    private void registration() {
        // The command is queued with null params and at maximum priority; its results reach
        // mWelcomeListener.
        WelcomeCommand welcomeCommand = new WelcomeCommand(this,
                Constants.Commands.COMMAND_ID_WELCOME, Constants.Commands.COMMAND_TAG_WELCOME,
                mWelcomeListener, Command.PRIORITY_MAX, null);
        queueCommand(welcomeCommand, true);
    }

    @Override
    public void onClick(View view) {
        // Both layout buttons start the same registration; clicks on other views do nothing.
        switch (view.getId()) {
            case R.id.nfc_wft_imageButton1:
                registration();
                break;
            case R.id.nonnfcbtn:
                registration();
                break;
        }
    }

    @Override
	protected void onPause() {
		super.onPause();
	}

    private void toastMessage(final Object ob) {
        String msg;
        if (null != ob && ob instanceof String) {
            msg = (String) ob;
        } else {
            msg = "-- Attempt to toast msg failed --";
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
