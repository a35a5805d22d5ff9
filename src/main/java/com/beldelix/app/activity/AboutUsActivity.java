/*
 * Shows the about-us screen. onCreate queues a command that fetches the company entry for the
 * subscriber, and the listener swaps progress indicators as that command starts, fails, completes
 * or is cancelled. When data arrives, the company entry and its sub-entries are queued for
 * thumbnail download. The list is then built on the UI thread with AboutUsAdapter. Tapping a sub
 * row opens AboutUsDetailActivity with that row's id.
 */
package com.beldelix.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beldelix.app.R;
import com.beldelix.app.commands.AboutUsCommand;
import com.beldelix.app.framework.AbstractActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.model.Entity;
import com.beldelix.app.parser.AboutUs;

import java.util.ArrayList;
import java.util.HashMap;

public class AboutUsActivity extends AbstractActivity {

    protected ArrayList<? extends Entity> mData;
    protected ListView mListView;

    /**
     * Receives the fetch command's callbacks. Failure, completion and cancellation each hide the
     * progress bar, and a failure also shows the command's error text.
     */
    private IDataCommandListener mAboutUsListener = new IDataCommandListener() {

        @Override
        public void commandStarted(Command cmd) {
            // The temporary spinner that setup shows is replaced by a non-cancellable progress bar
            // with a message.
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
            hideProgressBar();
        }

        @Override
        public void onDataFetched(ArrayList<? extends Entity> data) {
            mData = data;
            if (mData != null && mData.size() > 0) {
                AboutUs aboutUs = (AboutUs)mData.get(0);
                ArrayList<? extends Entity> alist = aboutUs.getSubAboutUsList();
                // Thumbnails are queued before the list is built. Icons whose files are not
                // decoded yet show blank. The company image of the top row comes first.
                queueForThumbnailDownload(mData);
                queueForThumbnailDownload(alist);
                updateUIOnce();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, and here content is set only
        // later in updateUIOnce.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String subscriberId = AppUtil.getSubscriberId(this);
        Bundle extras = new Bundle();
        extras.putString("subscriberId", subscriberId);
        AboutUsCommand aboutUsCommand = new AboutUsCommand(this, Constants.Commands.COMMAND_ID_ABOUTUS, Constants.Commands.COMMAND_TAG_ABOUT_US,
                mAboutUsListener, Command.PRIORITY_MAX, extras);
        queueCommand(aboutUsCommand, true);
    }


    /**
     * Sets the layout and a new adapter through runOnUiThread, so the listener can call it from
     * whatever thread it runs on. Each call rebuilds the whole list.
     */
    protected void updateUIOnce() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setContentView(R.layout.aboutus);
                mListView = (ListView)findViewById(R.id.listview);
                adapter = new AboutUsAdapter(AboutUsActivity.this, mData);
                mListView.setAdapter(adapter);
                mListView.setOnItemClickListener(mItemClickListener);
            }
        });
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            // The tag is the sub-entry id that AboutUsAdapter sets on each sub row. The top row
            // never gets a tag, so getTag() is null there and the resulting exception is caught,
            // leaving that click without effect.
            try {
                HashMap<String, String> intentArgs = new HashMap<String, String>(1);
                intentArgs.put("about_us_detail", view.getTag().toString());
                launchActivity(AboutUsDetailActivity.class, intentArgs);
            } catch(Exception e) {
                // do nothing
            }
        }
    };

    @Override
    public void setup() {
        showTempProgressBarNonCancellable();
    }

    @Override
    public void tearDown() {
    }

    @Override
    protected void updateScreen() {
        super.updateScreen();
    }
}
