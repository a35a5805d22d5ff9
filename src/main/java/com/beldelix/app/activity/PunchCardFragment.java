/*
 * Shows one punch card as a fragment. onCreateView parses the card's "RxC" grid format and picks a
 * layout: while the stamp count differs from rows times columns it shows the stamping layout, and
 * at exactly that count it shows the redeem layout. The stamping path loads the card image
 * asynchronously, then on the UI thread sizes an off-screen bitmap to the display, paints the
 * image through the shared canvas, grays the unstamped tiles and sets up the NFC/QR toggle. The
 * redeem path shows the image directly and wires its buttons. Touches on these controls are
 * forwarded to the listener given to the constructor.
 */
package com.beldelix.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelix.app.R;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.model.PunchCard;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * When the framework recreates this fragment it uses the no-arg constructor, which leaves
 * mPunchCardData null, so onCreateView then returns the inflated layout without populating it.
 */
@SuppressLint("ValidFragment")
public class PunchCardFragment extends Fragment {
	private ImageView punchcardImage;
	private PunchCard mPunchCardData;
	private int mPosition;
	private Activity mActivity;
	private View.OnTouchListener mTouchListener;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Draws into the bitmap most recently made by createCanvas; makeGrid reads its size and draws
	 * through it.
	 */
	private Canvas canvas;
	private Paint paint;
	/**
	 * Both come from getDarkPaint and so carry the desaturating filter: darkPaint gets a 4px
	 * stroke for unstamped tiles and their gray redraw, darkPaintForColor a 1.5px stroke outlining
	 * stamped tiles.
	 */
	private Paint darkPaint,darkPaintForColor;
	private Bitmap defaultBitmap;
	/**
	 * Off-screen drawing target, cleared at the end of each createCanvas so the next call
	 * allocates a new one.
	 */
	private Bitmap bmp;

	private RelativeLayout mQRLayout;
	private RelativeLayout mNFCLayout;

	private Button nfcButton;
	private Button qrButton;
	private Button scannaButton;
	private ImageView mobileIconImage;

	/**
	 * Pixel size filled by gettingDisplayWidthHeight just before createCanvas uses it.
	 */
	private int displayWidth;
	private int displayHeight;

	private TextView qrDesc;
	/**
	 * Read once in onAttach; settingNFCQRText uses it to pick which toggle button starts
	 * highlighted.
	 */
	private boolean NFCvalue;

	public PunchCardFragment() {

	}

	public PunchCardFragment(PunchCard punchCard, int pos,
			View.OnTouchListener mListener) {
		mPunchCardData = punchCard;
		mPosition = pos;
		mTouchListener = mListener;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("onCreate fragment ");

	}

	@Override
	public void onAttach(Activity activity) {
		System.out.println("onAttach");
		super.onAttach(activity);
		mActivity = activity;
		// onAttach runs before onCreateView, so mActivity and NFCvalue are set by the time the
		// layouts are populated.
		NFCvalue = AppUtil.isNfcEnabled(mActivity);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null parent, the root element's layout attributes are not resolved against
		// container.
		View rootView = inflater.inflate(R.layout.punch_merged, null);

		if (mPunchCardData != null) {
			PunchCard punchCardObj = mPunchCardData;
			String gridFormat = punchCardObj.getGridFormat();
			// A null format falls back to a 1x1 grid. For "3x4" the split gives {"3","4"} and
			// blocks is 12; a format without "x" leaves one element, so reading sepGrid[1] throws.
			String[] sepGrid = { "1", "1" };
			if (gridFormat != null)
				sepGrid = gridFormat.split("x");

			int blocks = Integer.parseInt(sepGrid[0])
					* Integer.parseInt(sepGrid[1]);
			System.out.println("blocks : "+blocks);
			System.out.println("mPosition :"+mPosition + "punchcard img url :"
					+ punchCardObj.getImageUrl());
			populateLayout(rootView, mPosition, blocks, punchCardObj);

		}

		return rootView;
	}

