/*
 * Shows a list of offers. Each row is either a birthday-promo layout filled from the first
 * BirthdayPromoSettings entry, or an image row with the offer's picture, title and a welcome or
 * birthday marker. getCount reads the settings flag that getView checks later, so getCount must
 * run first. Offer bitmaps are decoded from files in the cache directory and kept by offer id. The
 * image views that show them are collected, so clearCache and destroy can detach them before the
 * bitmaps are recycled.
 */
package com.beldelix.app.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldelix.app.R;
import com.beldelix.app.activity.IcaApplication;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.framework.CustomBaseAdapter;
import com.beldelix.app.model.BirthdayPromoSettings;
import com.beldelix.app.model.Entity;
import com.beldelix.app.model.Offer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class OfferImageAdapter extends CustomBaseAdapter {
	private static final String TAG = OfferImageAdapter.class.getSimpleName();
	private ArrayList<Offer> mData;
	private ArrayList<BirthdayPromoSettings> mBirthdayData;
	private Vector<View> mViewVector = new Vector<View>();
	private Bitmap mBitmapNoImage;
	/**
	 * Decoded bitmaps by offer id. A decode that failed is stored as null, so the next lookup of
	 * that id decodes again.
	 */
	private HashMap<String, Bitmap> mBitmapCacheMap = new HashMap<String, Bitmap>();
	private Vector<ImageView> mImageViewCache;
	private Context mContext;
	private LayoutInflater mInflater;
	private String settingUpdated;
	private View.OnTouchListener onTouchListener;

	public OfferImageAdapter(Context context, ArrayList<? extends Entity> offerList,
			ArrayList<? extends Entity> birthdaySettingsData, View.OnTouchListener touchListener) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mData = (ArrayList<Offer>) offerList;
		mBirthdayData = (ArrayList<BirthdayPromoSettings>) birthdaySettingsData;
		onTouchListener = touchListener;
		mImageViewCache = new Vector<ImageView>();
	}

	@Override
	public int getCount() {
		// Needs at least one settings entry. The flag read here is the one getView tests, and
		// getView has no other source for it.
		settingUpdated = mBirthdayData.get(0).getIsSettingsUpdated();
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions past the end of the list return convertView unchanged.
		if (mData != null && position < mData.size()) {

			Offer offerData = mData.get(position);

			Bitmap bitmap = getCachedBitmap(offerData);

			Log.d(TAG, "" + bitmap);
			// A recycled row may show another offer or the other layout, so every row is built anew.
			// The promo layout needs the settings flagged "true" (in any case) and the
			// category type exactly "BIRTHDAY-PROMO".
			if (settingUpdated.equalsIgnoreCase("true") && !TextUtils.isEmpty(offerData.getCategoryType())
					&& offerData.getCategoryType().equals("BIRTHDAY-PROMO")) {
				convertView = mInflater.inflate(R.layout.email_dob_confirmation, null, false);
				TextView emailConfirmTextView = (TextView) convertView.findViewById(R.id.EmailConfirmTextView);
				// The settings text turns each literal backslash-n pair into a line break and adds
				// a break after every comma, e.g. "x, y" becomes "x," and " y" on two lines, then
				// trims both ends.
				if (!TextUtils.isEmpty(mBirthdayData.get(0).getSettingsResponseText()))
					emailConfirmTextView.setText(mBirthdayData.get(0).getSettingsResponseText()
							.replaceAll("\\\\n", "\n").replaceAll(",", ",\n").trim());
				LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.linearLayoutYellow);
				TextView daysRemainingText = (TextView) convertView.findViewById(R.id.textView3);
				if (!TextUtils.isEmpty(mBirthdayData.get(0).getDaysRemaining()))
					daysRemainingText.setText(mBirthdayData.get(0).getDaysRemaining());

				Button deactivateBtn = (Button) convertView.findViewById(R.id.deactivate_button);
				deactivateBtn.setOnTouchListener(onTouchListener);
			} else {
				convertView = mInflater.inflate(R.layout.image_item, null, false);
				ImageView imageView = (ImageView) convertView.findViewById(R.id.cat_imgView);

				if (!TextUtils.isEmpty(offerData.getCategoryType())) {

					if (offerData.getCategoryType().equalsIgnoreCase("Welcome")) {
						ImageView welcomeImageView = (ImageView) convertView.findViewById(R.id.welcomehand_imgView);
						welcomeImageView.setImageResource(R.drawable.welcomehand);
						welcomeImageView.setVisibility(View.VISIBLE);
					}

					// "Welcome" and "Birthday" match in any case, unlike the exact promo type
					// check above.
					if (offerData.getCategoryType().equalsIgnoreCase("Birthday")) {
						ImageView birthdayImageView = (ImageView) convertView
								.findViewById(R.id.birthdayhand_imgView);
						birthdayImageView.setImageResource(R.drawable.birthdayhand);
						birthdayImageView.setVisibility(View.VISIBLE);
					}
				}

				TextView title = (TextView) convertView.findViewById(R.id.header_text);

				TextView description = (TextView) convertView.findViewById(R.id.description_text);

				// An offer without a title leaves the row's texts and image as they were inflated.
				if (offerData.getTitle() != null) {
					title.setText(offerData.getTitle());
					description.setText(offerData.getSubTitle());
					imageView.setImageBitmap(bitmap);
					imageView.setVisibility(View.VISIBLE);
					title.setTypeface(IcaApplication.getLightTypeFace(mContext));
					description.setTypeface(IcaApplication.getOldLightTypeFace(mContext));
				}
				// Each image view is kept once, so detachBitmaps and removeDrawableCallbacks can
				// clear it later.
				if (!mImageViewCache.contains(imageView)) {
					mImageViewCache.add(imageView);
				}
			}
			mViewVector.add(convertView);
		}
		return convertView;
	}

	/**
	 * The placeholder for "no_image" is decoded once and never put in the map, so clearBitmapCache
	 * never recycles it.
	 */
	private Bitmap getCachedBitmap(Offer offer) {
		Bitmap bmp = mBitmapCacheMap.get(offer.getOfferId());

		if (bmp == null) {
			String localFileName = offer.getImageLocalFileName();
			if ("no_image".equals(localFileName)) {
				if (mBitmapNoImage == null) {
					mBitmapNoImage = BitmapFactory.decodeResource(mContext.getResources(),
							R.drawable.transparent_image_dr);
				}
				bmp = mBitmapNoImage;
			} else {
				bmp = AppUtil.decodeBitmapFromFile(Constants.CACHE_DIR + offer.getImageLocalFileName(), true,
						0);
				Log.i(TAG, offer.getOfferId() + " / " + bmp);
				mBitmapCacheMap.put(offer.getOfferId(), bmp);
			}
		}
		return bmp;
	}

	/**
	 * Unhooks each kept view's background and image, then drops the list; later detachBitmaps
	 * calls find it null and do nothing.
	 */
	private void removeDrawableCallbacks() {
		if (mImageViewCache != null) {
			for (int i = 0; i < mImageViewCache.size(); i++) {
				final ImageView imgView = mImageViewCache.get(i);
				if (imgView.getBackground() != null) {
					imgView.getBackground().setCallback(null);
				}
				imgView.setBackgroundDrawable(null);
				imgView.setImageBitmap(null);
			}
			mImageViewCache.clear();
			mImageViewCache = null;
		}
	}

	private void detachBitmaps() {
		if (mImageViewCache != null) {
			for (int i = 0; i < mImageViewCache.size(); i++) {
				final ImageView imgView = mImageViewCache.get(i);
				imgView.setImageBitmap(null);
			}
		}
	}

	private void clearData() {
		if (mData != null) {
			mData.clear();
			mData = null;
		}
	}

	/**
	 * Detaching first keeps every view from drawing a bitmap after it is recycled. With
	 * clearPermanently false the empty map stays, so getView can decode again; with true the map
	 * is dropped.
	 */
	private void clearBitmapCache(boolean clearPermanently) {
		// detach bitmaps from the cached image views
		detachBitmaps();

		if (mBitmapCacheMap != null) {
			Set<String> keySet = mBitmapCacheMap.keySet();
			Iterator<String> iterator = keySet.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				Bitmap bmp = mBitmapCacheMap.get(key);

				if (bmp != null) {
					bmp.recycle();
				}
			}
			mBitmapCacheMap.clear();
			if (clearPermanently) {
				mBitmapCacheMap = null;
			}
		}
	}

	/**
	 * Order matters: the views let go of their drawables before the bitmaps behind them are
	 * recycled. Afterwards data, cache, context and inflater are all gone.
	 */
	@Override
	public void destroy() {

		// remove BackgroundDrawable and bitmap callbacks
		removeDrawableCallbacks();

		// clear bitmap
		clearBitmapCache(true);

		// clear data
		clearData();

		mContext = null;

		mInflater = null;
	}

	@Override
	public void clearCache() {
		detachBitmaps();
		clearBitmapCache(false);
	}
}
