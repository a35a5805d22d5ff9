/*
 * Feeds a ListView whose first row describes the company and whose further rows are the company
 * entry's sub-entries, one per row. The top row is a single view inflated in the constructor and
 * returned on every call, while sub rows use a second layout and recycled views. Sub-row icons are
 * decoded from the cache directory and kept by file name. destroy releases the views, then the
 * cached bitmaps, then the data list, and leaves the adapter unusable.
 */
package com.beldelix.app.activity;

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
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.framework.CustomBaseAdapter;
import com.beldelix.app.model.Entity;
import com.beldelix.app.parser.AboutUs;
import com.beldelix.app.parser.SubAboutUs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class AboutUsAdapter extends CustomBaseAdapter {

    private LayoutInflater mLayoutInflater = null;

    private ArrayList<? extends Entity> mData;
    private Context mContext;
    private View mAboutTopView;

    private Bitmap mMainBitmap;
    /**
     * Decoded sub-row icons keyed by local file name, so a successfully decoded file is not
     * decoded again while the adapter lives.
     */
    private HashMap<String, Bitmap> mBitmapCacheMap = new HashMap<String, Bitmap>();
    /**
     * Placeholder for entries named "no_image". It is kept outside the map, so clearBitmapCache
     * does not recycle it.
     */
    private Bitmap mBitmapNoImage;
    /**
     * Image views whose drawables destroy must detach; only the top-row image is ever added.
     */
    private Vector<ImageView> mImageViewCache;
    private static final String TAG = null;

    public AboutUsAdapter(Context c, ArrayList<? extends Entity> orders) {
        mContext = c;
        mLayoutInflater = LayoutInflater.from(c);
        mData = orders;
        mImageViewCache = new Vector<ImageView>();
        mAboutTopView = mLayoutInflater.inflate(R.layout.aboutus_row_main, null, false);
    }


    @Override
    public int getCount() {
        // Example: a company entry with 4 sub-entries gives 5 rows, positions 1 to 4 mapping to
        // sub-entries 0 to 3. No data gives 0 rows.
        int count = 0;
        if (mData != null && mData.size() > 0) {
            AboutUs aboutUs;
            aboutUs = (AboutUs)mData.get(0);
            count = aboutUs.getSubAboutUsCount()+1; // that is the top row
        }
         return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no item objects of their own, so the position serves as both item and id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        View view = null;
        if (position == 0) {
            AboutUs aboutUs = (AboutUs) mData.get(0);
            ImageView mainimage = (ImageView)mAboutTopView.findViewById(R.id.aboutus_main);
            // Decoding is tried while mMainBitmap is null, so a file not yet present is retried on
            // the next call. Once decoded, the image stays on the reused top view and is not set
            // again.
            if (mMainBitmap == null) {
                mMainBitmap = AppUtil.decodeBitmapFromFile(Constants.CACHE_DIR +aboutUs.getImageLocalFileName(), false, 0);
                if (mMainBitmap != null) {
                    mainimage.setImageBitmap(mMainBitmap);
                }
            }

            // getView runs for position 0 many times, so this check keeps the same view from being
            // listed twice.
            if (!mImageViewCache.contains(mainimage)) {
                mImageViewCache.add(mainimage);
                Log.e(TAG, "Imag View added "+mainimage);
            }
            TextView footer = (TextView)mAboutTopView.findViewById(R.id.footer);
            TextView header = (TextView)mAboutTopView.findViewById(R.id.header);
            footer.setText(aboutUs.getAboutCompany());
            header.setText(aboutUs.getCompanyName());
            header.setTypeface(IcaApplication.getLightTypeFace(mContext));

            view = mAboutTopView;
        } else {
            // the top row has its own layout and cannot be reused for sub rows
            if (convertView == null || convertView == mAboutTopView) {
                convertView = mLayoutInflater.inflate(R.layout.aboutus_layout, null, false);
            }
            AboutUs aboutUs = (AboutUs) mData.get(0);
            ImageView iconView = (ImageView) convertView.findViewById(R.id.subabout_icon);
            TextView iconText = (TextView) convertView.findViewById(R.id.subabout_text);
            iconText.setTypeface(IcaApplication.getLightTypeFace(mContext));
            ArrayList<? extends Entity> alist = aboutUs.getSubAboutUsList();
            // Sub-entries are offset by one because position 0 is the top row.
            SubAboutUs supAboutUs = (SubAboutUs) alist.get(position-1);
            Bitmap bitMap = getCachedBitmap(alist.get(position-1));
            if (iconView != null) {
                if (bitMap != null) {
                    iconView.setImageBitmap(bitMap);
                } else {
                    Log.d(TAG,"iconView = "+iconView);
                    if (iconView != null) {
                        // Clearing matters for recycled views, which would otherwise keep the icon
                        // of the row they last showed.
                        iconView.setImageBitmap(null);
                    }
                }
            }
            if (iconText != null) {
                iconText.setText(supAboutUs.getTitle());
                iconText.setTypeface(IcaApplication.getLightTypeFace(mContext));
            }
            if (convertView != null) {
                // The tag carries the sub-entry id that AboutUsActivity passes to the detail
                // screen on tap.
                convertView.setTag(supAboutUs.getId());
            }
            view = convertView;
        }
        return view;
    }

    /**
     * On a cache miss, uses the shared placeholder for "no_image" or decodes the cached file with
     * scale factor 3. The result is stored only if decoding succeeded, so a file not downloaded
     * yet returns null and is tried again on a later call.
     */
    private Bitmap getCachedBitmap(Entity entity) {
        Bitmap bmp = mBitmapCacheMap.get(entity.getImageLocalFileName());
        if (bmp == null) {
            String localFileName = entity.getImageLocalFileName();
            if ("no_image".equals(localFileName)) {
                if (mBitmapNoImage == null) {
                    mBitmapNoImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nothumb);
                }
                bmp = mBitmapNoImage;
            } else {
                String filePath = Constants.CACHE_DIR + entity.getImageLocalFileName();
                int scaleFactor = 3;
                bmp = AppUtil.decodeBitmapFromFile(filePath, true, scaleFactor);
                if (bmp != null) {
                    mBitmapCacheMap.put(entity.getImageLocalFileName(), bmp);
                    Log.e(TAG,"creating new bmp !");
                }
            }
        } else {
            Log.i(TAG,"reusing created bmp !");
        }
        return bmp;
    }


    @Override
    public void destroy() {
        removeDrawableCallbacks();
        clearBitmapCache();
        clearData();

        mContext =null;
        mLayoutInflater = null;
        Log.e(TAG, "About Us Adapter Destroyed!");
    }

    @Override
    public void clearCache() {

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
            // This is the list passed to the constructor, so clearing it also empties the mData
            // that AboutUsActivity holds.
            mData.clear();
            mData =null;
        }
    }

    private void clearBitmapCache() {

        if (mBitmapCacheMap != null) {
            Set<String> keyset = mBitmapCacheMap.keySet();
            Bitmap bmp;
            Log.e(TAG,"mBitmapCacheMap . size = "+mBitmapCacheMap.size());
            Iterator<String> iterator = keyset.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                bmp = mBitmapCacheMap.get(key);
                if (bmp != null) {
                    Log.e(TAG," recycling cacche bmp");
                    bmp.recycle();
                }
            }
            mBitmapCacheMap.clear();
            mBitmapCacheMap = null;
        }
    }
}