	private void populateLayout(View layout, int pos, int blocks,
			PunchCard punchCardObj) {

		// Only exact equality shows the redeem layout; any other count, including one above
		// blocks, takes the stamping branch.
		if (punchCardObj.getStampCount() != blocks) {
			LinearLayout linearLayout = (LinearLayout) layout
					.findViewById(R.id.punch_card_merged);
			linearLayout.setVisibility(View.VISIBLE);
			RelativeLayout relativeLayout = (RelativeLayout) layout
					.findViewById(R.id.punch_redeem_merged);
			relativeLayout.setVisibility(View.GONE);
			// Both panels are looked up in either branch because setQRDetail and setNFCDetail read
			// these fields.
			mQRLayout = (RelativeLayout) layout.findViewById(R.id.qr_sep_layout);
			mNFCLayout = (RelativeLayout) layout.findViewById(R.id.nfc_sep_layout);
			populateFirstLayout(mActivity, layout, pos, punchCardObj);
		} else {
			LinearLayout linearLayout = (LinearLayout) layout
					.findViewById(R.id.punch_card_merged);
			linearLayout.setVisibility(View.GONE);
			RelativeLayout relativeLayout = (RelativeLayout) layout
					.findViewById(R.id.punch_redeem_merged);
			relativeLayout.setVisibility(View.VISIBLE);
			mQRLayout = (RelativeLayout) layout.findViewById(R.id.qr_sep_layout);
			mNFCLayout = (RelativeLayout) layout.findViewById(R.id.nfc_sep_layout);
			populateRedeemLayout(mActivity, layout, pos, punchCardObj);
		}

	}

