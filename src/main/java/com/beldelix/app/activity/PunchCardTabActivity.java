/*
 * Shows the user's punch cards as a grid with one cell per punch card id, and keeps it current as
 * stamps arrive from NFC tags, QR scans, tip-friend codes, Facebook shares and push broadcasts.
 * onCreate picks one start path: a push bundle, an NFC tag URL, or a plain fetch. The fetch result
 * is stored in mData, and mUpdateUI builds the layout, after which creatingImageArray groups the
 * cards into mCardsById and mGridArray for the adapter. Stamp updates return through
 * mUpdatePunchCardListener, which copies the new list into mData and then rebuilds or refreshes
 * the grid depending on mUICreated. The NFC receiver is registered in onCreate and released in
 * tearDown, while the "PUNCHCARD" receiver lives only between onResume and onPause.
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
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.beldelix.app.ui.adapters.ImageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class PunchCardTabActivity extends AbstractActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the four results apart by
     * these distinct values.
     */
    public static final int REQ_CODE_QR = 121;
    public static final int INTENT_TIPFRIEND_DIALOG = 131;
    public static final int INTENT_UPDATE_FROM_FACEBOOK = 141;
    public static final int PUNCHCARD_UPDATED = 151;
    private AlertDialog alertDialog;
    private Bundle bundle;
    private GridView imageGrid;
    private String subscriberId;
    private String mUserPunchcardId;
    private String mPunchCardId;
    /**
     * Both start empty, so a plain fetch reaches the updateUIOnce branch in mPunchCardListener
     * rather than the redeem-push one.
     */
    private String pushType = "";
    private String idFromPush = "";
    protected ArrayList<? extends Entity> mData;
    /**
     * One card per punch card id, in display order; creatingImageArray fills it and grid positions
     * index into it.
     */
    private ArrayList<PunchCard> mGridArray = new ArrayList<PunchCard>();
    /**
     * Punch card id mapped to that id's cards, ordered by creatingImageArray with an unfinished
     * card first and then the full ones.
     */
    private HashMap<String, ArrayList<PunchCard>> mCardsById = new HashMap<String, ArrayList<PunchCard>>();
    private MediaPlayer mp;
    private String alertText = "";
    private String mPunchcardImgUrl = "";
    /**
     * Set once mUpdateUI has built the grid, so later stamp updates refresh the existing grid
     * instead of rebuilding the layout.
     */
    protected boolean mUICreated = false;

    /**
     * Receives "PUNCHCARD" broadcasts only while the screen is resumed, because onResume registers
     * it and onPause unregisters it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent i) {
            receivedBroadcast(i);
        }
    };

    /**
     * Only the "PUNCHCARD-REDEEM-AVAIL" type shows the redeem question; any other type does
     * nothing here. The cards are fetched when the user answers "Ja".
     */
    private void receivedSecondPush(String id, String alertMsg, boolean isAlertShown, String pushType) {
        System.out.println("redeemAlertStr :" + alertMsg);
        if (pushType.equalsIgnoreCase("PUNCHCARD-REDEEM-AVAIL")) {
            alertDialog = null;
            alertDialog = AppUtil.getAlertDialog(PunchCardTabActivity.this, "ICA To Go", alertMsg,
                    "Ja", mPosPushListener, null, null, null, null);
            alertDialog.show();
        }

    }

    /**
     * A redeem-available push asks the redeem question. Otherwise, a push with
     * REDEEM_BOOLEAN_ALERT false and a non-empty card id plays the blip and refetches. With the
     * flag true, nothing happens.
     */
    private void receivedBroadcast(Intent i) {
        String indexPunchCardId = i.getExtras().getString("INDEX_PUNCHCARD");
        // "Ja" on the redeem question fetches the cards and opens the one with this id.
        idFromPush = indexPunchCardId;
        pushType = i.getExtras().getString("PUSH_TYPE_PUNCHCARD");
        boolean showRedeemAlert = i.getExtras().getBoolean("REDEEM_BOOLEAN_ALERT");
        String redeemAlertStr = i.getExtras().getString("REDEEM_ALERT_MESSAGE");
        System.out.println("redeemAlertStr :" + redeemAlertStr);
        if (pushType.equalsIgnoreCase("PUNCHCARD-REDEEM-AVAIL")) {
            alertDialog = null;
            alertDialog = AppUtil.getAlertDialog(PunchCardTabActivity.this, "ICA To Go", redeemAlertStr,
                    "Ja", mPosPushListener, null, null, null, null);
            alertDialog.show();
        } else if (!showRedeemAlert && !TextUtils.isEmpty(indexPunchCardId)) {
            Log.i("RECIEVED FROM BROADCAST :", "INDEX :" + indexPunchCardId);
            playSound();
            punchCardWebservice();
        }
    }

    /**
     * Hides the tip friend dialog flag on each resume and registers the push receiver for the
     * "PUNCHCARD" action; onPause unregisters it.
     */
    protected void onResume() {
        super.onResume();
        AppUtil.setTipFriendDialog(PunchCardTabActivity.this, false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("PUNCHCARD");
        // Registered on each resume and removed in onPause, so the two calls stay paired.
        registerAppReceiver(mBroadcastReceiver, filter);

    }

    /**
     * From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts from
     * this app reach it. Older versions lack that flag argument and use the two-argument form.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }


    @Override
    public void setup() {

    }

    /**
     * Unregisters the NFC receiver registered in onCreate, drops the fetched data, ids and
     * listeners, and frees the sound player.
     */
    @Override
    public void tearDown() {
        if (mNFCReceiver != null) {
            unregisterReceiver(mNFCReceiver);
        }
        if (mData != null) {
            mData.clear();
            mData = null;
        }
        subscriberId = null;
        mUserPunchcardId = null;
        mPunchCardId = null;
        adapter = null;
        posTappaListener = null;
        mUpdatePunchCardListener = null;
        // Releasing frees the player's native resources. Nulling it makes playSound create a fresh
        // player if called again.
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private String nfcTagData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set; here the layout is set
        // later, in initializingComponents.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Carries the subscriber id as the parameter for every PunchCardCommand fetch queued by
        // punchCardWebservice.
        bundle = new Bundle();
        subscriberId = AppUtil.getSubscriberId(PunchCardTabActivity.this);
        bundle.putString("subscriberId", subscriberId);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NFC_TAG_SCANNED");
        // Registered for the activity's whole life, so tags forwarded by onNewIntent are handled
        // even when the screen is not resumed.
        registerAppReceiver(mNFCReceiver, intentFilter);
        // A till's NFC tag starts this screen with its URL as the intent's data: its "qr_url".
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
            getIntent().putExtra("qr_url", getIntent().getDataString());
        }
        // Null when the starting intent has no "qr_url" extra; the branch below treats null and
        // empty alike.
        nfcTagData = getIntent().getStringExtra("qr_url");
        // After a first registration the tip-code dialog opens once, when this tick stops;
        // onResume clears the flag.
        if (AppUtil.showTipFriendPopUp(this)) {
            startTick(1);
        }

        //if user is opening the app using the punch-card push notification
        boolean isfromPush = getIntent().getBooleanExtra("isFromPush", false);
        // The push path builds the layout while mData is still null, so the tip row shows its
        // default text. It then asks the redeem question, and cards are fetched only after "Ja".
        if (isfromPush) {
            Bundle bundleValuesPush = getIntent().getExtras().getBundle("pushBundleValues");
            idFromPush = bundleValuesPush.getString("INDEX_PUNCHCARD");
            String alertMsg = bundleValuesPush.getString("REDEEM_ALERT_MESSAGE");
            boolean isAlertShown = bundleValuesPush.getBoolean("REDEEM_BOOLEAN_ALERT");
            pushType = bundleValuesPush.getString("PUSH_TYPE_PUNCHCARD");
            initializingComponents();
            receivedSecondPush(idFromPush, alertMsg, isAlertShown, pushType);
        } else if (nfcTagData != null && !nfcTagData.equals("")) {
            nfc(nfcTagData);
        } else {
            punchCardWebservice();
        }

    }


    /** A till's NFC tag read while this screen is in front reaches it as the app's NFC broadcast. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            sendBroadcast(new Intent("NFC_TAG_SCANNED").putExtra("qr_url", intent.getDataString()));
        }
    }

    /**
     * Queues the punch card fetch with the subscriber id bundle; progress, results and errors come
     * back through mPunchCardListener.
     */
    private void punchCardWebservice() {

        PunchCardCommand punchCardCommand = new PunchCardCommand(this, Constants.Commands.COMMAND_ID_PUNCHCARD,
                Constants.Commands.COMMAND_TAG_PUNCHCARD,
                mPunchCardListener,
                Command.PRIORITY_MAX,
                bundle);

        queueCommand(punchCardCommand, true);

    }

    /**
     * Runs after the tick started in onCreate ends, and opens the tip-code dialog; its code
     * returns under INTENT_TIPFRIEND_DIALOG.
     */
    protected void tickStopped() {
        super.tickStopped();
        launchActivityForResult(TipFriendDialog.class, INTENT_TIPFRIEND_DIALOG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so pushes do not reach a paused screen.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Receives the card fetch. It stores the list as mData and builds the grid; after a redeem
     * push it also opens the card group that matches idFromPush.
     */
    private IDataCommandListener mPunchCardListener = new IDataCommandListener() {

        public void onDataFetched(ArrayList<? extends Entity> data) {

            mData = data;
            hideProgressBar();
/*if response is coming from the push */
            if (pushType.equalsIgnoreCase("PUNCHCARD-REDEEM-AVAIL")) {
                updateUiFromRedeemPush();
            } else {
                updateUIOnce();
            }

        }

        public void commandStarted(Command cmd) {
            // The progress bar cannot be cancelled, so the user waits for the fetch to finish or
            // fail.
            showProgressBarNonCancellable("Hämtar stämpelkort....");

        }

        public void commandCancelled(Command cmd) {
            hideProgressBar();

        }

        public void commandCompleted(Command cmd) {
            hideProgressBar();
        }

        public void commandFailed(Command cmd) {
            hideProgressBar();
            // The command's own error message is shown to the user in an alert.
            showAlertDialog(cmd.getErrorMessage());
        }

        public void commandInProgress(Command cmd) {

        }
    };

    /**
     * runOnUiThread runs the build at once when already on the UI thread and posts it otherwise,
     * because views may only be touched there.
     */
    protected void updateUIOnce() {
        runOnUiThread(mUpdateUI);

    }

    protected void updateUiFromRedeemPush() {
        runOnUiThread(new Runnable() {
            public void run() {
                // The grid is built as on a plain fetch, its cells opening their cards too.
                mUpdateUI.run();
                gettingPunchcardArrayFromPushId();
            }
        });
    }

    /**
     * Looks up the ordered group for idFromPush. An id missing from mCardsById sends an empty list
     * to the detail screen, and moveToSecondCard is passed as true.
     */
    protected void gettingPunchcardArrayFromPushId() {
        Log.i("Punchacard.class", "number of elements :" + mCardsById.size());
        ArrayList<PunchCard> punchcard_value = new ArrayList<PunchCard>();
        if (mCardsById.containsKey(idFromPush)) {

            punchcard_value = mCardsById.get(idFromPush);


        }

        startPunchcardDetailActivity(punchcard_value, true);
    }

    /**
     * The list goes as a Serializable extra. The detail screen's updated list comes back under
     * PUNCHCARD_UPDATED and replaces mData.
     */
    private void startPunchcardDetailActivity(ArrayList<PunchCard> punchcard_value, boolean moveToSecondCard) {
        Intent punchcardIntent = new Intent(this, PunchCardActivity.class);
        punchcardIntent.putExtra("MOVE_TO_SECOND_CARD", moveToSecondCard);
        punchcardIntent.putExtra("PUNCHCARD_ARRAY_LIST", punchcard_value);
        startActivityForResult(punchcardIntent, PUNCHCARD_UPDATED);
    }

    /**
     * Does nothing while mData is null. Otherwise it sets the layout, regroups the cards and wires
     * the grid click: a click maps the cell position in mGridArray to that card's id, then to its
     * group in mCardsById.
     */
    private Runnable mUpdateUI = new Runnable() {

        public void run() {

            if (mData != null) {
                mUICreated = true;
                initializingComponents();
                creatingImageArray();
                imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View v,
                                            int position, long id) {
                        Log.i("Punchacard.class", "number of elements :" + mCardsById.size());

                        System.out.println("ID :" + mGridArray.get(position).getId());
                        String cardId = mGridArray.get(position).getId();
                        System.out.println("setKeys :" + cardId);
                        ArrayList<PunchCard> punchcard_value = mCardsById.get(cardId);
                        System.out.println("KEY :" + position + "VALUE = " + punchcard_value);
                        startPunchcardDetailActivity(punchcard_value, false);

                    }
                });
            }
        }

    };

    /**
     * setContentView replaces the whole view tree on each call, so the adapter and grid are
     * created anew. The grid's click listener must be attached afterwards, as mUpdateUI does.
     */
    private void initializingComponents() {
        setContentView(R.layout.main_grid);
        adapter = new ImageAdapter(this);
        TextView header = (TextView) findViewById(R.id.header);
        header.setTypeface(IcaApplication.getLightTypeFace(PunchCardTabActivity.this));
        imageGrid = (GridView) findViewById(R.id.gridView1);
        imageGrid.setAdapter(adapter);
        RelativeLayout tip_textLayout = (RelativeLayout) findViewById(R.id.tellFriendLayout);
        TextView tip_text = (TextView) findViewById(R.id.tip_text);
        tip_textLayout.setVisibility(View.VISIBLE);
        // The tip link text comes from the first card in mData. A null first card, or no card at
        // all, gets the default text; a card with empty link text hides the whole tip row.
        if (mData != null) {
            PunchCard punchCard = mData.isEmpty() ? null : (PunchCard) mData.get(0);
            if (punchCard == null) {
                tip_text.setTypeface(IcaApplication.getOldLightTypeFace(PunchCardTabActivity.this));
                tip_text.setText("Tipsa en kompis");
            } else if (!TextUtils.isEmpty(punchCard.getTipLinkText())) {
                tip_text.setTypeface(IcaApplication.getOldLightTypeFace(PunchCardTabActivity.this));
                tip_text.setText(punchCard.getTipLinkText());
            } else {
                tip_textLayout.setVisibility(View.GONE);
            }
        } else if (mData == null) {
            tip_text.setTypeface(IcaApplication.getOldLightTypeFace(PunchCardTabActivity.this));
            tip_text.setText("Tipsa en kompis");
        }
        // The tip row is wired through the shared touch listener, which dispatches on the view id
        // R.id.tellFriendLayout.
        tip_textLayout.setOnTouchListener(mClickListener);


    }

    /**
     * Rebuilds mCardsById and mGridArray from mData and hands both to the adapter. Example: mData
     * holds A (id 1, full), B (id 1, unfinished), D (id 1, unfinished) and C (id 2, current).
     * Group 1 becomes [B, A], because D, being unfinished but not the first such card, is dropped.
     * Group 2 becomes [C]. The grid takes B and C, then moves C to the front. A card counts as
     * full when its grid count equals its stamp count. Null cards are left out of every group.
     */
    protected synchronized void creatingImageArray() {
        if (mGridArray != null) {
            mGridArray.clear();
        } else {
            mGridArray = new ArrayList<PunchCard>();
        }
        if (mCardsById != null) {
            mCardsById.clear();
        } else {
            mCardsById = new HashMap<String, ArrayList<PunchCard>>();
        }

        HashMap<String, ArrayList<PunchCard>> tempHashmap;
        Vector<String> imageVector = new Vector<String>();
        // group the cards by punch card id
        for (int i_gridCount = 0; i_gridCount < mData.size(); i_gridCount++) {
            PunchCard punchCard = (PunchCard) mData.get(i_gridCount);


            if (mCardsById.containsKey(punchCard.getId())) {
                ArrayList<PunchCard> specificGridArray = mCardsById.get(punchCard.getId());
                specificGridArray.add(punchCard);
                mCardsById.put(punchCard.getId(), specificGridArray);
            } else {
                ArrayList<PunchCard> specificGridArray = new ArrayList<PunchCard>();
                specificGridArray.add(punchCard);
                mCardsById.put(punchCard.getId(), specificGridArray);
            }

        }

        // per group: first unfinished card, then all full cards
        tempHashmap  = new HashMap<String, ArrayList<PunchCard>>();
        for (Map.Entry<String, ArrayList<PunchCard>> entry : mCardsById.entrySet()) {
            ArrayList<PunchCard> punchCards = entry.getValue();

            if (punchCards != null) {
                ArrayList<PunchCard> sortPunchCards = new ArrayList<PunchCard>();
                for (int i = 0; i < punchCards.size(); i++) {
                    PunchCard punchCard = punchCards.get(i);
                    if (punchCard != null) {
                        if (punchCard.getGridCount()  != punchCard.getStampCount()) {
                            sortPunchCards.add(punchCard);
                            break;
                        }
                    }

                }

                for (int i = 0; i < punchCards.size(); i++) {
                    PunchCard punchCard = punchCards.get(i);
                    if (punchCard != null) {
                        if (punchCard.getGridCount()  == punchCard.getStampCount()) {
                            sortPunchCards.add(punchCard);
                        }
                    }

                }

                tempHashmap.put(entry.getKey(), sortPunchCards);
            }
        }

        // Replaced so the adapter and the grid click handler see the ordered groups, not the raw
        // ones.
        mCardsById = null;
        mCardsById = tempHashmap;

        // HashMap iteration order is unspecified, so cells other than the current card are not
        // ordered by mData.
        for (Map.Entry<String, ArrayList<PunchCard>> entry : mCardsById.entrySet()) {
            ArrayList<PunchCard> punchCards = entry.getValue();
            if(punchCards!=null && punchCards.size() > 0)
            mGridArray.add(punchCards.get(0));
        }

        // first add current card then other cards
        ArrayList<PunchCard> tempArrayList = new ArrayList<PunchCard>();
        // Only the first card flagged current is moved to the front; the loop below skips it
        // through contains, which uses PunchCard's equals.
        for (int i = 0; i < mGridArray.size(); i++) {
            PunchCard punchCard = mGridArray.get(i);
            if (punchCard.isCurrentCard()) {
                tempArrayList.add(punchCard);
                break;
            }
        }

        for (int i = 0; i < mGridArray.size(); i++) {
            PunchCard punchCard = mGridArray.get(i);
            if (!tempArrayList.contains(punchCard)) {
                tempArrayList.add(punchCard);
            }
        }

        mGridArray = null;
        mGridArray = tempArrayList;

        // The adapter draws mGridArray and gets the groups alongside it.
        adapter.setDetails(mGridArray, mCardsById);

    }

    protected void updateUIAgain() {
        runOnUiThread(mUpdateUIAgain);
    }

    /**
     * Refreshes the grid in place without resetting the layout. It is skipped while adapter is
     * null, that is before the first build or after tearDown. invalidateViews redraws the visible
     * cells.
     */
    private Runnable mUpdateUIAgain = new Runnable() {
        public void run() {
            if (adapter != null) {
                creatingImageArray();
                imageGrid.invalidateViews();
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Acts only on ACTION_DOWN and returns true to consume it; other actions return false. The
     * Hamta and Facebook buttons carry their index into mData as an Integer view tag.
     */
    private View.OnTouchListener mClickListener = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            boolean retVal = false;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                retVal = true;
                Log.d(TAG, "Button CLicked !!!! ");
                if (v.getId() == R.id.NFC_Button) {
                    Log.d(TAG, "NFC_Button");

                    launchTappaProcess();

                } else if (v.getId() == R.id.QR_Button) {
                    Log.d(TAG, "QR_Button");
                } else if (v.getId() == R.id.scanna_btn) {
                    Log.d(TAG, "Scanna_Button");
                    launchActivityForResult(CaptureActivity.class, REQ_CODE_QR);
                } else if (v.getId() == R.id.mobile_icon) {
                    // no action for the mobile icon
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
            }
            return retVal;
        }
    };
    /**
     * Runs when the user confirms the redeem dialog. It uses the ids that launchHamtaProcess saved
     * before showing it.
     */
    private DialogInterface.OnClickListener posHamtaListener = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {

            Bundle bundle = new Bundle();
            bundle.putString("subscriberId", subscriberId);
            bundle.putString("userPunchCardId", mUserPunchcardId);
            bundle.putString("punchcardImgUrl", mPunchcardImgUrl);
            bundle.putString("punchcardid", mPunchCardId);
            bundle.putInt("tag", 22);
            launchActivity(HamtaRedeemActivity.class, bundle);
        }
    };
    /**
     * Shows the server's tapping alert text from the first TappaAlertText, and only when the user
     * is not yet activated. An empty result, or a null text, shows nothing.
     */
    private IDataCommandListener mTappaAlertListener = new IDataCommandListener() {

        public void onDataFetched(ArrayList<? extends Entity> data) {

            hideProgressBar();
            if (data != null && data.size() > 0) {
                if (!AppUtil.userActivated(PunchCardTabActivity.this)) {
                    TappaAlertText tappaAlertText = (TappaAlertText) data.get(0);
                    if (tappaAlertText != null) {
                        if (tappaAlertText.getTappingAlertText() != null) {
                            alertText = tappaAlertText.getTappingAlertText();
                            updateAlertText();
                        }
                    }
                }
            }
        }

        public void commandStarted(Command cmd) {
            showProgressBarNonCancellable("Hämtar information ....");
            // Swaps the untitled temporary progress bar for the titled one.
            hideTempProgressBarNonCancellable();
        }

        public void commandCancelled(Command cmd) {
            hideProgressBar();

        }

        public void commandCompleted(Command cmd) {
            hideProgressBar();

        }

        public void commandFailed(Command cmd) {
            hideProgressBar();
            showAlertDialog(cmd.getErrorMessage());
        }

        public void commandInProgress(Command cmd) {

        }
    };


    protected void updateAlertText() {
        runOnUiThread(mAlertBoxUI);
    }

    /**
     * Turns "<br>" and "<br/>" into line breaks so the dialog shows plain lines; for example
     * "Tap<br/>here" becomes "Tap\nhere". "Okej" opens ScanQrCodeActivity, and "Cancel" only
     * closes the dialog.
     */
    private Runnable mAlertBoxUI = new Runnable() {
        public void run() {
            if (alertText != null && alertText.length() > 0) {
                if ((alertText.contains("<br>")) || (alertText.contains("<br/>"))) {
                    alertText = alertText.replace("<br>", "\n");
                    alertText = alertText.replace("<br/>", "\n");
                }
                alertDialog = null;
                alertDialog = AppUtil.getAlertDialog(PunchCardTabActivity.this, "ICA To Go ",
                        alertText,
                        "Okej", posTappaListener,
                        "Cancel", null, null, null);
                alertDialog.show();
            }
        }
    };
    private DialogInterface.OnClickListener posTappaListener = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            launchActivity(ScanQrCodeActivity.class);
        }
    };
    /**
     * "Ja" on the redeem question refetches the cards. The result reaches mPunchCardListener with
     * pushType still set, which opens the group for idFromPush.
     */
    private DialogInterface.OnClickListener mPosPushListener = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            punchCardWebservice();
        }
    };

    /**
     * The view tag indexes mData. The card's ids and image URL are saved in fields because
     * posHamtaListener reads them later, when the dialog is confirmed.
     */
    protected void launchHamtaProcess(View view) {
        int index = (Integer) view.getTag();
        PunchCard punchcard = (PunchCard) mData.get(index);
        mUserPunchcardId = punchcard.getUserPunchCardId();
        mPunchcardImgUrl = punchcard.getImageUrl();
        mPunchCardId = punchcard.getId();
        alertDialog = null;
        alertDialog = AppUtil.getAlertDialog(PunchCardTabActivity.this, "ICA To Go",
                punchcard.getAlertBeforeRedeem(),
                "Ja", posHamtaListener,
                "Nej", null, null, null);
        alertDialog.show();

    }

    /**
     * The Facebook screen receives the punch card id and reports back under
     * INTENT_UPDATE_FROM_FACEBOOK.
     */
    protected void launchFacebookProcess(View view) {
        Intent intent = new Intent(this, FacebookIcaActivity.class);
        intent.putExtra("is_from_punchcard", true);
        int position = (Integer) view.getTag();
        PunchCard punchCard = (PunchCard) mData.get(position);
        // The ids are kept for the stamp update sent when the share returns.
        mUserPunchcardId = punchCard.getUserPunchCardId();
        mPunchCardId = punchCard.getId();
        intent.putExtra("punchcardid", punchCard.getId());
        startActivityForResult(intent, INTENT_UPDATE_FROM_FACEBOOK);
    }

    private void launchEmailDobActivity(View v) {
    }

    /**
     * Asks the server for the tapping alert text only when NFC is off; with NFC on, this method
     * does nothing.
     */
    protected void launchTappaProcess() {


        if (!AppUtil.isNfcEnabled(this)) {

            TappaAlertCommand alertCommand = new TappaAlertCommand(PunchCardTabActivity.this,
                    Constants.Commands.COMMAND_ID_TAPPA_ALERT,
                    Constants.Commands.COMMAND_TAG_TAPPA_ALERT,
                    mTappaAlertListener,
                    Command.PRIORITY_MAX,
                    null);

            queueCommand(alertCommand, true);
        }
    }

    ;

    protected void launchTipFriendActivity(View v) {

        String tipText = "";
        String punchcardId = "";
        // Uses the first card flagged as current. If none is flagged, or no cards are fetched yet,
        // empty text and id are sent.
        for (int i = 0; mData != null && i < mData.size(); i++) {
            PunchCard punchcard = (PunchCard) mData.get(i);
            if (punchcard.isCurrentCard()) {
                tipText = punchcard.getTipText();
                punchcardId = punchcard.getId();
                break;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("tip_friend_text", tipText);
        // Concatenating with "" makes the value a String; it is empty when no card is flagged
        // current.
        bundle.putString("offer_id", "" + punchcardId);
        launchActivity(TipFriendActivity.class, bundle);

    }

    ;
    private String scannedUrl;
    private String tipFriendCode;
    /**
     * Receives "NFC_TAG_SCANNED" broadcasts, such as those sent from onNewIntent. A missing or
     * empty URL shows a toast and sends nothing.
     */
    private BroadcastReceiver mNFCReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            nfcTagData = intent.getExtras().getString("qr_url");
            if (!TextUtils.isEmpty(nfcTagData)) {
                nfc(nfcTagData);
            } else {
                Toast.makeText(PunchCardTabActivity.this, "Ogiltig NFC Tag !", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Keeps the tag URL as scannedUrl and queues a stamp update with the subscriber id. The
     * temporary progress bar stays until the listener's commandStarted replaces it.
     */
    private void nfc(String nfcTagData) {
        this.scannedUrl = nfcTagData;
        Toast.makeText(PunchCardTabActivity.this, "ICA ID :" + nfcTagData, Toast.LENGTH_LONG).show();
        if (scannedUrl != null) {
            Bundle extraParams = new Bundle();
            extraParams.putString("subscriberId", subscriberId);
            extraParams.putString("qr_url", scannedUrl);
            PunchCardUpdateCommand pcUpdate = new PunchCardUpdateCommand(this,
                    Constants.Commands.COMMAND_ID_UPDATE_PUNCHCARD,
                    Constants.Commands.COMMAND_TAG_UPDATE_PUNCHCARD,
                    mUpdatePunchCardListener,
                    Command.PRIORITY_MAX,
                    extraParams);
            queueCommand(pcUpdate, true);
            showTempProgressBarNonCancellable();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_QR) {
                scannedUrl = data.getStringExtra("qr_url");
                // A scan that returns no "qr_url" sends no update.
                if (scannedUrl != null) {
                    Bundle extraParams = new Bundle();
                    extraParams.putString("subscriberId", subscriberId);
                    extraParams.putString("qr_url", scannedUrl);
                    PunchCardUpdateCommand pcUpdate = new PunchCardUpdateCommand(this,
                            Constants.Commands.COMMAND_ID_UPDATE_PUNCHCARD,
                            Constants.Commands.COMMAND_TAG_UPDATE_PUNCHCARD,
                            mUpdatePunchCardListener,
                            Command.PRIORITY_MAX,
                            extraParams);

                    queueCommand(pcUpdate, true);
                    showTempProgressBarNonCancellable();
                }
            } else if (requestCode == INTENT_TIPFRIEND_DIALOG) {
                tipFriendCode = data.getStringExtra("tipFriendCode");
                // A dialog that returns no code sends no update. The accept result goes through
                // the same listener as stamp updates.
                if (tipFriendCode != null) {
                    Bundle extraParams = new Bundle();
                    extraParams.putString("subscriberId", subscriberId);
                    extraParams.putString("tipFriendCode", tipFriendCode);
                    AcceptTipFriendCommand pcUpdate = new AcceptTipFriendCommand(this,
                            Constants.Commands.COMMAND_ID_TIP_FRIEND,
                            Constants.Commands.COMMAND_TAG_TIP_FRIEND,
                            mUpdatePunchCardListener,
                            Command.PRIORITY_MAX,
                            extraParams);
                    queueCommand(pcUpdate, true);
                    showTempProgressBarNonCancellable();
                }
            } else if (requestCode == INTENT_UPDATE_FROM_FACEBOOK) {

                // Uses the ids that launchFacebookProcess saved before the share, with the same
                // command id and tag as a QR update.
                Bundle extraParams = new Bundle();
                extraParams.putString("subscriberId", subscriberId);
                extraParams.putString("userPunchCardId", mUserPunchcardId);
                extraParams.putString("punchcardid", mPunchCardId);
                PunchCardFacebookUpdateCommand pcFacebookUpdate = new PunchCardFacebookUpdateCommand(this,
                        Constants.Commands.COMMAND_ID_UPDATE_PUNCHCARD,
                        Constants.Commands.COMMAND_TAG_UPDATE_PUNCHCARD,
                        mUpdatePunchCardListener,
                        Command.PRIORITY_MAX,
                        extraParams);
                queueCommand(pcFacebookUpdate, true);
                showTempProgressBarNonCancellable();
            } else if (requestCode == PUNCHCARD_UPDATED) {

                Bundle extraParams = new Bundle();
                extraParams = null;

                // The detail screen returns its edited card list, which replaces mData before the
                // grid is refreshed in place.
                mData.clear();
                mData = (ArrayList<? extends Entity>) data.getSerializableExtra("UPDATED_PUNCHCARD_ARRAY_LIST");
                updateUIAgain();

            }
        }
    }

    /**
     * Shared by the QR, NFC, tip-friend and Facebook updates. A non-empty result replaces the
     * contents of mData, and an empty one is reported as an invalid QR code.
     */
    private IDataCommandListener mUpdatePunchCardListener = new IDataCommandListener() {

        public void onDataFetched(ArrayList<? extends Entity> data) {

            if (data != null && data.size() > 0) {
                copyArrayList((ArrayList<PunchCard>) data, (ArrayList<PunchCard>) mData);
                // Before the grid exists there is no adapter to refresh, so the first result
                // builds the full layout instead.
                if (mUICreated) {
                    Log.i("Punchcard tab activity ", "update ui again called ");
                    updateUIAgain();
                } else {
                    Log.i("Punchcard tab activity ", "update ui once called ");
                    updateUIOnce();
                }
            } else {
                showAlertDialog("QR-kod är ogiltig.. ");
            }
            hideProgressBar();
        }

        public void commandStarted(Command cmd) {
            showProgressBarNonCancellable("Hämtar stämpelkort....");
            hideTempProgressBarNonCancellable();
        }

        public void commandCancelled(Command cmd) {
            hideProgressBar();

        }

        public void commandCompleted(Command cmd) {
            hideProgressBar();
        }

        public void commandFailed(Command cmd) {
            hideProgressBar();
            showAlertDialog(cmd.getErrorMessage());
        }

        public void commandInProgress(Command cmd) {

        }
    };

    /**
     * Empties dest, refills it with src's items, then empties src. Example: src [X, Y] and dest
     * [A] give dest [X, Y] and src []. When dest is null, mData takes src itself and src is not
     * emptied.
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
     * Creates the player once and reuses it until tearDown releases it. Any exception from
     * creating or starting it is caught, so a failed sound does not stop the refetch that follows.
     */
    private void playSound() {
        try {
            if (mp == null) {
                mp = MediaPlayer.create(getApplicationContext(), R.raw.blipp);
            }
            mp.start();
        } catch (Exception e) {
        }
    }

}
