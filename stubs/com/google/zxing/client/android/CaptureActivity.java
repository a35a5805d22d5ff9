/*
 * Stand-in for the camera QR scanner (ZXing's Barcode Scanner activity), which no registry serves
 * as a library. The picture the camera would see is the image file named by the system property
 * "camera.image". It decodes a QR code in it with com.google.zxing:core and returns the code's
 * text as the "qr_url" extra with RESULT_OK, or RESULT_CANCELED when the picture holds no code.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			BufferedImage picture = ImageIO.read(new File(System.getProperty("camera.image")));
			int width = picture.getWidth();
			int height = picture.getHeight();
			int[] pixels = picture.getRGB(0, 0, width, height, null, 0, width);
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
			setResult(RESULT_OK, new Intent().putExtra("qr_url", text));
		} catch (Exception noCode) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