	private View populateFirstLayout(Context context, final View firstLayout,
			final int v, final PunchCard punchCardObj) {

		punchcardImage = (ImageView) firstLayout
				.findViewById(R.id.hiddenImage);
	
		// loadImage is asynchronous, so this method returns the layout before anything is drawn
		// into it.
		imageLoader.loadImage(punchCardObj.getImageUrl(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							final Bitmap loadedImage) {

						// Posting to the UI thread keeps the view and canvas work there, whatever
						// thread delivers the callback.
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								defaultBitmap = loadedImage;

								String gridFormat = punchCardObj
										.getGridFormat();
								String[] sepGrid = { "1", "1" };
								if (gridFormat != null)
									sepGrid = gridFormat.split("x");
								gettingDisplayWidthHeight(mActivity);
								if (defaultBitmap != null) {
									createCanvas(defaultBitmap, punchcardImage,
											displayWidth, displayHeight,
											punchCardObj);

									// makeGrid colors tiles whose index is at most this value, so
									// 5 stamps give 4 and color tiles 0 to 4; zero stamps give -1
									// and color none.
									int stampCount = punchCardObj
											.getStampCount() - 1;
									Log.i("Stamp Cunt :", ""+stampCount);
									makeGrid(defaultBitmap, stampCount,
											Integer.parseInt(sepGrid[0]),
											Integer.parseInt(sepGrid[1]));
								}

								Log.i("ROWS :", String.valueOf(Integer
										.parseInt(sepGrid[0])));
								Log.i("COLUMNS :", String.valueOf(Integer
										.parseInt(sepGrid[1])));
								// Must run first: it assigns nfcButton and qrButton, which the
								// following lines style.
								settingNFCQRText(firstLayout);
								setNfcAndQrTitles(firstLayout, v,
										punchCardObj.getNfcDescription(),
										punchCardObj.getNonNfcDescription());
								// Overrides the NFC highlight that settingNFCQRText sets when
								// NFCvalue is true, so the QR side always starts selected,
								// matching the panel setQRDetail shows.
								nfcButton
										.setBackgroundResource(R.drawable.leftgray_unselected);
								qrButton.setBackgroundResource(R.drawable.rightgray_selected);
								nfcButton.setTextColor(Color.GRAY);
								qrButton.setTextColor(Color.WHITE);
								setQRDetail();
							}
						});
					}

				});

	
		return firstLayout;
	}

	private void gettingDisplayWidthHeight(Context context) {
		// If the context is not an Activity the swallowed exception leaves dm at its zero
		// defaults.
		DisplayMetrics dm = new DisplayMetrics();
		try {
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
		} catch (Exception ignored) {

		}
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;

	}

	/**
	 * Shows the QR panel and hides the NFC panel; setNFCDetail does the reverse.
	 */
	private void setQRDetail() {
		mQRLayout.setVisibility(View.VISIBLE);
		mNFCLayout.setVisibility(View.GONE);

	}

	private void setNFCDetail() {
		mQRLayout.setVisibility(View.GONE);
		mNFCLayout.setVisibility(View.VISIBLE);
	}

	private void settingNFCQRText(View nfcLayout) {
		nfcButton = (Button) nfcLayout
				.findViewById(R.id.NFC_Button);
		nfcButton.setTypeface(IcaApplication.getBoldTypeFace(mActivity));
		nfcButton.setOnTouchListener(mNFCTouchListener);
		qrButton = (Button) nfcLayout
				.findViewById(R.id.QR_Button);
		qrButton.setText("Scanna QR");
		qrButton.setOnTouchListener(mQRTouchListener);
		scannaButton = (Button) nfcLayout.findViewById(R.id.scanna_btn);
		scannaButton.setOnTouchListener(mScannaTouchListener);
		mobileIconImage = (ImageView) nfcLayout.findViewById(R.id.mobile_icon);
		mobileIconImage.setOnTouchListener(mMobileIconTouchListener);
		// Only the highlight differs between the branches; both set the same NFC label.
		if(NFCvalue){
			nfcButton.setText("\"Tappa\"");	
			nfcButton.setBackgroundResource(R.drawable.leftgray_selected);
			qrButton.setBackgroundResource(R.drawable.rightgray_unselected);
			qrButton.setTextColor(Color.GRAY);
			nfcButton.setTextColor(Color.WHITE);

		}else{
			nfcButton.setText("\"Tappa\"");
			qrButton.setTextColor(Color.WHITE);
			nfcButton.setTextColor(Color.GRAY);
			nfcButton.setBackgroundResource(R.drawable.leftgray_unselected);
			qrButton.setBackgroundResource(R.drawable.rightgray_selected);

		}
	}

	// Splits each description at the first line break into a bold title and a light body text.
	private void setNfcAndQrTitles(View layout, int v, String nfcDesc,
			String nfcQrDesc) {

		String nfcTitle = null;
		String nfcText = null;
		String qrTitle = null;
		String qrText = null;

		// "<br>" is checked before "<br/>". For "Tap here<br>Hold phone" the title is "Tap here"
		// and the text "Hold phone"; with neither tag the whole string is the title and the text
		// stays null.
		if (nfcDesc.contains("<br>")) {

			nfcTitle = nfcDesc.substring(0, nfcDesc.indexOf("<br>"));

		} else if (nfcDesc.contains("<br/>")) {
			nfcTitle = nfcDesc.substring(0, nfcDesc.indexOf("<br/>"));

		} else {
			nfcTitle = nfcDesc;
		}

		if (nfcDesc.contains("<br>")) {
			// The offsets 4 and 5 are the lengths of "<br>" and "<br/>", so the text starts just
			// after the first tag; later tags are kept as they are in the NFC text.
			nfcText = nfcDesc.substring(
					nfcDesc.indexOf("<br>") + 4, nfcDesc.length());

		} else if (nfcDesc.contains("<br/>")) {
			nfcText = nfcDesc.substring(
					nfcDesc.indexOf("<br/>") + 5, nfcDesc.length());

		} else {
			nfcText = null;
		}

		if (nfcQrDesc.contains("<br>")) {
			qrTitle = nfcQrDesc
					.substring(0, nfcQrDesc.indexOf("<br>"));
		} else if (nfcQrDesc.contains("<br/>")) {
			qrTitle = nfcQrDesc.substring(0,nfcQrDesc.indexOf("<br/>"));
		} else {
			qrTitle = nfcQrDesc;
		}

		if (nfcQrDesc.contains("<br>")) {
			// Unlike the NFC text, later tags of the same kind become newlines: "Scan<br>Open
			// app<br>Point" gives title "Scan" and text "Open app\nPoint".
			qrText = nfcQrDesc
					.substring(nfcQrDesc.indexOf("<br>")+4, nfcQrDesc.length()).replaceAll("<br>", "\n");
		} else if (nfcQrDesc.contains("<br/>")) {
			qrText = nfcQrDesc.substring(nfcQrDesc.indexOf("<br/>")+5,nfcQrDesc.length()).replaceAll("<br/>", "\n");
		} else {
			qrText = null;
		}


		TextView nfcHeader = (TextView) layout.findViewById(R.id.nfc_description);
		if(nfcTitle != null){
			nfcHeader.setText(nfcTitle);
			nfcHeader.setTypeface(IcaApplication.getBoldTypeFace(mActivity));
		}
		TextView nfcDescription2 = (TextView) layout.findViewById(R.id.nfc_description2);

		// A null text leaves whatever the layout already shows in that view.
		if(nfcText != null){
			nfcDescription2.setText(nfcText);
			nfcDescription2.setTypeface(IcaApplication.getOldLightTypeFace(mActivity));
		}


		qrDesc = (TextView) layout
				.findViewById(R.id.qr_description);

		if( qrTitle != null){
			qrDesc.setText(qrTitle);
			qrDesc.setTypeface(IcaApplication.getBoldTypeFace(mActivity));

		}


		TextView qrDesc1 = (TextView) layout
				.findViewById(R.id.qr_description1);

		if(qrText != null){
			qrDesc1.setText(qrText);
			qrDesc1.setTypeface(IcaApplication.getOldLightTypeFace(mActivity));
		}

	}



	/**
	 * Must run before makeGrid, which draws into the canvas field. Each new bitmap gets a new
	 * canvas, so a recreated view draws into the bitmap it shows. A zero display width or height
	 * makes createBitmap throw.
	 */
	private void createCanvas(Bitmap defautBmp, ImageView punchcardImg,
			int displayW, int displayH, PunchCard punchCardobj) {

		float w = defautBmp.getWidth();
		float h = defautBmp.getHeight();
		// Height over width of the loaded image, used to scale the target height.
		float ratio = h / w;

		int viewWidth = displayW;
		// displayH / 2 is integer division done before the float multiply: on a 1080x1920 display
		// with a 600x300 image the target is 1080 by 960 * 0.5 = 480.
		int viewHeight = (int) (displayH / 2 * ratio);

		// Since bmp is cleared below, this branch runs on every call and drops the old canvas so a
		// new one wraps the new bitmap.
		if (bmp == null) {

			bmp = Bitmap.createBitmap(viewWidth, viewHeight,
					Bitmap.Config.ARGB_8888);
			canvas = null;
		}

		if (canvas == null) {

			canvas = new android.graphics.Canvas(bmp);
		}

		if (darkPaint == null) {
			darkPaint = getDarkPaint();
		}
		if(darkPaintForColor == null){
			darkPaintForColor = getDarkPaint();
		}
		if (paint == null) {
			paint = new Paint();
		}
		// Stroke style and widths are reapplied on every call, including to paints kept from
		// earlier calls.
		darkPaint.setStyle(Paint.Style.STROKE);
		darkPaint.setStrokeWidth(4f);
		darkPaintForColor.setStyle(Paint.Style.STROKE);
		darkPaintForColor.setStrokeWidth(1.5f);

		// The canvas field keeps pointing at this bitmap after bmp is cleared, so makeGrid draws
		// into the bitmap this view displays.
		punchcardImg.setImageBitmap(bmp);

		punchcardImg.destroyDrawingCache();
		bmp = null;
	}

	private Paint getDarkPaint() {
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 maps every color to gray, so anything drawn with these paints comes out
		// grayscale.
		cm.setSaturation(0.0f);
		ColorMatrixColorFilter grey = new ColorMatrixColorFilter(cm);
		Paint darkPaint = new Paint();
		darkPaint.setColorFilter(grey);

		return darkPaint;
	}

	// Draws the card in color, then redraws every tile after the stamped ones in grayscale.
	private void makeGrid(Bitmap bmp, int mGridCount, int rows, int columns) {

		// Counts colored tiles; it stays equal to the running tile index while tiles are still
		// colored, so the test below holds for index <= mGridCount.
		int cGridCount = 0;

		int bmpW = bmp.getWidth();
		int bmpH = bmp.getHeight();

		int cW = canvas.getWidth();
		int cH = canvas.getHeight();

		Rect src = new Rect(0, 0, bmpW, bmpH);

		RectF rectF = new RectF(0f, 0f, cW, cH);

		// The full image is first drawn in color, stretched to the whole canvas; tiles are then
		// overlaid on it.
		canvas.drawBitmap(bmp, src, rectF, this.paint);

		// Integer division: a 1080px canvas with 7 columns gives 154px tiles covering 1078px, so
		// the last 2px get no tile.
		int columW = cW / columns;
		int rowH = cH / rows;

		int top = 0;

		for (int row = 0; row < rows; row++) {

			for (int col = 0; col < columns; col++) {

				// Each tile's clip is undone by the matching restore, so the next tile starts with
				// the full canvas.
				canvas.save(); // save so can restore rectClip

				int left = columW * col;

				// Tiles are visited row by row; on a 3x4 grid with mGridCount 4 the first row and
				// the first tile of row two stay colored.
				if (mGridCount >= cGridCount) {
					

					cGridCount++;

					canvas.drawRect(left, top, left + columW, top + rowH,
							darkPaintForColor);
					canvas.clipRect(left, top, left + columW, top + rowH);

				} else {
					canvas.drawRect(left, top, left + columW, top + rowH,
							darkPaint);

					canvas.clipRect(left, top, left + columW, top + rowH);
					// Clipped to the tile, this redraws the stretched image in gray over just that
					// cell.
					canvas.drawBitmap(bmp, src, rectF, darkPaint);
				}

				canvas.restore();
			}

			top += rowH;
		}
	}

	private void populateRedeemLayout(Context context, View layout, int pos,
			PunchCard punchCardObj) {
		punchcardImage = (ImageView) layout.findViewById(R.id.redeem_image);

		// The redeem image is shown directly by the loader, without the canvas and grid used on
		// the stamping path.
		imageLoader.displayImage(punchCardObj.getImageUrl(), punchcardImage,
				options);

		String hamtaText = punchCardObj.getHamtaButtonText();

		Button facebookButton = (Button) layout
				.findViewById(R.id.facebook_btn);
		Button hamtaButton = (Button) layout.findViewById(R.id.hamta_btn);
		TextView facebookNotetext = (TextView) layout
				.findViewById(R.id.facebooknote_text);

		// Redeem Button
		boolean isredeemAvailable = punchCardObj.isRedeemAvailable();

		facebookButton.setVisibility(View.VISIBLE);
		facebookNotetext.setVisibility(View.VISIBLE);
		// When redeem is available the button shows the card's text or the default string if that
		// is empty; otherwise INVISIBLE hides it but keeps its space in the layout.
		if (isredeemAvailable) {
			if (!TextUtils.isEmpty(hamtaText)) {
				hamtaButton.setText(hamtaText);
			} else {
				hamtaButton.setText(R.string.hamta_button_text);
			}
			hamtaButton.setVisibility(View.VISIBLE);

		} else {
			hamtaButton.setVisibility(View.INVISIBLE);

		}

		// The position tag lets the outer listener tell which card's button was touched.
		facebookButton.setTag(pos);
		facebookButton.setOnTouchListener(mFBTouchListener);
		hamtaButton.setTag(pos);
		hamtaButton.setOnTouchListener(mHamtaTouchListener);

		settingRedeemDetails(context, layout, punchCardObj);
	}

	/**
	 * Only ACTION_DOWN is forwarded and consumed; every other action returns false.
	 */
	private View.OnTouchListener mFBTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			boolean handled = false;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mTouchListener.onTouch(v, event);
				handled = true;
			}

			return handled;
		}
	};

	private View.OnTouchListener mHamtaTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			boolean handled = false;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mTouchListener.onTouch(v, event);
				handled = true;
			}

			return handled;
		}
	};

	private void settingRedeemDetails(Context context, View layout,
			PunchCard punchCardObj) {
		TextView redeemTitleText = (TextView) layout
				.findViewById(R.id.redeem_header_text);
		redeemTitleText.setText(punchCardObj.getRedeemTitle());
		redeemTitleText.setTypeface(IcaApplication.getOldLightTypeFace(mActivity));

		TextView redeemDescText = (TextView) layout
				.findViewById(R.id.redeem_desc_text);
		redeemDescText.setText(punchCardObj.getTermsText());
		redeemDescText.setTypeface(IcaApplication.getOldLightTypeFace(mActivity));


	}

	/**
	 * ACTION_DOWN is consumed whatever the view, but only forwarded when it comes from the mobile
	 * icon.
	 */
	private View.OnTouchListener mMobileIconTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			boolean handled = false;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if(v.getId() == R.id.mobile_icon){
					mTouchListener.onTouch(v, event);
				}

				handled = true;
			}

			return handled;
		}
	};
	/**
	 * Same pattern as the mobile icon listener, forwarding only for the scan button.
	 */
	private View.OnTouchListener mScannaTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			boolean handled = false;
			if (event.getAction() == MotionEvent.ACTION_DOWN ) {
				if(v.getId() == R.id.scanna_btn){

					mTouchListener.onTouch(v, event);
				}
				handled = true;
			}

			return handled;
		}
	};
	/**
	 * Switches to the NFC panel and its highlight before forwarding, so the outer listener sees
	 * the new state.
	 */
	private View.OnTouchListener mNFCTouchListener  = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean  handled = false;
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				setNFCDetail();

				nfcButton.setBackgroundResource(R.drawable.leftgray_selected);
				qrButton.setBackgroundResource(R.drawable.rightgray_unselected);
				nfcButton.setTextColor(Color.WHITE);
				qrButton.setTextColor(Color.GRAY);
				mTouchListener.onTouch(v, event);
				handled = true;
			}


			return handled;
		}
	};


	/**
	 * Mirror of the NFC listener: shows the QR panel, highlights the QR button, then forwards the
	 * touch.
	 */
	private View.OnTouchListener mQRTouchListener  = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean  handled = false;
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				setQRDetail();
				nfcButton.setBackgroundResource(R.drawable.leftgray_unselected);
				qrButton.setBackgroundResource(R.drawable.rightgray_selected);
				nfcButton.setTextColor(Color.GRAY);
				qrButton.setTextColor(Color.WHITE);
				mTouchListener.onTouch(v, event);
				handled = true;
			}


			return handled;
		}
	};


}
