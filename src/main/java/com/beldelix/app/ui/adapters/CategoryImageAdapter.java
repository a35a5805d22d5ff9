/*
 * Builds list rows showing a category's image, title and subtitle, and decodes each category's
 * bitmap once into a map keyed by category id. getView gets bitmaps through getCachedBitmap and
 * records every ImageView it fills. clearCache uses that record to detach bitmaps from views
 * before recycling them and keeps the empty map for reuse. destroy also drops the views, the data
 * and the context, leaving the map, view list and data null, so the adapter cannot be used
 * afterwards.
 */
package com.beldelix.app.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldelix.app.R;
import com.beldelix.app.activity.IcaApplication;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.framework.CustomBaseAdapter;
import com.beldelix.app.model.Category;
import com.beldelix.app.model.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class CategoryImageAdapter extends
		CustomBaseAdapter {
	private Context mContext;
	private ArrayList<Category> mData;
	private LayoutInflater mInflater;
	private Bitmap mBitmapNoImage;
	/**
	 * Holds only bitmaps decoded from the cache directory, never the shared placeholder, so
	 * clearBitmapCache never recycles the placeholder.
	 */
	private HashMap<String, Bitmap> mBitmapCacheMap = new HashMap<String, Bitmap>();
	/**
	 * Views are kept so bitmaps can be detached before recycling; recycled rows hand back the same
	 * views, so the contains check keeps each view in the list once.
	 */
	private Vector<ImageView> mImageViewCache;
	private static final String TAG = CategoryImageAdapter.class.getSimpleName();

	public CategoryImageAdapter(Context context, ArrayList<? extends Entity> data) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// Unchecked cast: the list must hold only Category objects, or getView throws
		// ClassCastException on mData.get.
		mData = (ArrayList<Category>) data;
		mImageViewCache = new Vector<ImageView>();
	}

	public int getCount() {
		
		int count = 0;
		if (mData != null) {
			count = mData.size();
		}
		return count;
	}

	public Object getItem(int position) {
		
		// Returns the boxed position rather than the Category, so callers must index the data list
		// themselves.
		return position;
	}

	public long getItemId(int position) {
		
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View layout = convertView;
		if (convertView == null) {
			layout = mInflater.inflate(R.layout.image_item, null);
		}
		// A position past the end returns the row without filling it.
		if (mData != null && position < mData.size()) {
			Category category = mData.get(position);
			Bitmap bitmap = getCachedBitmap(category);
			Log.d(TAG,"" + bitmap);
			ImageView imageView = (ImageView) layout
					.findViewById(R.id.cat_imgView);
			TextView title = (TextView) layout.findViewById(R.id.header_text);
			TextView description = (TextView) layout
					.findViewById(R.id.description_text);

			// All setters sit inside this check, so a row for a nameless category keeps whatever a
			// recycled view last showed.
			if (category.getCategoryName() != null) {
				title.setText(category.getCategoryName());
				/* set text view */
				description.setText(category.getSubTitle());
				imageView.setImageBitmap(bitmap);
				imageView.setVisibility(View.VISIBLE);
				title.setTypeface(IcaApplication.getLightTypeFace(mContext));
				description.setTypeface(IcaApplication.getOldLightTypeFace(mContext));
			}
			if (!mImageViewCache.contains(imageView)) {
				mImageViewCache.add(imageView);
			}
		}

		return layout;
	}


	/*
	 * 
	 * loads the category bitmap from the memory cache or the cache directory
	 */
	private Bitmap getCachedBitmap(Category category) {
		Bitmap bmp = null;
		// A decode that returned null is stored as null, so that category is decoded again on
		// every later call.
		bmp = mBitmapCacheMap.get(category.getCategoryId());
		if (bmp == null) {
			String localFileName = category.getImageLocalFileName();
			// The literal "no_image" selects one placeholder, decoded from resources on first use
			// and shared by all such rows.
			if ("no_image".equals(localFileName)) {
				if (mBitmapNoImage == null) {
					mBitmapNoImage = BitmapFactory.decodeResource(
							mContext.getResources(),
							R.drawable.transparent_image_dr);

				}
				bmp = mBitmapNoImage;
			} else {
				bmp = AppUtil.decodeBitmapFromFile(Constants.CACHE_DIR + category.getImageLocalFileName(), true, 2);
				Log.i(TAG, category.getCategoryId() + " / " + bmp);
				mBitmapCacheMap.put(category.getCategoryId(), bmp);
			}
		}
		return bmp;
	}

	/**
	 * Views lose their images first, then the cached bitmaps are recycled, then clearData empties
	 * the caller's own list, because the constructor cast it and did not copy it.
	 */
	public void destroy() {
		removeDrawableCallbacks();
		clearBitmapCache(true);
		clearData();
		mContext = null;
		mInflater = null;
	}
	
	@Override
	public void clearCache() {
		// clearBitmapCache(false) also detaches bitmaps and keeps the emptied map, so getView can
		// fill it again.
		detachBitmaps();
		clearBitmapCache(false);
	}

	private void removeDrawableCallbacks() {
		if (mImageViewCache != null) {
			for (int i = 0; i < mImageViewCache.size(); i++) {
				ImageView imgView = mImageViewCache.get(i);
				// Unhooks the background drawable's callback before dropping it, so the drawable
				// keeps no reference to the view.
				if (imgView.getBackground() != null)
					imgView.getBackground().setCallback(null);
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
				mImageViewCache.get(i).setImageBitmap(null);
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
	 * Bitmaps are recycled only after detachBitmaps, so no recorded ImageView still shows one.
	 */
	private void clearBitmapCache(boolean clearPermanently) {
		detachBitmaps();
		if (mBitmapCacheMap != null) {
			Set<String> keySet = mBitmapCacheMap.keySet();
			Iterator<String> iterator = keySet.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				Bitmap bmp = mBitmapCacheMap.get(key);
				if(bmp != null) {
					bmp.recycle();
				}
			}
			mBitmapCacheMap.clear();
			if(clearPermanently) {
				mBitmapCacheMap = null;
			}
		}
	}

}
