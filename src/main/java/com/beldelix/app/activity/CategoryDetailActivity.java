/*
 * Shows one category taken from the intent: its name, description and price as text, plus a detail
 * image. When the category has an image URL, onCreate rewrites the URL and queues a single entity
 * for download under a per-category file name. updateScreen decodes that file, and updateImage
 * stretches the image to the screen width when it is narrower.
 */
package com.beldelix.app.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldelix.app.R;
import com.beldelix.app.framework.AbstractActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.model.Category;
import com.beldelix.app.model.Entity;

import java.util.ArrayList;

public class CategoryDetailActivity extends AbstractActivity {
	private final static String TAG = CategoryDetailActivity.class
			.getSimpleName();
	private int screenWidth;
	private Bitmap detailBitmap;
	private DisplayMetrics mMetrics;
	private Category category;
	private Entity entityImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this runs even before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_detail_layout);
		mMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
		// Expects a Category stored under "cat_obj" inside the "bundle" extra.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		category = (Category) bundle.get("cat_obj");
		String price = category.getPrice();
		String header = category.getCategoryName();
		String detail = category.getDescription();

		String imageUrl = category.getImageUrl();
		if (imageUrl != null) {
			Log.i("CATEGORY DETAILED imageUrl :", "" + imageUrl);
			// Swaps one substring for another before download; a URL without that substring is
			// left unchanged.
			imageUrl = imageUrl.replace("T-300x250", "ASR");
			Log.i("NEW CATEGORY DETAILED imageUrl :", "" + imageUrl);

			entityImg = new Entity();
			entityImg.setImageUrl(imageUrl);
			// Putting the category id in the name gives each category's image its own cache file.
			String localFileName = "categoryDetail" + category.getCategoryId();
			entityImg.setImageLocalFileName(localFileName);

			ArrayList<Entity> entities = new ArrayList<Entity>();
			entities.add(entityImg);
			queueForThumbnailDownload(entities);
		}

		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();

		TextView headerText = (TextView) findViewById(R.id.header);
		TextView detailText = (TextView) findViewById(R.id.description);
		TextView priceText = (TextView) findViewById(R.id.price);

		headerText.setText(header);

		headerText.setTypeface(IcaApplication.getLightTypeFace(this));

		detailText.setText(detail);

		detailText.setTypeface(IcaApplication.getOldLightTypeFace(this));

		priceText.setText(price);
		priceText.setTypeface(IcaApplication.getBoldTypeFace(this));

		Button menu = (Button) findViewById(R.id.back_button);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}

		});
	}

	@Override
	public void setup() {

	}

	@Override
	protected void updateScreen() {
		super.updateScreen();
		// Reads the file named in onCreate, so it relies on entityImg, which exists only when the
		// category had an image URL.
		detailBitmap = AppUtil.decodeBitmapFromFile(Constants.CACHE_DIR
				+ entityImg.getImageLocalFileName(), false, 0);
		updateImage();
	}

	private void updateImage() {
		ImageView mImageView = (ImageView) findViewById(R.id.detail_image);
		if (detailBitmap != null) {
			BitmapDrawable d = new BitmapDrawable(detailBitmap);
			mImageView.setBackgroundDrawable(null);
			mImageView.setBackgroundDrawable(d);
			mImageView.destroyDrawingCache();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// Only a bitmap narrower than the screen gets an explicit height; wider ones keep
			// WRAP_CONTENT. Example: 200x100 on a 480-wide screen gives 100*480/200 = 240.
			// Multiplying before dividing keeps integer precision.
			if (screenWidth > detailBitmap.getWidth()) {
				int newHeight = (detailBitmap.getHeight() * screenWidth)
						/ detailBitmap.getWidth();
				System.out.println("Height : " + newHeight);

				params.height = newHeight;
			}
			mImageView.setLayoutParams(params);

		}
	}

	@Override
	protected void onDestroy() {
		// Only drops the reference; the bitmap is not recycled here.
		detailBitmap = null;
		super.onDestroy();
	}

	@Override
	public void tearDown() {

	}

}
