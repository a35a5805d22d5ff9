/*
 * Fills a grid of punch cards. setDetails stores the card list and a map from card id to every
 * card sharing that id, and getView binds each cell through a recycled PunchCardGridHolder.
 * populateLayout shows a count badge, a stacked second image and a redeem line when more than one
 * card shares the id, sets the title texts, then loads the card image asynchronously. When the
 * load finishes, createCanvas puts a fresh bitmap into the cell's image view and rebuilds the
 * shared paint fields, and makeGrid draws the image onto it with stamped tiles in color and the
 * rest in grayscale; createCanvas must run before makeGrid because makeGrid uses those paints.
 */
package com.beldelix.app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldelix.app.R;
import com.beldelix.app.activity.IcaApplication;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.CustomBaseAdapter;
import com.beldelix.app.model.Entity;
import com.beldelix.app.model.PunchCard;
import com.beldelix.app.parser.ParserUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageAdapter extends CustomBaseAdapter {

    private String TAG = "ImageAdapter.class";

	/**
	 * Caches the cell's child views in the inflated layout's tag, so a recycled cell skips the
	 * findViewById lookups.
	 */
	static class PunchCardGridHolder {
		private ImageView punchcardImage;
		private ImageView punchcardImage2;
		private TextView punchcardHeader;
		private TextView punchcardSubHeader;
		private TextView punchcardCoupanCnt;
		private TextView circletext;
	}

	private int displayHeight;
	private int displayWidth;
	private Paint paint;
	private Paint darkPaint;
	private Paint darkPaintForColor;

	private ArrayList<PunchCard> mGridData;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Maps a card id to every card with that id; the list size becomes the stack count on each
	 * cell, so every shown card's id needs an entry here.
	 */
	private HashMap<String, ArrayList<PunchCard>> hashmapPunchcard;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public ImageAdapter(Context gridViewContext) {
		mContext = gridViewContext;
		mInflater = LayoutInflater.from(mContext);
		options = AppUtil.getDisplayOption();
	}

	@Override
	public void setDetails(ArrayList<? extends Entity> data, HashMap<String, ArrayList<PunchCard>> cardsById) {

		// data must hold PunchCard items, because this cast is unchecked.
		mGridData = (ArrayList<PunchCard>) data;
		hashmapPunchcard = cardsById;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (mGridData != null) {
			count = mGridData.size();
		}
		return count;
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
		PunchCardGridHolder viewHolder;
		View layout = convertView;
		if (layout == null) {
			layout = mInflater.inflate(R.layout.grid_image_layout, null);
			viewHolder = new PunchCardGridHolder();
			viewHolder.punchcardImage = (ImageView) layout.findViewById(R.id.grid_imageView);
			viewHolder.punchcardImage2 = (ImageView) layout.findViewById(R.id.grid_imageView2);
			viewHolder.punchcardHeader = (TextView) layout.findViewById(R.id.pheader_textView);
			viewHolder.punchcardSubHeader = (TextView) layout.findViewById(R.id.psubheader_textView);
			viewHolder.punchcardCoupanCnt = (TextView) layout.findViewById(R.id.coupancode_textView);

			viewHolder.circletext = (TextView) layout.findViewById(R.id.punchcardCountTextView);
			layout.setTag(viewHolder);

		} else {
			viewHolder = (PunchCardGridHolder) layout.getTag();
		}
		if (mGridData != null) {
			PunchCard punchCard = mGridData.get(position);
			String gridFormat = punchCard.getGridFormat();
			// A null grid format counts as a 1x1 grid; otherwise the format must be two integers
			// joined by "x", e.g. "2x3" splits to {"2","3"}, or parseInt throws.
			String[] sepGrid = { "1", "1" };
			if (gridFormat != null)
				 sepGrid = gridFormat.split("x");

			int gridCount = Integer.parseInt(sepGrid[0]) * Integer.parseInt(sepGrid[1]);

			// Stack size for this card's id, e.g. 3 cards sharing the id give pcSize 3 and a badge
			// reading 2.
			int pcSize = circleLayoutText(position, punchCard);
			populateLayout(layout, position, gridCount, punchCard, pcSize, viewHolder);
		} else {
			layout = null;
		}
		return layout;
	}

	// Number of cards for the count circle on the card
	private int circleLayoutText(int pos, PunchCard punchCard) {
		
		ArrayList<PunchCard> cardsWithThisId = hashmapPunchcard.get(punchCard.getId());
		return cardsWithThisId.size();
		
	}

	private View populateLayout(View layout, int pos, int gridCount,
			final PunchCard punchCardObj, final int layerImgCnt,final PunchCardGridHolder viewHolder) {

		View firstLayout = layout;
		
		// With more than one card for this id, the second image and a badge with the extra card
		// count are shown; otherwise both are hidden, and the badge keeps its space by being
		// INVISIBLE rather than GONE.
		if (layerImgCnt  > 1)
		{
			viewHolder.circletext.setVisibility(View.VISIBLE);
			viewHolder.punchcardImage2.setVisibility(View.VISIBLE);
			imageLoader.displayImage(punchCardObj.getImageUrl(),viewHolder.punchcardImage2, options);
			viewHolder.circletext.setText(layerImgCnt - 1 + "");
		}	
		else
		{
			viewHolder.punchcardImage2.setVisibility(View.GONE);
			viewHolder.circletext.setVisibility(View.INVISIBLE);
			
		}
		if (!TextUtils.isEmpty(punchCardObj.getName())) {
			viewHolder.punchcardHeader.setVisibility(View.VISIBLE);
			viewHolder.punchcardHeader.setText(punchCardObj.getName());
			viewHolder.punchcardHeader.setTypeface(IcaApplication.getBoldTypeFace(mContext));

		} else {
			viewHolder.punchcardHeader.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(punchCardObj.getSubTitle())) {
			viewHolder.punchcardSubHeader.setVisibility(View.VISIBLE);
			viewHolder.punchcardSubHeader.setText(punchCardObj.getSubTitle());
			viewHolder.punchcardSubHeader.setTypeface(IcaApplication.getOldLightTypeFace(mContext));
		} else {
			viewHolder.punchcardSubHeader.setVisibility(View.GONE);
		}
		// The redeem line comes from the template in the settings map: #REDEEM_COUNT# gets the
		// extra card count and #CARD_TITLE# the card name, e.g. 3 stacked cards put 2 in the text.
		// With no template or a single card the line stays invisible.
		if (!TextUtils.isEmpty(ParserUtil.settingLinkHashmap.get("AvailableRedeemText"))) {
			String redeemTemplate = ParserUtil.settingLinkHashmap.get("AvailableRedeemText");
			if (layerImgCnt > 1) {

				viewHolder.punchcardCoupanCnt.setVisibility(View.VISIBLE);
				String redeemWithCount = redeemTemplate.replaceAll("#REDEEM_COUNT#", "" + (layerImgCnt - 1));
				String redeemText = redeemWithCount.replace("#CARD_TITLE#", "" + punchCardObj.getName());
				viewHolder.punchcardCoupanCnt.setText(redeemText);
				viewHolder.punchcardCoupanCnt.setTypeface(IcaApplication.getBoldTypeFace(mContext));
			} else {
				viewHolder.punchcardCoupanCnt.setVisibility(View.INVISIBLE);

			}
		} else
			viewHolder.punchcardCoupanCnt.setVisibility(View.INVISIBLE);

		// Hidden while the new image loads, so a recycled cell doesn't keep showing the previous
		// card's grid.
		viewHolder.punchcardImage.setVisibility(View.INVISIBLE);
		// The cell's image view remembers its card, so a load for a card the cell no longer shows
		// draws nothing.
		viewHolder.punchcardImage.setTag(punchCardObj);

		// loadImage hands the bitmap to the listener instead of a view; the grid is drawn on a new
		// bitmap made from it, not on the loaded one.
		imageLoader.loadImage(punchCardObj.getImageUrl(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				System.out.println("**************LOADING COMPLETE ***************");

				Bitmap defaultBitmap = loadedImage;

				String gridFormat = punchCardObj.getGridFormat();
				String[] sepGrid = { "1", "1" };

				if (gridFormat != null)
					 sepGrid = gridFormat.split("x");

				gettingDisplayWidthHeight(mContext);
				// Draws only when a bitmap arrived and the view's tag is still this same card
				// object; the tag check compares references.
				if (defaultBitmap != null && viewHolder.punchcardImage.getTag() == punchCardObj) {
					Canvas canvas = createCanvas(defaultBitmap, viewHolder.punchcardImage, loadedImage.getWidth(),
							loadedImage.getHeight(),layerImgCnt);
					// makeGrid colors tiles 0 through stampCnt, so a card with 4 stamps gets 4
					// colored tiles, and a stamp count of 0 gives -1 and leaves every tile gray.
					int stampCnt = punchCardObj.getStampCount() - 1;
					makeGrid(defaultBitmap, Integer.parseInt(sepGrid[0]), Integer.parseInt(sepGrid[1]), stampCnt,
							canvas);

					viewHolder.punchcardImage.setVisibility(View.VISIBLE);
				}
			}
		});

		return firstLayout;
	}

	/**
	 * Stores the screen size in displayWidth and displayHeight. A context that isn't an Activity
	 * fails the cast; the exception is swallowed and the fields take the values of a fresh
	 * DisplayMetrics.
	 */
	private void gettingDisplayWidthHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		try {
			Activity activity = (Activity) context;
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		} catch (Exception e) {
		}
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
	}

	/**
	 * Draws the whole image in color, then walks the tiles in row-major order. Tiles whose running
	 * index is at most index get only a thin outline and keep their color; each later tile gets a
	 * thick outline and the image redrawn, clipped to that tile, through the desaturating paint.
	 * Example: row 2, column 3, index 3 colors the whole first row and the first tile of the
	 * second row, and grays the other two.
	 */
	private void makeGrid(Bitmap defaultBitmap, int row, int column, int index, Canvas canvas) {

		int idx = 0;
		float imageWidth = defaultBitmap.getWidth();
		float imageHeight = defaultBitmap.getHeight();
		float aspectRatio = imageHeight / imageWidth;

		int canvasWidth = canvas.getWidth();
		int canvasHeight = canvas.getHeight();

		Rect src = new Rect(0, 0, (int) imageWidth, (int) imageHeight);
		RectF dst = new RectF(0, 0, canvasWidth, canvasHeight);

		canvas.drawBitmap(defaultBitmap, src, dst, paint);
		// get the height and width of each tile
		int tileWidth = canvasWidth / column;
		int tileHeight = canvasHeight / row;

		// start from the top
		int startY = 0;
		for (int rowIndex = 0; rowIndex < row; rowIndex++) {
			// start at left
			// draw this row
			for (int columnIndex = 0; columnIndex < column; columnIndex++) {
				// do this so that each time before we draw, the canvas is back
				// to its original state
				canvas.save();
				// x offset of this tile
				int startX = tileWidth * columnIndex;

				// Once this test fails, idx stops growing, so every later tile fails it too.
				if (index >= idx) {
					idx = idx + 1;
					canvas.drawRect(startX, startY, startX + tileWidth, startY + tileHeight, darkPaintForColor);
					canvas.clipRect(startX, startY, startX + tileWidth, startY + tileHeight);
				} else {
					canvas.drawRect(startX, startY, startX + tileWidth, startY + tileHeight, darkPaint);
					canvas.clipRect(startX, startY, startX + tileWidth, startY + tileHeight);
					canvas.drawBitmap(defaultBitmap, src, dst, darkPaint);
				}
				canvas.restore();
			}
			// increment by tile height from top
			startY += tileHeight;
		}

	}

	/**
	 * Makes an ARGB_4444 bitmap as wide as width, with the image's aspect ratio, e.g. width 400
	 * for a 200x100 image gives 400x200. It sets that bitmap on the view and returns a canvas on
	 * it, so later drawing shows in the view. It also rebuilds the three paint fields that
	 * makeGrid uses.
	 */
	private Canvas createCanvas(Bitmap defaultBitmap, ImageView imgView, int width, int height, int layerImgCnt) {

		float imageWidth = defaultBitmap.getWidth();
		float imageHeight = defaultBitmap.getHeight();
		float aspectRatio = imageHeight / imageWidth;

		int canvasWidth = width;
		int canvasHeight = (int) (canvasWidth * aspectRatio);

		Bitmap bmp = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bmp);

		darkPaintForColor = getDarkPaint();
		darkPaint = getDarkPaint();
		paint = new Paint();

		darkPaint.setStyle(Paint.Style.STROKE);
		darkPaint.setStrokeWidth(4);

		darkPaintForColor.setStyle(Paint.Style.STROKE);
		darkPaintForColor.setStrokeWidth(1.5f);

		imgView.setImageBitmap(bmp);
		imgView.refreshDrawableState();
		imgView.setVisibility(View.VISIBLE);

		return canvas;

	}

	/**
	 * Returns a paint whose color filter sets saturation to 0, so bitmaps drawn with it come out
	 * in grayscale.
	 */
	private Paint getDarkPaint() {
		ColorMatrix bwMatrix = new ColorMatrix();
		bwMatrix.setSaturation(0);
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(bwMatrix);
		Paint paint = new Paint();
		paint.setColorFilter(colorFilter);
		return paint;
	}

	@Override
	public void destroy() {

	}

	@Override
	public void clearCache() {

	}

}
