/*
 * Shows one about-us detail page chosen by the id in the intent: id "3" uses the video layout and
 * any other id the job layout. A command fetches the details, and when they arrive the image is
 * queued for download. updateMainUI then fills the header, title and description on the UI thread.
 * The description may end in a marker section holding either a video code for the player screen or
 * the label and address for an email button. updateScreen shows the detail image once it is
 * decoded from the cache directory.
 */
package com.beldelix.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldelix.app.R;
import com.beldelix.app.commands.AboutUsDetailCommand;
import com.beldelix.app.framework.AbstractActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.model.AboutUsDetails;
import com.beldelix.app.model.Entity;

import java.util.ArrayList;

public class AboutUsDetailActivity extends AbstractActivity {

    protected ArrayList<? extends Entity> mData;
    private String mAboutId;
    private String emailStr;
    /**
     * Video code read from the description's "#Video:" section; it stays null when that section is
     * absent.
     */
    private String CODE_PLAYVIDEO = null;
    /**
     * Detail image decoded in updateScreen and recycled in onDestroy.
     */
    private Bitmap bitmap = null;

    /**
     * Same callbacks as on the about-us list, except that cancellation leaves the progress bar as
     * it is.
     */
    private IDataCommandListener mAboutUsDetailListener = new IDataCommandListener() {

        @Override
        public void commandStarted(Command cmd) {
            hideTempProgressBarNonCancellable();
            showProgressBarNonCancellable("Hämtar information....");
        }

        @Override
        public void commandInProgress(Command cmd) {

        }

        @Override
        public void commandFailed(Command cmd) {
            hideProgressBar();
            showAlertDialog(cmd.getErrorMessage());
        }

        @Override
        public void commandCompleted(Command cmd) {
            hideProgressBar();
        }

        @Override
        public void commandCancelled(Command cmd) {

        }

        @Override
        public void onDataFetched(ArrayList<? extends Entity> data) {
            mData = data;
            if (mData != null && mData.size() > 0) {
                queueForThumbnailDownload(mData);
                runOnUiThread(mRunOnce);
            }
        }
    };

