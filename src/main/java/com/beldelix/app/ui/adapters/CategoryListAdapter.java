/*
 * Builds list rows showing a category's image, name and price, and shows a progress bar in place
 * of the image while the category has no decoded bitmap. getView gets bitmaps through
 * getCachedBitmap, which keeps them in a map keyed by category id, and records each ImageView it
 * touches. clearCache does nothing, so destroy alone frees bitmaps. It recycles the placeholder
 * and every cached bitmap, strips images from the recorded views and empties the caller's list.
 * Afterwards the map, view list and data are null, so the adapter cannot be reused.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

public class CategoryListAdapter extends
		CustomBaseAdapter {
	private Context mContext;
	private ArrayList<Category> mData;
	private LayoutInflater mInflater;
	private Bitmap mBitmapNoImage;
	private HashMap<String, Bitmap> mBitmapCacheMap = new HashMap<String, Bitmap>();
	private Vector<ImageView> mImageViewCache;
	private static final String TAG = CategoryListAdapter.class.getSimpleName();
	Bitmap cachedImage = null;

	public CategoryListAdapter(Context context, ArrayList<? extends Entity> data) {
		
		mContext = context;
		// Unchecked cast: the list must hold only Category objects, or mData.get throws
		// ClassCastException in getView.
		mData = (ArrayList<Category>) data;
		mInflater = LayoutInflater.from(mContext);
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
		
		return position;
	}

	public long getItemId(int position) {
		
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout layout = null;
		if (mData != null && position < mData.size()) {
			Category category = mData.get(position);
			// Resolved before the row is chosen; a null result from a failed decode switches the
			// row to the progress bar below.
			Bitmap bitmap = getCachedBitmap(category);

			if (convertView == null) {
				layout = (RelativeLayout) mInflater.inflate(R.layout.categorylist_row,
						null, false);
				Log.d(TAG, "New One");
			} else {
				layout = (RelativeLayout) convertView;				
			}
			
			// The drawing cache is turned off on the row and its children, so no view holds an
			// extra snapshot bitmap of itself.
			layout.setDrawingCacheEnabled(false);
			
			ImageView imageView = (ImageView) layout
					.findViewById(R.id.category_image);
			imageView.setDrawingCacheEnabled(false);
			
			// Recycled rows return the same ImageView, so the contains check keeps each view in
			// the list once.
			if (!mImageViewCache.contains(imageView)) {
				mImageViewCache.add(imageView);
				Log.e(TAG,"Imag View added " + imageView);
			}
			
			ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressbar_default);
			progressBar.setDrawingCacheEnabled(false);
			// Both branches set both views, so exactly one of image and progress bar shows, and a
			// recycled row never keeps its previous state.
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
			Log.d(TAG,"imageview = " + bitmap);
			TextView title = (TextView) layout.findViewById(R.id.category_name);
			title.setText(category.getCategoryName());
			title.setTypeface(IcaApplication.getLightTypeFace(mContext));
			TextView subTitle = (TextView) layout
					.findViewById(R.id.category_details);
			// The second line shows the category's price, not a subtitle.
			subTitle.setText(category.getPrice());
			subTitle.setDrawingCacheEnabled(false);
			// The row's tag becomes the category id, replacing any tag a recycled row carried.
			layout.setTag(category.getCategoryId());
		}

		return layout;
		
	}

	/*
	 * 
	 * loads the category bitmap from the memory cache or the cache directory
	 */
	private Bitmap getCachedBitmap(Category category) {
		Bitmap bmp = null;
		// A null decode result is stored as null, so that category is decoded again on every later
		// call.
		bmp = mBitmapCacheMap.get(category.getCategoryId());
		if (bmp == null) {
			String localFileName = category.getImageLocalFileName();
			Log.d(TAG,"category.getImageLocalFileName() = " + category.getImageLocalFileName());
			// The literal "no_image" selects one placeholder decoded from resources on first use;
			// it is not put in the map, so destroy recycles it separately.
			if ("no_image".equals(localFileName)) {
				if (mBitmapNoImage == null) {
					mBitmapNoImage = BitmapFactory.decodeResource(
							mContext.getResources(), R.drawable.nothumb);

				}
				bmp = mBitmapNoImage;
				
			} else {
				bmp = AppUtil.decodeBitmapFromFile(Constants.CACHE_DIR + category.getImageLocalFileName(), true, 2);
				mBitmapCacheMap.put(category.getCategoryId(), bmp);
				Log.d(TAG,"mBitmapCacheMap . size = " + mBitmapCacheMap.size());
				
			}

		}
		return bmp;
	}
	

	/**
	 * removeDrawableCallbacks runs before clearBitmapCache, so the recorded views no longer
	 * reference cached bitmaps when those are recycled; clearData then empties the caller's own
	 * list, because the constructor cast it and did not copy it.
	 */
	public void destroy() {
		if (mBitmapNoImage != null) {
			mBitmapNoImage.recycle();
			mBitmapNoImage = null;
		}
		removeDrawableCallbacks();
		clearBitmapCache();
		clearData();
		mContext = null;
		mInflater = null;
	}

	private void removeDrawableCallbacks() {
		if (mImageViewCache != null) {
			for (int i = 0; i < mImageViewCache.size(); i++) {
				ImageView imgView = mImageViewCache.get(i);
				if (imgView.getBackground() != null)
					imgView.getBackground().setCallback(null);
				imgView.setBackgroundDrawable(null);
				imgView.setImageBitmap(null);
			}
			mImageViewCache.clear();
			mImageViewCache = null;
		}
	}

	private void clearData() {
		if (mData != null) {
			mData.clear();
			mData = null;
		}
	}

	/**
	 * Does not detach bitmaps itself; it relies on destroy emptying the views first, and always
	 * nulls the map, so no later getView can use it.
	 */
	private void clearBitmapCache() {
		if (mBitmapCacheMap != null) {
			Set<String> keySet = mBitmapCacheMap.keySet();
			Log.e(TAG,"mBitmapCacheMap . size = " + mBitmapCacheMap.size());
			Iterator<String> iterator = keySet.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				Bitmap bmp = mBitmapCacheMap.get(key);
				if(bmp != null) {
					Log.e(TAG," recycling cacche bmp");
					bmp.recycle();
				}
			}
			mBitmapCacheMap.clear();
			mBitmapCacheMap = null;
		}
	}

	@Override
	public void clearCache() {
		
	}
}