    private Runnable mRunOnce = new Runnable() {
        @Override
        public void run() {
            updateMainUI();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                   WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        if (intent != null) {
            mAboutId = intent.getStringExtra("about_us_detail");
        }

        String subscriberId = AppUtil.getSubscriberId(this);
        Bundle extras = new Bundle();
        extras.putString("subscriberId", subscriberId);
        extras.putString("about_id", mAboutId);
        // The id comes from the tapped row's tag in AboutUsActivity. equals is called on it, so
        // the extra has to be present. The layout is set here, before updateMainUI looks up its
        // views.
        if (mAboutId.equals("3")) {
            setContentView(R.layout.aboutsubpage_video);
        } else {
            setContentView(R.layout.aboutsubpage_job);

        }
        AboutUsDetailCommand aboutUsDetailCommand = new AboutUsDetailCommand(this, Constants.Commands.COMMAND_ID_ABOUTUSDETAILS, Constants.Commands.COMMAND_TAG_ABOUT_US_DETAILS, mAboutUsDetailListener, Command.PRIORITY_MAX, extras);
        queueCommand(aboutUsDetailCommand, true);
    }

    @Override
    public void setup() {
        showTempProgressBarNonCancellable();
    }

    @Override
    public void tearDown() {

    }

    private void updateMainUI() {
        TextView headerTxt = (TextView)findViewById(R.id.job_header);

        Button backBtn = (Button)findViewById(R.id.job_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView)findViewById(R.id.job_title);
        TextView description = (TextView)findViewById(R.id.job_desc);
        Button emailBtn = (Button) findViewById(R.id.job_email);

        ImageView imgView = (ImageView)findViewById(R.id.job_image);
        // The image stays hidden until updateScreen has a decoded image. If updateScreen ran
        // first, this line hides the image again.
        imgView.setVisibility(View.INVISIBLE);
        AboutUsDetails aboutUsDetails = (AboutUsDetails) mData.get(0);

        headerTxt.setText(aboutUsDetails.getTitle());

        headerTxt.setTypeface(IcaApplication.getLightTypeFace(this));

        title.setText(aboutUsDetails.getSubTitle());
        title.setTypeface(IcaApplication.getOldLightTypeFace(this));
        String descriptiontext = aboutUsDetails.getDescription();
        // A null or empty description leaves the views as the layout set them. The "#Video:" test
        // must precede the plain "#" test, because the video marker itself contains "#".
        if (descriptiontext !=null && descriptiontext.length()>0) {
                // The code runs from after the "#Video:" marker up to, but not including, the last
                // character. Example: "#Video: abc1;" gives "abc1". The description view is not
                // filled in this branch.
                if (descriptiontext.contains("#Video:")) {
                    String descriptiontext1 = descriptiontext.substring(descriptiontext.indexOf("#Video:")+"#Video:".length(), (descriptiontext.length()-1));
                    Log.i("VIDEO URL :" ,""+descriptiontext1);
                    CODE_PLAYVIDEO = descriptiontext1.trim();
                    String playVideoURL = "http://www.youtube.com/watch?v="+CODE_PLAYVIDEO;
                    Log.i("VIDEO URL :" ,""+playVideoURL);
                } else if (descriptiontext.contains("#")) {
                    // Example: "Text<br>more#EMAIL:Write to ADDR;" puts "Text", a newline and
                    // "more" in the description. The button shows "Write to ADDR" after the last
                    // character is cut and "EMAIL:" is removed. Only the first "#" splits the
                    // text.
                    emailBtn.setVisibility(View.VISIBLE);
                        String descriptiontext1 = descriptiontext.substring(0, descriptiontext.indexOf("#")).replace("<br>","\n").replace("<br/>", "\n");
                        String buttonText = descriptiontext.substring( descriptiontext.indexOf("#")+1, (descriptiontext.length()-1));
                        description.setText(descriptiontext1.trim());
                        description.setTypeface(IcaApplication.getOldLightTypeFace(this));

                        buttonText = buttonText.replace("EMAIL:", "");


                        // Example: label "Write to ADDR" gives emailStr "ADDR"; a label with no
                        // space is the address itself.
                        emailStr = buttonText.substring(buttonText.lastIndexOf(" ")+1, buttonText.length());

                        emailBtn.setText(buttonText);
                        emailBtn.setTypeface(IcaApplication.getBlackTypeFace(this));
                } else {

                        description.setText(descriptiontext.trim());
                        description.setTypeface(IcaApplication.getOldLightTypeFace(this));

                    // With no marker section, the email button is hidden.
                    emailBtn.setVisibility(View.GONE);
                }
        }
    }

    /**
     * Sends a plain-text send intent with emailStr as its one recipient. emailStr is set only by
     * the "#" branch of updateMainUI and is null otherwise.
     */
    public void onClickEmail(View v) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");

        i.putExtra(Intent.EXTRA_EMAIL, new String[] {
                emailStr});
        startActivity(i);
    }

    @Override
    protected void updateScreen() {
        super.updateScreen();
        ImageView imgView = (ImageView)findViewById(R.id.job_image);
        imgView.setVisibility(View.VISIBLE);
        AboutUsDetails aboutUsDetails = (AboutUsDetails) mData.get(0);

        bitmap = AppUtil.decodeBitmapFromFile(Constants.CACHE_DIR +aboutUsDetails.getImageLocalFileName(), false, 0);
        if (bitmap != null) {
            imgView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

    public void onClickPlayVideo(View v) {
        // Opens the player only for entries that do not show an image, passing the code read from
        // the "#Video:" section. The no-history flag keeps the player out of the back stack.
        AboutUsDetails aboutUsDetails = (AboutUsDetails) mData.get(0);
        if (!aboutUsDetails.isShowImage()) {
            Intent intent = new Intent(this, YouTubePlayerActivity.class);
            intent.putExtra("video_id", CODE_PLAYVIDEO);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page and reports the key as handled; other keys go to the base class.
        boolean result = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // bitmap is null when no image was decoded, and the exception from recycle is then caught
        // and ignored.
        try {
            bitmap.recycle();
        } catch(Exception e){}
        super.onDestroy();
    }
}
